/*
 * Lists all audio albums from the shared AudioUtil.allAlbums list and opens a song list for the
 * album the user taps. The adapter is bound to that shared list in onCreateView. listenLiveData
 * starts one load from an activity-scoped AudioAlbumsViewModel, and only when read/write
 * permission is held, this view has not loaded yet and the list is still empty, so a list filled
 * earlier is reused by later views. Each LiveData result is sorted by album name on a worker
 * thread and then copied into the shared list on the UI thread. A sticky PermissionGranted event
 * retries the load once permission arrives.
 */
package com.dornetro.goldenplayer.ui.audio.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioAlbumContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.PermissionGranted;
import com.dornetro.goldenplayer.ui.audio.adapters.EfficientAudioAlbumAdapter;
import com.dornetro.goldenplayer.ui.audio.audioviewmodels.AudioAlbumsViewModel;
import com.dornetro.goldenplayer.utils.AdapterUtils;
import com.dornetro.goldenplayer.utils.AudioUtil;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class fragment_audio_albums extends Fragment {
    private ProgressBar progressBar;
    /**
     * Refers to the list held in AudioUtil.allAlbums at onCreate. sortAlbum refills that list in
     * place and never replaces it, so this reference and the adapter's stay in step.
     */
    private List<audioAlbumContent> allAlbums;
    /**
     * Non-null means this view has already asked for albums; onDestroyView clears it again.
     */
    private AudioAlbumsViewModel albumsViewModel;
    private RecyclerView data_recycler;
    private EfficientRecyclerAdapter<audioAlbumContent> efficientRecyclerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allAlbums = AudioUtil.allAlbums;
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
        // Album rows reuse the artist_item layout, with EfficientAudioAlbumAdapter as the holder
        // class.
        efficientRecyclerAdapter = new EfficientRecyclerAdapter<>(R.layout.artist_item, EfficientAudioAlbumAdapter.class, allAlbums);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecycleView();
        listenLiveData();
        // Registration comes after listenLiveData, so a sticky PermissionGranted is delivered at
        // once and calls listenLiveData a second time. The albumsViewModel check makes that second
        // call do nothing when the first one already started a load.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The observer went with the view: clearing the reference lets the next view load again.
        albumsViewModel = null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPermissionGrantedEvent(PermissionGranted event) {
        // Loads only if this view has not started a load yet and allAlbums is empty.
        listenLiveData();
    }

    private void initRecycleView() {
        data_recycler.setHasFixedSize(true);
        data_recycler.setItemViewCacheSize(50);
        data_recycler.setDrawingCacheEnabled(true);
        data_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        float scale = 5;
        float dpWidth = 24 * scale;
        int noOfColumns = calculateNoOfColumns(getActivity(), dpWidth);

        data_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(data_recycler.getContext(), DividerItemDecoration.VERTICAL);
        data_recycler.addItemDecoration(dividerItemDecoration);

        efficientRecyclerAdapter.setOnItemClickListener((adapter, view, item, position) -> showAlbumAudios(item));

        data_recycler.setAdapter(efficientRecyclerAdapter);

        AdapterUtils.createFastScroller(data_recycler);
    }

    private void listenLiveData() {
        // All three conditions must hold. With permission granted, a fresh view and an empty list,
        // a load starts. On a later visit the albums have arrived, the list is not empty, and the
        // cached albums are shown with no new load.
        if (
                (GoldenUtils.checkReadWritePermission(getContext()) && albumsViewModel == null)
                        && allAlbums.isEmpty()
        ) {
            // The ViewModel is scoped to the activity, so it and its LiveData outlive this
            // fragment. The observer is tied to the view lifecycle and is removed when the view is
            // destroyed.
            albumsViewModel = new ViewModelProvider(requireActivity()).get(AudioAlbumsViewModel.class);
            albumsViewModel.getLiveData().observe(getViewLifecycleOwner(), this::sortAlbum);
            albumsViewModel.postAudioAlbums(getContext(), progressBar);
        }
    }

    private void sortAlbum(ArrayList<audioAlbumContent> albumsArrayList) {

        // Taken here, on the main thread: the worker may finish after the user has left the screen.
        Activity activity = requireActivity();
        new Thread(() -> {
            try {
                // String.compareTo compares UTF-16 code units, so the order is case-sensitive:
                // "Zoo" sorts before "abc". A null album name makes compareTo throw; the exception
                // is swallowed and the list is published in whatever order the sort left it.
                Collections.sort(albumsArrayList, (o1, o2) -> (o1.getAlbumName().compareTo(o2.getAlbumName())));
            } catch (Exception e) {
            }
            // Only the sorting stays on the worker thread. The adapter reads the shared list on
            // the UI thread, so the list is refilled there too.
            activity.runOnUiThread(() -> {
                // Clearing and then adding keeps the same list object that allAlbums and the
                // adapter refer to, rather than putting a new one in its place.
                AudioUtil.allAlbums.clear();
                AudioUtil.allAlbums.addAll(albumsArrayList);
                efficientRecyclerAdapter.notifyDataSetChanged();
            });
        }).start();
    }

    private void log(String mess) {
        Log.e("fragment_audio_albums", mess);
    }

    private void displayToast(String mess) {
        Toast.makeText(getContext(), mess, Toast.LENGTH_SHORT).show();
    }

    private void handleORIENTATION_PORTRAIT() {
        float dpWidth = 120;
        int noOfColumns = calculateNoOfColumns(getContext(), dpWidth);
        data_recycler.setLayoutManager(new GridLayoutManager(getContext(), noOfColumns));
    }

    private void handleORIENTATION_LANDSCAPE() {
        float dpWidth = 120;
        int noOfColumns = calculateNoOfColumns(getContext(), dpWidth);
        data_recycler.setLayoutManager(new GridLayoutManager(getContext(), noOfColumns));
    }

    /**
     * Converts the screen width from pixels to dp and rounds the column count to the nearest whole
     * number by adding 0.5 before truncating. For example, 1080 px at density 2.625 is about 411
     * dp; 411 / 120 = 3.43, plus 0.5 gives 3.93, so 3 columns. A screen narrower than half a
     * column, under 60 dp for a 120 dp column, gives 0.
     */
    private int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / columnWidthDp + 0.5);
    }


    /**
     * Packs the album for fragment_audioDataDisplay. "name" holds the album name, or "" when it is
     * null, empty or one character long, and "content" holds the album's songs serialized by
     * AudioUtil.getStringFromList; that screen decodes both in getArgs. Here the serialization
     * runs on the main thread.
     */
    private void showAlbumAudios(audioAlbumContent item) {
        Bundle args = new Bundle();
        String heading = item.getAlbumName();
        args.putString("name", (TextUtils.isEmpty(heading) || heading.length() < 2) ? "" : heading);
        args.putString("content", AudioUtil.getStringFromList(item.getAudioContents()));
        NavHostFragment.findNavController(this).navigate(R.id.fragment_audioDataDisplay, args);
    }

}
