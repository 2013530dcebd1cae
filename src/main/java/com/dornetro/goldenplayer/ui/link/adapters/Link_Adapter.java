/*
 * Binds one Link to a list row: its title, its description as the URL text, its creation time, and
 * delete and share buttons. The fragment's EfficientRecyclerAdapter creates one of these per row
 * and calls updateView each time the row is bound.
 */
package com.dornetro.goldenplayer.ui.link.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.link.bean.Link;
import com.dornetro.goldenplayer.ui.link.bean.RepositoryLink;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.text.SimpleDateFormat;

public class Link_Adapter extends EfficientViewHolder<Link> {

  private TextView title;
  private MaterialButton delete, share;


  public Link_Adapter(View itemView) {
    super(itemView);
  }

  @Override
  protected void updateView(Context context, final Link item) {

    title = findViewByIdEfficient(R.id.link_title);
    delete = findViewByIdEfficient(R.id.delete_link);
    share = findViewByIdEfficient(R.id.share_link);

    // A null or empty title hides the title view; a recycled row shows it again for a title.
    if (TextUtils.isEmpty(item.getTitle())) {
      title.setVisibility(View.GONE);
    } else {
      title.setVisibility(View.VISIBLE);
      title.setText(item.getTitle());
    }
    setText(R.id.link_description, item.getDescription());
    // Formats the locale's default date style followed by the short time style in parentheses,
    // with both parts taken from the same create_date.
    String createDate = SimpleDateFormat.getDateInstance().format(item.getCreate_date()) + " (" + SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(item.getCreate_date()) + ")";
    setText(R.id.link_create_pub, createDate);

    // Listeners are set again on each bind so that a recycled row acts on its current item.
    // Deleting removes the record from the box, and the fragment's live query then refreshes the
    // list.
    delete.setOnClickListener(view -> RepositoryLink.deleteLink(item));
    // The description is shared as the URL, together with a MIME type derived from that same
    // string.
    share.setOnClickListener(view -> GoldenUtils.shareUrl(context, item.getDescription(), GoldenUtils.getStreamMimeType(item.getDescription())));
  }

}
