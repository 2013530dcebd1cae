// Stand-in for com.github.TellH:RecyclerTreeView (TreeNode), which no registry serves: a node of
// an expandable tree holding one content item, its parent, children and expanded state.
package tellh.com.recyclertreeview_lib;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T extends LayoutItemType> {
    private final T content;
    private TreeNode<?> parent;
    private final List<TreeNode<?>> childList = new ArrayList<>();
    private boolean isExpand;

    public TreeNode(T content) {
        this.content = content;
    }

    public TreeNode<T> addChild(TreeNode<?> node) {
        childList.add(node);
        node.parent = this;
        return this;
    }

    public T getContent() {
        return content;
    }

    public TreeNode getParent() {
        return parent;
    }

    public List<TreeNode<?>> getChildList() {
        return childList;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return childList.isEmpty();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void toggle() {
        isExpand = !isExpand;
    }

    /** Depth below the root level: 0 for a root node. */
    public int getHeight() {
        return parent == null ? 0 : parent.getHeight() + 1;
    }
}
