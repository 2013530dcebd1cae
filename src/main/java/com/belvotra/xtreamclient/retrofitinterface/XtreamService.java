/*
 * Retrofit turns each method into a GET request and returns an unexecuted Call, which is run with
 * execute or enqueue. The converter set on the Retrofit builder decodes the body into the model
 * type. Every player_api.php method except validateLogin selects its data through the action text
 * the caller supplies, so one path serves categories, stream lists and details. The Accept header
 * value is passed on each call.
 */
package com.belvotra.xtreamclient.retrofitinterface;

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

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The Xtream panel's endpoints, relative to the server's scheme://host:port. Every request carries
 * the account's username and password; player_api.php takes the wanted data as "action".
 */
public interface XtreamService {

    /**
     * Uses the same path as the data methods but sends no action, so the answer is read as the
     * login block.
     */
    @GET("player_api.php")
    Call<XtreamLogin> validateLogin(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password);

    /**
     * Returns every channel at once in one object, rather than the per-category lists of
     * player_api.php.
     */
    @GET("panel_api.php")
    Call<XtreamPanel> getAllAvailableChannels(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password);

    /**
     * The three category methods share one signature and return type. Only the action value sent
     * decides which list comes back.
     */
    @GET("player_api.php")
    Call<List<XtreamCategory>> getLiveStreamCategories(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action);

    @GET("player_api.php")
    Call<List<XtreamCategory>> getVodCategories(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action);

    @GET("player_api.php")
    Call<List<XtreamCategory>> getSeriesCategories(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action);

    @GET("player_api.php")
    Call<List<XtreamLiveStream>> getAllLiveStreams(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action);

    @GET("player_api.php")
    Call<List<XtreamVodStream>> getAllVODStreams(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action);

    @GET("player_api.php")
    Call<List<XtreamSerieStream>> getAllSeriesStreams(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action);

    @GET("player_api.php")
    Call<List<XtreamLiveStream>> getLiveStreamsByCategory(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action, @Query("category_id") String categoryId);

    @GET("player_api.php")
    Call<List<XtreamVodStream>> getVodStreamsByCategory(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action, @Query("category_id") String categoryId);

    @GET("player_api.php")
    Call<List<XtreamSerieStream>> getSeriesStreamsByCategory(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action, @Query("category_id") String categoryId);

    /**
     * stream_id is an int here, while XtreamLiveStream keeps the id as a String, so the caller
     * parses it first; for example, "1234" becomes 1234.
     */
    @GET("player_api.php")
    Call<XtreamEpgChannel> getliveStreamsEpgByChannel(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action, @Query("stream_id") int streamId);

    /**
     * Uses the same path and answer type as getSerieDetail, but sends series_id as a String.
     */
    @GET("player_api.php")
    Call<XtreamSerieDetail> getSeasonsAndEpisodesBySerie(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action, @Query("series_id") String seriesId);

    @GET("player_api.php")
    Call<XtreamSerieDetail> getSerieDetail(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action, @Query("series_id") int seriesId);

    @GET("player_api.php")
    Call<XtreamVodDetail> getVodDetail(@Header("Accept") String accept, @Query("username") String username, @Query("password") String password, @Query("action") String action, @Query("vod_id") int vodId);

    /**
     * This is the only XML endpoint and the only call without an Accept header or action. Decoding
     * into XMLTV needs a converter that reads JAXB-annotated classes.
     */
    @GET("xmltv.php")
    Call<XMLTV> getEpgXMLTV(@Query("username") String username, @Query("password") String password);
}
