/*
 * Decides for each ad slot whether to show a promotion view built from a locally stored JSON file,
 * a Google Mobile Ads banner, a native ad, an interstitial, or nothing. The decision rests on
 * shared-preference flags that are re-read on every call, plus an in-memory switch. The slot
 * methods check "isStatusChanged" first, then "IS_FROM_PLAY_STORE", and hide or skip when
 * "REMOVE_ADS_KEY" is set or ads are disabled. The singleton keeps one cached interstitial and one
 * live native ad for all callers. loadInterstitialAd fills the cache and setInterstitialCallback
 * chains the next load once the ad is shown, while showInterstitial only displays what is already
 * cached.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.gson.Gson
import com.lorronia.screenshotrecorder.R

object AdManager {

/**
 * Cached interstitial shared by all callers; non-null means one is ready to show, and
 * loadInterstitialAd returns early while it is set.
 */
private var interstitialAd: InterstitialAd? = null
/**
 * Native ad currently bound to a view; loadNativeAdView destroys it before storing a newer one, so
 * only the latest arrival is kept alive.
 */
private var nativeAd: NativeAd? = null
/**
 * Starts false and is held only in memory, so every network ad path hides or returns until
 * setAdsEnabled(true) runs in this process.
 */
private var adsEnabled = false

/**
 * Also called with null by the load-failure and on-shown callbacks to empty the cache.
 */
fun setInterstitialAd(ad: InterstitialAd?) {
    interstitialAd = ad
}

// Shows the demo banner when the status has changed, otherwise an AdMob banner
fun showBanner(context: Context, parentLayout: ViewGroup?) {

    // This flag outranks the others, so the demo banner appears even when REMOVE_ADS_KEY is set or
    // ads are disabled.
    if (AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false)) {
        val demoBannerView = LayoutInflater.from(context)
            .inflate(R.layout.layout_demo_banner, parentLayout, false)
        // The slot is cleared first, so repeated calls keep a single demo banner in it.
        parentLayout?.removeAllViews()
        parentLayout?.addView(demoBannerView)
        setDataToDemoBanner(context, demoBannerView)
        parentLayout?.visibility = View.VISIBLE
    } else if (AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
    ) {
        // Read on each call, so setting REMOVE_ADS_KEY hides the slot on the next call without
        // recreating the screen.
        if (AppPref.instance.sharedPreferences.getBoolean(
                "REMOVE_ADS_KEY",
                false
            ) || !getAdsEnabled()
        ) {
            parentLayout?.visibility = View.GONE
            return
        }
        // The empty-container guard makes repeat calls a no-op while an AdView is already present;
        // only a first call or a container emptied by a failed load gets a new banner.
        if (parentLayout != null && parentLayout.childCount == 0) {
            val adView = AdView(context)
            // The width passed on is the screen width in dp; see getAdaptiveBannerSize.
            adView.adSize = getAdaptiveBannerSize(context)
            adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"

            parentLayout.apply {
                removeAllViews()
                addView(adView)
                visibility = View.VISIBLE
            }

            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            adView.adListener = object : AdListener() {
                // Emptying the container makes childCount zero again, so the next showBanner call
                // builds and loads a fresh AdView.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    parentLayout.apply {
                        removeAllViews()
                    }
                }

                // Flags are rechecked because they may change while the request is in flight; when
                // hidden, the AdView stays in the container, so later calls don't reload it.
                override fun onAdLoaded() {
                    if (AppPref.instance.sharedPreferences.getBoolean(
                            "REMOVE_ADS_KEY",
                            false
                        ) || !getAdsEnabled()
                    ) {
                        parentLayout.visibility = View.GONE
                    } else {
                        parentLayout.visibility = View.VISIBLE
                        super.onAdLoaded()
                    }
                }
            }
        }
    }
}

fun showInterstitial(activity: Activity) {
    // Unlike the slot methods, this does not look at "isStatusChanged".
    if (AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
    ) {
        if (AppPref.instance.sharedPreferences.getBoolean(
                "REMOVE_ADS_KEY",
                false
            ) || !getAdsEnabled()
        ) {
            return
        }
        // Nothing is shown and no load starts if no interstitial is cached; a load must have
        // completed earlier via loadInterstitialAd.
        interstitialAd?.show(activity)

    }
}

