/*
 * Converts Xtream panel models (login, categories, channels, XMLTV programmes, live, VOD, series,
 * seasons, episodes) into the app's entity objects, and builds grouped IPTV channel lists with
 * playback URLs. All methods are static, and the only shared field is the timestamp formatter used
 * by getProgramme. Each single-item method copies source fields into a new entity, and each list
 * method wraps it in a Guava Function applied with Collections2.transform. getChannelListGroups
 * chains the pieces: it builds a Login from the panel, converts each channel through
 * getIptvChannel, which takes its URL from XtreamUtility, and groups the results by group title.
 */
package com.belvotra.xtreamclient.ui.utility;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import com.belvotra.xtreamclient.entities.common.Category;
import com.belvotra.xtreamclient.entities.common.Channel;
import com.belvotra.xtreamclient.entities.live.LiveStream;
import com.belvotra.xtreamclient.entities.live.epg.Programme;
import com.belvotra.xtreamclient.entities.login.Login;
import com.belvotra.xtreamclient.entities.movie.MovieDetail;
import com.belvotra.xtreamclient.entities.movie.MovieStream;
import com.belvotra.xtreamclient.entities.serie.Episode;
import com.belvotra.xtreamclient.entities.serie.Season;
import com.belvotra.xtreamclient.entities.serie.Serie;
import com.belvotra.xtreamclient.model.data.XtreamCategory;
import com.belvotra.xtreamclient.model.data.live.XtreamLiveStream;
import com.belvotra.xtreamclient.model.data.live.tvguide.XMLTVProgramme;
import com.belvotra.xtreamclient.model.data.serie.XtreamEpisodeDetail;
import com.belvotra.xtreamclient.model.data.serie.XtreamEpisodeInfo;
import com.belvotra.xtreamclient.model.data.serie.XtreamSeason;
import com.belvotra.xtreamclient.model.data.serie.XtreamSerieStream;
import com.belvotra.xtreamclient.model.data.vod.XtreamVodDetail;
import com.belvotra.xtreamclient.model.data.vod.XtreamVodInfo;
import com.belvotra.xtreamclient.model.data.vod.XtreamVodStream;
import com.belvotra.xtreamclient.model.login.XtreamLogin;
import com.belvotra.xtreamclient.model.login.XtreamServerInfo;
import com.belvotra.xtreamclient.model.login.XtreamUserInfo;
import com.belvotra.xtreamclient.model.panel.XtreamChannel;
import com.belvotra.xtreamclient.model.panel.XtreamPanel;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannel;
import com.dornetro.goldenplayer.ui.iptv.data.IptvChannelListGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.jsoup.internal.StringUtil;

