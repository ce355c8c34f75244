/*
 * Shows a splash screen that waits for an interstitial ad or a countdown, then checks runtime
 * permissions and opens the main or demo screen. onCreate stores whether the app came from the
 * store, may connect billing, and then calls init at once or leaves it to onComplete. In init, the
 * ad load and the countdown race: whichever path fires first cancels the timer and calls
 * requestPermissionsOrContinue. Denied permissions go back through a rationale dialog until every
 * one is granted or the user skips. Leaving before proceeding sets isRecordingPaused and finishes.
 */
package com.lorronia.screenshotrecorder.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lorronia.screenshotrecorder.R
import app.binding.SplashBinding
import interfaces.CompletionListener
import app.util.AdManager
import app.util.PermissionUtils.dismissPermissionDialog
import app.util.PermissionUtils.hasAllPermissions
import app.util.AppUtils.isInstalledFromStore
import app.util.AppUtils.isInternetConnected
import app.util.AppConstants.isRecordingPaused
import app.util.AppUtils.openAppSettings
import app.util.PermissionUtils.requestPermissions
import app.util.PermissionUtils.shouldShowRationale
import app.util.PermissionUtils.showPermissionDialog

class SplashActivity : BillingBaseActivity(), CompletionListener {

    private lateinit var binding: SplashBinding
    private var countDownTimer: CountDownTimer? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set on the first navigateNext call, so the timer, ad callbacks and dialog listeners cannot
     * start a second navigation.
     */
    private var hasNavigated = false
    /**
     * Filled by loadDelayConfig before the countdown is built, which reads it once at
     * construction.
     */
    private var delayMillis: Int = 0
    /**
     * True once navigation or the settings screen has started, so onStop and onBackPressed stop
     * treating leaving the splash as abandoning it.
     */
    private var isProceeded = false
    /**
     * After the first system request, requestPermissionsOrContinue returns at once, and progress
     * only comes from the result callbacks.
     */
    private var permissionRequested = false

    override val completionCallback: CompletionListener
        get() = this

    override val layoutId: Int?
        get() = null

    /**
     * Nulling the field after cancel lets repeated calls from several callbacks do nothing extra.
     */
    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * An empty permission list or a full grant goes straight on; otherwise any open dialog is
     * closed before the system prompt.
     */
    private fun requestPermissionsOrContinue() {
        if (permissionRequested) return
        if (requestedPermissions.isEmpty()) navigateNext()
        else {
            if (hasAllPermissions(this, requestedPermissions)) navigateNext()
            else {
                permissionRequested = true
                dismissPermissionDialog()
                requestPermissionsFromActivity()
            }
        }
    }

