/*
 * Renames one element picked elsewhere. newInstance stores its id, current name and type code in
 * the fragment arguments. onCreateDialog shows the name in an editable field, and OK hands the
 * trimmed text with the id and type to Repository.Rename. Because the values live in the arguments
 * Bundle rather than in fields, a dialog that the framework recreates, as on rotation, gets the
 * same values back. Cancel changes nothing.
 */
package com.dornetro.goldenplayer.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.iptv.data.Repository;

/**
 * Dialog that renames an IPTV element through Repository.Rename. type is the IptvType code of the
 * element (1 channel, 2 favorite, 3 folder, 4 source).
 */
public class UpdateNameFragment extends DialogFragment {

    /**
     * Bundle keys, written in newInstance and read in onCreateDialog and rename; the three must
     * stay in step.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_NAME = "name";
    private static final String ARG_TYPE = "type";

    private TextInputEditText nameEdit;

    /**
     * Create the dialog through this method: a fragment built without arguments makes
     * requireArguments throw in onCreateDialog.
     */
    public static UpdateNameFragment newInstance(long id, String name, int type) {
        UpdateNameFragment fragment = new UpdateNameFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        args.putString(ARG_NAME, name);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(requireContext());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View root = inflater.inflate(R.layout.fragment_update_name, null);

        builder.setView(root);
        builder.setTitle(R.string.rename);
        nameEdit = root.findViewById(R.id.input_edit_new_name);
        // Prefills the current name so the user edits it instead of retyping it.
        nameEdit.setText(requireArguments().getString(ARG_NAME));
        builder.setPositiveButton("OK", (dialog, id) -> rename());
        builder.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

        return builder.create();
    }

    /**
     * A blank name keeps the old one. The store is written off the main thread.
     */
    private void rename() {
        // Trimming means that a name of only spaces counts as blank.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Bundle args = requireArguments();
        long id = args.getLong(ARG_ID);
        int type = args.getInt(ARG_TYPE);
        // No result or failure is reported back to the dialog, which has already closed by then.
        new Thread(() -> Repository.Rename(id, name, type)).start();
    }
}
