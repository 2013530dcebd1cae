/*
 * Reads MediaStore video rows into videoContent objects and lists the buckets (folders) that hold
 * videos. getAllVideoContent and getAllVideoContentByBucket_id both go through the private query
 * method and differ only in the selection they pass. getVideoFolders runs its own two-column query
 * instead. Every call reaches the content resolver through the Context given at construction and
 * reads synchronously on the calling thread.
 */
package com.dornetro.goldenplayer.MediaFacer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoFolderContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the device's videos from MediaStore, all at once or by folder (bucket).
 */
public class VideoGet {
    /**
     * getAllVideoContentByBucket_id always queries this location; the other two public methods
     * take theirs from the caller.
     */
    public static final Uri externalContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    private final Context context;

    /**
     * Package-private, so instances come from MediaFacer.withVideoContex.
     */
    VideoGet(Context context) {
        this.context = context;
    }

    /**
     * Columns are read back by index, so the order of the projection array must match the getXxx
     * indexes in the loop. Adding or moving a column means renumbering them. Rows come newest
     * first by DATE_ADDED. A null cursor gives an empty list, and try-with-resources closes the
     * cursor on every path. When filled here, videoSize is in bytes, videoDuration in milliseconds
     * and the two dates in seconds, as MediaStore stores them.
     */
    @SuppressWarnings("deprecation")
    private ArrayList<videoContent> query(Uri contentLocation, String selection, String[] args) {
        ArrayList<videoContent> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.ALBUM,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED};
        try (Cursor cursor = context.getContentResolver().query(contentLocation, projection, selection, args,
                MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) return list;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                videoContent video = new videoContent();
                video.setVideoId(id);
                video.setVideoName(cursor.getString(1));
                video.setPath(cursor.getString(2));
                video.setVideoSize(cursor.getLong(3));
                video.setVideoDuration(cursor.getLong(4));
                video.setArtist(cursor.getString(5));
                video.setAlbum(cursor.getString(6));
                video.setDate_added(cursor.getLong(7));
                video.setDate_modified(cursor.getLong(8));
                // The row id is appended to the location that was queried, so the URI points into
                // the same store the row came from.
                video.setAssetFileStringUri(ContentUris.withAppendedId(contentLocation, id).toString());
                list.add(video);
            }
        }
        return list;
    }

    public ArrayList<videoContent> getAllVideoContent(Uri contentLocation) {
        // A null selection with null args matches every video at that location.
        return query(contentLocation, null, null);
    }

    public ArrayList<videoContent> getAllVideoContentByBucket_id(String bucket_id) {
        // The "?" placeholder binds bucket_id as an argument instead of pasting it into the SQL
        // text.
        return query(externalContentUri, MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{bucket_id});
    }

    /**
     * One entry per bucket (folder) that holds at least one video.
     */
    public ArrayList<videoFolderContent> getVideoFolders(Uri contentLocation) {
        // Each video is one row, so a bucket repeats. The key check keeps only its first row, and
        // LinkedHashMap keeps first-seen order, so the result stays sorted by display name as the
        // cursor returned it.
        LinkedHashMap<String, videoFolderContent> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(contentLocation, projection, null, null,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " ASC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(0);
                    // Rows with a null bucket id are dropped, so they never appear as a folder.
                    if (bucketId != null && !folders.containsKey(bucketId)) {
                        folders.put(bucketId, new videoFolderContent(bucketId, cursor.getString(1)));
                    }
                }
            }
        }
        return new ArrayList<>(folders.values());
    }
}
