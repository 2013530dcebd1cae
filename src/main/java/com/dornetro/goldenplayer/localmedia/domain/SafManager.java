/*
 * Wraps the Android Storage Access Framework so callers can pick video or audio files or folders,
 * keep read access across restarts, and turn picked URIs into RecentMediaEntity records. The
 * intent builders start a system picker. The URI it returns then goes to
 * takePersistablePermission, and either to extractMediaInfo for a single file or to the folder
 * scanners for a tree URI. The scanners list children through DocumentFile, filter them by MIME
 * prefix in isMediaFile, and run extractMediaInfo on each match. Every method that reads storage
 * catches its own exceptions, logs them and returns a fallback value instead of throwing.
 */
package com.dornetro.goldenplayer.localmedia.domain;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage Access Framework (SAF) Manager
 * Handles file and folder selection
 */
public class SafManager {
    /**
     * Log tag shared by every debug and error message in this class.
     */
    private static final String TAG = "SafManager";

    // Request codes
    public static final int REQUEST_CODE_OPEN_VIDEO_FILE = 1001;
    public static final int REQUEST_CODE_OPEN_AUDIO_FILE = 1002;
    public static final int REQUEST_CODE_OPEN_VIDEO_FOLDER = 1003;
    public static final int REQUEST_CODE_OPEN_AUDIO_FOLDER = 1004;

    // MIME types
    public static final String MIME_TYPE_VIDEO = "video/*";
    /**
     * Wildcard patterns for setType, so the picker offers any video or any audio subtype.
     */
    public static final String MIME_TYPE_AUDIO = "audio/*";

    // Media types
    public static final String MEDIA_TYPE_VIDEO = "VIDEO";
    /**
     * These two tags are stored on each entity and are the only values isMediaFile accepts; any
     * other string makes every file fail the filter.
     */
    public static final String MEDIA_TYPE_AUDIO = "AUDIO";

    private final Context context;

