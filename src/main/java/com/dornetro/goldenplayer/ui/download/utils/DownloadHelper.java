/*
 * Static entry points that turn app items into ExoPlayer download requests and send add, pause,
 * resume and remove commands to ExoDownloaderService. Each command goes through DownloadService's
 * static send methods on a newly started thread, with foreground set to true so the service can be
 * started in the foreground. The add and single-resume paths check Network.isOnline first and show
 * a toast instead when offline; pause and remove skip that check. Queries read the shared
 * DownloadManager's index from DownloadUtil on the calling thread. sendDownloadLive prepares the
 * media with ExoPlayer's own DownloadHelper before building and sending its request.
 */
package com.dornetro.goldenplayer.ui.download.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.util.Log;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.dialogs.AlertDialogs;
import com.dornetro.goldenplayer.player.GoldenItem;
import com.dornetro.goldenplayer.player.PlayerUtil;
import com.dornetro.goldenplayer.ui.download.services.ExoDownloaderService;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.dornetro.goldenplayer.utils.Network;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DownloadHelper {

    /**
     * The caller chooses the id, and in ExoPlayer an id that is already in the index updates that
     * download instead of adding a second one; no data payload is attached.
     */
    public static DownloadRequest getDownloadRequest(String id, Uri uri){
        DownloadRequest downloadRequest = new DownloadRequest.Builder(id, uri).build();
        Log.e( "Helper" , "getDownloadRequest != null = " + (downloadRequest != null));

        return downloadRequest;
    }

    /**
     * The id is a random UUID, so two items queued within the same second stay two downloads. The
     * payload is the serialized item, which DownloadUtil.getMediaItemFromDownload reads back.
     */
    public static DownloadRequest getDownloadRequest(GoldenItem goldenItem){
        Uri uri = Uri.parse(goldenItem.getUrl());
        String item = GoldenUtils.getStringFromGoldenItem(goldenItem);
        DownloadRequest downloadRequest = new DownloadRequest.Builder(UUID.randomUUID().toString(), uri)
                .setData(item.getBytes(StandardCharsets.UTF_8))
                .build();
        Log.e( "Helper" , "getDownloadRequest != null = " + (downloadRequest != null));
        return downloadRequest;
    }

    /**
     * Sends a request that was built in advance, as sendDownloadLive does after preparation.
     */
    public static void sendDownload(Context context , DownloadRequest downloadRequest){
        if (!Network.isOnline(context)) {
            AlertDialogs.showToast(context, context.getString(R.string.not_connected));
            return;
        }
        // The send runs on a new thread, so this method returns before the service gets the
        // intent, and errors thrown there never reach the caller.
        Thread thread = new Thread(() -> {
            DownloadService.sendAddDownload(context, ExoDownloaderService.class, downloadRequest, true);
        });
            thread.start();
    }

    public static void sendDownload(Context context , GoldenItem goldenItem){

        if (!Network.isOnline(context)) {
            AlertDialogs.showToast(context, context.getString(R.string.not_connected));
            return;
        }

        Thread thread = new Thread(() -> {
            // The request, with its random id, is built inside the thread, so each call queues a
            // new download.
            DownloadService.sendAddDownload(context, ExoDownloaderService.class, getDownloadRequest(goldenItem), true);
        });
        thread.start();
    }

    public static void sendDownload(Context context , String id, Uri uri){
        if (!Network.isOnline(context)) {
            AlertDialogs.showToast(context, context.getString(R.string.not_connected));
            return;
        }
                Thread thread = new Thread(() -> {
            DownloadService.sendAddDownload(context, ExoDownloaderService.class, getDownloadRequest(id,uri), true);
        });
        thread.start();
    }

    /**
     * Uses the channel's numeric id as the download id (id 42 becomes "42"), so queuing the same
     * channel again reuses that id; no GoldenItem payload is attached.
     */
    public static void sendDownload(Context context , IptvChannel iptvChannel){
        if (!Network.isOnline(context)) {
            AlertDialogs.showToast(context, context.getString(R.string.not_connected));
            return;
        }
        Thread thread = new Thread(() -> {
            DownloadService.sendAddDownload(context, ExoDownloaderService.class,
                    getDownloadRequest(iptvChannel.getId()+"", Uri.parse(iptvChannel.getUrl())), true);
        });
        thread.start();
    }

    /**
     * contentId must be the request id used when the download was added, such as the UUID from the
     * GoldenItem paths.
     */
    public static void sendRemoveDownload(Context context , String contentId){
        Thread thread = new Thread(() -> {
            DownloadService.sendRemoveDownload(context, ExoDownloaderService.class, contentId, true);
        });
        thread.start();
    }

    /**
     * Pauses the whole manager; per-download stop reasons stay as they are.
     */
    public static void pauseAllDownload(Context context){
        Thread thread = new Thread(() -> {
            DownloadService.sendPauseDownloads(context, ExoDownloaderService.class, true);
        });
        thread.start();
    }

    /**
     * Any stop reason other than STOP_REASON_NONE stops this one download until sendResumeDownload
     * clears it.
     */
    public static void sendPauseDownload(Context context , String id){
        Thread thread = new Thread(() -> {
            DownloadService.sendSetStopReason(context, ExoDownloaderService.class, id, 12, true);
        });
        thread.start();
    }

    public static void sendResumeDownload(Context context , String id){
        if (!Network.isOnline(context)) {
            AlertDialogs.showToast(context, context.getString(R.string.not_connected));
            return;
        }
                Thread thread = new Thread(() -> {
            // Setting STOP_REASON_NONE clears a stop reason set by sendPauseDownload for this id.
            DownloadService.sendSetStopReason(context, ExoDownloaderService.class, id, Download.STOP_REASON_NONE, true);
        });
        thread.start();
    }

    /**
     * Lifts the manager-wide pause from pauseAllDownload; downloads stopped one by one through a
     * stop reason stay stopped.
     */
    public static void resumeAllDownload(Context context){
        Thread thread = new Thread(() -> {
            DownloadService.sendResumeDownloads(context, ExoDownloaderService.class, true);
        });
        thread.start();
    }

    /**
     * Unlike the other senders, this reads the index and sends the command on the calling thread.
     */
    public static void sendRemoveAllDownload(Context context ){
        List<Download> downloads = getDownloadsList(context);
        if (!downloads.isEmpty()) {
            // Shows the request id of the first indexed download when the index is not empty.
            Toast.makeText(context, downloads.get(0).request.id,Toast.LENGTH_LONG).show();
        }
       DownloadService.sendRemoveAllDownloads(context, ExoDownloaderService.class, true);
    }

    /**
     * Copies every row of the shared manager's index into a list. An IOException is printed and
     * the rows read so far are returned, so the result is never null but may be empty or partial.
     */
    public static List<Download> getDownloadsList(Context context){
        List<Download> downloads = new ArrayList<>();
        try {
            DownloadCursor downloadCursor = DownloadUtil.getDownloadManager(context).getDownloadIndex().getDownloads();
            while (downloadCursor.moveToNext()) {
                Download download = downloadCursor.getDownload();
                downloads.add(download);
            }
            downloadCursor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  downloads;
    }



    /**
     * Returns null when the index has no download with this id or when reading the index throws.
     */
    public static Download getDownload(Context context, String id){
        Download download = null;
        try {
            download = DownloadUtil.getDownloadManager(context).getDownloadIndex().getDownload(id);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  download;
    }

    /**
     * Prepares the media before building the request, so the request reflects what preparation
     * found. The payload is encoded as UTF-8, matching the decoding in
     * DownloadUtil.getMediaItemFromDownload.
     */
    public static void sendDownloadLive(Context context , GoldenItem goldenItem){

        com.google.android.exoplayer2.offline.DownloadHelper downloadHelper;
        // The renderers factory and HTTP data source let the library load the media and choose
        // which tracks the request covers.
        downloadHelper = com.google.android.exoplayer2.offline.DownloadHelper.forMediaItem(context , MediaItem.fromUri(goldenItem.getUrl()), new DefaultRenderersFactory(context),
                PlayerUtil.buildHttpDataSourceFactory(context));
       String json = GoldenUtils.getStringFromGoldenItem(goldenItem);

        // Preparation is asynchronous, and the request is only built and sent from the success
        // callback.
        downloadHelper.prepare(new com.google.android.exoplayer2.offline.DownloadHelper.Callback() {
            @Override
            public void onPrepared(com.google.android.exoplayer2.offline.DownloadHelper helper) {
                // Like getDownloadRequest(GoldenItem), this takes a random UUID as its id.
                DownloadRequest downloadRequest = helper.getDownloadRequest(UUID.randomUUID().toString() ,
                        json.getBytes(StandardCharsets.UTF_8));
                // The helper is released once its request is built, since only the request is used
                // afterwards.
                helper.release();
                // This goes through the same network check and background send as the other add
                // paths.
                sendDownload(context,downloadRequest);
            }

            @Override
            public void onPrepareError(com.google.android.exoplayer2.offline.DownloadHelper helper, IOException e) {
                // The helper is released on failure too, and the user sees a toast; the exception
                // is not logged.
                helper.release();
                AlertDialogs.showToast(context, context.getString(R.string.exo_download_failed));
            }
        });


    }

}
