package com.belvotra.xtreamclient.model.data.vod;

/**
 * Answer of get_vod_info; only its "info" block is read.
 */
public class XtreamVodDetail {

    private XtreamVodInfo info;

    public XtreamVodInfo getInfo() {
        return info;
    }
}
