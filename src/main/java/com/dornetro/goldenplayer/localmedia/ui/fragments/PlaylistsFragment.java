/*
 * Lists the saved playlists of one media type, chosen by a fragment argument, and lets the user
 * create, edit, delete and open them. The matching video or audio LiveData from the view model
 * flows into updatePlaylistList and then into the adapter. A tap on a row, or the play action in
 * its overflow menu, replaces the current container with PlaylistDetailFragment. The other menu
 * actions open the create/edit dialog or a confirmation dialog, and the view model reports results
 * through loading and message LiveData.
 */
package com.dornetro.goldenplayer.localmedia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistEntity;
import com.dornetro.goldenplayer.localmedia.ui.adapters.PlaylistAdapter;
import com.dornetro.goldenplayer.localmedia.ui.dialogs.CreatePlaylistDialog;
import com.dornetro.goldenplayer.localmedia.ui.viewmodels.PlaylistViewModel;

import java.util.List;

/**
 * PlaylistsFragment
 * 
 * This fragment:
 * - Displays all playlists (Video or Audio based on media type)
 * - Handles playlist creation, editing, and deletion
 * - Navigates to playlist detail view
 */
public class PlaylistsFragment extends Fragment {
    
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_MEDIA_TYPE = "media_type";
    
    // UI Components
    private RecyclerView playlistsRecycler;
    private View emptyStatePlaylists;
    private View loadingOverlay;
    private FloatingActionButton fabCreatePlaylist;
    
    // Components
    private PlaylistViewModel viewModel;
    private PlaylistAdapter adapter;
    
    // State
    private String mediaType;
    
    /**
     * Factory method to create PlaylistsFragment
     */
    public static PlaylistsFragment newInstance(String mediaType) {
        PlaylistsFragment fragment = new PlaylistsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MEDIA_TYPE, mediaType);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Extract media type from arguments
        if (getArguments() != null) {
            // The "VIDEO" default applies only when arguments exist but lack the key; with no
            // arguments at all mediaType stays null.
            mediaType = getArguments().getString(ARG_MEDIA_TYPE, "VIDEO");
        }
        
