/*
 * Shows a dialog listing recent local media of one type, lets the user toggle items into a
 * selection, and on confirm passes the whole selection to the playlist view model for the given
 * playlist id. onCreate reads the arguments written by newInstance and resolves both view models
 * before onCreateDialog uses them. The list view model is scoped to the dialog itself. The
 * playlist view model comes from the parent fragment or, without one, the activity, so the add
 * goes to an instance shared with that host. The selection lives in a list field that the row
 * callback changes and the positive button reads.
 */
package com.dornetro.goldenplayer.localmedia.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;
import com.dornetro.goldenplayer.localmedia.ui.adapters.MediaSelectionAdapter;
import com.dornetro.goldenplayer.localmedia.ui.viewmodels.LocalMediaViewModel;
import com.dornetro.goldenplayer.localmedia.ui.viewmodels.PlaylistViewModel;

import java.util.ArrayList;
import java.util.List;

public class AddMediaToPlaylistDialog extends DialogFragment {
    private static final String ARG_PLAYLIST_ID = "playlist_id";
    private static final String ARG_MEDIA_TYPE = "media_type";
    
    private PlaylistViewModel playlistViewModel;
    private LocalMediaViewModel localMediaViewModel;
    private MediaSelectionAdapter adapter;
    private long playlistId;
    private String mediaType;
    /**
     * Items the user has ticked, in tap order; it starts empty and only the toggle in the adapter
     * callback changes it, so no two entries are equal.
     */
    private List<RecentMediaEntity> selectedMedia = new ArrayList<>();
    
    /**
     * The inputs go into the arguments bundle rather than fields so they survive the fragment
     * being recreated; a mediaType of exactly "VIDEO" selects videos, and any other value, null
     * included, selects audio.
     */
    public static AddMediaToPlaylistDialog newInstance(long playlistId, String mediaType) {
        AddMediaToPlaylistDialog dialog = new AddMediaToPlaylistDialog();
        Bundle args = new Bundle();
        args.putLong(ARG_PLAYLIST_ID, playlistId);
        args.putString(ARG_MEDIA_TYPE, mediaType);
        dialog.setArguments(args);
        return dialog;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments playlistId stays 0 and mediaType stays null, which later loads the
        // audio list.
        if (getArguments() != null) {
            playlistId = getArguments().getLong(ARG_PLAYLIST_ID);
            mediaType = getArguments().getString(ARG_MEDIA_TYPE);
        }
        localMediaViewModel = new ViewModelProvider(this)
                .get(LocalMediaViewModel.class);
        // Use parent fragment for viewModelProvider
        if (getParentFragment() != null) {
            playlistViewModel = new ViewModelProvider(getParentFragment())
                    .get(PlaylistViewModel.class);
        } else {
            // Fallback to activity scope if no parent fragment
            playlistViewModel = new ViewModelProvider(requireActivity())
                    .get(PlaylistViewModel.class);
        }
    }
    
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_add_media_to_playlist, null);
        
        RecyclerView recyclerView = dialogView.findViewById(R.id.media_recycler);
        View emptyView = dialogView.findViewById(R.id.empty_state);
        
        // Setup RecyclerView
        adapter = new MediaSelectionAdapter(media -> {
            // contains and remove go by equals, so a second tap on an equal item takes it back
            // out; the adapter is then handed the list so it can redraw the checked rows.
            boolean isSelected = selectedMedia.contains(media);
            
            if (isSelected) {
                selectedMedia.remove(media);
            } else {
                selectedMedia.add(media);
            }
            
            adapter.setSelectedMedia(selectedMedia);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        
        // Load media based on type
        LiveData<List<RecentMediaEntity>> mediaLiveData;
        if ("VIDEO".equals(mediaType)) {
            mediaLiveData = localMediaViewModel.getRecentVideoList();
        } else {
            mediaLiveData = localMediaViewModel.getRecentAudioList();
        }
        
        // The fragment is the lifecycle owner, so updates stop when it is destroyed; a null or
        // empty result hides the list and shows the empty view without clearing what the adapter
        // held before.
        mediaLiveData.observe(this, mediaList -> {
            if (mediaList != null && !mediaList.isEmpty()) {
                adapter.submitList(mediaList);
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.add_to_playlist)
                .setView(dialogView)
                .setPositiveButton(R.string.add_to_playlist, (dialog, which) -> {
                    // Only a non-empty selection is sent; an empty one shows a toast, and because
                    // this is a plain builder button the dialog closes either way.
                    if (!selectedMedia.isEmpty()) {
                        // Add all selected media
                        playlistViewModel.addMultipleMediaToPlaylist(playlistId, selectedMedia);
                    } else {
                        Toast.makeText(requireContext(), "Please select at least one media file", 
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
