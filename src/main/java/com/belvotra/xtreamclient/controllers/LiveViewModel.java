/*
 * Gives the UI the stored live streams in two shapes: grouped by category id, subscribed from the
 * constructor, and as a plain list, subscribed only when getData is first called. Both read the
 * same box and are posted again on every database change. The current category and stream are
 * plain UI selections set from the main thread.
 */
package com.belvotra.xtreamclient.controllers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimaps;
import com.belvotra.xtreamclient.entities.common.Category;
import com.belvotra.xtreamclient.entities.live.LiveStream;
import com.belvotra.xtreamclient.repository.Repo;

import io.objectbox.reactive.DataSubscription;

import java.util.Collection;
import java.util.List;

public class LiveViewModel extends CommonController {

    /**
     * Filled only after getData has run once.
     */
    private final MutableLiveData<List<LiveStream>> data = new MutableLiveData<>();
    private final MutableLiveData<ImmutableMap<String,Collection<LiveStream>>> listMultimap = new MutableLiveData<>();
    private final MutableLiveData<Category> currentCategory = new MutableLiveData<>();
    private final MutableLiveData<LiveStream> currentStream = new MutableLiveData<>();
    private DataSubscription dataSubscription;

    private MutableLiveData<ImmutableMap<String,Collection<LiveStream>>> getListMultimap() {
        return listMultimap;
    }

    public LiveViewModel() {
        ObserveLiveStreamByCategory();
    }

    /**
     * Groups by category id string. Streams with the same id stay in list order, and a null id
     * makes Multimaps.index throw.
     */
    private ImmutableMap<String,Collection<LiveStream>> transformdata(List<LiveStream> liveStreams) {
        return Multimaps.index(liveStreams,LiveStream::getCategoryId).asMap();
    }

    /**
     * Each call opens another subscription feeding listMultimap, so calling it again after the
     * constructor sends each update more than once.
     */
    public void ObserveLiveStreamByCategory() {
        Repo.liveStreamBox.query().build().subscribe(subscriptionsList)
                .transform(this::transformdata)
                .observer(listMultimap::postValue);

    }

    public LiveData<List<LiveStream>> getData() {

        // The first call opens the query subscription, kept in subscriptionsList so it ends with
        // the view model; later calls return the same data.
        if (dataSubscription == null) {
            dataSubscription = Repo.liveStreamBox
                    .query()
                    .build()
                    .subscribe(subscriptionsList)
                    .observer(data::postValue);
        }

        return data;
    }

    public LiveData<Category> getCurrentCategory() {
        return currentCategory;
    }

    /**
     * setValue must be called on the main thread; observers see the new value at once.
     */
    public void setCurrentCategory(Category category) {
        this.currentCategory.setValue(category);
    }

    public LiveData<LiveStream> getCurrentStream() {
        return currentStream;
    }

    public void setCurrentStream(LiveStream liveStream) {
        this.currentStream.setValue(liveStream);
    }

}
