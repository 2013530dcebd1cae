/*
 * Tree-view binder for group (folder) rows. bindView casts node content to IptvGroupItemType and
 * shows the group's name and size. It rotates the arrow to match the expand state and hides the
 * arrow on leaf nodes. The more button and a long press on the row both open the folder menu for
 * that group.
 */
package com.dornetro.goldenplayer.ui.iptv.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.iptv.beans.IptvGroupItemType;
import com.dornetro.goldenplayer.utils.GoldenPopUpMenu;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class IptvFolderNodeAdapter extends TreeViewBinder<IptvFolderNodeAdapter.FolderViewHolder> {


    @Override
    public FolderViewHolder provideViewHolder(View itemView) {
        return new FolderViewHolder(itemView);
    }

    @Override
    public void bindView(FolderViewHolder holder, int position, TreeNode node) {
        final IptvGroupItemType dirNode = (IptvGroupItemType) node.getContent();
        // Example: a group named "Movies" with size 40 shows "Movies (40)".
        holder.title.setText(dirNode.getName() + " (" + dirNode.getSize() + ")");

        holder.title.setSelected(true);

        // 90 degrees when expanded and -90 when collapsed; setRotation is absolute, so each rebind
        // sets the angle fresh instead of adding to it.
        int rotationAngle = 0;
        if (node.isExpand())
            rotationAngle = 90;
        else
            rotationAngle = -90;

        holder.art.setRotation(rotationAngle);

        holder.more.setOnClickListener(view -> {
            GoldenPopUpMenu.showFolderiptvMenu(view, dirNode);
        });

        // INVISIBLE rather than GONE keeps the arrow's space, so leaf titles line up with folders
        // that have children.
        if (node.isLeaf()) {
            holder.art.setVisibility(View.INVISIBLE);
        } else {
            holder.art.setVisibility(View.VISIBLE);
        }

        holder.setLongClick(dirNode);


    }

    @Override
    public int getLayoutId() {
        return R.layout.iptv_folder_item_layout;
    }

    public class FolderViewHolder extends TreeViewBinder.ViewHolder {
        public TextView title;
        public ImageView art;
        public ImageButton more;

        public FolderViewHolder(View rootView) {
            super(rootView);
            this.title = rootView.findViewById(R.id.folder_name);
            this.art = rootView.findViewById(R.id.arrow);
            this.more = rootView.findViewById(R.id.iptv_foler_more);
        }

        /**
         * Returning true consumes the long press, so no ordinary click fires after the menu opens.
         */
        public void setLongClick(IptvGroupItemType dirNode) {
            itemView.setOnLongClickListener(view -> {
               GoldenPopUpMenu.showFolderiptvMenu(itemView, dirNode);
                return true;
            });
        }
    }

}
