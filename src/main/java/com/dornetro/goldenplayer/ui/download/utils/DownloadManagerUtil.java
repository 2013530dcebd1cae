/*
 * Enqueues downloads with Android's system DownloadManager, a separate queue from the ExoPlayer
 * one used by ExoDownloaderService, so these files never show up in its index. Both overloads save
 * into the public Downloads directory under the URL's last path segment, allow metered and roaming
 * networks, and keep a notification visible while running and after completion. Each call returns
 * once the request is enqueued.
 */
package com.dornetro.goldenplayer.ui.download.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.dornetro.goldenplayer.player.GoldenItem;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.utils.GoldenUtils;

import java.util.Date;

public class DownloadManagerUtil {

    public static void  download (Context context , IptvChannel iptvChannel){
        // This is the platform DownloadManager, not ExoPlayer's class of the same name.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(iptvChannel.getUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setTitle(iptvChannel.getTitle());
        request.setDescription("Downloading");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name comes from the URL, so a URL ending in /media/clip.mp4 is saved as
        // Downloads/clip.mp4.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        // Downloads may use metered and roaming connections as well as unmetered ones.
        request.setAllowedOverMetered(true).setAllowedOverRoaming(true);

        downloadManager.enqueue(request);
    }



    public static void  download (Context context , GoldenItem goldenItem){
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(goldenItem.getUrl());
        Date date = new Date();
        String item = GoldenUtils.getStringFromGoldenItem(goldenItem);
        DownloadRequest downloadRequest = new DownloadRequest.Builder(date.toString() ,uri)
                .setData(item.getBytes())
                .build();
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Same request setup as the IptvChannel overload, titled with the item's title.
        request.setTitle(goldenItem.getTitle());
        request.setDescription("Downloading");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        request.setAllowedOverMetered(true).setAllowedOverRoaming(true);

        downloadManager.enqueue(request);
    }
}
