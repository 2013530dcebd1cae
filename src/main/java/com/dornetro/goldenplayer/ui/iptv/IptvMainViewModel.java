/*
 * Holds IPTV channel-group data for the UI and loads it in the background. getData lazily creates
 * a LiveData fed by an ObjectBox query subscription ordered by group title, and
 * getObjectBoxLiveData lazily builds an ObjectBoxLiveData over the same ordered query.
 * fetchIptvChannelListGroup runs on one worker thread: with an empty url it reads the stored
 * groups, otherwise it downloads from the url, stores the result through Repository and reads the
 * groups back. onCleared cancels the subscription and shuts down the executor.
 */
package com.dornetro.goldenplayer.ui.iptv;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornetro.goldenplayer.ui.iptv.data.IptvChannelListGroup;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannelListGroup_;
import com.dornetro.goldenplayer.ui.iptv.data.ObjectBox;
import com.dornetro.goldenplayer.ui.iptv.data.Repository;

import io.objectbox.Box;
import io.objectbox.android.ObjectBoxLiveData;
import io.objectbox.reactive.DataSubscription;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class IptvMainViewModel extends ViewModel {

    /**
     * Single thread, so fetch requests run one at a time in the order they were submitted.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private MutableLiveData<List<IptvChannelListGroup>> mdata;
    private DataSubscription subscription;

    /**
     * The LiveData and its subscription are created on the first call only; later calls return the
     * same object, so the query is subscribed once per ViewModel.
     */
    public MutableLiveData<List<IptvChannelListGroup>> getData() {
        if (mdata == null) {
            mdata = new MutableLiveData<>();


            subscription = ObjectBox.get().boxFor(IptvChannelListGroup.class)
                    .query().order(IptvChannelListGroup_.groupTitle)
                    .build().subscribe()
                    .observer(iptvChannelListGroups -> {

                        // ObjectBox delivers query results on a background thread by default, so
                        // postValue is needed; if several results arrive before the main thread
                        // runs, observers only get the last one.
                        mdata.postValue(iptvChannelListGroups);

                        Log.e("IptvMainViewModel", "data size:" + iptvChannelListGroups.size());
                    });
        }


        return mdata;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Null when getData was never called; cancelling stops the observer from posting after the
        // ViewModel is gone.
        if (subscription != null)
            subscription.cancel();

        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    private ObjectBoxLiveData<IptvChannelListGroup> objectBoxLiveData;

    /**
     * Lazily built like getData; ObjectBoxLiveData only runs its query while it has active
     * observers.
     */
    public ObjectBoxLiveData<IptvChannelListGroup> getObjectBoxLiveData() {
        if (objectBoxLiveData == null) {


            Box<IptvChannelListGroup> iptvChannelListGroupBox = ObjectBox.get()
                    .boxFor(IptvChannelListGroup.class);
            objectBoxLiveData = new ObjectBoxLiveData<>(iptvChannelListGroupBox.query()
                    .order(IptvChannelListGroup_.groupTitle).build());
        }
        return objectBoxLiveData;
    }

    public void fetchIptvChannelListGroup(Context context,
                                          ProgressBar progressBar,
                                          String url) {

        executorService.execute(() -> {

            Timber.d("Starting to fetch IPTV channel list, url: %s",
                    TextUtils.isEmpty(url) ? "from cache" : url
                    );

            // The progress bar is changed through post because this code runs on the worker
            // thread, not the UI thread.
            progressBar.post(() -> progressBar.setVisibility(View.VISIBLE));

            try {
                // A null or empty url means read from the local store only.
                if (TextUtils.isEmpty(url)) {

                    List<IptvChannelListGroup> groupList =
                            Repository.getChannelFromBoxStore();

                    // The null-safe count is only for the log line; the list is neither returned
                    // nor posted from here.
                    int count = groupList != null ? groupList.size() : 0;
                    Timber.d("Loaded from cache: %d channel groups", count);

                } else {
                    List<IptvChannelListGroup> iptvChannelListGroups =
                            Repository.geChannelFromUrl(url, false);

                    // put into objectBox
                    Repository.putIptvChannelListGroup(iptvChannelListGroups, false);

                    List<IptvChannelListGroup> groupList =
                            Repository.getChannelFromBoxStore();

                    int count = groupList != null ? groupList.size() : 0;
                    Timber.d("Fetched from URL and saved: %d channel groups", count);
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed; the finally block still hides the progress
                // bar.
                Timber.e(e, "Error fetching IPTV channel list");
            } finally {
                progressBar.post(() -> progressBar.setVisibility(View.GONE));
            }
        });
    }


}
