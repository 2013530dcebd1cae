/*
 * Shows one list of songs handed over in its arguments and turns taps and bus events into play
 * requests. onCreate decodes the "content" argument into files before any view exists, so the
 * adapter, the Glide preloader and both play-all handlers built later all read that one list. A
 * tap posts PlayAudioEvent and a long press posts ShowAudioInfosEvent. When PlayAllAudioInFolder
 * or PlayAllAudioEvent arrives, the handler answers with SendAudioPlayListEvent carrying the whole
 * list and the start index. The fragment stays registered on the EventBus from onCreate to
 * onDestroy, so it keeps answering while its view is gone; the handlers touch only files, never
 * views.
 */
package com.dornetro.goldenplayer.ui.audio.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.PlayAllAudioEvent;
import com.dornetro.goldenplayer.busEvent.PlayAllAudioInFolder;
import com.dornetro.goldenplayer.busEvent.PlayAudioEvent;
import com.dornetro.goldenplayer.busEvent.SendAudioPlayListEvent;
import com.dornetro.goldenplayer.busEvent.ShowAudioInfosEvent;
import com.dornetro.goldenplayer.general.MediaType;
import com.dornetro.goldenplayer.glide.AudioPreloadModelProvider;
import com.dornetro.goldenplayer.ui.audio.adapters.EfficientaudioRecycleAdapter;
import com.dornetro.goldenplayer.utils.AudioUtil;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class fragment_audioDataDisplay extends Fragment {
    /**
     * Songs to show. The list starts empty and stays empty unless the arguments carry a "name"
     * key; it must be set before onViewCreated, because the adapter and the preloader are both
     * built on this reference there.
     */
    private List<audioContent> files;
    /**
     * Heading from the arguments, used for the in-layout title and the action bar title; it stays
     * "" when the arguments have no "name" key.
     */
    private String name;
    private RecyclerView data_recycler;
    private EfficientRecyclerAdapter<audioContent> efficientaudioRecycleAdapter;
    private TextView title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        files = new ArrayList<>();
        name = "";
        // Must run here, before onViewCreated, because the adapter built there is bound to
        // whatever list files points to at that moment.
        getArgs();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayAllAudioInFolder(PlayAllAudioInFolder event) {
        audioContent audio = event.getAudio();
        // indexOf matches by equals; a song that is not in this list gives -1, and that -1 is sent
        // on unchanged as the start index.
        final int INDEX = files.indexOf(audio);
        EventBus.getDefault().post(new SendAudioPlayListEvent(files, MediaType.AUDIO, INDEX));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayAllAudioEvent(PlayAllAudioEvent event) {
        // Gives the same reply as onPlayAllAudioInFolder, but the index search and the post run on
        // a new thread, so a subscriber using ThreadMode.POSTING receives the playlist on that
        // worker thread.
        new Thread(() -> {
            audioContent audio = event.getAudio();
            final int INDEX = files.indexOf(audio);
            EventBus.getDefault().post(new SendAudioPlayListEvent(files, MediaType.AUDIO, INDEX));
        }).start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProgressBar progress = view.findViewById(R.id.progress);
        // The songs are already decoded from the arguments, so there is nothing to wait for and
        // the spinner stays hidden.
        progress.setVisibility(View.GONE);

        title = view.findViewById(R.id.title);
        title.setText(name);
        title.setVisibility(View.VISIBLE);

        efficientaudioRecycleAdapter = new EfficientRecyclerAdapter<>(R.layout.audio_item, EfficientaudioRecycleAdapter.class, files);

        data_recycler = view.findViewById(R.id.data_recycler);
        data_recycler.setHasFixedSize(true);
        // Keeps up to 50 off-screen item views bound, so scrolling back over them does not rebind
        // them.
        data_recycler.setItemViewCacheSize(50);
        data_recycler.setDrawingCacheEnabled(true);
        data_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        data_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(data_recycler.getContext(), DividerItemDecoration.VERTICAL);

        showData();
    }

    /**
     * Replaces files and name only when the "name" key exists, and then decodes "content" with
     * AudioUtil.getListFromGson. The album and artist list screens put both keys, sometimes with
     * an empty name, so a screen opened from either of them always decodes its content.
     */
    void getArgs() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("name")) {
            files = AudioUtil.getListFromGson(args.getString("content"));
            name = args.getString("name");
        }
    }

    private void showData() {
        // senAudioItem ignores position; only the song itself goes out in the PlayAudioEvent.
        efficientaudioRecycleAdapter.setOnItemClickListener((adapter, view, item, position) -> senAudioItem(item, position));
        efficientaudioRecycleAdapter.setOnItemLongClickListener((adapter, view, item, position) -> EventBus.getDefault().post(new ShowAudioInfosEvent(item)));
        data_recycler.setAdapter(efficientaudioRecycleAdapter);

        String heading = name;

        // A one-character name counts as blank, in line with the album and artist screens, which
        // already send "" for such names. For example, "A" hides the title and "AB" shows it.
        if (!TextUtils.isEmpty(heading) &&
                heading.length() > 1
        ) {
            title.setVisibility(View.VISIBLE);
            title.setText(heading);
        } else title.setVisibility(View.GONE);

        iniGlideAudioPreloader();

    }

    private void iniGlideAudioPreloader() {
        ViewPreloadSizeProvider sizeProvider = new ViewPreloadSizeProvider();
        AudioPreloadModelProvider modelProvider = new AudioPreloadModelProvider(getContext(), files);
        // Glide loads art for up to 50 items ahead of the scroll position, taking its models from
        // the same files list the adapter shows.
        RecyclerViewPreloader preloader = new RecyclerViewPreloader<>(Glide.with(this), modelProvider, sizeProvider, 50);
        data_recycler.addOnScrollListener(preloader);
    }

    private void senAudioItem(audioContent audio, int position) {
        EventBus.getDefault().post(new PlayAudioEvent(audio));
    }

    private void showAudioInfo(int position) {
        audioInfo fragment = new audioInfo();
        fragment.setAudio(files.get(position));
        fragment.show(getActivity().getSupportFragmentManager(), "audio_info");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume moves the name to the action bar and hides the in-layout title, and it runs
        // after onViewCreated and showData have set that title.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(name);
        title.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
