/*
 * Full-screen dialog with two lists: the channel groups from the shared
 * IptvUtils.CHANNEL_LIST_GROUPS, and the channels of the selected group. Tapping a group stores
 * its position in IptvUtils.CurrentChannelgroup_Pos and copies that group's channels on a worker
 * thread into listDetail. Tapping a channel posts it on the EventBus, and long presses open popup
 * menus for a group or a channel. When the dialog is built, it scrolls to the last stored group
 * position and loads that group again.
 */
package com.dornetro.goldenplayer.ui.iptv.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.databinding.Observable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.SendIptvChannelEvent;
import com.dornetro.goldenplayer.ui.iptv.adapters.EfficientIptvDetailAdapter;
import com.dornetro.goldenplayer.ui.iptv.adapters.EfficientIptvGroupAdapter;
import com.dornetro.goldenplayer.ui.iptv.beans.IptvGroupItemType;
import com.dornetro.goldenplayer.ui.iptv.beans.ItemType;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannelListGroup;
import com.dornetro.goldenplayer.utils.AdsUtils;
import com.dornetro.goldenplayer.utils.DialogUtils;
import com.dornetro.goldenplayer.utils.GoldenPopUpMenu;
import com.dornetro.goldenplayer.utils.IptvUtils;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Iptv_Playlist_play_Fragment extends DialogFragment {

    /**
     * Created in onCreate, before onCreateDialog hands it to detail_recyclerAdapter.
     */
    private List<IptvChannel> listDetail;
    private RecyclerView group_recyclerView,detail_recyclerView;
    private EfficientRecyclerAdapter<IptvChannelListGroup> group_recyclerAdapter;
    private EfficientRecyclerAdapter<IptvChannel> detail_recyclerAdapter;
    private ImageButton btn_playlist_close;
    /**
     * Kept so onDestroyView can remove the exact callback that onCreateDialog registered.
     */
    private Observable.OnPropertyChangedCallback adsCallback;

    public static Iptv_Playlist_play_Fragment newInstance() {
        return new Iptv_Playlist_play_Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listDetail=new ArrayList<>();
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent, so the root's layout params from XML are dropped; they are set
        // to match parent on the next line.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.iptv_playlist_play_fragment,null);

            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        group_recyclerView=view.findViewById(R.id.iptv_group);
        detail_recyclerView=view.findViewById(R.id.itpv_detail);
        btn_playlist_close=view.findViewById(R.id.btn_playlist_close);

        iniRecycleView(group_recyclerView);
        iniRecycleView(detail_recyclerView);

        // Bound directly to the shared group list, so this adapter shows whatever
        // IptvUtils.CHANNEL_LIST_GROUPS holds when it is drawn or refreshed.
        group_recyclerAdapter=new EfficientRecyclerAdapter<>(R.layout.iptv_group_item, EfficientIptvGroupAdapter.class,IptvUtils.CHANNEL_LIST_GROUPS);
        detail_recyclerAdapter=new EfficientRecyclerAdapter<>(R.layout.iptv_detail_item,EfficientIptvDetailAdapter.class,listDetail);

        group_recyclerView.setAdapter(group_recyclerAdapter);
        detail_recyclerView.setAdapter(detail_recyclerAdapter);


        builder.setCancelable(true);builder.setView(view);

        Dialog dialog_v=builder.create();

        //set full screen
        dialog_v.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_v.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        group_recyclerAdapter.setOnItemClickListener((efficientAdapter, view1, item, position) -> {
            handleGroupeClicked(item,position);
        });

        group_recyclerAdapter.setOnItemLongClickListener((efficientAdapter, view1, item, position) -> {
                    // Builds a PARENT item from the group's title, id, channel count and list
                    // position for the folder menu.
                    GoldenPopUpMenu.showFolderiptvMenu(view1,new IptvGroupItemType(ItemType.PARENT,item.groupTitle,item.id,item.channelList.size(),position));
        });

        detail_recyclerAdapter.setOnItemClickListener((efficientAdapter, view1, item, position) -> {
            handleDetailClicked(item,position);
        });

        detail_recyclerAdapter.setOnItemLongClickListener((efficientAdapter, view1, item, position) -> {
            GoldenPopUpMenu.ShowChannelMenu(view1,item);
        });

        btn_playlist_close.setOnClickListener(view1 -> {
            dialog_v.dismiss();
        });

        // Runs after both adapters are set, so the refill that load_Data posts has an adapter to
        // notify.
        loadCurrentData();

        // Closes the dialog whenever ads start running while it is showing. Removed with the view.
        AdsUtils.isAdsRunning.addOnPropertyChangedCallback(adsCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if(AdsUtils.isAdsRunning.get() && dialog_v.isShowing())
                    dialog_v.dismiss();
            }
        });

        return dialog_v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdsUtils.isAdsRunning.removeOnPropertyChangedCallback(adsCallback);
    }

    private void handleDetailClicked(IptvChannel item, int position) {
        EventBus.getDefault().post(new SendIptvChannelEvent(item));
    }

    private void handleGroupeClicked(IptvChannelListGroup item, int position) {
        // Saved in shared state, so the next dialog opens on this group through loadCurrentData.
        IptvUtils.CurrentChannelgroup_Pos=position;
        assynckLoadDetailData(position);
    }


    private void loadCurrentData(){
        group_recyclerView.scrollToPosition(IptvUtils.CurrentChannelgroup_Pos);
        assynckLoadDetailData(IptvUtils.CurrentChannelgroup_Pos);
    }

    private void assynckLoadDetailData(int pos){
        // The copy runs off the UI thread. load_Data posts the refill of the list and the adapter
        // refresh back to the UI thread.
        new Thread(()-> load_Data(pos)).start();
    }

    private void load_Data(int pos){
        // An empty group list, or a position past the end, loads nothing and leaves the previous
        // channels shown; for example, with 3 groups and pos 5, the check 3 > 5 fails.
        if(!IptvUtils.CHANNEL_LIST_GROUPS.isEmpty() && IptvUtils.CHANNEL_LIST_GROUPS.size() > pos){
                DialogUtils.showHideProgresBar(true);
                // Copied into a new list, so the refill on the UI thread works on a snapshot
                // rather than on the live group list.
                Iterator<IptvChannel> it=IptvUtils.CHANNEL_LIST_GROUPS.get(pos).channelList.iterator();
                List<IptvChannel> channels = new ArrayList<>();
                while(it.hasNext()) channels.add(it.next());
                DialogUtils.showHideProgresBar(false);
                // Refilled in place on the UI thread, because detail_recyclerAdapter holds this list
                // object. Through the view, so a closed dialog gets nothing.
                detail_recyclerView.post(()-> {
                    listDetail.clear();
                    listDetail.addAll(channels);
                    detail_recyclerAdapter.notifyDataSetChanged();
                });
        }
    }

    private void iniRecycleView(RecyclerView recyclerView){
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        // Both lists scroll vertically, which is also the LinearLayoutManager default.
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
}
