/*
 * Reads audio rows from MediaStore and shapes them into flat lists or groups. One private query
 * builds an audioContent per row, sorted by title, and passes it with the live cursor to a
 * RowListener; each public method differs only in what its listener collects. Albums and folders
 * are grouped in insertion-ordered maps, so groups come out in the order of their first
 * title-sorted song. Artists take two calls: getAllArtistIds gathers distinct ids, then
 * getAllArtists runs one filtered album query per id.
 */
package com.dornetro.goldenplayer.MediaFacer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioAlbumContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioArtistContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioFolderContent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Reads the device's audio files from MediaStore and groups them by album, artist or folder.
 */
public class AudioGet {
    public static final Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    /**
     * Each row's album id is appended to this to form its art URI.
     */
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    private final Context context;

    AudioGet(Context context) {
        this.context = context;
    }

    /**
     * The cursor is passed along so listeners can read columns audioContent does not keep, such as
     * the artist id (4) and album id (6).
     */
    private interface RowListener {
        void onRow(Cursor cursor, audioContent audio);
    }

    /**
     * Runs one query over the audio table and hands every row, as an audioContent, to the listener.
     */
    @SuppressWarnings("deprecation")
    private void query(Uri contentLocation, String selection, String[] args, RowListener listener) {
        // Columns are read by index here and in the listeners, so this order must not change:
        // index 4 is ARTIST_ID and 6 is ALBUM_ID.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DATE_MODIFIED};
        // Try-with-resources closes the cursor even when a listener throws.
        try (Cursor cursor = context.getContentResolver().query(contentLocation, projection, selection, args,
                MediaStore.Audio.Media.TITLE + " ASC")) {
            // A null cursor adds nothing, so callers return empty lists.
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                audioContent audio = new audioContent();
                audio.setMusicID(id);
                audio.setName(cursor.getString(1));
                audio.setTitle(cursor.getString(2));
                audio.setArtist(cursor.getString(3));
                audio.setAlbum(cursor.getString(5));
                audio.setArt_uri(ContentUris.withAppendedId(albumArtUri, cursor.getLong(6)).toString());
                audio.setFilePath(cursor.getString(7));
                audio.setMusicSize(cursor.getLong(8));
                audio.setDuration(cursor.getLong(9));
                audio.setDate_added(cursor.getLong(10));
                audio.setDate_modified(cursor.getLong(11));
                // Built from the location that was queried: id 42 gives that URI with "/42"
                // appended.
                audio.setAssetFileStringUri(ContentUris.withAppendedId(contentLocation, id).toString());
                listener.onRow(cursor, audio);
            }
        }
    }

    public ArrayList<audioContent> getAllAudioContent(Uri contentLocation) {
        ArrayList<audioContent> list = new ArrayList<>();
        query(contentLocation, null, null, (cursor, audio) -> list.add(audio));
        return list;
    }

    private ArrayList<audioAlbumContent> getAlbums(Uri contentLocation, String selection, String[] args) {
        LinkedHashMap<Long, audioAlbumContent> albums = new LinkedHashMap<>();
        query(contentLocation, selection, args, (cursor, audio) -> {
            // Grouping by album id rather than name keeps two albums with the same title apart.
            long albumId = cursor.getLong(6);
            audioAlbumContent album = albums.get(albumId);
            if (album == null) {
                album = new audioAlbumContent(audio.getAlbum(), audio.getArt_uri());
                albums.put(albumId, album);
            }
            album.getAudioContents().add(audio);
        });
        return new ArrayList<>(albums.values());
    }

    public ArrayList<audioAlbumContent> getAllAlbums(Uri contentLocation) {
        return getAlbums(contentLocation, null, null);
    }

    public ArrayList<String> getAllArtistIds(Uri contentLocation) {
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        query(contentLocation, null, null, (cursor, audio) -> {
            // Rows with a null artist id are skipped; the LinkedHashSet drops repeats and keeps
            // first-seen order.
            if (cursor.getString(4) != null) ids.add(cursor.getString(4));
        });
        return new ArrayList<>(ids);
    }

    /**
     * One artist per id, holding that artist's songs grouped by album.
     */
    public ArrayList<audioArtistContent> getAllArtists(ArrayList<String> artistIds, Uri contentLocation) {
        ArrayList<audioArtistContent> artists = new ArrayList<>();
        for (String artistId : artistIds) {
            // The selection binds artistId, so each pass reads only that artist's songs, grouped
            // by album.
            ArrayList<audioAlbumContent> albums = getAlbums(contentLocation,
                    MediaStore.Audio.Media.ARTIST_ID + " = ?", new String[]{artistId});
            // An id whose query returns no rows yields no artist.
            if (albums.isEmpty()) continue;
            // getAlbums only creates an album when adding its first song, so the first album
            // always holds a song; its artist names the whole entry.
            artists.add(new audioArtistContent(albums.get(0).getAudioContents().get(0).getArtist(), albums));
        }
        return artists;
    }

    /**
     * Groups every audio file by the folder that holds it.
     */
    public ArrayList<audioFolderContent> getAllAudioFolderContent() {
        LinkedHashMap<String, audioFolderContent> folders = new LinkedHashMap<>();
        query(externalContentUri, null, null, (cursor, audio) -> {
            // Rows without a file path cannot be placed in a folder and are dropped.
            if (audio.getFilePath() == null) return;
            File parent = new File(audio.getFilePath()).getParentFile();
            // A path with no parent, such as "song.mp3", is grouped under the key "" with an empty
            // folder name.
            String path = parent == null ? "" : parent.getPath();
            // Keyed by full path, so "/a/Music" and "/b/Music" stay separate folders with the same
            // name.
            audioFolderContent folder = folders.get(path);
            if (folder == null) {
                folder = new audioFolderContent(parent == null ? "" : parent.getName());
                folders.put(path, folder);
            }
            folder.getMusicFiles().add(audio);
        });
        return new ArrayList<>(folders.values());
    }
}