public class XtreamConverter {
    /**
     * Parses XMLTV start and stop strings: year through seconds as 14 digits, a space, then a zone
     * offset such as +0100.
     */
    static DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMMddHHmmss Z");
    /**
     * Public final alias holding the instance fmt had at class initialisation; fmt is
     * package-private and not final, so reassigning it later changes getProgramme's parsing but
     * not this field.
     */
    public static final DateTimeFormatter DATE_TIME_FORMATTER = fmt;
    /**
     * xtreamLogin must be non-null, but either of its parts may be null, and then that part's
     * fields stay at Login's defaults.
     */
    public static Login getLogin(XtreamLogin xtreamLogin){
        Login login = new Login();

        XtreamUserInfo xtreamUserInfo = xtreamLogin.getUserLoginInfo();
        XtreamServerInfo xtreamServerInfo = xtreamLogin.getServerInfo();

        if(xtreamUserInfo!=null){
            login.setActiveCons(xtreamUserInfo.getActiveCons());
            login.setAuth(xtreamUserInfo.getAuth());
            login.setIsTrial(xtreamUserInfo.getIsTrial());
            login.setMaxConnections(xtreamUserInfo.getMaxConnections());
            login.setMessage(xtreamUserInfo.getMessage());
            login.setPassword(xtreamUserInfo.getPassword());
            login.setStatus(xtreamUserInfo.getStatus());
            login.setUsername(xtreamUserInfo.getUsername());

            // Only the first three formats are kept, in order, in slots 1 to 3. For example,
            // [m3u8, ts] fills slots 1 and 2 and leaves slot 3 unset, an empty list sets none, and
            // a fourth format is dropped; a null list is not handled here.
            List<String> outputFormats = xtreamUserInfo.getAllowedOutputFormats();

            if(outputFormats.size()>0){
                login.setOutputFormat1(outputFormats.get(0));
            }

            if(outputFormats.size()>1){
                login.setOutputFormat2(outputFormats.get(1));
            }

            if(outputFormats.size()>2){
                login.setOutputFormat3(outputFormats.get(2));
            }

            try{
                // Both start at 0, so a missing or non-digit string leaves its value at 0; jsoup's
                // isNumeric is false for null, empty, signed or decimal strings, so "-1" is
                // skipped rather than parsed.
                long long_createdAt = 0;
                long long_expDate = 0;
                if(StringUtil.isNumeric(xtreamUserInfo.getCreatedAt())){
                    // A digit string too long for a long makes parseLong throw; the empty catch
                    // swallows it, and because the throw comes before either setter, neither date
                    // is set.
                    long_createdAt = Long.parseLong(xtreamUserInfo.getCreatedAt());
                }

                if(StringUtil.isNumeric(xtreamUserInfo.getExpDate())){
                    long_expDate = Long.parseLong(xtreamUserInfo.getExpDate());
                }

                // server timestamps are in seconds
                if(long_createdAt>0 && long_expDate>0){
                    // The dates are set only as a pair, so if either value is 0 both stay unset.
                    // Seconds become milliseconds: 86400 gives 86400000 ms, one day after the
                    // epoch.
                    login.setCreatedAt(new DateTime(long_createdAt*1000));
                    login.setExpDate(new DateTime(long_expDate*1000));
                }
            }catch (Exception e){

            }
        }

        // Server fields are copied as returned, with no checks or parsing.
        if(xtreamServerInfo!=null){
            login.setRtmpPort(xtreamServerInfo.getRtmpPort());
            login.setTimeNow(xtreamServerInfo.getTimeNow());
            login.setUrl(xtreamServerInfo.getUrl());
            login.setPort(xtreamServerInfo.getPort());
            login.setTimezone(xtreamServerInfo.getTimezone());
            login.setServerProtocol(xtreamServerInfo.getServer_protocol());
            login.setHttpsPort(xtreamServerInfo.getHttps_port());
        }

        return login;
    }

    /**
     * As getLogin, and keeps the account URL the login was fetched from.
     */
    public static Login getLogin(XtreamLogin xtreamLogin, String baseUrl){
        // Delegates so the base URL is the only extra field; the one-argument form leaves it
        // unset, as getChannelListGroups does.
        Login login = getLogin(xtreamLogin);
        login.setBaseUrl(baseUrl);
        return login;
    }

    /**
     * Passes 0 and false first, then the category fields and the caller's type; getParentId must
     * be non-null because intValue is called on it directly.
     */
    public static Category getCategory(XtreamCategory xtreamCategory, Category.Type type){
        return new Category(0, false, xtreamCategory.getCategoryId(), xtreamCategory.getCategoryName(), xtreamCategory.getParentId().intValue(), type);
    }

    /**
     * Every category in the result gets the same type.
     */
    public static List<Category> getCategoryList(List<XtreamCategory> xtreamCategories,final Category.Type type){
        Function<XtreamCategory,Category> function = (XtreamCategory xtreamCategory)->{
            return getCategory(xtreamCategory, type);
        };

        Collection<Category> collection_categories = Collections2.transform(xtreamCategories,function);

        // transform returns a lazy view that calls the function each time an element is read. If
        // that view is a List, it is returned as is; otherwise the ArrayList copy converts each
        // element once and no longer follows later changes to the input list. The other list
        // methods below work the same way.
        if(collection_categories instanceof List){
            return (List<Category>)collection_categories;
        }

       return new ArrayList<>(collection_categories);
    }

    /**
     * Copies every panel channel field one to one, in the Channel constructor's order, after 0 and
     * false.
     */
    public static Channel getChannel(XtreamChannel xtreamChannel){
        return new Channel(0,false,
                xtreamChannel.getAdded(),
                xtreamChannel.getCategoryId(),
                xtreamChannel.getCategoryName(),
                xtreamChannel.getContainerExtension(),
                xtreamChannel.getCustomSid(),
                xtreamChannel.getDirectSource(),
                xtreamChannel.getEpgChannelId(),
                xtreamChannel.getLive(),
                xtreamChannel.getName(),
                xtreamChannel.getNum(),
                xtreamChannel.getSeriesNo(),
                xtreamChannel.getStreamIcon(),
                xtreamChannel.getStreamId(),
                xtreamChannel.getStreamType(),
                xtreamChannel.getTvArchive(),
                xtreamChannel.getTvArchiveDuration(),
                xtreamChannel.getTypeName());
    }

