/* Stand-in for Google Mobile Ads (play-services-ads), which no registry serves with this API: no ad network here, so every load fails with "no fill". */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
