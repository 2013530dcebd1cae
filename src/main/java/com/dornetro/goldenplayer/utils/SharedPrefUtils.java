/*
 * Persists player state and general key/value settings in one private SharedPreferences file named
 * by PREF_APP. There are two separate sets of player keys: one holds a single current item and its
 * position, the other holds a whole playlist with an item index and a position. Each value is
 * written by its own edit and apply(), so a multi-value save is not one atomic write. When a key
 * is missing, readers fall back to 0, false, an empty string or an empty set.
 */
package com.dornetro.goldenplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dornetro.goldenplayer.player.GoldenItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SharedPrefUtils {
    private static final String PREF_APP = "pref_app";
    private static final String CURRENT_PLAYE_ITEM = "CURRENT_PLAYE_ITEM";
    private static final String CURRENT_PLAYER_ITEM_POS = "CURRENT_PLAYER_ITEM_INDEX";
    private static final String CURRENTPOS="currentPos";
    private static final String CURRENTPLAYLIST="currentPlaylist";
    private static final String CURRENTITEMINDEX="curentItemIndex";


    /**
     * A null item writes nothing, so the previously saved item and position stay in place. A
     * non-null item is stored as the string that GoldenUtils builds from it.
     */
    public static void saveCurrentPlayerItem(Context context, GoldenItem currentItem, long itemPostion){

        if(currentItem != null){
            saveStringData(context, CURRENT_PLAYE_ITEM, GoldenUtils.getStringFromGoldenItem(currentItem));
            saveLongData(context, CURRENT_PLAYER_ITEM_POS, itemPostion);
        }
    }


    /**
     * Returns null when no item was saved, because the string reader's empty-string default is
     * treated as absent. Otherwise the stored string is parsed back by GoldenUtils.
     */
    public static GoldenItem getCURRENT_PLAYE_ITEM(Context context){

        String strCurrentItem = getStringData(context, CURRENT_PLAYE_ITEM);
        if(TextUtils.isEmpty(strCurrentItem))
            return null;
        else
            return GoldenUtils.getGoldenItemFromString(strCurrentItem);

    }

    public static long getCURRENT_PLAYER_ITEM_POS(Context context){

        return getLongData(context, CURRENT_PLAYER_ITEM_POS);

    }

    public static boolean getBooleanData(Context context, String prefName) {
        return context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).getBoolean(prefName, false);
    }

    /**
     * Writes three separate keys that are independent of the single-item keys, so restoring the
     * player must read these three back together.
     */
    public static  void savePlayerState(Context context, ArrayList<GoldenItem> videoPlayList, int currentIndex, long pos) {
        saveStringData(context,CURRENTPLAYLIST,GoldenUtils.getStringFromGoldenList(videoPlayList));
        saveIntData(context,CURRENTITEMINDEX,currentIndex);
        saveLongData(context, CURRENTPOS,pos);
    }

    /**
     * Returns a new empty list when no playlist is stored. Otherwise it returns whatever list
     * GoldenUtils parses from the stored string.
     */
    public static ArrayList<GoldenItem> getCurrentPlaylist(Context context){
        ArrayList<GoldenItem> currentPlaylist=new ArrayList<>();
        String strPlaylist = getStringData(context, CURRENTPLAYLIST);
        if(!TextUtils.isEmpty(strPlaylist)){
            currentPlaylist = GoldenUtils.getListFromGsonString(strPlaylist);
        }
    return currentPlaylist;
    }

    public static int getCurrentItemIndex(Context context){

        return getIntData(context,CURRENTITEMINDEX);
    }

    public static long getCurrentPos(Context context){

        return getLongData(context,CURRENTPOS);
    }

    /**
     * The value must not be null because getTime() is called on it. It is stored as epoch
     * milliseconds and can be read back with getLongData.
     */
    public static void storeDateInSharedPref(Context context, String key, Date value) {

        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putLong(key, value.getTime()).apply();
    }

    /**
     * Removes every key in PREF_APP, including both sets of player state and any counters.
     */
    public static void cleardata(Context context) {

        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void saveLongData(Context context, String prefName, long longValue) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putLong(prefName, longValue).apply();
    }

    /**
     * A missing key yields 0L, so a saved position of 0 and no saved position look the same to
     * callers.
     */
    public static long getLongData(Context context, String prefName) {
        return context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).getLong(prefName, 0L);
    }


    public static void saveIntData(Context context, String prefName, int intValue) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putInt(prefName, intValue).apply();

    }


    public static int getIntData(Context context, String prefName) {
        return context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).getInt(prefName, 0);
    }

    /**
     * A missing key counts as 0, so the first call stores 1. Past Integer.MAX_VALUE the sum wraps
     * to Integer.MIN_VALUE.
     */
    public static void incrementInt(Context context, String prefName){
        SharedPrefUtils.saveData(context,prefName, getIntData(context, prefName)+1);
    }

    public static String getStringData(Context context, String prefName) {
        return context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).getString(prefName, "");
    }

    public static void saveStringData(Context context, String prefName, String strValue){
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putString(prefName, strValue).apply();
    }

    public static void saveData(Context context, String prefName, int value) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putInt(prefName, value).apply();
    }

    public static void saveSetStringData(Context context, String prefName, Set<String> value) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putStringSet(prefName, value).apply();
    }

    public static Set<String> getSetStringData(Context context, String prefName) {
        return context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).getStringSet(prefName, new HashSet<>());
    }

    public static void saveData(Context context, String prefName, boolean value) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putBoolean(prefName, value).apply();
    }

    /**
     * Unlike every other method here, this opens the file named by prefName instead of PREF_APP.
     * The caller puts values on the returned editor and then passes it to saveData(Editor).
     */
    public static SharedPreferences.Editor getSharedPrefEditor(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
    }

    /**
     * apply() updates the in-memory preferences at once and writes them to disk in the background.
     */
    public static void saveData( SharedPreferences.Editor sharedPrefEdit) {
        sharedPrefEdit.apply();
    }

}
