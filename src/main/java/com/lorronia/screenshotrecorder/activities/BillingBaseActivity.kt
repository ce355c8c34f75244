/*
 * Serves as the base for the app's screens, combining Play Billing for the single in-app product
 * "no_ads", the UMP consent flow, server ads, navigation, permission prompts and small UI helpers.
 * The billing and consent paths share the lateinit billingClient and the AppPref keys
 * REMOVE_ADS_KEY, EEA_USER and IS_PURCHASE_PENDING. They finish through completeOnUiThread, which
 * calls the subclass's completionCallback. The connectivity receiver path connects the client and
 * looks for a completed no_ads purchase, marking ads removed if one exists and otherwise
 * requesting consent, while connectBillingClient routes owned purchases through handlePurchases
 * instead. A static flag lets onResume re-apply ad state after another screen returns without a
 * result.
 */
package com.lorronia.screenshotrecorder.activities

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.common.module.storage.AppPref
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.module.activities.ExitActivity
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.application.BaseApplication
import com.lorronia.screenshotrecorder.datalayers.retrofit.ApiInterface
import com.lorronia.screenshotrecorder.datalayers.retrofit.RetrofitProvider
import com.lorronia.screenshotrecorder.datalayers.serverad.OnAdLoaded
import app.util.AdManager
import app.util.AppUtils
import app.util.DialogUtils
import app.util.PermissionUtils
import interfaces.CompletionListener
import ads.AdSessionManager

