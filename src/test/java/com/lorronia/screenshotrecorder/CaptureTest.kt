package com.lorronia.screenshotrecorder

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.ImageReader
import android.media.MediaRecorder
import android.media.projection.IMediaProjection
import android.os.Binder
import android.os.Bundle
import android.os.Looper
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
 * services the app starts and the screens it opens; settle() plays the system's part (creates and
 * starts the services, destroys stopped ones). The device parts Robolectric has no shadow for are
 * stood in: the screen-capture consent (an Intent carrying a projection binder), the frames the
 * screen draws into an ImageReader, the bytes the recorder's encoder writes, the gestures' completion.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val pref get() = AppPref.getInstance().sharedPreferences
    private val services = LinkedHashMap<Class<*>, ServiceController<out Service>>()
    private val panel get() = AutomaticScrollService.getInstance()!!

    @Before
    fun device() {
        ShadowEnvironment.addExternalDir("sdcard")
        pref.edit().clear().commit()
        Settings.Secure.putInt(app.contentResolver, "accessibility_enabled", 1)
        Settings.Secure.putString(app.contentResolver, "enabled_accessibility_services",
            app.packageName + "/" + AutomaticScrollService::class.java.name)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        // the system binds the accessibility service once it is enabled
        services[AutomaticScrollService::class.java] = Robolectric.buildService(AutomaticScrollService::class.java).create()
        running()
    }

    @After
    fun end() = services.values.reversed().forEach { it.destroy() }

    // ---- the system's and the device's part ----------------------------------------------------

    private fun running() = shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(services.keys.map {
        ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, it) }
    })

    @Suppress("UNCHECKED_CAST")
    private fun settle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        while (true) {
            val started = shadowOf(app).nextStartedService
            if (started != null) {
                val cls = Class.forName(started.component!!.className) as Class<Service>
                val c = services.getOrPut(cls) { Robolectric.buildService(cls, started).create() }
                c.get().onStartCommand(started, 0, 1)
            } else {
                val stopped = services.entries.firstOrNull { shadowOf(it.value.get()).isStoppedBySelf }?.key
                    ?: shadowOf(app).nextStoppedService?.let { Class.forName(it.component!!.className) } ?: break
                services.remove(stopped)?.destroy()
            }
            running()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The consent screen's answer: an Intent carrying a projection, as the system's dialog returns it. */
    private fun consent(): Intent {
        val binder = Binder()
        val projection = Proxy.newProxyInstance(IMediaProjection::class.java.classLoader, arrayOf(IMediaProjection::class.java)) { p, m, a ->
            when (m.returnType) {
                Boolean::class.javaPrimitiveType -> m.name != "canProjectAudio" && m.name != "canProjectSecureVideo" && (m.name != "equals" || p === a[0])
                Int::class.javaPrimitiveType -> if (m.name == "applyVirtualDisplayFlags") a[0] else 0
                android.os.IBinder::class.java -> binder
                String::class.java -> "projection"
                else -> null
            }
        } as IMediaProjection
        binder.attachInterface(projection, IMediaProjection::class.java.name)
        return Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder) })
    }

    private fun answerConsent(a: Activity, code: Int = Activity.RESULT_OK) {
        val request = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(request.intent, code, if (code == Activity.RESULT_OK) consent() else null)
        settle()
    }

    /** The screen as the display composes it into the capture's ImageReader: one frame. */
    private fun frame(owner: Any, color: Int = Color.BLUE) {
        val reader = owner.javaClass.getDeclaredField("imageReader").apply { isAccessible = true }.get(owner) as ImageReader
        val canvas = reader.surface.lockCanvas(null)
        canvas.drawColor(color)
        reader.surface.unlockCanvasAndPost(canvas)
        settle()
    }

    private fun windows(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    private fun <T : View> overlay(id: Int): T? = windows().firstNotNullOfOrNull { it.findViewById<T>(id) }

    private fun click(id: Int) {
        overlay<View>(id)!!.performClick()
        settle()
    }

    private inline fun <reified T : Activity> follow(): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun files(folder: String) = File(app.externalMediaDirs[0], folder).list()?.sorted() ?: emptyList()

    /** Home → start card → PermissionActivity, whose consent the panel's service keeps. */
    private fun panelOn(): Activity = AppHost.launch().also {
        it.findViewById<View>(R.id.llStart).performClick()
        consentToPanel(it)
    }

    private fun consentToPanel(home: Activity) {
        val ask = follow<PermissionActivity>()
        answerConsent(ask)
        shadowOf(home).receiveResult(ask.intent, shadowOf(ask).resultCode, null)
        settle()
    }

    private fun notificationViews(): View =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(123).contentView.apply(app, FrameLayout(app))

    private fun notificationButton(id: Int) {
        notificationViews().findViewById<View>(id).performClick()
        settle()
    }

    private val recorder get() = Shadow.extract<ShadowMediaRecorder>(ScreenRecordingService.getService()!!.getMp())

    // ---- one test a job ---------------------------------------------------------------------------

    @Test
    fun startCardTurnsThePanelOnAndOff() {
        Settings.Secure.putString(app.contentResolver, "enabled_accessibility_services", "")
        val home = AppHost.launch()
        home.findViewById<View>(R.id.llStart).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDone).performClick()
        val settings = shadowOf(home).nextStartedActivityForResult
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", settings.intent.action)
        // the user enables the service there and comes back
        Settings.Secure.putString(app.contentResolver, "enabled_accessibility_services",
            app.packageName + "/" + AutomaticScrollService::class.java.name)
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null)
        consentToPanel(home)
        assertNotNull(overlay<View>(R.id.btnPanelRecord))
        assertTrue(pref.getBoolean("isServiceON", false))
        home.findViewById<View>(R.id.llStart).performClick()
        settle()
        assertNull(overlay<View>(R.id.btnPanelRecord))
        assertFalse(pref.getBoolean("isServiceON", true))
    }

    @Test
    fun screenshotsAreSavedInTheStoredFormatAndOpened() {
        panelOn()
        for ((format, ext) in listOf("jpg", "png", "webp").withIndex()) {
            pref.edit().putInt("screen_shot_image_format", format).commit()
            click(R.id.btnPanelScreenshot)
            settle(1200)
            // the consent kept from turning the panel on serves the first screenshot; later ones ask again
            if (format > 0) answerConsent(follow<CheckPermissionForScreenRecordingActivity>())
            val shot = follow<AskCapturePermissionActivity>()
            settle(500)
            frame(shot)
            val view = shadowOf(app).nextStartedActivity
            assertEquals("image/*", view.type)
            val file = File(app.externalMediaDirs[0], "ScreenShots").listFiles()!!.maxBy { it.lastModified() }
            assertTrue(file.name, file.name.matches(Regex("ScreenShot\\d{8}_\\d{6}\\.$ext")))
            assertEquals(ext, BitmapFactory.Options().also { BitmapFactory.decodeFile(file.path, it) }.outMimeType.substringAfter("/").replace("jpeg", "jpg"))
            assertTrue(shot.isFinishing)
            println("DBGT shot " + BitmapFactory.decodeFile(file.path).let { it.width.toString() + "x" + it.height + " " + it.getPixel(5, 5) })
            assertNull(ScreenRecordingService.getService())
        }
    }

    @Test
    fun recordingCountsDownRecordsWithTheSettingsAndTheNotificationActsOnIt() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        panelOn()
        click(R.id.btnPanelMic)
        pref.edit().putString("resolution", "1280x720").putString("bitrate", "4000000").putString("frame_rate", "24")
            .putInt("audio_bitrate", 128).putInt("audioChannel", 2).putBoolean("auto_create_new_file", true).putLong("videoSize", 50L).commit()
        click(R.id.btnPanelRecord)
        assertEquals("3", overlay<TextView>(R.id.tvCountdown)!!.text)
        settle(2500)
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.state)
        settle(600)
        val rec = recorder
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.state)
        assertEquals(listOf(720, 1280, 4000000, 24, MediaRecorder.AudioSource.MIC, 128000, 2, 50L * 1024 * 1024),
            with(rec) { listOf(videoWidth, videoHeight, videoEncodingBitRate, videoFrameRate, audioSource, audioEncodingBitRate, audioChannels, maxFileSize) })
        val path = rec.outputPath
        assertEquals(File(app.externalMediaDirs[0], "Recording Videos").path, File(path).parent)
        assertEquals(path, AppConstants.pendingPath)
        File(path).writeBytes(ByteArray(1024)) // what the encoder writes
        notificationButton(R.id.llPause)
        assertFalse(panel.isPaused()) // inverted: true while the recorder runs
        assertEquals(app.getString(R.string.resume), notificationText())
        notificationButton(R.id.llPause)
        assertTrue(panel.isPaused())
        assertEquals(app.getString(R.string.pause), notificationText())
        notificationButton(R.id.llDraw)
        assertNotNull(overlay<View>(R.id.drawingViewOverlay))
        notificationButton(R.id.llStop)
        assertNull(ScreenRecordingService.getService())
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, rec.state)
        assertEquals("video/*", shadowOf(app).nextStartedActivity.type)
        assertEquals("", AppConstants.pendingPath)
        assertNotNull(overlay<View>(R.id.btnPanelRecord))
    }

    @Test
    fun autoScrollLongShotIsStitchedAndSaved() {
        pref.edit().putBoolean("long_shot_auto_scroll", true).commit()
        panelOn()
        click(R.id.btnPanelAutoScroll)
        val capture = services.getValue(ScreenCaptureService::class.java).get()
        click(R.id.btnLongShotStart)
        for (color in listOf(Color.BLUE, Color.RED)) {
            frame(capture, color)
            val bm = capture.javaClass.getDeclaredField("bitmap").apply { isAccessible = true }.get(capture) as Bitmap?
            println("DBGT bitmap " + bm?.width + "x" + bm?.height + " " + bm?.getPixel(0, 0) + " " + bm?.getPixel(5, 200) + " want " + color)
            settle(1300) // the service scrolls once the screen has settled
            val scroll = shadowOf(panel).gesturesDispatched.last()
            scroll.callback().onCompleted(scroll.description()) // the device performs the swipe
        }
        click(R.id.btnLongShotDone)
        val stitch = follow<StitchPhotoActivity>()
        assertEquals("Auto", stitch.intent.getStringExtra("IsFrom"))
        assertEquals(listOf(Color.BLUE, Color.RED), StitchPhotoActivity.bitmapCache.values.take(2).map { it.getPixel(0, 0) })
        stitch.findViewById<View>(R.id.tvSave).performClick()
        repeat(100) { if (files("LongShots").isEmpty()) { Thread.sleep(50); settle() } }
        assertTrue(files("LongShots").single().startsWith("LongShot"))
        assertNotNull(overlay<View>(R.id.btnPanelRecord))
    }

    @Test
    fun drawingOnTheScreen() {
        panelOn()
        click(R.id.btnPanelDraw)
        val drawing = overlay<DrawingViewForOverlay>(R.id.drawingViewOverlay)!!
        click(R.id.btnDrawRectangle)
        overlay<ViewGroup>(R.id.llDrawColors)!!.getChildAt(1).performClick() // red
        click(R.id.btnDrawSizeUp)
        stroke(drawing, 50f, 50f, 150f, 150f)
        assertEquals(Color.RED, pixel(drawing, 50, 120)) // the rectangle's left side
        assertEquals(Color.TRANSPARENT, pixel(drawing, 100, 100))
        click(R.id.btnDrawUndo)
        assertEquals(Color.TRANSPARENT, pixel(drawing, 50, 120))
        click(R.id.btnDrawLine)
        stroke(drawing, 50f, 50f, 150f, 150f)
        assertEquals(Color.RED, pixel(drawing, 100, 100))
        click(R.id.btnDrawClear)
        assertEquals(0, drawing.mainListSize)
        click(R.id.btnPanelDraw)
        assertNull(overlay<View>(R.id.drawingViewOverlay))
    }

    @Test
    fun cameraOverlayShowsWhileRecordingAndFollowsTheNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        pref.edit().putBoolean("camera_image_show", true).putInt("camera_resize", 200).putInt("camera_x", 10).putInt("camera_y", 20).commit()
        val home = panelOn()
        home.findViewById<View>(R.id.llScreenRecordingSettings).performClick()
        follow<ScreenRecordingSettingsActivity>().findViewById<View>(R.id.llShowCamera).performClick()
        val cameraSettings = follow<ShowCameraSettingActivity>()
        click(R.id.btnPanelRecord)
        settle(3100)
        val camera = panel.getRightPanel()!!
        assertEquals(View.VISIBLE, camera.visibility)
        val at = camera.layoutParams as WindowManager.LayoutParams
        assertEquals(listOf(10, 20, 200, 300), listOf(at.x, at.y, at.width, at.height))
        notificationButton(R.id.llCamera)
        assertEquals(View.GONE, camera.visibility)
        assertFalse(cameraSettings.findViewById<SwitchCompat>(R.id.swShowCamera).isChecked)
        notificationButton(R.id.llCamera)
        assertEquals(View.VISIBLE, camera.visibility)
        assertTrue(cameraSettings.findViewById<SwitchCompat>(R.id.swShowCamera).isChecked)
    }

    // ---- the rules the jobs rest on ------------------------------------------------------------

    @Test
    fun shakeAndVolumeUpStopTheRecordingOnlyWhenTheirSettingIsOn() {
        panelOn()
        for (setting in listOf("stop_by_shake", "stop_by_volume_button")) {
            click(R.id.btnPanelRecord)
            if (setting == "stop_by_volume_button") settle(1200).also { answerConsent(follow<CheckPermissionForScreenRecordingActivity>()) }
            settle(3100)
            for (on in listOf(false, true)) {
                pref.edit().putBoolean(setting, on).commit()
                if (setting == "stop_by_shake") shake() else volumeUp()
                assertEquals(on, ScreenRecordingService.getService() == null)
            }
        }
    }

    @Test
    fun theCaptureScreensOwnConsentReachesTheService() {
        val shot = Robolectric.buildActivity(AskCapturePermissionActivity::class.java, Intent(app, AskCapturePermissionActivity::class.java)).setup().get()
        answerConsent(shot)
        assertNotNull(ScreenRecordingService.getService()!!.getMediaProjection())
        assertTrue(follow<AskCapturePermissionActivity>().intent.hasExtra("intent_date"))
    }

    @Test
    fun scratchReader() {
        for (hw in listOf(false)) {
            val r = ImageReader.newInstance(320, 470, android.graphics.PixelFormat.RGBA_8888, 1)
            var got: String? = null
            r.setOnImageAvailableListener({ rd ->
                val img = rd.acquireLatestImage()
                val b = img.planes[0].buffer
                got = "fmt " + img.format + " stride " + img.planes[0].rowStride + " px " + img.planes[0].pixelStride + " bytes " + (0 until 8).map { b.get(it).toInt() and 255 } + " mid " + (0 until 4).map { b.get(200 * img.planes[0].rowStride + 40 + it).toInt() and 255 }
                img.close()
            }, null)
            val c = if (hw) r.surface.lockHardwareCanvas() else r.surface.lockCanvas(null)
            println("DBGS canvas " + c.width + "x" + c.height + " hw " + c.isHardwareAccelerated)
            c.drawColor(Color.BLUE)
            r.surface.unlockCanvasAndPost(c)
            settle()
            println("DBGS hw=$hw $got")
        }
    }

    private fun notificationText(): String =
        notificationViews().findViewById<TextView>(R.id.tvPlayPause).text.toString()

    private fun shake() {
        val event = SensorEventBuilder.newBuilder().setSensor(app.getSystemService(SensorManager::class.java).getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(20f, 20f, 20f)).setTimestamp(SystemClock.elapsedRealtimeNanos()).build()
        shadowOf(app.getSystemService(SensorManager::class.java)).sendSensorEventToListeners(event)
        settle(300)
    }

    private fun volumeUp() {
        app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3)
            .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 6).putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 5))
        settle(400)
    }

    private fun stroke(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, x0, y0), Triple(MotionEvent.ACTION_MOVE, x1, y1), Triple(MotionEvent.ACTION_UP, x1, y1))) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        settle()
    }

    private fun pixel(view: View, x: Int, y: Int): Int {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(x, y)
    }
}
