package com.belvotra.xtreamclient.util;

import com.belvotra.xtreamclient.entities.login.Login;
import com.belvotra.xtreamclient.model.login.XtreamLogin;
import com.belvotra.xtreamclient.ui.utility.XtreamConverter;
import com.google.gson.Gson;

import java.io.IOException;

import org.jsoup.Jsoup;

/**
 * Reads an account without Retrofit, for when its request failed.
 */
public class LoginUtil {

    /**
     * Fetches player_api.php of the account URL with Jsoup and converts its JSON. Blocks, so call
     * it off the main thread.
     */
    public static Login getLoginByJsoup(String url) throws IOException {
        String playerApi = Utility.getServerAndPortUrl(url) + "/player_api.php";
        String json = Jsoup.connect(playerApi)
                .data("username", Utility.getUsernameFromUrl(url))
                .data("password", Utility.getPasswordFromUrl(url))
                .ignoreContentType(true)
                .execute()
                .body();
        XtreamLogin xtreamLogin = new Gson().fromJson(json, XtreamLogin.class);
        return XtreamConverter.getLogin(xtreamLogin, url);
    }
}