abstract class BillingBaseActivity : AppCompatActivity(), PurchasesUpdatedListener,
    PurchasesResponseListener {
    /**
     * Built by connectBillingClient, queryRemoveAdsProduct or the connectivity receiver;
     * queryExistingPurchases, queryPurchases and the acknowledge step use it unchecked, so calling
     * them first throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Keeps the last toast shown so cancelToast can remove it before a new one appears.
     */
    private var toast: Toast? = null
    /**
     * Starts empty and can only be replaced inside this class; requestPermissionsFromActivity
     * sends it as is.
     */
    var requestedPermissions: Array<String> = arrayOf()
        private set
    /**
     * Used by requestPermissionsFromActivity; showPermissionRationale takes its own requestCode
     * parameter, which shadows this one.
     */
    val requestCode: Int = 1210
    /**
     * Called through completeOnUiThread when a billing or consent step finishes; when null, those
     * signals are dropped.
     */
    protected abstract val completionCallback: CompletionListener?
    protected abstract val layoutId: Int?

    //=====================================================
    // Lifecycle
    //=====================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a null layoutId no content view is set here, leaving that to the subclass.
        if (layoutId == null) {
            return
        }
        layoutId?.let { setContentView(it) }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop; unregisterReceiver throws IllegalArgumentException
        // for a receiver that was never registered, so the two calls must stay matched.
        registerConnectivityReceiver()
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(connectivityReceiver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // onActivityResult runs before onResume, so clearing the flag here makes the following
        // onResume skip its ad-state step whenever a result came back.
        awaitingActivityResult = false
    }

    override fun onResume() {
        super.onResume()
        // Example: setAwaitingActivityResult(true), then another screen opens; on return with no
        // activity result this branch clears the flag once and re-applies ad state. The flag lives
        // in the companion, so whichever instance resumes first consumes it.
        if (awaitingActivityResult) {
            awaitingActivityResult = false
            // A null session ends onResume here, after the flag has already been cleared.
            val adSession =
                AdSessionManager[BaseApplication.instance]
                    ?: return
            val isFromPlayStore =
                AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
            val isAdsRemove =
                AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
            // Ads stay off whenever REMOVE_ADS_KEY is true: removed=false with AdManager enabled
            // gives true, and removed=true gives false either way.
            val adsEnable = !isAdsRemove && AdManager.getAdsEnabled()
            adSession.handleAdState(isFromPlayStore, true, adsEnable)
        }
    }

    //=====================================================
    // Purchase Listeners
    //=====================================================
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: MutableList<Purchase>?
    ) {
        // An OK result with a null list falls to the last branch and only signals completion. An
        // OK list without a completed no_ads entry signals nothing, since handlePurchases
        // completes only for such an entry.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            handlePurchases(list)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Owned items are fetched again; this activity is the listener, so they arrive in
            // onQueryPurchasesResponse and pass through handlePurchases.
            this.queryExistingPurchases()
        } else {
            this.completeOnUiThread()
        }
    }

    /**
     * The result code is not checked, and an empty list produces no completion call.
     */
    override fun onQueryPurchasesResponse(p0: BillingResult, list: List<Purchase>) {
        handlePurchases(list)
    }

    //=====================================================
    // Internal Completion Handler
    //=====================================================
    open fun completeOnUiThread() {
        // Posts to the UI thread so billing and consent callbacks can finish from any thread; it
        // is open so subclasses can change what completion does.
        this.runOnUiThread { if (this.completionCallback != null) this.completionCallback?.onComplete() }
    }

    fun cancelToast() {
        if (toast != null) {
            toast!!.cancel()
        }
    }


    /**
     * Requires billingClient to be built; the response returns to onQueryPurchasesResponse because
     * this activity is passed as the listener.
     */
    open fun queryExistingPurchases() {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(),
            this
        );
    }

    /**
     * Each call builds a new client and replaces the field. A successful setup queries owned
     * purchases, while a disconnect is ignored and nothing retries.
     */
    fun connectBillingClient() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    this@BillingBaseActivity.queryExistingPurchases()
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * Draws the detached thumbView offscreen with progress written into R.id.tvProgress and
     * returns it as a BitmapDrawable; because the view is never attached, measure and layout must
     * run here before draw.
     */
    fun createThumbDrawable(progress: Int, thumbView: View): Drawable {
        val tvProgress = thumbView.findViewById<TextView>(R.id.tvProgress)
        tvProgress.text = progress.toString()

        // Measure the layout to get dimensions
        thumbView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // A view that measures to zero width or height makes createBitmap throw
        // IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(
            thumbView.measuredWidth,
            thumbView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // layout gives the view the measured size as its bounds, which draw then paints into the
        // bitmap.
        thumbView.layout(0, 0, thumbView.measuredWidth, thumbView.measuredHeight)
        thumbView.draw(canvas)

        return BitmapDrawable(resources, bitmap)
    }

    //=====================================================
    // Billing Connection & Product Logic
    //=====================================================
    private fun queryPurchases() {
        // If the client is not ready, completion is signalled at once and neither purchases nor
        // consent are checked.
        if (billingClient.isReady) {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                    .build(),
                object : PurchasesResponseListener {
                    override fun onQueryPurchasesResponse(
                        p0: BillingResult,
                        lstPurchase: MutableList<Purchase>
                    ) {
                        for (purchase in lstPurchase) {
                            // The first completed ad-free purchase found ends the loop and skips
                            // consent, since no ads will be shown; as in handlePurchases, a pending
                            // one grants nothing.
                            if (purchase.products.contains("no_ads") && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                AppPref.instance.setValue("REMOVE_ADS_KEY", true)
                                AdManager.setAdsEnabled(false)
                                AppUtils.resetTokenIfAdsRemoved()

                                completeOnUiThread()
                                return
                            }
                        }
                        // Reached only when no completed no_ads purchase exists, including when
                        // the list is empty.
                        requestConsentInfo()
                    }
                }
            )
        } else {
            completeOnUiThread()
        }
    }

    /**
     * Consent is requested only when IS_FROM_PLAY_STORE is true; otherwise completion follows at
     * once with ad state untouched.
     */
    private fun requestConsentInfo() {
        val isFromPlayStore =
            AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
        if (isFromPlayStore) {
            val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
            val consentInformation = UserMessagingPlatform.getConsentInformation(this)
            // A failed info update skips the form and completes without changing EEA_USER or
            // AdManager.
            consentInformation.requestConsentInfoUpdate(this, params,
                ConsentInformation.OnConsentInfoUpdateSuccessListener {
                    // The dismiss listener also runs when no form is required, so it is where
                    // EEA_USER and ad state are set after a successful update; the form error
                    // passed to it is ignored.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        this,
                        ConsentForm.OnConsentFormDismissedListener { loadAndShowError: FormError? ->
                            AppPref.instance.setValue(
                                "EEA_USER",
                                consentInformation.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED
                            )
                            // EEA_USER is true for any status other than NOT_REQUIRED, including
                            // UNKNOWN; ads follow canRequestAds, so a form error still enables ads
                            // if requests are allowed.
                            AdManager.setAdsEnabled(consentInformation.canRequestAds())
                            completeOnUiThread()
                        }
                    )
                },
                ConsentInformation.OnConsentInfoUpdateFailureListener { requestConsentError: FormError? ->
                    completeOnUiThread()
                }
            )
        } else {
            completeOnUiThread()
        }
    }

    private fun finishSafely() {
        try {
            // Plays a shared-element return transition when one is set, otherwise finishes
            // plainly; an exception is printed and the screen stays open.
            supportFinishAfterTransition()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each no_ads entry is handled in list order, so two completed entries can signal completion
     * twice; other products are ignored.
     */
    private fun handlePurchases(list: List<Purchase>) {
        for (purchase in list) {
            if (purchase.products.contains("no_ads") && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                // An unacknowledged purchase grants nothing yet; the flags are set in
                // acknowledgeListener only after the store confirms.
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams,
                        acknowledgeListener
                    )
                } else {
                    // Sets the same flags as acknowledgeListener except IS_PURCHASE_PENDING, which
                    // keeps its value.
                    AppPref.instance.setValue("EEA_USER", false)
                    AdManager.setAdsEnabled(false)
                    AppPref.instance.setValue("REMOVE_ADS_KEY", true)
                    AppUtils.resetTokenIfAdsRemoved()
                    completeOnUiThread()
                }
            } else if (purchase.products.contains("no_ads") && purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                // An unspecified state clears both the removal flag and the pending flag without
                // signalling completion.
                AppPref.instance.setValue("REMOVE_ADS_KEY", false)
                AppPref.instance.setValue("IS_PURCHASE_PENDING", false)
            } else if (purchase.products.contains("no_ads") && purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                // A pending payment only sets IS_PURCHASE_PENDING; ads stay as they are until a
                // later update reports PURCHASED.
                AppPref.instance.setValue("IS_PURCHASE_PENDING", true)
            }
        }
    }

    /**
     * Only the OK branch does anything; any other code leaves the flags unchanged and sends no
     * completion.
     */
    private val acknowledgeListener =
        AcknowledgePurchaseResponseListener { billingResult: BillingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                AppPref.instance.setValue("EEA_USER", false)
                AppPref.instance.setValue("REMOVE_ADS_KEY", true)
                AdManager.setAdsEnabled(false)
                AppUtils.resetTokenIfAdsRemoved()
                AppPref.instance.setValue("IS_PURCHASE_PENDING", false)
                completeOnUiThread()
            }
        }

    fun queryRemoveAdsProduct() {
        // Builds the client if none exists, without connecting; the branch below connects it.
        if (!::billingClient.isInitialized) {
            billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        }
        if (billingClient.isReady) {
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
            queryProductDetailsParams.setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("no_ads")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            )
            // Only no_ads is requested, and each returned entry with that id launches a flow; an
            // error code or an empty list launches nothing and signals no completion. The purchase
            // result arrives in onPurchasesUpdated.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams.build()) { billingResult: BillingResult, productDetailsList: List<ProductDetails> ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    for (productDetails in productDetailsList) {
                        val productId = productDetails.productId
                        if ("no_ads" == productId) {
                            launchPurchaseFlow(productDetails)
                        }
                    }
                }
            }
        } else {
            // After a successful setup the method calls itself; the client is then ready, so it
            // takes the query branch. A failed setup or a disconnect ends silently.
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        queryRemoveAdsProduct()
                    }
                }

                override fun onBillingServiceDisconnected() {
                }
            })
        }
    }

    /**
     * A single product with no offer token, the form used for an in-app one-time product;
     * launchBillingFlow shows the store sheet over this activity.
     */
    private fun launchPurchaseFlow(productDetails: ProductDetails) {
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        billingClient.launchBillingFlow(this, billingFlowParams)
    }


    //=====================================================
    // Screen Navigation & Transition
    //=====================================================
    fun navigateToDifferentScreen(
        nextScreenIntent: Intent, view: View? = null, sharedElementName: String = "",
        isAppBackTransition: Boolean = true,
        isFinishCurrentScreen: Boolean = false,
        isShowFullAds: Boolean = false,
        enterAnim: Int = R.anim.enter_from_right,
        exitAnim: Int = R.anim.exit_to_left,
    ) {
        // Any exception, such as no activity matching the intent, is printed and swallowed, so the
        // caller cannot tell whether navigation happened.
        try {
            // The shared-element path uses scene transition options, so enterAnim, exitAnim,
            // isAppBackTransition and isShowFullAds are ignored here.
            if (view != null) { // with activity transition happen
                val optionsCompat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, sharedElementName)
                startActivity(nextScreenIntent, optionsCompat.toBundle())
                if (isFinishCurrentScreen) {
                    finish()
                }
            } else { // without activity transition
                startActivity(nextScreenIntent)
                if (isAppBackTransition) {
                    // Called straight after startActivity so the custom animations apply to this
                    // launch.
                    overridePendingTransition(enterAnim, exitAnim)
                }
                if (isShowFullAds) {
                    AdManager.showInterstitial(this)
                }
                if (isFinishCurrentScreen) {
                    finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startScreenAndFinish(nextScreenIntent: Intent?) {
        startActivity(nextScreenIntent)
        finishSafely()
    }

    /**
     * With showAnyDialog false the screen simply finishes; with true, Yes starts nextScreenIntent
     * and finishes, and No only closes the dialog.
     */
    private fun showExitDialog(nextScreenIntent: Intent?, showAnyDialog: Boolean) {
        try {
            if (showAnyDialog) {
                DialogUtils.showConfirmDialog(
                    this,
                    getString(R.string.app_name),
                    getString(R.string.title_exit_dialog),
                    getString(R.string.yes),
                    getString(R.string.no),
                    false,
                    { dialog, _ ->
                        dialog.dismiss()
                        startScreenAndFinish(nextScreenIntent)
                    },
                    { dialog, _ ->
                        dialog.dismiss()
                    }
                )

            } else {
                finishSafely()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * isExit true asks for confirmation and then opens ExitActivity; false finishes this screen at
     * once with no dialog.
     */
    fun onBackPressFromActivity(isExit: Boolean = false) {
        if (isExit) {
            showExitDialog(
                Intent(this@BillingBaseActivity, ExitActivity::class.java),
                true
            )
        } else {
            showExitDialog(null, false)
        }
    }

    //=====================================================
    // Ad Loading & Consent
    //=====================================================
    /**
     * Reconnects billing and re-checks purchases when connectivity changes.
     */
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Acts only while ads are off but not removed by purchase, that is REMOVE_ADS_KEY false
        // and AdManager disabled. A client that is already ready is left alone, so no query runs
        // in that case.
        override fun onReceive(context: Context, intent: Intent) {
            val removeAds =
                AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
            if (!removeAds && !AdManager.getAdsEnabled()) {
                if (!::billingClient.isInitialized) {
                    billingClient =
                        BillingClient.newBuilder(this@BillingBaseActivity)
                            .setListener(this@BillingBaseActivity).enablePendingPurchases()
                            .build()
                }
                if (!billingClient.isReady) {
                    // A successful setup goes through queryPurchases, which either records a found
                    // purchase or moves on to consent.
                    billingClient.startConnection(object : BillingClientStateListener {
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                queryPurchases()
                            }
                        }

                        override fun onBillingServiceDisconnected() {
                        }
                    })
                }
            }
        }
    }

    /**
     * Both network connectivity changes and Wi-Fi state changes reach connectivityReceiver.
     */
    private fun registerConnectivityReceiver() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        registerReceiver(connectivityReceiver, filter)
    }

    /**
     * Loads and shows the form without checking whether consent is required, unlike
     * requestConsentInfo. After dismissal ads follow canRequestAds, and a load error completes
     * with ad state unchanged. EEA_USER is not touched here.
     */
    open fun loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
            this,
            { consentForm ->
                consentForm.show(this@BillingBaseActivity) { loadAndShowError: FormError? ->
                    AdManager.setAdsEnabled(
                        UserMessagingPlatform.getConsentInformation(this).canRequestAds()
                    )
                    completeOnUiThread()
                }
            },
            { requestError: FormError? -> completeOnUiThread() }
        )
    }

    //=====================================================
