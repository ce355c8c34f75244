/*
 * Runs the floating panel's jobs end to end from a launched home screen: screenshots, screen
 * recording, automatic and manual long shots, drawing and the camera overlay, plus the rules for
 * stopping and for consent. device() prepares each test with cleared preferences, the
 * accessibility service enabled and created, overlay permission and an accelerometer. Every user
 * action is followed by settle(), which keeps the services map in step with what the app starts
 * and stops. panelOn and consentToPanel take a test from launch to a shown panel, while click,
 * notificationButton, record and frame act for the user and the display.
 */
package com.lorronia.screenshotrecorder

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.ImageReader
import android.media.MediaRecorder
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjection
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.util.AppConstants
import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.activities.AskCapturePermissionActivity
import com.lorronia.screenshotrecorder.activities.CheckPermissionForScreenRecordingActivity
import com.lorronia.screenshotrecorder.activities.PermissionActivity
import com.lorronia.screenshotrecorder.activities.ScreenRecordingSettingsActivity
import com.lorronia.screenshotrecorder.activities.ShowCameraSettingActivity
import com.lorronia.screenshotrecorder.activities.StitchPhotoActivity
import com.lorronia.screenshotrecorder.services.AutomaticScrollService
import com.lorronia.screenshotrecorder.services.ScreenCaptureService
import com.lorronia.screenshotrecorder.services.ScreenRecordingService
import com.lorronia.screenshotrecorder.utils.view.DrawingViewForOverlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The floating panel and the captures it starts, from the home screen. Robolectric records the
 * services the app starts; settle() plays the system's part (creates and starts them, destroys
 * stopped ones, lists the running ones). Device parts without a shadow are stood in: the consent
 * screen's answer (an Intent carrying a projection binder), a frame posted into the capture's
 * ImageReader, the bytes the recorder's encoder writes, a dispatched swipe completing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureTest {
    /**
     * A getter, so each use reads the application current at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The raw SharedPreferences behind AppPref, so tests write keys directly and commit them
     * synchronously.
     */
    private val pref get() = AppPref.getInstance().sharedPreferences
    /**
     * Live services by class, in the order they were created; settle adds and removes entries, and
     * end() destroys whatever is left.
     */
    private val services = LinkedHashMap<Class<*>, ServiceController<out Service>>()
    /**
     * Fails with a NullPointerException if the accessibility service has no instance.
     */
    private val panel get() = AutomaticScrollService.getInstance()!!
    private val sensors get() = app.getSystemService(SensorManager::class.java)

    @Before
    fun device() {
        ShadowEnvironment.addExternalDir("emulated")
        // Cleared and committed before anything reads it, so each test starts from the app's
        // defaults.
        pref.edit().clear().commit()
        Settings.Secure.putInt(app.contentResolver, "accessibility_enabled", 1)
        Settings.Secure.putString(app.contentResolver, "enabled_accessibility_services", app.packageName + "/" + AutomaticScrollService::class.java.name)
        ShadowSettings.setCanDrawOverlays(true)
        // a device without the vendor's pop-up permission knows no such app op
        app.getSystemService(AppOpsManager::class.java).setMode(10021, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        // Gives shake detection a default accelerometer to register with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        // the system binds the accessibility service once it is enabled
        services[AutomaticScrollService::class.java] = Robolectric.buildService(AutomaticScrollService::class.java).create()
        settle()
    }

    /**
     * Destroys the newest service first, so the accessibility service created in device() goes
     * last.
     */
    @After
    fun end() = services.values.reversed().forEach { it.destroy() }

    // ---- the system's and the device's part ---------------------------------------------------

    @Suppress("UNCHECKED_CAST")
    private fun settle(ms: Long = 0) {
        // First advances the main looper clock by ms, then plays the system until nothing is
        // pending. Each round publishes the live services to ActivityManager. It then either
        // delivers the next started service, creating it once and calling onStartCommand on every
        // start, or destroys one that stopped itself or was stopped. The loop ends only when
        // neither exists. For example, a started service that calls stopSelf is created and
        // started in one round, destroyed in the next, and the third round breaks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        while (true) {
            // Refreshed every round, so a check for running services sees the additions and
            // removals of earlier rounds.
            shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(services.keys.map {
                ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, it) } })
            val started = shadowOf(app).nextStartedService
            if (started != null) {
                val cls = Class.forName(started.component!!.className) as Class<Service>
                // getOrPut keeps one instance per class; a repeated start only calls
                // onStartCommand again, always with flags 0 and start id 1.
                services.getOrPut(cls) { Robolectric.buildService(cls, started).create() }.get().onStartCommand(started, 0, 1)
            } else {
                // A self-stopped service is looked for before Robolectric's queue of stopService
                // calls; if the class was never created, remove returns null and nothing is
                // destroyed.
                val stopped = services.entries.firstOrNull { shadowOf(it.value.get()).isStoppedBySelf }?.key
                    ?: shadowOf(app).nextStoppedService?.let { Class.forName(it.component!!.className) } ?: break
                services.remove(stopped)?.destroy()
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** What the system's consent screen returns: an Intent carrying a media projection. */
    private fun consent(): Intent {
        // The proxy answers IMediaProjection calls by return type. canProjectVideo, isValid and
        // equals on itself return true, and applyVirtualDisplayFlags hands back its first argument
        // unchanged while other int methods return 0. Any IBinder method returns the binder, and
        // everything else returns null.
        val binder = Binder()
        val projection = Proxy.newProxyInstance(IMediaProjection::class.java.classLoader, arrayOf(IMediaProjection::class.java)) { p, m, a ->
            when (m.returnType) {
                Boolean::class.javaPrimitiveType -> m.name in listOf("canProjectVideo", "isValid") || (m.name == "equals" && p === a[0])
                Int::class.javaPrimitiveType -> if (m.name == "applyVirtualDisplayFlags") a[0] else 0
                IBinder::class.java -> binder
                else -> null
            }
        } as IMediaProjection
        // attachInterface makes queryLocalInterface on the binder return the proxy in-process, so
        // an AIDL asInterface call on it yields the proxy without marshalling.
        binder.attachInterface(projection, IMediaProjection::class.java.name)
        return Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder) })
    }

    /**
     * Delivers the system's answer to the result request that a made last, either RESULT_OK with
     * the consent Intent or RESULT_CANCELED with no data, then settles so that services started in
     * reply run.
     */
    private fun answerConsent(a: Activity, granted: Boolean = true) {
        shadowOf(app).nextStartedActivity // the consent screen is the system's
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent,
            if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED, if (granted) consent() else null).also { settle() }
    }

    /**
     * Reads a private field named imageReader by reflection; it throws if the owner's class
     * declares no such field.
     */
    private fun reader(owner: Any) = owner.javaClass.getDeclaredField("imageReader").apply { isAccessible = true }.get(owner) as ImageReader

    /** The display posts a frame into the capture's ImageReader (Robolectric's reader carries no pixels). */
    private fun frame(owner: Any) {
        // Locking and posting a canvas on the reader's surface queues one image in the reader
        // before settle runs the main looper.
        val surface = reader(owner).surface
        surface.unlockCanvasAndPost(surface.lockCanvas(null))
        settle()
    }

    /**
     * Searches every view the window manager holds and returns the first match, or null when no
     * overlay has that id.
     */
    private fun <T : View> overlay(id: Int): T? =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views.firstNotNullOfOrNull { it.findViewById<T>(id) }

    /**
     * False both when the record button is absent and when it is attached but not shown.
     */
    private fun panelShown() = overlay<View>(R.id.btnPanelRecord)?.isShown == true

    /**
     * The !! fails the test if the view is not in any overlay, and settle lets the services react
     * to the click.
     */
    private fun click(id: Int) = overlay<View>(id)!!.performClick().also { settle() }

    /**
     * Consumes the next started activity, checks that it is a T and builds it through setup, so a
     * test walks the screens in the order the app started them.
     */
    private inline fun <reified T : Activity> follow(): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Home → start card → PermissionActivity's consent → the panel. */
    private fun panelOn(): Activity = AppHost.launch().also {
        // The start card leads to PermissionActivity, whose consent brings the panel up.
        it.findViewById<View>(R.id.llStart).performClick()
        consentToPanel(it)
    }

    /**
     * The permission screen's result is handed back to home with the screen's own result code.
     */
    private fun consentToPanel(home: Activity) = follow<PermissionActivity>().let { ask ->
        answerConsent(ask)
        shadowOf(home).receiveResult(ask.intent, shadowOf(ask).resultCode, null)
        settle()
    }

    /**
     * Rebuilds the custom content view of notification 123 into a fresh FrameLayout, so each call
     * shows the notification's latest state.
     */
    private fun notification(): View =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(123).contentView.apply(app, FrameLayout(app))

    private fun notificationButton(id: Int) = notification().findViewById<View>(id).performClick().also { settle() }

    /** Record on the panel, a consent where the service asks for one, and the countdown. */
    private fun record(askedForConsent: Boolean = false) {
        click(R.id.btnPanelRecord)
        // settle(1200) lets the delayed consent screen start, and settle(3100) then runs the
        // countdown out.
        if (askedForConsent) settle(1200).also { answerConsent(follow<CheckPermissionForScreenRecordingActivity>()) }
        settle(3100)
    }

    // ---- one test a job -----------------------------------------------------------------------

    @Test
    fun startCardTurnsThePanelOnAndOff() {
        // With no accessibility service enabled, the start card first shows the dialog that leads
        // to the system settings.
        Settings.Secure.putString(app.contentResolver, "enabled_accessibility_services", "")
        val home = AppHost.launch()
        home.findViewById<View>(R.id.llStart).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDone).performClick()
        val settings = shadowOf(home).nextStartedActivityForResult
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.intent.action)
        // the user enables the service there and comes back
        Settings.Secure.putString(app.contentResolver, "enabled_accessibility_services", app.packageName + "/" + AutomaticScrollService::class.java.name)
        // The settings screen returns, and the app then follows the same consent path as panelOn.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null)
        consentToPanel(home)
        assertTrue(panelShown())
        assertTrue(pref.getBoolean("isServiceON", false))
        // A second tap turns the panel off and stores isServiceON as false.
        home.findViewById<View>(R.id.llStart).performClick()
        settle()
        assertFalse(panelShown())
        assertFalse(pref.getBoolean("isServiceON", true))
    }

    @Test
    fun screenshotsAreSavedInTheStoredFormatAndOpened() {
        panelOn()
        // Saved screenshots are expected at the full system display size.
        val screen = Resources.getSystem().displayMetrics
        // withIndex pairs the stored int with its extension: 0 is jpg, 1 is png and 2 is webp.
        for ((format, ext) in listOf("jpg", "png", "webp").withIndex()) {
            pref.edit().putInt("screen_shot_image_format", format).commit()
            click(R.id.btnPanelScreenshot)
            // The capture screen starts after a delay, so the clock is advanced 1.2 seconds first.
            settle(1200)
            // the consent given when the panel was turned on serves the first screenshot; later ones ask again
            if (format > 0) answerConsent(follow<CheckPermissionForScreenRecordingActivity>())
            val shot = follow<AskCapturePermissionActivity>()
            settle(500)
            // Taken before the frame, so its callbacks can be checked after the screen lets go of
            // it.
            val projection = ScreenRecordingService.getService()!!.getMediaProjection()!!
            val reader = reader(shot)
            frame(shot)
            // the screen lets go of the reader and of the service's projection
            assertFalse(reader.surface.isValid)
            // mCallbacks is private; an empty map means no callback is still registered on the
            // projection.
            assertEquals(emptyMap<Any, Any>(), MediaProjection::class.java.getDeclaredField("mCallbacks").apply { isAccessible = true }.get(projection))
            assertEquals("image/*", shadowOf(app).nextStartedActivity.type)
            // The newest file in ScreenShots is the one just saved.
            val file = File(app.externalMediaDirs[0], "ScreenShots").listFiles()!!.maxBy { it.lastModified() }
            // The expected name is ScreenShot, then eight digits, an underscore, six digits and
            // the extension.
            assertTrue(file.name, file.name.matches(Regex("ScreenShot\\d{8}_\\d{6}\\.$ext")))
            // Decoding fills the options' mime type and size; the mime subtype, with jpeg read as
            // jpg, must equal the extension.
            val saved = BitmapFactory.Options().also { BitmapFactory.decodeFile(file.path, it) }
            assertEquals(listOf(ext, screen.widthPixels, screen.heightPixels),
                listOf(saved.outMimeType.substringAfter("/").replace("jpeg", "jpg"), saved.outWidth, saved.outHeight))
            assertTrue(shot.isFinishing)
            // The recording service ends after every screenshot, so the next round starts without
            // one.
            assertNull(ScreenRecordingService.getService())
        }
    }

    @Test
    fun recordingCountsDownRecordsWithTheSettingsAndTheNotificationActsOnIt() {
        // Granted up front, so the mic button can turn the microphone on without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        panelOn()
        click(R.id.btnPanelMic)
        // Written after the panel is up and before Record, so the recording reads these values.
        pref.edit().putString("resolution", "1280x720").putString("bitrate", "4000000").putString("frame_rate", "24")
            .putInt("audio_bitrate", 128).putInt("audioChannel", 2).putBoolean("auto_create_new_file", true).putLong("videoSize", 50L).commit()
        click(R.id.btnPanelRecord)
        assertEquals("3", overlay<TextView>(R.id.tvCountdown)!!.text)
        // After 2.5 seconds the recorder is set up but not started; 0.6 seconds later, 3.1 in all,
        // it is recording.
        settle(2500)
        val rec = Shadow.extract<ShadowMediaRecorder>(ScreenRecordingService.getService()!!.getMediaRecorder())
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, rec.state)
        settle(600)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.state)
        assertFalse(panelShown())
        // Traced from the preferences: 1280x720 gives width 720 and height 1280, and bitrate and
        // frame rate are parsed from strings. audio_bitrate 128 becomes 128000, and videoSize 50
        // becomes 50 × 1024 × 1024 = 52428800 bytes.
        assertEquals(listOf(720, 1280, 4000000, 24, MediaRecorder.AudioSource.MIC, 128000, 2, 50L * 1024 * 1024),
            with(rec) { listOf(videoWidth, videoHeight, videoEncodingBitRate, videoFrameRate, audioSource, audioEncodingBitRate, audioChannels, maxFileSize) })
        val path = rec.outputPath
        assertEquals(File(app.externalMediaDirs[0], "Recording Videos").path, File(path).parent)
        // pendingPath holds the output file while recording and is emptied once recording stops.
        assertEquals(path, AppConstants.pendingPath)
        File(path).writeBytes(ByteArray(1024)) // what the encoder writes
        // The first tap pauses and the label then offers resume; the second tap resumes and the
        // label offers pause.
        notificationButton(R.id.llPause)
        assertFalse(panel.isPaused()) // inverted: true while the recorder runs
        assertEquals(app.getString(R.string.resume), notification().findViewById<TextView>(R.id.tvPlayPause).text)
        notificationButton(R.id.llPause)
        assertTrue(panel.isPaused())
        assertEquals(app.getString(R.string.pause), notification().findViewById<TextView>(R.id.tvPlayPause).text)
        notificationButton(R.id.llDraw)
        assertNotNull(overlay<View>(R.id.drawingViewOverlay))
        notificationButton(R.id.llStop)
        assertNull(ScreenRecordingService.getService())
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.state)
        assertEquals("video/*", shadowOf(app).nextStartedActivity.type)
        assertEquals("", AppConstants.pendingPath)
        assertTrue(panelShown())
    }

    @Test
    fun autoScrollLongShotIsStitchedAndSaved() {
        pref.edit().putBoolean("long_shot_auto_scroll", true).commit()
        panelOn()
        click(R.id.btnPanelAutoScroll)
        // frame() posts into the capture service's own ImageReader.
        val capture = services.getValue(ScreenCaptureService::class.java).get()
        click(R.id.btnLongShotStart)
        repeat(2) {
            frame(capture)
            settle(1300) // each step waits for the screen to settle, stitches, then swipes
            // last() is the swipe dispatched in this step, and its callback is then run as the
            // device would on finishing the gesture.
            val swipe = shadowOf(panel).gesturesDispatched.last()
            swipe.callback().onCompleted(swipe.description()) // the device performs the swipe
        }
        click(R.id.btnLongShotDone)
        val stitch = follow<StitchPhotoActivity>()
        assertEquals("Auto", stitch.intent.getStringExtra("IsFrom"))
        assertEquals(3, StitchPhotoActivity.bitmapCache.size) // two steps and the last screen
        // Every stored piece is as wide as the display.
        assertTrue(StitchPhotoActivity.bitmapCache.values.all { it.width == Resources.getSystem().displayMetrics.widthPixels })
        assertTrue(panelShown())
        stitch.findViewById<View>(R.id.tvSave).performClick()
        val folder = File(app.externalMediaDirs[0], "LongShots")
        // Saving runs in the background, so this waits up to 100 × 50 ms for a file to appear.
        repeat(100) { if (folder.list().isNullOrEmpty()) Thread.sleep(50).also { settle() } }
        // single() fails unless exactly one file was saved.
        assertTrue(folder.list()!!.single().startsWith("LongShot"))
    }

    @Test
    fun drawingOnTheScreen() {
        panelOn()
        click(R.id.btnPanelDraw)
        val drawing = overlay<DrawingViewForOverlay>(R.id.drawingViewOverlay)!!
        click(R.id.btnDrawRectangle)
        overlay<ViewGroup>(R.id.llDrawColors)!!.getChildAt(1).performClick() // red
        click(R.id.btnDrawSizeUp)
        // The stroke runs from (50, 50) to (150, 150). For a rectangle, (50, 120) lies on its left
        // edge and the centre (100, 100) stays empty, while a line covers the diagonal through
        // (100, 100).
        stroke(drawing)
        assertEquals(Color.RED, pixel(drawing, 50, 120)) // the rectangle's left side
        assertEquals(Color.TRANSPARENT, pixel(drawing, 100, 100))
        // Undo removes the rectangle, so its edge is transparent again.
        click(R.id.btnDrawUndo)
        assertEquals(Color.TRANSPARENT, pixel(drawing, 50, 120))
        click(R.id.btnDrawLine)
        stroke(drawing)
        assertEquals(Color.RED, pixel(drawing, 100, 100))
        click(R.id.btnDrawClear)
        // Clear empties the list of drawn shapes.
        assertEquals(0, drawing.mainListSize)
        click(R.id.btnPanelDraw)
        // A second tap on the draw button removes the overlay.
        assertNull(overlay<View>(R.id.drawingViewOverlay))
    }

    @Test
    fun cameraOverlayShowsWhileRecordingAndFollowsTheNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The camera overlay is expected at x 10 and y 20 with the stored width of 200 and a
        // height of 300, one and a half times that width.
        pref.edit().putBoolean("camera_image_show", true).putInt("camera_resize", 200).putInt("camera_x", 10).putInt("camera_y", 20).commit()
        val home = panelOn()
        home.findViewById<View>(R.id.llScreenRecordingSettings).performClick()
        follow<ScreenRecordingSettingsActivity>().findViewById<View>(R.id.llShowCamera).performClick()
        // The switch is kept to check that the notification's camera button reaches this screen.
        val switch = follow<ShowCameraSettingActivity>().findViewById<SwitchCompat>(R.id.swShowCamera)
        // No consent is asked for, because the one given when the panel came on serves this first
        // recording.
        record()
        val camera = panel.getRightPanel()!!
        assertEquals(View.VISIBLE, camera.visibility)
        val at = camera.layoutParams as WindowManager.LayoutParams
        assertEquals(listOf(10, 20, 200, 300), listOf(at.x, at.y, at.width, at.height))
        // Each tap hides or shows the camera and flips the switch with it.
        notificationButton(R.id.llCamera)
        assertEquals(listOf(View.GONE, false), listOf(camera.visibility, switch.isChecked))
        notificationButton(R.id.llCamera)
        assertEquals(listOf(View.VISIBLE, true), listOf(camera.visibility, switch.isChecked))
        // opened during the recording, the screen keeps the stored choice
        Robolectric.buildActivity(ShowCameraSettingActivity::class.java).setup()
        assertEquals(View.VISIBLE, camera.visibility)
    }

    // ---- the rules the jobs rest on -----------------------------------------------------------

    @Test
    fun manualLongShotCollectsEachCaptureAndCancelCloses() {
        pref.edit().putBoolean("long_shot_manual_capture", true).commit()
        panelOn()
        click(R.id.btnPanelManualScroll)
        frame(services.getValue(ScreenCaptureService::class.java).get())
        click(R.id.btnLongShotCapture)
        // Cancel after one capture opens no stitch screen and ends the recording service.
        click(R.id.btnLongShotCancel)
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(ScreenRecordingService.getService())
        assertTrue(panelShown())
        click(R.id.btnPanelManualScroll)
        // The service ended with the cancel, so the next long shot asks for consent again.
        settle(1200)
        answerConsent(follow<CheckPermissionForScreenRecordingActivity>())
        repeat(2) {
            frame(services.getValue(ScreenCaptureService::class.java).get())
            click(R.id.btnLongShotCapture)
        }
        click(R.id.btnLongShotDone)
        assertEquals("Auto", follow<StitchPhotoActivity>().intent.getStringExtra("IsFrom"))
        // Two captures give two pieces here, where the automatic long shot adds the last screen as
        // a third.
        assertEquals(2, StitchPhotoActivity.bitmapCache.size)
    }

    @Test
    fun shakeAndVolumeUpStopTheRecordingOnlyWhenTheirSettingIsOn() {
        panelOn()
        // Each setting gets its own recording; the volume pass asks for consent because the shake
        // pass ended the first recording.
        for (setting in listOf("stop_by_shake", "stop_by_volume_button")) {
            record(askedForConsent = setting == "stop_by_volume_button")
            // Off first, then on: while off the trigger must leave the service running, and while
            // on it must end it.
            for (on in listOf(false, true)) {
                pref.edit().putBoolean(setting, on).commit()
                if (setting == "stop_by_shake") {
                    // A reading of 20 on each axis from the default accelerometer.
                    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                        .setValues(floatArrayOf(20f, 20f, 20f)).setTimestamp(SystemClock.elapsedRealtimeNanos()).build())
                } else {
                    // A volume change broadcast whose value rises from 5 to 6.
                    app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3)
                        .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 6).putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 5))
                }
                settle(400)
                // The setting name is the failure message; the service must be gone exactly when
                // the setting is on.
                assertEquals(setting, on, ScreenRecordingService.getService() == null)
            }
        }
    }

    @Test
    fun theCaptureScreensOwnConsentReachesTheService() {
        // The capture screen is built directly, without the panel or home.
        val shot = Robolectric.buildActivity(AskCapturePermissionActivity::class.java, Intent(app, AskCapturePermissionActivity::class.java)).setup().get()
        answerConsent(shot)
        assertNotNull(ScreenRecordingService.getService()!!.getMediaProjection())
        // The screen is started again, carrying the consent Intent under intent_date.
        assertNotNull(follow<AskCapturePermissionActivity>().intent.getParcelableExtra<Intent>("intent_date"))
    }

    @Test
    fun aRefusedConsentEndsTheCaptureScreenAndTheRecordingService() {
        val shot = Robolectric.buildActivity(AskCapturePermissionActivity::class.java, Intent(app, AskCapturePermissionActivity::class.java)).setup().get()
        // A refused answer finishes the capture screen.
        answerConsent(shot, granted = false)
        assertTrue(shot.isFinishing)
        // a screenshot consent, then the recording's consent refused in the same service
        answerConsent(Robolectric.buildActivity(AskCapturePermissionActivity::class.java, Intent(app, AskCapturePermissionActivity::class.java)).setup().get())
        // A granted screenshot consent starts the service, and a refused recording consent in that
        // service must end it.
        answerConsent(Robolectric.buildActivity(CheckPermissionForScreenRecordingActivity::class.java, Intent(app, CheckPermissionForScreenRecordingActivity::class.java)
            .putExtra("needMediaProjection", true).putExtra("isForVideoRecording", true)).setup().get(), granted = false)
        assertNull(ScreenRecordingService.getService())
    }

    /**
     * Down at (50, 50), then move and up at (150, 150), all with the same event time; settle lets
     * the view's posted work run.
     */
    private fun stroke(view: View) {
        val t = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 50f, MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_UP to 150f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, at, 0))
        }
        settle()
    }

    /**
     * Draws the view into a bitmap of its own size and reads one ARGB pixel.
     */
    private fun pixel(view: View, x: Int, y: Int): Int {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(x, y)
    }
}
