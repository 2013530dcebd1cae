/*
 * Logs in to an Xtream server and then refills the local ObjectBox store with everything the
 * server provides. getLogin validates the account through AsyncApi and falls back to a Jsoup-based
 * login on the thread pool. A valid login reaches saveLogin, which wipes the store and starts a
 * sequential fetch chain: live, serie and movie categories, then all live streams, series and
 * movies, and finally the EPG programmes. Each fetch starts the next only on a successful response
 * with a body. The conversion and put for each step are queued on a four-thread pool and may still
 * be running when later steps begin. currentLogin and nb_retry are shared between network
 * callbacks and pool threads, and cleanup shuts the pool down and resets both.
 */
package com.belvotra.xtreamclient.repository;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.common.collect.ImmutableListMultimap;
import com.belvotra.xtreamclient.AsyncApi;
import com.belvotra.xtreamclient.entities.common.Category;
import com.belvotra.xtreamclient.entities.common.ObjectBox;
import com.belvotra.xtreamclient.entities.live.LiveStream;
import com.belvotra.xtreamclient.entities.live.epg.Programme;
import com.belvotra.xtreamclient.entities.login.Login;
import com.belvotra.xtreamclient.entities.movie.MovieStream;
import com.belvotra.xtreamclient.entities.serie.Serie;
import com.belvotra.xtreamclient.model.data.XtreamCategory;
import com.belvotra.xtreamclient.model.data.live.XtreamLiveStream;
import com.belvotra.xtreamclient.model.data.live.tvguide.XMLTV;
import com.belvotra.xtreamclient.model.data.serie.XtreamSerieStream;
import com.belvotra.xtreamclient.model.data.vod.XtreamVodStream;
import com.belvotra.xtreamclient.model.login.XtreamLogin;
import com.belvotra.xtreamclient.ui.utility.XtreamConverter;
import com.belvotra.xtreamclient.util.LoginUtil;
import com.belvotra.xtreamclient.util.ProgrammeUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonRepo {

    private static final String TAG = "CommonRepo";
    private static final int max_retry = 3;
    
    private Login currentLogin;
    /**
     * Counts retries made through checkRetry. Only cleanup resets it, so the limit covers every
     * chain this instance starts, not each login separately.
     */
    private int nb_retry = 0;
    private final ExecutorService executorService;
    private final Handler mainHandler;

    public CommonRepo() {
        // With four workers, the puts for different steps can overlap and finish in any order.
        this.executorService = Executors.newFixedThreadPool(4);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public Login getLogin() {
        return currentLogin;
    }

    public void setLogin(Login currentLogin) {
        this.currentLogin = currentLogin;
    }
    
    /**
     * A retry restarts from getLogin with the stored base URL, so it wipes the store again and
     * refetches every step. Worked through: nb_retry values 0, 1 and 2 each pass the test and
     * retry, so at most three retries follow the first attempt. Nothing happens when no login has
     * been stored yet.
     */
    private void checkRetry() {
        Log.e(TAG, "checkRetry - nb_retry: " + nb_retry + " / max_retry: " + max_retry);
        if (nb_retry < max_retry && currentLogin != null) {
            nb_retry++;
            getLogin(currentLogin.getBaseUrl());
        }
    }

    public void getLogin(String url) {
        Log.e(TAG, "getLogin - base url: " + url);
        // The fetch chain calls AsyncApi without a URL, so it depends on the service set up here.
        AsyncApi.initService(url);
        AsyncApi.validateLoginAssync(new Callback<XtreamLogin>() {
            @Override
            public void onResponse(Call<XtreamLogin> call, Response<XtreamLogin> response) {
                // Only a successful response with a body counts. An error status or an empty body
                // neither saves a login nor falls back to Jsoup, so the chain simply never starts.
                if(response.body() != null && response.isSuccessful()){
                    currentLogin = XtreamConverter.getLogin(response.body(), url);
                    saveLogin(currentLogin);
                }
            }

            @Override
            public void onFailure(Call<XtreamLogin> call, Throwable t) {
                Log.e(TAG, "onFailure - " + call.request().url() + ": " + t.getMessage());
                // Only call failures reach this callback, and they switch to the Jsoup login
                // instead of retrying.
                getLoginByJsoupAssync(url);
            }
        });
    }
    private void getLoginByJsoupAssync(String url) {
        // This runs on a pool thread, so on this path saveLogin and the store wipe also run there.
        // An IOException is logged and ends the attempt without any retry.
        executorService.execute(() -> {
            try {
                currentLogin = LoginUtil.getLoginByJsoup(url);
                Log.e(TAG, "LoginByJsoup: " + currentLogin.toString());
                saveLogin(currentLogin);
            } catch (IOException e) {
                Log.e(TAG, "Error in getLoginByJsoup", e);
            }
        });
    }

    /**
     * Every new login wipes all stored objects before the chain refetches everything. The removal
     * runs on the calling thread before the put is queued on the pool, so it never drops the new
     * login.
     */
    private void saveLogin(final Login validLogin) {
        // TODO: Définir s'i nous suppriimons à chaque nouveau Login ou non !!!
        ObjectBox.get().removeAllObjects();

        executorService.execute(() -> Repo.loginBox.put(validLogin));
        Log.e(TAG, "save new Login: " + validLogin.toString());

        // The chain starts immediately and does not wait for the queued login put to finish.
        fetchLiveCategory();
    }

    private void saveCategory(List<XtreamCategory> categoryList, Category.Type type) {
        // Converting and storing run on the pool so the callback returns at once. The next fetch
        // is already under way before this put finishes.
        executorService.execute(() -> {
            List<Category> convertedCategories = XtreamConverter.getCategoryList(categoryList, type);
            Repo.categoryBox.put(convertedCategories);
            Log.e(TAG, "saveCategory - size: " + convertedCategories.size() + ", type: " + type);
        });
    }

    public void fetchLiveCategory() {
        AsyncApi.getLiveStreamCategoriesAssync(new Callback<List<XtreamCategory>>() {
            @Override
            public void onResponse(Call<List<XtreamCategory>> call, Response<List<XtreamCategory>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    saveCategory(response.body(), Category.Type.LIVE);
                    fetchSerieCategory();
                }
            }

            @Override
            public void onFailure(Call<List<XtreamCategory>> call, Throwable e) {
                Log.e("fetchLiveCat Failure" + call.request().url(), e.getMessage());
                // Only this first link in the chain retries on failure. The later links log and
                // stop, leaving the store with whatever earlier steps managed to save.
                checkRetry();
            }
        });
    }

    private void fetchSerieCategory() {
        AsyncApi.getSeriesCategoriesAssync(new Callback<List<XtreamCategory>>() {
            @Override
            public void onResponse(Call<List<XtreamCategory>> call, Response<List<XtreamCategory>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    saveCategory(response.body(), Category.Type.SERIE);
                    fetchMovieCategory();
                }
            }

            @Override
            public void onFailure(Call<List<XtreamCategory>> call, Throwable e) {
                Log.e("fetchSerieCat Failure " + call.request().url(), e.getMessage());
            }
        });
    }

    private void fetchMovieCategory() {
        AsyncApi.getVodCategoriesAssync(new Callback<List<XtreamCategory>>() {
            @Override
            public void onResponse(Call<List<XtreamCategory>> call, Response<List<XtreamCategory>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    saveCategory(response.body(), Category.Type.MOVIE);
                    // After the three category lists, the stream lists follow in the order live,
                    // series, movies.
                    fetchAllLiveChannels();
                }
            }

            @Override
            public void onFailure(Call<List<XtreamCategory>> call, Throwable e) {
                Log.e("fetchMovieCat Failure " + call.request().url(), e.getMessage());
            }
        });
    }

    private void fetchAllLiveChannels() {
        AsyncApi.getAllLiveStreamsAssync(new Callback<List<XtreamLiveStream>>() {
            @Override
            public void onResponse(Call<List<XtreamLiveStream>> call, Response<List<XtreamLiveStream>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    saveLiveStreams(response.body());
                    fetchAllSerie();
                }
            }

            @Override
            public void onFailure(Call<List<XtreamLiveStream>> call, Throwable e) {
                Log.e("fetchAllLive Failure " + call.request().url(), e.getMessage());
            }
        });
    }

    private void saveLiveStreams(List<XtreamLiveStream> liveStreamList) {
        executorService.execute(() -> {
            List<LiveStream> convertedStreams = XtreamConverter.getLiveStreams(liveStreamList);
            Repo.liveStreamBox.put(convertedStreams);
            Log.e(TAG, "saveLiveStreams - size: " + convertedStreams.size());
        });
    }

    private void fetchAllSerie() {
        AsyncApi.getAllSeriesStreamsAssync(new Callback<List<XtreamSerieStream>>() {
            @Override
            public void onResponse(Call<List<XtreamSerieStream>> call, Response<List<XtreamSerieStream>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    saveSerie(response.body());
                    fetchAllMovie();
                }
            }

            @Override
            public void onFailure(Call<List<XtreamSerieStream>> call, Throwable e) {
                Log.e("fetchAllSerie Failure " + call.request().url(), e.getMessage());
            }
        });
    }

    private void saveSerie(List<XtreamSerieStream> serieStreamList) {
        executorService.execute(() -> {
            List<Serie> convertedStreams = XtreamConverter.getSerieList(serieStreamList);
            Repo.serieBox.put(convertedStreams);
            Log.e(TAG, "saveSerie - size: " + convertedStreams.size());
        });
    }

    private void fetchAllMovie() {
        AsyncApi.getAllVODStreamsAssync(new Callback<List<XtreamVodStream>>() {
            @Override
            public void onResponse(Call<List<XtreamVodStream>> call, Response<List<XtreamVodStream>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    saveMovie(response.body());
                    // The programme guide is fetched last, and only after the movie list has
                    // responded.
                    fetchProgamme();
                }
            }

            @Override
            public void onFailure(Call<List<XtreamVodStream>> call, Throwable e) {
                Log.e("fetchAllMovie Failure " + call.request().url(), e.getMessage());
            }
        });
    }

    private void saveMovie(List<XtreamVodStream> vodStreamList) {
        executorService.execute(() -> {
            List<MovieStream> convertedStreams = XtreamConverter.getMovieStreams(vodStreamList);
            Repo.movieStreamBox.put(convertedStreams);
            Log.e(TAG, "saveMovie - size: " + convertedStreams.size());
        });
    }

    private void fetchProgamme() {
        AsyncApi.getEpgXMLTV(new Callback<XMLTV>() {
            @Override
            public void onResponse(Call<XMLTV> call, Response<XMLTV> response) {
                Log.e("fetchProgamme", "end fetching programmes");
                // A successful XMLTV response with no programme entries saves nothing and does not
                // trigger the Jsoup fallback.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().programmePojos != null) {
                        Log.e("fetchProgamme", "programmes size: " + response.body().programmePojos.size());
                        saveProgramme(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<XMLTV> call, Throwable e) {
                // Only a failed EPG request falls back to scraping programmes. The work is queued
                // on the pool because useJsoup runs its fetch and box put synchronously.
                executorService.execute(() -> useJsoup());
                Log.e(TAG, "fetchProgamme Failure - " + call.request().url() + ": " + e.getMessage());
            }
        });
    }

    /**
     * Reads currentLogin from a pool thread and silently skips when it is null. Every exception is
     * caught and logged here, including any thrown inside testProgramm, so a failed fallback never
     * propagates.
     */
    private void useJsoup() {
        try {
            if (currentLogin != null) {
                List<Programme> jsoupProgrammes = ProgrammeUtil.fetchProgrammeByJsoup(currentLogin);
                Repo.programmeBox.put(jsoupProgrammes);
                Log.e(TAG, "useJsoup - fetchProgamme size: " + jsoupProgrammes.size());

                if (!jsoupProgrammes.isEmpty()) {
                    // Takes the channel of the first stored programme as a sample and passes that
                    // channel's programmes to testProgramm.
                    testProgramm(ProgrammeUtil.getProgrammeByChannelId(jsoupProgrammes.get(0).getChannelId()));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in useJsoup", e);
        }
    }

    private void saveProgramme(XMLTV xmltv) {
        executorService.execute(() -> {
            try {
                // Any error in conversion or put is logged here rather than escaping the pool
                // task.
                List<Programme> convertedProgramme = XtreamConverter.geProgrammeList(xmltv.programmePojos);
                Repo.programmeBox.put(convertedProgramme);
                Log.e(TAG, "saveProgramme - size: " + convertedProgramme.size());
            } catch (Exception e) {
                Log.e(TAG, "Error in saveProgramme", e);
            }
        });
    }

    private void testProgramm(List<Programme> programmes) {
        // Null or empty input returns here, before the get(0) below could fail.
        if (programmes == null || programmes.isEmpty()) {
            return;
        }

        // Looks the channel up again by the first programme's channel id, then groups that
        // channel's programmes by day for printing.
        List<Programme> channelProgrammes =
                ProgrammeUtil.getProgrammeByChannelId(programmes.get(0).getChannelId());
        ImmutableListMultimap<String, Programme> programmesByDay =
                ProgrammeUtil.getProgrammeByDay(channelProgrammes);

        Log.e(TAG, "testProgramm - channelId: " + channelProgrammes.get(0).getChannelId());
        // ImmutableListMultimap entries come grouped by key, so each day's programmes print
        // together to standard output.
        programmesByDay.entries()
                .asList()
                .forEach(System.out::println);
    }

    /**
     * Stops accepting tasks, gives queued conversions and puts up to five seconds to finish, then
     * interrupts whatever is left. The pool field is final and is never rebuilt, so any later save
     * that reaches executorService.execute is rejected.
     */
    public void cleanup() {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
            try {
                if (!executorService.awaitTermination(5, TimeUnit.SECONDS)) {
                    executorService.shutdownNow();
                }
            } catch (InterruptedException e) {
                executorService.shutdownNow();
                // Restores the interrupt flag that awaitTermination cleared, so the caller can
                // still see it.
                Thread.currentThread().interrupt();
            }
        }
        // The login and retry count are cleared even if the pool did not stop cleanly.
        currentLogin = null;
        nb_retry = 0;
    }
}
