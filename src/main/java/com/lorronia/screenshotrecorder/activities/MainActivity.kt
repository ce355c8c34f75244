/*
 * Runs the home screen of a screen recorder: toolbar and card clicks, a sliding drawer menu, ad
 * and purchase views, and a switch that starts or stops the AutomaticScrollService accessibility
 * service. onCreate calls init, which builds the toolbar, drawer and listeners, then schedules a
 * one-time notification job, loads ads, matches the switch to the "isServiceON" preference and
 * writes default recording preferences on first launch. Turning the switch on needs the
 * accessibility service enabled; overlay and projection-op checks then decide whether the service
 * starts at once or after a dialog. Above API 33 the start goes through PermissionActivity and
 * finishes in onPermissionActivityResult. Purchase and region flags in AppPref decide which ad,
 * go-pro and consent views show on each resume and completion callback.
 */
package com.lorronia.screenshotrecorder.activities

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import callbacks.OverlayPermissionCallback
import interfaces.CompletionListener
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.module.activities.ExitActivity
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.serverad.OnAdLoaded
import com.lorronia.screenshotrecorder.notification.workmanager.NotificationWorkStart
import com.lorronia.screenshotrecorder.services.AutomaticScrollService
import com.lorronia.screenshotrecorder.services.ScreenRecordingService
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder
import com.yarolegovich.slidingrootnav.callback.DragStateListener
import app.binding.MainActivityBinding
import overlay.OverlayHelper
import app.util.AdManager
import app.util.AppConstants
import app.util.AppUtils
import app.util.DialogUtils
import app.util.PermissionUtils
import java.util.concurrent.TimeUnit

/**
 * Acts as its own click listener for the toolbar and home cards, as the CompletionListener
 * returned from completionCallback, as the ad-load callback, and as the overlay-permission
 * callback passed as the second argument to DialogUtils.showAllowDialog.
 */
