/*
 * Plain data holder for one offer: language, countries, an action type with its default title and
 * URL, further URLs, and the dialog's message and button labels. It offers getters only, so its
 * values come from whatever maps the document onto the fields.
 */
package com.dornetro.goldenplayer.ui.iptv.free;

import java.util.ArrayList;
import java.util.List;

/**
 * A free-source offer of the Firestore "FreeIptvV02" collection; field names are the document's field names.
 */
public class FreeInfos {
    private String language_id;
    private List<String> country_code_list;
    /**
     * false when never set.
     */
    private boolean canDoAction;
    private FreeActionType freeActionType;
    private String default_title;
    private String default_url;
    /**
     * Starts as an empty list, so an object whose urlList is never filled returns an empty list
     * rather than null.
     */
    private List<String> urlList = new ArrayList<>();
    private String message;
    private String positiveButtonName;
    private String negativeButtonName;
    private long counter;

    public String getLanguage_id() {
        return language_id;
    }

    public boolean isCanDoAction() {
        return canDoAction;
    }

    public FreeActionType getFreeActionType() {
        return freeActionType;
    }

    public String getDefault_title() {
        return default_title;
    }

    public String getDefault_url() {
        return default_url;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveButtonName() {
        return positiveButtonName;
    }

    public String getNegativeButtonName() {
        return negativeButtonName;
    }
}