    /**
     * Same transform-then-copy pattern as getCategoryList, applying getChannel.
     */
    public static List<Channel> getChannels(List<XtreamChannel> xtreamChannels){
        Function<XtreamChannel,Channel> function = (XtreamChannel xtreamChannel)->{
            return getChannel(xtreamChannel);
        };

        Collection<Channel> collection_channels = Collections2.transform(xtreamChannels,function);

        if(collection_channels instanceof List){
            return (List<Channel>)collection_channels;
        }

        return new ArrayList<>(collection_channels);
    }


    /**
     * If the start or stop string does not match fmt, the exception is swallowed and the programme
     * keeps only its channel, title and description (and its start when only the stop fails).
     */
    public static Programme getProgramme(XMLTVProgramme xmltvProgramme){
        Programme programme = new Programme();
        programme.setChannelId(xmltvProgramme.getChannel());
        programme.setDescription(xmltvProgramme.getDesc());
        programme.setTitle(xmltvProgramme.getTitle());
        try{
            // The offset in the string fixes the instant; since fmt sets no zone and no
            // withOffsetParsed, Joda returns the DateTime in the JVM default zone.
            programme.setStartDate(fmt.parseDateTime(xmltvProgramme.getStart()));
            programme.setEndDate(fmt.parseDateTime(xmltvProgramme.getStop()));
        }catch (Exception e){

        }

        return programme;
    }

    /**
     * With a lazy view, every read would call getProgramme and parse both dates again, whereas the
     * ArrayList copy parses each programme once.
     */
    public static List<Programme> geProgrammeList(List<XMLTVProgramme> programmes){
        Function<XMLTVProgramme,Programme> function = (XMLTVProgramme programme)->{
            return getProgramme(programme);
        };

        Collection<Programme> collection_programmes = Collections2.transform(programmes,function);

        if(collection_programmes instanceof List){
            return (List<Programme>)collection_programmes;
        }

        return new ArrayList<>(collection_programmes);
    }



    /**
     * Here 0 leads and false comes last, unlike Channel and MovieStream, which take false second;
     * the remaining fields pass through in order.
     */
    public static LiveStream getLiveStream(XtreamLiveStream xtreamLiveStream){
        return new LiveStream(0,xtreamLiveStream.getAdded(),
                xtreamLiveStream.getCategoryId(),xtreamLiveStream.getCustomSid(),
                xtreamLiveStream.getDirectSource(),xtreamLiveStream.getEpgChannelId(),
                xtreamLiveStream.getName(),xtreamLiveStream.getNum(),xtreamLiveStream.getStreamIcon(),
                xtreamLiveStream.getStreamId(),xtreamLiveStream.getStreamType(),
                xtreamLiveStream.getTvArchive(),xtreamLiveStream.getTvArchiveDuration(),false);
    }

    /**
     * Same pattern, applying getLiveStream.
     */
    public static List<LiveStream> getLiveStreams(List<XtreamLiveStream> xtreamLiveStreams) {
        Function<XtreamLiveStream,LiveStream> function = (XtreamLiveStream xtreamLiveStream)->{
            return getLiveStream(xtreamLiveStream);
        };

        Collection<LiveStream> collection_streams = Collections2.transform(xtreamLiveStreams,function);

        if(collection_streams instanceof List){
            return (List<LiveStream>)collection_streams;
        }

        return new ArrayList<>(collection_streams);
    }

    /**
     * collectionId goes last, after the stream fields copied in order.
     */
    public static MovieStream getMovieStream(XtreamVodStream xtreamVodStream, long collectionId){
        return new MovieStream(0,
                false,
                xtreamVodStream.getAdded(),
                xtreamVodStream.getCategoryId(),
                xtreamVodStream.getContainerExtension(),
                xtreamVodStream.getCustomSid(),
                xtreamVodStream.getDirectSource(),
                xtreamVodStream.getName(),
                xtreamVodStream.getNum(),
                xtreamVodStream.getSeriesNo(),
                xtreamVodStream.getStreamIcon(),
                xtreamVodStream.getStreamId(),
                xtreamVodStream.getStreamType(),
                collectionId);
    }

