// Stand-in for Google Mobile Ads (play-services-ads), which can't run here: no ad service is
// reachable, so no ad is ever loaded. An ad request carries no options in this app.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
