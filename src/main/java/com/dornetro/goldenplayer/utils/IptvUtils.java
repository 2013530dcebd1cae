/*
 * Holds the shared IPTV channel groups in an observable list and builds a title-sorted tree of
 * group and channel nodes for the tree view. It also imports M3U playlists and hands a stream to
 * an external cast app. To import, a content URI string goes to storeNewIptvChannels(String),
 * which opens a read descriptor on the UI thread. It then passes the descriptor to the other
 * overload, which parses and stores on a background thread and closes it. clearIptv empties the
 * group list and the shared tree-node list together.
 */
package com.dornetro.goldenplayer.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import androidx.databinding.ObservableArrayList;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.dialogs.AddIptvSourceFragment;
import com.dornetro.goldenplayer.dialogs.AlertDialogs;
import com.dornetro.goldenplayer.player.GoldenItem;
import com.dornetro.goldenplayer.ui.iptv.beans.IptvChannelItemType;
import com.dornetro.goldenplayer.ui.iptv.beans.IptvGroupItemType;
import com.dornetro.goldenplayer.ui.iptv.beans.ItemType;
import com.dornetro.goldenplayer.ui.iptv.data.Favorite_IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannelListGroup;
import com.dornetro.goldenplayer.ui.iptv.data.Repository;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import tellh.com.recyclertreeview_lib.TreeNode;

public class IptvUtils {
    public static final List<TreeNode>liTREE_NODES=new ArrayList<>();
    public static final List<Favorite_IptvChannel> FAVORITE_IPTV_CHANNELS =new ArrayList<>();
    /**
     * Observable, so bound views are notified of changes; the code here changes its contents in
     * place and never swaps the instance.
     */
    public static final ObservableArrayList<IptvChannelListGroup> CHANNEL_LIST_GROUPS=new ObservableArrayList<>();
    public static int CurrentChannelgroup_Pos=0;
    /**
     * Request code for the picker started by selectM3uFile; the picked document comes back to the
     * main activity's result callback under this code.
     */
    public static int REQUEST_M3U_FILE_CODE=99;
    public static int REQUEST_PERMISSION_READ_STORAGE_FOR_M3U_FILE=963;

    /**
     * Replaces the contents, not the list, so observers on CHANNEL_LIST_GROUPS stay attached; they
     * see a clear followed by an insert of the new groups.
     */
    public static void setChannelListGroups(List<IptvChannelListGroup>channelListGroups){
        CHANNEL_LIST_GROUPS.clear();
        CHANNEL_LIST_GROUPS.addAll(channelListGroups);
    }
    /**
     * Opens the add-source dialog only while a network is connected; when offline it just shows
     * the not-connected toast.
     */
    public static void ShowAddIptvSource(FragmentManager fm, ProgressBar PB, View view){
        if (Network.isOnline(view.getContext())){
            AddIptvSourceFragment dialog = new AddIptvSourceFragment();
            dialog.show(fm, "AddIptvSourceFragment");
        }else {
            AlertDialogs.showToast(view.getContext(),view.getContext().getString(R.string.not_connected));
        }
    }
    public static void updateFavoriteUrl(Context context)  {
        Set<String> favoriteTitles =SharedPrefUtils.getSetStringData(context,GoldenUtils.STRINGSET);
        String [] strArray = favoriteTitles.toArray(new String[favoriteTitles.size()]);
        int length = strArray.length;
    }
    /**
     * Sorts each group's channelList in place by title with String.compareTo, which is
     * case-sensitive ("Zeta" before "alpha") and also reorders the caller's data. Each group
     * becomes a parent node with its title, id, channel count and index i; each channel becomes a
     * child carrying its index j in sorted order. The result is a new list; the static
     * liTREE_NODES is not filled here.
     */
    public static List<TreeNode> convertIptvChannelListGroupinTreeNodesList(List<IptvChannelListGroup>channelList){
        List<TreeNode> liTREE_NODES = new ArrayList<>();
        try{
            System.gc();
            for (int i = 0; i < channelList.size(); i++) {
                IptvChannelListGroup channelListGroup = channelList.get(i);
                Collections.sort(channelListGroup.channelList,
                        (t1, t2) -> t1.getTitle().compareTo(t2.getTitle()));

                IptvGroupItemType iptvGroupItemType = new IptvGroupItemType(ItemType.PARENT,
                        channelListGroup.groupTitle, channelListGroup.id, channelListGroup.channelList.size(), i);
                TreeNode<IptvGroupItemType> iptvGroupItemTypeTreeNode = new TreeNode<>(iptvGroupItemType);
                for (int j = 0; j < channelListGroup.channelList.size(); j++) {
                    IptvChannel channel = channelListGroup.channelList.get(j);
                    IptvChannelItemType IptvChannelItemType =
                            new IptvChannelItemType(ItemType.CHILD, channel.getTitle(), channel.getId(),channel, j);
                    TreeNode<IptvChannelItemType> channelItemTypeTreeNode = new TreeNode<>(IptvChannelItemType);
                    iptvGroupItemTypeTreeNode.addChild(channelItemTypeTreeNode);
                }
                // A group is added only after all its children, so on OutOfMemoryError the
                // half-built group is dropped and the groups finished before it are returned.
                liTREE_NODES.add(iptvGroupItemTypeTreeNode);
            }
        }catch (OutOfMemoryError e){
            System.gc();
            GoldenUtils.logEvent("convertIptvChannelListGroupinTreeNodesList","OutOfMemoryError: too many channels","Error");
        }
        return liTREE_NODES;
    }

