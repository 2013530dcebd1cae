/*
 * Tree-view binder for channel rows in a recyclertreeview tree. bindView casts each node's content
 * to IptvChannelItemType, writes its position and channel title, hides the description, and loads
 * the channel logo with Glide, using a text drawable from GoldenUtils as the placeholder and error
 * image. Both the more button and a long press on the row open the same channel popup menu.
 * ChannelViewHolder only looks up the row views and installs the long-press handler.
 */
package com.dornetro.goldenplayer.ui.iptv.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.iptv.beans.IptvChannelItemType;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.utils.GoldenPopUpMenu;
import com.dornetro.goldenplayer.utils.GoldenUtils;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class IptvChannelNodeAdapter extends TreeViewBinder<IptvChannelNodeAdapter.ChannelViewHolder> {

    @Override
    public ChannelViewHolder provideViewHolder(View itemView) {
        return new ChannelViewHolder(itemView);
    }

    @Override
    public void bindView(ChannelViewHolder holder, int position, TreeNode node) {
        // Nodes bound here must carry IptvChannelItemType content, or the cast throws.
        final IptvChannelItemType channelItem = (IptvChannelItemType) node.getContent();


        final IptvChannel iptvChannel = channelItem.getIptvChannel();

        // Example: position 3 and title "Sports One" show "3. Sports One".
        holder.title.setText(channelItem.getPosition() + ". " + iptvChannel.getTitle());
        holder.desc.setVisibility(View.GONE);

        // Built from the title, so a channel with no logo or a failed logo still gets its own text
        // image.
        TextDrawable textDrawable = GoldenUtils.getDrawable(iptvChannel.getTitle());

        // The placeholder shows while loading, and the error drawable replaces a failed load or a
        // null logo URL.
        Glide.with(holder.itemView.getContext())
                .load(iptvChannel.getTvgLogoUrl())
                .centerCrop()
                .apply(new RequestOptions().placeholder(textDrawable)
                        .override(holder.art.getWidth(), holder.art.getHeight())
                )
                .error(textDrawable)
                .into(holder.art);

        // Listeners are set on every bind because holders are recycled and must act on the channel
        // currently bound.
        holder.imageButton.setOnClickListener(view -> {
            GoldenPopUpMenu.ShowChannelMenu(view, iptvChannel);
        });

        holder.setLongClick(iptvChannel);


    }

    @Override
    public int getLayoutId() {
        return R.layout.iptv_item;
    }

    public class ChannelViewHolder extends TreeViewBinder.ViewHolder {
        public TextView title;
        TextView desc;
        public ImageView art;
        ImageButton imageButton;

        public ChannelViewHolder(View rootView) {
            super(rootView);
            this.title = rootView.findViewById(R.id.iptv_title);
            this.desc = rootView.findViewById(R.id.iptv_desc);
            this.art = rootView.findViewById(R.id.iptv_art);
            this.imageButton = rootView.findViewById(R.id.iptv_more);
        }

        /**
         * Returning true consumes the long press, so no ordinary click fires after it.
         */
        public void setLongClick(IptvChannel iptvChannel) {
            itemView.setOnLongClickListener(view -> {
                GoldenPopUpMenu.ShowChannelMenu(itemView, iptvChannel);
                return true;
            });
        }
    }

}
