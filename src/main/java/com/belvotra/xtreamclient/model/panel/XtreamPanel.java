/*
 * Gson fills this class from the panel answer. user_info and server_info reuse the login types,
 * and available_channels becomes a map of XtreamChannel.
 */
package com.belvotra.xtreamclient.model.panel;

import com.belvotra.xtreamclient.model.login.XtreamServerInfo;
import com.belvotra.xtreamclient.model.login.XtreamUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Answer of panel_api.php: the account, the server and every channel keyed by its stream id.
 */
public class XtreamPanel {

    @SerializedName("user_info")
    private XtreamUserInfo userInfo;

    @SerializedName("server_info")
    private XtreamServerInfo serverInfo;

    /**
     * The map keys are the JSON object keys as strings. The map is null if available_channels is
     * absent.
     */
    @SerializedName("available_channels")
    private Map<String, XtreamChannel> availableChannels;

    public XtreamUserInfo getUserInfo() {
        return userInfo;
    }

    public XtreamServerInfo getServerInfo() {
        return serverInfo;
    }

    public Map<String, XtreamChannel> getAvailableChannels() {
        return availableChannels;
    }
}
