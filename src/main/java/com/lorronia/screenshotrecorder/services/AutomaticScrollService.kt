/*
 * Runs every on-screen control of the capture flow from one main-looper Handler and one
 * main-thread coroutine scope. Panel buttons set a long-shot mode or the recording flag, then
 * startCapture starts ScreenRecordingService and either hands it a saved consent or calls it
 * directly after 100 ms. A recording goes through startCountdown, countdownRunnable,
 * startRecording and configureRecorder, and timerRunnable updates the overlays each second until
 * stopAllRecording. An automatic long shot loops through scrollRunnable, dispatchGesture and
 * ScrollGestureCallback, and it tells the capture side what to do with broadcasts limited to this
 * package. Settings and window positions come from AppPref whenever an overlay is built, and
 * getInstance exposes the running service to other components.
 */
package com.lorronia.screenshotrecorder.services

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.activities.ScreenRecordingSettingsActivity
import com.lorronia.screenshotrecorder.utils.view.DrawingViewForOverlay
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Preview
import de.hdodenhof.circleimageview.CircleImageView
import interfaces.MicrophoneSwitchListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listener.ImageShowListener
import listeners.DrawingTouchListener
import app.util.AppConstants
import app.util.DurationFormatter
import app.util.PermissionUtils
import app.util.StorageUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/**
 * The accessibility service behind the floating control panel. MainActivity turns the panel on and
 * off with ACTION_START_SERVICE_VIEW / ACTION_STOP_SERVICE_VIEW; its buttons start
 * ScreenRecordingService, which owns the projection and the recorder, and the overlays shown
 * around a capture (countdown, timer, banner, logo, magic button, camera, drawing, long-shot
 * controls) live here. Every overlay is a TYPE_ACCESSIBILITY_OVERLAY window, and the automatic
 * long shot scrolls the screen with dispatched gestures.
 */
class AutomaticScrollService : AccessibilityService(), SensorEventListener {

    /**
     * Waits 100 ms after the startService call that its launcher makes just before, then asks
     * ScreenRecordingService for a screenshot. If getService() still returns null at that point,
     * the request is dropped with no retry. The four helpers below follow the same pattern.
     */
    private suspend fun accelerometerCoroutine() {
        delay(100)
        ScreenRecordingService.getService()?.startScreenshotCapture()
    }

    /**
     * Used by the record button and by magic function 2 when no consent is kept for
     * ScreenRecordingService.
     */
    private suspend fun toggleRecordingAfterDelay() {
        delay(100)
        ScreenRecordingService.getService()?.toggleRecording()
    }

    private suspend fun captureScreenshotAfterDelay() {
        delay(100)
        ScreenRecordingService.getService()?.startScreenshotCapture()
    }

    /**
     * The auto-scroll button launches this; the manual-scroll helper below is its counterpart.
     */
    private suspend fun startAutoScrollAfterDelay() {
        delay(100)
        ScreenRecordingService.getService()?.startAutoScrollRecording()
    }

    private suspend fun startManualScrollAfterDelay() {
        delay(100)
        ScreenRecordingService.getService()?.startManualScrollRecording()
    }

    /**
     * Schedules the next auto-scroll step when a swipe ends. It holds the service directly, so it
     * reads the service's handler and timing fields at the moment the callback runs.
     */
    class ScrollGestureCallback(private val service: AutomaticScrollService) : AccessibilityService.GestureResultCallback() {
        override fun onCancelled(gestureDescription: GestureDescription) {
            super.onCancelled(gestureDescription)
            // A cancelled swipe does not end the long shot. scrollRunnable is posted again after
            // the usual delay, where it stitches, counts a new step, and stops by itself if
            // autoScrolling was cleared in the meantime.
            service.handler?.postDelayed(
                service.scrollRunnable,
                service.screenHeight / service.scrollStep + service.startTime * 1000
            )
        }

        override fun onCompleted(gestureDescription: GestureDescription) {
            super.onCompleted(gestureDescription)
            if (service.isAutoScrolling()) {
                // The delay is screenHeight / scrollStep ms plus startTime seconds. For example,
                // 2400 / 2 + 1 * 1000 = 2200 ms. The sum is a Long because startTime is one.
                service.handler?.postDelayed(
                    service.scrollRunnable,
                    (service.screenHeight / service.scrollStep) + service.startTime * 1000
                )
            } else {
                service.stopScrolling()
            }
            // Brings back the controls that scrollRunnable hid before dispatching the swipe.
            service.setOverlayHidden(false)
        }
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. onDestroy cancels the
     * whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var appPref: AppPref
    private var sensorManager: SensorManager? = null
    /**
     * Timestamp of the last accepted shake, in the sensor's nanoseconds.
     */
    private var lastShakeTime = 0L

    // Auto scroll: each step waits screenHeight / scrollStep ms plus startTime seconds, so the
    // screen has settled before its frame is stitched.
    var handler: Handler? = null
    /**
     * Both values are read only in onCreate, from the display metrics at that moment.
     */
    var screenWidth = 0
    var screenHeight = 0
    /**
     * Each swipe covers 1/scrollStep of the screen height, so a value of 2 moves half a screen.
     */
    val scrollStep = 2
    val startTime = 1L
    /**
     * autoScrolling tells scrollRunnable whether to keep going. longShotActive is true from the
     * Start button until the long shot ends, and stopScrolling acts only while it is true.
     */
    private var autoScrolling = false
    private var longShotActive = false
    /**
     * The panel's scroll buttons set this mode before the capture starts, and endLongShot resets
     * it to LONG_SHOT_NONE.
     */
    private var longShotMode = LONG_SHOT_NONE
    /**
     * The number of frames stitched in this automatic long shot, capped at MAX_SCROLL_STEPS.
     */
    private var scrollSteps = 0

    // The consent PermissionActivity obtained, kept for the first capture that needs one.
    private var projectionResultCode = 0
    private var projectionData: Intent? = null

    /**
     * Gates every path that shows the main panel. ACTION_START and ACTION_STOP set it, and so do
     * onServiceConnected and the close button.
     */
    private var serviceViewStarted = false
    private var panelView: View? = null
    private var panelButtons: View? = null
    private var panelParams: WindowManager.LayoutParams? = null
    private var longShotView: View? = null
    private var longShotParams: WindowManager.LayoutParams? = null
    private var countdownView: TextView? = null
    /**
     * Seconds left on the countdown overlay; countdownRunnable decrements it once per second.
     */
    private var countdownLeft = 0
    private var recordingView: View? = null
    private var recordingParams: WindowManager.LayoutParams? = null
    private var timerText: TextView? = null
    private var pauseButton: ImageView? = null
    private var bannerView: View? = null
    private var logoView: View? = null
    private var magicView: TextView? = null
    private var cameraPanel: FrameLayout? = null
    private var cameraView: CameraView? = null
    private var drawView: View? = null
    private var drawingView: DrawingViewForOverlay? = null
    private var drawTools: View? = null
    private var drawShown = false
    /**
     * The shared drawing background saved by toggleDrawView, which puts it back when the overlay
     * closes.
     */
    private var backgroundBeforeDrawing = AppConstants.drawBackgroundColor
    /**
     * Uses the same shape codes as the draw buttons: 11 free hand, 22 line, 55 rectangle, 77
     * circle.
     */
    private var drawMode = 11
    private var drawSize = AppConstants.brushSize

