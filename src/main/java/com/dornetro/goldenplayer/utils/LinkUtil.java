/*
 * Turns links and incoming intents into playback requests and detects when a link is really a
 * playlist. CheckIfPlaylist loads groups on a new thread through getListGroups, which tries the
 * Xtream API, then a remote playlist, then a local .m3u path. When the groups amount to more than
 * the link itself, StoreNewPlaylist saves them and the source on the UI thread. handleIntent reads
 * the activity's launching intent and sends it to a handler. Each handler builds a Link and posts
 * PlayLinkEvent on the default EventBus.
 */
package com.dornetro.goldenplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.navigation.NavController;

import com.belvotra.xtreamclient.AsyncApi;
import com.belvotra.xtreamclient.util.Utility;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.LinkAddedEvent;
import com.dornetro.goldenplayer.busEvent.PlayLinkEvent;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannelListGroup;
import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;
import com.dornetro.goldenplayer.ui.iptv.data.Repository;
import com.dornetro.goldenplayer.ui.iptv.data.RepositoryIptvSource;
import com.dornetro.goldenplayer.ui.link.bean.Link;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.internal.StringUtil;

public class LinkUtil {
    public static final List<Link> LINK_LIST =new ArrayList<>();

    /**
     * Returns at once when offline, before any progress bar shows. Otherwise the worker thread
     * shows it, and both outcomes of the check hide it again, directly or through
     * StoreNewPlaylist.
     */
    public static void CheckIfPlaylist(Activity activity, Link link,NavController navCo){
        if (!Network.isOnline(activity)){
            return;
        }
        new Thread(()->{
            DialogUtils.showHideProgresBar(true);
            Log.e("LinkUtil "," before CheckIfPlaylist");
            List<IptvChannelListGroup>listGroups=getListGroups(link);
            Log.e("LinkUtil "," after CheckIfPlaylist"+" listGroups.size() "+listGroups.size());
            // It is a playlist if there is more than one group, or the first group has more than
            // one channel. A single channel also counts if its URL differs from the link and isn't
            // "Local File". Example: one group with one channel whose URL equals the link's
            // description is a plain stream, so nothing is stored.
            if (!(listGroups.size()>1||
                    (!listGroups.isEmpty()&&listGroups.get(0).channelList.size()>1)||
                    (!listGroups.isEmpty()&&!listGroups.get(0).channelList.isEmpty()&&
                            !listGroups.get(0).channelList.get(0).getUrl().equals(link.getDescription())&&
                            !listGroups.get(0).channelList.get(0).getUrl().equals("Local File")))
            ){
                DialogUtils.showHideProgresBar(false);
                return;
            }else {
                StoreNewPlaylist(activity,link,listGroups,navCo);
            }
        }).start();
    }
    /**
     * A null link or blank description gives an empty list. For an Xtream URL, if XtreamUtil
     * returns groups, those from geChannelFromUrl(url, true) are appended. If still empty and the
     * URL looks online, the remote playlist is fetched and returned. A description ending in .m3u
     * or .m3u8 is then read as a local file path.
     */
    private static List<IptvChannelListGroup> getListGroups(Link link) {
        List<IptvChannelListGroup> listGroups =new ArrayList<>();
        if (link==null||StringUtil.isBlank(link.getDescription()))return listGroups;
        String realURL = link.getDescription();
        if (Utility.isXtreamUrl(realURL)){
            // The Xtream client is set up with this URL before XtreamUtil queries it.
            AsyncApi.initService(link.getDescription());
            listGroups=XtreamUtil.getChannelListGroups(link.getDescription());
            if (!listGroups.isEmpty()){
                List<IptvChannelListGroup> iptvChannelListGroups
                        = Repository.geChannelFromUrl(link.getDescription(),true);
                listGroups.addAll(iptvChannelListGroups);
            }
        }
        if (listGroups.isEmpty()&&Network.isOnlineUrl(link.getDescription())){
            listGroups = Repository.geChannelFromUrl(link.getDescription(),false);
            return listGroups;
        }
        if (link.getDescription().endsWith(".m3u")||link.getDescription().endsWith(".m3u8")){
            try (FileInputStream fd = new FileInputStream(link.getDescription())) {
                listGroups = Repository.geChannelLocalFile(fd);
                Log.e("getListGroups "+fd.available(),link.getDescription());
            } catch (Exception  e) {
                Log.e("getListGroups ",String.valueOf(e.getMessage()));
            }
            return listGroups;
        }
        return listGroups;
    }

    /**
     * On the UI thread it shows the playlist notice and stores the groups with addChannelOnly
     * false. It then saves the URL as an IPTV source, named by the link title only when that is
     * non-empty, and hides the progress bar that CheckIfPlaylist showed.
     */
    public static void StoreNewPlaylist(Activity activity, Link link, List<IptvChannelListGroup> listGroups, NavController navCo) {
        activity.runOnUiThread(()->{
            GoldenUtils.displayDialogThenShowIptv(activity,"",activity.getString(R.string.link_is_playlist));
            Repository.putIptvChannelListGroup(listGroups,false);
            IptvSource iptvSource = new IptvSource();
            iptvSource.setUrl(link.getDescription());
            if (!TextUtils.isEmpty(link.getTitle())){
                iptvSource.setName(link.getTitle());
            }
            RepositoryIptvSource.putIptvSourceFromLink(activity,iptvSource);
            DialogUtils.showHideProgresBar(false);
        });
    }

