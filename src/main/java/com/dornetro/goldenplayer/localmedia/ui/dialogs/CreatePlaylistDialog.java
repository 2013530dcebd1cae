/*
 * Creates a new playlist or edits an existing one through a single name-and-description form,
 * choosing the mode by whether a playlist id was passed in. newInstance packs the media type and,
 * for an edit, the playlist's id, name and description into arguments. onCreate unpacks them and
 * gets the playlist view model from the parent fragment or, failing that, the activity.
 * onCreateDialog builds the form and takes over the positive button once the dialog is shown, so
 * an empty name keeps the dialog open with an error. A valid submit trims both fields and either
 * creates a playlist or loads the stored row, changes it and saves it back.
 */
package com.dornetro.goldenplayer.localmedia.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistEntity;
import com.dornetro.goldenplayer.localmedia.ui.viewmodels.PlaylistViewModel;

public class CreatePlaylistDialog extends DialogFragment {
    private static final String ARG_MEDIA_TYPE = "media_type";
    private static final String ARG_PLAYLIST_ID = "playlist_id";
    private static final String ARG_PLAYLIST_NAME = "playlist_name";
    private static final String ARG_PLAYLIST_DESCRIPTION = "playlist_description";
    private PlaylistViewModel viewModel;
    private TextInputLayout nameInputLayout;
    private TextInputEditText nameEditText;
    private TextInputLayout descriptionInputLayout;
    private TextInputEditText descriptionEditText;
    private String mediaType;
    /**
     * Boxed so that null marks create mode; it is set only when the arguments contain an id.
     */
    private Long playlistId;
    private String existingName;
    private String existingDescription;

    /**
     * A null playlist gives a create dialog; otherwise its current id, name and description are
     * stored so the form opens prefilled.
     */
    public static CreatePlaylistDialog newInstance(String mediaType, PlaylistEntity playlist) {
        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MEDIA_TYPE, mediaType);
        if (playlist != null) {
            args.putLong(ARG_PLAYLIST_ID, playlist.getId());
            args.putString(ARG_PLAYLIST_NAME, playlist.getName());
            args.putString(ARG_PLAYLIST_DESCRIPTION, playlist.getDescription());
        }
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mediaType = getArguments().getString(ARG_MEDIA_TYPE);
            // containsKey is checked because getLong returns 0 for a missing key, which would
            // otherwise make a create look like an edit of playlist 0.
            if (getArguments().containsKey(ARG_PLAYLIST_ID)) {
                playlistId = getArguments().getLong(ARG_PLAYLIST_ID);
                existingName = getArguments().getString(ARG_PLAYLIST_NAME);
                existingDescription = getArguments().getString(ARG_PLAYLIST_DESCRIPTION);
            }
        }
        
        // Use parent fragment for viewModelProvider
        if (getParentFragment() != null) {
            viewModel = new ViewModelProvider(getParentFragment()).get(PlaylistViewModel.class);
        } else {
            viewModel = new ViewModelProvider(requireActivity()).get(PlaylistViewModel.class);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View dialogView = inflater.inflate(R.layout.dialog_create_playlist, null, false);

        nameInputLayout = dialogView.findViewById(R.id.name_input_layout);
        nameEditText = dialogView.findViewById(R.id.name_edit_text);
        descriptionInputLayout = dialogView.findViewById(R.id.description_input_layout);
        descriptionEditText = dialogView.findViewById(R.id.description_edit_text);

        boolean isEdit = playlistId != null;
        if (isEdit) {
            nameEditText.setText(existingName);
            descriptionEditText.setText(existingDescription);
        }

        // The positive button gets a null listener here because a listener set through the builder
        // closes the dialog on every click, before validation could keep it open.
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle(isEdit ? R.string.edit_playlist : R.string.create_playlist)
                .setView(dialogView)
                .setPositiveButton(isEdit ? R.string.save : R.string.create, null)
                .setNegativeButton(R.string.cancel, (dlg, which) -> dismiss())
                .create();

        // The positive button exists only once the dialog is shown, so its own click listener is
        // installed in the show callback; android.R.id.button1 is the platform id of the positive
        // button.
        dialog.setOnShowListener(dlg -> {
            dialog.findViewById(android.R.id.button1).setOnClickListener(v -> {
                if (validateInput()) {
                    String name = nameEditText.getText().toString().trim();
                    String description = descriptionEditText.getText().toString().trim();

                    if (isEdit) {
                        updatePlaylist(name, description);
                    } else {
                        createPlaylist(name, description);
                    }
                    // Reached only after validation passes; in edit mode the dialog closes before
                    // the asynchronous lookup in updatePlaylist has answered.
                    dismiss();
                }
            });
        });

        return dialog;
    }

    /**
     * The name is trimmed before the check, so a name made only of spaces counts as empty;
     * clearing the error on success removes a message left over from an earlier failed try.
     */
    private boolean validateInput() {
        String playlistName = nameEditText.getText().toString().trim();
        if (playlistName.isEmpty()) {
            nameInputLayout.setError(getString(R.string.playlist_name_required));
            return false;
        }
        nameInputLayout.setError(null);
        return true;
    }

    private void createPlaylist(String name, String description) {
        if (viewModel != null) {
            viewModel.createPlaylist(name, description, mediaType);
        } else {
            Toast.makeText(requireContext(), "Error: ViewModel not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void updatePlaylist(String name, String description) {
        if (viewModel != null && playlistId != null) {
            // The stored row is fetched and changed rather than a new entity built, so
            // updatePlaylist receives its other fields as they were.
            LiveData<PlaylistEntity> playlistLiveData = viewModel.getPlaylistById(playlistId);
            // An anonymous class is used instead of a lambda so that `this` is the observer itself
            // and it can be removed. Observed forever: the dialog is dismissed right below, and an
            // observer tied to its lifecycle misses the row when the query answers after that.
            playlistLiveData.observeForever(new Observer<PlaylistEntity>() {
                @Override
                public void onChanged(PlaylistEntity playlist) {
                    // A null emission leaves the observer attached to wait for a later row; the
                    // first non-null row is updated once and the observer then removes itself.
                    if (playlist != null) {
                        playlist.setName(name);
                        playlist.setDescription(description);
                        viewModel.updatePlaylist(playlist);
                        playlistLiveData.removeObserver(this);
                    }
                }
            });
        } else {
            Toast.makeText(requireContext(), "Error: ViewModel not available", Toast.LENGTH_SHORT).show();
        }
    }
}
