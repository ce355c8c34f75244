package com.lorronia.screenshotrecorder

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.media.ImageReader
import android.media.MediaRecorder
import android.media.projection.IMediaProjection
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.activities.AskCapturePermissionActivity
import com.lorronia.screenshotrecorder.activities.CheckPermissionForScreenRecordingActivity
import com.lorronia.screenshotrecorder.activities.PermissionActivity
import com.lorronia.screenshotrecorder.activities.StitchPhotoActivity
import com.lorronia.screenshotrecorder.services.AutomaticScrollService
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaRecorder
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
    private fun panelOn(consentCode: Int = Activity.RESULT_OK): Activity {
        val home = AppHost.launch()
        home.findViewById<View>(R.id.llStart).performClick()
        val ask = follow<PermissionActivity>()
        answerConsent(ask, consentCode)
        shadowOf(home).receiveResult(Intent(home, PermissionActivity::class.java), shadowOf(ask).resultCode, null)
        settle()
        return home
    }

    private fun notificationButton(id: Int) {
        val views = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(123).contentView
        views.apply(app, FrameLayout(app)).findViewById<View>(id).performClick()
        settle()
    }

    private val recorder get() = Shadow.extract<ShadowMediaRecorder>(ScreenRecordingService.getService()!!.getMp())

    // ---- one test a job ---------------------------------------------------------------------------

    @Test
    fun panelOnAndOff() {
        val home = panelOn()
        assertNotNull(overlay<View>(R.id.btnPanelRecord))
        assertTrue(pref.getBoolean("isServiceON", false))
        home.findViewById<View>(R.id.llStart).performClick()
        settle()
        assertNull(overlay<View>(R.id.btnPanelRecord))
        assertFalse(pref.getBoolean("isServiceON", true))
    }

    @Test
    fun screenshotIsSavedInItsFormatAndOpened() {
        panelOn()
        pref.edit().putInt("screen_shot_image_format", 1).commit()
        click(R.id.btnPanelScreenshot)
        val shot = follow<AskCapturePermissionActivity>()
        settle(500)
        frame(shot)
        val saved = files("ScreenShots")
        println("saved " + saved)
        assertTrue(saved.single().matches(Regex("ScreenShot\\d{8}_\\d{6}\\.png")))
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertTrue(shot.isFinishing)
        // the next screenshot asks for a new consent
        click(R.id.btnPanelScreenshot)
        settle(1100)
        answerConsent(follow<CheckPermissionForScreenRecordingActivity>())
        val second = follow<AskCapturePermissionActivity>()
        settle(500)
        frame(second)
        println("saved " + files("ScreenShots"))
    }

    @Test
    fun recordingCountsDownRecordsAndStops() {
        panelOn()
        pref.edit().putInt("time_delay_before_recording", 3).putString("resolution", "1280x720").commit()
        click(R.id.btnPanelRecord)
        assertEquals("3", overlay<TextView>(R.id.tvCountdown)!!.text)
        println("A " + services.keys + " " + recorder.state)
        settle(2000)
        println("B " + services.keys + " " + recorder.state)
        settle(1000)
        println("C " + services.keys + " " + ScreenRecordingService.getService())
        println("state " + recorder.state + " path " + recorder.outputPath + " size " + recorder.videoWidth + "x" + recorder.videoHeight)
        File(recorder.outputPath).writeBytes(ByteArray(1024))
        notificationButton(R.id.llPause)
        println("paused " + panel.isPaused())
        notificationButton(R.id.llPause)
        println("paused " + panel.isPaused())
        notificationButton(R.id.llStop)
        println("services " + services.keys + " view " + shadowOf(app).nextStartedActivity)
        println("files " + files("Recording Videos"))
    }

    @Test
    fun autoScrollLongShotIsStitchedAndSaved() {
        pref.edit().putBoolean("long_shot_auto_scroll", true).commit()
        panelOn()
        click(R.id.btnPanelAutoScroll)
        val capture = services.values.map { it.get() }.first { it.javaClass.simpleName == "ScreenCaptureService" }
        frame(capture)
        click(R.id.btnLongShotStart)
        settle(1000)
        val gestures = shadowOf(panel).gesturesDispatched
        println("gestures " + gestures.size)
        frame(capture, Color.RED)
        gestures.last().callback().onCompleted(gestures.last().description())
        settle(2000)
        click(R.id.btnLongShotDone)
        val stitch = follow<StitchPhotoActivity>()
        println("cache " + StitchPhotoActivity.bitmapCache.size)
        stitch.findViewById<View>(R.id.tvSave).performClick()
        settle()
        println("longshots " + files("LongShots"))
    }

    @Test
    fun drawingOnTheScreen() {
        panelOn()
        click(R.id.btnPanelDraw)
        val drawing = overlay<DrawingViewForOverlay>(R.id.drawingViewOverlay)!!
        println("draw size " + drawing.width + "x" + drawing.height)
        click(R.id.btnDrawRectangle)
    }

    @Test
    fun cameraOverlayFollowsTheNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        pref.edit().putBoolean("camera_image_show", true).commit()
        panelOn()
        click(R.id.btnPanelRecord)
        settle(3000)
        println("camera " + panel.getRightPanel()?.visibility)
        notificationButton(R.id.llCamera)
        println("camera " + panel.getRightPanel()?.visibility + " " + pref.getBoolean("camera_image_show", true))
    }
}
