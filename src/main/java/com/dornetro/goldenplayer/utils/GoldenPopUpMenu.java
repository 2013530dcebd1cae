/*
 * Shows the popup menus for audio items and for IPTV favorites, channels, folders and sources, and
 * turns each chosen entry into an action. Each show method anchors an Android PopupMenu on the
 * given view, inflates a menu resource and hands the clicked item id to a private dispatcher that
 * switches on it. An action either posts an EventBus event for another screen to handle, calls the
 * repositories directly, or, for every deletion, asks for confirmation through MessageDialogs and
 * then runs the repository call on a new thread. Several actions read or clear shared static
 * state: the IptvUtils lists and FreeUtil.freeInfos.
 */
package com.dornetro.goldenplayer.utils;

import android.content.Context;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.belvotra.xtreamclient.AsyncApi;
import com.belvotra.xtreamclient.entities.login.Login;
import com.belvotra.xtreamclient.model.login.XtreamLogin;
import com.belvotra.xtreamclient.ui.utility.XtreamConverter;
import com.belvotra.xtreamclient.util.Utility;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.BlockPremiumOption;
import com.dornetro.goldenplayer.busEvent.CollapseAllEvent;
import com.dornetro.goldenplayer.busEvent.PlayAllAudioEvent;
import com.dornetro.goldenplayer.busEvent.PlayAllAudioInFolder;
import com.dornetro.goldenplayer.busEvent.PlayAudioEvent;
import com.dornetro.goldenplayer.busEvent.RenameIptvElement;
import com.dornetro.goldenplayer.busEvent.SendIptvChannelEvent;
import com.dornetro.goldenplayer.busEvent.ShowAudioInfosEvent;
import com.dornetro.goldenplayer.busEvent.ShowLoginInfos;
import com.dornetro.goldenplayer.dialogs.AlertDialogs;
import com.dornetro.goldenplayer.dialogs.MessageDialogs;
import com.dornetro.goldenplayer.dialogs.UpdateNameFragment;
import com.dornetro.goldenplayer.firebase.GlobalParam;
import com.dornetro.goldenplayer.general.MediaType;
import com.dornetro.goldenplayer.player.GoldenItem;
import com.dornetro.goldenplayer.ui.download.utils.DownloadHelper;
import com.dornetro.goldenplayer.ui.iptv.IptvMainFragment;
import com.dornetro.goldenplayer.ui.iptv.beans.IptvGroupItemType;
import com.dornetro.goldenplayer.ui.iptv.beans.IptvType;
import com.dornetro.goldenplayer.ui.iptv.data.Favorite_IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;
import com.dornetro.goldenplayer.ui.iptv.data.Repository;
import com.dornetro.goldenplayer.ui.iptv.data.RepositoryIptvChannel;
import com.dornetro.goldenplayer.ui.iptv.data.RepositoryIptvSource;
import com.dornetro.goldenplayer.ui.iptv.free.FreeActionType;
import com.dornetro.goldenplayer.ui.iptv.free.FreeMain;
import com.dornetro.goldenplayer.ui.iptv.free.FreeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.internal.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state of its own; every member is static and works only on its arguments and on shared
 * static helpers.
 */
public class GoldenPopUpMenu {
    /**
     * Audio popup for an item shown inside a folder; it uses the same menu resource as
     * showAudioMenu, but its playlist entry posts PlayAllAudioInFolder instead of
     * PlayAllAudioEvent.
     */
    public static void showAudioInFolderMenu(View v, audioContent audioItem) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.getMenuInflater()
                .inflate(R.menu.popup_audio_menu, popup.getMenu());

        // Returning true marks every click as consumed, including ids that the dispatcher ignores.
        popup.setOnMenuItemClickListener(item -> {
            execActionOnAudioInFolderMenu(item.getItemId(), audioItem);
            return true;
        });

