/*
 * Loads every audio file entry from the external audio content URI on one background thread and
 * publishes the list through a LiveData. Callers get a read-only LiveData, so only this class can
 * change the value. Each postAudioContent call shows the progress bar, runs the query, posts the
 * result or an empty list on failure, and then hides the bar. The executor is shut down in
 * onCleared.
 */
package com.dornetro.goldenplayer.ui.audio.audioviewmodels;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornetro.goldenplayer.MediaFacer.AudioGet;
import com.dornetro.goldenplayer.MediaFacer.MediaFacer;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class AudioContentsViewModel extends ViewModel {
    /**
     * A single worker thread, so overlapping requests are run in the order they were submitted.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private MutableLiveData<ArrayList<audioContent>> audioContents = new MutableLiveData<>();

    /**
     * Exposed as LiveData rather than MutableLiveData, so observers cannot post values themselves.
     */
    public LiveData<ArrayList<audioContent>> getAudioContents() {
        return audioContents;
    }

    public void postAudioContent(Context context, ProgressBar progressBar) {


        executorService.execute(() -> {
            Timber.d("Starting to load audio content");
            progressBar.post(() -> progressBar.setVisibility(View.VISIBLE));
            try {
                ArrayList<audioContent> content = MediaFacer.withAudioContex(context).getAllAudioContent(AudioGet.externalContentUri);
                Timber.d("Audio content loaded: %d items", content != null ? content.size() : 0);
                // postValue is needed off the main thread; a null result is posted as is.
                audioContents.postValue(content);
            } catch (Exception e) {
                Timber.e(e, "Error loading audio content");
                // On any exception an empty list is posted, so an observer sees the load as
                // finished.
                audioContents.postValue(new ArrayList<>());
            } finally {
                progressBar.post(() -> progressBar.setVisibility(View.GONE));
            }
        });

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (executorService != null && !executorService.isShutdown()) {
            // Already queued work still runs after shutdown, but new submissions are rejected.
            executorService.shutdown();
        }
    }

}
