package com.belvotra.xtreamclient.model.data.live.tvguide;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Answer of get_short_epg: the next programmes of one stream, each as the panel sends it.
 */
public class XtreamEpgChannel {

    @SerializedName("epg_listings")
    private List<Map<String, String>> epgListings;

    public List<Map<String, String>> getEpgListings() {
        return epgListings;
    }
}
