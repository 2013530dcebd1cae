package com.dornetro.goldenplayer.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.dornetro.goldenplayer.utils.SharedPrefUtils;
import com.google.gson.Gson;

/**
 * Remote parameters of the free radio source, kept as JSON in the app preferences.
 */
public class GlobalParam {
    static final String PREF_KEY = "global_param";
    private String freeRDUrl;
    private boolean canLoadRD;

    /**
     * Null when no parameters were saved, so callers keep their own defaults.
     */
    public static GlobalParam getParamFromPref(Context context) {
        String json = SharedPrefUtils.getStringData(context, PREF_KEY);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, GlobalParam.class);
    }

    public String getFreeRDUrl() {
        return freeRDUrl;
    }

    public boolean isCanLoadRD() {
        return canLoadRD;
    }
}