    /**
     * Passes 0 as collectionId for every stream, so a caller that needs another collection must
     * call getMovieStream itself.
     */
    public static List<MovieStream> getMovieStreams(List<XtreamVodStream>  xtreamVodStreams){
        Function<XtreamVodStream,MovieStream> function = (XtreamVodStream xtreamVodStream)->{
            return getMovieStream(xtreamVodStream, 0);
        };

        Collection<MovieStream> collection_streams = Collections2.transform(xtreamVodStreams,function);

        if(collection_streams instanceof List){
            return (List<MovieStream>)collection_streams;
        }

        return new ArrayList<>(collection_streams);
    }

    /**
     * Only the info part is read, and it must be non-null; no other field of xtreamVodDetail
     * reaches MovieDetail.
     */
    public static MovieDetail getMovieDetail(XtreamVodDetail xtreamVodDetail){
        XtreamVodInfo info = xtreamVodDetail.getInfo();
        return new MovieDetail(0,false,
                info.getCast(),
                info.getDirector(),
                info.getGenre(),
                info.getImdbId(),
                info.getMovieImage(),
                info.getPlot(),
                info.getRating(),
                info.getReleasedate(),
                info.getDescription(),
                info.getCountry());
    }

    /**
     * Reads the stream's public fields directly, not through getters, in the Serie constructor's
     * order.
     */
    public static Serie getSerie(XtreamSerieStream xtreamSerieStream){
        return new Serie(0,false, xtreamSerieStream.cast,
                xtreamSerieStream.categoryId,
                xtreamSerieStream.cover,
                xtreamSerieStream.director,
                xtreamSerieStream.genre,
                xtreamSerieStream.lastModified,
                xtreamSerieStream.name,
                xtreamSerieStream.num,
                xtreamSerieStream.plot,
                xtreamSerieStream.rating,
                xtreamSerieStream.releaseDate,
                xtreamSerieStream.seriesId,
                xtreamSerieStream.youtubeTrailer);
    }

    /**
     * Same pattern, applying getSerie.
     */
    public static List<Serie> getSerieList(List<XtreamSerieStream> xtreamSerieStreams){
        Function<XtreamSerieStream,Serie> function = (XtreamSerieStream xtreamSerieStream)->{
            return getSerie(xtreamSerieStream);
        };

        Collection<Serie> collection_streams = Collections2.transform(xtreamSerieStreams,function);

        if(collection_streams instanceof List){
            return (List<Serie>)collection_streams;
        }

        return new ArrayList<>(collection_streams);
    }

    /**
     * serieId links the season to its series and is passed last, after 0L and false.
     */
    public static Season getSeason(XtreamSeason xtreamSeason, int serieId){
        return new Season(0L,false,xtreamSeason.getAirDate(),
                xtreamSeason.getEpisodeCount(),
                xtreamSeason.getId(),
                xtreamSeason.getOverview(),
                xtreamSeason.getSeasonNumber(),
                xtreamSeason.getCover(), serieId);
    }

    /**
     * The lambda captures serieId, so every season in the list gets the same one; call this once
     * per series.
     */
    public static List<Season> getSeasonList(List<XtreamSeason> xtreamSeasons, int serieId){
        Function<XtreamSeason,Season> function = (XtreamSeason xtreamSeason)->{
            return getSeason(xtreamSeason, serieId);
        };

        Collection<Season> collection_streams = Collections2.transform(xtreamSeasons,function);

        if(collection_streams instanceof List){
            return (List<Season>)collection_streams;
        }
        return new ArrayList<>(collection_streams);
    }

    /**
     * Stores both the season value reported in the detail and the caller's seasonId. getInfo must
     * be non-null, because eight fields are read from it.
     */
    public static Episode getEpisode(XtreamEpisodeDetail episodeDetail, int seasonId){
        XtreamEpisodeInfo info = episodeDetail.getInfo();
        return new Episode(0L,false, episodeDetail.getId(),
                episodeDetail.getEpisodeNum(),
                episodeDetail.getTitle(),
                episodeDetail.getContainerExtension(),
                episodeDetail.getCustomSid(),
                episodeDetail.getSeason(),
                seasonId,
                episodeDetail.getDirectSource(),
                episodeDetail.getAddedDate(),
                info.getTmdbId(),
                info.getReleasedate(),
                info.getPlot(),
                info.getDurationInSecs(),
                info.getDuration(),
                info.getMovieImage(),
                info.getBitrate(),
                info.getRating());
    }

    /**
     * Every episode gets the seasonId passed in, just as getSeasonList does with serieId.
     */
    public static List<Episode> getEpisodeList(List<XtreamEpisodeDetail> episodeDetails, int seasonId){
        Function<XtreamEpisodeDetail,Episode> function = (XtreamEpisodeDetail episodeDetail)->{
            return getEpisode(episodeDetail, seasonId);
        };

        Collection<Episode> collection_streams = Collections2.transform(episodeDetails,function);

        if(collection_streams instanceof List){
            return (List<Episode>)collection_streams;
        }
        return new ArrayList<>(collection_streams);
    }

