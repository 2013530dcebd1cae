/*
 * View holder that labels an IptvChannelListGroup row with its upper-cased group title and channel
 * count, and reports itself clickable so taps reach the adapter.
 */
package com.dornetro.goldenplayer.ui.iptv.adapters;

import android.content.Context;
import android.view.View;

import com.google.android.material.textview.MaterialTextView;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannelListGroup;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class EfficientIptvGroupAdapter  extends EfficientViewHolder<IptvChannelListGroup> {

    private MaterialTextView group_name;

    public EfficientIptvGroupAdapter(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, IptvChannelListGroup iptvChannelListGroup) {

        group_name = findViewByIdEfficient(R.id.iptv_group_item_name);

        // Example: groupTitle "news" with 12 channels shows "NEWS  (12)", with two spaces before
        // the parenthesis; channelList must be non-null or this line throws.
        group_name.setText((iptvChannelListGroup.groupTitle+"  ("+ iptvChannelListGroup.channelList.size()+")").toUpperCase());


    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