fun displayNativeAd(activity: Activity, flNativeAdView: ViewGroup, isBig: Boolean) {
    if (AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false)) {
        val demoBannerView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_demo_banner, flNativeAdView, false)
        // As in showBanner, the slot is cleared so the demo view replaces the old one.
        flNativeAdView.removeAllViews()
        flNativeAdView.addView(demoBannerView)
        setDataToDemoBanner(activity, demoBannerView)
        flNativeAdView.visibility = View.VISIBLE
    } else if (AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
    ) {
        if (AppPref.instance.sharedPreferences.getBoolean(
                "REMOVE_ADS_KEY",
                false
            ) || !getAdsEnabled()
        ) {
            flNativeAdView.visibility = View.GONE
            return
        }
        // No existing-child guard here, so each call issues a new request and the arriving ad
        // replaces whatever the container holds.
        val builder = AdLoader.Builder(activity, "YOUR_NATIVE_AD_UNIT_ID")

        builder.forNativeAd { ad: NativeAd ->
            loadNativeAdView(isBig, activity, flNativeAdView, ad)
        }

        // Video assets in native ads start muted.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()


        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        builder.withNativeAdOptions(adOptions)

        val adLoader = builder.build()

        adLoader.loadAd(AdRequest.Builder().build())
    }
}

private fun loadNativeAdView(
    isBig: Boolean,
    activity: Activity,
    flNativeAdView: ViewGroup,
    ad: NativeAd
) {
    // Checked again on arrival; if ads were switched off meanwhile, the new ad is destroyed
    // instead of cached, and the stored nativeAd is left as it was.
    if (AppPref.instance.sharedPreferences.getBoolean(
            "REMOVE_ADS_KEY",
            false
        ) || !getAdsEnabled()
    ) {
        ad.destroy()
        flNativeAdView.visibility = View.GONE
        return
    }
    // Both layouts must have a NativeAdView root and the ids that bindNativeAdView looks up.
    val adView = if (isBig) {
        activity.layoutInflater.inflate(
            R.layout.ad_unified_big,
            null
        ) as NativeAdView
    } else {
        activity.layoutInflater.inflate(R.layout.ad_unified_inside, null) as NativeAdView
    }
    // Destroying the old ad before the field is overwritten releases it, since no other reference
    // to it is kept here.
    nativeAd?.destroy()
    nativeAd = ad
    bindNativeAdView(ad, adView)
    flNativeAdView.visibility = View.VISIBLE
    // The container is cleared so it holds only the newly bound ad view.
    flNativeAdView.removeAllViews()
    flNativeAdView.addView(adView)
}

fun showBannerInRelativeLayout(context: Context, parentLayout: RelativeLayout?) {

    if (AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false)) {
        val demoBannerView = LayoutInflater.from(context)
            .inflate(R.layout.layout_demo_banner, parentLayout, false)
        parentLayout?.removeAllViews()
        parentLayout?.addView(demoBannerView)
        setDataToDemoBanner(context, demoBannerView)
        parentLayout?.visibility = View.VISIBLE
    } else if (AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
    ) {
        if (AppPref.instance.sharedPreferences.getBoolean(
                "REMOVE_ADS_KEY",
                false
            ) || !getAdsEnabled()
        ) {
            parentLayout?.visibility = View.GONE
            return
        }

        // Same guard as showBanner: a container that already has a child is left untouched.
        if (parentLayout != null && parentLayout.childCount == 0) {

            val adView = AdView(context)
            // Fixed 300x250 dp medium rectangle instead of an adaptive width; the container
            // becomes visible only in onAdLoaded.
            adView.adSize = AdSize.MEDIUM_RECTANGLE
            adView.adUnitId = "YOUR_MEDIUM_RECTANGLE_AD_UNIT_ID"

            parentLayout.apply {
                removeAllViews()
                addView(adView)
            }

            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // As in showBanner, emptying the container lets the next call try again.
                    parentLayout.removeAllViews()
                }

                // Same recheck as in showBanner, so flags changed during loading hide the slot.
                override fun onAdLoaded() {
                    if (AppPref.instance.sharedPreferences.getBoolean(
                            "REMOVE_ADS_KEY",
                            false
                        ) || !getAdsEnabled()
                    ) {
                        parentLayout.visibility = View.GONE
                    } else {
                        parentLayout.visibility = View.VISIBLE
                        super.onAdLoaded()
                    }
                }
            }
        }
    }
}

