/*
 * Supplies two pages. Position 1 is a ListVideoFolderFragment and position 0 is a
 * ListVideoFragment built with null; the stored context turns the matching string resources into
 * titles.
 */
package com.dornetro.goldenplayer.ui.video.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.video.fragments.ListVideoFolderFragment;
import com.dornetro.goldenplayer.ui.video.fragments.ListVideoFragment;

public class VideoPagerAdapter extends FragmentPagerAdapter {

  private Context context;

  public VideoPagerAdapter(FragmentManager fm, int behavior, Context context) {
    // behavior is passed straight to FragmentPagerAdapter, which uses it to decide which pages get
    // resumed.
    super(fm, behavior);
    this.context = context;
  }

  @NonNull @Override public Fragment getItem(int position) {
    // Any position other than 1, which in practice means 0, gets
    // ListVideoFragment.newInstance(null).
    return position == 1 ? ListVideoFolderFragment.newInstance()
        : ListVideoFragment.newInstance(null);
  }

  @Nullable @Override public CharSequence getPageTitle(int position) {
    return position == 1 ? context.getString(R.string.folders)
        : context.getString(R.string.all);
  }

  @Override public int getCount() {
    return 2;
  }
}
