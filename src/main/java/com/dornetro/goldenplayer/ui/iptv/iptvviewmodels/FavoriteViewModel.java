/*
 * Builds one ObjectBox live query over every stored favourite channel, unsorted and unfiltered,
 * the first time it is asked for. Later calls return the same LiveData, so all observers share it.
 */
package com.dornetro.goldenplayer.ui.iptv.iptvviewmodels;

import androidx.lifecycle.ViewModel;

import com.dornetro.goldenplayer.ui.iptv.data.Favorite_IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.data.ObjectBox;

import io.objectbox.Box;
import io.objectbox.android.ObjectBoxLiveData;

public class FavoriteViewModel extends ViewModel {

    private ObjectBoxLiveData<Favorite_IptvChannel> objectBoxLiveData;

    public ObjectBoxLiveData<Favorite_IptvChannel> getObjectBoxLiveData() {
        if (objectBoxLiveData == null) {
            Box<Favorite_IptvChannel> box = ObjectBox.get().boxFor(Favorite_IptvChannel.class);
            objectBoxLiveData = new ObjectBoxLiveData<>(box.query().build());
        }
        return objectBoxLiveData;
    }
}
