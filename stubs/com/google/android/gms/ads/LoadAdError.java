/* Stand-in for Google Mobile Ads (play-services-ads), which no registry serves with this API: no ad network here, so every load fails with "no fill". */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
