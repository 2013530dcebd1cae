/*
 * Supplies the live query of all stored Link entities, ordered by create_date, that LinkFragment
 * observes.
 */
package com.dornetro.goldenplayer.ui.link;

import androidx.lifecycle.ViewModel;

import com.dornetro.goldenplayer.ui.iptv.data.ObjectBox;
import com.dornetro.goldenplayer.ui.link.bean.Link;
import com.dornetro.goldenplayer.ui.link.bean.Link_;

import io.objectbox.Box;
import io.objectbox.android.ObjectBoxLiveData;
import io.objectbox.query.Query;

public class LinkViewModel extends ViewModel {
  private ObjectBoxLiveData<Link> linkObjectBoxLiveData;

  public LinkViewModel() {
  }

  public ObjectBoxLiveData<Link> getLinkObjectBoxLiveData() {
    // The LiveData is built on the first call only. Later calls and observers share it and its
    // single query, which ObjectBox re-runs when the Link box changes.
    if (linkObjectBoxLiveData == null) {
      final Box<Link> linkBox = ObjectBox.get().boxFor(Link.class);
      final Query<Link> query =
              linkBox.query().order(Link_.create_date).build();
      this.linkObjectBoxLiveData = new ObjectBoxLiveData<>(query);
    }
    return linkObjectBoxLiveData;
  }
}
