/*
 * Shows a dialog asking for a link URL and an optional name. On OK it turns them into a Link,
 * saves it remotely, keeps it in the local link store and announces it over EventBus.
 * onCreateDialog inflates the form and binds the two input fields that addLink later reads, so
 * addLink relies on onCreateDialog having run first.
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
import com.dornetro.goldenplayer.busEvent.LinkAddedEvent;
import com.dornetro.goldenplayer.firebase.FireStoreRep;
import com.dornetro.goldenplayer.ui.link.bean.Link;
import com.dornetro.goldenplayer.ui.link.bean.RepositoryLink;
import com.dornetro.goldenplayer.utils.GoldenUtils;

import org.greenrobot.eventbus.EventBus;

public class AddLinkFragment extends DialogFragment {

    private TextInputEditText url;
    private TextInputEditText name;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle
                                         savedInstanceState) {
        AlertDialog.Builder builder = new
                MaterialAlertDialogBuilder(getContext());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View root = inflater.inflate(R.layout.
                fragment_add_link, null);

        builder.setView(root);
        url = root.findViewById(R.id.input_edit_add_link_url);
        name = root.findViewById(R.id.input_edit_add_link_name);
        // Runs addLink from the button listener; by the AlertDialog default the dialog then
        // closes, whatever addLink did.
        builder.setPositiveButton("OK", (dialog, id) ->
                addLink());
        builder.setNegativeButton("Cancel", (dialog, id)
                -> getDialog().cancel());
        url.requestFocusFromTouch();

        return builder.create();
    }

    private void addLink() {
        String linkName = name.getText().toString();
        String linkUrl = url.getText().toString();
        // An empty URL turns OK into a no-op: nothing is saved or posted.
        if(TextUtils.isEmpty(linkUrl)){
            return;
        }
        // String.replace removes every occurrence of the url_tag resource text from the entry
        // before it is stored as the description.
        linkUrl = linkUrl.replace(getString(R.string.url_tag),"");
        Link link = new Link();
        link.setDescription(linkUrl);
        if(!TextUtils.isEmpty(linkName)){
            link.setTitle(linkName);
        }
        else{
            // A blank name falls back to the fixed title "URL".
            link.setTitle("URL");
        }
        // save
        FireStoreRep.storeLink(GoldenUtils.getMainActivity(), link);
        RepositoryLink.putLink(link);
        EventBus.getDefault().post(new LinkAddedEvent(link));
    }
}
