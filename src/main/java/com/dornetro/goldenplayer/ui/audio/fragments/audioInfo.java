/*
 * Fills a title-less dialog with one audio entry's file name, path, formatted size, added and
 * modified dates, and artwork. onViewCreated reads the entry from the field when setAudio has set
 * it. When the field is null, it decodes the string that setAudio stored under the "audio"
 * argument key.
 */
package com.dornetro.goldenplayer.ui.audio.fragments;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dornetro.goldenplayer.MediaFacer.mediaDataCalculator;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.utils.AudioUtil;

/**
 * Dialog listing one audio file's details. setAudio must be called before the dialog is shown; it
 * also keeps the audio in the arguments, from which a dialog the system rebuilds reads it back.
 */
public class audioInfo extends DialogFragment {
    private audioContent audio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, so it happens
        // here, before the layout is returned. getDialog() is non-null only when the fragment is
        // shown as a dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.content_info, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were ever set, that is,
        // when setAudio was never called.
        if (audio == null) audio = AudioUtil.getAudioFromGson(requireArguments().getString("audio"));
        TextView filename = view.findViewById(R.id.filename);
        TextView fullpath = view.findViewById(R.id.fullpath);
        TextView size = view.findViewById(R.id.size);
        TextView date_added = view.findViewById(R.id.date_added);
        TextView last_modified = view.findViewById(R.id.last_modified);
        ImageView pic = view.findViewById(R.id.pic);
        filename.setText(audio.getName());
        fullpath.setText(audio.getFilePath());
        size.setText(mediaDataCalculator.convertBytes(audio.getMusicSize()));
        // The stored timestamps are treated as seconds and multiplied into milliseconds for
        // DateUtils. The L suffix keeps the product in long arithmetic: 1,600,000,000 s becomes
        // 1,600,000,000,000 ms, which is far beyond the int range.
        String date_added_format = DateUtils.formatDateTime(getContext(), audio.getDate_added() * 1000L, DateUtils.FORMAT_SHOW_YEAR);
        String last_modified_format = DateUtils.formatDateTime(getContext(), audio.getDate_modified() * 1000L, DateUtils.FORMAT_SHOW_YEAR);
        date_added.setText(date_added_format);
        last_modified.setText(last_modified_format);

        // Glide ties the request to the activity's lifecycle. The placeholder shows while the art
        // loads, and centerCrop fills the square of the view.
        Glide.with(getActivity()).load(audio.getArt_uri()).apply(new RequestOptions().placeholder(R.drawable.music_placeholder).centerCrop()).into(pic);

    }

    public void setAudio(audioContent audio) {
        this.audio = audio;
        Bundle args = new Bundle();
        // The key "audio" must match the key read back in onViewCreated.
        args.putString("audio", AudioUtil.geStringfromAudio(audio));
        setArguments(args);
    }
}