    /**
     * The name fills both title and tvg name. The group title keeps the stream type's own case, so
     * type live with category News gives "live: News", and "Live" and "live" streams form separate
     * groups even though both get LIVE URLs.
     */
    public static IptvChannel getIptvChannel(XtreamChannel xtreamChannel, Login login){
        IptvChannel iptvChannel = new IptvChannel();
        iptvChannel.setTitle(xtreamChannel.getName());
        iptvChannel.setTvgName(xtreamChannel.getName());
        iptvChannel.setGroupTitle(xtreamChannel.getStreamType() + ": "+xtreamChannel.getCategoryName());
        iptvChannel.setTvgId(xtreamChannel.getEpgChannelId());
        iptvChannel.setTvgLogoUrl(xtreamChannel.getStreamIcon());
        // getStreamType must be non-null. Matching ignores case: four spellings map to SERIE, live
        // and movie map to their own types, and any other value, such as radio_streams, falls to
        // UNKNOWN.
        switch (xtreamChannel.getStreamType().toLowerCase()){
            case "serie":
                iptvChannel.setUrl(XtreamUtility.getUrl(login, Category.Type.SERIE,xtreamChannel.getStreamId(),xtreamChannel.getContainerExtension()));
                break;
            case "serie_stream":
                iptvChannel.setUrl(XtreamUtility.getUrl(login, Category.Type.SERIE,xtreamChannel.getStreamId(),xtreamChannel.getContainerExtension()));
                break;
            case "serie_streams":
                iptvChannel.setUrl(XtreamUtility.getUrl(login, Category.Type.SERIE,xtreamChannel.getStreamId(),xtreamChannel.getContainerExtension()));
                break;
            case "series":
                iptvChannel.setUrl(XtreamUtility.getUrl(login, Category.Type.SERIE,xtreamChannel.getStreamId(),xtreamChannel.getContainerExtension()));
                break;
            case "live":
                iptvChannel.setUrl(XtreamUtility.getUrl(login, Category.Type.LIVE,xtreamChannel.getStreamId(),xtreamChannel.getContainerExtension()));
                break;
            case "movie":
                iptvChannel.setUrl(XtreamUtility.getUrl(login, Category.Type.MOVIE,xtreamChannel.getStreamId(),xtreamChannel.getContainerExtension()));
                break;
            default:
                iptvChannel.setUrl(XtreamUtility.getUrl(login, Category.Type.UNKNOWN,xtreamChannel.getStreamId(),xtreamChannel.getContainerExtension()));
                break;
        }

        return iptvChannel;
    }

    /**
     * Builds the Login with the one-argument getLogin, so it carries no base URL.
     */
    public static List<IptvChannelListGroup> getChannelListGroups(XtreamPanel xtreamPanel){
        Login login = XtreamConverter.getLogin(new XtreamLogin(xtreamPanel.getServerInfo(),xtreamPanel.getUserInfo()));
        Function<IptvChannel,String> groupTitleFn = (IptvChannel channel)->channel.getGroupTitle();
        // Multimaps.index walks the lazy transform once, so each channel is converted once. It
        // rejects null keys, but group titles come from string concatenation and so are never
        // null.
        Function<XtreamChannel,IptvChannel> iptvChannelFn = (XtreamChannel ch)->XtreamConverter.getIptvChannel(ch, login);
        // group the converted channels by their group title
        ImmutableMap<String, Collection<IptvChannel>> channelsByGroupTitle = Multimaps.index(Collections2.transform(xtreamPanel.getAvailableChannels().values(), iptvChannelFn), groupTitleFn).asMap();
        // The ImmutableMap keeps key insertion order, so groups follow the order in which each
        // title first appears among the panel's channel values.
        List<IptvChannelListGroup> iptvChannelListGroups = new ArrayList<>();

        for(Map.Entry<String,Collection<IptvChannel>> entry: channelsByGroupTitle.entrySet()){
            // A HashSet drops each group's channel order and merges any channels that are equal
            // under IptvChannel's equals.
            iptvChannelListGroups.add(new IptvChannelListGroup(Sets.newHashSet(entry.getValue()),entry.getKey()));
        }

        return iptvChannelListGroups;
    }
}
