/*
 * Reads and writes audio playlists through the platform MediaStore provider by way of a
 * ContentResolver. getPlaylistcursor queries the external playlists table for id, name and both
 * dates, sorted by name ascending, and getAllPlaylist walks that cursor into Playlist objects.
 * get_audio_playlist_members_uri builds the members path under a playlist id and picks its base
 * URI by SDK level. addNewPlaylist inserts a row holding only a name. Every method is static, and
 * the query and the insert share playlistURI as the table address.
 */
package com.dornetro.goldenplayer.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class PlaylistRepository {
    /**
     * Shared by the query in getPlaylistcursor and the insert in addNewPlaylist, so both work on
     * the same external playlists table.
     */
    private static Uri playlistURI = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;


    /**
     * The caller owns the returned cursor and must close it; the query can return null, which
     * getAllPlaylist checks for.
     */
    public static Cursor getPlaylistcursor(Context context){
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.DATE_ADDED,
                MediaStore.Audio.Playlists.DATE_MODIFIED
        };

        String sortOrder = MediaStore.Audio.Playlists.NAME + " ASC";
        return contentResolver.query(
                playlistURI, projection, null, null, sortOrder);
    }


    /**
     * Returns an empty list, never null, when the query gives no cursor or no rows.
     */
    public static List<Playlist> getAllPlaylist(Context context) {
        Cursor cursor = PlaylistRepository.getPlaylistcursor(context);
        List<Playlist> listPlaylist = new ArrayList<Playlist>();
        if (cursor != null) {
            // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if a name is not among the projected columns.
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME);
            int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.DATE_ADDED);
            int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.DATE_MODIFIED);

            while (cursor.moveToNext()) {
                long playlistId = cursor.getLong(idColumn);
                String name = cursor.getString(nameColumn);
                long dateAdded = cursor.getLong(dateAddedColumn);
                long dateModified = cursor.getLong(dateModifiedColumn);

                Playlist playlist = new Playlist();
                playlist.setId(playlistId);
                playlist.setName(name);
                playlist.setDate_added(dateAdded);
                playlist.setDate_modified(dateModified);
                listPlaylist.add(playlist);
            }
            // Closed here because this method obtained the cursor; the returned Playlist objects
            // hold copies of the values, not the cursor.
            cursor.close();
        }

        return listPlaylist;
    }

    public static Uri get_audio_playlist_members_uri(long playlist_id) {
        // From Android Q the base is the primary external volume's playlists URI; older releases
        // use EXTERNAL_CONTENT_URI. For id 42 both branches end in /42/members.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Audio.Playlists
                    .getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    .buildUpon()
                    .appendEncodedPath(Long.toString(playlist_id))
                    .appendEncodedPath("members")
                    .build();
        }
        else {
            return MediaStore.Audio.Playlists
                    .EXTERNAL_CONTENT_URI
                    .buildUpon()
                    .appendEncodedPath(Long.toString(playlist_id))
                    .appendEncodedPath("members")
                    .build();
        }
    }

    public static List<Long> getAudioIdsByPlaylistId(long playlistId) {
        List<Long> listId = new ArrayList<Long>();

        return listId;
    }


    public static void addNewPlaylist(Context context, String newplaylist) {
        ContentResolver contentResolver = context.getContentResolver();
        // Initial capacity of one, matching the single NAME value put next.
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Audio.Playlists.NAME, newplaylist);
        // The row URI returned by insert is not kept, so this method gives callers no id for the
        // new playlist.
        contentResolver.insert(playlistURI, values);
    }

}
