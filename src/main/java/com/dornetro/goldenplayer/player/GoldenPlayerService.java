/*
 * Android service that holds the GoldenPlayer singleton while it runs, hands it to bound clients
 * through GoldenBinder and tries to keep playback in the foreground. onStartCommand promotes the
 * service with its own generic notification when the system allows it; otherwise
 * onNotificationPosted promotes it later with the player's notification, and
 * onNotificationCancelled demotes it. isForegroundStarted is the flag shared by these paths so
 * promotion happens once, and onDestroy releases the player singleton.
 */
package com.dornetro.goldenplayer.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.R;

import timber.log.Timber;

public class GoldenPlayerService extends Service implements PlayerNotificationManager.NotificationListener {
    private static final String CHANNEL_ID = "bel_iptv_player_channel";

    private GoldenPlayer goldenPlayer;

    private IBinder binder;
    private boolean isForegroundStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // The service is passed as notification listener, but getInstance ignores its arguments
        // once an instance exists, so this only applies when no player exists yet.
        goldenPlayer = GoldenPlayer.getInstance(this, this);
        binder = new GoldenBinder();
    }

    public class GoldenBinder extends Binder {
        /**
         * Returns null after onDestroy.
         */
        public GoldenPlayer geGoldenPlayer() {
            return goldenPlayer;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The channel must exist before the notification that names CHANNEL_ID is shown; creating
        // it again with the same id adds no duplicate.
        createNotificationChannel();
        Notification notification = buildForegroundNotification();

        // Try to start foreground service
        // This will fail on Android 12+ if app is in background
        try {
            // Uses id 263, different from the player notification's id 8, so both can exist side
            // by side.
            startForeground(263, notification);
            isForegroundStarted = true;
            Timber.d("Service started in foreground");
        } catch (Exception e) {
            // Catch ForegroundServiceStartNotAllowedException on Android 12+
            // and any other exceptions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Timber.e(e, "Cannot start foreground service on Android 12+ - app not in foreground");
            } else {
                Timber.e(e, "Failed to start foreground service");
            }
            // Service will continue running in background without foreground status
        }

        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        GoldenPlayer.destroyInstance();
        goldenPlayer = null;
        Timber.d("Service destroyed");
        super.onDestroy();
    }

    @Override
    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
        // When notification is dismissed, drop the foreground status
        stopForeground(true);
        // Cleared so the next player notification can promote the service again.
        isForegroundStarted = false;
    }

    private void createNotificationChannel() {
        NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID,
                "GoldenPlayer Foreground Service",
                NotificationManager.IMPORTANCE_LOW
        );

        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(serviceChannel);
    }

    @Override
    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
        // Only start foreground if we haven't started yet
        if (!isForegroundStarted) {
            try {
                startForeground(notificationId, notification);
                isForegroundStarted = true;
                Timber.d("Notification posted (ongoing: %b)", ongoing);
            } catch (Exception e) {
                // Catch ForegroundServiceStartNotAllowedException on Android 12+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Timber.e(e, "Cannot start foreground from notification on Android 12+");
                } else {
                    Timber.e(e, "Failed to start foreground from notification");
                }
            }
        }
    }

    public Notification buildForegroundNotification() {

        Intent notificationIntent = new Intent(this, MainActivity.class);

        // Use FLAG_IMMUTABLE for Android 12+
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 31; immutable on Android 12+, update-current below that.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 31, notificationIntent, flags);

        // Low priority matches the channel's IMPORTANCE_LOW, and setOngoing stops the user from
        // swiping it away.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Bel IPTV Player is Running")
                .setContentText("Streaming in progress...")
                .setSmallIcon(R.drawable.exo_icon_play)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }
}
