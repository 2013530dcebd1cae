/*
 * Converts videoContent and videoFolderContent holders to and from JSON using one shared Gson
 * instance. It also reads a single column's string for a content Uri through the ContentResolver.
 * Two public static lists are declared for video and folder holders, but this class never fills
 * them.
 */
package com.dornetro.goldenplayer.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;
import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoFolderContent;

import java.util.ArrayList;
import java.util.List;

public class VideoUtil {


    /**
     * Public and mutable, so any caller can add to or clear it. final only fixes the reference,
     * and ArrayList is not synchronized.
     */
    public static final List<videoContent> VIDEO_CONTENTS = new ArrayList<>();
    public static final List<videoFolderContent> VIDEO_FOLDER_CONTENTS = new ArrayList<>();

    /**
     * serializeNulls writes null fields as JSON null instead of leaving them out.
     */
    private static final Gson gson = new GsonBuilder()
            .serializeNulls()
            .create();



    public static String geStringfromVideo(videoContent vc){
        return gson.toJson(vc);
    }

    public static videoContent getVideoFromGson(String str){

        return gson.fromJson(str,videoContent.class);
    }

    public static String geStringfromVideoFolder(videoFolderContent vfc){
        return gson.toJson(vfc, videoFolderContent.class);
    }

    public static videoFolderContent getVideoFolderFromGson(String str){
        return gson.fromJson(str,videoFolderContent.class);

    }

    /**
     * Queries only the datafile column and returns its value from the first row. A null cursor, a
     * missing column or an empty result throws inside the try, so the method prints the trace and
     * returns an empty string. The finally block closes any opened cursor on both paths.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri, String datafile) {
        Cursor cursor = null;
        try {
            String[] proj = { datafile };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(datafile);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
