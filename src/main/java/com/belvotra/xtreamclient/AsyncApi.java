/*
 * Keeps one process-wide Xtream client setup in static fields (Retrofit service, username,
 * password, base URL) and offers request helpers that read it. An initService overload must run
 * first. Until the service is set, each async helper returns without enqueuing, so its callback is
 * never called, and the sync helpers return null. Async helpers build a Call from the ACCEPT
 * value, the stored credentials and a fixed action string, then enqueue it; the two sync helpers
 * execute on the calling thread. Because the state is static, re-initialising moves every later
 * request to the new account.
 */
package com.belvotra.xtreamclient;

import android.util.Log;

import com.belvotra.xtreamclient.entities.login.Login;
import com.belvotra.xtreamclient.model.data.XtreamCategory;
import com.belvotra.xtreamclient.model.data.live.XtreamLiveStream;
import com.belvotra.xtreamclient.model.data.live.tvguide.XMLTV;
import com.belvotra.xtreamclient.model.data.live.tvguide.XtreamEpgChannel;
import com.belvotra.xtreamclient.model.data.serie.XtreamSerieDetail;
import com.belvotra.xtreamclient.model.data.serie.XtreamSerieStream;
import com.belvotra.xtreamclient.model.data.vod.XtreamVodDetail;
import com.belvotra.xtreamclient.model.data.vod.XtreamVodStream;
import com.belvotra.xtreamclient.model.login.XtreamLogin;
import com.belvotra.xtreamclient.model.panel.XtreamPanel;
import com.belvotra.xtreamclient.retrofitinterface.XtreamService;
import com.belvotra.xtreamclient.util.Utility;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jsoup.internal.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AsyncApi {

    /**
     * Passed as the first argument of every service call except getEpgXMLTV.
     */
    private static final String ACCEPT = "application/x-www-form-urlencoded";

    /**
     * Null until an initService overload builds it; every request helper checks it before sending
     * anything.
     */
    private static XtreamService service;
    private static String username;
    private static String password;
    private static String baseUrl;

    public static String getUsername() {
        return username;
    }

    public static String getPassword() {
        return password;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * True only when the service exists and all three strings pass jsoup's isBlank check, which
     * treats null and whitespace-only text alike.
     */
    public static boolean isApiInitilyzed() {
        return service != null
                && !StringUtil.isBlank(username)
                && !StringUtil.isBlank(password)
                && !StringUtil.isBlank(baseUrl);
    }

    /**
     * Stores the given values as they are, with no URL parsing; the service is built from the
     * baseUrl parameter.
     */
    public static void initService(String baseUrl, String username, String password) {
        AsyncApi.service = Utility.getXtreamService(baseUrl);
        AsyncApi.username = username;
        AsyncApi.password = password;
        AsyncApi.baseUrl = baseUrl;
        System.out.println(AsyncApi.baseUrl);
        System.out.println(AsyncApi.username);
    }

    /**
     * Uses only the login's base URL, which the URL overload splits into server, username and
     * password; that overload's boolean result is not passed on.
     */
    public static void initService(Login login) {
        initService(login.getBaseUrl());
    }

    /**
     * Returns false if any Utility parse or the service build throws; the exception is logged and
     * not rethrown.
     */
    public static boolean initService(String url) {
        try {
            // Must run first: the next line reads the static baseUrl field, not the url argument,
            // so the service is built from the server-and-port part just stored here.
            AsyncApi.baseUrl = Utility.getServerAndPortUrl(url);
            AsyncApi.service = Utility.getXtreamService(baseUrl);
            AsyncApi.username = Utility.getUsernameFromUrl(url);
            AsyncApi.password = Utility.getPasswordFromUrl(url);
            System.out.println(AsyncApi.baseUrl);
            System.out.println(AsyncApi.username);
            return true;
        } catch (Exception ex) {
            Logger.getLogger(Utility.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Retrofit later calls onResponse even for HTTP error codes, and onFailure for network or
     * conversion errors.
     */
    public static void getAllLiveStreamsAssync(Callback<List<XtreamLiveStream>> callback) {
        if (service == null) {
            return;
        }
        Call<List<XtreamLiveStream>> call = service.getAllLiveStreams(ACCEPT, username, password, "get_live_streams");
        call.enqueue(callback);
    }

    public static void getAllSeriesStreamsAssync(Callback<List<XtreamSerieStream>> callback) {
        if (service == null) {
            return;
        }

        Call<List<XtreamSerieStream>> call = service.getAllSeriesStreams(ACCEPT, username, password, "get_series");
        call.enqueue(callback);
    }
    
    public static void getAllVODStreamsAssync(Callback<List<XtreamVodStream>> callback) {
        if (service == null) {
            return;
        }

        Call<List<XtreamVodStream>> call = service.getAllVODStreams(ACCEPT, username, password, "get_vod_streams");
        call.enqueue(callback);
    }

    public static void getLiveStreamCategoriesAssync(Callback<List<XtreamCategory>> callback) {
        if (service == null) {
            return;
        }
        Call<List<XtreamCategory>> call = service.getLiveStreamCategories(ACCEPT, username, password, "get_live_categories");
        call.enqueue(callback);
    }

    public static void getSeriesCategoriesAssync(Callback<List<XtreamCategory>> callback) {
        if (service == null) {
            return;
        }
        Call<List<XtreamCategory>> call = service.getSeriesCategories(ACCEPT, username, password, "get_series_categories");
        call.enqueue(callback);
    }

    public static void getVodCategoriesAssync(Callback<List<XtreamCategory>> callback) {
        if (service == null) {
            return;
        }
        Call<List<XtreamCategory>> call = service.getVodCategories(ACCEPT, username, password, "get_vod_categories");
        call.enqueue(callback);
    }

    /**
     * Sends the same action as the unfiltered live list, plus category_id passed as given.
     */
    public static void getLiveStreamsByCategoryAssync(Callback<List<XtreamLiveStream>> callback, String category_id) {
        if (service == null) {
            return;
        }
        Call<List<XtreamLiveStream>> call = service.getLiveStreamsByCategory(ACCEPT, username, password, "get_live_streams", category_id);
        call.enqueue(callback);
    }

    public static void getVodStreamsByCategoryAssync(Callback<List<XtreamVodStream>> callback, String category_id) {
        if (service == null) {
            return;
        }
        Call<List<XtreamVodStream>> call = service.getVodStreamsByCategory(ACCEPT, username, password, "get_vod_streams", category_id);
        call.enqueue(callback);
    }

    /**
     * Unlike the other helpers, this one writes to standard output before returning when the
     * service is missing.
     */
    public static void getSeriesStreamsByCategoryAssync(Callback<List<XtreamSerieStream>> callback, String category_id) {
        if (service == null) {
            System.out.println("getSeriesStreamsByCategoryAssync: service == null");
            return;
        }
        Call<List<XtreamSerieStream>> call = service.getSeriesStreamsByCategory(ACCEPT, username, password, "get_series", category_id);
        call.enqueue(callback);
    }

    /**
     * Requests the short EPG for one stream id, which is passed straight through.
     */
    public static void getliveStreamsEpgByChannelAssync(int stream_id, Callback<XtreamEpgChannel> callback) {
        if (service == null) {
            return;
        }
        Call<XtreamEpgChannel> call = service.getliveStreamsEpgByChannel(ACCEPT, username, password, "get_short_epg", stream_id);
        call.enqueue(callback);
    }

    /**
     * Uses a different service signature: only the credentials, with no ACCEPT value or action
     * string.
     */
    public static void getEpgXMLTV(Callback<XMLTV> callback) {
        if (service == null) {
            return;
        }
        Call<XMLTV> call = service.getEpgXMLTV(username, password);
        call.enqueue(callback);

    }

    /**
     * Sends the same action as getSerieDetailAssync; this variant takes the series id as a String,
     * the other as an int.
     */
    public static void getSeasonsAndEpisodesBySerieAssync(Callback<XtreamSerieDetail> callback, String series_id) {
        if (service == null) {
            return;
        }
        Call<XtreamSerieDetail> call = service.getSeasonsAndEpisodesBySerie(ACCEPT, username, password, "get_series_info", series_id);
        call.enqueue(callback);

    }
    
    public static void getVodDetailAssync(Callback<XtreamVodDetail> callback, int vodId) {
        if (service == null) {
            return;
        }
        Call<XtreamVodDetail> call = service.getVodDetail(ACCEPT, username, password, "get_vod_info", vodId);
        call.enqueue(callback);
    }
    
    public static void getSerieDetailAssync(Callback<XtreamSerieDetail> callback, int serieId) {
        if (service == null) {
            return;
        }
        Call<XtreamSerieDetail> call = service.getSerieDetail(ACCEPT, username, password, "get_series_info", serieId);
        call.enqueue(callback);
    }

    /**
     * Also sends no action string, only ACCEPT and the credentials.
     */
    public static void getAllAvailableChannels(Callback<XtreamPanel> callback) {
        if (service == null) {
            return;
        }
        Call<XtreamPanel> call = service.getAllAvailableChannels(ACCEPT, username, password);
        call.enqueue(callback);
    }
    
    /**
     * Get all available channels synchronously
     * USE ONLY in background thread!
     * Returns null if API returns error message instead of JSON
     * 
     * @return the response, or null
     */
    public static Response<XtreamPanel> getAllAvailableChannelsSync() {
        // Blocks until the response arrives. A non-null result can still be an HTTP error, with
        // isSuccessful false and a null body. Null means there is no service, the call failed with
        // an I/O error, or the body could not be parsed.
        if (service == null) {
            return null;
        }
        
        try {
            Call<XtreamPanel> call = service.getAllAvailableChannels(ACCEPT, username, password);
            return call.execute();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (Exception ex) {
            // Catch JsonSyntaxException and other parsing errors
            ex.printStackTrace();
            Log.e("AsyncApi", "Failed to parse API response - API may have returned error message instead of JSON", ex);
            return null;
        }
    }

    public static Response<List<XtreamSerieStream>> SyncGetAllSeriesStreams(String utlString) {
        // Rebuilds the shared static state from this URL, so later async calls also use this
        // account. If parsing fails, no request is sent.
        if (!initService(utlString) || service == null) {
            return null;
        }

        // Keeps the same null-versus-unsuccessful contract as getAllAvailableChannelsSync and runs
        // on the calling thread.
        try {
            Call<List<XtreamSerieStream>> call = service.getAllSeriesStreams(ACCEPT, username, password, "get_series");
            return call.execute();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (Exception ex) {
            // Catch JsonSyntaxException and other parsing errors
            ex.printStackTrace();
            Log.e("AsyncApi", "Failed to parse API response - API may have returned error message instead of JSON", ex);
            return null;
        }
    }

    /**
     * Sends the credentials stored by the last initService call, with no action string.
     */
    public static void validateLoginAssync(Callback<XtreamLogin> callback) {
        if (service == null) {
            return;
        }

        Call<XtreamLogin> call = service.validateLogin(ACCEPT, username, password);
        call.enqueue(callback);
    }

}
