/*
 * Loads every audio album from the external audio content URI on one background thread and
 * publishes the list through a LiveData that the UI observes. Each call to postAudioAlbums queues
 * one load. The progress bar is shown and hidden by posting to the bar's own view, and a failed
 * query publishes an empty list rather than leaving the LiveData unset. onCleared stops the
 * executor when the ViewModel is discarded.
 */
package com.dornetro.goldenplayer.ui.audio.audioviewmodels;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornetro.goldenplayer.MediaFacer.AudioGet;
import com.dornetro.goldenplayer.MediaFacer.MediaFacer;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioAlbumContent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class AudioAlbumsViewModel extends ViewModel {
    /**
     * A single worker thread, so repeated calls to postAudioAlbums run one after another and never
     * overlap.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private MutableLiveData<ArrayList<audioAlbumContent>> AudioAlbums = new MutableLiveData<>();

    public MutableLiveData<ArrayList<audioAlbumContent>> getLiveData() {
        return AudioAlbums;
    }

    public void postAudioAlbums(Context context, ProgressBar progressBar) {


        executorService.execute(() -> {
            Timber.d("Starting to load audio albums");
            // The lambda runs off the main thread, so visibility changes go through post to reach
            // the view's thread.
            progressBar.post(() -> progressBar.setVisibility(View.VISIBLE));
            try {
                ArrayList<audioAlbumContent> albums = MediaFacer.withAudioContex(context).getAllAlbums(AudioGet.externalContentUri);
                Timber.d("Audio albums loaded: %d items", albums != null ? albums.size() : 0);
                // postValue is used because this runs on the worker thread; observers get the
                // value on the main thread, and a null result is passed through as is.
                AudioAlbums.postValue(albums);
            } catch (Exception e) {
                Timber.e(e, "Error loading audio albums");
                AudioAlbums.postValue(new ArrayList<>());
            } finally {
                // Runs whether the query returned or threw, so the bar is never left visible.
                progressBar.post(() -> progressBar.setVisibility(View.GONE));
            }
        });

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (executorService != null && !executorService.isShutdown()) {
            // shutdown lets an already queued load finish; any execute call made after this throws
            // RejectedExecutionException.
            executorService.shutdown();
        }
    }

}
