/*
 * Answers connectivity and URL questions: active-network and Wi-Fi state from ConnectivityManager,
 * the Wi-Fi IPv4 address as dotted text, and pattern and prefix tests for YouTube and streaming
 * URLs. It also probes a remote URL with a HEAD request. The methods are independent of one
 * another. remoteURLExists does network I/O, which Android forbids on the main thread.
 */
package com.dornetro.goldenplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.webkit.URLUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

import org.jsoup.internal.StringUtil;

public class Network {
    public static final int PORT =57000;
    private  static final Pattern youtubePattern = Pattern.compile("^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+");
    public static String getIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wm.getConnectionInfo().getIpAddress();
        return String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
    }

    public static boolean isOnline(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public static boolean isConnectedToWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    public static boolean isYoutubeURL(String url){
        if (StringUtil.isBlank(url))return false;
        return youtubePattern.matcher(url).matches();
    }
    public static boolean isOnlineUrl(String url){
        if (StringUtil.isBlank(url))return false;
        url =url.trim();
        if (url.startsWith("http")||url.startsWith("rtmp")||url.startsWith("ftp")||url.startsWith("rtp")||url.startsWith("rtsp")||url.startsWith("tcp")||url.startsWith("udp")){
            return true;
        }
        return URLUtil.isNetworkUrl(url);
    }
    /**
     * Returns false only when a status of 400 or more is read. Every exception is logged and
     * counts as existing, the "Unexpected end of file" case included. setFollowRedirects is a
     * static setting for all HttpURLConnection instances in the process.
     */
    public static boolean remoteURLExists(String URLName) {
        int responseCode = 0;
        try {
            HttpURLConnection.setFollowRedirects(true);
            HttpURLConnection httpcon = (HttpURLConnection) (new URL(URLName).openConnection());
            httpcon.setRequestMethod("HEAD");
            httpcon.disconnect();
            responseCode = httpcon.getResponseCode();
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().contains("Unexpected end of file from server")){
                GoldenUtils.logEvent( "remoteURLExists","Unexpected end of file from server: "+URLName,"Error");
                return  true;
            }
            GoldenUtils.logEvent( "remoteURLExists",URLName+": "+e.getMessage(),"Error");
            return  true;
        }
        return (responseCode < 400);
    }
}
