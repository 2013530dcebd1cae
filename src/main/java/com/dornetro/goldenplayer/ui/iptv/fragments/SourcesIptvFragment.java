/*
 * Shows the saved IPTV sources in a list. onCreateView creates a fresh backing list and adapter
 * and configures the RecyclerView. onViewCreated then observes the fragment-scoped
 * SourcesIptvViewModel, and each emission replaces the list contents and redraws all rows.
 * mViewModel is reset in onDestroyView so the next view attaches its own observer.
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
import com.dornetro.goldenplayer.ui.iptv.adapters.Iptv_Source_adapter;
import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;
import com.dornetro.goldenplayer.ui.iptv.iptvviewmodels.SourcesIptvViewModel;
import com.dornetro.goldenplayer.utils.AdapterUtils;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;

public class SourcesIptvFragment extends Fragment  {

    private SourcesIptvViewModel mViewModel;

    private RecyclerView recyclerView;
    private EfficientRecyclerAdapter<IptvSource> recyclerAdapter;
    /**
     * A new list is created for each view and passed to the adapter by reference, so the observer
     * changes rows by editing this list.
     */
    private ArrayList<IptvSource> sourceArrayList;

    public static SourcesIptvFragment newInstance() {
        return new SourcesIptvFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.sources_iptv_fragment, container, false);


        recyclerView = view.findViewById(R.id.iptv_source_recycler) ;

        sourceArrayList=new ArrayList<>();


        recyclerAdapter = new EfficientRecyclerAdapter<>( R.layout.iptv_source_item, Iptv_Source_adapter.class,
                sourceArrayList );
        // Must run after recyclerAdapter is created, because it attaches that adapter to the
        // RecyclerView.
        iniRecyleview();
        recyclerView.setAdapter(recyclerAdapter);

      return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeLivedata();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewModel=null;
    }

    private void iniRecyleview()
    {

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);


        // Row views are treated as fixed size, up to 20 off-screen rows are kept cached, and a
        // fast scroller is added afterwards.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(recyclerAdapter);

        AdapterUtils.createFastScroller(recyclerView);



    }

    void observeLivedata()
    {
        // Skips setup if this view already has an observer; the field is only null again after
        // onDestroyView.
        if (mViewModel!=null)
         return;

        // Scoped to this fragment, so the view model outlives view recreation. A new observer then
        // receives the latest LiveData value right away.
        mViewModel=new ViewModelProvider(this).get(SourcesIptvViewModel.class);

        mViewModel.getBoxLiveData().observe(getViewLifecycleOwner(), iptvSources -> {

            // clear old elements before adding the new ones
            sourceArrayList.clear();
            sourceArrayList.addAll(iptvSources);
            // The whole data set is redrawn, because the list was replaced wholesale rather than
            // changed item by item.
            recyclerAdapter.notifyDataSetChanged();


         });

    }




}
