// Stand-in for com.github.TellH:RecyclerTreeView (TreeViewAdapter), which no registry serves:
// shows a tree of TreeNodes in a RecyclerView; a tap on a folder node expands or collapses it
// unless the listener's onClick returns true.
package tellh.com.recyclertreeview_lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnTreeNodeListener {
        /** Returns true to stop the adapter from toggling the node. */
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }

    private static final int PADDING = 30;
    private final List<? extends TreeViewBinder> viewBinders;
    private final List<TreeNode> displayNodes = new ArrayList<>();
    private OnTreeNodeListener onTreeNodeListener;

    public TreeViewAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> viewBinders) {
        this.viewBinders = viewBinders;
        if (nodes != null) {
            findDisplayNodes(nodes);
        }
    }

    private void findDisplayNodes(List<? extends TreeNode> nodes) {
        for (TreeNode node : nodes) {
            displayNodes.add(node);
            if (!node.isLeaf() && node.isExpand()) {
                findDisplayNodes(node.getChildList());
            }
        }
    }

    public void setOnTreeNodeListener(OnTreeNodeListener onTreeNodeListener) {
        this.onTreeNodeListener = onTreeNodeListener;
    }

    @Override
    public int getItemViewType(int position) {
        return displayNodes.get(position).getContent().getLayoutId();
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (TreeViewBinder binder : viewBinders) {
            if (binder.getLayoutId() == viewType) {
                return binder.provideViewHolder(v);
            }
        }
        return viewBinders.get(0).provideViewHolder(v);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TreeNode node = displayNodes.get(position);
        holder.itemView.setPaddingRelative(node.getHeight() * PADDING, 3, 3, 3);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getLayoutPosition();
            if (pos < 0 || pos >= displayNodes.size()) {
                return;
            }
            TreeNode selectedNode = displayNodes.get(pos);
            if (onTreeNodeListener != null && onTreeNodeListener.onClick(selectedNode, holder)) {
                return;
            }
            if (selectedNode.isLeaf()) {
                return;
            }
            int positionStart = pos + 1;
            if (!selectedNode.isExpand()) {
                notifyItemRangeInserted(positionStart, addChildNodes(selectedNode, positionStart));
            } else {
                notifyItemRangeRemoved(positionStart, removeChildNodes(selectedNode));
            }
        });
        for (TreeViewBinder binder : viewBinders) {
            if (binder.getLayoutId() == node.getContent().getLayoutId()) {
                binder.bindView(holder, position, node);
            }
        }
    }

    private int addChildNodes(TreeNode<?> pNode, int startIndex) {
        int count = 0;
        for (TreeNode<?> child : pNode.getChildList()) {
            displayNodes.add(startIndex + count++, child);
            if (child.isExpand()) {
                count += addChildNodes(child, startIndex + count);
            }
        }
        if (!pNode.isExpand()) {
            pNode.toggle();
        }
        return count;
    }

    /** Hides the node's shown descendants and marks it collapsed; returns how many rows went. */
    private int removeChildNodes(TreeNode<?> pNode) {
        if (pNode.isExpand()) {
            pNode.toggle();
        }
        int start = displayNodes.indexOf(pNode) + 1;
        if (start == 0) {
            return 0;
        }
        int end = start;
        int height = pNode.getHeight();
        while (end < displayNodes.size() && displayNodes.get(end).getHeight() > height) {
            end++;
        }
        displayNodes.subList(start, end).clear();
        return end - start;
    }

    public void collapseAll() {
        for (TreeNode node : new ArrayList<>(displayNodes)) {
            if (node.isRoot() && node.isExpand()) {
                removeChildNodes(node);
            }
        }
        notifyDataSetChanged();
    }

    /** Collapses the expanded nodes that share the given node's parent (or level, for roots). */
    public void collapseBrotherNode(TreeNode pNode) {
        List<TreeNode> brothers = new ArrayList<>();
        if (pNode.isRoot()) {
            for (TreeNode node : displayNodes) {
                if (node.isRoot()) {
                    brothers.add(node);
                }
            }
        } else {
            brothers.addAll(pNode.getParent().getChildList());
        }
        for (TreeNode node : brothers) {
            if (node != pNode && node.isExpand()) {
                removeChildNodes(node);
            }
        }
        notifyDataSetChanged();
    }

    public void refresh(List<TreeNode> treeNodes) {
        displayNodes.clear();
        findDisplayNodes(treeNodes);
        notifyDataSetChanged();
    }
}