    /**
     * With ads disabled nothing loads, and only the countdown moves the splash on.
     */
    private fun loadInterstitialAd() {
        if (AdManager.getAdsEnabled()) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                object : InterstitialAdLoadCallback() {
                    // The ad is kept for navigateNext, and the countdown is stopped so the flow
                    // goes on without waiting out the delay.
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        this@SplashActivity.interstitialAd = interstitialAd
                        cancelTimer()
                        requestPermissionsOrContinue()
                    }

                    // The timer is cancelled here, so the posted 3000 ms callback becomes the only
                    // path forward.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        interstitialAd = null
                        cancelTimer()
                        // Continue after a short delay even though no ad could be loaded
                        Handler(Looper.getMainLooper()).postDelayed({
                            cancelTimer()
                            requestPermissionsOrContinue()
                        }, 3000)
                    }
                })
        }
    }

    /**
     * Offline with the stored status flag set opens DemoActivity. Otherwise MainActivity opens.
     * Either way, a loaded ad is shown only for store installs.
     */
    private fun navigateNext() {
        if (hasNavigated) return
        hasNavigated = true

        val isConnected = isInternetConnected(this@SplashActivity)
        if (!isConnected && AppPref.getInstance().getValue("isStatusChanged", false)) {
            startActivity(Intent(this@SplashActivity, DemoActivity::class.java))
            finish()
        } else {
            navigateToDifferentScreen(Intent(this, MainActivity::class.java))
        }

        if (AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false)) interstitialAd?.show(this)
        isProceeded = true
        finish()
    }

    /**
     * Example: online, store install, ads not removed gives 15000 ms; any one of removed ads, no
     * connection or a non-store install gives 3000 ms.
     */
    private fun loadDelayConfig() {
        val isRemoved = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)
        delayMillis = if (isRemoved) 3000 else 15000
        if (!isInternetConnected(this@SplashActivity)) delayMillis = 3000
        if (!AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false)) delayMillis = 3000
    }

    private fun setVersionText() {
        binding.tvAppVersion.text = "${getString(R.string.version)}1.0.4"
    }

    @SuppressLint("SetTextI18n")
    private fun init() {
        setAwaitingActivityResult(false)
        binding.tvAppVersion.also { setVersionText() }
        loadInterstitialAd()
        loadDelayConfig()
        // Fallback: move on once the delay runs out, even if no ad callback arrived
        countDownTimer =
            object : CountDownTimer(delayMillis.toLong(), 1000) {
                // Ticks are ignored; only the end of the delay matters.
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() = requestPermissionsOrContinue()
            }.apply { start() }
    }

    private fun exitSplash() {
        // Marks recording as paused in the shared constant before closing the splash.
        isRecordingPaused = true
        finish()
    }

    /**
     * Allow re-requests while the system still permits a prompt; once it does not, the app
     * settings screen opens and its return arrives in onActivityResult. Skip moves on without the
     * permissions.
     */
    private fun showPermissionRationale(requestCode: Int, title: String, message: String) {
        dismissPermissionDialog()
        showPermissionDialog(
            activity = this,
            requestMessage = title,
            purposeMessage = message,
            allowListener = {
                if (!shouldShowRationale(this, requestedPermissions)) {
                    openAppSettings(this, requestCode)
                    // Keeps onStop from running exitSplash while the settings screen covers this
                    // activity.
                    isProceeded = true
                } else {
                    requestPermissions(this, requestedPermissions, requestCode)
                }
            },
            skipListener = { navigateNext() })
    }

    override fun onBackPressed() {
        // Leaving before any navigation counts as abandoning the splash.
        if (!isProceeded) exitSplash()
        super.onBackPressed()
    }

    override fun onStop() {
        if (!isProceeded) exitSplash()
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Billing is connected when ads are already removed, or when a purchase is still pending.
        val isAdsRemoved = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)
        if (!isAdsRemoved) {
            val isBillingProcessPending = AppPref.getInstance().getValue("IS_PURCHASE_PENDING", false)
            if (isBillingProcessPending) connectBillingClient()
        } else connectBillingClient()

        // Must be stored before init, because loadDelayConfig and navigateNext read this flag.
        AppPref.getInstance()
            .setValue("IS_FROM_PLAY_STORE", isInstalledFromStore(this@SplashActivity))
        // When online, with ads disabled and not removed, neither branch runs, and init is reached
        // only through onComplete, which is exposed as completionCallback.
        when {
            !isInternetConnected(this@SplashActivity) -> {
                init()
            }

            AdManager.getAdsEnabled() || AppPref.getInstance().getValue(
                "REMOVE_ADS_KEY",
                false
            ) -> init()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setAwaitingActivityResult(false)
        // Back from the settings screen: a full grant proceeds, otherwise the rationale is shown
        // again.
        if (requestCode == this.requestCode)
            if (hasAllPermissions(this, requestedPermissions)) navigateNext()
            else {
                showPermissionRationale(
                    requestCode,
                    getString(R.string.contact_permission_msg),
                    getString(R.string.allow_read_phone_state_permission_text_2)
                )
            }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            this@SplashActivity.requestCode -> {
                val grantedPermissions = ArrayList<String>()

                // Collects each granted entry so the count can be compared with the number of
                // results.
                for (i in grantResults.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        grantedPermissions.add(permissions[i])
                }

                when {
                    // A partial grant, or an interrupted request with an empty result, counts as a
                    // denial and shows the rationale again.
                    grantResults.isEmpty() || grantedPermissions.size != grantResults.size ->
                        showPermissionRationale(
                            requestCode,
                            getString(R.string.contact_permission_msg),
                            getString(R.string.allow_read_phone_state_permission_text_2)
                        )

                    // Reached only when every result was granted.
                    grantResults.isNotEmpty() -> navigateNext()
                }
            }
        }
    }

    /**
     * Starts the ad, timer and permission flow when the completion callback fires.
     */
    override fun onComplete() = init()
}
