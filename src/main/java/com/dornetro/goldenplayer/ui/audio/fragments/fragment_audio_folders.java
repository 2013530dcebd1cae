/*
 * Shows the audio folders in a list backed directly by the shared AudioUtil.allFolders list, so
 * folders loaded earlier appear at once. When read/write permission is held and that list is still
 * empty, a view model is created, and its LiveData result is copied into the shared list before
 * the adapter is refreshed. A sticky PermissionGranted event, received while a view exists,
 * retries the same load. Tapping a folder builds a title and a string of its files on a worker
 * thread, then navigates to the audio data screen.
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

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioFolderContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.PermissionGranted;
import com.dornetro.goldenplayer.ui.audio.adapters.EfficientFolderAdapter;
import com.dornetro.goldenplayer.ui.audio.audioviewmodels.AudioFolderViewModel;
import com.dornetro.goldenplayer.utils.AdapterUtils;
import com.dornetro.goldenplayer.utils.AudioUtil;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class fragment_audio_folders extends Fragment {
    /**
     * This is the same list object as AudioUtil.allFolders, not a copy. The observer refills that
     * object in place, which is why notifyDataSetChanged is enough for the adapter to show new
     * folders.
     */
    private List<audioFolderContent> buckets;
    EfficientRecyclerAdapter<audioFolderContent> efficientRecyclerAdapter;
    private RecyclerView data_recycler;
    private ProgressBar progressBar;
    private AudioFolderViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned in onCreate so that the adapter built in onCreateView already wraps the shared
        // list. The list stays empty until some load fills it.
        buckets = AudioUtil.allFolders;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        progressBar = view.findViewById(R.id.progress);
        data_recycler = view.findViewById(R.id.data_recycler);
        TextView title = view.findViewById(R.id.title);
        // Each new view gets a new adapter, but every adapter wraps the same buckets list.
        efficientRecyclerAdapter = new EfficientRecyclerAdapter<>(R.layout.bucket_item, EfficientFolderAdapter.class, buckets);
        // The progress bar starts hidden. It is later handed to postAudioFolders when a load
        // begins.
        progressBar.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load needs getViewLifecycleOwner, which exists only once the view is created, so
        // both setup steps run here rather than in onCreate.
        initRecycleView();
        listeningLiveData();
        // The registration is sticky, so a PermissionGranted posted before this point is delivered
        // right away on the main thread. Because onDestroyView unregisters, events only arrive
        // while a view exists.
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
    public void onPermissionGrantedEvent(PermissionGranted permissionGranted) {
        // Folders load only if this view has not started a load yet and the shared list is empty.
        listeningLiveData();
    }

    private void initRecycleView() {
        data_recycler.setHasFixedSize(true);
        data_recycler.setItemViewCacheSize(50);
        data_recycler.setDrawingCacheEnabled(true);
        data_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        data_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecorator = new DividerItemDecoration(data_recycler.getContext(), DividerItemDecoration.VERTICAL);
        data_recycler.addItemDecoration(itemDecorator);
        // The listener receives the tapped folder item itself, so no position lookup into buckets
        // is needed.
        efficientRecyclerAdapter.setOnItemClickListener((adapter, view, item, position) -> showAudioFolder(item));
        data_recycler.setAdapter(efficientRecyclerAdapter);
        AdapterUtils.createFastScroller(data_recycler);
    }

    // Loads the folders only once, when permission is granted and the shared list is still empty
    private void listeningLiveData() {
        // There are three guards: permission must be held, this view must not have started a load,
        // and the shared list must be empty. If another screen has already filled
        // AudioUtil.allFolders, nothing is queried.
        if (GoldenUtils.checkReadWritePermission(getContext()) && viewModel == null && buckets.isEmpty()) {
            // The view model is scoped to the fragment, not the view, so a recreated view gets the
            // same instance back from the provider.
            viewModel = new ViewModelProvider(this).get(AudioFolderViewModel.class);
            // Tying the observer to the view's lifecycle owner ends the observation when the view
            // is destroyed, matching the reset of viewModel there.
            viewModel.getLiveData().observe(getViewLifecycleOwner(), folders -> {
                // Clearing and then adding keeps the list object the adapter holds. For example, a
                // result of 5 folders replaces whatever was there with exactly those 5.
                AudioUtil.allFolders.clear();
                AudioUtil.allFolders.addAll(folders);
                efficientRecyclerAdapter.notifyDataSetChanged();
            });
            // The load is started only after the observer is attached, so its result is not
            // missed.
            viewModel.postAudioFolders(getContext(),progressBar);
        }

    }

    private void showAudioFolder(audioFolderContent folderContent) {
        // The folder's files are turned into a string off the main thread. Navigation is then
        // posted back to the UI thread, and skipped once the user has left this screen.
        Activity activity = requireActivity();
        Thread theard = new Thread(() -> {
            Bundle bundle = new Bundle();
            String folderName = folderContent.getFolderName();
            // A null, empty or one-character name gives an empty title. "Music" becomes "Folder :
            // Music", while "A" becomes "".
            String titile = TextUtils.isEmpty(folderName) || folderName.length() < 2 ? "" : "Folder : " + folderName;
            bundle.putString("name", titile);
            // The destination receives two keys: "name" holds the title, and "content" holds the
            // folder's music files as converted by AudioUtil.getStringFromList.
            bundle.putString("content", AudioUtil.getStringFromList(folderContent.getMusicFiles()));
            activity.runOnUiThread(() -> {
                if (isAdded()) NavHostFragment.findNavController(fragment_audio_folders.this)
                        .navigate(R.id.fragment_audioDataDisplay, bundle);
            });
        });
        theard.start();
    }
}
