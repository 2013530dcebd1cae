/*
 * Dialog that shows one video's name, full path, formatted size, date added, last-modified date
 * and a thumbnail. `setVideo` has to be called before the dialog is shown, because onViewCreated
 * reads the stored video without a null check.
 */
package com.dornetro.goldenplayer.ui.video.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dornetro.goldenplayer.MediaFacer.mediaDataCalculator;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.R;

public class videoInfo extends DialogFragment {

    private videoContent video;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_info, container, false);
        // Requested in onCreateView, before the DialogFragment puts this view into the dialog
        // window, because a window feature can only be requested before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        TextView filename=view.findViewById(R.id.filename),fullpath=view.findViewById(R.id.fullpath);
        TextView size=view.findViewById(R.id.size),date_added=view.findViewById(R.id.date_added);
        TextView last_modified=view.findViewById(R.id.last_modified);
        ImageView imageView=view.findViewById(R.id.pic);


        filename.setText(video.getVideoName());
        fullpath.setText(video.getPath());
        size.setText(mediaDataCalculator.convertBytes(video.getVideoSize()));
        // The stored dates are multiplied by 1000 to get the milliseconds DateUtils expects. The
        // `L` suffix makes the product a long, so a value such as 1,600,000,000 seconds cannot
        // overflow int during the multiplication.
        String date_addedstring=DateUtils.formatDateTime(getContext(),video.getDate_added()*1000L,DateUtils.FORMAT_SHOW_YEAR);
        String last_modifiedstring=DateUtils.formatDateTime(getContext(),video.getDate_modified()*1000L,DateUtils.FORMAT_SHOW_YEAR);
        date_added.setText(date_addedstring);
        last_modified.setText(last_modifiedstring);

        // The thumbnail loads from the video's asset URI string, with a play icon as the
        // placeholder and center-cropping to fill the image view.
        Glide.with(getActivity())
                .load(Uri.parse(video.getAssetFileStringUri()))
                .apply(new RequestOptions()
                .placeholder(R.drawable.exo_controls_play)
                .centerCrop())
                .into(imageView);

    }

    /**
     * Must be called before the dialog's view is created; the field is not saved, so it is only as
     * lasting as this instance.
     */
    public void setVideo(videoContent video) {
        this.video = video;
    }
}
