/*
 * Feeds a fragment pager with four audio tabs: tracks, albums, artists and folders. The titles
 * come from string resources read once in the constructor. The length of that title array is both
 * the page count and the bound for titles, so the switch in getItem and the array must stay in
 * step.
 */
package com.dornetro.goldenplayer.ui.audio.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.audio.fragments.fragmentAudioContents;
import com.dornetro.goldenplayer.ui.audio.fragments.fragment_audio_albums;
import com.dornetro.goldenplayer.ui.audio.fragments.fragment_audio_artists;
import com.dornetro.goldenplayer.ui.audio.fragments.fragment_audio_folders;

public class AudioPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Four slots, one per tab; getCount returns this length.
     */
    private String TAB_TITLES[] = new String[4];
    public AudioPagerAdapter(@NonNull FragmentManager fm,Context context) {
        super(fm);
        this.context=context;
        TAB_TITLES[0] = context.getString(R.string.tracks);
        TAB_TITLES[1] = context.getString(R.string.albums);
        TAB_TITLES[2] = context.getString(R.string.artists);
        TAB_TITLES[3] = context.getString(R.string.folders);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A bare Fragment is returned for any position other than 0 to 3, so getItem never hands
        // back null.
        Fragment fragment = new Fragment();
        switch (position) {
            case 0:
                fragment = new fragmentAudioContents();
                break;
            case 1:
                fragment = new fragment_audio_albums();
                break;
            case 2:
                fragment = new fragment_audio_artists();
                break;
            case 3:
                fragment = new fragment_audio_folders();
                break;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions at or past the end, such as 4, get an empty title instead of an array index
        // error.
        if (position < TAB_TITLES.length) {
            return TAB_TITLES[position];
        } else {
            return "";
        }   }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
