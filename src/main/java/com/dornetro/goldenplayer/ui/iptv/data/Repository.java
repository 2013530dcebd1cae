/*
 * Loads IPTV playlists from a local stream or a URL, turns the parser's group-to-track map into
 * IptvChannelListGroup objects, and stores, lists, renames and deletes groups, channels and
 * favourite channels in ObjectBox. Both load methods run through
 * convertTrackSetToIptvChannelListGroup and fall back to an empty list on failure, so they never
 * return null. putIptvChannelListGroup replaces the stored groups (unless only series are added)
 * and then posts NewChannelAddedEvent. The favourite box is cached in a static field that the
 * favourite lookup and cleanup methods share.
 */
package com.dornetro.goldenplayer.ui.iptv.data;

import android.text.TextUtils;
import android.util.Log;

import com.alpha.m3uparser.AlphaParser;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.NewChannelAddedEvent;
import com.dornetro.goldenplayer.utils.DialogUtils;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.dornetro.goldenplayer.utils.IptvUtils;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

import w3ma.m3u8parser.data.Track;


public class Repository {
    /**
     * Filled lazily by getBoxFavorite and stays null until the first favourite lookup or cleanup.
     */
    private static Box<Favorite_IptvChannel> favorite_iptvChannelBox;


    /********************************--- Iptv channel groups from local file ---***************************/
    public static List<IptvChannelListGroup> geChannelLocalFile(FileInputStream file) {

        List<IptvChannelListGroup> iptvChannelListGroups = new ArrayList<>();
        // A null stream skips parsing and returns the empty list built above.
        if (file != null) {
            try {
                // Requests a collection before parsing so the parser starts with as much free heap
                // as possible; a playlist that still exhausts memory is caught below.
                System.gc();
                Map<String, SortedSet<Track>> tracksByGroup = AlphaParser.getPlaylist(file, "Local File", false);
                return (convertTrackSetToIptvChannelListGroup(tracksByGroup));
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own handler; the
                // event is logged and the empty list is returned.
                System.gc();
                GoldenUtils.logEvent("geChannelLocalFile", "OutOfMemoryError: local playlist too large", "Error");
            } catch (Exception e) {
                // Any other parse failure is only logged, and the caller still gets the empty
                // list.
                Log.e("Repository", "local playlist not read", e);
            }
        }
        return iptvChannelListGroups;
    }


    /*********************************--- Iptv channel groups from url ---****************************/
    public static List<IptvChannelListGroup> geChannelFromUrl(String url, boolean supportSeries) {
        List<IptvChannelListGroup> iptvChannelListGroups = new ArrayList<>();
        // A null or empty URL skips the parse and never shows the progress bar.
        if (!TextUtils.isEmpty(url)) {
            try {
                // The progress bar shown here is hidden again on the success path and in each
                // catch, so it is not left on screen.
                DialogUtils.showHideProgresBar(true);
                // Only the cleaned URL is parsed, while the raw url is what appears in the
                // out-of-memory log entry.
                String playlistUrl = IptvUtils.RemaveUrlTags(url);
                System.gc();
                Map<String, SortedSet<Track>> tracksByGroup = AlphaParser.getPlaylist(playlistUrl, supportSeries);
                iptvChannelListGroups = convertTrackSetToIptvChannelListGroup(tracksByGroup);
                DialogUtils.showHideProgresBar(false);
                return iptvChannelListGroups;
            } catch (OutOfMemoryError e) {
                DialogUtils.showHideProgresBar(false);
                System.gc();
                GoldenUtils.logEvent("geChannelFromUrl", "OutOfMemoryError: playlist too large - " + url, "Error");
            } catch (Exception e) {
                // Other failures only hide the progress bar, and the empty list is returned.
                DialogUtils.showHideProgresBar(false);
            }
        }
        return iptvChannelListGroups;
    }

    /**
     * Builds one IptvChannelListGroup per map entry, in the map's iteration order. Each group's
     * channels go into a TreeSet, so they follow IptvChannel's natural ordering, and a channel
     * that compares equal to one already added is dropped. For example, {"": {a, b}, "News": {c}}
     * gives a "Default" group with a and b, and a "News" group with c.
     */
    private static List<IptvChannelListGroup> convertTrackSetToIptvChannelListGroup(Map<String, SortedSet<Track>> tracksByGroup) {

        List<IptvChannelListGroup> iptvChannelListGroups = new ArrayList<>();
        for (Map.Entry<String, SortedSet<Track>> entry : tracksByGroup.entrySet()) {
            SortedSet<IptvChannel> iptvChannels = new TreeSet<>();
            for (Track track : entry.getValue()) {
                IptvChannel iptvChannel = new IptvChannel(track);
                iptvChannels.add(iptvChannel);
            }
            // TextUtils.isEmpty is true for null too, so a null or empty group name becomes
            // "Default".
            String group = TextUtils.isEmpty(entry.getKey()) ? "Default" : entry.getKey();
            IptvChannelListGroup iptvChannelListGroup = new IptvChannelListGroup(iptvChannels, group);
            iptvChannelListGroups.add(iptvChannelListGroup);
        }
        return iptvChannelListGroups;
    }