    /**
     * Set as soon as a recording is asked for and cleared only by stopAllRecording. The recording
     * overlays are built only while it is true, and resetPanels keeps them while it is true.
     */
    private var recordingRequested = false
    // true while the recorder runs: ScreenRecordingService sets it false on pause and true on resume.
    private var pauseState = false
    /**
     * Set by startRecording and handed out through getVirtualDisplay.
     */
    private var recordingDisplay: VirtualDisplay? = null
    private var microphoneEnabled = false
    /**
     * The file size limit in bytes, where 0 means no limit.
     */
    private var maxFileSize = 0L
    /**
     * The file given to setNextOutputFile. It becomes the current output only when
     * NEXT_OUTPUT_FILE_STARTED arrives.
     */
    private var nextRecordingPath = ""
    private var timerRunning = false
    /**
     * timerBase is elapsedRealtime minus the time already recorded. elapsedMs keeps that time
     * while the timer is held.
     */
    private var timerBase = 0L
    private var elapsedMs = 0L

    /**
     * Both listeners are set from outside through their setters, so either may be null.
     */
    private var imageShowListener: ImageShowListener? = null
    private var gestureListener: MicrophoneSwitchListener? = null

    /**
     * One auto-scroll step: stitch the frame on screen, then swipe up by half a screen. The next
     * step is posted from the gesture callback, not from here.
     */
    val scrollRunnable: Runnable = Runnable {
        if (!isAutoScrolling()) {
            stopScrolling()
            return@Runnable
        }
        // The frame now on screen goes into the long shot before the next step scrolls it away.
        sendLongShotAction("STITCH")
        scrollSteps++
        if (scrollSteps >= MAX_SCROLL_STEPS) {
            autoScrolling = false
            stopScrolling()
            return@Runnable
        }
        val x = screenWidth / 2f
        // For example, a 1080 x 2400 screen gives x = 540 and a swipe from y = 1800 up to y = 600
        // over 600 ms. Moving the finger upward scrolls the content below it.
        val fromY = screenHeight * 3 / 4f
        val path = Path()
        path.moveTo(x, fromY)
        path.lineTo(x, fromY - screenHeight / scrollStep)
        val gesture = GestureDescription.Builder()
            .addStroke(GestureDescription.StrokeDescription(path, 0, SCROLL_DURATION_MS))
            .build()
        // The controls are hidden so that the swipe reaches the app underneath.
        setOverlayHidden(true)
        // dispatchGesture returns false when the gesture is not sent, and then no callback will
        // come. So the controls come back and the long shot ends here.
        if (!dispatchGesture(gesture, ScrollGestureCallback(this), handler)) {
            setOverlayHidden(false)
            autoScrolling = false
            stopScrolling()
        }
    }

    /**
     * Ticks once per second. With a delay of 3, the overlay shows 3, then 2, then 1, and on the
     * third tick the overlay is removed and the recorder starts.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            countdownLeft--
            if (countdownLeft <= 0) {
                detach(countdownView)
                countdownView = null
                startRecording()
            } else {
                countdownView?.text = countdownLeft.toString()
                handler?.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Reposts itself every second until updateTimerState(false) removes it, and always shows the
     * time measured from timerBase.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            val text = DurationFormatter.formatMinutesSeconds(SystemClock.elapsedRealtime() - timerBase)
            timerText?.text = text
            magicView?.text = text
            handler?.postDelayed(this, 1000)
        }
    }

    /**
     * instance makes the service reachable through getInstance. The Handler on the main looper
     * runs all the runnables and the gesture callbacks.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        appPref = AppPref.getInstance()
        handler = Handler(Looper.getMainLooper())
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels
        microphoneEnabled = appPref.sharedPreferences.getBoolean("record_from_microphone", false)
        // appPref must already be assigned, because both this call and the microphone read above
        // use it.
        setMaxFileSizeValue()
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        // After the system binds the service again (a restart), the panel comes back if the user
        // left it on.
        if (appPref.sharedPreferences.getBoolean("isServiceON", false)) {
            setServiceViewStarted(true)
            showMainPanel()
        }
    }

    /**
     * START_NOT_STICKY means the system does not redeliver this command. After a restart,
     * onServiceConnected brings the panel back from isServiceON instead.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "ACTION_START_SERVICE_VIEW" -> {
                // The consent is kept only when the intent carries one, and setProjectionResult
                // keeps it only if it was granted.
                if (intent.hasExtra("intent_date")) {
                    setProjectionResult(
                        intent.getIntExtra("result_code", 0),
                        intent.getParcelableExtra("intent_date")
                    )
                }
                setServiceViewStarted(true)
                showMainPanel()
            }

            "ACTION_STOP_SERVICE_VIEW" -> {
                setServiceViewStarted(false)
                // Clearing the flag stops onServiceConnected from showing the panel again after a
                // restart.
                appPref.setValue("isServiceON", false)
                removePanel()
            }
        }
        return START_NOT_STICKY
    }

    /**
     * No accessibility events are handled; the service uses only overlay windows and dispatched
     * gestures.
     */
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }

    override fun onInterrupt() {
    }

