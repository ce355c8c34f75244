// Stand-in for Google Mobile Ads (play-services-ads), which can't run here: video options of a
// native ad request (no video ever plays, since no ad loads).
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            // The flag is ignored here; the SDK keeps it for the request.
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
