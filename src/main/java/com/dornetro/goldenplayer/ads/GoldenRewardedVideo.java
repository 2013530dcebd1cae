package com.dornetro.goldenplayer.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.OnCloseRewardedVideoAdEvent;
import com.dornetro.goldenplayer.utils.AdsUtils;
import com.dornetro.goldenplayer.utils.FbAnalylitic;
import com.dornetro.goldenplayer.utils.Network;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds at most one loaded rewarded ad for the whole process and shows it on the activity given to
 * the latest getInstance call.
 */
public class GoldenRewardedVideo {


    @SuppressLint("StaticFieldLeak")
    private static GoldenRewardedVideo instance = null;
    // The ad block showed
    private static boolean isShowingAd = false;
    // the activity that start the ad
    private Activity activity;
    // the add object
    private RewardedAd rewardedAd;
    private boolean create24H=false;
    private final FbAnalylitic fbAnalylitic;
    private GoldenRewardedVideo(final Activity activity) {
        this.activity = activity;
        fbAnalylitic=new FbAnalylitic(activity);
    }

    // get instance
    public synchronized static GoldenRewardedVideo getInstance(final Activity activity) {

        // Only the first call creates the instance; each call makes the caller's activity the one
        // the ad shows on, so a finished activity is neither used nor kept once a newer one calls.
        if (instance == null) {

            instance = new GoldenRewardedVideo(activity);
        }
        instance.activity = activity;


        return instance;
    }

    public static boolean IsShowingAd() {
        return isShowingAd;
    }

    public static synchronized boolean isMaxReached() {
       return AdsUtils.isMaxReached();
    }

    public static void incrementeNBAdsShow() {
       AdsUtils.incrementeNBAdsShow();
    }

    // ad request
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Skip ad load if memory usage is already very high (>85%).
     * This prevents OOM crashes when loading full-screen ads.
     */
    private boolean isMemoryLow() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        // For example, 230 MB used of a 256 MB max is about 0.90, above 0.85, so the load is
        // skipped.
        long max  = runtime.maxMemory();
        // If already using more than 85% of heap, skip ad load
        return ((double) used / max) > 0.85;
    }

    // return true if ad is available
    public boolean isAdAvailable() {
        return rewardedAd != null;
    }

    // fetch the ad by loading him
    public void fetchAd() {
        // Only one ad is kept at a time, so a loaded ad is never replaced.
        if (isAdAvailable()) {
            fbAnalylitic.logEvent("Ad Available","Ad Available","fetchAd");
            return;
        }
        if(!Network.isOnline(activity)){
            fbAnalylitic.logEvent("No Internet","No Internet","fetchAd");
            return;
        }
        // Don't try loading if memory is already critically low
        if (isMemoryLow()) {
            Log.w("GoldenRewardedVideo", "Memory low, skipping ad load to prevent OOM");
            fbAnalylitic.logEvent("Memory_Low","Memory_Low","fetchAd");
            return;
        }

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd loadedAd) {
                // Storing the ad makes isAdAvailable true. On failure the field stays null, so the
                // next show request starts a new load.
                rewardedAd = loadedAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                fbAnalylitic.logEvent("RewardedVideo",loadAdError.toString(),"Ad_Failed");
            }



        };
        AdRequest adRequest = getAdRequest();
        // Loading uses the application context, and the activity is only needed later to show the
        // ad.
        RewardedAd.load(activity.getApplication(), activity.getString(R.string.ad_rewarded_video_id), adRequest, adLoadCallback);

    }


    // return true if you can show ad
    public boolean canshowAd() {
        return !isShowingAd && isAdAvailable();
    }

    // show ad
    public synchronized void showAdIfAvailable(boolean make24h) {

        // Stored before the availability check because the reward callback reads it later.
        this.create24H=make24h;

        // When no ad is ready, or one is already showing, this starts a load and posts no close
        // event.
        if (!canshowAd()) {
            fbAnalylitic.logEvent("showAdIfAvailable","but ads not available","Block_PB");
            this.fetchAd();
            return;
        }

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                fbAnalylitic.logEvent("onRewardedAdFailedToShow","onRewardedAdFailedToShow"+adError.getMessage(),"Block_PB");
                // An ad that failed to show is spent too: it is cleared, so the next request loads
                // a new one.
                rewardedAd = null;
                // Failing to show still posts the close event, so listeners waiting for the ad can
                // resume.
                EventBus.getDefault().post(new OnCloseRewardedVideoAdEvent());

            }

            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                isShowingAd = false;
                // An ad is shown only once, so it is cleared here and a new one is preloaded.
                rewardedAd = null;
                EventBus.getDefault().post(new OnCloseRewardedVideoAdEvent());
                fetchAd();
            }
        };

        // Set before show() so the showed, dismissed and failed callbacks are caught.
        rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);

        rewardedAd.show(activity, rewardItem -> {
            fbAnalylitic.logEvent("onUserEarnedReward","Video Rewarded Ads","Block_PB");
            // Reads the flag when the reward arrives, so a later showAdIfAvailable call can change
            // it first.
            if (this.create24H){
                AdsUtils.saveLast_Check_Hour(activity);
            }

        });

        // Counted when show is requested, whether or not the user earns the reward.
        this.incrementeNBAdsShow();
    }


}