class MainActivity : BillingBaseActivity(), CompletionListener, OnAdLoaded,
    View.OnClickListener, DragStateListener, OverlayPermissionCallback {

    private lateinit var binding: MainActivityBinding
    private var boldTypeface: Typeface? = null
    private var mediumTypeface: Typeface? = null
    /**
     * These lateinit arrays are assigned only inside the first-launch branch of
     * setDefaultPreferences, so reading them on any later launch throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoResolutions: Array<String>
    private lateinit var videoFrameRates: Array<String>
    private lateinit var videoBitRates: Array<String>
    private lateinit var orientations: Array<String>
    private lateinit var audioChannels: Array<String>
    private var slidingRootNav: SlidingRootNav? = null
    /**
     * True whenever the launching intent has a "comeFromDemo" extra, whatever its value; while
     * true, adLoad never redirects to DemoActivity.
     */
    private var comeFromDemo: Boolean = false
    /**
     * The drawer rows, labels and icons are looked up in setupDrawer. Any code that touches them,
     * such as resetDrawerItems, onResume, onComplete and the consent listener, needs setupDrawer
     * to have run first.
     */
    private lateinit var llGoPro: LinearLayoutCompat
    private lateinit var llRateApp: LinearLayoutCompat
    private lateinit var llShareApp: LinearLayoutCompat
    private lateinit var llPrivacyPolicy: LinearLayoutCompat
    private lateinit var llLicenceCredit: LinearLayoutCompat
    private lateinit var llCheckUpdate: LinearLayoutCompat
    private lateinit var llConsent: LinearLayoutCompat
    private lateinit var goProText: AppCompatTextView
    private lateinit var rateAppText: AppCompatTextView
    private lateinit var shareAppText: AppCompatTextView
    private lateinit var privacyPolicyText: AppCompatTextView
    private lateinit var licenceCreditText: AppCompatTextView
    private lateinit var checkUpdateText: AppCompatTextView
    private lateinit var goProIcon: AppCompatImageView
    private lateinit var rateAppIcon: AppCompatImageView
    private lateinit var shareAppIcon: AppCompatImageView
    private lateinit var privacyPolicyIcon: AppCompatImageView
    private lateinit var licenceCreditIcon: AppCompatImageView
    private lateinit var checkUpdateIcon: AppCompatImageView
    /**
     * Requested only on API 33 and above, where POST_NOTIFICATIONS is a runtime permission.
     */
    private val notificationPermissions = arrayOf(
        Manifest.permission.POST_NOTIFICATIONS
    )
    /**
     * Both launchers are registered as property initializers because the Activity Result API
     * requires registration before the activity reaches STARTED.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPermissionActivityResult(it)
        }
    private val overlaySettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onOverlaySettingsResult(it)
        }

    /**
     * The saved flag alone is not enough: the switch shows on only when "isServiceON" is true and
     * the service is actually running. For example, if the flag is true but the service is no
     * longer running, the flag is rewritten to false and the switch shows off.
     */
    private fun syncServiceSwitch() {
        val appPref = AppPref.getInstance()
        val serviceON = appPref.sharedPreferences.getBoolean("isServiceON", false)
        if (serviceON && isServiceRunning(AutomaticScrollService::class.java)) {
            binding.recordingSwitch.isChecked = true
        } else {
            appPref.setValue("isServiceON", false)
            binding.recordingSwitch.isChecked = false
        }
    }

    private fun setDefaultPreferences() {
        val appPref = AppPref.getInstance()
        val isFirstLaunch = appPref.sharedPreferences.getString("frame_rate", "0") == "0"
        if (isFirstLaunch) {
            videoResolutions = resources.getStringArray(R.array.video_resolutions)
            videoFrameRates = resources.getStringArray(R.array.video_frame_rate)
            videoBitRates = resources.getStringArray(R.array.video_bitrate)
            orientations = resources.getStringArray(R.array.orientations)
            audioChannels = resources.getStringArray(R.array.audio_channel)
            appPref.setValue("audioChannel", 1)
            appPref.setValue("orientation", 0)
            appPref.setValue("time_delay_before_recording", 3)
            appPref.setValue("audio_source", 1)
            appPref.setValue("audio_encoder", MediaRecorder.AudioEncoder.AAC)
            appPref.setValue("video_encoder", MediaRecorder.VideoEncoder.H264)
            appPref.setValue("videoSize", 100L)
            appPref.setValue("audio_bitrate", 64)
            appPref.setValue("audioSampleRate", 44100)
            appPref.setValue("frame_rate", videoFrameRates[0])
            appPref.setValue("bitrate", videoBitRates[8])
            appPref.setValue("isLandscape", false)
            appPref.setValue("videoProfileLevel", "Default")
            appPref.setValue("resolution", videoResolutions[2])
            appPref.setValue("record_from_microphone", false)
            appPref.setValue("audioChannelCount", audioChannels[0])
        }
    }

    private fun initServerAds() {
        loadServerAds(this)
    }

    /**
     * While a projection is active the switch cannot change. When checked, it is turned off, and
     * the stop action goes to the service only if accessibility is enabled; the preference is
     * cleared either way. When unchecked, accessibility must be enabled or a settings dialog
     * opens. With the overlay granted and the op allowed, the service launches; with the overlay
     * granted but the op refused, the allow dialog shows; without the overlay, it launches
     * directly. Each enabled-accessibility branch then marks the switch and preference on, even
     * while the allow dialog is still pending.
     */
    private fun toggleScreenService(fromAccessibility: Boolean = false) {
        val activeService = ScreenRecordingService.getService()
        if (activeService?.isProjectionActive() == true) {
            showToast(getString(R.string.already_screen_recording_), true)
            return
        }
        if (binding.recordingSwitch.isChecked) {
            binding.recordingSwitch.isChecked = false
            if (isAccessibilityServiceEnabled(this, AutomaticScrollService::class.java)) {
                val serviceIntent = Intent(this, AutomaticScrollService::class.java)
                serviceIntent.setAction("ACTION_STOP_SERVICE_VIEW")
                startService(serviceIntent)
            }
            AppPref.getInstance().setValue("isServiceON", false)
        } else {
            if (isAccessibilityServiceEnabled(this, AutomaticScrollService::class.java)) {
                val activeRecording = ScreenRecordingService.getService()
                if (activeRecording?.isProjectionActive() == true) {
                    showToast(getString(R.string.already_screen_recording), true)
                    return
                }
                if (OverlayHelper.isOverlayGranted(this)) {
                    if (isProjectionOpAllowed()) {
                        launchScreenService()
                    } else {
                        DialogUtils.showAllowDialog(this, this)
                    }
                } else {
                    launchScreenService()
                }
                binding.recordingSwitch.isChecked = true
                AppPref.getInstance().setValue("isServiceON", true)
            } else {
                showAccessibilityDialog()
            }
        }
    }

    /**
     * SDK_INT above TIRAMISU means API 34 and up: PermissionActivity runs first and
     * onPermissionActivityResult sends the start action afterwards. On older versions the start
     * action is sent here, and the running instance, if any, is told its view has started.
     */
    private fun launchScreenService() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Intent(this, PermissionActivity::class.java))
        } else {
            val serviceIntent = Intent(this, AutomaticScrollService::class.java)
            serviceIntent.action = "ACTION_START_SERVICE_VIEW"
            startService(serviceIntent)
            AutomaticScrollService.getInstance()?.setServiceViewStarted(true)
        }
    }

    /**
     * The initial delay in minutes comes from AppUtils.minutesUntilNextSlot. init calls this on
     * every onCreate, so each creation enqueues one more one-time request.
     */
    private fun scheduleNotificationWork() {
        val minutesDelay = AppUtils.minutesUntilNextSlot()
        val workRequest = OneTimeWorkRequest.Builder(NotificationWorkStart::class.java)
            .setInitialDelay(minutesDelay, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(applicationContext).enqueue(workRequest)
    }

    // Queries the vendor-specific app op 10021 through reflection; a device that lacks the op can't
    // refuse it, so a failure counts as allowed.
    private fun isProjectionOpAllowed(): Boolean {
        return try {
            val manager = getSystemService(APP_OPS_SERVICE) as AppOpsManager
            val checkMethod = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            // Zero is AppOpsManager.MODE_ALLOWED, so every other returned mode counts as refused.
            val result = checkMethod.invoke(manager, 10021, android.os.Process.myUid(), packageName) as Int
            result == 0
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    /**
     * Builds the component id as "<package>/<canonical class name>". It returns true only when the
     * global ACCESSIBILITY_ENABLED value is 1 and one entry in the colon-separated
     * ENABLED_ACCESSIBILITY_SERVICES list equals that id, ignoring case. For example,
     * "a/b.C:<package>/<class>" splits into two entries, and the second one matches.
     */
    private fun isAccessibilityServiceEnabled(
        context: Context,
        serviceClass: Class<AutomaticScrollService>
    ): Boolean {
        val serviceId = context.packageName + "/" + serviceClass.canonicalName
        var accessibilityEnabled = 0
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                Settings.Secure.ACCESSIBILITY_ENABLED
            )
        } catch (e: Settings.SettingNotFoundException) {
            // A missing setting is treated as accessibility being disabled.
        }
        val splitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            val enabledServices = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            )
            if (enabledServices != null) {
                splitter.setString(enabledServices)
                while (splitter.hasNext()) {
                    if (splitter.next().equals(serviceId, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The result code is ignored; only the current overlay state is checked again, with the same
     * three branches as toggleScreenService. Coming back from settings without granting the
     * overlay still launches the service.
     */
    private fun onOverlaySettingsResult(result: ActivityResult) {
        setAwaitingActivityResult(false)
        if (OverlayHelper.isOverlayGranted(this)) {
            if (isProjectionOpAllowed()) {
                launchScreenService()
            } else {
                DialogUtils.showAllowDialog(this, this)
            }
        } else {
            launchScreenService()
        }
    }

    private fun openRecordingSettings() {
        val intent = Intent(this, ScreenRecordingSettingsActivity::class.java)
        navigateToDifferentScreen(intent)
    }

    private fun openScreenshotSettings() {
        val intent = Intent(this, ScreenshotSettingsActivity::class.java)
        navigateToDifferentScreen(intent)
    }

    private fun openEditingTools() {
        val intent = Intent(this, EditingToolsActivity::class.java)
        navigateToDifferentScreen(intent)
    }

    private fun openMyStuff() {
        val intent = Intent(this, MyStuffActivity::class.java)
        navigateToDifferentScreen(intent)
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        intent.putExtra("url", "http://policy-host.example:8081/consent/policy/app")
        // Opened with startActivity directly, unlike the other screens, which go through
        // navigateToDifferentScreen.
        startActivity(intent)
    }

    private fun openLicenseDetails() {
        val intent = Intent(this, LicenseDetailActivity::class.java)
        navigateToDifferentScreen(intent)
    }

    /**
     * Needs a connection. A user without the ad-free flag gets the consent form; a user with it
     * has the consent row hidden instead.
     */
    private fun checkConsentAndRemoveAds() {
        if (AppUtils.isInternetConnected(this)) {
            if (!AppPref.getInstance().sharedPreferences
                    .getBoolean("REMOVE_ADS_KEY", false)
            ) {
                loadConsentForm()
            } else {
                llConsent.visibility = View.GONE
            }
        } else {
            DialogUtils.showInternetConnectionDialog(this)
        }
    }

    /**
     * The card corners are rounded while the menu is open and squared when it closes. If the
     * drawer was never built, the safe call makes the check false, so the else branch only squares
     * the corners.
     */
    private fun toggleDrawer() {
        if (slidingRootNav?.isMenuClosed == true) {
            slidingRootNav?.openMenu()
            binding.mainCard.radius = resources.getDimension(R.dimen.mediumPadding)
        } else {
            slidingRootNav?.closeMenu()
            binding.mainCard.radius = 0f
        }
    }

    /**
     * llConsent lives in the drawer, so this must run after setupDrawer; the start card uses its
     * own lambda instead of the shared onClick.
     */
    private fun setupClickListeners() {
        binding.toolbar.ivRateHome.setOnClickListener(this)
        binding.toolbar.ivEnd.setOnClickListener(this)
        binding.toolbar.ivInApp.setOnClickListener(this)
        binding.screenRecordingSettingsLayout.setOnClickListener(this)
        binding.screenshotSettingsLayout.setOnClickListener(this)
        binding.editingToolsLayout.setOnClickListener(this)
        binding.myStuffLayout.setOnClickListener(this)
        binding.startLayout.setOnClickListener {
            toggleScreenService()
        }
        llConsent.setOnClickListener(this)
    }


    /**
     * Follows the same path as the drawer's go-pro row: online users see the ad-free purchase
     * dialog, which queries the remove-ads product; offline users get the connection dialog.
     */
    private fun onRemoveAdsClick() {
        if (AppUtils.isInternetConnected(this)) {
            DialogUtils.showBuyAdFreeDialog(this) {
                queryRemoveAdsProduct()
            }
        } else {
            DialogUtils.showInternetConnectionDialog(this)
        }
    }

    private fun openPrivacyPolicySafely() {
        if (AppUtils.isInternetConnected(this)) {
            openPrivacyPolicy()
        } else {
            DialogUtils.showInternetConnectionDialog(this)
        }
    }

    private fun rateApp() {
        DialogUtils.showRateUsDialog(this) {
            AppUtils.openPlayStoreListing(this)
        }
    }

    /**
     * The result code is ignored and the start action is always sent; the switch then shows
     * whether the service is really running, rather than what the user picked.
     */
    private fun onPermissionActivityResult(result: ActivityResult) {
        setAwaitingActivityResult(false)
        val serviceIntent = Intent(this, AutomaticScrollService::class.java)
        serviceIntent.action = "ACTION_START_SERVICE_VIEW"
        startService(serviceIntent)
        binding.recordingSwitch.isChecked = AppUtils.isServiceRunning(this, AutomaticScrollService::class.java)
    }

    /**
     * The order matters: setupDrawer must come before setupClickListeners and before anything that
     * reads the drawer's lateinit views.
     */
    private fun init() {
        comeFromDemo = intent.hasExtra("comeFromDemo")
        setUpToolbar()
        setupDrawer()
        setupClickListeners()
        scheduleNotificationWork()
        initServerAds()
        checkPendingPurchase()
        syncServiceSwitch()
        setDefaultPreferences()
        requestNotificationPermission()
    }

    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !PermissionUtils.hasAllPermissions(this, notificationPermissions)
        ) {
            PermissionUtils.requestPermissions(this, notificationPermissions, 1234)
        }
    }

    /**
     * The drawer starts closed, blocks clicks on the content while open, and scales the root view
     * to 60%. Drag progress 0 means fully closed. Any other progress hides the ad-free and banner
     * views and rounds the card.
     */
    private fun setupDrawer() {
        boldTypeface = ResourcesCompat.getFont(this, R.font.bold)
        mediumTypeface = ResourcesCompat.getFont(this, R.font.medium)
        val drawerView = LayoutInflater.from(this).inflate(R.layout.layout_drawer, null, false)
        slidingRootNav = SlidingRootNavBuilder(this)
            .withMenuOpened(false)
            .withContentClickableWhenMenuOpened(false)
            .withRootViewScale(0.6f)
            .withRootViewElevation(10)
            .withRootViewYTranslation(4)
            .addDragListener { progress ->
                if (progress == 0f) {
                    slidingRootNav?.closeMenu()
                    binding.adFreeLayout.visibility = View.VISIBLE
                    binding.adBanner.layout.visibility = View.VISIBLE
                    binding.mainCard.radius = 0f
                    // Calling onResume directly reapplies the purchase, store and region
                    // visibility rules, because the lines above have just made the ad views
                    // visible without regard to those flags.
                    onResume()
                } else {
                    binding.adFreeLayout.visibility = View.GONE
                    binding.adBanner.layout.visibility = View.GONE
                    binding.mainCard.radius = resources.getDimension(R.dimen.mediumPadding)
                }
            }
            .withMenuView(drawerView)
            .inject()
        llGoPro = drawerView.findViewById(R.id.llGoPro)
        llRateApp = drawerView.findViewById(R.id.llRateApp)
        llShareApp = drawerView.findViewById(R.id.llShareApp)
        llPrivacyPolicy = drawerView.findViewById(R.id.llPrivacyPolicy)
        llLicenceCredit = drawerView.findViewById(R.id.llLicenceCredit)
        llCheckUpdate = drawerView.findViewById(R.id.llCheckUpdate)
        llConsent = drawerView.findViewById(R.id.llConsent)
        goProText = drawerView.findViewById(R.id.tvGoPro)
        rateAppText = drawerView.findViewById(R.id.tvRateApp)
        shareAppText = drawerView.findViewById(R.id.tvShareApp)
        privacyPolicyText = drawerView.findViewById(R.id.tvPrivacyPolicy)
        checkUpdateText = drawerView.findViewById(R.id.tvCheckUpdate)
        licenceCreditText = drawerView.findViewById(R.id.tvLicenceCredit)
        goProIcon = drawerView.findViewById(R.id.ivGoPro)
        rateAppIcon = drawerView.findViewById(R.id.ivRateApp)
        shareAppIcon = drawerView.findViewById(R.id.ivShareApp)
        privacyPolicyIcon = drawerView.findViewById(R.id.ivPrivacyPolicy)
        checkUpdateIcon = drawerView.findViewById(R.id.ivCheckUpdate)
        licenceCreditIcon = drawerView.findViewById(R.id.ivLicenceCredit)
        // Called once here to set the starting state, and again as the first step of every drawer
        // row click, so each action begins with the menu closed.
        resetDrawerItems()
        llGoPro.setOnClickListener {
            resetDrawerItems()
            if (AppUtils.isInternetConnected(this)) {
                DialogUtils.showBuyAdFreeDialog(this) {
                    queryRemoveAdsProduct()
                }
            } else {
                DialogUtils.showInternetConnectionDialog(this)
            }
        }
        llRateApp.setOnClickListener {
            resetDrawerItems()
            DialogUtils.showRateUsDialog(this) {
                AppUtils.openPlayStoreListing(this)
            }
        }
        llShareApp.setOnClickListener {
            resetDrawerItems()
            AppUtils.shareText(this, this.getString(R.string.share_app_message))
        }
        llPrivacyPolicy.setOnClickListener {
            resetDrawerItems()
            openPrivacyPolicySafely()
        }
        llLicenceCredit.setOnClickListener {
            resetDrawerItems()
            openLicenseDetails()
        }
        llCheckUpdate.setOnClickListener {
            resetDrawerItems()
            DialogUtils.showDialogForCheckUpdate(this)
        }
    }

    /**
     * Clears the background of the six drawer rows (the consent row is not among them), closes the
     * menu and squares the card corners.
     */
    private fun resetDrawerItems() {
        llGoPro.background = null
        llRateApp.background = null
        llShareApp.background = null
        llPrivacyPolicy.background = null
        llLicenceCredit.background = null
        llCheckUpdate.background = null
        slidingRootNav?.closeMenu()
        binding.mainCard.radius = 0f
    }

    /**
     * One callback does nothing and the other opens the system accessibility settings with request
     * code 12; onActivityResult picks up that return.
     */
    private fun showAccessibilityDialog() {
        DialogUtils.showExternalPermissionDialog(this, { }) {
            startActivityForResult(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 12)
        }
    }

    /**
     * The title text is set and then hidden, so only the three icons show.
     */
    private fun setUpToolbar() {
        binding.toolbar.ivInApp.visibility = View.VISIBLE
        binding.toolbar.tvToolbarTitle.text = getString(R.string.smart_screen_recorder)
        binding.toolbar.ivEnd.visibility = View.VISIBLE
        binding.toolbar.ivRateHome.visibility = View.VISIBLE
        binding.toolbar.tvToolbarTitle.visibility = View.GONE
    }

    /**
     * Runs at init and again on every onComplete, so the pending dialog keeps coming back while
     * "IS_PURCHASE_PENDING" stays true.
     */
    private fun checkPendingPurchase() {
        val isPending = AppPref.getInstance().sharedPreferences
            .getBoolean("IS_PURCHASE_PENDING", false)
        if (isPending) {
            DialogUtils.showAdFreePendingDialog(this)
        }
    }

    /**
     * The loaded flag is not read. Unless the screen was opened from the demo, a true
     * "isStatusChanged" preference replaces this screen with DemoActivity.
     */
    override fun adLoad(loaded: Boolean) {
        if (!comeFromDemo && AppPref.getInstance().sharedPreferences
                .getBoolean("isStatusChanged", false)
        ) {
            if (AppPref.getInstance().sharedPreferences
                    .getBoolean("isStatusChanged", false)
            ) {
                startActivity(Intent(this, DemoActivity::class.java))
                finish()
            }
        }
    }

    /**
     * The intent runs through overlaySettingsLauncher, so the return is handled in
     * onOverlaySettingsResult.
     */
    override fun requestOverlayPermission() {
        val intent = OverlayHelper.createOverlayIntent(this, packageName)
        overlaySettingsLauncher.launch(intent)
    }

    /**
     * Only the switch is reset here; the "isServiceON" value that toggleScreenService wrote stays
     * until syncServiceSwitch runs on the next creation.
     */
    override fun onOverlayPermissionSkipped() {
        binding.recordingSwitch.isChecked = false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setAwaitingActivityResult(false)
        // Code 12 is the return from accessibility settings. Running the toggle again starts the
        // service if the user enabled it, or shows the dialog again if not.
        if (requestCode == 12) {
            toggleScreenService(true)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it move on to the
        // exit screen.
        if (slidingRootNav?.isMenuOpened == true) {
            slidingRootNav?.closeMenu()
            binding.mainCard.radius = 0f
        } else {
            navigateToDifferentScreen(Intent(this, ExitActivity::class.java))
        }
    }

    /**
     * Dispatches on view id, so each id here must match the id of the view given this listener;
     * any other id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivInApp -> onRemoveAdsClick()
            R.id.ivRateHome -> rateApp()
            R.id.ivEnd -> toggleDrawer()
            R.id.llScreenRecordingSettings -> openRecordingSettings()
            R.id.llScreenshotSettings -> openScreenshotSettings()
            R.id.llEditingTools -> openEditingTools()
            R.id.llMyStuff -> openMyStuff()
            R.id.llConsent -> checkConsentAndRemoveAds()
        }
    }

    /**
     * Applies the same ad and purchase visibility as onResume, without the store and region
     * checks, then checks again for a pending purchase.
     */
    override fun onComplete() {
        if (AdManager.getAdsEnabled()) {
            AdManager.showBanner(this, binding.adBanner.layout)
        } else {
            binding.adBanner.layout.visibility = View.GONE
        }
        if (AppPref.getInstance().sharedPreferences
                .getBoolean("REMOVE_ADS_KEY", false)
        ) {
            binding.toolbar.ivInApp.visibility = View.GONE
            llGoPro.visibility = View.GONE
            llConsent.visibility = View.GONE
            binding.adFreeLayout.visibility = View.VISIBLE
        } else {
            binding.adFreeLayout.visibility = View.GONE
        }
        checkPendingPurchase()
    }

    /**
     * Returning this makes this activity the CompletionListener handed to the base class.
     */
    override val completionCallback: CompletionListener? get() {
        return this
    }

    /**
     * No layout id is given because onCreate inflates the view binding and sets the content
     * itself.
     */
    override val layoutId: Int? get() {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // finish() only schedules the close, so the rest of onCreate still runs; the flag is reset
        // so the next launch opens normally.
        if (AppConstants.isRecordingPaused) {
            finish()
            AppConstants.isRecordingPaused = false
        }
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override fun onDragStart() {
    }

    override fun onDragEnd(isMenuOpened: Boolean) {
    }

    /**
     * Each block can only hide ivInApp, llGoPro and llConsent, never show them again. For example,
     * an ad-free user in the EEA still loses the consent row, and a user not marked
     * "IS_FROM_PLAY_STORE" loses all three, whatever the other flags say.
     */
    override fun onResume() {
        if (AdManager.getAdsEnabled()) {
            AdManager.showBanner(this, binding.adBanner.layout)
        } else {
            binding.adBanner.layout.visibility = View.GONE
        }
        if (AppPref.getInstance().sharedPreferences
                .getBoolean("REMOVE_ADS_KEY", false)
        ) {
            binding.toolbar.ivInApp.visibility = View.GONE
            llGoPro.visibility = View.GONE
            binding.adFreeLayout.visibility = View.VISIBLE
            llConsent.visibility = View.GONE
        } else {
            binding.adFreeLayout.visibility = View.GONE
        }
        if (!AppPref.getInstance().sharedPreferences
                .getBoolean("IS_FROM_PLAY_STORE", false)
        ) {
            binding.toolbar.ivInApp.visibility = View.GONE
            llGoPro.visibility = View.GONE
            llConsent.visibility = View.GONE
        }
        // The consent row stays visible only for users flagged "EEA_USER", and only if the earlier
        // checks have not already hidden it.
        if (!AppPref.getInstance().sharedPreferences
                .getBoolean("EEA_USER", false)
        ) {
            llConsent.visibility = View.GONE
        }
        // The base onResume runs after the visibility changes above.
        super.onResume()
    }
}
