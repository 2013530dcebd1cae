/*
 * Supplies the five IPTV tab fragments and their titles to a ViewPager. Each fragment is built
 * from its position, and its title is looked up in TAB_TITLES at the same index. The tab count
 * comes from the array, so a new tab needs an entry there and a case in getItem at the same index.
 */
package com.dornetro.goldenplayer.ui.iptv.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.iptv.fragments.FavoriteFragment;
import com.dornetro.goldenplayer.ui.iptv.fragments.FreePlaylistFragment;
import com.dornetro.goldenplayer.ui.iptv.fragments.List_Iptv_Items;
import com.dornetro.goldenplayer.ui.iptv.fragments.SearchFragment;
import com.dornetro.goldenplayer.ui.iptv.fragments.SourcesIptvFragment;

/**
 * The IPTV tabs, in the order IptvMainFragment's page logic expects: 0 the channel tree,
 * 1 favourites, 2 the sources, 3 the free-playlist page, 4 the channel search.
 */
public class IptvPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i holds the title of the fragment that getItem(i) returns.
     */
    private static final int[] TAB_TITLES = {R.string.tab_channels, R.string.tab_favorites,
            R.string.tab_sources, R.string.tab_free_playlists, R.string.tab_search};
    private final Context context;

    public IptvPagerAdapter(FragmentManager fm, Context context) {
        // Only the visible tab's fragment reaches RESUMED; the others stop at STARTED, so their
        // onResume runs when the user switches to them.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return List_Iptv_Items.newInstance();
            case 1:
                return FavoriteFragment.newInstance();
            case 2:
                return SourcesIptvFragment.newInstance();
            case 3:
                return new FreePlaylistFragment();
            // Position 4 lands here, and so would any index outside 0 to 3.
            default:
                return SearchFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException here, rather than falling
        // back as getItem does.
        return context.getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
