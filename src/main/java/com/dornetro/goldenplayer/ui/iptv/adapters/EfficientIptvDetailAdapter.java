/*
 * View holder that shows an IptvChannel's title in the iptv_detail_item_name text view and reports
 * itself clickable, so the hosting efficient adapter handles taps on these rows.
 */
package com.dornetro.goldenplayer.ui.iptv.adapters;

import android.content.Context;
import android.view.View;

import com.google.android.material.textview.MaterialTextView;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class  EfficientIptvDetailAdapter extends EfficientViewHolder<IptvChannel> {

    private MaterialTextView detail_name;

    public EfficientIptvDetailAdapter(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, IptvChannel iptvChannel) {

        // findViewByIdEfficient caches the lookup in the holder, so rebinding does not search the
        // view tree again.
        detail_name = findViewByIdEfficient(R.id.iptv_detail_item_name);

        detail_name.setText(iptvChannel.getTitle());


    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
