package com.belvotra.xtreamclient.ui.utility;

import com.belvotra.xtreamclient.AsyncApi;
import com.dornetro.goldenplayer.busEvent.XtreamAccountAdded;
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
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannelListGroup;
import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;
import com.dornetro.goldenplayer.ui.iptv.data.RepositoryIptvSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.internal.StringUtil;

import retrofit2.Response;

public class XtreamUtility {

    /**
     * A login whose created or expiry time was missing or non-numeric has no expiry date from
     * getLogin, so it counts as expired here. The expiry must also be strictly after now.
     */
    public static boolean isLoginNotExpired(Login login){
        return login!=null && login.getStatus()!=null && login.getExpDate()!=null && login.getExpDate().isAfterNow();
    }

    public static String getUrl(Login login, Category.Type type, String streamId, String container_extension){
        StringBuilder sb = new StringBuilder();
        if(!StringUtil.isBlank(login.getServerProtocol()) && login.getServerProtocol().equals("https")){
            sb.append("https://");
            sb.append(login.getUrl());
            sb.append(":");
            sb.append(login.getHttpsPort());
            sb.append("/");
        }else if(!StringUtil.isBlank(login.getServerProtocol()) && login.getServerProtocol().equals("rtmp")){
            sb.append("rtmp://");
            sb.append(login.getUrl());
            sb.append(":");
            sb.append(login.getRtmpPort());
            sb.append("/");
        }else{
            sb.append("http://");
            sb.append(login.getUrl());
            sb.append(":");
            sb.append(login.getPort());
            sb.append("/");
        }

        switch (type){
            case MOVIE:
                sb.append("movie/");
                sb.append(login.getUsername());
                sb.append("/");
                sb.append(login.getPassword());
                sb.append("/");
                sb.append(streamId);
                sb.append(".");
                sb.append(container_extension);
                break;
            case SERIE:
                sb.append("series/");
                sb.append(login.getUsername());
                sb.append("/");
                sb.append(login.getPassword());
                sb.append("/");
                sb.append(streamId);
                sb.append(".");
                sb.append(container_extension);
                break;
            default:
                sb.append(login.getUsername());
                sb.append("/");
                sb.append(login.getPassword());
                sb.append("/");
                sb.append(streamId);
                break;
        }

        return sb.toString();
    }

    /**
     * Returns at once. On the new thread the source is stored before the event is posted, so
     * subscribers find it already persisted, and only then are categories loaded.
     */
    public static void manageNewLogin(Login login,String url, String name){
            IptvSource iptvSource = new IptvSource();
            iptvSource.setUrl(url);
            iptvSource.setName(name);
            login.setFavourite(true);
            iptvSource.setLoginId(Repo.storeLogin(login));

            new Thread(()->{
                RepositoryIptvSource.getSourceBox().put(iptvSource);
                EventBus.getDefault().post(new XtreamAccountAdded(iptvSource));
                XtreamCallback.loadAllCategories();
            }).start();
    }

    /**
     * Each manageNew* method converts and stores on its own new thread and gives no signal when
     * the work finishes. The caller must not change the passed list afterwards.
     */
    public static void manageNewCategory(List<XtreamCategory> categories, Category.Type type){
        new Thread(()->{
            List<Category> categoryList = XtreamConverter.getCategoryList(categories, type);

            Repo.categoryBox.put(categoryList);
        }).start();
    }

    public static void manageNewLiveStream(List<XtreamLiveStream> xtreamLiveStreams){
        new Thread(()->{
            List<LiveStream> liveStreams = XtreamConverter.getLiveStreams(xtreamLiveStreams);
            Repo.liveStreamBox.put(liveStreams);
        }).start();
    }

    public static void manageNewMovie(List<XtreamVodStream> xtreamVodStreams){
        new Thread(()->{
            List<MovieStream> movieStreams = XtreamConverter.getMovieStreams(xtreamVodStreams);
            Repo.movieStreamBox.put(movieStreams);
        }).start();
    }

    /**
     * The detail is attached to the stream before the stream is stored, so both are written by the
     * one put.
     */
    public static void manageNewMovieDetail(XtreamVodDetail xtreamVodDetail, MovieStream movieStream){
        new Thread(()->{
            MovieDetail movieDetail = XtreamConverter.getMovieDetail(xtreamVodDetail);
            movieStream.getMovieDetail().setTarget(movieDetail);
            Repo.movieStreamBox.put(movieStream);
        }).start();
    }


    /**
     * Blocks on a synchronous request after pointing the API at url. A null, unsuccessful or empty
     * response, or one with no channel map, yields an empty list.
     */
    public static List<IptvChannelListGroup> getChannelListGroups(String url) {
        AsyncApi.initService(url);
        List<IptvChannelListGroup> iptvChannelGroupList = new ArrayList<>();
        Response<XtreamPanel> xtreamPanelResponse = AsyncApi.getAllAvailableChannelsSync();
        if(xtreamPanelResponse!=null && xtreamPanelResponse.isSuccessful() && xtreamPanelResponse.body()!=null && xtreamPanelResponse.body().getAvailableChannels()!=null){
            return XtreamConverter.getChannelListGroups(xtreamPanelResponse.body());
        }
        return iptvChannelGroupList;
    }
}
