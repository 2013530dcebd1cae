/*
 * Shared constants: the database name, thumbnail size, RecyclerView cache size, shared-preference
 * keys and an analytics switch.
 */
package com.dornetro.goldenplayer.utils;

public class Constants {

    public static final String DATABASE_NAME = "GoldenDataBase_V02";

    public static final int VideoImageHeight = 180;
    public static final int VideoImageWidth = 140;


    /**
     * When passed to setItemViewCacheSize, this is how many off-screen item views are kept before
     * recycling.
     */
    public static final int RECYCLEVIEW_ItemViewCacheSize = 50;

    //sharedPref
    public static final String RATE_APP_ALREADY_SHOWED_ID = "rateappshowedonce";
    public static final String PRO_VERSION_ALREADY_SHOWN_ID = "proversio_shown_once";
    public static final String FIRST_OPEN_DATE_ID = "first_open_date_id";
    /**
     * AdsUtils reads and writes these three keys to store the last check time.
     */
    public static final String LAST_CHECK_DAY = "LAST_DAY_CHECKED";
    public static final String LAST_CHECK_HOUR = "LAST_HOUR_CHECKED";
    public static final String LAST_CHECK_MINUTE = "LAST_MINUTE_CHECKED";

    public static final String LAST_DESTINATION_ITEM_ID = "LAST_DESTINATION_ITEM_ID";


    public static final boolean logEventInFirebase = true;

}
