/*
 * Gson binds the server_info object to these String fields, which are read through getters. No
 * port or protocol is checked or converted.
 */
package com.belvotra.xtreamclient.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * The "server_info" block: where the streams are served from.
 */
public class XtreamServerInfo {

    private String url;
    private String port;
    /**
     * https_port and server_protocol keep snake_case in their Java names, so their getters are
     * getHttps_port and getServer_protocol.
     */
    @SerializedName("https_port")
    private String https_port;
    @SerializedName("server_protocol")
    private String server_protocol;
    @SerializedName("rtmp_port")
    private String rtmpPort;
    private String timezone;
    /**
     * time_now is kept as text.
     */
    @SerializedName("time_now")
    private String timeNow;

    public String getUrl() {
        return url;
    }

    public String getPort() {
        return port;
    }

    public String getHttps_port() {
        return https_port;
    }

    public String getServer_protocol() {
        return server_protocol;
    }

    public String getRtmpPort() {
        return rtmpPort;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTimeNow() {
        return timeNow;
    }
}