        popup.show();
    }

    private static void execActionOnAudioInFolderMenu(int itemId, audioContent audioItem) {

        // Ids that are not listed fall to default and do nothing.
        switch (itemId) {
            case R.id.audio_show_infos:
                showAudioInfos(audioItem);
                break;
            case R.id.play_audio:
                EventBus.getDefault().post(new PlayAudioEvent(audioItem));
                break;
            case R.id.play_audio_playlist:
                EventBus.getDefault().post(new PlayAllAudioInFolder(audioItem));
                break;
            default:
                break;
        }
    }

    public static void showAudioMenu(View enchor, audioContent audioItem) {
        PopupMenu popup = new PopupMenu(enchor.getContext(), enchor);
        popup.getMenuInflater()
                .inflate(R.menu.popup_audio_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(item -> {
            execActionOnAudioMenu(item.getItemId(), audioItem);
            return true;
        });

        popup.show();
    }

    /**
     * Same switch as the folder variant except for the playlist branch, which goes through
     * playAllAudio.
     */
    private static void execActionOnAudioMenu(int itemId, audioContent audioItem) {

        switch (itemId) {
            case R.id.audio_show_infos:
                showAudioInfos(audioItem);
                break;
            case R.id.play_audio:
                EventBus.getDefault().post(new PlayAudioEvent(audioItem));
                break;
            case R.id.play_audio_playlist:
                // Unlike showAudioInFolderMenu, which posts PlayAllAudioInFolder, this menu plays all
                // audio through PlayAllAudioEvent.
                playAllAudio(itemId, audioItem);
                break;
            default:
                break;
        }
    }

    /**
     * The event is posted from a new thread rather than the UI thread, so EventBus delivers to
     * POSTING-mode subscribers off the main thread, and the tap handler returns without waiting.
     */
    private static void playAllAudio(int itemId, audioContent audioItem) {
        new Thread(() -> {
            EventBus.getDefault().post(new PlayAllAudioEvent(audioItem));
        }).start();
    }

    private static void showAudioInfos(audioContent audioItem) {
        EventBus.getDefault().post(new ShowAudioInfosEvent(audioItem));
    }

    //######################################################################################
// ###############           Favorite Free Tv Iptv View Holder             ############
// ######################################################################################
    public static void showFavoriteMenu(View view, Favorite_IptvChannel iptvChannel) {
        // Favorite popup; the listener captures the view so the dispatcher can reach its Context
        // for sharing, external play and download.
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.getMenuInflater()
                .inflate(R.menu.popup_favorite_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(menu -> {
            execActionOnFavoriteItem(view, menu.getItemId(), iptvChannel);
            return true;
        });

        popup.show();
    }

    private static void execActionOnFavoriteItem(View view, int itemId, Favorite_IptvChannel iptvChannel) {
        // Play-with and download act on the wrapped IptvChannel from getChannel(). Rename posts
        // the favorite's own id with the FAVORITE code, which lets the rename handler tell it
        // apart from channel, folder and source renames that post the same event type.
        switch (itemId) {
            case R.id.play_favorite:
                playFavorite(iptvChannel);
                break;
            case R.id.share_favorite:
                shareFavorite(view, iptvChannel);
                break;
            case R.id.delete_all_favorite:
                deleteAllFavorite();
                break;
            case R.id.delete_from_favorite:
                deleteFromFavorite(iptvChannel);
                break;
            case R.id.favorite_play_with:
                useExternalPlayer(view.getContext(), iptvChannel.getChannel());
                break;
            case R.id.rename_iptv_favorite:
                EventBus.getDefault().post(new RenameIptvElement(
                        iptvChannel.getTitle(), iptvChannel.id, IptvType.FAVORITE.getCode()));
                break;
            case R.id.download_favourite:
                downloadChannel(view.getContext(), new GoldenItem(iptvChannel.getChannel()));
                break;
            default:
                break;
        }
    }

    /**
     * Gates run in order and each one can stop the download: a null item, an AUDIO or VIDEO item,
     * a non-pro user (a BlockPremiumOption event is posted) and missing notification permission.
     * For example, a pro user with permission who picks a live channel whose type is neither AUDIO
     * nor VIDEO reaches sendDownload, the play counter and the log.
     */
    public static void downloadChannel(Context context, GoldenItem goldenItem) {
        if (goldenItem == null) {
            return;
        }
        if (goldenItem.getType() == MediaType.AUDIO || goldenItem.getType() == MediaType.VIDEO) {
            return;
        }
        if(!BillingUtil.getProVersionStatus(context)){
            EventBus.getDefault().post(new BlockPremiumOption(goldenItem));
            return;
        }

        // Without the permission the user gets a toast and is sent to the settings screen, and
        // nothing is queued; they must choose download again after granting it.
        if(!PermissionUtils.hasNotificationPermission(context)) {
            Toast.makeText(context, "You must Grant Notification Permission to Download!", Toast.LENGTH_LONG).show();
            PermissionUtils.openNotificationSettings(context);
        }else {
            DownloadHelper.sendDownload(context, goldenItem);
            AdsUtils.incrementCounterPlay();

            GoldenUtils.logEvent(goldenItem.getTitle(),
                    goldenItem.getUrl(), "downloadChannel");
        }
    }

    /**
     * A favorite whose title and URL are both blank (null, empty or whitespace, by jsoup's
     * isBlank) is treated as an empty entry and triggers a cleanup instead of playback. If only
     * one of the two is blank, the favorite is still played.
     */
    public static void playFavorite(Favorite_IptvChannel iptvChannel) {
        if (StringUtil.isBlank(iptvChannel.getTitle()) && StringUtil.isBlank(iptvChannel.getUrl())) {
            cleanFavoriteChannel();
        } else {
            EventBus.getDefault().post(new SendIptvChannelEvent(iptvChannel.getChannel()));
        }
    }

    /**
     * The repository cleanup runs on its own thread, while showAds is called right away on the
     * caller's thread without waiting for the cleanup to finish.
     */
    public static void cleanFavoriteChannel() {
        new Thread(() -> {
            Repository.cleanFavoriteIptvBox();
        }).start();

        AdsUtils.showAds(false, false);
    }

    private static void deleteFromFavorite(Favorite_IptvChannel iptvChannel) {
        // The event is logged before the dialog, so it is recorded even when the user cancels the
        // confirmation.
        GoldenUtils.logEvent("deleteFromFavorite", iptvChannel.getTitle(),
                " delete");
        MessageDialogs.displaySimpleMsg(R.string.iptv_favorite_confirm_delete, () -> {
            new Thread(() -> {
                Repository.deleteIptvChannelFromFav(iptvChannel);
            }).start();
        });
    }

    private static void deleteAllFavorite() {
        GoldenUtils.logEvent("deleteAllFavorite",
                "empty",
                " delete");
        // Only the confirm callback starts the worker; inside it, ads are requested before the
        // favorites are removed.
        MessageDialogs.displaySimpleMsg(R.string.iptv_favorite_confirm_delete, () -> {
            new Thread(() -> {
                AdsUtils.showAds(false, true);
                Repository.deleteAllFavorite();
            }).start();
        });
    }

    private static void shareFavorite(View view, Favorite_IptvChannel iptvChannel) {
        // Shares the wrapped channel's URL with a MIME type worked out from that same URL.
        IptvChannel channel = iptvChannel.getChannel();
        GoldenUtils.shareUrl(view.getContext(), channel.getUrl(), GoldenUtils.getStreamMimeType(channel.getUrl()));
    }

    //######################################################################################
// ###############                 Iptv Channel View Holder               ############
// ######################################################################################
    public static void ShowChannelMenu(View view, IptvChannel iptvItem) {
        // Channel popup; the listener passes the whole MenuItem instead of its id, unlike the
        // other menus.
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.getMenuInflater()
                .inflate(R.menu.popup_channel_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(menu -> {
            executeactionOnChannel(view.getContext(), menu, iptvItem);
            return true;
        });

        popup.show();
    }

    /**
     * There is no default branch, so ids that are not listed do nothing. Download wraps the
     * channel in a new GoldenItem so it passes through the same gates as favorites.
     */
    static void executeactionOnChannel(Context context, MenuItem menu, IptvChannel iptvItem) {
        switch (menu.getItemId()) {
            case R.id.add_to_favorite_channel:
                add_to_favorite_channel(iptvItem);
                break;
            case R.id.share_channel:
                GoldenUtils.shareUrl(context, iptvItem.getUrl(), GoldenUtils.getStreamMimeType(iptvItem.getUrl()));
                break;
            case R.id.play_channel:
                EventBus.getDefault().post(new SendIptvChannelEvent(iptvItem));
                break;
            case R.id.collapse_group:
                GoldenUtils.logEvent("collapse_group", iptvItem.getTitle(),
                        "collapse_group");
                EventBus.getDefault().post(new CollapseAllEvent());
                break;
            case R.id.delete_channel:
                deleteChannel(iptvItem);
                break;
            case R.id.play_with:
                useExternalPlayer(context, iptvItem);
                break;
            case R.id.rename_iptv_channel:
                EventBus.getDefault().post(new RenameIptvElement(iptvItem.getTitle(), iptvItem.getId(),
                        IptvType.CHANNEL.getCode()));
                break;
            case R.id.download_channel:
                downloadChannel(context, new GoldenItem(iptvItem));
                break;
        }
    }

    /**
     * Returns false without writing when the channel is already a favorite, and true after storing
     * it and logging. The check and the insert are two separate repository calls on the caller's
     * thread.
     */
    public static boolean add_to_favorite_channel(IptvChannel iptvItem) {
        if (Repository.isChannelInFavorites(iptvItem)) {
            return false;
        }

        Repository.putIptvChannelInFavorite(iptvItem);
        GoldenUtils.logEvent("add_to_favorite_channel", iptvItem.getTitle(),
                "add_to_favorite_channel");
        return true;
    }

    private static void useExternalPlayer(Context context, IptvChannel iptvItem) {
        GoldenUtils.playWith(context, iptvItem.getUrl());
        GoldenUtils.logEvent(iptvItem.getTitle(), " " + iptvItem.getUrl(),
                "useExternalPlayer");
    }

    /**
     * The log entry combines title and URL, separated by a space, in its second argument, and is
     * written before confirmation.
     */
    private static void deleteChannel(IptvChannel iptvItem) {
        GoldenUtils.logEvent("deleteChannel",
                iptvItem.getTitle() + " " + iptvItem.getUrl(),
                "delete");

        MessageDialogs.displaySimpleMsg(R.string.iptv_channel_confirm_delete, () -> {

            // After confirmation, both IptvUtils caches are emptied first and the channel is
            // deleted afterwards, all on a new thread.
            new Thread(() -> {
                Log.e("Menu item deleteChannel", iptvItem.getTitle() + "!");
                IptvUtils.CHANNEL_LIST_GROUPS.clear();
                IptvUtils.liTREE_NODES.clear();

                RepositoryIptvChannel.deleteIptvChannel(iptvItem);
            }).start();
        });
    }

    //######################################################################################
// ###############                       Folder View Holder                ############
// ######################################################################################
    public static void showFolderiptvMenu(View view, IptvGroupItemType itemType) {
        // Folder popup; each action receives the IptvGroupItemType, whose id and name identify the
        // folder.
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.getMenuInflater()
                .inflate(R.menu.popup_folder_iptv_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(menu -> {
            executeActionOnIptvFolder(menu.getItemId(), itemType);
            return true;
        });

        popup.show();
    }

    /**
     * Rename goes through the RenameIptvElement event with the FOLDER code, not through
     * renameFolderName. Ids that are not listed are ignored.
     */
    private static void executeActionOnIptvFolder(int itemId, IptvGroupItemType itemType) {
        switch (itemId) {
            case R.id.delete_folder_iptv:
                deleteIptvFolder(itemType);
                break;
            case R.id.rename_iptv_folder:
                EventBus.getDefault().post(new RenameIptvElement(itemType.getName(), itemType.getId(),
                        IptvType.FOLDER.getCode()));
                break;
            case R.id.delete_all_iptv_folder:
                deleteAllIptvFolder();
                break;
        }
    }

    private static void deleteAllIptvFolder() {
        // The log records how many tree nodes exist before anything is cleared.
        GoldenUtils.logEvent("deleteAllIptvFolder",
                "IptvUtils.liTREE_NODES.size() = " + IptvUtils.liTREE_NODES.size(),
                "delete");

        MessageDialogs.displaySimpleMsg(R.string.iptv_folder_confirm_delete_all, () -> {
            // Inside the worker the order is: ads, then the in-memory IPTV state, then the stored
            // channel list groups.
            new Thread(() -> {
                AdsUtils.showAds(false, true);
                IptvUtils.clearIptv();
                Repository.clearIptvChannelListGroup();
            }).start();
        });
    }

    private static void deleteIptvFolder(IptvGroupItemType itemType) {
        GoldenUtils.logEvent("deleteIptvFolder",
                "folder  name = " + itemType.getName(),
                "delete");
        MessageDialogs.displaySimpleMsg(R.string.iptv_folder_confirm_delete, () -> {
            new Thread(() -> {
                // Only liTREE_NODES is cleared here, whereas deleteChannel also clears
                // CHANNEL_LIST_GROUPS; the folder is then deleted by id.
                IptvUtils.liTREE_NODES.clear();
                Repository.deleteIptvChannelListGroup(itemType.getId());
            }).start();
        });
    }

    /**
     * Opens the rename dialog directly on the main activity's support FragmentManager, tagged
     * "Rename Folder", with the folder's id, its current name and the FOLDER code.
     */
    private static void renameFolderName(IptvGroupItemType itemType) {
        UpdateNameFragment updateNameFragment = UpdateNameFragment.newInstance(
                itemType.getId(),
                itemType.getName(), IptvType.FOLDER.getCode());

        updateNameFragment.show(GoldenUtils.getMainActivity().getSupportFragmentManager(), "Rename Folder");

        GoldenUtils.logEvent("Folder", itemType.getName(), "Rename");
        Log.e("renameFolderName", itemType.getName());
    }

//######################################################################################
// ###############                        Iptv sources View Holder         ############
// ######################################################################################

    /**
     * @param view                  the view on which the pop must made on
     * @param fragmentManager       The FragmentManager for interacting with fragments associated
     *                              with GoldenUtils.getMainActivity()
     * @param progressBar           the progress bar passed on to the add-source dialog and free TV loading
     */
    public static void showFABIptvSourcesMenu(View view, FragmentManager fragmentManager, ProgressBar progressBar) {
        // Menu for the floating action button on the sources screen; the FragmentManager and
        // ProgressBar are only needed by the add-from-URL and free-TV actions.
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.getMenuInflater()
                .inflate(R.menu.floating_ab_iptv_source_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(menuItem -> {
            execActionInMenuFAB(menuItem.getItemId(),fragmentManager,progressBar,view);
            return true;
        });

        // Visibility is read from the static flag each time the menu is built, so a change to
        // canShowFreeSource shows up on the next tap.
        popup.getMenu().findItem(R.id.load_free_tv_channels)
                .setVisible(IptvMainFragment.canShowFreeSource);

        popup.show();
    }

    /**
     * The anchor view is passed along as the Context source and as the snackbar or dialog host.
     * Ids that are not listed do nothing.
     */
    private static void execActionInMenuFAB(int itemId,FragmentManager fragmentManager,ProgressBar progressBar,View view) {

        switch (itemId) {
            case R.id.load_free_tv_channels:
                loadFreeTvChannels(view,progressBar);
                break;
            case R.id.load_free_radio_channels:
                loadFreeRadioChannels(view);
                break;
            case R.id.iptv_source_clear_all:
                clearAll(view);
                break;
            case R.id.iptv_source_reload_all:
                reloadAll(view);
                break;
            case R.id.iptv_source_add_from_url:
                IptvUtils.ShowAddIptvSource(fragmentManager, progressBar, view);
                break;
            case R.id.iptv_source_add_from_file:
                launchFileBrower();
                break;

        }
    }

    /**
     * Without a connection, a snackbar is shown and nothing is stored.
     */
    public static void  loadFreeRadioChannels(View view) {

        if (!Network.isOnline(view.getContext())) {
            GoldenUtils.displaySnakeBar(view, view.getContext()
                            .getString(R.string.not_connected),
                    null,
                    null);
            return;
        }
        // If no GlobalParam has been saved in preferences, the URL comes from
        // R.string.radio_channels_link and loading is allowed. Once a GlobalParam exists, both the
        // URL and the can-load flag come from it, and a false flag ends in a toast.
        GlobalParam globalParam = GlobalParam.getParamFromPref(view.getContext());

        String source = view.getContext().getString(R.string.radio_channels_link);
        boolean canLoad = true;
        if (globalParam != null) {
            source = globalParam.getFreeRDUrl();
            canLoad = globalParam.isCanLoadRD();
        }

        GoldenUtils.logEvent("loadFreeRadioChannels", source,
                "loadFreeRadioChannels");

        // Reuses a stored source with the same URL, so repeated loads pass that same record back
        // to putIptvSource; only a new record gets the fixed "Radio Channels" name.
        IptvSource iptvSource = RepositoryIptvSource.getByUrl(source);
        if (iptvSource == null) {
            iptvSource = new IptvSource();
            iptvSource.setUrl(source);
            iptvSource.setName("Radio Channels");
        }

        if (canLoad) {
            RepositoryIptvSource.putIptvSource(view.getContext(), iptvSource);
            AdsUtils.showAds(false, true);
        } else {
            Toast.makeText(view.getContext(),
                    "Unable to load free channels",
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    private static void loadFreeTvChannels(View view, ProgressBar progressBar) {

        // Same offline check as the radio loader; it returns before the progress bar is shown.
        if (!Network.isOnline(view.getContext())) {
            GoldenUtils.displaySnakeBar(view, view.getContext()
                            .getString(R.string.not_connected),
                    null,
                    null);
            return;
        }
        DialogUtils.showHideProgresBar(true);

        FreeMain freeMain = new FreeMain(GoldenUtils.getMainActivity());
        // On the first use, freeInfos is still null, so this call only starts the Firestore lookup
        // with displayFreeInfosMessage as its callback. The progress bar is hidden right away, not
        // when the lookup finishes.
        if (FreeUtil.freeInfos == null) {
            FreeUtil.searchFreeInfosFromFireStore(freeMain::displayFreeInfosMessage);
            DialogUtils.showHideProgresBar(false);
            return;
        }

        // With LOAD or VIEW the information message is shown; any other action type works on the
        // default URL instead.
        if (FreeUtil.freeInfos.getFreeActionType() == FreeActionType.LOAD ||
                FreeUtil.freeInfos.getFreeActionType() == FreeActionType.VIEW) {
            freeMain.displayFreeInfosMessage();
        } else {
            freeMain.doActionOnDefaultUrl();
        }
        DialogUtils.showHideProgresBar(false);
    }

    private static void clearAll(View view) {
        // Reuses the folder delete-all confirmation text; after confirmation every source is
        // removed and the tree nodes are cleared on a new thread.
        MessageDialogs.displaySimpleMsg(R.string.iptv_folder_confirm_delete_all, () -> {
            new Thread(() -> {
                AdsUtils.showAds(false, true);
                RepositoryIptvSource.deletAll();
                IptvUtils.liTREE_NODES.clear();
                GoldenUtils.logEvent("delete all Sources",
                        "IptvUtils.liTREE_NODES.size() = " + IptvUtils.liTREE_NODES.size(),
                        "clearAll");

            }).start();
        });
    }

    /**
     * Reloads every source. First, the titles of the current favorites are saved to shared
     * preferences under GoldenUtils.STRINGSET; then the channel data is cleared, network sources
     * are fetched again and local-file sources are reported in a dialog. All of this except the
     * online check and the log runs on a worker thread.
     */
    private static void reloadAll(View view) {

        if (!Network.isOnline(view.getContext())) {
            AlertDialogs.showToast(view.getContext(),
                    view.getContext().getString(R.string.not_connected));
            return;
        }

        GoldenUtils.logEvent("reloadAll",
                "IptvUtils.liTREE_NODES.size() = " + IptvUtils.liTREE_NODES.size(),
                "reloadAll");

        new Thread(() -> {
            List<IptvSource> srcList = RepositoryIptvSource.getAll();

            List<Favorite_IptvChannel> favList = Repository.getAllFaoriteChannels();

            // A set keeps each title once, so two favorites with the same title produce a single
            // entry.
            Set<String> favoriteStringSet = new HashSet<>();
            for (Favorite_IptvChannel iptvChannel : favList) {
                favoriteStringSet.add(iptvChannel.getTitle());
            }

            SharedPrefUtils.saveSetStringData(view.getContext(), GoldenUtils.STRINGSET, favoriteStringSet);

            // An empty source list returns here, after the favorite titles are saved but before
            // anything is cleared, so existing channel data stays in place.
            if (!srcList.isEmpty()) {
                IptvUtils.clearIptv();
                Repository.clearIptvChannelListGroup();
            } else {
                return;
            }
            List<IptvSource> localSources = new ArrayList<>();

            for (IptvSource iptvSource : srcList) {

                // URLUtil.isNetworkUrl accepts only http and https URLs. For example, a source
                // with an https playlist URL is fetched again, while one pointing to a file path
                // goes into localSources.
                if (URLUtil.isNetworkUrl(iptvSource.getUrl())) {
                    // The true flag here differs from the false passed by updateIptvSource for a
                    // single source.
                    RepositoryIptvChannel.fetchNewChannelFromUrl(iptvSource.getUrl(), true);
                } else {
                    localSources.add(iptvSource);
                }
            }

            AdsUtils.showAds(false, true);

            // The warning is shown only when at least one source could not be fetched because it
            // is a local file.
            if (!localSources.isEmpty())
                showWaringForLocalSourceInMainThread(localSources);
        }).start();
    }

    /**
     * reloadAll reaches this from a worker thread, and the dialog has to be built on the UI
     * thread, so the call is posted through runOnUiThread. When the caller is already on the UI
     * thread, Activity.runOnUiThread runs the action immediately.
     */
    private static void showWaringForLocalSourceInMainThread(List<IptvSource> localSource) {
        GoldenUtils.getMainActivity()
                .runOnUiThread(() -> {
                    showWaringForLocalSource(localSource);
                });
    }

    private static void showWaringForLocalSource(List<IptvSource> localSource) {
        if (localSource.isEmpty())
            return;

        // The message is the resource text, a newline, and then the list's toString, whose exact
        // form depends on IptvSource.toString.
        String message = GoldenUtils.getMainActivity().getString(R.string.can_not_update_from_file);
        message += "\n" + localSource.toString();

        DialogUtils.showMessage(GoldenUtils.getMainActivity()
                , "Local Source"
                , message
                , -1
                , false
                , null, null);
    }

    private static void launchFileBrower() {
        IptvUtils.selectM3uFile();
    }

    /**
     * Popup for one stored source, anchored on that row's menu button, whose Context is reused by
     * every action.
     */
    public static void showIptvSourcesMenu(ImageButton imageButtonSrcMenu, IptvSource iptvSource) {
        PopupMenu popup = new PopupMenu(imageButtonSrcMenu.getContext(), imageButtonSrcMenu);
        popup.getMenuInflater()
                .inflate(R.menu.popup_source_iptv_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(item -> {
            execActionOnIptvSourceItem(imageButtonSrcMenu.getContext(), item.getItemId(), iptvSource);
            return true;
        });

        popup.show();
    }

    /**
     * Ids that are not listed fall to default and do nothing. Rename posts the source's own name
     * and id with the SOURCE code.
     */
    private static void execActionOnIptvSourceItem(Context context, int itemId, IptvSource iptvSource) {
        switch (itemId) {
            case R.id.info_iptv_source:
                showLoginInfos(context, iptvSource);
                break;
            case R.id.delete_iptv_source:
                deleteIptvSource(iptvSource);
                break;
            case R.id.rename_iptv_source:
                EventBus.getDefault().post(new RenameIptvElement(iptvSource.getName(),
                        iptvSource.getId(), IptvType.SOURCE.getCode()));
                break;
            case R.id.update_iptv_source:
                updateIptvSource(context, iptvSource);
                break;
            default:
                break;
        }
    }

    /**
     * For a network URL, the current source is switched asynchronously and its channels are
     * fetched again. For a local file, only the warning dialog appears and nothing is fetched.
     */
    private static void updateIptvSource(Context context, IptvSource iptvSource) {
        if (!Network.isOnline(context)) {
            AlertDialogs.showToast(context,
                    context.getString(R.string.not_connected));
            return;
        }

        GoldenUtils.logEvent("updateIptvSource",
                iptvSource.getName() + ": " + iptvSource.getUrl(), "update");

        if (URLUtil.isNetworkUrl(iptvSource.getUrl())) {
            RepositoryIptvSource.changeCurrentSourceAsync(iptvSource);
            RepositoryIptvChannel.fetchNewChannelFromUrl(iptvSource.getUrl(), false);
        } else {
            showWaringForLocalSourceInMainThread(Collections.singletonList(iptvSource));

        }
    }

    /**
     * Account details can be shown only for Xtream URLs: the device must be online and the URL
     * must pass Utility.isXtreamUrl, otherwise a toast explains which condition failed.
     */
    public static void showLoginInfos(Context context, IptvSource iptvSource) {
        GoldenUtils.logEvent("showLoginInfos", iptvSource.getUrl(), "Show Account Infos");

        if (!Network.isOnline(context)) {
            AlertDialogs.showToast(context,
                    context.getString(R.string.not_connected));
            return;
        }

        if (iptvSource != null && Utility.isXtreamUrl(iptvSource.getUrl())) {

            // AsyncApi is initialized with this source's URL immediately before the validation
            // call, so that call uses this source.
            AsyncApi.initService(iptvSource.getUrl());
            DialogUtils.showHideProgresBar(true);
            // The progress bar is shown before the request and hidden in both onResponse and
            // onFailure, so it does not stay visible whichever way the call ends.
            AsyncApi.validateLoginAssync(new Callback<XtreamLogin>() {
                @Override
                public void onResponse(Call<XtreamLogin> call,
                                       Response<XtreamLogin> response) {
                    DialogUtils.showHideProgresBar(false);
                    // Success requires a successful HTTP status and a non-null body. The converted
                    // Login is posted for display and saved together with the source.
                    if (response.isSuccessful() && response.body() != null) {
                        XtreamLogin xtreamLogin = response.body();
                        Login login = XtreamConverter.getLogin(xtreamLogin);
                        EventBus.getDefault().post(new ShowLoginInfos(login));
                        RepositoryIptvSource.putIptvSourceWithoutLoading(context, iptvSource, login);
                    } else {
                        // Covers an unsuccessful status or an empty body; the toast adds
                        // Retrofit's response message.
                        AlertDialogs.showToast(context,
                                context.getString(R.string.can_not_retrieve_account_infos) +
                                        "\n " + response.message());
                    }
                }


                @Override
                public void onFailure(Call<XtreamLogin> call, Throwable t) {
                    // Network or parsing failures arrive here, and the toast adds the throwable's
                    // message.
                    DialogUtils.showHideProgresBar(false);
                    AlertDialogs.showToast(context,
                            context.getString(R.string.can_not_retrieve_account_infos) +
                                    "\n " + t.getMessage());
                }
            });
        } else {
            // Reached when the source is null or its URL is not an Xtream URL.
            AlertDialogs.showToast(context,
                    context.getString(R.string.can_not_retrieve_account_infos) +
                            "\n The URL is not an xtream account");
        }
    }

    private static void deleteIptvSource(IptvSource iptvSource) {
        GoldenUtils.logEvent("deleteIptvSource", iptvSource.getName(),
                "delete");
        // After confirmation, the source is deleted and the play counter is incremented on a new
        // thread; cancelling leaves both untouched.
        MessageDialogs.displaySimpleMsg(R.string.iptv_source_confirm_delete, () -> {

            new Thread(() -> {
                RepositoryIptvSource.deleteIptvSource(iptvSource);
                AdsUtils.incrementCounterPlay();
            }).start();
        });
    }

}
