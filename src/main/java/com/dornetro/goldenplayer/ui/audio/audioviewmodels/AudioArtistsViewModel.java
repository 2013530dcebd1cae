/*
 * Loads all audio artists in two queries on one background thread and publishes the result through
 * a LiveData. The first query collects artist ids from the external audio content URI, and the
 * second builds the artist entries from those ids. The progress bar is toggled by posting to its
 * view. If either query throws, an empty list is published instead. onCleared shuts the executor
 * down when the ViewModel is discarded.
 */
package com.dornetro.goldenplayer.ui.audio.audioviewmodels;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornetro.goldenplayer.MediaFacer.AudioGet;
import com.dornetro.goldenplayer.MediaFacer.MediaFacer;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioArtistContent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class AudioArtistsViewModel extends ViewModel {
    /**
     * One worker thread, so a second postAudioArtists call waits for the first to finish.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private MutableLiveData<ArrayList<audioArtistContent>> listLiveData = new MutableLiveData<>();

    public MutableLiveData<ArrayList<audioArtistContent>> getListLiveData() {
        return listLiveData;
    }

    public void postAudioArtists(Context context, ProgressBar progressBar) {

        executorService.execute(() -> {
            Timber.d("Starting to load audio artists");
            progressBar.post(() -> progressBar.setVisibility(View.VISIBLE));
            try {
                ArrayList<String> artistIds = MediaFacer.withAudioContex(context).getAllArtistIds(AudioGet.externalContentUri);
                // The id list from the previous query is the input here, so the two calls must
                // stay in this order.
                ArrayList<audioArtistContent> artists = MediaFacer.withAudioContex(context).getAllArtists(artistIds, AudioGet.externalContentUri);
                Timber.d("Audio artists loaded: %d items", artists != null ? artists.size() : 0);
                // A null artist list is posted unchanged; the log line above counts it as 0 items.
                listLiveData.postValue(artists);
            } catch (Exception e) {
                Timber.e(e, "Error loading audio artists");
                // Reached when either query throws, so observers still get a value and can leave
                // the loading state.
                listLiveData.postValue(new ArrayList<>());
            } finally {
                // Posted from finally so the bar is hidden on both success and failure.
                progressBar.post(() -> progressBar.setVisibility(View.GONE));
            }
        });

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

}
