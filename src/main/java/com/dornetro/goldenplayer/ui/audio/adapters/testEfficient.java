/*
 * A minimal efficient-adapter holder whose only binding step puts the item's artist text into the
 * view with id title.
 */
package com.dornetro.goldenplayer.ui.audio.adapters;

import android.content.Context;
import android.view.View;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.R;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class testEfficient extends EfficientViewHolder<audioContent> {
    public testEfficient(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, audioContent item) {
        setText(R.id.title,item.getArtist());
    }
}