/**
 * Example: a 1080 px wide screen at density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392 dp,
 * from which the SDK picks a banner height for the current orientation.
 */
private fun getAdaptiveBannerSize(context: Context): AdSize {
    val display = context.resources.displayMetrics
    val adWidthPixels = display.widthPixels
    val density = display.density
    val adWidth = (adWidthPixels / density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
}

fun getAdsEnabled(): Boolean {
    return adsEnabled
}

fun loadInterstitialAd(context: Context) {
    if (AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)) {

        if (AppPref.instance.sharedPreferences.getBoolean(
                "REMOVE_ADS_KEY",
                false
            ) || !getAdsEnabled()
        ) {
            return
        }

        // A ready ad short-circuits the call, so repeat calls don't replace an interstitial that
        // hasn't been shown yet.
        if (interstitialAd != null) {
            return
        }

        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID",
            adRequest, object : InterstitialAdLoadCallback() {
                // The callback is attached right after caching, so every ad loaded here triggers
                // the reload chain in onAdShowedFullScreenContent.
                override fun onAdLoaded(loadedAd: InterstitialAd) {
                    setInterstitialAd(loadedAd)
                    setInterstitialCallback(context)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // No retry here; the next loadInterstitialAd call makes a new request because
                    // the cache is null.
                    setInterstitialAd(null)
                }
            })
    }

}

/**
 * Null or empty URLs are ignored, and any exception from parsing or startActivity, such as no app
 * handling the link, is swallowed.
 */
private fun openUrl(context: Context, url: String?) {
    if (url.isNullOrEmpty()) {
        return
    }

    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    } catch (e: Exception) {
    }
}

private fun bindNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
    // Registering the asset views lets the SDK attribute clicks and impressions to them; the ids
    // come from com.module.R, so both native layouts must define them.
    adView.mediaView = adView.findViewById(com.module.R.id.ad_media)
    adView.headlineView = adView.findViewById(com.module.R.id.tvAdHeadline)
    adView.bodyView = adView.findViewById(com.module.R.id.tvAdBody)
    adView.callToActionView = adView.findViewById(com.module.R.id.tvAdCallToAction)
    adView.iconView = adView.findViewById(com.module.R.id.ad_app_icon)
    adView.priceView = adView.findViewById(com.module.R.id.tvAdPrice)
    adView.starRatingView = adView.findViewById(com.module.R.id.ad_stars)
    adView.storeView = adView.findViewById(com.module.R.id.tvAdStore)
    adView.advertiserView = adView.findViewById(com.module.R.id.tvAdvertiser)

    (adView.headlineView as TextView).text = nativeAd.headline

    // Body and call-to-action use INVISIBLE, which keeps their space in the layout, while the
    // optional icon, price, store, rating and advertiser use GONE, which collapses it.
    if (nativeAd.body == null) {
        adView.bodyView?.visibility = View.INVISIBLE
    } else {
        adView.bodyView?.visibility = View.VISIBLE
        (adView.bodyView as TextView).text = nativeAd.body
    }

    if (nativeAd.callToAction == null) {
        adView.callToActionView?.visibility = View.INVISIBLE
    } else {
        adView.callToActionView?.visibility = View.VISIBLE
        (adView.callToActionView as AppCompatTextView).text = nativeAd.callToAction
    }

    if (nativeAd.icon == null) {
        adView.iconView?.visibility = View.GONE
    } else {
        (adView.iconView as ImageView).setImageDrawable(
            nativeAd.icon ?.drawable
        )
        adView.iconView?.visibility = View.VISIBLE
    }

    if (nativeAd.price == null) {
        adView.priceView?.visibility = View.GONE
    } else {
        adView.priceView?.visibility = View.VISIBLE
        (adView.priceView as TextView).text = nativeAd.price
    }

    if (nativeAd.store == null) {
        adView.storeView?.visibility = View.GONE
    } else {
        adView.storeView?.visibility = View.VISIBLE
        (adView.storeView as TextView).text = nativeAd.store
    }

    if (nativeAd.starRating == null) {
        adView.starRatingView?.visibility = View.GONE
    } else {
        (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
        adView.starRatingView?.visibility = View.VISIBLE
    }

    if (nativeAd.advertiser == null) {
        adView.advertiserView?.visibility = View.GONE
    } else {
        (adView.advertiserView as TextView).text = nativeAd.advertiser
        adView.advertiserView?.visibility = View.VISIBLE
    }

    // Assigned last, after every asset view has been registered and filled.
    adView.nativeAd = nativeAd
}

