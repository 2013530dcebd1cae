/*
 * Hosts the IPTV screen: a tabbed pager of pages plus a floating action button whose visibility
 * depends on the selected page and on whether IptvUtils.liTREE_NODES has entries. onCreateView
 * inflates the layout and initView wires the tabs, pager, button and progress bar together.
 * onViewCreated registers with the default EventBus and resets pagePosition to 0, and
 * onDestroyView unregisters, so the two event handlers only receive events while the view exists.
 * Both handlers move to the nav_slideshow destination if needed and then pick a tab: 0 for a new
 * channel, 2 for a free source.
 */
package com.dornetro.goldenplayer.ui.iptv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.FreeSourceAddedEvent;
import com.dornetro.goldenplayer.busEvent.NewChannelAddedEvent;
import com.dornetro.goldenplayer.dialogs.MessageDialogs;
import com.dornetro.goldenplayer.ui.iptv.adapters.IptvPagerAdapter;
import com.dornetro.goldenplayer.utils.GoldenPopUpMenu;
import com.dornetro.goldenplayer.utils.IptvUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IptvMainFragment extends Fragment {

    private FloatingActionButton fab;
    ProgressBar progressBar;
    private ViewPager dataPager;
    private TabLayout tabs;

    /**
     * Static, so other classes can read the last selected page without a reference to this
     * fragment; -1 until a view is first created, then 0, then whatever onPageSelected last
     * stored.
     */
    public static int pagePosition = -1;
    public static boolean canShowFreeSource;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View root = inflater.inflate(R.layout.fragment_iptvmain, container, false);

        initView(root);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        pagePosition = 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {

        tabs = view.findViewById(R.id.iptvtabs);
        dataPager = view.findViewById(R.id.iptv_pager);
        fab = view.findViewById(R.id.source_floating_ab);
        progressBar = view.findViewById(R.id.progressSource);
        progressBar.setVisibility(View.GONE);
        // Keeps up to four pages on each side of the current one alive instead of recreating them
        // on each swipe.
        dataPager.setOffscreenPageLimit(4);
        // The child fragment manager is used because the pages are nested fragments owned by this
        // fragment.
        dataPager.setAdapter(new IptvPagerAdapter(getChildFragmentManager(), getContext()));
        tabs.setupWithViewPager(dataPager);

        // The first page is not reported to onPageSelected, so the initial button state repeats
        // the page 0 and 1 rule here.
        if (IptvUtils.liTREE_NODES.isEmpty()) {
            fab.show();
        } else {
            fab.hide();
        }

        fab.setOnClickListener(view1 ->
                GoldenPopUpMenu.showFABIptvSourcesMenu(fab, getChildFragmentManager(), progressBar)
        );

        dataPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Rule per page: 0 and 1 show the button only when liTREE_NODES is empty, 2 always
                // shows it, 3 hides it and opens a warning dialog on every selection, and any
                // other page hides it. Example: swiping from page 2 to page 3 hides the button and
                // shows the warning.
                if (position == 0 || position == 1) {
                    if (IptvUtils.liTREE_NODES.isEmpty()) {
                        fab.show();
                    } else {
                        fab.hide();
                    }
                } else if (position == 2) {
                    fab.show();
                } else if (position == 3) {
                    fab.hide();
                    MessageDialogs.displayWarning(getContext());
                } else {
                    fab.hide();
                }

                // Stored after the button update, so pagePosition always names the page just
                // selected.
                pagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Delivered on the main thread because the handler navigates and changes tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewChannelAddedEvent(NewChannelAddedEvent newChannelAddedEvent) {

        NavController navController = NavHostFragment.findNavController(this);

        try {
            // Navigates only when not already at nav_slideshow, so repeated events do not push the
            // same destination again; a null destination or tab throws, and the catch just logs it
            // and leaves the UI unchanged.
            if (navController.getCurrentDestination().getId() != R.id.nav_slideshow) {
                navController.navigate(R.id.nav_slideshow);
            }
            // Selecting a tab moves the linked pager, which runs onPageSelected and its button
            // rules when the page changes.
            tabs.getTabAt(0).select();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeSourceAddedEvent(FreeSourceAddedEvent freeSourceAddedEvent) {
        try {
            NavController navController = NavHostFragment.findNavController(this);
            if (navController.getCurrentDestination().getId() != R.id.nav_slideshow) {
                navController.navigate(R.id.nav_slideshow);
            }
            // Page 2 is the one on which onPageSelected always shows the button.
            tabs.getTabAt(2).select(); // 3rd page

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
