/*
 * Holds app-wide in-memory lists of audio tracks, albums, artists and folders. One shared Gson
 * instance converts these media holder objects to and from JSON strings. showAudioInfo opens the
 * info dialog for a track. onCreateLoader queries the external files table for audio entries, logs
 * each parent and display name, and returns null rather than a loader.
 */
package com.dornetro.goldenplayer.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioAlbumContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioArtistContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioFolderContent;
import com.dornetro.goldenplayer.ui.audio.fragments.audioInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AudioUtil {


    /**
     * final fixes only the references; the lists themselves stay mutable and unsynchronized, so
     * callers manage their contents and threading.
     */
    public static final List<audioContent> allAudios = new ArrayList<>();
    public static final List<audioAlbumContent> allAlbums = new ArrayList<>();
    public static final List<audioArtistContent> allArtists = new ArrayList<>();
    public static final List<audioFolderContent> allFolders = new ArrayList<>();


    /**
     * serializeNulls writes null fields as explicit JSON nulls instead of dropping them, so keys
     * stay present across a round trip.
     */
    private static final Gson gson = new GsonBuilder()
            .serializeNulls()
            .create();

    /**
     * The TypeToken keeps the element type at runtime; with a raw List, Gson would fill the list
     * with maps instead of audioContent objects.
     */
    private static final Type audioListType = new TypeToken<List<audioContent>>(){}.getType();

    public static String geStringfromAudio(audioContent audioContent){
       return gson.toJson(audioContent, audioContent.class);
    }

    public static String geStringfromAlbum(audioAlbumContent albumContent){
        return gson.toJson(albumContent, audioAlbumContent.class);
    }
    public static audioAlbumContent getAlbumFromGson(String strGson){
        return gson.fromJson(strGson, audioAlbumContent.class);
    }

    public static String geStringfromFoder(audioFolderContent audioFolderContent){
        return gson.toJson(audioFolderContent, audioFolderContent.class);
    }
    public static audioFolderContent getFolderFromGson(String strGson){
        return gson.fromJson(strGson, audioFolderContent.class);
    }

    public static String geStringfromArtist(audioArtistContent audioArtistContent){
        return gson.toJson(audioArtistContent, audioArtistContent.class);
    }
    public static audioArtistContent getArtistFromGson(String strGson){
        return gson.fromJson(strGson, audioArtistContent.class);
    }

    public static audioContent getAudioFromGson(String strGson){
        return gson.fromJson(strGson, audioContent.class);
    }

    public static String getStringFromList(List<audioContent> contentList){
        return  gson.toJson(contentList, audioListType);
    }

    /**
     * Gson returns null for null or empty input and throws JsonSyntaxException for malformed JSON.
     */
    public static List<audioContent> getListFromGson(String strgson){
        return gson.fromJson(strgson, audioListType);
    }

    /**
     * Shown under the tag audio_info. DialogFragment.show commits a transaction, so calling it
     * after the activity has saved its state throws.
     */
    public static void showAudioInfo(audioContent audioContent, FragmentManager fragmentManager){
        final audioInfo audioInfo = new audioInfo();
        audioInfo.setAudio(audioContent);
        audioInfo.show(fragmentManager,"audio_info");
    }

    /**
     * Runs the query synchronously on the calling thread; id and args are not used.
     */
    public static Loader<Cursor> onCreateLoader(Context context,int id, Bundle args) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"COUNT(" + MediaStore.Files.FileColumns.DATA + ")" + " AS totalFiles" , MediaStore.Files.FileColumns.PARENT
                ,MediaStore.Files.FileColumns.DATA , MediaStore.Files.FileColumns.DISPLAY_NAME};



        // Filters the generic files table to audio rows by MEDIA_TYPE; the constant is an int, so
        // it is concatenated straight into the SQL.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;

        String orderBy;

        // Images.Media.DISPLAY_NAME is the inherited MediaColumns column, so this sorts the audio
        // rows by file name.
        orderBy = MediaStore.Images.Media.DISPLAY_NAME + " ASC";

        Uri queryUri = MediaStore.Files.getContentUri("external");

        Cursor cursor = context.getContentResolver().query(queryUri,projection,selection,null,orderBy);

        Log.e("Count " , ""+ cursor.getCount());
        // moveToNext starts before the first row, so the loop visits each row once.
        while (cursor.moveToNext()){
            String parent = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.PARENT));
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
            // Only non-empty values are logged, because Log.e throws when the message is null.
            if(!TextUtils.isEmpty(parent)){
                Log.e("onCreateLoader" , parent);
            }
            if(!TextUtils.isEmpty(name)){
                Log.e("onCreateLoader" , name);
            }

        }
        // Closed after the loop, since the cursor is not handed to any loader that would close it.
        cursor.close();

        return null;
    }

}
