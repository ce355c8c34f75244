/*
 * Drives the app through Robolectric from its launch and checks what the home screen, drawer,
 * settings and app-wide jobs do: rating, sharing, update and purchase dialogs, consent, offline
 * rows, the server-driven demo, ad slots, reminders, push messages, exit, licences and the privacy
 * page. Before each test, setUp installs a WorkManager that runs work inline, clears shared
 * preferences, resets process-wide flags and the billing and consent fakes, and serves a default
 * empty-ads answer. tearDown stops the server and resets the fakes again. Tests act through click,
 * which clicks and then drains the main looper, and they read results from started, dialog,
 * preferences, notifications or the work database. Paths that need a network call goOnline before
 * the action, and answers that arrive on another thread are waited for with await or settle.
 */
package com.lorronia.screenshotrecorder

import adserver.AdServerStandIn
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.util.AdManager
import app.util.AppConstants
import app.util.StorageUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import com.lorronia.screenshotrecorder.activities.DemoActivity
import com.lorronia.screenshotrecorder.activities.LicenseDetailActivity
import com.lorronia.screenshotrecorder.activities.MainActivity
import com.lorronia.screenshotrecorder.activities.SettingActivity
import com.lorronia.screenshotrecorder.activities.SplashActivity
import com.lorronia.screenshotrecorder.notification.push.service.FCMIntentService
import com.lorronia.screenshotrecorder.notification.workmanager.NotificationWorkManager
import com.lorronia.screenshotrecorder.notification.workmanager.NotificationWorkStart
import com.module.activities.ExitActivity
import com.yarolegovich.slidingrootnav.SlidingRootNav
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/** The home screen's and the app-wide jobs, each run from the app's start (launcher, splash, home). */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    /**
     * Looked up on each access rather than stored, because Robolectric builds a new application
     * for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Also a getter, so each use reads AppPref.instance again.
     */
    private val pref get() = AppPref.instance.sharedPreferences
    /**
     * Stays null until setUp calls serve; serve and tearDown stop whichever instance is current.
     */
    private var server: AdServerStandIn? = null

    @Before
    fun setUp() {
        // WorkManager for this test's app, its work run inline (androidx.startup initializes it once
        // a process; the app start's initializer then keeps this one)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // Both executors run each task on the calling thread, so enqueued work and its database
        // rows exist as soon as the enqueuing call returns; the reminder tests read the work
        // database right after home() for this reason.
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        // The task executor wraps the same inline executor, so WorkManager's internal bookkeeping
        // also runs synchronously.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // process-wide state outlives a test in Robolectric's sandbox
        pref.edit().clear().commit()
        // These statics survive between tests, so each one is put back to its default: ads off,
        // recording not paused, no test purchases and consent not required; tests that need other
        // values set them after setUp.
        AdManager.setAdsEnabled(false)
        AppConstants.isRecordingPaused = false
        BillingClient.setTestPurchases(null)
        UserMessagingPlatform.setTestConsentStatus(ConsentStatus.NOT_REQUIRED)
        // installed from the store
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        // The default answer has no error and one category with an empty ad list, so ad slots get
        // nothing to show unless a test calls serve again.
        serve("""{"isError":false,"data":[{"adsOfThisCategory":[]}]}""")
    }

    @After
    fun tearDown() {
        // The ?. covers a setUp that failed before serve ran.
        server?.stop()
        // Repeated from setUp so purchases or a consent status set by the last test do not stay in
        // the static fakes after the test ends.
        BillingClient.setTestPurchases(null)
        UserMessagingPlatform.setTestConsentStatus(ConsentStatus.NOT_REQUIRED)
    }

    /** The ad server (its stand-in on this machine) answers with this JSON. */
    private fun serve(json: String) {
        // Stops the previous instance first, so at most one runs at a time.
        server?.stop()
        // The new URL replaces the old one in the ads.server.url system property, so serve has to
        // run before the launch that should receive the answer.
        server = AdServerStandIn(json).also { System.setProperty("ads.server.url", it.url()) }
    }

    /** The network gets internet (Robolectric's has none: the app starts offline). */
    private fun goOnline() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities are set on cm.activeNetwork, so this has to run before the click or
        // launch whose connectivity check is being tested; it also works after home() for later
        // clicks.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Runs every task on the main looper that is due at the current fake time, without moving the
     * clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(activity: Activity, id: Int) {
        // performClick runs the click listener synchronously; idle then runs what the listener
        // posted, such as showing a dialog or starting an activity.
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** The next screen the app started (the host's permission dialog passed over). */
    private fun started(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }
        .firstOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    /** The screen the app started next, built as Android builds it. */
    private fun <T : Activity> follow(cls: Class<T>, intent: Intent? = started()): T {
        // Fails unless the intent targets exactly cls; a null intent also fails here, because its
        // class name is then null.
        assertEquals(cls.name, intent?.component?.className)
        // Robolectric does not launch started intents by itself, so the target is built with that
        // intent and brought to resumed with setup().
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Waits (real time: the ad server's answer comes on OkHttp's thread) until [get] gives a value. */
    private fun <T> await(get: () -> T?): T {
        // 400 rounds of 25 ms give the answer about ten seconds of real time before the test
        // fails.
        repeat(400) {
            // Idles before each check, so main-thread work posted by the network callback runs
            // before get looks for its effect.
            idle()
            get()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun settle() {
        // Gives background work half a second of real time and then runs what it posted; used
        // where a test goes on to check that nothing further was started.
        Thread.sleep(500)
        idle()
    }

    /**
     * Collects the text of every TextView under view, depth first in child order; leaves that are
     * not text views add nothing.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /** The dialog on screen, checked by its title. */
    private fun dialog(title: Int): android.app.Dialog {
        // getLatestDialog gives the last dialog shown, so only that one is checked; a dialog that
        // is already dismissed fails the isShowing check.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The title has to equal the whole text of one TextView, so a title that is part of a
        // longer text is not found.
        assertTrue(texts(dialog.window!!.decorView).contains(app.getString(title)))
        return dialog
    }

    /**
     * The cast fails the test if the launch ends anywhere other than MainActivity.
     */
    private fun home() = AppHost.launch() as MainActivity

    /**
     * Replaces the fake's purchase list with a single no_ads purchase in the given state; a later
     * call replaces it again.
     */
    private fun purchase(state: Int) = BillingClient.setTestPurchases(listOf(Purchase("no_ads", state, "token-1", false)))

    /**
     * Holds every notification posted so far in the test, so counts add up across several posts.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun drawerOpensClosesAndItsRowsRateShareAndCheckUpdate() {
        val home = home()
        // The content frame's first child has to be the SlidingRootNav, or the cast fails.
        val nav = home.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as SlidingRootNav
        click(home, R.id.ivEnd)
        assertTrue(nav.isMenuOpened)
        assertTrue(home.findViewById<CardView>(R.id.cvMain).radius > 0f)
        click(home, R.id.ivEnd)
        assertTrue(nav.isMenuClosed)

        click(home, R.id.llRateApp)
        // Confirming the rate dialog with tvDone queues the store intent as the next started
        // screen.
        dialog(R.string.rate_us_title).findViewById<View>(R.id.tvDone).performClick()
        val store = started()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)

        click(home, R.id.llShareApp)
        // Share goes through a chooser, so the send intent is taken from the chooser's
        // EXTRA_INTENT.
        val share = started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.startsWith(app.getString(R.string.share_app_message)))
        // Only the start and end of the message are checked, so the text that joins them can
        // change freely.
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=${app.packageName}"))

        click(home, R.id.llCheckUpdate)
        dialog(R.string.check_update).findViewById<View>(R.id.tvDone).performClick()
        assertEquals("market://details?id=${app.packageName}", started()!!.dataString)
    }

    @Test
    fun rateFallsBackToTheWebListingWithoutAStoreApp() {
        val home = home()
        // With checkActivities on, starting an intent that no activity resolves throws. Only the
        // http listing is given a resolver below, so the market: link cannot open and the web
        // listing is what gets started.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=${app.packageName}")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // In this test the rate dialog is opened from the home toolbar's ivRateHome instead of the
        // drawer row.
        click(home, R.id.ivRateHome)
        dialog(R.string.rate_us_title).findViewById<View>(R.id.tvDone).performClick()
        assertEquals("http://play.google.com/store/apps/details?id=${app.packageName}", started()!!.dataString)
    }

    @Test
    fun removeAdsPurchaseUnpaidKeepsAdsAndAPurchaseRemovesThem() {
        // The network comes up first, because offline these rows show the no-internet dialog
        // instead.
        goOnline()
        val home = home()
        click(home, R.id.ivInApp)
        dialog(R.string.go_pro).findViewById<View>(R.id.tvDone).performClick()
        idle()
        // No test purchase is set yet, so confirming leaves REMOVE_ADS_KEY off and the buy icon
        // visible.
        assertFalse(pref.getBoolean("REMOVE_ADS_KEY", false))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ivInApp).visibility)

        // With a PURCHASED no_ads purchase reported, the same confirm flow stores REMOVE_ADS_KEY,
        // turns ads off, hides both buy entries and shows rlAdFree.
        purchase(Purchase.PurchaseState.PURCHASED)
        click(home, R.id.llGoPro)
        dialog(R.string.go_pro).findViewById<View>(R.id.tvDone).performClick()
        idle()
        assertTrue(pref.getBoolean("REMOVE_ADS_KEY", false))
        assertFalse(AdManager.getAdsEnabled())
        assertEquals(View.GONE, home.findViewById<View>(R.id.ivInApp).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.llGoPro).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.rlAdFree).visibility)
    }

    @Test
    fun pendingPurchaseShowsThePendingDialogOnHomeAndAnUnspecifiedOneClearsTheFlags() {
        goOnline()
        // A PENDING purchase stores IS_PURCHASE_PENDING but not REMOVE_ADS_KEY.
        purchase(Purchase.PurchaseState.PENDING)
        click(home(), R.id.llGoPro)
        dialog(R.string.go_pro).findViewById<View>(R.id.tvDone).performClick()
        idle()
        assertTrue(pref.getBoolean("IS_PURCHASE_PENDING", false))
        assertFalse(pref.getBoolean("REMOVE_ADS_KEY", false))
        // A fresh launch reads the pending flag and shows the purchase_pending dialog without
        // granting ad removal.
        val next = home()
        dialog(R.string.purchase_pending)
        assertFalse(pref.getBoolean("REMOVE_ADS_KEY", false))

        purchase(Purchase.PurchaseState.UNSPECIFIED_STATE)
        click(next, R.id.llGoPro)
        dialog(R.string.go_pro).findViewById<View>(R.id.tvDone).performClick()
        idle()
        // The defaults are true, so these asserts pass only if both keys are stored as false, not
        // merely absent.
        assertFalse(pref.getBoolean("IS_PURCHASE_PENDING", true))
        assertFalse(pref.getBoolean("REMOVE_ADS_KEY", true))
    }

    @Test
    fun consentRowLoadsTheFormAndEnablesAds() {
        // With consent REQUIRED and the app offline, home marks the user as EEA, keeps ads off and
        // shows the consent row.
        UserMessagingPlatform.setTestConsentStatus(ConsentStatus.REQUIRED) // a user in the EEA
        val home = home()
        assertTrue(pref.getBoolean("EEA_USER", false))
        assertFalse(AdManager.getAdsEnabled())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.llConsent).visibility)
        goOnline()
        // The fake reports OBTAINED once the row is clicked, and the device is now online, so ads
        // end up enabled.
        UserMessagingPlatform.setTestConsentStatus(ConsentStatus.OBTAINED) // what the user answers on the form
        click(home, R.id.llConsent)
        assertTrue(AdManager.getAdsEnabled())
    }

    @Test
    fun offlineTheOnlineRowsShowTheNoInternetDialog() {
        val home = home()
        // Each dialog is dismissed, so on the next row the latest dialog is the new one.
        for (row in listOf(R.id.llPrivacyPolicy, R.id.llGoPro, R.id.ivInApp)) {
            click(home, row)
            dialog(R.string.no_internet).dismiss()
        }
        // None of the three rows started a screen, so apart from permission requests, which
        // started skips, nothing is queued.
        assertNull(started())
    }

    @Test
    fun adCallsRunThroughTheAdStandInOnHomeAndSettings() {
        goOnline()
        val home = home()
        // The device is online and consent is NOT_REQUIRED from setUp, so ads are enabled.
        assertTrue(AdManager.getAdsEnabled())
        val slot = home.findViewById<ViewGroup>(R.id.rlAds)
        assertEquals(View.VISIBLE, slot.visibility)
        // The default answer has an empty ad list, so the visible slot holds no views; the same
        // holds on SettingActivity.
        assertEquals(0, slot.childCount)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        idle()
        assertEquals(0, settings.findViewById<ViewGroup>(R.id.rlAds).childCount)
    }

    @Test
    fun storedServerFlagOfflineGoesStraightToTheDemoAndSkipStaysHome() {
        // A stored answer with a changeStatus, plus isStatusChanged set to true and no network,
        // means the launch can only use stored data.
        StorageUtils.writeDataFile(app, """{"isError":false,"changeStatus":{"description":"Try our new app","buttonText":"New App##Install"}}""")
        pref.edit().putBoolean("isStatusChanged", true).commit()
        // The launch has to land on DemoActivity, or the cast fails.
        val demo = AppHost.launch() as DemoActivity
        assertEquals("Try our new app", demo.findViewById<TextView>(R.id.tvDescription).text.toString())
        click(demo, R.id.tvSkip)
        val home = follow(MainActivity::class.java)
        // Skip starts home with comeFromDemo set, and nothing else is started after it.
        assertTrue(home.intent.getBooleanExtra("comeFromDemo", false))
        assertNull(started())
    }

    @Test
    fun serverStatusChangeOpensTheDemoOnceAndSkipReturnsHomeForGood() {
        goOnline()
        home()
        // The status check runs off the main thread. Waiting until isStatusChanged exists and then
        // finding it false shows that the default answer, which has no changeStatus, stores the
        // flag as false and opens no demo.
        await { pref.contains("isStatusChanged").takeIf { it } }
        assertFalse(pref.getBoolean("isStatusChanged", true))
        assertNull(started())

        // buttonText holds two labels joined by ##, which the demo shows separately: New App in
        // tvName and Install in tvNavigate.
        val answer = """{"isError":false,"data":[{"adsOfThisCategory":[]}],"changeStatus":{"appLogo":"",
            "description":"Try our new app","buttonText":"New App##Install","playStoreUrl":"market://details?id=demo.app"}}"""
        // Served before the launch, so the status check made during this launch gets the
        // changeStatus answer.
        serve(answer)
        // With follow = false, the test takes the started screens from the queue itself: first
        // home, then the demo once the answer has arrived.
        AppHost.launch(follow = false)
        val home = follow(MainActivity::class.java)
        // The demo is started from the server callback, so await polls started until it appears.
        val demo = follow(DemoActivity::class.java, await { started() })
        // settle then shows that nothing more is started, and home is finishing after handing over
        // to the demo.
        settle()
        assertNull(started())
        assertTrue(home.isFinishing)
        assertEquals(listOf("Try our new app", "New App", "Install"),
            listOf(R.id.tvDescription, R.id.tvName, R.id.tvNavigate).map { demo.findViewById<TextView>(it).text.toString() })
        // tvNavigate opens the playStoreUrl from the answer.
        click(demo, R.id.tvNavigate)
        assertEquals("market://details?id=demo.app", started()!!.dataString)

        // The next answer differs only in its description, so finding Try it again in the stored
        // file shows that the request made after skip was saved.
        serve(answer.replace("Try our new app", "Try it again"))
        click(demo, R.id.tvSkip)
        val back = follow(MainActivity::class.java)
        // Waits on the stored data file rather than the UI, because the fetch completes on another
        // thread.
        await { StorageUtils.readDataFile(app).contains("Try it again").takeIf { it } }
        idle()
        assertNull(started())

        // every ad slot shows the promo from the stored answer, once however often it is refreshed
        click(back, R.id.ivEnd)
        click(back, R.id.ivEnd)
        val slot = back.findViewById<ViewGroup>(R.id.rlAds)
        assertEquals(1, slot.childCount)
        // Blank texts are dropped and the rest sorted, so the check covers the three texts from
        // the stored answer whatever their layout order.
        assertEquals(listOf("Install", "New App", "Try it again"), texts(slot).filter { it.isNotEmpty() }.sorted())
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // SettingActivity's slot shows the same stored answer, as the updated description proves.
        assertTrue(texts(settings.findViewById(R.id.rlAds)).contains("Try it again"))
    }

    @Test
    fun reminderIsScheduledFromHomeAndPostedUnlessAdsWereRemoved() {
        // Launching home enqueues exactly one work spec, and the single() below fails on zero or
        // on several.
        home()
        val wm = WorkManager.getInstance(app) as WorkManagerImpl
        val specs = wm.workDatabase.workSpecDao()
        val start = specs.allWorkSpecIds.map { specs.getWorkSpec(it)!! }.single()
        assertEquals(NotificationWorkStart::class.java.name, start.workerClassName)
        // the host runs work once its delay has passed and its constraints are met (WorkManager's test driver does the same)
        wm.startWork(start.id)
        // Running the start worker enqueues the periodic work as unique work named after
        // NotificationWorkManager's class, which is looked up here by that name.
        idle()
        val periodic = specs.getWorkSpec(wm.getWorkInfosForUniqueWork(NotificationWorkManager::class.java.name).get().single().id.toString())!!
        // A 12-hour period is 43,200,000 ms, and the work requires a connected network.
        assertEquals(Duration.ofHours(12).toMillis(), periodic.intervalDuration)
        assertEquals(NetworkType.CONNECTED, periodic.constraints.requiredNetworkType)
        // One run of the periodic worker posts the reminder, which opens SplashActivity.
        wm.startWork(periodic.id)
        idle()
        val reminder = notifications().single()
        assertEquals(app.getString(R.string.app_name), reminder.extras.getString("android.title"))
        assertEquals(app.getString(R.string.notification_description), reminder.extras.getString("android.text"))
        assertEquals(SplashActivity::class.java.name, shadowOf(reminder.contentIntent).savedIntent.component?.className)

        // After ads are removed, another run adds nothing, so the count stays at one.
        pref.edit().putBoolean("REMOVE_ADS_KEY", true).commit()
        wm.startWork(periodic.id)
        idle()
        assertEquals(1, notifications().size)
    }

    @Test
    fun reminderScheduledAfterTheEveningSlotWaitsForTheNextMorning() {
        // the local clock reads 23:00 (the default time zone is set so)
        val zone = TimeZone.getDefault()
        val day = Duration.ofDays(1).toMillis()
        // Subtracting the current UTC time of day from 23 hours gives the zone offset that makes
        // local time 23:00; at 10:30 UTC the result is 12.5 hours.
        val offset = Duration.ofHours(23).toMillis() - Calendar.getInstance().timeInMillis % day
        // Offsets over half a day are moved back by one day to stay within ±12 hours: 12.5 hours
        // becomes -11.5 hours, and 10:30 UTC minus 11.5 hours is still 23:00 local.
        TimeZone.setDefault(SimpleTimeZone((if (offset > day / 2) offset - day else offset).toInt(), "late"))
        try {
            home()
            val specs = (WorkManager.getInstance(app) as WorkManagerImpl).workDatabase.workSpecDao()
            val start = specs.allWorkSpecIds.map { specs.getWorkSpec(it)!! }.single { it.workerClassName == NotificationWorkStart::class.java.name }
            // The expected delay is 11 hours, 660 minutes, which runs from 23:00 to 10:00 the next
            // morning; the 2-minute tolerance covers time that passes during the test.
            assertEquals(Duration.ofHours(11).toMinutes().toDouble(), Duration.ofMillis(start.initialDelay).toMinutes().toDouble(), 2.0)
        } finally {
            // Restored in finally, so later tests keep the original zone even when the assertion
            // fails.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun pushMessageWithANotificationOpensTheSplashOthersPostNothing() {
        home()
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // The manifest has to route the messaging event for this package to exactly one service.
        val service = app.packageManager.queryIntentServices(event, 0).single().serviceInfo
        assertEquals(FCMIntentService::class.java.name, service.name)
        // Builds a fresh service instance on each call and delivers the event intent with the
        // given string extras.
        fun receive(vararg extras: Pair<String, String>) =
            Robolectric.buildService(FCMIntentService::class.java, Intent(event).apply { extras.forEach { putExtra(it.first, it.second) } })
                .create().startCommand(0, 1)

        // The gcm.n.title and gcm.n.body extras make a notification message, which posts one
        // notification that opens the splash screen.
        receive("gcm.n.title" to "News", "gcm.n.body" to "A new version")
        val push = notifications().single()
        assertEquals("News", push.extras.getString("android.title"))
        assertEquals(SplashActivity::class.java.name, shadowOf(push.contentIntent).savedIntent.component?.className)

        // A data-only message, and then a notification message after ads are removed, both add
        // nothing, so the count stays at one.
        receive("promo" to "data only")
        pref.edit().putBoolean("REMOVE_ADS_KEY", true).commit()
        receive("gcm.n.title" to "News", "gcm.n.body" to "Another")
        assertEquals(1, notifications().size)
    }

    @Test
    fun backOnHomeOpensTheExitScreenNoStaysYesCloses() {
        val home = home()
        click(home, R.id.ivEnd)
        // Back while the drawer is open closes the drawer and starts nothing.
        home.onBackPressed()
        assertNull(started())
        assertTrue((home.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as SlidingRootNav).isMenuClosed)

        // With the drawer closed, back starts ExitActivity.
        home.onBackPressed()
        val exit = follow(ExitActivity::class.java)
        // No finishes only the exit screen; home stays, so back opens the exit screen again.
        click(exit, R.id.btnNo)
        assertTrue(exit.isFinishing)
        home.onBackPressed()
        val again = follow(ExitActivity::class.java)
        click(again, R.id.btnYes)
        assertTrue(again.isFinishing)
    }

    @Test
    fun settingsRowsDoWhatTheDrawerDoesAndBackCloses() {
        // Home is launched first and the network comes up after; settings is built directly,
        // because no screen starts it.
        home()
        goOnline()
        // registered, though no screen of the app starts it
        assertEquals(SettingActivity::class.java.name,
            app.packageManager.getActivityInfo(android.content.ComponentName(app, SettingActivity::class.java), 0).name)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        click(settings, R.id.llRateApp)
        // Settings uses a different rate dialog, rate_us_msg confirmed with tvRateNow, which ends
        // in the same market link.
        dialog(R.string.rate_us_msg).findViewById<View>(R.id.tvRateNow).performClick()
        assertEquals("market://details?id=${app.packageName}", started()!!.dataString)
        click(settings, R.id.llShareApp)
        // Here share is checked only as a chooser.
        assertEquals(Intent.ACTION_CHOOSER, started()!!.action)
        click(settings, R.id.llLicenses)
        follow(LicenseDetailActivity::class.java)
        click(settings, R.id.llPrivacy)
        val policy = started()!!
        assertEquals(PrivacyPolicyActivity::class.java.name, policy.component?.className)
        // The policy url is only checked for an http start.
        assertTrue(policy.getStringExtra("url")!!.startsWith("http"))
        click(settings, R.id.llCheckUpdate)
        dialog(R.string.check_update)
        purchase(Purchase.PurchaseState.PURCHASED)
        click(settings, R.id.llInApp)
        // The settings purchase dialog confirms with tvBuy; with a PURCHASED purchase it stores
        // REMOVE_ADS_KEY and hides its own row.
        dialog(R.string.buy_ad_free_msg).findViewById<View>(R.id.tvBuy).performClick()
        idle()
        assertTrue(pref.getBoolean("REMOVE_ADS_KEY", false))
        assertEquals(View.GONE, settings.findViewById<View>(R.id.llInApp).visibility)
        click(settings, R.id.ivEnd)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun licencesShowTheLicencePagesNamingTheLibraries() {
        val home = home()
        click(home, R.id.llLicenceCredit)
        val licences = follow(LicenseDetailActivity::class.java)
        // lastLoadedUrl holds the page most recently loaded into the WebView.
        val url = shadowOf(licences.findViewById<WebView>(R.id.wvAll)).lastLoadedUrl
        assertTrue(url.startsWith("file:///android_asset/license/"))
        val page = app.assets.open(url.removePrefix("file:///android_asset/")).reader().readText()
        for (library in listOf("Retrofit", "OkHttp", "Glide", "Gson", "Lottie", "AndroidX", "Apache License 2.0")) {
            // The library name is passed as the failure message, so the missing library is named
            // when the check fails.
            assertTrue(library, page.contains(library))
        }
        click(licences, R.id.ivEnd)
        assertTrue(licences.isFinishing)
    }

    @Test
    fun privacyPolicyShowsTheUrlWithABackArrow() {
        val home = home()
        goOnline()
        click(home, R.id.llPrivacyPolicy)
        val policy = follow(PrivacyPolicyActivity::class.java)
        val url = policy.intent.getStringExtra("url")!!
        // The WebView loads exactly the url passed in the intent extra, and ivEnd finishes the
        // screen.
        assertEquals(url, shadowOf(policy.findViewById<WebView>(R.id.wvAll)).lastLoadedUrl)
        click(policy, R.id.ivEnd)
        assertTrue(policy.isFinishing)
    }
}
