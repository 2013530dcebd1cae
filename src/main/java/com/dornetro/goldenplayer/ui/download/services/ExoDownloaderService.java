/*
 * Runs ExoPlayer downloads as a foreground service. The constructor gives the base class
 * notification id 1 and the channel id from DownloadUtil. The base class then calls
 * getDownloadManager, getScheduler and getForegroundNotification to get the shared manager, an
 * optional job scheduler and the progress notification. The manager and notification helper are
 * DownloadUtil's static singletons, so requests sent through DownloadHelper and index reads in
 * DownloadUtil all work on this same queue.
 */
package com.dornetro.goldenplayer.ui.download.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.ui.download.utils.DownloadUtil;

import java.util.List;

public class ExoDownloaderService extends DownloadService {

    /**
     * Notification id the base class uses for its foreground notification.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 1;
    /**
     * Job id the PlatformScheduler registers its job under.
     */
    private static final int JOB_ID = 1;

    public ExoDownloaderService() {
        // The base class creates channel DOWNLOAD_NOTIFICATION_CHANNEL_ID with the given name
        // resource, and 0 means the channel gets no description; the progress notification is
        // refreshed at the library's default interval.
        super(
                FOREGROUND_NOTIFICATION_ID,
                DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                DownloadUtil.DOWNLOAD_NOTIFICATION_CHANNEL_ID,
                R.string.exo_download_notification_channel_name,
                0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    /**
     * This registers a separate channel with id "DownloadChannel" at high importance. The
     * foreground notification posts to the channel id passed to the constructor, not to this one.
     * Channels exist from API 26, so it runs only there.
     */
    private void createNotificationChannel() {
        Context context = getApplicationContext();
        if (context != null) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel channel = new NotificationChannel(
                        "DownloadChannel",
                        "Download Notifications",
                        NotificationManager.IMPORTANCE_HIGH
                );
                notificationManager.createNotificationChannel(channel);
            } else {
                Log.e("ExoDownloaderService", "NotificationManager is null");
            }
        } else {
            Log.e("ExoDownloaderService", "Application context is null");
        }
    }
    @Nullable
    @Override
    protected DownloadManager getDownloadManager() {
        // Returns the process-wide manager from DownloadUtil, which creates it on first call with
        // this service as the context.
        DownloadManager downloadManager = DownloadUtil.getDownloadManager(this);
        // Called only to make sure the shared notification helper exists; the returned instance is
        // not used here.
        DownloadUtil.getDownloadNotificationHelper(this);
        // Runs each time the base class asks for the manager, and the limit applies to the shared
        // instance that every caller of DownloadUtil sees.
        downloadManager.setMaxParallelDownloads(12);

        Log.e(this.getClass().getName() , "getDownloadManager != null = " + (downloadManager != null));


        return downloadManager;
    }

    @Nullable
    @Override
    protected PlatformScheduler getScheduler() {
        // PlatformScheduler is built on JobScheduler, which exists from API 21; below that the
        // method returns null, which the base class accepts as having no scheduler.
        PlatformScheduler scheduler = Util.SDK_INT >= 21 ? new PlatformScheduler(this, JOB_ID) : null;
                Log.e(this.getClass().getName() , "getScheduler != null = " + (scheduler != null));
        return scheduler;
    }


    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        // Tapping the notification opens MainActivity.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent;

        // Use FLAG_IMMUTABLE only if the API level is 31 (S) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The fixed request code 224 with the same intent makes getActivity hand back one
            // shared PendingIntent rather than creating a new one on each refresh.
            pendingIntent = PendingIntent.getActivity(
                    this, 224, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            // Below API 31 no mutability flag is required; FLAG_UPDATE_CURRENT replaces the extras
            // of the existing PendingIntent with those of this intent.
            pendingIntent = PendingIntent.getActivity(
                    this, 224, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        // The helper computes progress from the given downloads, and notMetRequirements lets it
        // show why downloads are waiting, such as no network.
        return DownloadUtil.getDownloadNotificationHelper(this)
                .buildProgressNotification(this,
                        R.drawable.ic_file_download_24dp,
                        pendingIntent,
                        getString(R.string.downloading),
                        downloads,
                        notMetRequirements);
    }

}
