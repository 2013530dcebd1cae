/*
 * Keeps at most one loaded interstitial ad for one activity and loads a new one after each use.
 * loadAd asks for an ad only when none is held, the device is online and the heap is not over 85%
 * used. A successful load stores the ad and attaches the full-screen callbacks through setListner;
 * a failed load is logged to analytics and retried while retries remain and the network is
 * connected. showAdIfAvailable shows the held ad, and a dismissal or a failed show clears the
 * field and starts the next load, while each impression bumps the shared show count in AdsUtils.
 */
package com.dornetro.goldenplayer.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.utils.AdsUtils;
import com.dornetro.goldenplayer.utils.FbAnalylitic;
import com.dornetro.goldenplayer.utils.Network;

public class GoldenInterstitialAds {
    private final FbAnalylitic fbAnalylitic;
    private final String TAG = getClass().getName();
    private final Activity activity;
    private InterstitialAd mInterstitialAd;
    /**
     * Limit on retries after failed loads; nbTry counts them across every loadAd call on this
     * instance.
     */
    private final int maxTry = 3;
    private int nbTry = 0;

    public GoldenInterstitialAds(Activity activity) {
        this.activity = activity;
        fbAnalylitic = FbAnalylitic.getInstance(activity);
    }

    public boolean isAdsAvailable(){
        return mInterstitialAd != null;
    }

    private AdRequest getAdRequest(){
        return new AdRequest.Builder().build();
    }

    private boolean isMemoryLow() {
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        // Example: 170 MB used of a 200 MB limit gives 0.85, which is not above the threshold, so
        // the load goes ahead; 180 MB gives 0.9 and the load is skipped.
        return (double) usedMemory / maxMemory > 0.85;
    }

    public void loadAd() {
        // Returning while an ad is held keeps a single ad, since a second successful load would
        // overwrite the field.
        if (isAdsAvailable() || !Network.isOnline(activity)) return;

        if (isMemoryLow()) {
            Log.w(TAG, "Memory low, skipping ad load to prevent OOM");
            return;
        }

        InterstitialAd.load(
                activity,
                activity.getString(R.string.ad_interstitial_id),
                getAdRequest(),
                new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The field must be set before setListner, which reads it to attach the callbacks.
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                setListner();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.d(TAG, loadAdError.toString());
                mInterstitialAd = null;
                fbAnalylitic.logEvent("InterstitialAds", "desc: getMessage; "+loadAdError.getMessage()
                        ,"Ad_Failed");
                // nbTry only grows, so this instance retries at most three times over its whole
                // life, not three times per load.
                if (nbTry < maxTry && Network.isNetworkConnected(activity)) {
                    nbTry++;
                    loadAd();
                }
            }
        });
    }

    public void showAdIfAvailable() {
        // Showing does not clear the field; the full-screen callbacks clear it once the ad is
        // dismissed or fails to show.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this.activity);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    private void setListner(){
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d(TAG, "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Log.d(TAG, "Ad dismissed fullscreen content.");
                // Clearing first is required because loadAd returns at once while isAdsAvailable
                // is still true.
                mInterstitialAd = null;
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show.
                Log.e(TAG, "Ad failed to show fullscreen content.");
                mInterstitialAd = null;
                loadAd();
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "Ad recorded an impression.");
                // The shared count grows on each recorded impression, not when show is called.
                AdsUtils.incrementeNBAdsShow();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad showed fullscreen content.");
            }
        });
    }

}
