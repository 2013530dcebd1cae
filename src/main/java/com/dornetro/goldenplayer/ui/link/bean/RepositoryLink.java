/*
 * Static helpers that add, delete, list and clear Link records in the ObjectBox store through one
 * lazily created box.
 */
package com.dornetro.goldenplayer.ui.link.bean;

import android.util.Log;

import com.dornetro.goldenplayer.ui.iptv.data.ObjectBox;

import io.objectbox.Box;

import java.util.List;

public class RepositoryLink {

  private static Box<Link> linkBox;

  private static Box<Link> getLinkBox() {
    if (linkBox == null) {
      linkBox = ObjectBox.get().boxFor(Link.class);
    }
    return linkBox;
  }

  /** Stores the link on a background thread. */
  public static void putLink(Link link) {
    // Starts a new thread on each call, so the method returns before the link is stored.
    new Thread(() -> {
      getLinkBox().put(link);
    }).start();
  }

  public static void deleteLink(Link link) {
    Log.e("RepositoryLink ", "deleteLink");
    // Runs on the caller's thread. The row's delete button calls it from a click.
    getLinkBox().remove(link.getId());
  }

  public static void removeAllLink() {
    getLinkBox().removeAll();
  }

  public static List<Link> getAllLink() {
    return getLinkBox().getAll();
  }
}
