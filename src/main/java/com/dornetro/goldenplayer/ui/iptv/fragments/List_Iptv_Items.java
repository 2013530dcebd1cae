/*
 * Shows the IPTV playlist as an expandable tree of groups and channels. The tree nodes live in the
 * shared static list IptvUtils.liTREE_NODES. An activity-scoped IptvMainViewModel emits channel
 * groups, and updateAdapter converts them to tree nodes on a worker thread and refreshes the
 * adapter on the UI thread. Tapping a channel posts a SendIptvChannelEvent, and any tap records
 * the selected group position in IptvUtils. Tapping a folder rotates its arrow and changes the
 * static expand counter. canCollapse reads that counter, together with isActive and the parent
 * page position, and a sticky CollapseAllEvent folds the whole tree.
 */
package com.dornetro.goldenplayer.ui.iptv.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.CollapseAllEvent;
import com.dornetro.goldenplayer.busEvent.SendIptvChannelEvent;
import com.dornetro.goldenplayer.ui.iptv.IptvMainFragment;
import com.dornetro.goldenplayer.ui.iptv.IptvMainViewModel;
import com.dornetro.goldenplayer.ui.iptv.adapters.IptvChannelNodeAdapter;
import com.dornetro.goldenplayer.ui.iptv.adapters.IptvFolderNodeAdapter;
import com.dornetro.goldenplayer.ui.iptv.beans.IptvChannelItemType;
import com.dornetro.goldenplayer.ui.iptv.beans.IptvGroupItemType;
import com.dornetro.goldenplayer.ui.iptv.beans.ItemType;
import com.dornetro.goldenplayer.ui.iptv.beans.LayoutType;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannelListGroup;
import com.dornetro.goldenplayer.utils.AdapterUtils;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.dornetro.goldenplayer.utils.IptvUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class List_Iptv_Items extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Number of folders currently expanded. onToggle adds 1 on expand and subtracts 1 on collapse,
     * collapseAll sets it back to 0, and canCollapse reads it.
     */
    public static int countExpend = 0;
    /**
     * Set to true in onResume and false in onPause, so canCollapse only reports true while this
     * fragment is resumed.
     */
    public static boolean isActive = false;

    /**
     * Built in onCreateView over IptvUtils.liTREE_NODES; the click listener, collapse methods and
     * updateAdapter all act on this one instance.
     */
    private TreeViewAdapter treeViewAdapter;

    /**
     * Also serves as the guard in observLiveData; onDestroyView resets it to null so the next view
     * attaches a fresh observer.
     */
    private IptvMainViewModel mainViewModel;

    public static List_Iptv_Items newInstance() {
        return new List_Iptv_Items();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    /**
     * All three conditions must hold: resumed, at least one folder open, and the parent pager on
     * page 0. For example, if the fragment is resumed with countExpend at 2 but pagePosition is 1,
     * the result is false.
     */
    public static boolean canCollapse() {
        return isActive && countExpend > 0 && IptvMainFragment.pagePosition == 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_list__iptv__items, container, false);

        recyclerView =view.findViewById(R.id.iptv_list_recycler) ;

        progressBar=view.findViewById(R.id.iptv_load_progress);
        progressBar.setVisibility(View.GONE);

        // The adapter starts out on the shared static node list, so it shows whatever a previous
        // load left there. It has two binders, one for channel rows and one for folder rows.
        treeViewAdapter = new TreeViewAdapter(IptvUtils.liTREE_NODES,
                Arrays.asList(new TreeViewBinder[]{new IptvChannelNodeAdapter(), new IptvFolderNodeAdapter()}));

        // Must run after treeViewAdapter is assigned, because it attaches that adapter and its
        // click listener to the RecyclerView.
        iniRecycleView();

        // Registration happens after the adapter exists, so a sticky CollapseAllEvent delivered
        // during register() can already call collapseAll. onDestroyView undoes this registration,
        // once per view.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView so getViewLifecycleOwner is available for the
        // LiveData observer.
        observLiveData();
    }





    @Override
    public void onResume() {
        super.onResume();

        isActive=true;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mainViewModel=null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the most recent sticky CollapseAllEvent is also
     * delivered at once when a new view registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCollapseAllEvent(CollapseAllEvent collapseAllrEvent) {

        collapseAll();

    }

    @Override
    public void onPause() {

        super.onPause();

        isActive=false;

    }




    private void iniRecycleView() {

        DividerItemDecoration dividerItemDecoration =new DividerItemDecoration(recyclerView.getContext(),DividerItemDecoration.VERTICAL);


        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(treeViewAdapter);

        AdapterUtils.createFastScroller(recyclerView);


        // Set on item click listener.
        treeViewAdapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            @Override
            public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {



                // Runs for folders as well as channels, so a folder tap also updates the current
                // group position.
                handleItemClick(node);

                if (!node.isLeaf()) {

                    try {
                        // Only non-leaf nodes toggle. Any exception, such as a failed holder cast
                        // inside onToggle, is logged rather than thrown out of the click handler.
                        onToggle(!node.isExpand(), holder);
                    }catch (Exception ex)
                    {

                        GoldenUtils.logEvent("OnToggle Error",ex.getMessage(), "Error");
                         }


                }

                return false;
            }

            @Override
            public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {

                // The cast relies on this path being reached only for non-leaf nodes, whose rows
                // use the folder binder.
                IptvFolderNodeAdapter.FolderViewHolder folderViewHolder = (IptvFolderNodeAdapter.FolderViewHolder) holder;

                ImageView arrow = folderViewHolder.art;
                // rotationBy is relative, so expand adds 90 degrees and collapse takes 90 back.
                // The arrow returns to its start after each open/close pair, while the counter
                // moves +1 then -1.
                int rotateDegree = isExpand?90:-90;
                countExpend = isExpand?countExpend+1:countExpend-1;
                arrow.animate().rotationBy(rotateDegree).start();
            }
        });


    }



    /**
     * Calls the same adapter method, collapseBrotherNode, as the method below.
     */
    public void collapseNode(TreeNode node)

    {
        treeViewAdapter.collapseBrotherNode(node);

    }

    public  void collapseBrotherNode(TreeNode node)
    {

        treeViewAdapter.collapseBrotherNode(node);

               }

    public void collapseAll()

    {

        treeViewAdapter.collapseAll();
        // The counter is reset here directly, so canCollapse returns false after a full collapse.
        countExpend = 0;

    }



    // get and handle click on element

    private void handleItemClick(TreeNode node) {


        // Every node's content is a LayoutType. The CHILD type marks a channel entry, whose parent
        // node holds an IptvGroupItemType.
        LayoutType layoutType =(LayoutType) node.getContent();


        if(layoutType.getType()==ItemType.CHILD)
        {

            IptvChannelItemType channelItem =(IptvChannelItemType)layoutType;

            EventBus.getDefault().post(new SendIptvChannelEvent(channelItem.getIptvChannel()));

            // For a channel, the position is taken from its parent group node. For a folder, the
            // position is the folder's own. Either way, CurrentChannelgroup_Pos points at the
            // group involved in the tap.
            IptvUtils.CurrentChannelgroup_Pos= ((IptvGroupItemType)node.getParent().getContent()).getPosition();

        } else
        {
            IptvUtils.CurrentChannelgroup_Pos=layoutType.getPosition();

        }


    }

    private void dislaySnakeBar(String str_message)
    {
        // Anchored on the RecyclerView, so it can only be shown while the view exists.
        Snackbar.make(recyclerView,str_message,Snackbar.LENGTH_LONG).show();

    }



    private void observLiveData()

    {

        // Prevents a second observer from being attached to the same view. mainViewModel is only
        // null again after onDestroyView.
        if(mainViewModel!=null)
        { Log.e("observLiveData","mainViewModel not null");
           return;
        }

        // Scoped to the activity, so this fragment shares the same view model instance and data
        // with other fragments of that activity.
        mainViewModel= new ViewModelProvider(requireActivity()).get(IptvMainViewModel.class);

        // Tied to the view lifecycle, so the observer is removed when the view is destroyed.
        mainViewModel.getData().observe(getViewLifecycleOwner(), listIptvChannelListGroups -> {

            Log.e("observLiveData","old size: "+IptvUtils.liTREE_NODES.size()+ " and new size: "+listIptvChannelListGroups.size());
                    updateAdapter(listIptvChannelListGroups);

                }

        );
    }

    private void updateAdapter(List<IptvChannelListGroup> liCHANNEL_GROUP)

    {
        // the tree conversion runs on a background thread

        if (liCHANNEL_GROUP.isEmpty()) {
            // An empty playlist is handled synchronously on the main thread. Shared state is
            // cleared, the adapter is refreshed with the emptied static list, and the progress bar
            // is not shown.
            IptvUtils.clearIptv();
            treeViewAdapter.refresh(IptvUtils.liTREE_NODES);
            Log.e("updateAdapter","handle empty holder here");
            return;
        }

         // Shown before the worker starts; the success and out-of-memory callbacks hide it again.
         progressBar.setVisibility(View.VISIBLE);

        new Thread(() -> {

            try {
                // The shared node list is cleared and rebuilt from the converted nodes, and the
                // group list is stored alongside it for other IptvUtils users.
                IptvUtils.clearIptv();
                List nodes = IptvUtils.convertIptvChannelListGroupinTreeNodesList(liCHANNEL_GROUP);
                IptvUtils.liTREE_NODES.addAll(nodes);
                IptvUtils.setChannelListGroups(liCHANNEL_GROUP);

                // Adapter and view changes are posted to the UI thread through the main activity,
                // because this code runs on the worker thread.
                GoldenUtils.getMainActivity().runOnUiThread(() -> {
                    treeViewAdapter.refresh(nodes);
                    progressBar.setVisibility(View.GONE);

                });

            } catch (OutOfMemoryError memoryError) {
                // On running out of memory, a collection is requested and the failure is logged,
                // then the UI thread hides the progress bar and tells the user with a snackbar.
                System.gc();
                GoldenUtils.logEvent("updateAdapter", "OutOfMemoryError: playlist too large to display", "Error");
                GoldenUtils.getMainActivity().runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    dislaySnakeBar("Playlist too large - try a smaller one");
                });
            } catch (Exception ex) {
                // Other failures are only logged.
                GoldenUtils.logEvent("updateAdapter error", ex.getMessage(), "Error");
            }
        }).start();





   }






}