    /****************************--- ObjectBox For IptvChannelListGroup ---************************/
    public static List<IptvChannelListGroup> getChannelFromBoxStore() {
        return ObjectBox.get().boxFor(IptvChannelListGroup.class).getAll();
    }

    /**
     * Empty input returns early after hiding the progress bar, so nothing is cleared and no event
     * is posted. When onlyAddSerie is false, stored IPTV data, every channel and every group are
     * removed before the new groups are written. When it is true, the new groups are added next to
     * the existing ones.
     */
    public static void putIptvChannelListGroup(List<IptvChannelListGroup> channels, boolean onlyAddSerie) {
        DialogUtils.showHideProgresBar(true);
        Box<IptvChannelListGroup> groupBox = ObjectBox.get().boxFor(IptvChannelListGroup.class);
        if (channels.isEmpty()) {
            DialogUtils.showHideProgresBar(false);
            return;
        }
        if (!onlyAddSerie) {
            IptvUtils.clearIptv();
            clearIptvChannelListGroup();
        }
        groupBox.put(channels);
        // Posted only after the put, so subscribers that read the box find the new groups; the
        // onlyAddSerie flag is passed through to them.
        EventBus.getDefault().post(new NewChannelAddedEvent(R.id.nav_slideshow, onlyAddSerie));
        DialogUtils.showHideProgresBar(false);
    }

    /**
     * Clears all IptvChannel rows through RepositoryIptvChannel before removing every group.
     */
    public static void clearIptvChannelListGroup() {
        Box<IptvChannelListGroup> groupBox = ObjectBox.get().boxFor(IptvChannelListGroup.class);
        RepositoryIptvChannel.deleteAllIptvChannel();
        groupBox.removeAll();
    }

    public static boolean isIptvChannelListGroupEmpty() {
        return ObjectBox.get().boxFor(IptvChannelListGroup.class).isEmpty();
    }

    /**
     * Removes by the object's id field, so the group must already have been stored.
     */
    public static void deleteIptvChannelListGroup(IptvChannelListGroup iptvChannelListGroup) {
        ObjectBox.get().boxFor(IptvChannelListGroup.class).remove(iptvChannelListGroup.id);
    }

    public static void deleteIptvChannelListGroup(long id) {
        ObjectBox.get().boxFor(IptvChannelListGroup.class).remove(id);
    }

    /******************************--- ObjectBox For Favorite_IptvChannel ---**********************/
    public static void putIptvChannelInFavorite(IptvChannel iptvChannel) {
        Favorite_IptvChannel favorite_iptvChannel = new Favorite_IptvChannel(iptvChannel);
        ObjectBox.get().boxFor(Favorite_IptvChannel.class).put(favorite_iptvChannel);
    }

    /**
     * Converts every channel first and writes them all in one put.
     */
    public static void putIptvChannelInFavorite(List<IptvChannel> channels) {
        List<Favorite_IptvChannel> favorite_iptvChannelList = new ArrayList<>();
        Box<Favorite_IptvChannel> box = ObjectBox.get().boxFor(Favorite_IptvChannel.class);
        for (IptvChannel iptvChannel : channels)
            favorite_iptvChannelList.add(new Favorite_IptvChannel(iptvChannel));
        box.put(favorite_iptvChannelList);
    }

    private static Box<Favorite_IptvChannel> getBoxFavorite() {
        if (favorite_iptvChannelBox == null)
            favorite_iptvChannelBox = ObjectBox.get().boxFor(Favorite_IptvChannel.class);
        return favorite_iptvChannelBox;

    }

    /**
     * Deletes favourites whose url is null.
     */
    public static void cleanFavoriteIptvBox() {
        Query<Favorite_IptvChannel> query = getBoxFavorite().query().isNull(Favorite_IptvChannel_.url).build();
        long[] ids = query.findIds();
        // The length check skips the remove call when no favourite matched.
        if (ids.length > 0)
            getBoxFavorite().remove(ids);
    }

    /**
     * Returns the first favourite whose title equals the target's title, or null when none does;
     * the filter runs over every stored favourite.
     */
    private static Favorite_IptvChannel findByTarget(IptvChannel target) {
        Query<Favorite_IptvChannel> query =
                getBoxFavorite().query().filter(favorite_iptvChannel -> favorite_iptvChannel.getTitle().equals(target.getTitle())).build();
        List<Favorite_IptvChannel> iptvChannelFind = query.find();
        if (iptvChannelFind.isEmpty()) {
            return null;
        }
        else
            return iptvChannelFind.get(0);
    }


