/*
 * View holder for an IptvSource row: it shows the source's name and URL, opens the sources menu
 * from the more button, and marks the current source with the primary color and a suffix on its
 * name.
 */
package com.dornetro.goldenplayer.ui.iptv.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.material.textview.MaterialTextView;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;
import com.dornetro.goldenplayer.utils.GoldenPopUpMenu;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class Iptv_Source_adapter extends EfficientViewHolder<IptvSource> {

    MaterialTextView source_name, source_url;


    public Iptv_Source_adapter(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, IptvSource iptvSource) {
        // Plain text is set first; the current-source branch below then overwrites the name.
        setText(R.id.iptv_source_name, iptvSource.getName());

        setText(R.id.iptv_source_url, iptvSource.getUrl());


        ImageButton button = findViewByIdEfficient(R.id.iptv_source_more);

        source_name = findViewByIdEfficient(R.id.iptv_source_name);

        source_url = findViewByIdEfficient(R.id.iptv_source_url);


        button.setOnClickListener(view -> {

            GoldenPopUpMenu.showIptvSourcesMenu(button, iptvSource);

        });

        source_name.setSelected(true);

        try {

            // Both branches set the background, and the name was reset above, so a recycled row
            // that showed the current source loses its highlight when rebound to another.
            if (iptvSource.isCurrent()) {

                // Example: a current source named "Home" shows "Home(The current)" on the primary
                // color.
                source_name.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                source_name.setText(iptvSource.getName() + "(The current)");

            } else {
                source_name.setBackground(null);

            }
        } catch (Exception e) {
            // Errors in this block are reported through GoldenUtils.logEvent, and the row keeps
            // the texts already set.
            GoldenUtils.logEvent("Error", e.getMessage(), "Error");
        }

    }


}
