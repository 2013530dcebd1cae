/*
 * Lists artists from the shared AudioUtil.allArtists list and opens one combined song list for the
 * artist the user taps. The adapter is bound to that list in onCreateView. listenLiveData asks an
 * activity-scoped AudioArtistsViewModel for artists only when read/write permission is held, this
 * view has not asked yet and the list is empty. Each LiveData result replaces the list contents in
 * place on the UI thread. A sticky PermissionGranted event retries the load, and a tap flattens
 * the artist's albums into one song list and navigates to fragment_audioDataDisplay with it.
 */
package com.dornetro.goldenplayer.ui.audio.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioArtistContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.PermissionGranted;
import com.dornetro.goldenplayer.ui.audio.adapters.EfficientAudioArtistAdapter;
import com.dornetro.goldenplayer.ui.audio.audioviewmodels.AudioArtistsViewModel;
import com.dornetro.goldenplayer.utils.AdapterUtils;
import com.dornetro.goldenplayer.utils.AudioUtil;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class fragment_audio_artists extends Fragment {
    /**
     * Non-null once this view has asked for artists; onDestroyView clears it again.
     */
    private AudioArtistsViewModel viewModel;
    private ProgressBar progressBar;
    /**
     * Refers to the list in AudioUtil.allArtists. This class only refills that list in place, so
     * this reference and the adapter's stay in step.
     */
    private List<audioArtistContent> allArtists;
    private RecyclerView data_recycler;
    private EfficientRecyclerAdapter<audioArtistContent> efficientRecyclerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allArtists = AudioUtil.allArtists;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recycler, container, false);
        progressBar = root.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        TextView title = root.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        data_recycler = root.findViewById(R.id.data_recycler);
        // Artist rows use the artist_item layout, with EfficientAudioArtistAdapter as the holder
        // class.
        efficientRecyclerAdapter = new EfficientRecyclerAdapter<>(R.layout.artist_item, EfficientAudioArtistAdapter.class, allArtists);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecycleView();
        listenLiveData();
        // Registration comes after listenLiveData, so a sticky PermissionGranted is delivered at
        // once and runs it again. The viewModel check then stops a second observer from being
        // added.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The observer went with the view: clearing the reference lets the next view load again.
        viewModel = null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPermissionGrantedEvent(PermissionGranted event) {
        // Loads only if this view has not started a load yet and allArtists is empty.
        listenLiveData();
    }


    private void initRecycleView() {
        data_recycler.setHasFixedSize(true);
        data_recycler.setItemViewCacheSize(50);
        data_recycler.setDrawingCacheEnabled(true);
        data_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        data_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(data_recycler.getContext(), DividerItemDecoration.VERTICAL);
        data_recycler.addItemDecoration(dividerItemDecoration);
        efficientRecyclerAdapter.setOnItemClickListener((adapter, view, item, position) -> showArtistMusic(item));
        data_recycler.setAdapter(efficientRecyclerAdapter);
        AdapterUtils.createFastScroller(data_recycler);
    }


    private void listenLiveData() {
        // For example, with permission granted, a fresh view and an empty list, a load starts. On
        // a return after the artists have arrived, the list is not empty, so the cached artists
        // are shown with no new request.
        if (
                (GoldenUtils.checkReadWritePermission(getContext()) && viewModel == null)
                        && allArtists.isEmpty()
        ) {
            viewModel = new ViewModelProvider(requireActivity()).get(AudioArtistsViewModel.class);
            // LiveData calls observers on the main thread, so clearing and refilling the shared
            // list here cannot race the adapter's reads. Each new value replaces all of the
            // previous contents.
            viewModel.getListLiveData().observe(getViewLifecycleOwner(), artistContentList -> {
                AudioUtil.allArtists.clear();
                AudioUtil.allArtists.addAll(artistContentList);
                efficientRecyclerAdapter.notifyDataSetChanged();
            });
            viewModel.postAudioArtists(getContext(), progressBar);
        }
    }

    private void showArtistMusic(audioArtistContent artist) {

        // Collecting and serializing every song runs off the main thread. Navigation is posted
        // back to the UI thread, and skipped once the user has left this screen.
        Activity activity = requireActivity();
        new Thread(() -> {
            ArrayList<audioContent> audioList = new ArrayList<>();
            // Songs are appended album by album, in the order getAlbums returns them; for example,
            // albums of 3 and 4 songs give a 7-song list. Nothing removes duplicates.
            for (int i = 0; i < artist.getAlbums().size(); i++) {
                audioList.addAll(artist.getAlbums().get(i).getAudioContents());
            }
            Bundle args = new Bundle();
            String heading = artist.getArtistName();
            // A null, empty or one-character name gives "", which fragment_audioDataDisplay shows
            // as no title. Any other name gets the "Artist : " prefix, so "Xyz" becomes "Artist :
            // Xyz".
            heading = (TextUtils.isEmpty(heading) || heading.length() < 2) ? "" : "Artist : " + heading;
            args.putString("name", heading);
            // These are the same "name" and "content" keys that fragment_audioDataDisplay reads in
            // getArgs.
            args.putString("content", AudioUtil.getStringFromList(audioList));
            activity.runOnUiThread(() -> {
                if (isAdded()) NavHostFragment.findNavController(this).navigate(R.id.fragment_audioDataDisplay, args);
            });

        }).start();
    }


}