    /**
     * Callbacks are removed before any view is detached, so no pending runnable touches a removed
     * window. Clearing instance makes getInstance return null from here on.
     */
    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        removePanel()
        removeRecordingOverlays()
        detach(longShotView)
        detach(countdownView)
        scope.cancel()
        instance = null
        super.onDestroy()
    }

    fun setServiceViewStarted(started: Boolean) {
        serviceViewStarted = started
    }

    /** Keeps a granted screen-capture consent for the next capture started from the panel. */
    fun setProjectionResult(resultCode: Int, data: Intent?) {
        // A cancelled or empty result leaves any consent kept earlier in place.
        if (resultCode == Activity.RESULT_OK && data != null) {
            projectionResultCode = resultCode
            projectionData = data
        }
    }

    /**
     * Unlike showMainPanel, this does not check serviceViewStarted. Creating the panel here also
     * registers the shake listener.
     */
    fun setPanelVisible(visible: Boolean) {
        if (visible) {
            if (panelView == null) createPanel()
            panelView?.visibility = View.VISIBLE
        } else {
            panelView?.visibility = View.GONE
        }
    }

    fun setCallback(listener: MicrophoneSwitchListener?) {
        gestureListener = listener
    }

    fun setCameraButtonListener(listener: ImageShowListener?) {
        imageShowListener = listener
    }

    fun getCameraButtonListener(): ImageShowListener? {
        return imageShowListener
    }

    /**
     * Changes only the in-memory flag and the button. An alpha of 0.5 marks the microphone as off,
     * and toggleMicrophone writes the preference.
     */
    fun setMicrophoneEnabled(enabled: Boolean) {
        microphoneEnabled = enabled
        panelView?.findViewById<View>(R.id.btnPanelMic)?.alpha = if (enabled) 1f else 0.5f
    }

    /** Re-reads the file size limit: with auto_create_new_file on, a new file is begun every videoSize MB. */
    fun setMaxFileSizeValue() {
        maxFileSize = if (appPref.sharedPreferences.getBoolean("auto_create_new_file", false)) {
            // The setting is in MB; for example, 100 becomes 100 * 1024 * 1024 = 104,857,600
            // bytes.
            appPref.sharedPreferences.getLong("videoSize", 100L) * 1024 * 1024
        } else {
            0L
        }
    }

    fun setPaused(paused: Boolean) {
        pauseState = paused
    }

    fun isPaused(): Boolean {
        return pauseState
    }

    fun getVirtualDisplay(): VirtualDisplay? {
        return recordingDisplay
    }

    fun getRightPanel(): View? {
        return cameraPanel
    }

    // ---------------------------------------------------------------------------------------
    // Floating panel
    // ---------------------------------------------------------------------------------------

    fun showMainPanel() {
        // Runs before the serviceViewStarted check, so the long-shot state is reset even when the
        // panel stays off.
        endLongShot()
        if (!serviceViewStarted) return
        // Both the panel and its folded button row are made visible.
        if (panelView == null) createPanel()
        refreshPanelButtons()
        panelButtons?.visibility = View.VISIBLE
        panelView?.visibility = View.VISIBLE
    }

    @SuppressLint("InflateParams")
    private fun createPanel() {
        val view = LayoutInflater.from(this).inflate(R.layout.overlay_panel, null)
        panelButtons = view.findViewById(R.id.llPanelButtons)
        view.findViewById<View>(R.id.btnPanelRecord).setOnClickListener {
            // Set before the capture starts, so the overlays built after it see a recording in
            // progress.
            recordingRequested = true
            startCapture("ACTION_MEDIA_PROJECTION") { toggleRecordingAfterDelay() }
        }
        view.findViewById<View>(R.id.btnPanelScreenshot).setOnClickListener {
            startCapture("ACTION_MEDIA_PROJECTION_FOR_SCREENSHOT") { captureScreenshotAfterDelay() }
        }
        view.findViewById<View>(R.id.btnPanelAutoScroll).setOnClickListener {
            // The mode is set before startCapture so that refreshOverlays and the long-shot
            // controls know which kind of long shot follows.
            longShotMode = LONG_SHOT_AUTO
            startCapture("ACTION_MEDIA_PROJECTION_FOR_AUTO_SCROLL_SCREENSHOT") { startAutoScrollAfterDelay() }
        }
        view.findViewById<View>(R.id.btnPanelManualScroll).setOnClickListener {
            longShotMode = LONG_SHOT_MANUAL
            startCapture("ACTION_MEDIA_PROJECTION_FOR_MANUAL_SCROLL_SCREENSHOT") { startManualScrollAfterDelay() }
        }
        view.findViewById<View>(R.id.btnPanelDraw).setOnClickListener { toggleDrawView() }
        view.findViewById<View>(R.id.btnPanelCamera).setOnClickListener { toggleCamera() }
        view.findViewById<View>(R.id.btnPanelMic).setOnClickListener { toggleMicrophone() }
        view.findViewById<View>(R.id.btnPanelClose).setOnClickListener {
            setServiceViewStarted(false)
            appPref.setValue("isServiceON", false)
            removePanel()
        }
        // By default the panel sits at the left edge, a third of the way down. A stored panel_x
        // and panel_y take its place.
        val params = overlayParams("panel", 0, screenHeight / 3)
        // There is no lock key, so the panel can always be dragged by its handle.
        makeDraggable(view.findViewById(R.id.tvPanelHandle), view, params, null, "panel") {
            // A tap on the handle folds the buttons away or brings them back.
            panelButtons?.visibility =
                if (panelButtons?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        panelView = view
        panelParams = params
        attach(view, params)
        refreshPanelButtons()
        // The shake listener lives as long as the panel: it is registered here and unregistered in
        // removePanel.
        registerShakeListener()
    }

    /** The long-shot buttons follow the screenshot settings; camera and microphone show their state. */
    private fun refreshPanelButtons() {
        val view = panelView ?: return
        val pref = appPref.sharedPreferences
        view.findViewById<View>(R.id.btnPanelAutoScroll).visibility =
            if (pref.getBoolean("long_shot_auto_scroll", false)) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btnPanelManualScroll).visibility =
            if (pref.getBoolean("long_shot_manual_capture", false)) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btnPanelCamera).alpha =
            if (pref.getBoolean("camera_image_show", false)) 1f else 0.5f
        // Re-applies the microphone button's alpha from the in-memory flag.
        setMicrophoneEnabled(microphoneEnabled)
    }

    /**
     * Leaves serviceViewStarted as it is. The drawing overlay is closed along with the panel.
     */
    private fun removePanel() {
        unregisterShakeListener()
        detach(panelView)
        panelView = null
        panelButtons = null
        panelParams = null
        if (drawShown) toggleDrawView()
    }

    /** Folds the panel and moves it to the nearer side of the screen, out of the way of a capture. */
    fun snapToEdge() {
        val view = panelView ?: return
        val params = panelParams ?: return
        panelButtons?.visibility = View.GONE
        // The panel goes to whichever side its centre is nearer. For example, with screenWidth
        // 1080 and a panel 200 wide, x = 300 has its centre at 400, which is below 540, so it goes
        // to 0. At x = 700 the centre is 800, so it goes to 880.
        params.x = if (params.x + view.width / 2 < screenWidth / 2) 0 else screenWidth - view.width
        update(view, params)
    }

    /** After a screenshot: the capture overlays go and the panel is unfolded again. */
    fun resetPanels() {
        // During a recording the banner, timer and other recording overlays stay after a
        // screenshot.
        if (!recordingRequested) removeRecordingOverlays()
        endLongShot()
        if (serviceViewStarted) {
            panelButtons?.visibility = View.VISIBLE
            panelView?.visibility = View.VISIBLE
        }
    }

    /**
     * Brings the overlays in line with the long shot about to run: the panel is hidden, so neither
     * the frames nor the scroll gestures meet it, and the long-shot controls are prepared.
     */
    fun refreshOverlays() {
        // With no long-shot mode the panel stays as it is, and only the controls are prepared.
        if (longShotMode != LONG_SHOT_NONE) {
            panelView?.visibility = View.GONE
        }
        if (longShotView == null) initLongShotControls()
    }

    // ---------------------------------------------------------------------------------------
    // Captures started from the panel
    // ---------------------------------------------------------------------------------------

    /**
     * Starts ScreenRecordingService for a capture. A consent kept from PermissionActivity is handed
     * to it under the capture's action (used once); otherwise the service asks for one itself.
     */
    private fun startCapture(action: String, request: suspend () -> Unit) {
        val consent = projectionData
        val serviceIntent = Intent(this, ScreenRecordingService::class.java)
        // When the service is not running, getService() is null, so the comparison is true and the
        // kept consent is used. The else branch runs when no consent is kept or the service
        // already has a projection. It starts the service without an action and then calls it
        // directly after 100 ms.
        if (consent != null && ScreenRecordingService.getService()?.getMediaProjection() == null) {
            projectionData = null
            serviceIntent.action = action
            serviceIntent.putExtra("result_code", projectionResultCode)
            serviceIntent.putExtra("intent_date", consent)
            startService(serviceIntent)
        } else {
            startService(serviceIntent)
            scope.launch { request() }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context. The extras
     * tell the screen which permission set to ask for and who asked.
     */
    private fun openPermissionScreen(requestFor: Int) {
        val intent = Intent(this, ScreenRecordingSettingsActivity::class.java).apply {
            putExtra("from", AutomaticScrollService::class.java.simpleName)
            putExtra("requestfor", requestFor)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    /**
     * Without the audio permissions this opens the permission screen and leaves the setting
     * unchanged. Otherwise it stores the new value, updates the button and tells a listening
     * settings screen to match.
     */
    private fun toggleMicrophone() {
        if (!PermissionUtils.hasAllPermissions(this, ScreenRecordingSettingsActivity.audioPermissions)) {
            openPermissionScreen(ScreenRecordingSettingsActivity.audioRequestCode)
            return
        }
        val enabled = !microphoneEnabled
        appPref.setValue("record_from_microphone", enabled)
        setMicrophoneEnabled(enabled)
        gestureListener?.syncMicrophoneSwitch()
    }

    /**
     * Works like toggleMicrophone, but for the camera: the preference, the panel's visibility
     * through setCameraEnabled, the button and the listener all change together.
     */
    private fun toggleCamera() {
        if (!PermissionUtils.hasAllPermissions(this, ScreenRecordingSettingsActivity.cameraPermissions)) {
            openPermissionScreen(ScreenRecordingSettingsActivity.cameraRequestCode)
            return
        }
        val show = !appPref.sharedPreferences.getBoolean("camera_image_show", false)
        appPref.setValue("camera_image_show", show)
        setCameraEnabled(show)
        panelView?.findViewById<View>(R.id.btnPanelCamera)?.alpha = if (show) 1f else 0.5f
        imageShowListener?.refreshImageShowSwitch()
    }

    private fun registerShakeListener() {
        // A non-null sensorManager means the listener is registered, so calling this twice
        // registers it only once.
        if (sensorManager != null) return
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        sensorManager?.registerListener(
            this, sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    private fun unregisterShakeListener() {
        sensorManager?.unregisterListener(this)
        sensorManager = null
    }

    /** A shake takes a screenshot when "screen_shot_shake" is on (same threshold as the recorder's). */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor?.type != Sensor.TYPE_ACCELEROMETER) return
        val (x, y, z) = event.values
        // This is the squared acceleration in units of g², so a phone at rest gives about 1. The
        // threshold of 2 needs about 1.41 g; for example, 14 m/s² gives 196 / 96.2 ≈ 2.04, which
        // passes.
        val normalizedMagnitude =
            (x * x + y * y + z * z) / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH)
        if (normalizedMagnitude < 2f) return
        // Timestamps are in nanoseconds, so this ignores shakes less than one second after the
        // last accepted one. The timestamp is updated even when the shake setting is off.
        if (event.timestamp - lastShakeTime < 1_000_000_000L) return
        lastShakeTime = event.timestamp
        if (appPref.sharedPreferences.getBoolean("screen_shot_shake", false)) {
            // Uses the same delayed-call pattern as startCapture, but never passes a consent.
            startService(Intent(this, ScreenRecordingService::class.java))
            scope.launch { accelerometerCoroutine() }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    // ---------------------------------------------------------------------------------------
    // Recording: countdown, recorder, timer
    // ---------------------------------------------------------------------------------------

    /** Counts down time_delay_before_recording seconds, then starts the recorder. */
    fun startCountdown() {
        // The banner, magic button and camera go up before the countdown so they are already on
        // screen when recording begins. Removing a pending tick first stops a second call from
        // running two countdowns at once.
        recordingRequested = true
        panelView?.visibility = View.GONE
        showBanner()
        setupMagicButton()
        showCameraOverlay()
        handler?.removeCallbacks(countdownRunnable)
        countdownLeft = appPref.sharedPreferences.getInt("time_delay_before_recording", 3)
        // A delay of zero or less skips the countdown overlay entirely.
        if (countdownLeft <= 0) {
            startRecording()
            return
        }
        if (countdownView == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.overlay_countdown, null) as TextView
            val params = overlayParams(null, 0, 0)
            params.gravity = Gravity.CENTER
            // The countdown is centred and not touchable, so taps reach the app below it.
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            countdownView = view
            attach(view, params)
        }
        countdownView?.text = countdownLeft.toString()
        handler?.postDelayed(countdownRunnable, 1000)
    }

    private fun startRecording() {
        // If the service or its recorder is missing, nothing starts and no overlay changes.
        val recordingService = ScreenRecordingService.getService() ?: return
        val recorder = recordingService.getMediaRecorder() ?: return
        try {
            // The recorder's settings are applied first, then prepare, then start.
            configureRecorder(recordingService, recorder)
            recorder.prepare()
            // The display draws into the recorder's surface, which exists only after prepare().
            recordingDisplay = recordingService.createVirtualDisplay()
            recorder.start()
            // true marks the recorder as running, as the pauseState field notes.
            setPaused(true)
            recordingService.updateNotification(false)
            initRecordingOverlay()
            recordingView?.visibility = View.VISIBLE
            // The timer starts from zero for each new recording.
            elapsedMs = 0L
            updateTimerState(true)
        } catch (e: Exception) {
            // If any step throws, including a bad setting in configureRecorder, the whole session
            // ends: overlays go, the panel returns and ScreenRecordingService stops itself.
            e.printStackTrace()
            stopAllRecording()
            recordingService.stopSelf()
        }
    }

    /** Applies the recording settings to the recorder; the file it writes is the pending one. */
    private fun configureRecorder(recordingService: ScreenRecordingService, recorder: MediaRecorder) {
        val pref = appPref.sharedPreferences
        // Audio needs both the toggle and the permissions. Without them the file is video-only.
        val withAudio = microphoneEnabled &&
                PermissionUtils.hasAllPermissions(this, ScreenRecordingSettingsActivity.audioPermissions)
        // MediaRecorder needs its sources set before setOutputFormat and its encoders after it,
        // which fixes the order of the calls below.
        if (withAudio) {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        val path = newRecordingPath()
        recorder.setOutputFile(path)
        recordingService.setOutputFilePath(path)
        // AppConstants.pendingPath is shared with other code as the path of the file being
        // written.
        AppConstants.pendingPath = path
        // Same order as ScreenRecordingService.createVirtualDisplay: "HEIGHTxWIDTH".
        val resolution = pref.getString("resolution", "0")!!.split("x")
        // For example, "1920x1080" splits into ["1920", "1080"] and gives setVideoSize(1080,
        // 1920). The default "0" has no second part, so this throws and startRecording's catch
        // ends the session.
        recorder.setVideoSize(resolution[1].toInt(), resolution[0].toInt())
        recorder.setVideoFrameRate(pref.getString("frame_rate", "30")!!.toInt())
        recorder.setVideoEncoder(pref.getInt("video_encoder", MediaRecorder.VideoEncoder.H264))
        recorder.setVideoEncodingBitRate(pref.getString("bitrate", "8000000")!!.toInt())
        if (withAudio) {
            recorder.setAudioEncoder(pref.getInt("audio_encoder", MediaRecorder.AudioEncoder.AAC))
            // The setting is in kbps; for example, 64 becomes 64000 bit/s.
            recorder.setAudioEncodingBitRate(pref.getInt("audio_bitrate", 64) * 1000)
            recorder.setAudioSamplingRate(pref.getInt("audioSampleRate", 44100))
            recorder.setAudioChannels(pref.getInt("audioChannel", 1))
        }
        // 0 and 90 are rotations for the player; -1 (auto) leaves the video as it is.
        val orientation = pref.getInt("orientation", 0)
        // Only positive values are applied, so both 0 and -1 set no hint.
        if (orientation > 0) {
            recorder.setOrientationHint(orientation)
        }
        // Re-read for each recording, so a changed size setting applies to the next recording.
        setMaxFileSizeValue()
        if (maxFileSize > 0) {
            recorder.setMaxFileSize(maxFileSize)
        }
        recorder.setOnInfoListener { rec, what, _ ->
            when (what) {
                MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING -> {
                    // Recording goes on in a new file once this one is full.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        nextRecordingPath = newRecordingPath()
                        rec.setNextOutputFile(File(nextRecordingPath))
                    }
                }

                MediaRecorder.MEDIA_RECORDER_INFO_NEXT_OUTPUT_FILE_STARTED -> {
                    // The finished file is scanned, then the current path becomes the new file.
                    StorageUtils.scanMediaFile(this, recordingService.getOutputFilePath())
                    recordingService.setOutputFilePath(nextRecordingPath)
                    AppConstants.pendingPath = nextRecordingPath
                }

                MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED -> {
                    stopAllRecording()
                    recordingService.stopSelf()
                }
            }
        }
    }

    private fun newRecordingPath(): String {
        // The name is "Recording" followed by a yyyyMMdd_HHmmss stamp in the device locale.
        // Repeats of the same stamp get _1, _2 and so on.
        val date = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Calendar.getInstance().time)
        var file = File(StorageUtils.getRecordingDirectory(this), "Recording$date.mp4")
        // A second file begun within the same second gets a counter.
        var count = 1
        while (file.exists()) {
            file = File(StorageUtils.getRecordingDirectory(this), "Recording${date}_$count.mp4")
            count++
        }
        return file.absolutePath
    }

    /** Runs or holds the recording timer shown in the recording overlay and the magic button. */
    fun updateTimerState(running: Boolean) {
        // The icon is updated even when the state does not change.
        pauseButton?.setImageResource(if (running) R.drawable.ic_pause else R.drawable.ic_play)
        // Returns early when the state is unchanged, so repeated calls do not reset timerBase or
        // elapsedMs.
        if (running == timerRunning) return
        timerRunning = running
        handler?.removeCallbacks(timerRunnable)
        if (running) {
            // Moves the base back by the time already recorded. For example, with 5000 ms
            // recorded, resuming at 100000 sets the base to 95000, so the display carries on from
            // 0:05.
            timerBase = SystemClock.elapsedRealtime() - elapsedMs
            handler?.post(timerRunnable)
        } else {
            elapsedMs = SystemClock.elapsedRealtime() - timerBase
        }
    }

    private fun togglePause() {
        val recordingService = ScreenRecordingService.getService() ?: return
        // isPaused() is true while the recorder runs, so this branch pauses it.
        if (isPaused()) {
            recordingService.pauseRecording()
            recordingService.updateNotification(true)
            updateTimerState(false)
        } else {
            recordingService.resumeRecording()
            recordingService.updateNotification(false)
            updateTimerState(true)
        }
    }

    /**
     * Ends the session here and makes ScreenRecordingService stop itself.
     */
    private fun stopRecordingFromOverlay() {
        stopAllRecording()
        ScreenRecordingService.getService()?.stopSelf()
    }

    /**
     * Ends the recording session on the overlay side: the countdown, the timer and every recording
     * overlay go, and the panel comes back. ScreenRecordingService stops the recorder itself when
     * it is destroyed.
     */
    fun stopAllRecording() {
        handler?.removeCallbacks(countdownRunnable)
        detach(countdownView)
        countdownView = null
        // updateTimerState stores the elapsed time, and the reset after it makes the next
        // recording start from zero.
        updateTimerState(false)
        elapsedMs = 0L
        setPaused(false)
        recordingRequested = false
        removeRecordingOverlays()
        if (serviceViewStarted) {
            panelButtons?.visibility = View.VISIBLE
            panelView?.visibility = View.VISIBLE
        }
    }

    /**
     * The camera is closed before its panel is removed. An open drawing overlay is closed as well.
     */
    private fun removeRecordingOverlays() {
        detach(recordingView)
        recordingView = null
        timerText = null
        pauseButton = null
        detach(bannerView)
        bannerView = null
        detach(logoView)
        logoView = null
        detach(magicView)
        magicView = null
        cameraView?.close()
        detach(cameraPanel)
        cameraPanel = null
        cameraView = null
        if (drawShown) toggleDrawView()
    }

    // ---------------------------------------------------------------------------------------
    // Recording overlays
    // ---------------------------------------------------------------------------------------

    /** The timer bar with pause/resume, draw and stop; it is shown once the recorder runs. */
    fun initRecordingOverlay() {
        // Only one timer bar is ever made, and only during a recording. It starts GONE, and
        // startRecording shows it once the recorder runs.
        if (!recordingRequested || recordingView != null) return
        val view = LayoutInflater.from(this).inflate(R.layout.overlay_recording, null)
        timerText = view.findViewById(R.id.tvRecordingTimer)
        pauseButton = view.findViewById(R.id.ivRecordingPause)
        pauseButton?.setOnClickListener { togglePause() }
        view.findViewById<View>(R.id.btnRecordingDraw).setOnClickListener { toggleDrawView() }
        view.findViewById<View>(R.id.btnRecordingStop).setOnClickListener { stopRecordingFromOverlay() }
        val params = overlayParams("recording", 0, 0)
        // It is dragged by the timer text, has no lock setting and does nothing on tap.
        makeDraggable(view.findViewById(R.id.tvRecordingTimer), view, params, null, "recording", null)
        view.visibility = View.GONE
        recordingView = view
        recordingParams = params
        attach(view, params)
    }

    /** The banner text and the logo image, each as their settings screen set them. */
    fun showBanner() {
        if (!recordingRequested) return
        val pref = appPref.sharedPreferences
        if (bannerView == null && pref.getBoolean("banner_show_text", false)) {
            val view = LayoutInflater.from(this).inflate(R.layout.overlay_banner, null)
            val text = view.findViewById<TextView>(R.id.tvBannerOverlay)
            // The defaults are the app name, white text of size 20 on #183653, and no border.
            text.text = pref.getString("banner_text", getString(R.string.app_name))
            text.setTextColor(pref.getInt("banner_text_color", Color.parseColor("#FFFFFF")))
            text.textSize = pref.getFloat("banner_text_size", 20f)
            text.setBackgroundColor(pref.getInt("banner_background_color", Color.parseColor("#183653")))
            // The border is the frame's colour showing around the text, as in the settings preview.
            val thickness = pref.getInt("banner_border_thickness", 0)
            view.setBackgroundColor(pref.getInt("banner_border_color", Color.parseColor("#FFFFFF")))
            view.setPadding(thickness, thickness, thickness, thickness)
            // The default position is the left edge, an eighth of the way down.
            val params = overlayParams("banner", 0, screenHeight / 8)
            // A locked banner is not touchable, so touches go to the app below. makeDraggable also
            // checks the same key whenever the banner is moved.
            if (pref.getBoolean("banner_lock_position", false)) {
                params.flags = params.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            }
            makeDraggable(view, view, params, "banner_lock_position", "banner", null)
            bannerView = view
            attach(view, params)
        }
        val logoPath = pref.getString("logoImagePath", "") ?: ""
        // The logo needs its setting on and a stored path to a file that exists.
        if (logoView == null && pref.getBoolean("logo_image_show", false) &&
            logoPath.isNotEmpty() && File(logoPath).exists()
        ) {
            val view = LayoutInflater.from(this).inflate(R.layout.overlay_logo, null) as CircleImageView
            view.setImageBitmap(BitmapFactory.decodeFile(logoPath))
            view.borderColor = pref.getInt("logo_border_color", Color.parseColor("#FFFFFF"))
            view.borderWidth = pref.getInt("logo_border_thick_ness", 0)
            // Opacity is a percentage; for example, 50 gives alpha 0.5.
            view.alpha = pref.getInt("logo_opacity", 100) / 100f
            val size = pref.getInt("logo_resize", 280)
            // Sizes are in pixels. By default the logo sits flush with the right edge.
            val params = overlayParams("logo", screenWidth - size, screenHeight / 8)
            params.width = size
            params.height = size
            if (pref.getBoolean("logo_lock_position", false)) {
                params.flags = params.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            }
            makeDraggable(view, view, params, "logo_lock_position", "logo", null)
            logoView = view
            attach(view, params)
        }
    }

    /**
     * The magic button shows the recording time; its taps, long press and horizontal swipe run the
     * functions chosen in its settings screen.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupMagicButton() {
        if (!recordingRequested || magicView != null) return
        val pref = appPref.sharedPreferences
        // If the setting is off, no button is made and the recording runs without one.
        if (!pref.getBoolean("magic_floating_button", false)) return
        val view = LayoutInflater.from(this).inflate(R.layout.overlay_magic_button, null) as TextView
        val size = pref.getInt("magic_resize_button", 200)
        val background = GradientDrawable()
        background.shape = GradientDrawable.OVAL
        background.setColor(pref.getInt("magic_background_color", Color.parseColor("#183653")))
        view.background = background
        view.setTextColor(pref.getInt("magic_text_color", Color.parseColor("#FFFFFF")))
        view.alpha = pref.getInt("magic_opacity", 100) / 100f
        // The default position is the right edge at mid-height.
        val params = overlayParams("magic", screenWidth - size, screenHeight / 2)
        params.width = size
        params.height = size
        var downX = 0f
        var downY = 0f
        var startX = 0
        var startY = 0
        var moved = false
        val detector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            // Records where the touch began and clears the move flag, so each gesture starts
            // fresh. Returning true lets the detector see the rest of the gesture.
            override fun onDown(e: MotionEvent): Boolean {
                downX = e.rawX
                downY = e.rawY
                startX = params.x
                startY = params.y
                moved = false
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // The defaults are 0 (menu) for a single tap, 1 (screenshot) for a double tap and
                // long press, and 2 (record) for a horizontal swipe.
                runMagicFunction(pref.getInt("magic_single_tap", 0))
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                runMagicFunction(pref.getInt("magic_double_tap", 1))
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                runMagicFunction(pref.getInt("magic_long_press", 1))
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Only a mostly horizontal fling counts; a vertical one is not handled.
                if (abs(velocityX) > abs(velocityY)) {
                    runMagicFunction(pref.getInt("magic_swipe_left_right", 2))
                    return true
                }
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // A locked button does not move, and the detector treats the gesture as not a
                // drag.
                if (pref.getBoolean("magic_lock_position", false)) return false
                moved = true
                params.x = startX + (e2.rawX - downX).toInt()
                params.y = startY + (e2.rawY - downY).toInt()
                update(view, params)
                return true
            }
        })
        view.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP && moved) {
                savePosition("magic", params)
            }
            detector.onTouchEvent(event)
        }
        magicView = view
        attach(view, params)
    }

    /**
     * Function codes of R.array.magic_button_functions: 0 opens the floating menu, 1 takes a
     * screenshot, 2 starts or stops the recording, 3 pauses or resumes it, 4 draws on the screen,
     * 5 does nothing.
     */
    private fun runMagicFunction(function: Int) {
        // Code 5, and any code not listed, matches no branch and does nothing.
        when (function) {
            0 -> {
                // Creates the panel if needed and switches its visibility, always with the buttons
                // unfolded.
                if (serviceViewStarted) {
                    if (panelView == null) createPanel()
                    panelButtons?.visibility = View.VISIBLE
                    panelView?.visibility =
                        if (panelView?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }

            1 -> startCapture("ACTION_MEDIA_PROJECTION_FOR_SCREENSHOT") { captureScreenshotAfterDelay() }
            2 -> {
                // A second use stops the recording that the first one started.
                if (recordingRequested) {
                    stopRecordingFromOverlay()
                } else {
                    recordingRequested = true
                    startCapture("ACTION_MEDIA_PROJECTION") { toggleRecordingAfterDelay() }
                }
            }

            3 -> togglePause()
            4 -> toggleDrawView()
        }
    }

    /**
     * The panel that holds the camera preview (made only with the camera permissions); it opens
     * the camera while it is visible.
     */
    fun initRightPanel() {
        if (!recordingRequested || cameraPanel != null) return
        if (!PermissionUtils.hasAllPermissions(this, ScreenRecordingSettingsActivity.cameraPermissions)) return
        val pref = appPref.sharedPreferences
        val panel = object : FrameLayout(this) {
            override fun onVisibilityChanged(changedView: View, visibility: Int) {
                super.onVisibilityChanged(changedView, visibility)
                // onVisibilityChanged also fires for changes to ancestors, so only the panel's own
                // changes open or close the camera.
                if (changedView !== this) return
                if (visibility == View.VISIBLE) {
                    // The settings screen's preview lets go of the camera first.
                    sendBroadcast(Intent("CloseCamera").setPackage(packageName))
                    cameraView?.open()
                } else {
                    cameraView?.close()
                }
            }
        }
        // The panel starts GONE; setCameraEnabled decides whether it is shown, and that also opens
        // the camera.
        panel.visibility = View.GONE
        val camera = LayoutInflater.from(this).inflate(R.layout.overlay_camera, panel, false) as CameraView
        camera.setPreview(Preview.TEXTURE)
        camera.setAudio(Audio.OFF)
        camera.setFacing(Facing.FRONT)
        panel.addView(camera)
        val thickness = pref.getInt("logo_camera_thick_ness", 0)
        val border = GradientDrawable()
        border.setColor(Color.TRANSPARENT)
        border.setStroke(thickness, pref.getInt("logo_camera_color", Color.parseColor("#FFFFFF")))
        panel.background = border
        // The padding equals the stroke width, so the preview sits inside the border.
        panel.setPadding(thickness, thickness, thickness, thickness)
        val width = pref.getInt("camera_resize", 310)
        val params = overlayParams("camera", screenWidth - width, screenHeight / 4)
        params.width = width
        // The panel is always 2:3; the default width of 310 gives a height of 465.
        params.height = (width * 1.5f).toInt()
        var lastTap = 0L
        makeDraggable(camera, panel, params, "camera_lock_position", "camera") {
            // A double tap turns the camera round, as in the settings screen.
            val now = SystemClock.elapsedRealtime()
            // Two taps less than 300 ms apart flip between the front and back cameras. Each tap
            // resets lastTap, so a third quick tap flips the camera again.
            if (now - lastTap < 300) {
                camera.setFacing(if (camera.facing == Facing.FRONT) Facing.BACK else Facing.FRONT)
            }
            lastTap = now
        }
        cameraView = camera
        cameraPanel = panel
        attach(panel, params)
    }

    /** Shows the camera panel when the camera setting is on and the permissions are there. */
    fun showCameraOverlay() {
        if (!recordingRequested) return
        if (cameraPanel == null) initRightPanel()
        setCameraEnabled(appPref.sharedPreferences.getBoolean("camera_image_show", false))
    }

    /**
     * Changing the visibility is what opens or closes the camera, through the panel's
     * onVisibilityChanged. If there is no panel yet, nothing happens.
     */
    fun setCameraEnabled(enabled: Boolean) {
        val allowed = enabled &&
                PermissionUtils.hasAllPermissions(this, ScreenRecordingSettingsActivity.cameraPermissions)
        cameraPanel?.visibility = if (allowed) View.VISIBLE else View.GONE
    }

    // ---------------------------------------------------------------------------------------
    // Drawing on the screen
    // ---------------------------------------------------------------------------------------

    /** Prepares the drawing overlay with its colour row; toggleDrawView puts it on the screen. */
    @SuppressLint("InflateParams")
    fun initDrawView() {
        // The view is built once and reused each time the overlay is shown again.
        if (drawView != null) return
        val view = LayoutInflater.from(this).inflate(R.layout.overlay_draw, null)
        val drawing = view.findViewById<DrawingViewForOverlay>(R.id.drawingViewOverlay)
        val tools = view.findViewById<View>(R.id.llDrawTools)
        drawing.setTouchListener(object : DrawingTouchListener {
            override fun onDrawStart() {
                // The tools are hidden while a stroke is drawn and come back when it ends.
                tools.visibility = View.INVISIBLE
            }

            override fun onDrawEnd() {
                tools.visibility = View.VISIBLE
            }
        })
        view.findViewById<View>(R.id.btnDrawFreeHand).setOnClickListener { setDrawMode(11) }
        view.findViewById<View>(R.id.btnDrawLine).setOnClickListener { setDrawMode(22) }
        view.findViewById<View>(R.id.btnDrawRectangle).setOnClickListener { setDrawMode(55) }
        view.findViewById<View>(R.id.btnDrawCircle).setOnClickListener { setDrawMode(77) }
        val sizeText = view.findViewById<TextView>(R.id.tvDrawSize)
        sizeText.text = drawSize.toString()
        view.findViewById<View>(R.id.btnDrawSizeDown).setOnClickListener {
            // The brush size stays between 1 and MAX_DRAW_SIZE (30). Each change is written to
            // AppConstants.brushSize and shown in the size text.
            drawSize = (drawSize - 1).coerceAtLeast(1)
            AppConstants.brushSize = drawSize
            sizeText.text = drawSize.toString()
        }
        view.findViewById<View>(R.id.btnDrawSizeUp).setOnClickListener {
            drawSize = (drawSize + 1).coerceAtMost(MAX_DRAW_SIZE)
            AppConstants.brushSize = drawSize
            sizeText.text = drawSize.toString()
        }
        view.findViewById<View>(R.id.btnDrawUndo).setOnClickListener { drawing.undo() }
        view.findViewById<View>(R.id.btnDrawClear).setOnClickListener { drawing.clearCanvas() }
        view.findViewById<View>(R.id.btnDrawClose).setOnClickListener { toggleDrawView() }
        val colors = view.findViewById<LinearLayout>(R.id.llDrawColors)
        // 32 dp converted to pixels; for example, density 2.75 gives 88 px swatches with a 22 px
        // gap.
        val swatchSize = (32 * resources.displayMetrics.density).toInt()
        val palette = intArrayOf(
            getColor(R.color.drawColor), Color.RED, Color.YELLOW, Color.GREEN,
            Color.BLUE, Color.WHITE, Color.BLACK
        )
        for (color in palette) {
            val swatch = View(this)
            swatch.setBackgroundColor(color)
            val lp = LinearLayout.LayoutParams(swatchSize, swatchSize)
            lp.marginEnd = swatchSize / 4
            swatch.layoutParams = lp
            // Each swatch passes its colour to drawing.setEraseMode with false.
            swatch.setOnClickListener { drawing.setEraseMode(false, color) }
            colors.addView(swatch)
        }
        drawView = view
        drawingView = drawing
        drawTools = tools
    }

    private fun setDrawMode(mode: Int) {
        drawMode = mode
        AppConstants.drawType = mode
    }

    /** Puts the drawing overlay on the screen or takes it away. */
    fun toggleDrawView() {
        // Closing keeps drawView for the next time the overlay opens.
        if (drawShown) {
            detach(drawView)
            drawShown = false
            AppConstants.drawBackgroundColor = backgroundBeforeDrawing
            return
        }
        initDrawView()
        val view = drawView ?: return
        // The view fills its background with AppConstants.drawBackgroundColor; over the screen it must be
        // transparent.
        backgroundBeforeDrawing = AppConstants.drawBackgroundColor
        AppConstants.drawBackgroundColor = Color.TRANSPARENT
        // The drawing view takes its shape and brush from AppConstants, so the overlay's own
        // choices are written there each time it opens.
        AppConstants.drawType = drawMode
        AppConstants.brushSize = drawSize
        drawTools?.visibility = View.VISIBLE
        // A full-screen, touchable window, so strokes land on the overlay and not on the app
        // below.
        val params = overlayParams(null, 0, 0)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        drawShown = true
        attach(view, params)
    }

    // ---------------------------------------------------------------------------------------
    // Long shot
    // ---------------------------------------------------------------------------------------

    /** Prepares the long-shot controls (start, capture, done, cancel); they are shown per mode. */
    @SuppressLint("InflateParams")
    fun initLongShotControls() {
        if (longShotView != null) return
        val view = LayoutInflater.from(this).inflate(R.layout.overlay_long_shot, null)
        view.findViewById<View>(R.id.btnLongShotStart).setOnClickListener {
            // Start works only once per long shot, then hides itself.
            if (!longShotActive) {
                longShotActive = true
                autoScrolling = true
                scrollSteps = 0
                it.visibility = View.GONE
                sendLongShotAction("START")
                // The first step comes after startTime seconds; every later step is posted by
                // ScrollGestureCallback.
                handler?.postDelayed(scrollRunnable, startTime * 1000)
            }
        }
        view.findViewById<View>(R.id.btnLongShotCapture).setOnClickListener {
            // Asks ScreenCaptureService, if it is running, to captureIfRoom.
            ScreenCaptureService.getService()?.captureIfRoom()
        }
        view.findViewById<View>(R.id.btnLongShotDone).setOnClickListener {
            if (longShotMode == LONG_SHOT_AUTO) {
                autoScrolling = false
                handler?.removeCallbacks(scrollRunnable)
                // If Start was never pressed, no frame has been stitched by scrolling, so only
                // STOP is sent.
                if (longShotActive) stopScrolling() else sendLongShotAction("STOP")
            } else {
                sendLongShotAction("STOP")
            }
        }
        view.findViewById<View>(R.id.btnLongShotCancel).setOnClickListener {
            autoScrolling = false
            longShotActive = false
            handler?.removeCallbacks(scrollRunnable)
            // Cancel sends CLOSE instead of STOP. longShotMode is left as it is until endLongShot.
            sendLongShotAction("CLOSE")
        }
        // The default position is the left edge, a sixth of the height from the bottom; for
        // example, y = 2000 on a 2400 px screen. The controls are only built here;
        // showLongShotControls attaches them.
        val params = overlayParams("long_shot", 0, screenHeight - screenHeight / 6)
        longShotView = view
        longShotParams = params
    }

    /** The auto-scroll controls: scrolling begins with Start and ends with Done. */
    fun showControls() {
        showLongShotControls()
    }

    /** Called by ScreenCaptureService once it collects frames: the panel gives way to the controls. */
    fun replacePanelWithLongShotControls() {
        panelView?.visibility = View.GONE
        showLongShotControls()
    }

    private fun showLongShotControls() {
        if (longShotView == null) initLongShotControls()
        val view = longShotView ?: return
        // Start shows only in auto mode before the long shot starts, and Capture only outside auto
        // mode.
        val auto = longShotMode == LONG_SHOT_AUTO
        view.findViewById<View>(R.id.btnLongShotStart).visibility =
            if (auto && !longShotActive) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btnLongShotCapture).visibility =
            if (auto) View.GONE else View.VISIBLE
        view.visibility = View.VISIBLE
        // After a detach, longShotView stays non-null, so the same view is attached again.
        if (view.parent == null) {
            longShotParams?.let { attach(view, it) }
        }
    }

    fun removeLongShotControls() {
        detach(longShotView)
    }

    /**
     * Resetting the mode to LONG_SHOT_NONE stops refreshOverlays from hiding the panel later.
     */
    private fun endLongShot() {
        handler?.removeCallbacks(scrollRunnable)
        autoScrolling = false
        longShotActive = false
        longShotMode = LONG_SHOT_NONE
        detach(longShotView)
    }

    fun isAutoScrolling(): Boolean {
        return autoScrolling
    }

    /** Ends an automatic long shot: the last frame is stitched and the capture service finishes. */
    fun stopScrolling() {
        // The guard keeps STITCH and STOP from going out twice when both the runnable and the
        // callback end the long shot.
        if (!longShotActive) return
        longShotActive = false
        autoScrolling = false
        handler?.removeCallbacks(scrollRunnable)
        sendLongShotAction("STITCH")
        sendLongShotAction("STOP")
    }

    fun setOverlayHidden(hidden: Boolean) {
        // INVISIBLE, unlike GONE, keeps the controls' window at its size while hidden.
        longShotView?.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }

    private fun sendLongShotAction(action: String) {
        // setPackage delivers START, STITCH, STOP and CLOSE only to receivers in this app.
        sendBroadcast(Intent(action).setPackage(packageName))
    }

    // ---------------------------------------------------------------------------------------
    // Overlay windows
    // ---------------------------------------------------------------------------------------

    /** A wrap-sized overlay window at the position stored under [positionKey], or at the default. */
    private fun overlayParams(positionKey: String?, defaultX: Int, defaultY: Int): WindowManager.LayoutParams {
        // TYPE_ACCESSIBILITY_OVERLAY windows need an accessibility service context.
        // FLAG_NOT_FOCUSABLE leaves keys and the keyboard with the app below.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        val pref = appPref.sharedPreferences
        // Positions are stored as "<key>_x" and "<key>_y", for example panel_x. A null key always
        // uses the default.
        params.x = if (positionKey == null) defaultX else pref.getInt(positionKey + "_x", defaultX)
        params.y = if (positionKey == null) defaultY else pref.getInt(positionKey + "_y", defaultY)
        return params
    }

    private fun savePosition(positionKey: String, params: WindowManager.LayoutParams) {
        appPref.setValue(positionKey + "_x", params.x)
        appPref.setValue(positionKey + "_y", params.y)
    }

    /**
     * Dragging [handle] moves [window] unless the setting [lockKey] is on; the new position is
     * stored. A touch that does not move is a tap.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun makeDraggable(
        handle: View, window: View, params: WindowManager.LayoutParams,
        lockKey: String?, positionKey: String, onTap: (() -> Unit)?
    ) {
        // A touch counts as a drag only once it moves more than touchSlop on either axis. For
        // example, with a 24 px slop a 20 px wobble is still a tap.
        val touchSlop = ViewConfiguration.get(this).scaledTouchSlop
        var downX = 0f
        var downY = 0f
        var startX = 0
        var startY = 0
        var moved = false
        handle.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    startX = params.x
                    startY = params.y
                    moved = false
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    if (abs(dx) > touchSlop || abs(dy) > touchSlop) moved = true
                    // The lock setting is read on every move, so turning it on takes effect at
                    // once.
                    if (moved && (lockKey == null || !appPref.sharedPreferences.getBoolean(lockKey, false))) {
                        params.x = startX + dx.toInt()
                        params.y = startY + dy.toInt()
                        update(window, params)
                    }
                    true
                }

                MotionEvent.ACTION_UP -> {
                    // A drag saves the position even when the lock kept the window still; a touch
                    // without a drag runs onTap.
                    if (moved) savePosition(positionKey, params) else onTap?.invoke()
                    true
                }

                else -> false
            }
        }
    }

    private fun windowManager(): WindowManager {
        return getSystemService(WINDOW_SERVICE) as WindowManager
    }

    private fun attach(view: View, params: WindowManager.LayoutParams) {
        // WindowManager throws if the same view is added twice, so a view that is already attached
        // is skipped.
        if (view.parent != null) return
        try {
            windowManager().addView(view, params)
        } catch (e: Exception) {
            // Without the overlay permission or a window token the view just stays off the screen.
            e.printStackTrace()
        }
    }

    private fun update(view: View, params: WindowManager.LayoutParams) {
        // A view that is not attached is left alone.
        if (view.parent == null) return
        windowManager().updateViewLayout(view, params)
    }

    private fun detach(view: View?) {
        if (view?.parent == null) return
        // A null or detached view is ignored. removeViewImmediate takes the window down before
        // this returns.
        windowManager().removeViewImmediate(view)
    }

    companion object {
        private const val LONG_SHOT_NONE = 0
        private const val LONG_SHOT_AUTO = 1
        private const val LONG_SHOT_MANUAL = 2
        /**
         * The maximum number of stitched frames in one automatic long shot.
         */
        private const val MAX_SCROLL_STEPS = 20
        private const val SCROLL_DURATION_MS = 600L
        private const val MAX_DRAW_SIZE = 30

        @SuppressLint("StaticFieldLeak")
        private var instance: AutomaticScrollService? = null

        /** The running service, or null while accessibility is off. */
        @JvmStatic
        fun getInstance(): AutomaticScrollService? {
            return instance
        }
    }
}
