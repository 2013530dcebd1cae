/*
 * Lists the ExoPlayer downloads and lets the user open or inspect one. downloadList is created
 * once in onCreate and outlives view recreation, and each new view gets an adapter wrapping it.
 * The list is loaded when a view is created. Between onStart and onStop, a DownloadManager
 * listener reloads it whenever downloads are paused or resumed, or one is removed. Loading reads
 * the index on a worker thread and swaps the list contents on the UI thread. A tap posts a
 * PlayDownloadEvent, and a long press posts a ShowDetailDownload with the request id.
 */
package com.dornetro.goldenplayer.ui.download.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.PlayDownloadEvent;
import com.dornetro.goldenplayer.busEvent.ShowDetailDownload;
import com.dornetro.goldenplayer.ui.download.adapters.DownloadAdapter;
import com.dornetro.goldenplayer.ui.download.utils.DownloadHelper;
import com.dornetro.goldenplayer.ui.download.utils.DownloadUtil;
import com.dornetro.goldenplayer.utils.AdapterUtils;
import com.dornetro.goldenplayer.utils.DialogUtils;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordFragment extends Fragment {


    private RecyclerView recyclerView;
    private DownloadManager.Listener listener;
    private List<Download> downloadList;
    private EfficientRecyclerAdapter<Download> recyclerAdapter;

    public RecordFragment() {
    }

    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created per fragment, not per view, so later views wrap the same list, which keeps its
        // last contents until the next reload finishes.
        downloadList = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_record, container, false);
        recyclerView = view.findViewById(R.id.download_list);
        // The adapter must exist before iniRecyleview runs, because that method attaches it and
        // sets its click listeners.
        recyclerAdapter = new EfficientRecyclerAdapter<>(R.layout.download_item, DownloadAdapter.class, downloadList);
        iniRecyleview();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view triggers a full reload, separate from any reload caused by the listener.
        loadDownloads();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with removeListener in onStop, so download events reload the list only while the
        // fragment is started. Each start creates a new listener object.
        listenDownloadEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeListener();
        // Records the list size at the moment of stopping, as a navigation event.
        GoldenUtils.logEvent(getClass().getName(), "onStop and downloadList size = " + downloadList.size(), "navigate");
    }


    // Reloads the download list in the background, then refreshes the adapter on the UI thread
    private void loadDownloads() {
        // The progress bar is shown before the thread starts. It is hidden from the worker once
        // the index has been read, before the UI update runs.
        DialogUtils.showHideProgresBar(true);
        Activity activity = requireActivity();
        Thread thread = new Thread(() -> {
            // The index is read on a worker thread. The list is refilled in place and
            // notifyDataSetChanged runs on the UI thread, because the RecyclerView reads the list
            // there. The activity is taken beforehand: the screen may be left meanwhile.
            List<Download> downloads = DownloadHelper.getDownloadsList(activity);
            DialogUtils.showHideProgresBar(false);
            activity.runOnUiThread(() -> {
                downloadList.clear();
                downloadList.addAll(downloads);
                recyclerAdapter.notifyDataSetChanged();
            });
        });
        thread.start();
    }


    private void iniRecyleview() {
        DividerItemDecoration itemDecorator = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.setAdapter(recyclerAdapter);
        AdapterUtils.createFastScroller(recyclerView);
        // A tap passes the whole Download in a PlayDownloadEvent, while a long press sends only
        // its request id in a ShowDetailDownload. The subscribers to these events do the playing
        // and the detail display.
        recyclerAdapter.setOnItemClickListener((adapter, view, download, position) -> EventBus.getDefault().post(new PlayDownloadEvent(download)));
        recyclerAdapter.setOnItemLongClickListener((adapter, view, download, position) -> EventBus.getDefault().post(new ShowDetailDownload(download.request.id)));
    }

    private void listenDownloadEvent() {
        // Only pause changes and removals are overridden. A download progressing or finishing
        // fires onDownloadChanged, which is not overridden, so it does not reload the list here.
        listener = new DownloadManager.Listener() {
            @Override
            public void onDownloadsPausedChanged(DownloadManager downloadManager, boolean downloadsPaused) {
                loadDownloads();
            }

            @Override
            public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
                loadDownloads();
            }
        };
        // getContext is valid here because onStart runs while the fragment is attached.
        DownloadManager manager = DownloadUtil.getDownloadManager(getContext());
        manager.addListener(listener);
    }


    private void removeListener() {
        // The null check skips removal when no listener has been created. Otherwise the field
        // holds the listener added by the latest onStart.
        if (listener != null) {
            DownloadManager manager = DownloadUtil.getDownloadManager(getContext());
            manager.removeListener(listener);
        }
    }


}
