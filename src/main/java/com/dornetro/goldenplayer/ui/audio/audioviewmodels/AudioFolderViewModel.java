/*
 * Loads all audio folders on one background thread and publishes them through a LiveData for the
 * UI. Unlike the other audio loaders, the folder query takes no content URI argument. The progress
 * bar is shown before the query and hidden in a finally block. On failure an empty list is
 * published. The executor is shut down when the ViewModel is cleared.
 */
package com.dornetro.goldenplayer.ui.audio.audioviewmodels;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornetro.goldenplayer.MediaFacer.MediaFacer;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioFolderContent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class AudioFolderViewModel extends ViewModel {
/**
 * One worker thread, so folder loads never run concurrently.
 */
private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private MutableLiveData<ArrayList<audioFolderContent>> liveData = new MutableLiveData<>();

    public MutableLiveData<ArrayList<audioFolderContent>> getLiveData() {
        return liveData;
    }

    public void postAudioFolders(Context context, ProgressBar progressBar) {

        executorService.execute(()-> {
            Timber.d("Starting to load audio folders");
            // Posted to the bar's view because this code runs on the worker thread.
            progressBar.post(()->progressBar.setVisibility(View.VISIBLE));
            try {
                ArrayList<audioFolderContent> folders = MediaFacer.withAudioContex(context).getAllAudioFolderContent();
                Timber.d("Audio folders loaded: %d items", folders != null ? folders.size() : 0);
                // postValue delivers to observers on the main thread; a null list passes through
                // unchanged.
                liveData.postValue(folders);
            } catch (Exception e) {
                Timber.e(e, "Error loading audio folders");
                // An exception still produces a value, an empty list, so observers are not left
                // waiting.
                liveData.postValue(new ArrayList<>());
            } finally {
                progressBar.post(()->progressBar.setVisibility(View.GONE));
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
