/*
 * Starts the Play in-app review flow. It first requests a ReviewInfo, and on success launches the
 * review over the main activity with it; a failed request is only logged.
 */
package com.dornetro.goldenplayer.utils;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class RateAppUtils {
    public static void launchRateApp() {

        // Create ReviewManager instance
        ReviewManager manager = ReviewManagerFactory.create(GoldenUtils.getMainActivity());

// Request review flow.
        Log.e("launchRateApp","1");
        Task<ReviewInfo> request = manager.requestReviewFlow();
        Log.e("launchRateApp","2");
        // The listener runs once the request completes; only a successful task carries a
        // ReviewInfo to launch with.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();


                // Completion means only that the flow ended, not that a review was left, so the
                // listener just logs.
                Task<Void> flow = manager.launchReviewFlow(GoldenUtils.getMainActivity(), reviewInfo);
                flow.addOnCompleteListener(tt->{
                    Log.e("launchRateApp","addOnCompleteListener");
                });
            } else{
                // There was some problem, continue regardless of the result.
                Log.e("launchRateApp","There was some problem, continue regardless of the result");
            }
        });
    }
}
