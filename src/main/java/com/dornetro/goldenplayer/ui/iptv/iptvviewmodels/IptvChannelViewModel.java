/*
 * Gives the UI IPTV channels from ObjectBox in two ways: a live query of all channels sorted by
 * title, built on first use, and a MutableLiveData list filled by searches. asynchSearchChannels
 * runs searches on one background thread, so they run one at a time in the order they were
 * submitted, and results arrive through postValue. The executor is shut down when the ViewModel is
 * cleared.
 */
package com.dornetro.goldenplayer.ui.iptv.iptvviewmodels;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel_;
import com.dornetro.goldenplayer.ui.iptv.data.ObjectBox;
import com.dornetro.goldenplayer.utils.DialogUtils;

import io.objectbox.Box;
import io.objectbox.android.ObjectBoxLiveData;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class IptvChannelViewModel extends ViewModel {
    private ObjectBoxLiveData<IptvChannel> iptvChannelObjectBoxLiveData;
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private MutableLiveData<List<IptvChannel>> listLiveData = new MutableLiveData<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown lets searches already queued finish but does not accept new ones.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    public void readAllChannels() {
    }

    public ObjectBoxLiveData<IptvChannel> getIptvChannelObjectBoxLiveData() {
        // Built once; every later call returns the same LiveData.
        if (iptvChannelObjectBoxLiveData == null) {
            Box<IptvChannel> box = ObjectBox.get().boxFor(IptvChannel.class);
            iptvChannelObjectBoxLiveData =
                    new ObjectBoxLiveData<>(box.query().order(IptvChannel_.title).build());
        }
        return iptvChannelObjectBoxLiveData;
    }

    public MutableLiveData<List<IptvChannel>> getListLiveData() {
        return listLiveData;
    }

    public void searchChannels(String query) {
        DialogUtils.showHideProgresBar(true);
        Box<IptvChannel> box = ObjectBox.get().boxFor(IptvChannel.class);
        List<IptvChannel> results = new ArrayList<>();
        Timber.d("Searching channels with query: '%s'", query);
        try {
            // Examples: a null or empty query returns all channels; ".m3u8" matches URLs
            // containing ".m3u8"; "news" matches titles containing it. Both matches ignore case,
            // and the leading dot stays in the search text.
            if (TextUtils.isEmpty(query)) {
                Timber.d("Empty query - returning all channels");
                results = box.getAll();
            } else if (query.startsWith(".")) {
                Timber.d("Searching by URL containing: '%s'", query);
                results = box.query()
                        .contains(IptvChannel_.url, query, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                        .build().find();
            } else {
                Timber.d("Searching by title containing: '%s'", query);
                results = box.query()
                        .contains(IptvChannel_.title, query, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                        .build()
                        .find();
            }
            Timber.d("Search completed - found %d channels", results.size());

        } catch (OutOfMemoryError | Exception e) {
            // When an error is caught, results still holds the list it had before the failing
            // step, usually the empty list, and that list is posted.
            Timber.e(e, "Error during channel search");
        }
        // postValue can be called from the worker thread; if several values are posted before the
        // main thread runs, observers receive only the last one.
        listLiveData.postValue(results);
        DialogUtils.showHideProgresBar(false);
    }

    public void asynchSearchChannels(String query) {
        executorService.execute(() -> searchChannels(query));
    }
}