    public SafManager(Context context) {
        // Keeps the application context rather than the caller's, so a long-lived manager does not
        // keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Create intent for opening a single file
     */
    public Intent createOpenFileIntent(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        return intent;
    }

    /**
     * Create intent for opening multiple files
     */
    public Intent createOpenMultipleFilesIntent(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        // With true, the picker may return several documents, which arrive as ClipData on the
        // result intent rather than as a single data URI.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    /**
     * Create intent for opening a folder (tree)
     */
    public Intent createOpenFolderIntent() {
        // No MIME filter applies to a tree pick; the tree URI it returns is what the folder
        // methods below expect, since they all go through DocumentFile.fromTreeUri.
        return new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
    }

    /**
     * Take persistable URI permission for future access
     */
    public boolean takePersistablePermission(Uri uri) {
        try {
            // Only read access is persisted; a grant that cannot be persisted raises
            // SecurityException, which this method turns into a false result.
            final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
            context.getContentResolver().takePersistableUriPermission(uri, takeFlags);
            Log.d(TAG, "Persistable permission taken for: " + uri);
            return true;
        } catch (SecurityException e) {
            Log.e(TAG, "Failed to take persistable permission for: " + uri, e);
            return false;
        }
    }

    /**
     * Release persistable URI permission
     */
    public void releasePersistablePermission(Uri uri) {
        try {
            // Uses the same read-only flag that was taken; a SecurityException is logged and
            // swallowed, so the caller never sees a failure.
            final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
            context.getContentResolver().releasePersistableUriPermission(uri, takeFlags);
            Log.d(TAG, "Persistable permission released for: " + uri);
        } catch (SecurityException e) {
            Log.e(TAG, "Failed to release persistable permission for: " + uri, e);
        }
    }

    /**
     * Check if URI has persistable permission
     */
    public boolean hasPersistablePermission(Uri uri) {
        // Matches only the exact URI through Uri.equals, so a document inside a persisted tree is
        // not found unless its own URI was persisted; no persisted grants gives false.
        List<UriPermission> persistedUris = context.getContentResolver().getPersistedUriPermissions();
        for (UriPermission permission : persistedUris) {
            if (permission.getUri().equals(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Extract metadata from a media file URI using MediaMetadataRetriever
     * and ContentResolver
     */
    public RecentMediaEntity extractMediaInfo(Uri uri, String mediaType) {
        // The entity is built before any lookup, so the result is never null and always carries
        // the URI, the media type and one timestamp used for both added and last-accessed.
        RecentMediaEntity entity = new RecentMediaEntity();
        entity.setUri(uri.toString());
        entity.setMediaType(mediaType);
        long now = System.currentTimeMillis();
        entity.setDateAdded(now);
        entity.setLastAccessed(now);

        ContentResolver resolver = context.getContentResolver();

        // Use ContentResolver to get file metadata
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // Only the first row is read; a missing DISPLAY_NAME or SIZE column (index -1) just
            // leaves that field unset, and an empty cursor leaves the MIME type unset too.
            if (cursor != null && cursor.moveToFirst()) {
                int displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (displayNameIndex != -1) {
                    entity.setDisplayName(cursor.getString(displayNameIndex));
                }

                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (sizeIndex != -1) {
                    entity.setSize(cursor.getLong(sizeIndex));
                }

                // Get MIME type
                String mimeType = resolver.getType(uri);
                entity.setMimeType(mimeType);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error extracting basic media info", e);
        }

        // Use MediaMetadataRetriever for video/audio specific metadata
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Independent second pass: a failure here keeps the name, size and MIME type already
            // filled in.
            retriever.setDataSource(context, uri);

            // Extract duration
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationStr != null) {
                // Duration comes back as a decimal string of milliseconds, e.g. "125000" becomes
                // 125000; a non-numeric value throws into the catch below and leaves duration
                // unset.
                entity.setDuration(Long.parseLong(durationStr));
            }

            // Set a default folder name
            if (entity.getDisplayName() != null) {
                // Set only when metadata reading succeeded and a name is known; the folder
                // scanners overwrite it with the real folder name.
                entity.setFolderName("Selected Media");
            }

        } catch (Exception e) {
            Log.e(TAG, "Error extracting metadata", e);
        } finally {
            try {
                // Runs on both paths so the native retriever is freed; an exception from release
                // is logged so it cannot replace the returned entity.
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, "Error releasing MediaMetadataRetriever", e);
            }
        }

        return entity;
    }

    /**
     * Get all media files directly inside a folder (not including subfolders)
     */
    public List<RecentMediaEntity> getMediaFromFolder(Uri folderUri, String mediaType) {
        // Only direct children are considered; subfolders are skipped, and a null or non-directory
        // tree gives an empty list.
        List<RecentMediaEntity> mediaList = new ArrayList<>();

        try {
            DocumentFile folder = DocumentFile.fromTreeUri(context, folderUri);
            if (folder != null && folder.isDirectory()) {
                String folderName = folder.getName();

                for (DocumentFile file : folder.listFiles()) {
                    if (file.isFile()) {
                        String mimeType = file.getType();
                        if (isMediaFile(mimeType, mediaType)) {
                            RecentMediaEntity media = extractMediaInfo(file.getUri(), mediaType);
                            if (media != null) {
                                // Each item gets the picked folder's name, or "Unknown Folder"
                                // when the provider gives none, replacing the placeholder from
                                // extractMediaInfo.
                                media.setFolderName(folderName != null ? folderName : "Unknown Folder");
                                mediaList.add(media);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception partway through keeps the items already added, so the caller can
            // receive a partial list.
            Log.e(TAG, "Error getting media from folder", e);
        }

        return mediaList;
    }

    /**
     * Get all media files from a folder recursively (including subfolders)
     */
    public List<RecentMediaEntity> getMediaFromFolderRecursive(Uri folderUri, String mediaType) {
        List<RecentMediaEntity> mediaList = new ArrayList<>();

        try {
            DocumentFile folder = DocumentFile.fromTreeUri(context, folderUri);
            if (folder != null && folder.isDirectory()) {
                // The root name is passed down only as a fallback label for folders whose own name
                // is null.
                scanFolderRecursive(folder, mediaType, mediaList, folder.getName());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting media from folder recursively", e);
        }

        return mediaList;
    }

    /**
     * Recursively scan folder for media files
     */
    private void scanFolderRecursive(DocumentFile folder, String mediaType,
                                     List<RecentMediaEntity> mediaList, String rootFolderName) {
        try {
            // Depth-first walk: files and subfolders are handled in listing order, and each
            // subfolder is scanned completely before its next sibling.
            for (DocumentFile file : folder.listFiles()) {
                if (file.isFile()) {
                    String mimeType = file.getType();
                    if (isMediaFile(mimeType, mediaType)) {
                        RecentMediaEntity media = extractMediaInfo(file.getUri(), mediaType);
                        if (media != null) {
                            String currentFolderName = folder.getName();
                            // Items are labelled with their immediate parent folder, not the root;
                            // e.g. a file in Movies/Trips gets "Trips".
                            media.setFolderName(currentFolderName != null ? currentFolderName : rootFolderName);
                            mediaList.add(media);
                        }
                    }
                } else if (file.isDirectory()) {
                    // Recursively scan subfolder
                    scanFolderRecursive(file, mediaType, mediaList, rootFolderName);
                }
            }
        } catch (Exception e) {
            // Catching at each level means one unreadable subfolder is logged and skipped while
            // its siblings and parents keep scanning.
            Log.e(TAG, "Error scanning folder: " + folder.getName(), e);
        }
    }

    /**
     * Check if MIME type matches media type
     */
    private boolean isMediaFile(String mimeType, String mediaType) {
        // Matching is by MIME prefix only, e.g. "video/mp4" passes for VIDEO and fails for AUDIO;
        // a null type always fails.
        if (mimeType == null) return false;

        if (MEDIA_TYPE_VIDEO.equals(mediaType)) {
            return mimeType.startsWith("video/");
        } else if (MEDIA_TYPE_AUDIO.equals(mediaType)) {
            return mimeType.startsWith("audio/");
        }
        return false;
    }

    /**
     * Get readable folder name from URI
     */
    public String getFolderName(Uri folderUri) {
        try {
            DocumentFile folder = DocumentFile.fromTreeUri(context, folderUri);
            if (folder != null) {
                // Returns the provider's name as is, which can be null; "Unknown Folder" comes
                // only from a null DocumentFile or an exception.
                return folder.getName();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting folder name", e);
        }
        return "Unknown Folder";
    }

    /**
     * Count files in a folder
     */
    public int countFilesInFolder(Uri folderUri, String mediaType) {
        int count = 0;
        try {
            DocumentFile folder = DocumentFile.fromTreeUri(context, folderUri);
            if (folder != null && folder.isDirectory()) {
                for (DocumentFile file : folder.listFiles()) {
                    // Applies the same file and MIME test as getMediaFromFolder without reading
                    // metadata; a failure returns the count reached so far.
                    if (file.isFile() && isMediaFile(file.getType(), mediaType)) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error counting files in folder", e);
        }
        return count;
    }

    /**
     * Check if a URI is still accessible
     */
    public boolean isUriAccessible(Uri uri) {
        try {
            // Try to query the URI
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                // Accessible means a non-null cursor with at least one row; zero rows or any
                // exception, such as a revoked grant, gives false.
                return cursor != null && cursor.getCount() > 0;
            }
        } catch (Exception e) {
            Log.e(TAG, "URI is not accessible: " + uri, e);
            return false;
        }
    }
}
