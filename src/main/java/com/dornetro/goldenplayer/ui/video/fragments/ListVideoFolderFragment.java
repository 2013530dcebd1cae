/*
 * Shows a vertical list of video folders and opens the video list for a tapped folder. onCreate
 * binds `folders` to the shared `VideoUtil.VIDEO_FOLDER_CONTENTS` list. onCreateView builds the
 * adapter over that same list, sets up the recycler and starts listening to the view model, whose
 * folder LiveData is copied into the list in place before the adapter is refreshed. EventBus
 * registration spans onViewCreated to onDestroyView. A `PermissionGrantedVideoFolder` event clears
 * the view model reference and retries listening, which covers permission being missing when the
 * view was first built.
 */
package com.dornetro.goldenplayer.ui.video.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoFolderContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.PermissionGrantedVideoFolder;
import com.dornetro.goldenplayer.ui.video.MainVideoViewModel;
import com.dornetro.goldenplayer.ui.video.adapters.EfficientVideoFolderAdapter;
import com.dornetro.goldenplayer.utils.AdapterUtils;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.dornetro.goldenplayer.utils.VideoUtil;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListVideoFolderFragment extends Fragment {
    private List<videoFolderContent> folders;

    private RecyclerView data_recycler;
    private ProgressBar progressBar;
    private MainVideoViewModel mainVideoViewModel;
    private EfficientRecyclerAdapter<videoFolderContent> videoFolderAdapter;


    public static ListVideoFolderFragment newInstance() {
        return new ListVideoFolderFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `folders` is the same list object as `VideoUtil.VIDEO_FOLDER_CONTENTS`, not a copy, so
        // the observer's clear and addAll below change that shared list for every other reader
        // too.
        folders = VideoUtil.VIDEO_FOLDER_CONTENTS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_list_video_folder, container, false);

        data_recycler = view.findViewById(R.id.video_folder_list_recycler);
        progressBar = view.findViewById(R.id.videoFolder_progress);
        // The adapter is handed the `folders` list itself, which is why updates mutate that list
        // in place and then call notifyDataSetChanged instead of giving the adapter a new list.
        videoFolderAdapter=new EfficientRecyclerAdapter(R.layout.bucket_item, EfficientVideoFolderAdapter.class,folders);
        initRecycleView();
        listenLiveData();

        return view;
    }




    @Override
    public void onViewCreated(@NonNull View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Registering here and unregistering in onDestroyView means permission events only reach
        // this fragment while its view and adapter exist.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    private void initRecycleView(){
        data_recycler.setHasFixedSize(true);
        data_recycler.setItemViewCacheSize(20);
        data_recycler.setDrawingCacheEnabled(true);
        data_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        data_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(data_recycler.getContext(), DividerItemDecoration.VERTICAL);
        data_recycler.addItemDecoration(itemDecoration);

        // A tap passes the bound folder object straight to showVideoFolder; the position is not
        // used.
        videoFolderAdapter.setOnItemClickListener((adapter1, view, object, position) -> showVideoFolder(object));

        data_recycler.setAdapter(videoFolderAdapter);
         AdapterUtils.createFastScroller(data_recycler);
    }


    private void listenLiveData(){
        // Without read/write permission nothing is observed or loaded and the list keeps whatever
        // the shared list already held; the permission event handler calls this again later.
        if (GoldenUtils.checkReadWritePermission(getContext())){
            // A non-null view model means the observer is already attached, so returning avoids a
            // second observer and a second load request.
            if (mainVideoViewModel!=null)
                return;
            mainVideoViewModel = new ViewModelProvider(ListVideoFolderFragment.this).get(MainVideoViewModel.class);
            // The observer is tied to the view lifecycle, so it stops receiving updates once the
            // view is destroyed.
            mainVideoViewModel.getFolderList().observe(getViewLifecycleOwner(),videoFolderContents -> {
                folders.clear();
                folders.addAll(videoFolderContents);
                videoFolderAdapter.notifyDataSetChanged();
            });
            // The load is requested only after the observer is attached, and its results arrive
            // through that observer.
            mainVideoViewModel.postFolderList(getContext(),progressBar);
        }
    }


    private void showVideoFolder(videoFolderContent content){
        // The folder travels as a string from `VideoUtil.geStringfromVideoFolder`, which
        // `ListVideoFragment` turns back into an object with `getVideoFolderFromGson`.
        Bundle args=new Bundle();
        // ListVideoFragment reads the folder back under ARG_VIDEO_FOLDER.
        args.putString(ListVideoFragment.ARG_VIDEO_FOLDER,VideoUtil.geStringfromVideoFolder(content));
        NavHostFragment.findNavController(this).navigate(R.id.listVideoFragment,args);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionGrantedVideoFolderEvent(PermissionGrantedVideoFolder permissionGranted){
        // Clearing the reference lets listenLiveData get past its null guard and attach and load
        // again.
        mainVideoViewModel=null;
        listenLiveData();
    }
}
