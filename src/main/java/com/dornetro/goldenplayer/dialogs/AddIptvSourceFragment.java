/*
 * Shows a Material alert dialog built around an inflated two-field form. When OK is pressed, the
 * fields become an IptvSource handed to RepositoryIptvSource.putIptvSource. The two edit fields
 * are captured in onCreateDialog and read only in addSource, so addSource depends on the dialog
 * having been created. Cancel only cancels the dialog; nothing is written.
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
import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;
import com.dornetro.goldenplayer.ui.iptv.data.RepositoryIptvSource;

/**
 * Dialog that collects a name and a playlist URL (M3U, or Xtream get.php) and adds them as the
 * current IPTV source, which loads its channels.
 */
public class AddIptvSourceFragment extends DialogFragment {

    private TextInputEditText name;
    private TextInputEditText url;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(requireContext());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // The parent is null because the dialog supplies the container, so layout params set on
        // the XML root are not applied.
        View root = inflater.inflate(R.layout.fragment_add_iptv_source, null);

        builder.setView(root);
        builder.setTitle(R.string.add_iptv_source);
        name = root.findViewById(R.id.input_edit_iptv_source_name);
        url = root.findViewById(R.id.input_edit_iptv_source_url);
        // The dialog closes after either button click, so OK with an empty URL simply dismisses
        // without adding anything.
        builder.setPositiveButton("OK", (dialog, id) -> addSource());
        builder.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        // Focus starts on the URL because it is the one required field.
        url.requestFocusFromTouch();

        return builder.create();
    }

    /**
     * An empty URL adds nothing. A blank name falls back to the URL.
     */
    private void addSource() {
        String sourceUrl = url.getText().toString().trim();
        if (TextUtils.isEmpty(sourceUrl)) {
            return;
        }
        String sourceName = name.getText().toString().trim();
        IptvSource source = new IptvSource();
        source.setUrl(sourceUrl);
        // For example, a name of only spaces trims to empty, so the source takes its URL as its
        // name.
        source.setName(TextUtils.isEmpty(sourceName) ? sourceUrl : sourceName);
        // requireContext throws if the fragment is already detached when the click is handled.
        RepositoryIptvSource.putIptvSource(requireContext(), source);
    }
}
