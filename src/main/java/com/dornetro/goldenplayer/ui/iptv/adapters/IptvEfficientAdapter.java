/*
 * View holder for favorite channel rows. updateView takes the title of the linked IptvChannel when
 * the to-one relation has a target and falls back to the favorite's own stored title otherwise.
 * That title feeds both the label and the text-drawable placeholder. Glide then loads the
 * favorite's logo URL into the art view, and the more button opens the favorite menu.
 */
package com.dornetro.goldenplayer.ui.iptv.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.iptv.data.Favorite_IptvChannel;
import com.dornetro.goldenplayer.utils.GoldenPopUpMenu;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class IptvEfficientAdapter extends EfficientViewHolder<Favorite_IptvChannel> {

    private TextView title, desc;
    private ImageView art;
    private ImageButton imageButton;

    public IptvEfficientAdapter(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, Favorite_IptvChannel favorite_iptvChannel) {

        // A null item returns early, leaving the recycled row showing whatever it was bound to
        // before.
        if (favorite_iptvChannel == null) return;

        title = findViewByIdEfficient(R.id.iptv_title);
        desc = findViewByIdEfficient(R.id.iptv_desc);
        art = findViewByIdEfficient(R.id.iptv_art);
        imageButton = findViewByIdEfficient(R.id.iptv_more);

        String channelTitle;
        // iptvChannel is an ObjectBox to-one relation; isNull means no target is linked, so the
        // title stored on the favorite itself is used.
        if (favorite_iptvChannel.iptvChannel.isNull()) {
            channelTitle = favorite_iptvChannel.getTitle();
        } else {
            channelTitle = favorite_iptvChannel.iptvChannel.getTarget().getTitle();
        }

        // The selected state lets a marquee-style TextView scroll long titles, if its layout
        // enables marquee.
        title.setSelected(true);
        title.setText(channelTitle);


        desc.setVisibility(View.GONE);


        TextDrawable textDrawable = GoldenUtils.getDrawable(channelTitle);

        imageButton.setOnClickListener(view -> {
            GoldenPopUpMenu.showFavoriteMenu(imageButton, favorite_iptvChannel);
        });

        // The text drawable appears while the logo loads and stays if the load fails or the URL is
        // null.
        Glide.with(context)
                .load(favorite_iptvChannel.getTvgLogoUrl())
                .centerCrop()
                .apply(new RequestOptions()
                        .placeholder(textDrawable)
                        .override(art.getWidth(), art.getHeight()
                        )

                ).error(textDrawable)
                .into(art);
    }


}