// Permission Handling
//=====================================================
    fun showPermissionRationale(
        requestCode: Int, title: String, message: String,
        permissions: Array<String>
    ) {
        // Any open permission dialog is closed first so two never stack.
        PermissionUtils.dismissPermissionDialog()
        PermissionUtils.showPermissionDialog(
            this, title, message,
            { view: View? ->
                if (!PermissionUtils.shouldShowRationale(this@BillingBaseActivity, permissions)) {
                    AppUtils.openAppSettings(this, requestCode)
                } else {
                    PermissionUtils.requestPermissions(this, permissions, requestCode)
                }

            }, { view: View? ->

            }
        )
    }

    //=====================================================
// Toast Utility
//=====================================================
    fun showToast(
        message: String,
        isStart: Boolean = false,
        duration: Int = Toast.LENGTH_LONG,
        gravity: Int = Gravity.CENTER
    ) {
        // The previous toast is always cancelled; with isStart false the call only cancels and
        // shows nothing.
        cancelToast()
        if (isStart) {
            toast = Toast.makeText(this@BillingBaseActivity, message, duration)
            toast?.setGravity(gravity, 0, 0)
            toast?.show()
        }
    }

    //Is Service Running
    open fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Since Android 8.0 getRunningServices returns only this app's own services, so only those
        // can match; names are compared as fully qualified class names.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    //=====================================================
