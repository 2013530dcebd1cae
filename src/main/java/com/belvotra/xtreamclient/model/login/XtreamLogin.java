package com.belvotra.xtreamclient.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of player_api.php with only the credentials: the account and the server it runs on.
 */
public class XtreamLogin {

    @SerializedName("server_info")
    private XtreamServerInfo serverInfo;

    @SerializedName("user_info")
    private XtreamUserInfo userLoginInfo;

    public XtreamLogin(XtreamServerInfo serverInfo, XtreamUserInfo userLoginInfo) {
        this.serverInfo = serverInfo;
        this.userLoginInfo = userLoginInfo;
    }

    public XtreamServerInfo getServerInfo() {
        return serverInfo;
    }

    public XtreamUserInfo getUserLoginInfo() {
        return userLoginInfo;
    }
}
