/*
 * View holder that binds an IptvChannel by writing its URL, not its title, into the iptv_title
 * view, and prints a line to standard output on every bind.
 */
package com.dornetro.goldenplayer.ui.iptv.adapters;

import android.content.Context;
import android.view.View;

import com.belvotra.xtreamclient.entities.common.BasicEntity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class EfficentAdapter<C extends BasicEntity>
        extends EfficientViewHolder<IptvChannel> {

    public EfficentAdapter(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, IptvChannel item) {

        setText(R.id.iptv_title, item.getUrl());

        System.out.println("EfficentAdapter");

    }
}