// Ads
//=====================================================
    fun loadServerAds(loaded: OnAdLoaded?) {
        // When offline no request is made and loaded is never called, so a caller waiting on it
        // gets no answer.
        if (AppUtils.isInternetConnected(this)) {
            val serviceApi: ApiInterface =
                RetrofitProvider.createAdService(ApiInterface::class.java)
            // AdDataCallback handles the result, saving the response and reporting success or
            // failure to loaded.
            serviceApi.getServerAdsUsingAppKey("YOUR_APP_KEY")
                .enqueue(AdDataCallback(loaded, this))
        }
    }

    //=====================================================
// UI Tint Utilities
//=====================================================
    fun tintBackground(linearLayoutCompat: LinearLayoutCompat, tintColor: Int) {
        // BlendModeColorFilter needs API 29, so older versions use the PorterDuff form. SRC_ATOP
        // keeps the background's alpha, so only its painted area takes the color; a null
        // background throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val blendModeColorFilter =
                BlendModeColorFilter(tintColor, BlendMode.SRC_ATOP)
            linearLayoutCompat.background.colorFilter = blendModeColorFilter
        } else {
            linearLayoutCompat.background.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun tintImage(imageView: AppCompatImageView, tintColor: Int) {
        // SRC_IN replaces every visible pixel with tintColor while keeping the image's
        // transparency.
        imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Uses the fixed requestCode and whatever requestedPermissions holds at call time; results
     * arrive in onRequestPermissionsResult.
     */
    fun requestPermissionsFromActivity() {
        ActivityCompat.requestPermissions(
            this,
            requestedPermissions,
            requestCode
        )
    }

    companion object {
        /**
         * Held in the companion, so one flag is shared by every screen built on this class;
         * onActivityResult or onResume clears it.
         */
        private var awaitingActivityResult = false
        val isAwaitingActivityResult: Boolean
            get() = Companion.awaitingActivityResult

        fun setAwaitingActivityResult(awaitingActivityResult: Boolean) {
            Companion.awaitingActivityResult = awaitingActivityResult
        }

        /**
         * Whether the app is in the foreground; BaseApplication sets it from the process
         * lifecycle.
         */
        private var activeState = false

        fun isAppInForeground(): Boolean = activeState

        fun setActiveState(activeState: Boolean) {
            Companion.activeState = activeState
        }
    }
}