    /**
     * Builds an explicit intent: the package comes from a string resource and setComponent fixes
     * the activity class, so only that app can answer. If it is not installed,
     * startActivityForResult throws ActivityNotFoundException, which is not caught here. The
     * result returns with request code 42.
     */
    public static void playWithIptvLiveCast(Activity activity, GoldenItem goldenItem){
        Uri uri = Uri.parse(goldenItem.getUrl());
        Intent loIntent = new Intent(Intent.ACTION_VIEW);
        loIntent.setData(uri);
        loIntent.setPackage(activity.getString(R.string.url_iptv_live_cast));
        loIntent.putExtra("title",goldenItem.getTitle());
        loIntent.putExtra("url",goldenItem.getUrl());
        loIntent.putExtra("bitmap_url",goldenItem.getBitmapURL());
        loIntent.putExtra("sender","Golden Player");
        loIntent.setComponent(new ComponentName(
                activity.getString(R.string.url_iptv_live_cast), "com.cast.iptv.MainActivity"));
        activity.startActivityForResult(loIntent, 42);
    }
    /**
     * Opens the system document picker on the main activity for openable documents of any MIME
     * type. The read and persistable flags let the receiver keep a read grant on the returned URI.
     */
    public static void selectM3uFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                |Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        GoldenUtils.getMainActivity().startActivityForResult(intent, REQUEST_M3U_FILE_CODE);
    }

    public static boolean isLocalFile(String str){
        return !URLUtil.isNetworkUrl(str) || URLUtil.isFileUrl(str) || URLUtil.isContentUrl(str) || Util.isLocalFileUri(Uri.parse(str));
    }

    /**
     * Parsing runs off the calling thread, which closes parcelFileDescriptor once it has read it.
     * The progress bar is shown before the thread starts and hidden after the store step. An empty
     * parse result leaves the stored channels unchanged.
     */
    public static void storeNewIptvChannels(ParcelFileDescriptor parcelFileDescriptor, boolean addChannelOnly) {
        GoldenUtils.logEvent("storeNewIptvChannels","fileDescriptor"," new Channel");
        DialogUtils.showHideProgresBar(true);
        new Thread(()->{
            // The descriptor is closed only after geChannelLocalFile returns, so the file stays
            // open for the whole parse; a failed close is ignored.
            List<IptvChannelListGroup> iptvChannelListGroups
                    = Repository.geChannelLocalFile(new FileInputStream(parcelFileDescriptor.getFileDescriptor()));
            try {
                parcelFileDescriptor.close();
            } catch (IOException ignored) {
            }
            if (!iptvChannelListGroups.isEmpty()){
                Repository.putIptvChannelListGroup(iptvChannelListGroups,addChannelOnly);
            }
            DialogUtils.showHideProgresBar(false);
        }).start();
    }
    /**
     * Removes every occurrence of url_tag, then of url_tag2, and needs the main activity for the
     * lookup; a URL with neither comes back unchanged.
     */
    public static String RemaveUrlTags(String url){
        String tag =GoldenUtils.getMainActivity().getString(R.string.url_tag);
        String tag2 =GoldenUtils.getMainActivity().getString(R.string.url_tag2);
        return url.replace(tag,"").replace(tag2,"");
    }
    /**
     * Opens the content URI on the UI thread, then passes the descriptor to the threaded overload.
     * parcelFileDescriptor is not closed here: the background reader closes it when done.
     */
    public static void storeNewIptvChannels(String str, boolean addChannelOnly) {
        Log.e("storeNewIptvChannels ",str);
        // Posted to the UI thread, so this returns before the file is opened. On
        // FileNotFoundException only the stack trace is printed: no parse starts and the progress
        // bar is never shown.
        GoldenUtils.getMainActivity().runOnUiThread(()->{
                ParcelFileDescriptor parcelFileDescriptor = null;
                try {
                    Log.e("storeNewIptvChannels before",str);
                    parcelFileDescriptor = GoldenUtils.getMainActivity().getContentResolver().openFileDescriptor(Uri.parse(str),"r");
                    Log.e("storeNewIptvChannels after",str);
                    storeNewIptvChannels(parcelFileDescriptor, addChannelOnly);
                }  catch (FileNotFoundException e) {
                    e.printStackTrace();
            }
        });


    }

    /**
     * Favorites and CurrentChannelgroup_Pos are left as they are.
     */
    public static void clearIptv() {
        CHANNEL_LIST_GROUPS.clear();
        liTREE_NODES.clear();
    }
}
