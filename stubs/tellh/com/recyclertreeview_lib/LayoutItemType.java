// Stand-in for com.github.TellH:RecyclerTreeView (LayoutItemType), which no registry serves:
// the content of a tree node names the layout that shows it.
package tellh.com.recyclertreeview_lib;

public interface LayoutItemType {
    int getLayoutId();
}
