/*
 * Shows the favourite channels in a list, posts a tapped channel on the EventBus and opens the
 * favourite menu on a long press. The adapter is bound to the shared
 * IptvUtils.FAVORITE_IPTV_CHANNELS list, which the FavoriteViewModel LiveData observer refills in
 * place before each refresh, so the adapter is never given a new list. onCreate runs
 * GoldenPopUpMenu.cleanFavoriteChannel and captures the shared list, onCreateView builds the
 * adapter over it, and onViewCreated attaches the observer.
 */
package com.dornetro.goldenplayer.ui.iptv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.SendIptvChannelEvent;
import com.dornetro.goldenplayer.ui.iptv.adapters.IptvEfficientAdapter;
import com.dornetro.goldenplayer.ui.iptv.data.Favorite_IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.iptvviewmodels.FavoriteViewModel;
import com.dornetro.goldenplayer.utils.AdapterUtils;
import com.dornetro.goldenplayer.utils.GoldenPopUpMenu;
import com.dornetro.goldenplayer.utils.IptvUtils;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavoriteFragment extends Fragment {

    private FavoriteViewModel mViewModel;

    private EfficientRecyclerAdapter<Favorite_IptvChannel> recyclerAdapter;
    private RecyclerView recyclerView;

    /**
     * Same object as IptvUtils.FAVORITE_IPTV_CHANNELS; the adapter reads from it, so it must be
     * changed in place, not replaced.
     */
    private List<Favorite_IptvChannel> favorite_iptvChannels;


    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        GoldenPopUpMenu.cleanFavoriteChannel();
        favorite_iptvChannels= IptvUtils.FAVORITE_IPTV_CHANNELS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.favorite_fragment, container, false);
        recyclerView=root.findViewById(R.id.favorite_recycler);
        recyclerAdapter=new EfficientRecyclerAdapter<>(R.layout.iptv_item, IptvEfficientAdapter.class,favorite_iptvChannels);
        iniRecyleview();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeLiveData();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so the next onViewCreated passes the check in observeLiveData and observes again
        // with the new view's lifecycle owner.
        mViewModel = null;
    }
    void observeLiveData() {
        // Stops a second observer from being registered while the same view is alive.
        if (mViewModel != null) return;

        // Scoped to the activity, so the ViewModel and its LiveData outlive this fragment's view.
        mViewModel = new ViewModelProvider(requireActivity()).get(FavoriteViewModel.class);
        mViewModel.getObjectBoxLiveData().observe(getViewLifecycleOwner(), favorite_iptvChannels -> {
            // update UI
            IptvUtils.FAVORITE_IPTV_CHANNELS.clear();
            IptvUtils.FAVORITE_IPTV_CHANNELS.addAll(favorite_iptvChannels);
            recyclerAdapter.notifyDataSetChanged();
        });
    }

    private void iniRecyleview(){
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(recyclerAdapter);
        AdapterUtils.createFastScroller(recyclerView);

        recyclerAdapter.setOnItemClickListener((efficientAdapter, view, channel, position) -> {
            // Posts the channel wrapped by the favourite record, not the record itself, to
            // subscribers of SendIptvChannelEvent.
            EventBus.getDefault().post(new SendIptvChannelEvent(channel.getChannel()));
        });

        recyclerAdapter.setOnItemLongClickListener((efficientAdapter, view, channel, position) -> {
            // The long press opens the favourite menu for the pressed record.
            GoldenPopUpMenu.showFavoriteMenu(view,channel);
        });


    }


}
