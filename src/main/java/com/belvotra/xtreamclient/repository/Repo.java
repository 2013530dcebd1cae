/*
 * Holds one shared ObjectBox Box per stored entity type, opened once when the class is first
 * loaded, and offers observable queries plus a guarded login put. CommonRepo writes through these
 * boxes from its pool threads. The LiveData helpers let observers follow all categories or the
 * live streams of a single category.
 */
package com.belvotra.xtreamclient.repository;

import com.belvotra.xtreamclient.entities.common.Category;
import com.belvotra.xtreamclient.entities.common.Channel;
import com.belvotra.xtreamclient.entities.common.ObjectBox;
import com.belvotra.xtreamclient.entities.live.LiveStream;
import com.belvotra.xtreamclient.entities.live.LiveStream_;
import com.belvotra.xtreamclient.entities.live.epg.Programme;
import com.belvotra.xtreamclient.entities.login.Login;
import com.belvotra.xtreamclient.entities.movie.MovieDetail;
import com.belvotra.xtreamclient.entities.movie.MovieStream;
import com.belvotra.xtreamclient.entities.serie.Episode;
import com.belvotra.xtreamclient.entities.serie.Season;
import com.belvotra.xtreamclient.entities.serie.Serie;

import io.objectbox.Box;
import io.objectbox.android.ObjectBoxLiveData;
import io.objectbox.query.QueryBuilder;

public class Repo {

    /**
     * Every box is created during static initialization, so ObjectBox.get() must return an open
     * store before anything touches Repo.
     */
    public static final Box<LiveStream> liveStreamBox = ObjectBox.get().boxFor(LiveStream.class);
    public static final Box<Category> categoryBox = ObjectBox.get().boxFor(Category.class);
    public static final Box<Channel> channelBox = ObjectBox.get().boxFor(Channel.class);
    public static final Box<Programme> programmeBox = ObjectBox.get().boxFor(Programme.class);
    public static final Box<Login> loginBox = ObjectBox.get().boxFor(Login.class);
    public static final Box<MovieDetail> movieDetailBox = ObjectBox.get().boxFor(MovieDetail.class);
    public static final Box<MovieStream> movieStreamBox = ObjectBox.get().boxFor(MovieStream.class);
    public static final Box<Serie> serieBox = ObjectBox.get().boxFor(Serie.class);
    public static final Box<Season> seasonBox = ObjectBox.get().boxFor(Season.class);
    public static final Box<Episode> episodeBox = ObjectBox.get().boxFor(Episode.class);

    public static ObjectBoxLiveData<Category> getCategoryLiveData() {
        // ObjectBoxLiveData runs the query while it has active observers and publishes fresh
        // results whenever the category box changes, such as after CommonRepo wipes and refills
        // it.
        return new ObjectBoxLiveData<>(categoryBox.query().build());
    }

    public static ObjectBoxLiveData<LiveStream> getLiveStreamLiveData(Category category) {
        // Matches categoryId while ignoring case, so "ABC" and "abc" select the same streams. The
        // category argument must not be null.
        return new ObjectBoxLiveData<>(liveStreamBox.query()
                .equal(LiveStream_.categoryId, category.getCategoryId(), QueryBuilder.StringOrder.CASE_INSENSITIVE).build());
    }

    // Stockage du Login, -1 si le Login est null
    public static long storeLogin(Login validLogin) {
        // put returns the id the login is stored under; ObjectBox assigns a new one when the
        // object's id is 0.
        if (validLogin != null) {
            return loginBox.put(validLogin);
        }
        return -1L;
    }
}