/**
 * Must run after interstitialAd is set; with a null cache no callback is attached.
 */
fun setInterstitialCallback(context: Context) {
    interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            // Raised while an interstitial is on screen and lowered when it closes or fails to
            // show.
            AppConstants.adShown = false
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            AppConstants.adShown = false
        }

        override fun onAdShowedFullScreenContent() {
            AppConstants.adShown = true
            // An interstitial is shown only once, so the cache is cleared and the next load starts
            // at once, ready for the next showInterstitial.
            setInterstitialAd(null)
            loadInterstitialAd(context)
        }
    }
}

/**
 * Already-visible ads stay on screen; the slot methods and the load callbacks apply the new value
 * when they next run.
 */
fun setAdsEnabled(enabled: Boolean) {
    adsEnabled = enabled
}

private fun setDataToDemoBanner(context: Context, view: View) {
    val rlMain = view.findViewById<RelativeLayout>(R.id.rlMain)
    val ivLogo = view.findViewById<ImageView>(R.id.ivLogo)
    val tvDescription = view.findViewById<AppCompatTextView>(R.id.tvDescription)
    val tvName = view.findViewById<AppCompatTextView>(R.id.tvName)
    val tvNavigate = view.findViewById<AppCompatTextView>(R.id.tvNavigate)

    // Demo content comes from a locally stored file parsed by Gson; fields are read with safe
    // calls, so a missing changeStatus leaves the texts null.
    val jsonData = StorageUtils.readDataFile(context)


    val adDataResponse: AdDataResponse = Gson().fromJson(jsonData, AdDataResponse::class.java)

    val changeStatus = adDataResponse.changeStatus
    try {
        // A Glide failure is only logged, leaving the logo view as inflated.
        Glide.with(context).load(changeStatus?.appLogo).into(ivLogo)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    tvDescription.text = changeStatus?.description

    // Button text split on "##" into name and navigate labels
    val buttonText = changeStatus?.buttonText?.split("##".toRegex())
        ?.dropLastWhile { it.isEmpty() }?.toTypedArray()

    // Example: "Get App##Open" splits into ["Get App", "Open"], filling name and navigate.
    // "Open##" drops its trailing empty part to ["Open"], size 1, so navigate shows the raw
    // "Open##" and name keeps its layout text.
    if (buttonText != null && buttonText.size == 2) {
        tvName.text = buttonText[0]
        tvNavigate.text = buttonText[1]
    } else {
        tvNavigate.text = changeStatus?.buttonText
    }

    // The whole demo view is clickable and opens the configured store link.
    rlMain.setOnClickListener { v: View? ->
        openPlayStoreLink(adDataResponse, context, v)
    }
}

private fun openPlayStoreLink(adDataResponse: AdDataResponse, context: Context, view: View?) {
    // A missing changeStatus or playStoreUrl means the click does nothing.
    adDataResponse.changeStatus?.playStoreUrl?.let { openUrl(context, it) }
}
}
