/*
 * Shows videos in a grid, either those of one folder passed as a string argument, or all videos
 * through the shared `VideoUtil.VIDEO_CONTENTS` list when there is no argument. onCreate picks the
 * mode and the backing list. onCreateView builds the views, the adapter, a Glide thumbnail
 * preloader and the grid, then listenLiveData asks the view model for videos and copies each
 * emission into `allVideos`. A tap posts a `SendVideoEvent` on the EventBus, and a long press
 * opens the `videoInfo` dialog. A `PermissionGrantedVideo` event retries the load, and the column
 * count is recomputed from the screen width when the orientation changes.
 */
package com.dornetro.goldenplayer.ui.video.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoFolderContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.PermissionGrantedVideo;
import com.dornetro.goldenplayer.busEvent.PlayVideoListEvent;
import com.dornetro.goldenplayer.busEvent.SendVideoEvent;
import com.dornetro.goldenplayer.glide.VideoPreloadModelProvider;
import com.dornetro.goldenplayer.ui.video.MainVideoViewModel;
import com.dornetro.goldenplayer.ui.video.adapters.EfficientVideoAdapter;
import com.dornetro.goldenplayer.utils.AdapterUtils;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.dornetro.goldenplayer.utils.VideoUtil;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListVideoFragment extends Fragment{

    // the fragment initialization parameter
    public static final String ARG_VIDEO_FOLDER = "param1";


    private List<videoContent> allVideos;
    private RecyclerView data_recycler;
    private ProgressBar progressBar;
    private MainVideoViewModel mainVideoViewModel;
    private TextView title;
    private videoFolderContent videoFolder;
    private EfficientRecyclerAdapter<videoContent> videoAdapter;




    public static ListVideoFragment newInstance(videoFolderContent folder) {
        ListVideoFragment fragment = new ListVideoFragment();
        Bundle args = new Bundle();
        // With a null folder no arguments are set at all, so onCreate takes the all-videos path.
        if (folder!=null) {
            args.putString(ARG_VIDEO_FOLDER, VideoUtil.geStringfromVideoFolder(folder));
            fragment.setArguments(args);
        }
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Folder mode gets a fresh private list, while all-videos mode shares
        // `VideoUtil.VIDEO_CONTENTS`, so videos already loaded there show at once.
        if (getArguments() != null) {
            allVideos=new ArrayList<>();
            handlejsonArg(getArguments().getString(ARG_VIDEO_FOLDER));
            }
        else allVideos=VideoUtil.VIDEO_CONTENTS;
    }

    private void handlejsonArg(String args){
        videoFolder=VideoUtil.getVideoFolderFromGson(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view=inflater.inflate(R.layout.fragment_recycler,container,false);
        initView(view);
        listenLiveData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView(final View root){
        title=root.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        data_recycler=root.findViewById(R.id.data_recycler);
        progressBar=root.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        // The adapter keeps the `allVideos` reference chosen in onCreate, and it must exist before
        // initRecycleView, which sets its listeners and attaches it.
        videoAdapter=new EfficientRecyclerAdapter(R.layout.video_item, EfficientVideoAdapter.class,allVideos);
            initRecycleView();

        if (videoFolder!=null) {
                title.setVisibility(View.VISIBLE);
                title.setText(videoFolder.getFolderName());
                ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(videoFolder.getFolderName());
                title.setVisibility(View.GONE);
            }
            else title.setVisibility(View.GONE);
    }

    private void initRecycleView(){
        iniGlideVideoPreloader();

        data_recycler.setHasFixedSize(true);
        data_recycler.setItemViewCacheSize(50);
        data_recycler.setDrawingCacheEnabled(true);
        data_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Asks for columns about 120dp wide, so the count depends on the current screen width.
        int columns=calculateNoOfColumns(getContext(),120);
        data_recycler.setLayoutManager(new GridLayoutManager(getContext(),columns));

        videoAdapter.setOnItemClickListener((adapter, view, object, position) -> playVideo(object,position));

        // A long press hands the video to showVideoInfo, which opens it in a details dialog.
        videoAdapter.setOnItemLongClickListener((adapter, view, videoContent, position) -> showVideoInfo(videoContent));

        data_recycler.setAdapter(videoAdapter);
        AdapterUtils.createFastScroller(data_recycler);
    }

    private void iniGlideVideoPreloader(){
        // Thumbnails are preloaded at a fixed 140 by 180 pixel size, for up to 50 items ahead of
        // the scroll position.
        FixedPreloadSizeProvider<String> sizeProvider = new FixedPreloadSizeProvider<>(140, 180);
        VideoPreloadModelProvider preloadModelProvider=new VideoPreloadModelProvider(allVideos,getContext());
         RecyclerViewPreloader<String> preloader = new RecyclerViewPreloader<>(
                 Glide.with(this),
                 preloadModelProvider,
                 sizeProvider,
                 50 /*maxPreload*/);
        // The preloader works as a scroll listener, so it only fetches when the list scrolls.
        data_recycler.addOnScrollListener(preloader);

    }
    private void listenLiveData(){
        if (GoldenUtils.checkReadWritePermission(getContext())) {

            // `notEmpty` is true only in all-videos mode when the shared list already holds
            // videos, in which case no load is requested.
            boolean notEmpty=videoFolder==null&&!allVideos.isEmpty();

            // As in the folder list, a non-null view model means the observer is already attached.
            if (mainVideoViewModel != null || notEmpty)
                return;

                mainVideoViewModel = new ViewModelProvider(ListVideoFragment.this).get(MainVideoViewModel.class);
                mainVideoViewModel.getAllVideos().observe(getViewLifecycleOwner(), videos -> {
                   // In all-videos mode `allVideos` is already `VIDEO_CONTENTS`, so the first
                   // emission is appended to the shared list. Later emissions, and every emission
                   // in folder mode, clear the list and refill it, which in all-videos mode also
                   // empties and refills the shared list.
                   if (videoFolder==null&& allVideos.isEmpty()) {
                       allVideos=VideoUtil.VIDEO_CONTENTS;
                       VideoUtil.VIDEO_CONTENTS.addAll(videos);
                   }
                   else {
                       allVideos.clear();
                       allVideos.addAll(videos);
                   }
                   videoAdapter.notifyDataSetChanged();
                });
                // videoFolder is null in all-videos mode.
                mainVideoViewModel.postVideoContent(getContext(),progressBar,videoFolder);

        }
    }

    private void playVideo(final videoContent videoContent,final int currpos){
        // Only the tapped video is posted, on the default bus, for whichever subscriber plays it.
        EventBus.getDefault().post(new SendVideoEvent(videoContent));
    }

    private void playVideos(int currpos){
        String playFrom = videoFolder!=null?videoFolder.getFolderName():"All";
        EventBus.getDefault().post(new PlayVideoListEvent(allVideos,currpos,playFrom));
    }


    private void showVideoInfo(videoContent videoContent){
        videoInfo info = new videoInfo();
        // The video must be set before show, because `videoInfo` reads it in onViewCreated without
        // a null check.
        info.setVideo(videoContent);
        // The platform explode transition is used for both entering and leaving the dialog.
        Transition slide = TransitionInflater.from(getContext()).inflateTransition(android.R.transition.explode);
        info.setEnterTransition(slide);
        info.setExitTransition(slide);
        info.show(getActivity().getSupportFragmentManager(),"video_info");
    }

    /**
     * This runs only when the host activity handles orientation changes itself instead of being
     * recreated. Both branches rebuild the grid with a column count for the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            handleORIENTATION_LANDSCAPE();

        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            handleORIENTATION_PORTRAIT();
    }

    private void handleORIENTATION_PORTRAIT() {
        int columns=calculateNoOfColumns(getContext(),120);
        data_recycler.setLayoutManager(new GridLayoutManager(getContext(),columns));
    }
    private void handleORIENTATION_LANDSCAPE() {
        int columns=calculateNoOfColumns(getContext(),120);
        data_recycler.setLayoutManager(new GridLayoutManager(getContext(),columns));
    }

    int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        // Example: a 411dp-wide screen gives 411 / 120 = 3.425, plus 0.5 = 3.925, which truncates
        // to 3 columns; 900dp gives 7.5 + 0.5 = 8.
        return (int) (screenWidthDp / columnWidthDp + 0.5); // +0.5 for correct rounding to int.
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionGrantedVideoEvent(PermissionGrantedVideo permissionGranted){
        // Clearing the reference lets listenLiveData pass its guard unless the shared all-videos
        // list already has content.
        mainVideoViewModel=null;
        listenLiveData();
    }

}
