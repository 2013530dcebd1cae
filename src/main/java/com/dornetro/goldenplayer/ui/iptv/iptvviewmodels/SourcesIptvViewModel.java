/*
 * Builds one ObjectBox live query over every stored IPTV source the first time it is asked for,
 * then returns that same LiveData on each call, so observers see the list change as sources are
 * written.
 */
package com.dornetro.goldenplayer.ui.iptv.iptvviewmodels;

import androidx.lifecycle.ViewModel;

import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;
import com.dornetro.goldenplayer.ui.iptv.data.ObjectBox;

import io.objectbox.Box;
import io.objectbox.android.ObjectBoxLiveData;

public class SourcesIptvViewModel extends ViewModel {
    ObjectBoxLiveData<IptvSource> boxLiveData;

    public ObjectBoxLiveData<IptvSource> getBoxLiveData() {
        if (boxLiveData == null) {
            Box<IptvSource> box = ObjectBox.get().boxFor(IptvSource.class);
            boxLiveData = new ObjectBoxLiveData<>(box.query().build());
        }
        return boxLiveData;
    }
}
