package com.dornetro.goldenplayer.MediaFacer;

import java.util.Locale;

/**
 * Display text for media sizes and durations.
 */
public class mediaDataCalculator {

    /**
     * Example: 1536 gives "1.5 KB", 5242880 gives "5.0 MB"; below 1024 the bytes are shown as is.
     */
    public static String convertBytes(long bytes) {
        if (bytes < 1024) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    /**
     * Milliseconds to "m:ss", or "h:mm:ss" from one hour on. Example: 3725000 gives "1:02:05".
     */
    public static String convertDuration(long durationMs) {
        long seconds = Math.max(durationMs, 0) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
