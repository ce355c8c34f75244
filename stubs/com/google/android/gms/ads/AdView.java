// Stand-in for Google Mobile Ads (play-services-ads), which can't run here: a real FrameLayout
// that layouts and code can hold; loadAd() gets no ad and reports onAdFailedToLoad on the main
// looper, like the SDK does when no ad comes back.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The listener is read when the result arrives, so one set right after this call hears it. */
    public void loadAd(AdRequest adRequest) {
        // Ad size and unit id are not checked here; the SDK throws IllegalStateException when
        // either is missing before loadAd.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                // 3 is the SDK's "no fill": the request went through but no ad came back.
                listener.onAdFailedToLoad(new LoadAdError(3, "No ad available (no ad service here)",
                        "com.google.android.gms.ads"));
            }
        });
    }
}
