/*
 * Lists channels that match a search and lets the user start or act on them. Queries arrive as
 * UpdateSearchFragement events on the main thread. load_Data passes each new, trimmed query to the
 * activity-scoped IptvChannelViewModel, and its LiveData result refills iptvChannelList, which
 * backs the adapter. A tap posts a SendIptvChannelEvent tagged as coming from search; a long press
 * opens the channel popup menu. The list must exist before the adapter is built, and the view
 * model is assigned in onViewCreated before events can arrive.
 */
package com.dornetro.goldenplayer.ui.iptv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.SendIptvChannelEvent;
import com.dornetro.goldenplayer.busEvent.UpdateSearchFragement;
import com.dornetro.goldenplayer.ui.iptv.adapters.EfficientIptvDetailAdapter;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.iptvviewmodels.IptvChannelViewModel;
import com.dornetro.goldenplayer.utils.GoldenPopUpMenu;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SearchFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Created once in onCreate and handed to the adapter by reference. updateUI changes it in
     * place so the adapter sees the new rows.
     */
    private List<IptvChannel> iptvChannelList;
    private EfficientRecyclerAdapter<IptvChannel> recyclerAdapter;
    /**
     * Assigned in observeData; load_Data uses it, so events must arrive only after onViewCreated.
     */
    IptvChannelViewModel iptvChannelViewModel;

    /**
     * Holds the last trimmed query that was sent. While it is empty, load_Data never skips a
     * query.
     */
    private String lastSearchQuery = "";

    public static  SearchFragment newInstance()
    {
        return new SearchFragment();
    }

    public SearchFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iptvChannelList =new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_search, container, false);
        initViews(view);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only after the views and adapter exist, so handlers find them ready. It is
        // unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        observeData();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    private void observeData() {

        // Scoped to the activity, so results survive view recreation and are shared with other
        // fragments of that activity.
        iptvChannelViewModel = new ViewModelProvider(requireActivity()).get(IptvChannelViewModel.class);
        iptvChannelViewModel.getListLiveData().observe(getViewLifecycleOwner(),
                iptvChannels -> updateUI(iptvChannels));

        // Each new view starts with an empty-query search, and lastSearchQuery follows it.
        iptvChannelViewModel.asynchSearchChannels("");
        lastSearchQuery = "";



    }

    private void updateUI(List<IptvChannel> iptvChannels)
    {
        // The list is replaced in place, then the adapter is notified on the UI thread.
        // runOnUiThread runs the notification at once when already on the UI thread.
        iptvChannelList.clear();
        iptvChannelList.addAll(iptvChannels);
        getActivity().runOnUiThread(()->{
            recyclerAdapter.notifyDataSetChanged();
        });

    }



    void initViews(View root) {
        recyclerView = root.findViewById(R.id.iptv_search_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        recyclerAdapter = new EfficientRecyclerAdapter<>(R.layout.iptv_detail_item,
                EfficientIptvDetailAdapter.class, iptvChannelList);


        recyclerAdapter.setOnItemClickListener((adapter, view, object, position) -> {
            // object is the IptvChannel bound to the tapped row.
            SendIptvChannelEvent channelEvent =  new SendIptvChannelEvent(object);
            channelEvent.setSourceEvent(SendIptvChannelEvent.SourceEvent.SEARCH);
            EventBus.getDefault().post(channelEvent);
        });


        recyclerAdapter.setOnItemLongClickListener((adapter, view, object, position)  ->{


            GoldenPopUpMenu.ShowChannelMenu(view,object);
        });


        recyclerView.setAdapter(recyclerAdapter);

    }





    /**
     * Delivered on the main thread, so load_Data and the view model call run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnUpdateSearchFragement(UpdateSearchFragement updateSearchFragement)
    {
        String searchText = updateSearchFragement.getQueryString();

        // Log search events
        GoldenUtils.logEvent("onQueryTextSubmit", searchText, "Search_Action");
        Timber.d("Search triggered with query: '%s'", searchText);


        load_Data(searchText);

    }

    private void load_Data(String searchText) {
        // Avoid executing the same search repeatedly
        if (searchText != null && searchText.equalsIgnoreCase(lastSearchQuery) && !lastSearchQuery.isEmpty()) {
            Timber.d("Skipping duplicate search for: '%s'", searchText);
            return;
        }

        // Perform the search operation
        String processedQuery = searchText == null ? "" : searchText.trim();
        Timber.d("Executing search for: '%s' (previous: '%s')", processedQuery, lastSearchQuery);

        iptvChannelViewModel.asynchSearchChannels(processedQuery);

        // Update the last search query
        lastSearchQuery = processedQuery;
    }




}
