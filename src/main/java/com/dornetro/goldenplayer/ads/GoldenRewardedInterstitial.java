/*
 * Manages one rewarded interstitial ad for an activity. loadAd requests an ad unless the heap is
 * over 85% used, and it does not check for a held ad or for being online. A successful load stores
 * the ad, and setListner turns on immersive mode and attaches the full-screen and paid-event
 * callbacks. A failure is logged to analytics and retried while retries remain and the network is
 * connected. showRewardedInterstitial shows the held ad, counts it in AdsUtils and can save the
 * check hour; once an ad has been shown, its field is cleared and the next load starts.
 */
package com.dornetro.goldenplayer.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.utils.AdsUtils;
import com.dornetro.goldenplayer.utils.FbAnalylitic;
import com.dornetro.goldenplayer.utils.Network;

public class GoldenRewardedInterstitial {

    private final Activity activity;
    private RewardedInterstitialAd rewardedInterstitialAd;
    private final FbAnalylitic fbAnalylitic;
    private final String TAG = getClass().getName();
    private final int maxTry = 3;
    private int nbTry = 0;

    public GoldenRewardedInterstitial(Activity activity) {
        this.activity = activity;
        // Each instance builds its own FbAnalylitic from the activity.
        fbAnalylitic = new FbAnalylitic(activity);
    }

    public boolean isAdsAvailable(){
        return rewardedInterstitialAd != null;
    }

    private boolean isMemoryLow() {
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        return (double) usedMemory / maxMemory > 0.85;
    }

    public void showRewardedInterstitial( boolean blockAds) {
        // After ads were successfully loaded, show the Ad to the user.
        if(rewardedInterstitialAd!=null) {
            // The reward callback only logs the current show count; nothing else happens when the
            // reward is earned.
            rewardedInterstitialAd.show(activity, rewardItem ->
                    Log.e("onUserEarnedReward", "showRewardedInterstitial, nbAdsShown:  " + AdsUtils.nbAdsShown));
            // The count grows when show is called, so a show that later fails in
            // onAdFailedToShowFullScreenContent is still counted.
            AdsUtils.incrementeNBAdsShow();
            // With blockAds true, the current check hour is saved through AdsUtils after the ad is
            // shown.
            if (blockAds) {
                AdsUtils.saveLast_Check_Hour(activity);
            }
        }else {
            // With no ad held, this call shows nothing and only starts a load; a later call can
            // show the ad once onAdLoaded has stored it.
            loadAd();
            Log.e(this.getClass().getName(), "showInterstitial: " + "Ad did not load");
        }
    }

    public void loadAd() {
        // Same threshold as the interstitial class: for example, 180 MB used of a 200 MB limit
        // gives 0.9, so no request is made.
        if (isMemoryLow()) {
            Log.w(TAG, "Memory low, skipping ad load to prevent OOM");
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedInterstitialAd.load(activity, activity.getString(R.string.ad_rewarded_interstitial_id),
                adRequest, new RewardedInterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd interstitialAd) {
                        Log.d(TAG, "Ad was loaded.");
                        // The ad is stored before setListner, which reads the field to configure
                        // it.
                        rewardedInterstitialAd =  interstitialAd;
                        setListner();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        rewardedInterstitialAd  = null;
                        fbAnalylitic.logEvent("rewardedInterstitialAd", "desc: getMessage; "+loadAdError.getMessage()
                                ,"Ad_Failed");
                        // As nbTry is never lowered, three retries in total are allowed for the
                        // lifetime of this instance.
                        if (nbTry < maxTry && Network.isNetworkConnected(activity)) {
                            nbTry++;
                            loadAd();
                        }
                    }
                });
    }

    private void setListner(){
        // setListner runs once per loaded ad, so every new ad gets immersive mode and fresh
        // callbacks.
        rewardedInterstitialAd.setImmersiveMode(true);
        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Log.d("TAG", "The ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show. The spent ad is cleared, so the next call loads a
                // new one.
                rewardedInterstitialAd  = null;
                Log.d("TAG", "The ad failed to show: "+adError.getMessage());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The field is cleared on show rather than dismiss, so the next load runs while
                // this ad is on screen. Dismiss leaves the field unchanged.
                rewardedInterstitialAd  = null;
                Log.d("TAG","The ad was shown.");
                // Load the next ad
                loadAd();
            }
        });

        // getValueMicros reports the value in millionths of the currency unit; for example, 1500
        // micros is 0.0015 units.
        rewardedInterstitialAd.setOnPaidEventListener(adValue -> {
            // Log the paid event value to analytics
            fbAnalylitic.logEvent("Add_Listener: getPrecisionType: "+ adValue.getPrecisionType(),
                    "desc: The ad's value in micro-units: "+adValue.getValueMicros()
                    , "OnPaidEventListener");
        });
    }
}