    /**
     * A VIEW intent plays its data URI. SEND (and VIEW without data) is routed by MIME prefix; a
     * missing type becomes empty, so no branch matches.
     */
    public static void handleIntent(Activity mainActivity) {
        Intent intent = mainActivity.getIntent();
        String action = intent.getAction();
        String type = intent.getType()==null?"":intent.getType();
        // A null action also becomes empty, so neither branch below runs and nothing is played.
        action = action==null?"":action;
        Log.e("LinkUtil"," handleIntent action = "+action);
        Log.e("LinkUtil","handleIntent type = "+type);
        Log.e("LinkUtil ","handleIntent get data  = "+intent.getData());

        if (Intent.ACTION_VIEW.equals(action) && intent.getData() != null) {
            playUri(intent.getData());
        } else if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_VIEW.equals(action)) {
            if (type.startsWith("text/")) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("audio/")) {
                handleSendAudio(intent);
            } else if (type.startsWith("video/")) {
                handleSendVideo(mainActivity);
            }
        }
    }

    /**
     * Plays the EXTRA_STREAM URI; if the extra is missing, playVideoUri does nothing.
     */
    private static void handleSendVideo(Activity mainActivity) {
        playVideoUri(mainActivity.getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
    }
    private static void playVideoUri(Uri uri){
        if (uri != null) {
            Link link = new Link();
            String path = VideoUtil.getRealPathFromURI(GoldenUtils.getMainActivity(), uri, MediaStore.Images.Media.DATA);
            // The title is the text after the last slash: "/storage/Movies/clip.mp4" gives
            // "clip.mp4". A path with no slash gives index 0, so the whole path.
            int pos = path.lastIndexOf('/') + 1;
            String name = path.substring(pos);
            link.setDescription(path);
            link.setTitle(name);
            EventBus.getDefault().post(new PlayLinkEvent(link));
            Log.e(" handleSendVideo path ",path);
            Log.e(" handleSendVideo title ",name);
        }
    }

    /**
     * Unlike playVideoUri, this also posts LinkAddedEvent. All three branches resolve the path the
     * same way; a URI that MediaStore can't resolve (a web URL) is kept as it is.
     */
    private static void playUri(Uri uri){
        // A null URI or one whose path is blank plays nothing and posts no events.
        if (uri != null&&!StringUtil.isBlank(uri.getPath())) {
            Link link = new Link();
            String path = null;
            if (uri.getPath().contains("audio")){
                path = VideoUtil.getRealPathFromURI(GoldenUtils.getMainActivity(), uri, MediaStore.Images.Media.DATA);
            }else if (uri.getPath().contains("video")){
                path = VideoUtil.getRealPathFromURI(GoldenUtils.getMainActivity(), uri, MediaStore.Images.Media.DATA);
            }else {
                path = VideoUtil.getRealPathFromURI(GoldenUtils.getMainActivity(), uri, MediaStore.Images.Media.DATA);
            }
            if (StringUtil.isBlank(path)) path = uri.toString();

            int pos = path.lastIndexOf('/') + 1;
            String name = path.substring(pos);
            link.setDescription(path);
            link.setTitle(name);
            EventBus.getDefault().post(new PlayLinkEvent(link));
            Log.e(" handleSendVideo path ",path);
            Log.e(" handleSendVideo title ",name);
            EventBus.getDefault().post(new LinkAddedEvent(link));
        }
    }

    /**
     * Unlike the video handler, the stream URI string itself becomes the link and its last path
     * segment the title, with no MediaStore lookup.
     */
    private static void handleSendAudio(Intent intent) {
        Uri audioUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (audioUri != null) {
            Link link = new Link();
            link.setDescription(audioUri.toString());
            link.setTitle(audioUri.getLastPathSegment());
            EventBus.getDefault().post(new PlayLinkEvent(link));
            Log.e(" handleSendAudio ", audioUri.toString());
        }
    }

    /**
     * The shared text goes on unchecked as the link description, with no title; a missing
     * EXTRA_TEXT does nothing.
     */
    static void handleSendText(Intent intent) {
        String sharedText =intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            Link link = new Link();
            link.setDescription(sharedText);
            EventBus.getDefault().post(new PlayLinkEvent(link));
            Log.e(" handleSendText ",sharedText);
        }
    }

    public static void playSingle(Uri uri) {
        String path = uri.getPath();
        if (!path.contains("content://media/")&&!path.endsWith("m3u")&&!path.endsWith("m3u8"))
        path = "content://media/"+path;
        try{
            playUri(Uri.parse(path));
        }catch (Exception e){
            GoldenUtils.logEvent("Exception",e.getMessage(),"Error");
        }

    }
}
