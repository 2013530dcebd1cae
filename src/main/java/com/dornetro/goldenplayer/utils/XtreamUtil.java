/*
 * Bridges the Xtream client library and the app's own storage. manageNewLogin stores a login and
 * links it to a new IptvSource. A background thread then saves the source, posts
 * XtreamAccountAdded and loads all categories. Each manageNew* method converts a response body and
 * puts it into a Repo box on a fresh thread, so it returns before the data is stored.
 * getChannelListGroups instead blocks its caller while the channel request runs.
 */
package com.dornetro.goldenplayer.utils;

import android.util.Log;

import com.belvotra.xtreamclient.AsyncApi;
import com.belvotra.xtreamclient.callback.XtreamCallback;
import com.belvotra.xtreamclient.entities.common.Category;
import com.belvotra.xtreamclient.entities.live.LiveStream;
import com.belvotra.xtreamclient.entities.login.Login;
import com.belvotra.xtreamclient.entities.movie.MovieDetail;
import com.belvotra.xtreamclient.entities.movie.MovieStream;
import com.belvotra.xtreamclient.model.data.XtreamCategory;
import com.belvotra.xtreamclient.model.data.live.XtreamLiveStream;
import com.belvotra.xtreamclient.model.data.vod.XtreamVodDetail;
import com.belvotra.xtreamclient.model.data.vod.XtreamVodStream;
import com.belvotra.xtreamclient.model.panel.XtreamPanel;
import com.belvotra.xtreamclient.repository.Repo;
import com.dornetro.goldenplayer.busEvent.XtreamAccountAdded;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannelListGroup;
import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;
import com.dornetro.goldenplayer.ui.iptv.data.RepositoryIptvSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class XtreamUtil {

    /**
     * Needs a non-null login, status and expiry date, with the expiry strictly after the current
     * time. The status is only checked for null; its value is never examined.
     */
    public static boolean isLoginNotExpired(Login login) {
        return login != null && login.getStatus() != null && login.getExpDate() != null && login.getExpDate().isAfterNow();
    }

    /**
     * The login is flagged favourite, stored and linked to the new source by its id.
     */
    public static void manageNewLogin(Login login, String url, String serverName) {

        // The login is marked favourite before it is stored. The id returned by Repo.storeLogin
        // links the source to it. That store runs on the calling thread, while the source is saved
        // later on the new thread.
        IptvSource source = new IptvSource();
        source.setUrl(url);
        source.setName(serverName);
        login.setFavourite(true);
        source.setLoginId(Repo.storeLogin(login));

        // The source is put before the event is posted, so subscribers reacting to
        // XtreamAccountAdded can already find it. Categories load only after both steps.
        new Thread(() -> {
            RepositoryIptvSource.getSourceBox().put(source);
            EventBus.getDefault().post(new XtreamAccountAdded(source));
            XtreamCallback.loadAllCategories();
        }).start();

    }

    /**
     * Each call starts its own unmanaged thread, so two calls can write to the box in either
     * order.
     */
    public static void manageNewCategory(List<XtreamCategory> body, Category.Type type) {
        new Thread(() -> {
            List<Category> categories = com.belvotra.xtreamclient.ui.utility.XtreamConverter.getCategoryList(body, type);
            Repo.categoryBox.put(categories);
        }).start();

    }

    public static void manageNewLiveStream(List<XtreamLiveStream> body) {
        new Thread(() -> {
            List<LiveStream> liveStreams = com.belvotra.xtreamclient.ui.utility.XtreamConverter.getLiveStreams(body);
            Repo.liveStreamBox.put(liveStreams);
        }).start();
    }


    public static void manageNewMovie(List<XtreamVodStream> body) {
        new Thread(() -> {
            List<MovieStream> movies = com.belvotra.xtreamclient.ui.utility.XtreamConverter.getMovieStreams(body);
            Repo.movieStreamBox.put(movies);
        }).start();
    }

    /**
     * The caller's movieStream object is changed and re-put from the background thread, some time
     * after this method returns.
     */
    public static void manageNewMovieDetail(XtreamVodDetail body, MovieStream movieStream) {
        new Thread(() -> {
            MovieDetail movieDetail = com.belvotra.xtreamclient.ui.utility.XtreamConverter.getMovieDetail(body);
            movieStream.getMovieDetail().setTarget(movieDetail);
            Repo.movieStreamBox.put(movieStream);
        }).start();
    }

    /**
     * Points AsyncApi at the given url and then makes the channel request synchronously. It
     * returns an empty list when the response is null or unsuccessful, when the body or its
     * channel map is null, or when conversion throws.
     */
    public static List<IptvChannelListGroup> getChannelListGroups(String url) {

        AsyncApi.initService(url);
        List<IptvChannelListGroup> iptvChannelListGroupList = new ArrayList<>();
        Response<XtreamPanel> response = AsyncApi.getAllAvailableChannelsSync();
        if (response != null && response.isSuccessful() && response.body() != null && response.body().getAvailableChannels() != null) {
            iptvChannelListGroupList = new ArrayList<>();
            try {
                iptvChannelListGroupList = XtreamConverter.getChannelListGroups(response.body());
                // Closes the underlying HTTP response once the body has been converted.
                response.raw().close();
            } catch (Exception e) {
                Log.e("getChannelListGroups", String.valueOf(e.getMessage()));
            }
        }
        return iptvChannelListGroupList;
    }

}
