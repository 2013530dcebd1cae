/*
 * Shows every audio file in a RecyclerView backed by the shared AudioUtil.allAudios list. The
 * adapter, the Glide preloader and the ViewModel observer all work on that same list instance.
 * observeData starts a load only when read/write permission is held, no ViewModel is attached yet,
 * and the shared list is empty; a PermissionGranted event clears the ViewModel reference so the
 * load can be retried. Clicks and long clicks become PlayAudioEvent and ShowAudioInfosEvent posts.
 * A PlayAllAudioEvent is answered with the whole list and the tapped item's index. The fragment is
 * subscribed to EventBus from onViewCreated until onDestroyView.
 */
package com.dornetro.goldenplayer.ui.audio.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.PermissionGranted;
import com.dornetro.goldenplayer.busEvent.PlayAllAudioEvent;
import com.dornetro.goldenplayer.busEvent.PlayAudioEvent;
import com.dornetro.goldenplayer.busEvent.SendAudioPlayListEvent;
import com.dornetro.goldenplayer.busEvent.ShowAudioInfosEvent;
import com.dornetro.goldenplayer.general.MediaType;
import com.dornetro.goldenplayer.glide.AudioPreloadModelProvider;
import com.dornetro.goldenplayer.listeners.ScrollingViewOnApplyWindowInsetsListener;
import com.dornetro.goldenplayer.ui.audio.adapters.EfficientaudioRecycleAdapter;
import com.dornetro.goldenplayer.ui.audio.audioviewmodels.AudioContentsViewModel;
import com.dornetro.goldenplayer.utils.AdapterUtils;
import com.dornetro.goldenplayer.utils.AudioUtil;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.List;

import me.zhanghai.android.fastscroll.FastScroller;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class fragmentAudioContents extends Fragment {
    private final String tag = "fragmentAudioContents";

    private AudioContentsViewModel audioContentsViewModel;
    private ProgressBar progressBar;
    private RecyclerView data_recycler;

    public fragmentAudioContents() {
    }


    /**
     * Holds the same reference as AudioUtil.allAudios, not a copy, so refilling that list in place
     * is what the adapter and preloader see.
     */
    private List<audioContent> audioContents;
    private EfficientRecyclerAdapter<audioContent> efficientaudioRecycleAdapter;
    private MediaPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioContents = AudioUtil.allAudios;
        log("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler, container, false);
        progressBar = v.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        TextView title = v.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        data_recycler = v.findViewById(R.id.data_recycler);

        // The adapter wraps the shared list directly; each row uses the audio_item layout and the
        // EfficientaudioRecycleAdapter view holder.
        efficientaudioRecycleAdapter = new EfficientRecyclerAdapter<audioContent>(R.layout.audio_item, EfficientaudioRecycleAdapter.class, audioContents);


        return v;


    }

    /**
     * Written by the click listener; the listener's fourth lambda parameter shadows this name, so
     * the field is set through this.
     */
    private int playPosition = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregistration in onDestroyView. Registering the same
        // subscriber twice makes EventBus throw, and the pairing keeps events from reaching a
        // fragment that has no view.
        EventBus.getDefault().register(this);
        // The adapter is attached before observeData, so a posted result always has an adapter to
        // notify.
        initRecycleView();
        //start observing changes in the data model
        observeData();
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    void log(String s) {
        Log.e(tag, s);
    }

    private void initRecycleView() {
        // The preloader scroll listener is added before the adapter is set, so it also covers the
        // first scroll.
        iniGlideAudioPreloader();
        data_recycler.setHasFixedSize(true);
        // Keeps up to 50 off-screen rows bound, which avoids rebinding them when scrolling back.
        data_recycler.setItemViewCacheSize(50);
        data_recycler.setDrawingCacheEnabled(true);
        data_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        data_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        efficientaudioRecycleAdapter.setOnItemClickListener((adapter, view, item, playPosition) -> {
            this.playPosition = playPosition;

            // Only the clicked item is sent; the full list goes out later, in reply to
            // PlayAllAudioEvent.
            EventBus.getDefault().post(new PlayAudioEvent(item));


        });
        efficientaudioRecycleAdapter.setOnItemLongClickListener((adapter, view, item, position) -> {
            EventBus.getDefault().post(new ShowAudioInfosEvent(item));


        });
        data_recycler.setAdapter(efficientaudioRecycleAdapter);
        FastScroller fastScroller = AdapterUtils.createFastScroller(data_recycler);
        data_recycler.setOnApplyWindowInsetsListener(new ScrollingViewOnApplyWindowInsetsListener(data_recycler, fastScroller));
    }

    private void iniGlideAudioPreloader() {
        ViewPreloadSizeProvider<audioContent> preloadSizeProvider = new ViewPreloadSizeProvider<>();
        AudioPreloadModelProvider modelProvider = new AudioPreloadModelProvider(getContext(), audioContents);
        RecyclerViewPreloader<audioContent> preloader =
                new RecyclerViewPreloader<>(
                        Glide.with(this), modelProvider, preloadSizeProvider, 50 /* maxPreload */);
        data_recycler.addOnScrollListener(preloader);
    }

    private void observeData() {
        // All three conditions must hold. If the fragment returns after a load, the list is
        // non-empty, so no query runs and no observer is attached.
        if (GoldenUtils.checkReadWritePermission(getContext()) && (audioContentsViewModel == null) && (audioContents.isEmpty())) {
            // Scoped to the activity, so the same instance and its last value survive the
            // fragment's view being rebuilt.
            audioContentsViewModel = new ViewModelProvider(requireActivity()).get(AudioContentsViewModel.class);
            // The observer is bound to the view lifecycle, so it is removed in onDestroyView along
            // with the view.
            audioContentsViewModel.getAudioContents().observe(getViewLifecycleOwner(), audios -> {
                // The list is refilled in place rather than replaced, because the adapter and
                // preloader keep the original reference.
                AudioUtil.allAudios.clear();
                AudioUtil.allAudios.addAll(audios);
                this.efficientaudioRecycleAdapter.notifyDataSetChanged();
            });

            audioContentsViewModel.postAudioContent(getContext(), progressBar);
        }
    }

    /*Event code*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayAllAudioEvent(PlayAllAudioEvent playAllAudioEvent) {

        audioContent audio = playAllAudioEvent.getAudio();
        // indexOf matches with equals and returns -1 when the item is absent; an item at the third
        // row gives 2.
        int playPosition = this.audioContents.indexOf(audio);

        // Sends the shared list itself, so later changes to AudioUtil.allAudios are visible to the
        // receiver.
        EventBus.getDefault().post(new SendAudioPlayListEvent(this.audioContents, MediaType.AUDIO, playPosition));


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionGrantedEvent(PermissionGranted permissionGranted) {

        // Clearing the reference reopens the guard in observeData; the load still runs only if the
        // shared list is empty.
        audioContentsViewModel = null;
        observeData();

    }
    /*End of event code*/

    @Override
    public void onDetach() {
        super.onDetach();
        if (player != null) {
            // Releases the player's native resources; nulling the field keeps a later onDetach
            // from releasing it twice.
            player.release();
            player = null;
        }
    }
}
