/*
 * Shows the items of one playlist, given by the id and name in its arguments, and lets the user
 * play, reorder, remove, add and clear them. The view model's LiveData feeds updatePlaylistItems,
 * which copies each emitted list into currentItems and hands it to the adapter. Drag gestures
 * reorder that copy in memory, and only when the drag ends are the changed positions written back
 * through the view model. Playback converts entities with MediaConverter and posts events on the
 * default EventBus. The playlist's media type arrives asynchronously and must be known before the
 * add-media dialog can open.
 */
package com.dornetro.goldenplayer.localmedia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistWithMedia;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;
import com.dornetro.goldenplayer.localmedia.ui.adapters.PlaylistItemAdapter;
import com.dornetro.goldenplayer.localmedia.ui.dialogs.AddMediaToPlaylistDialog;
import com.dornetro.goldenplayer.localmedia.ui.viewmodels.PlaylistViewModel;
import com.dornetro.goldenplayer.localmedia.utils.MediaConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * PlaylistDetailFragment
 * 
 * This fragment:
 * - Displays the contents of a single playlist
 * - Manages playlist items (reorder, delete)
 * - Handles playlist playback
 * - Adds/removes media items
 */
public class PlaylistDetailFragment extends Fragment {
    
    /**
     * Bundle keys used by both newInstance, which writes them, and onCreate, which reads them, so
     * both sides must use the same strings.
     */
    private static final String ARG_PLAYLIST_ID = "playlist_id";
    private static final String ARG_PLAYLIST_NAME = "playlist_name";
    
    // UI Components
    private RecyclerView playlistItemsRecycler;
    private View emptyStatePlaylist;
    private View loadingOverlay;
    private FloatingActionButton fabAddMedia;
    private MaterialButton btnPlayAll;
    private MaterialButton btnClearPlaylist;
    
    // Components
    private PlaylistViewModel viewModel;
    /**
     * Built in setupRecyclerView, which must run before observeViewModel, because
     * updatePlaylistItems calls submitList on it.
     */
    private PlaylistItemAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    
    // State
    private long playlistId;
    private String playlistName;
    /**
     * Stays null until the playlist LiveData emits a non-null playlist; until then
     * showAddMediaDialog shows a toast instead of opening.
     */
    private String mediaType;
    /**
     * Private copy of the latest emitted list. onMove swaps entries in it during a drag, and
     * clearView reads its order to work out new positions; each new emission replaces it
     * wholesale.
     */
    private List<PlaylistWithMedia> currentItems = new ArrayList<>();
    
    /**
     * Factory method to create PlaylistDetailFragment
     */
    public static PlaylistDetailFragment newInstance(long playlistId, String playlistName) {
        // Values go into the arguments Bundle rather than fields because the framework restores a
        // fragment's arguments when it recreates the fragment.
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PLAYLIST_ID, playlistId);
        args.putString(ARG_PLAYLIST_NAME, playlistName);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Extract arguments
        if (getArguments() != null) {
            // A missing id key yields 0 and a missing name yields null; with no arguments at all,
            // both fields keep those same defaults.
            playlistId = getArguments().getLong(ARG_PLAYLIST_ID);
            playlistName = getArguments().getString(ARG_PLAYLIST_NAME);
        }
        