        // Initialize ViewModel
        viewModel = new ViewModelProvider(this).get(PlaylistViewModel.class);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                            @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlists, container, false);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views must be bound before the adapter, FAB and observers are set up, since each of
        // those steps uses them.
        super.onViewCreated(view, savedInstanceState);
        
        // Initialize UI components
        initViews(view);
        
        // Setup RecyclerView
        setupRecyclerView();
        
        // Setup FAB
        setupFab();
        
        // Observe ViewModel data
        observeViewModel();
    }
    
    /**
     * Initialize UI component references
     */
    private void initViews(View view) {
        playlistsRecycler = view.findViewById(R.id.playlists_recycler);
        emptyStatePlaylists = view.findViewById(R.id.empty_state_playlists);
        loadingOverlay = view.findViewById(R.id.loading_overlay);
        fabCreatePlaylist = view.findViewById(R.id.fab_create_playlist);
    }
    
    /**
     * Setup RecyclerView with adapter
     */
    private void setupRecyclerView() {
        // Row taps open the detail screen; the overflow button passes its own view as the anchor
        // for the popup menu.
        adapter = new PlaylistAdapter(new PlaylistAdapter.OnPlaylistClickListener() {
            @Override
            public void onPlaylistClick(PlaylistEntity playlist) {
                openPlaylistDetail(playlist);
            }
            
            @Override
            public void onMoreOptionsClick(PlaylistEntity playlist, View anchorView) {
                showPlaylistOptionsMenu(playlist, anchorView);
            }
        });
        
        playlistsRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        playlistsRecycler.setAdapter(adapter);
    }
    
    /**
     * Setup FAB for creating new playlist
     */
    private void setupFab() {
        fabCreatePlaylist.setOnClickListener(v -> showCreatePlaylistDialog());
    }
    
    /**
     * Observe ViewModel LiveData
     */
    private void observeViewModel() {
        // Observe playlists based on media type
        if ("VIDEO".equals(mediaType)) {
            // Only an exact "VIDEO" value selects video playlists; any other value, including
            // null, shows audio playlists.
            viewModel.getVideoPlaylists().observe(getViewLifecycleOwner(), this::updatePlaylistList);
        } else {
            viewModel.getAudioPlaylists().observe(getViewLifecycleOwner(), this::updatePlaylistList);
        }
        
        // Observe loading state
        viewModel.getIsLoading().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading != null) {
                // A null loading value is ignored, leaving the overlay unchanged.
                loadingOverlay.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        });
        
        // Observe success messages
        viewModel.getSuccessMessage().observe(getViewLifecycleOwner(), message -> {
            // Null or empty messages are skipped, and clearMessages is called after the toast so
            // LiveData's redelivery to a new observer does not repeat it.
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
     * Update UI with playlist list
     */
    private void updatePlaylistList(List<PlaylistEntity> playlists) {
        // A null list is handled like an empty one: the adapter is not updated, and the recycler
        // is hidden in favour of the empty-state view.
        if (playlists == null || playlists.isEmpty()) {
            playlistsRecycler.setVisibility(View.GONE);
            emptyStatePlaylists.setVisibility(View.VISIBLE);
        } else {
            adapter.submitList(playlists);
            playlistsRecycler.setVisibility(View.VISIBLE);
            emptyStatePlaylists.setVisibility(View.GONE);
        }
    }
    
    /**
     * Show dialog to create new playlist
     */
    private void showCreatePlaylistDialog() {
        // Passing null instead of a playlist makes this the create case; the edit action passes
        // the chosen playlist to the same dialog.
        CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(mediaType, null);
        dialog.show(getChildFragmentManager(), "CreatePlaylistDialog");
    }
    
    /**
     * Open playlist detail fragment
     */
    private void openPlaylistDetail(PlaylistEntity playlist) {
        // The detail fragment reads its id and name only from these arguments.
        PlaylistDetailFragment fragment = PlaylistDetailFragment.newInstance(
            playlist.getId(),
            playlist.getName()
        );
        
        // When nested, the transaction goes through the parent's child manager so the detail
        // replaces content inside the parent's container; addToBackStack lets the back button
        // return to this list.
        if (getParentFragment() != null) {
            // Navigate within the parent fragment's container
            getParentFragment().getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
        } else if (getActivity() != null) {
            // Otherwise navigate within the activity's container
            getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
        }
    }
    
    /**
     * Show options menu for playlist
     */
    private void showPlaylistOptionsMenu(PlaylistEntity playlist, View anchorView) {
        // Menu items come from menu_playlist_options, and each handled id below maps to one
        // helper.
        PopupMenu popup = new PopupMenu(requireContext(), anchorView);
        popup.inflate(R.menu.menu_playlist_options);
        
        popup.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            
            if (itemId == R.id.action_edit_playlist) {
                showEditPlaylistDialog(playlist);
                return true;
            } else if (itemId == R.id.action_delete_playlist) {
                showDeletePlaylistConfirmation(playlist);
                return true;
            } else if (itemId == R.id.action_play_playlist) {
                playPlaylist(playlist);
                return true;
            } else if (itemId == R.id.action_share_playlist) {
                sharePlaylist(playlist);
                return true;
            }
            
            // Returning false for unknown ids leaves the click unconsumed.
            return false;
        });
        
        popup.show();
    }
    
    /**
     * Show dialog to edit playlist
     */
    private void showEditPlaylistDialog(PlaylistEntity playlist) {
        // Reuses the create dialog with the existing playlist and a different tag.
        CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(mediaType, playlist);
        dialog.show(getChildFragmentManager(), "EditPlaylistDialog");
    }
    
    /**
     * Show confirmation dialog for deleting playlist
     */
    private void showDeletePlaylistConfirmation(PlaylistEntity playlist) {
        new MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.delete_playlist)
            .setMessage(R.string.confirm_delete_playlist)
            .setPositiveButton(R.string.delete, (dialog, which) -> {
                // Deletion runs only after the positive button; cancel just closes the dialog.
                viewModel.deletePlaylist(playlist);
            })
            .setNegativeButton(R.string.cancel, null)
            .show();
    }
    
    /**
     * Open the playlist so it can be played
     */
    private void playPlaylist(PlaylistEntity playlist) {
        // Open playlist detail which will allow playing
        openPlaylistDetail(playlist);
    }
    
    /**
     * Share playlist (not yet available, shows a notice)
     */
    private void sharePlaylist(PlaylistEntity playlist) {
        // Shows a notice with the playlist's name and item count; the OK button has no listener
        // and only closes the dialog.
        new MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.share_playlist)
            .setMessage("Export/share playlist feature coming soon!\n\n" +
                       "Playlist: " + playlist.getName() + "\n" +
                       "Items: " + playlist.getItemCount())
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }
}
