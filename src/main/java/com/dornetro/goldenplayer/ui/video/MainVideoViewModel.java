/*
 * Loads video folders or video lists through MediaFacer off the main thread and publishes them in
 * two LiveData fields that the UI observes. Both load methods queue work on one single-thread
 * executor, so loads run one at a time in call order. Each load shows the given ProgressBar before
 * the query and hides it afterwards. A failed query posts an empty list, and onCleared stops the
 * executor.
 */
package com.dornetro.goldenplayer.ui.video;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornetro.goldenplayer.MediaFacer.MediaFacer;
import com.dornetro.goldenplayer.MediaFacer.VideoGet;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoFolderContent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class MainVideoViewModel extends ViewModel {
    /**
     * A single worker thread, so a folder load and a video load never query at the same time.
     */
    private final ExecutorService executorService;

    private MutableLiveData<ArrayList<videoFolderContent>> folderList;
    private MutableLiveData<ArrayList<videoContent>> allVideos;

    public MainVideoViewModel() {
        executorService = Executors.newSingleThreadExecutor();
        folderList = new MutableLiveData<>();
        allVideos = new MutableLiveData<>();
    }

    public MutableLiveData<ArrayList<videoContent>> getAllVideos() {
        return allVideos;
    }

    public MutableLiveData<ArrayList<videoFolderContent>> getFolderList() {
        return folderList;
    }

    public void postFolderList(Context context, ProgressBar progressBar) {
        executorService.execute(() -> {
            Timber.d("Starting to load video folders");
            // View.post runs the visibility change on the UI thread, because this block runs on
            // the worker thread.
            progressBar.post(() -> progressBar.setVisibility(View.VISIBLE));

            try {
                ArrayList<videoFolderContent> videoFolders = new ArrayList<>();
                videoFolders.addAll(MediaFacer.withVideoContex(context).getVideoFolders(VideoGet.externalContentUri));
                Timber.d("Video folders loaded: %d items", videoFolders.size());
                // Uses postValue instead of setValue because this runs off the main thread;
                // observers receive the list on the main thread.
                folderList.postValue(videoFolders);
            } catch (Exception e) {
                Timber.e(e, "Error loading video folders");
                folderList.postValue(new ArrayList<>());
            } finally {
                progressBar.post(() -> progressBar.setVisibility(View.GONE));
            }
        });
    }

    public void postVideoContent(Context context,
                                 ProgressBar progressBar,
                                 videoFolderContent videoFolderContent) {
        executorService.execute(() -> {
            Timber.d("Starting to load video content, folder: %s",
                    videoFolderContent != null ? videoFolderContent.getFolderName() : "all");
            progressBar.post(() -> progressBar.setVisibility(View.VISIBLE));

            try {
                ArrayList<videoContent> contents;
                // A null folder asks for every video; otherwise the query is narrowed by the
                // folder's bucket id.
                if (videoFolderContent == null) {
                    contents = MediaFacer.withVideoContex(context)
                            .getAllVideoContent(VideoGet.externalContentUri);
                } else {
                    contents = MediaFacer.withVideoContex(context)
                            .getAllVideoContentByBucket_id(videoFolderContent.getBucket_id());
                }
                Timber.d("Video content loaded: %d items", contents != null ? contents.size() : 0);
                // contents may be null, as the log line allows, and is then posted unchanged.
                allVideos.postValue(contents);
            } catch (Exception e) {
                Timber.e(e, "Error loading video content");
                allVideos.postValue(new ArrayList<>());
            } finally {
                progressBar.post(() -> progressBar.setVisibility(View.GONE));
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (executorService != null && !executorService.isShutdown()) {
            // shutdown still runs loads that are already queued but refuses any new ones.
            executorService.shutdown();
        }
    }
}