        // Initialize ViewModel
        viewModel = new ViewModelProvider(this).get(PlaylistViewModel.class);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                            @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlist_detail, container, false);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The steps below run in order: views are bound first because every later setup step
        // dereferences them, and observers are attached last so the first emission finds the
        // adapter and views ready.
        super.onViewCreated(view, savedInstanceState);
        
        // Set title
        if (getActivity() != null) {
            // playlistName may be null when the argument was missing, in which case the title is
            // set from null.
            getActivity().setTitle(playlistName);
        }
        
        // Initialize UI components
        initViews(view);
        
        // Setup RecyclerView
        setupRecyclerView();
        
        // Setup button listeners
        setupButtons();
        
        // Setup FAB for adding media
        setupFab();
        
        // Observe ViewModel data
        observeViewModel();
    }
    
    /**
     * Initialize UI component references
     */
    private void initViews(View view) {
        playlistItemsRecycler = view.findViewById(R.id.playlist_items_recycler);
        emptyStatePlaylist = view.findViewById(R.id.empty_state_playlist);
        loadingOverlay = view.findViewById(R.id.loading_overlay);
        fabAddMedia = view.findViewById(R.id.fab_add_media);
        btnPlayAll = view.findViewById(R.id.btn_play_all);
        btnClearPlaylist = view.findViewById(R.id.btn_clear_playlist);
    }
    
    /**
     * Setup RecyclerView with adapter and gesture support
     */
    private void setupRecyclerView() {
        // Row callbacks route a tap to playback, the remove button to a confirmation dialog, and a
        // touch on the drag handle into a manual drag.
        adapter = new PlaylistItemAdapter(new PlaylistItemAdapter.OnPlaylistItemListener() {
            @Override
            public void onItemClick(PlaylistWithMedia item) {
                playMedia(item);
            }
            
            @Override
            public void onRemoveClick(PlaylistWithMedia item) {
                showRemoveConfirmation(item);
            }
            
            @Override
            public void onDragHandleTouch(PlaylistItemAdapter.PlaylistItemViewHolder viewHolder) {
                // itemTouchHelper is assigned only at the end of this method, after this listener
                // is built; it is read when a handle is touched, and by then it has been set.
                itemTouchHelper.startDrag(viewHolder);
            }
        });
        
        playlistItemsRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        playlistItemsRecycler.setAdapter(adapter);
        
        // Setup drag-and-drop reordering
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN,
            0
        ) {
            // Drag is allowed only up and down; the swipe flags passed to the callback are 0, so
            // onSwiped is never reached. Each call moves the row one step, so a long drag arrives
            // as a series of calls.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                 @NonNull RecyclerView.ViewHolder viewHolder,
                                 @NonNull RecyclerView.ViewHolder target) {
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                
                // Only the local list and the adapter change here; nothing is written to the
                // database until clearView. Example: dragging the row at 0 past the row at 1 swaps
                // entries 0 and 1 and animates the move.
                Collections.swap(currentItems, fromPos, toPos);
                adapter.notifyItemMoved(fromPos, toPos);
                return true;
            }
            
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Not used - swipe disabled
            }
            
            @Override
            public void clearView(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
                // ItemTouchHelper calls clearView once the user releases the row, so positions are
                // saved once per drag instead of once per step.
                super.clearView(recyclerView, viewHolder);
                
                // Update positions in database
                for (int i = 0; i < currentItems.size(); i++) {
                    PlaylistWithMedia item = currentItems.get(i);
                    // Only entries whose stored position differs from their new index are sent.
                    // Example: dragging A from 0 to 2 in [A,B,C] gives [B,C,A] with stored
                    // positions 1,2,0, so B is moved to 0, C to 1 and A to 2. Entries with a null
                    // playlistItem are skipped.
                    if (item.playlistItem != null && item.playlistItem.getPosition() != i) {
                        viewModel.moveItemInPlaylist(item.playlistItem.getId(), i);
                    }
                }
            }
        };
        
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(playlistItemsRecycler);
    }
    
    /**
     * Setup button click listeners
     */
    private void setupButtons() {
        btnPlayAll.setOnClickListener(v -> playAllItems());
        btnClearPlaylist.setOnClickListener(v -> showClearPlaylistConfirmation());
    }
    
    /**
     * Setup FAB for adding media to playlist
     */
    private void setupFab() {
        // Show FAB for adding media to playlist
        fabAddMedia.setOnClickListener(v -> showAddMediaDialog());
    }
    
    /**
     * Show dialog to add media to playlist
     */
    private void showAddMediaDialog() {
        // Guards the window before the playlist record has been observed, since the dialog needs
        // the media type to know what to offer.
        if (mediaType == null) {
            Toast.makeText(requireContext(), 
                "Loading playlist information...", 
                Toast.LENGTH_SHORT).show();
            return;
        }
        
        AddMediaToPlaylistDialog dialog = AddMediaToPlaylistDialog.newInstance(
            playlistId, mediaType
        );
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        dialog.show(getChildFragmentManager(), "AddMediaToPlaylistDialog");
    }
    
    /**
     * Observe ViewModel LiveData
     */
    private void observeViewModel() {
        // Get playlist info to extract media type
        viewModel.getPlaylistById(playlistId).observe(getViewLifecycleOwner(), playlist -> {
            // A null emission leaves the previously seen media type in place.
            if (playlist != null) {
                mediaType = playlist.getMediaType();
            }
        });
        
        // Observe playlist items
        viewModel.getPlaylistWithMedia(playlistId).observe(getViewLifecycleOwner(), items -> {
            // getViewLifecycleOwner stops these observers when the view is destroyed, so callbacks
            // never touch views that no longer exist.
            updatePlaylistItems(items);
        });
        
        // Observe loading state
        viewModel.getIsLoading().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading != null) {
                // A null loading value is ignored, leaving the overlay as it was.
                loadingOverlay.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        });
        
        // Observe success messages
        viewModel.getSuccessMessage().observe(getViewLifecycleOwner(), message -> {
            // Null or empty text is ignored. After the toast, clearMessages is called because
            // LiveData hands its latest value to each new observer, so an uncleared message would
            // show again when the view is recreated.
            if (message != null && !message.isEmpty()) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
                viewModel.clearMessages();
            }
        });
        
        // Observe error messages
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), message -> {
            if (message != null && !message.isEmpty()) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
                viewModel.clearMessages();
            }
        });
    }
    
    /**
     * Update UI with playlist items
     */
    private void updatePlaylistItems(List<PlaylistWithMedia> items) {
        // Copying keeps drag swaps off the list the LiveData delivered; a null emission is treated
        // as an empty playlist.
        currentItems = items != null ? new ArrayList<>(items) : new ArrayList<>();
        
        // In the empty case the adapter is not given the list; the recycler is hidden instead, and
        // both play and clear buttons are disabled so they cannot act on nothing.
        if (currentItems.isEmpty()) {
            playlistItemsRecycler.setVisibility(View.GONE);
            emptyStatePlaylist.setVisibility(View.VISIBLE);
            btnPlayAll.setEnabled(false);
            btnClearPlaylist.setEnabled(false);
        } else {
            adapter.submitList(currentItems);
            playlistItemsRecycler.setVisibility(View.VISIBLE);
            emptyStatePlaylist.setVisibility(View.GONE);
            btnPlayAll.setEnabled(true);
            btnClearPlaylist.setEnabled(true);
        }
    }
    
    /**
     * Play single media item
     */
    private void playMedia(PlaylistWithMedia item) {
        // Rows whose media entity is missing are ignored silently.
        if (item == null || item.media == null) {
            return;
        }
        
        RecentMediaEntity media = item.media;
        
        // Only an exact "VIDEO" match takes the video path; any other type, including null, is
        // played as audio.
        if ("VIDEO".equals(media.getMediaType())) {
            videoContent videoContent = MediaConverter.toVideoContent(media);
            com.dornetro.goldenplayer.busEvent.SendVideoEvent event = 
                new com.dornetro.goldenplayer.busEvent.SendVideoEvent(videoContent);
            EventBus.getDefault().post(event);
        } else {
            // A single audio item is sent through the playlist event as a one-element list
            // starting at index 0.
            audioContent audioContent = MediaConverter.toAudioContent(media);
            com.dornetro.goldenplayer.busEvent.SendAudioPlayListEvent event = 
                new com.dornetro.goldenplayer.busEvent.SendAudioPlayListEvent(
                    Collections.singletonList(audioContent),
                    com.dornetro.goldenplayer.general.MediaType.AUDIO,
                    0
                );
            EventBus.getDefault().post(event);
        }
    }
    
    /**
     * Play all items in playlist
     */
    private void playAllItems() {
        if (currentItems.isEmpty()) {
            Toast.makeText(requireContext(), 
                R.string.no_media_files_to_play, 
                Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Determine media type from first item
        RecentMediaEntity firstMedia = currentItems.get(0).media;
        // The first item alone decides whether the whole playlist is sent as video or audio; if
        // its media is missing, the toast is shown even when later items exist.
        if (firstMedia == null) {
            Toast.makeText(requireContext(), 
                R.string.no_media_files_to_play, 
                Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Items with missing media are skipped. Example: [video X, missing, video Y] yields a
        // two-item list, playback starts at index 0, and the toast reports 2.
        if ("VIDEO".equals(firstMedia.getMediaType())) {
            // Convert to video list
            ArrayList<videoContent> videoList = new ArrayList<>();
            for (PlaylistWithMedia item : currentItems) {
                if (item.media != null) {
                    videoList.add(MediaConverter.toVideoContent(item.media));
                }
            }
            
            if (!videoList.isEmpty()) {
                // When the name argument was missing, "Playlist" is used as the list title.
                com.dornetro.goldenplayer.busEvent.PlayVideoListEvent event = 
                    new com.dornetro.goldenplayer.busEvent.PlayVideoListEvent(
                        videoList,
                        0,
                        playlistName != null ? playlistName : "Playlist"
                    );
                EventBus.getDefault().post(event);
                Toast.makeText(requireContext(), 
                    getString(R.string.playing_all_format, videoList.size()), 
                    Toast.LENGTH_SHORT).show();
            }
        } else {
            // Convert to audio list
            ArrayList<audioContent> audioList = new ArrayList<>();
            for (PlaylistWithMedia item : currentItems) {
                if (item.media != null) {
                    audioList.add(MediaConverter.toAudioContent(item.media));
                }
            }
            
            // If every item lacked media, nothing is posted and no toast appears.
            if (!audioList.isEmpty()) {
                com.dornetro.goldenplayer.busEvent.SendAudioPlayListEvent event = 
                    new com.dornetro.goldenplayer.busEvent.SendAudioPlayListEvent(
                        audioList,
                        com.dornetro.goldenplayer.general.MediaType.AUDIO,
                        0
                    );
                EventBus.getDefault().post(event);
                Toast.makeText(requireContext(), 
                    getString(R.string.playing_all_format, audioList.size()), 
                    Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Show confirmation dialog for removing an item
     */
    private void showRemoveConfirmation(PlaylistWithMedia item) {
        // Removal passes the playlistItem link rather than the media, so the same media in other
        // playlists is untouched by this call.
        if (item == null || item.media == null) return;
        
        new MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.remove_from_playlist)
            .setMessage(getString(R.string.confirm_remove_from_playlist, item.media.getDisplayName()))
            .setPositiveButton(R.string.remove, (dialog, which) -> 
                viewModel.removeMediaFromPlaylist(item.playlistItem))
            .setNegativeButton(R.string.cancel, null)
            .show();
    }
    
    /**
     * Show confirmation dialog for clearing entire playlist
     */
    private void showClearPlaylistConfirmation() {
        // Only the positive button clears the playlist; the cancel button has no listener and just
        // closes the dialog.
        new MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.clear_playlist)
            .setMessage(R.string.confirm_clear_playlist)
            .setPositiveButton(R.string.clear_all, (dialog, which) -> 
                viewModel.clearPlaylist(playlistId))
            .setNegativeButton(R.string.cancel, null)
            .show();
    }
}