    /**
     * Membership is decided by url equality, not by the title match findByTarget uses. A null
     * channel or null url returns false before any query runs.
     */
    public static boolean isChannelInFavorites(IptvChannel iptvChannel) {
        if (iptvChannel == null || iptvChannel.getUrl() == null) {
            return false;
        }
        Query<Favorite_IptvChannel> query = getBoxFavorite().query().filter(favorite_iptvChannel -> iptvChannel.getUrl().equals(favorite_iptvChannel.getUrl())).build();
        List<Favorite_IptvChannel> iptvChannelFind = query.find();
        return !iptvChannelFind.isEmpty();
    }

    public static void putFavoriteChannelInStore(Favorite_IptvChannel favorite_iptvChannel) {
        ObjectBox.get().boxFor(Favorite_IptvChannel.class).put(favorite_iptvChannel);
    }

    public static void putFavoriteChannelsInStore(List<Favorite_IptvChannel> favorite_iptvChannels) {
        ObjectBox.get().boxFor(Favorite_IptvChannel.class).put(favorite_iptvChannels);
    }

    public static void deleteIptvChannelFromFav(Favorite_IptvChannel favorite_iptvChannel) {
        ObjectBox.get().boxFor(Favorite_IptvChannel.class).remove(favorite_iptvChannel.id);
    }


    public static void deleteAllFavorite() {
        ObjectBox.get().boxFor(Favorite_IptvChannel.class).removeAll();
    }

    public static void deleteFavorite(long id) {
        ObjectBox.get().boxFor(Favorite_IptvChannel.class).remove(id);
    }

    public static List<Favorite_IptvChannel> getAllFaoriteChannels() {
        return ObjectBox.get().boxFor(Favorite_IptvChannel.class).getAll();
    }

    public static List<IptvChannel> getAllIptvChannels() {
        return ObjectBox.get().boxFor(IptvChannel.class).getAll();
    }

    public static void removeFavoriteChannel(long id) {
        ObjectBox.get().boxFor(Favorite_IptvChannel.class).remove(id);
    }

    /**
     * typeView selects the entity: 4 renames an IptvSource, 3 a group, 2 a favourite and 1 a
     * channel. Any other value does nothing. Each branch skips an id that is not in its box.
     */
    public static void Rename(long id, String name, int typeView) {
        switch (typeView) {
            case 4:
                renameIptvSource(id, name);
                break;
            case 3:
                renameFolder(id, name);
                break;
            case 2:
                renameFavoriteChannel(id, name);
                break;
            case 1:
                renameIptvChannel(id, name);
                break;
        }
    }

    private static void renameFolder(long id, String name) {
        Box<IptvChannelListGroup> box = ObjectBox.get().boxFor(IptvChannelListGroup.class);
        IptvChannelListGroup group = box.get(id);
        if (group != null) {
            // Sets the field directly, and the put below persists it.
            group.groupTitle = name;
            box.put(group);
        }
    }

    private static void renameFavoriteChannel(long id, String name) {
        Box<Favorite_IptvChannel> box = ObjectBox.get().boxFor(Favorite_IptvChannel.class);
        Favorite_IptvChannel channel = box.get(id);
        if (channel != null) {
            channel.setTitle(name);
            box.put(channel);
        }
    }

    /**
     * After saving the channel, finds the first group whose title matches the channel's group
     * title ignoring case and puts that group back into its box as it is. When no group matches,
     * only the channel is updated.
     */
    private static void renameIptvChannel(long id, String name) {
        Box<IptvChannel> box = ObjectBox.get().boxFor(IptvChannel.class);
        IptvChannel channel = box.get(id);
        if (channel != null) {
            channel.setTitle(name);
            box.put(channel);
            IptvChannelListGroup iptvChannelListGroup = ObjectBox.get().
                    boxFor(IptvChannelListGroup.class).query().
                    equal(IptvChannelListGroup_.groupTitle, channel.getGroupTitle(), QueryBuilder.StringOrder.CASE_INSENSITIVE).
                    build().findFirst();
            if (iptvChannelListGroup != null) {
                ObjectBox.get().boxFor(IptvChannelListGroup.class).put(iptvChannelListGroup);
            }
        }
    }

    private static void renameIptvSource(long id, String name) {
        Box<IptvSource> box = ObjectBox.get().boxFor(IptvSource.class);
        IptvSource source = box.get(id);
        if (source != null) {
            source.setName(name);
            box.put(source);
        }

    }
}
