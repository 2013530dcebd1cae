/*
 * Fetches a playlist URL on one background thread and stores the resulting channel groups; small
 * helpers put or delete IptvChannel rows. If Utility.isXtreamUrl accepts the URL, groups are first
 * requested from XtreamUtil. When that yields none, the fetch falls back to
 * Repository.geChannelFromUrl; otherwise it stores the groups and then loads and stores the series
 * groups. Progress bar and result-toast updates are posted to the main activity's UI thread.
 */
package com.dornetro.goldenplayer.ui.iptv.data;

import android.util.Log;

import com.belvotra.xtreamclient.util.Utility;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.NewChannelAddedEvent;
import com.dornetro.goldenplayer.dialogs.AlertDialogs;
import com.dornetro.goldenplayer.utils.DialogUtils;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.dornetro.goldenplayer.utils.XtreamUtil;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;


public class RepositoryIptvChannel {
    /**
     * A single worker thread, so queued fetches and series loads run one at a time in submission
     * order.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static void fetchNewChannelFromUrl(String url, boolean onlyAddSerie) {
        executorService.execute(() -> {
            Timber.d("Starting to fetch new channels from URL: %s", url);
            GoldenUtils.getMainActivity().runOnUiThread(() -> DialogUtils.showHideProgresBar(true));
            List<IptvChannelListGroup> iptvChannelListGroups;
            try {
                // Starts empty so that a URL Utility.isXtreamUrl rejects goes straight to the
                // default parser below.
                iptvChannelListGroups = new ArrayList<>();
                if (Utility.isXtreamUrl(url))
                    iptvChannelListGroups = XtreamUtil.getChannelListGroups(url);
                // The fallback also runs when XtreamUtil returns an empty list for an accepted
                // URL.
                if (iptvChannelListGroups.isEmpty()) {
                    Log.e("RepositoryIptvChannel", "start getting channel by default");
                    iptvChannelListGroups = Repository.geChannelFromUrl(url, false);
                    Log.e("RepositoryIptvChannel", "end getting channel by default");
                    // Called even on an empty result; putIptvChannelListGroup returns early for an
                    // empty list, so existing data is kept.
                    Repository.putIptvChannelListGroup(iptvChannelListGroups, onlyAddSerie);
                }
                else {
                    Log.e("RepositoryIptvChannel", "url is xtream code and size before series = " + iptvChannelListGroups.size());
                    Log.e("RepositoryIptvChannel", "start getting series");
                    // The main groups are stored first, then series groups are added next to them
                    // without clearing.
                    Repository.putIptvChannelListGroup(iptvChannelListGroups, onlyAddSerie);
                    loadAndStoreSerieChannels(url);
                    Log.e("RepositoryIptvChannel", "end getting series and size after serie = " + iptvChannelListGroups.size());
                }
                Timber.d("Fetched %d channel groups", iptvChannelListGroups != null ? iptvChannelListGroups.size() : 0);
                final List<IptvChannelListGroup> finalIptvChannelListGroups = iptvChannelListGroups;
                GoldenUtils.getMainActivity().runOnUiThread(() -> {
                    // Shows the empty toast when nothing was fetched or when the first group holds
                    // fewer than two channels; for example, a first group with one channel still
                    // counts as empty.
                    if (finalIptvChannelListGroups == null || finalIptvChannelListGroups.isEmpty() || finalIptvChannelListGroups.get(0).channelList.size() < 2) {
                        AlertDialogs.showToast(GoldenUtils.getMainActivity().getString(R.string.empty));
                    } else {
                        Utility.isXtreamUrl(url);
                    }
                });
            } catch (Exception e) {
                Timber.e(e, "Error fetching new channels from URL");
            } finally {
                // Runs on every outcome, including exceptions, so the progress bar is always
                // hidden.
                GoldenUtils.getMainActivity().runOnUiThread(() -> DialogUtils.showHideProgresBar(false));
            }
        });
    }

    /**
     * The channel is removed only if a group with its group title (ignoring case) exists, and that
     * group is then put back as it is.
     */
    public static void deleteIptvChannel(IptvChannel iptvChannel) {
        Box<IptvChannel> box = ObjectBox.get().boxFor(IptvChannel.class);
        IptvChannelListGroup iptvChannelListGroup = ObjectBox.get().
                boxFor(IptvChannelListGroup.class).query().
                equal(IptvChannelListGroup_.groupTitle, iptvChannel.getGroupTitle(), QueryBuilder.StringOrder.CASE_INSENSITIVE).
                build().findFirst();
        if (iptvChannelListGroup != null) {
            box.remove(iptvChannel.getId());
            ObjectBox.get().boxFor(IptvChannelListGroup.class).put(iptvChannelListGroup);
        }
    }

    public static void deleteAllIptvChannel() {
        ObjectBox.get().boxFor(IptvChannel.class).removeAll();
    }

    public static void putIptvChannel(IptvChannel channel) {
        ObjectBox.get().boxFor(IptvChannel.class).put(channel);
    }

    /**
     * Runs on the caller's thread: parses the URL with series support on, adds the series groups
     * without clearing, then posts NewChannelAddedEvent with onlyAddSerie false.
     */
    private static void loadAndStoreSerieChannels(String url) {
        AlertDialogs.showToast(GoldenUtils.getMainActivity().getString(R.string.loadingSerie));
        DialogUtils.showHideProgresBar(true);
        List<IptvChannelListGroup> iptvChannelListGroupsSerie = Repository.geChannelFromUrl(url, true);
        Box<IptvChannelListGroup> box = ObjectBox.get().boxFor(IptvChannelListGroup.class);
        Log.e("getClass().getName()", "end getting series and size for serie = " + iptvChannelListGroupsSerie.size());
        DialogUtils.showHideProgresBar(false);
        box.put(iptvChannelListGroupsSerie);
        EventBus.getDefault().post(new NewChannelAddedEvent(R.id.nav_slideshow, false));
    }

    /**
     * Queues the series load on the shared executor, so it waits behind any running fetch;
     * failures are logged, not thrown.
     */
    private static void loadAndStoreSerieChannelsAsync(String url) {
        executorService.execute(() -> {
            try {
                loadAndStoreSerieChannels(url);
            } catch (Exception e) {
                Timber.e(e, "Error loading series channels");
            }
        });
    }
}
