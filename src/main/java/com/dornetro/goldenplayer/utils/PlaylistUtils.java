/*
 * Logs playlists one per line at error level, either from a given list or after loading all of
 * them from PlaylistRepository. The async variants do this work on a new thread.
 */
package com.dornetro.goldenplayer.utils;

import android.content.Context;
import android.util.Log;

import com.dornetro.goldenplayer.data.Playlist;
import com.dornetro.goldenplayer.data.PlaylistRepository;

import java.util.List;

public class PlaylistUtils {

    public static void showAllplaylist(List<Playlist>playlists){
        for (Playlist playlist:playlists){
            Log.e("PlaylistUtils",playlist.toString());
        }
    }
    public static void showAllplaylistAsync(List<Playlist>playlists){
      new Thread(()->showAllplaylist(playlists)).start();
    }
    public static void showAllplaylistAsync(Context context){
        new Thread(()->{
            // The repository read runs on this worker thread, not the caller's.
            List<Playlist>playlists = PlaylistRepository.getAllPlaylist(context);
            Log.e("showAllplaylistAsync ","playlist siez = "+playlists.size());
            showAllplaylist(playlists);
        }).start();

    }
}
