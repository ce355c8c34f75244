// Stand-in for Google Mobile Ads (play-services-ads), which can't run here: the error every ad
// load ends with, since no ad service is reachable.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
