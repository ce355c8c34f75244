/*
 * Runs a foreground service that holds the MediaProjection, the MediaRecorder, the shake listener
 * and the volume-button listener for recording and screenshot sessions. Each onStartCommand action
 * carries a capture-permission result. The service turns that result into a MediaProjection and
 * then continues with AutomaticScrollService.startCountdown, with ScreenCaptureService or with
 * AskCapturePermissionActivity. A caller that needs a projection when none exists gets a delayed
 * permission activity instead. Other components reach the live instance through getService to
 * pause, resume, take screenshots and refresh the notification, and createVirtualDisplay ties the
 * projection to the recorder's surface. onDestroy releases everything in a fixed order and then
 * opens the recorded file when its path resolves to a Uri.
 */
package com.lorronia.screenshotrecorder.services

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.AudioManager
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import listeners.DrawingTouchListener

import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.activities.AskCapturePermissionActivity
import com.lorronia.screenshotrecorder.activities.BillingBaseActivity
import com.lorronia.screenshotrecorder.activities.CheckPermissionForScreenRecordingActivity
import com.lorronia.screenshotrecorder.activities.ScreenRecordingSettingsActivity
import com.lorronia.screenshotrecorder.activities.SplashActivity

import helpers.VolumeButtonHelper

import app.util.AppConstants
import app.util.AppUtils
import app.util.PermissionUtils
import app.util.StorageUtils

/**
 * Each instance publishes itself through the companion's instance field from onCreate until
 * onDestroy. It listens to the accelerometer for shake-to-stop. Its onDrawStart and onDrawEnd
 * overrides do nothing.
 */
class ScreenRecordingService : Service(), SensorEventListener, DrawingTouchListener {
    private lateinit var notificationChannel: NotificationChannel
    private lateinit var builder: NotificationCompat.Builder
    private lateinit var notificationView: RemoteViews
    private lateinit var manager: NotificationManager
    /**
     * Null until a permission result is turned into a projection. stopMediaProjection and the stop
     * callback set it back to null.
     */
    private var mediaProjection: MediaProjection? = null
    /**
     * Holds the permission result Intent. It is overwritten only on RESULT_OK, so later calls can
     * reuse an earlier grant. The scroll methods also write ISAUTOSCROLL and ISMANUALSCROLL extras
     * into this same object before forwarding it.
     */
    private var resultData: Intent? = null
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Filled from the default display in initRecording and passed as the densityDpi of the virtual
     * display.
     */
    private var screenDensity: Int = 0
    /**
     * Read in onDestroy to open the finished video, then reset there together with
     * AppConstants.pendingPath.
     */
    private var outputFilePath: String = ""
    private lateinit var windowManager: WindowManager
    private lateinit var appPref: AppPref

    /**
     * Set only in handleMediaProjectionResult and cleared only in onDestroy. While it is true,
     * later ACTION_MEDIA_PROJECTION commands are ignored.
     */
    private var projectionActive = false

    // Set while a delayed permission check is waiting to be launched
    private var permissionRequestPending = false

    //sensor
    private var sensorManager: SensorManager? = null

    /**
     * Compared against SensorEvent.timestamp (nanoseconds since boot) in handleShake, and seeded
     * from the same clock in initRecording.
     */
    private var lastShakeTime: Long = 0

    //Volume button
    private lateinit var volumeButtonHelper: VolumeButtonHelper


    /**
     * notificationView is lateinit, so getNotificationView throws
     * UninitializedPropertyAccessException until this setter or updateNotification has run.
     */
    fun setNotificationView(notificationView: RemoteViews) {
        this.notificationView = notificationView
    }

    fun setMediaProjection(mediaProjection: MediaProjection?) {
        this.mediaProjection = mediaProjection
    }

    fun getOutputFilePath(): String {
        return outputFilePath
    }

    fun getMediaRecorder(): MediaRecorder? {
        return mediaRecorder
    }

    fun getNotificationView(): RemoteViews {
        return notificationView
    }

    fun setOutputFilePath(outputFilePath: String) {
        this.outputFilePath = outputFilePath
    }

    fun getMediaProjection(): MediaProjection? {
        return mediaProjection
    }

    /**
     * The instance is published before initRecording, so overlay code that initRecording triggers
     * can already reach the service through getService.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        appPref = AppPref.getInstance()
        initRecording()
    }

    /**
     * Teardown order matters: stop the recorder, release it, release the display, stop the
     * projection, open the result, and only then drop the static instance.
     */
    override fun onDestroy() {
        super.onDestroy()

        // The volume helper is created in initRecording, so it is always initialised by the time
        // the service is destroyed.
        volumeButtonHelper.stop()
        volumeButtonHelper.release()
        try {
            // stop() throws if the recorder never started (a screenshot or long-shot session);
            // the recorder, the display and the projection are then released below all the same.
            mediaRecorder?.let { rec ->
                rec.stop()
                rec.reset()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs outside the try, so the recorder is released even when stop() threw.
        mediaRecorder?.release()
        releaseVirtualDisplay()
        // Called directly as well because releaseVirtualDisplay returns early when no virtual
        // display exists and then leaves the projection running.
        stopMediaProjection()

        // Both paths are cleared whether or not opening the video succeeds, so the next session
        // starts without a leftover file path.
        try {
            StorageUtils.getUriForFile(outputFilePath, this)?.let {
                openVideo(it)
            }
            outputFilePath = ""
            AppConstants.pendingPath = ""
        } catch (_: Exception) {
            outputFilePath = ""
            AppConstants.pendingPath = ""
        }

        // Pairs with the registerListener call in initRecording so shake events stop once the
        // service is gone.
        sensorManager?.unregisterListener(this)

        projectionActive = false
        // Once this is null, getService returns null, and every caller's ?. chain (for example the
        // notification receiver's) does nothing.
        instance = null
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Only accelerometer events are passed on, which matches the single sensor registered in
     * initRecording.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            if (it.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
                handleShake(it)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /** Detects a shake and stops the recording when stopping by shake is enabled */
    private fun handleShake(event: SensorEvent) {
        // The accelerometer reports three values, which the FloatArray destructuring reads as
        // component1 to component3.
        val (x, y, z) = event.values

        // The squared length is compared without taking a square root, which is why the divisor
        // below is also squared.
        val magnitude = x * x + y * y + z * z
        // Dividing by g squared gives 1.0 for a device at rest. For example, values 0, 0 and 9.81
        // give 96.2 / 96.2 = 1.0.
        val normalizedMagnitude = magnitude / SensorManager.GRAVITY_EARTH.let { it * it }

        // A ratio of 2 means the acceleration length is at least about 1.41 g, or roughly 13.9
        // m/s². For example, x = 12 with z = 9.81 gives (144 + 96.2) / 96.2 ≈ 2.5, which counts as
        // a shake.
        val shakeThreshold = 2f

        val currentTime = event.timestamp

        if (normalizedMagnitude >= shakeThreshold) {
            // event.timestamp is in nanoseconds: shakes within 200 ms count once.
            if (currentTime - lastShakeTime < 200_000_000L) return

            // The debounce window is only updated for readings above the threshold. A run of
            // strong readings 100 ms apart therefore counts every second one.
            lastShakeTime = currentTime
            // A shake is detected even when the preference is off, but it then only moves the
            // debounce window.
            if (appPref.sharedPreferences.getBoolean("stop_by_shake", false)) {
                AutomaticScrollService.getInstance()?.stopAllRecording()
                stopSelf()
            }

        }
    }

    /**
     * START_STICKY lets the system restart the service with a null Intent. The null check below
     * turns that restart into a no-op beyond onCreate.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An action that isn't one of the four strings is ignored, and the service keeps running.
        if (intent != null) {
            when (intent.action) {
                "ACTION_MEDIA_PROJECTION_FOR_SCREENSHOT" -> {
                    startScreenshotProjection(intent)
                }

                "ACTION_MEDIA_PROJECTION_FOR_AUTO_SCROLL_SCREENSHOT" -> {
                    startAutoScrollScreenshot(intent)
                }

                "ACTION_MEDIA_PROJECTION_FOR_MANUAL_SCROLL_SCREENSHOT" -> {
                    startManualScrollScreenshot(intent)
                }

                "ACTION_MEDIA_PROJECTION" -> {
                    handleMediaProjectionResult(intent)
                }
            }
        }

        return START_STICKY
    }

    /**
     * With no projection, this asks for permission for a video session. With a projection, it goes
     * straight to the countdown.
     */
    fun toggleRecording() {
        if (this@ScreenRecordingService.mediaProjection == null) {
            // If MediaProjection is not ready, fallback to capture permission
            scheduleCapturePermission(
                isForVideoRecording = true,
                autoScroll = false,
                manualScroll = false
            )
        } else {
            AutomaticScrollService.getInstance()?.startCountdown()
        }
    }

    fun isProjectionActive(): Boolean {
        return projectionActive
    }

    /**
     * The ScreenCaptureService intent carries the stored permission result under "intent_date",
     * with the scroll mode written into that result as extras.
     */
    fun startAutoScrollRecording() {
        if (this@ScreenRecordingService.mediaProjection != null) {
            AutomaticScrollService.getInstance()?.refreshOverlays()
            AutomaticScrollService.getInstance()?.showControls()
            val captureIntent = Intent(this@ScreenRecordingService, ScreenCaptureService::class.java)
            // The extras are written into the shared resultData object, so the flags persist and
            // the next forwarding call overwrites them.
            this@ScreenRecordingService.resultData?.putExtra("ISAUTOSCROLL", true)
            this@ScreenRecordingService.resultData?.putExtra("ISMANUALSCROLL", false)
            captureIntent.putExtra(
                "intent_date", this@ScreenRecordingService.resultData
            )
            AutomaticScrollService.getInstance()?.snapToEdge()
            startService(captureIntent)
        } else {
            scheduleCapturePermission(
                isForVideoRecording = false,
                autoScroll = true,
                manualScroll = false
            )
        }
    }

    /**
     * Same hand-off as startAutoScrollRecording, but with the mode flags reversed and without
     * refreshing overlays or showing controls.
     */
    fun startManualScrollRecording() {
        if (this@ScreenRecordingService.mediaProjection != null) {
            val captureIntent = Intent(this@ScreenRecordingService, ScreenCaptureService::class.java)
            this@ScreenRecordingService.resultData?.putExtra("ISAUTOSCROLL", false)
            this@ScreenRecordingService.resultData?.putExtra("ISMANUALSCROLL", true)
            captureIntent.putExtra(
                "intent_date", this@ScreenRecordingService.resultData
            )
            AutomaticScrollService.getInstance()?.snapToEdge()
            startService(captureIntent)
        } else {
            scheduleCapturePermission(
                isForVideoRecording = false,
                autoScroll = false,
                manualScroll = true
            )
        }
    }

    /**
     * This is the final step of the screenshot path. startScreenshotProjection creates the
     * projection and calls this method, which then opens AskCapturePermissionActivity with the
     * stored result.
     */
    fun startScreenshotCapture() {
        if (this@ScreenRecordingService.mediaProjection != null) {
            // FLAG_ACTIVITY_NEW_TASK is set in createCapturePermissionIntent because an activity
            // started from a Service context needs it.
            startActivity(createCapturePermissionIntent(this@ScreenRecordingService))
            AutomaticScrollService.getInstance()?.snapToEdge()
        } else {
            scheduleCapturePermission(
                isForVideoRecording = false,
                autoScroll = false,
                manualScroll = false
            )
        }
    }

    /**
     * pauseRecording and resumeRecording do nothing when mediaRecorder is null.
     */
    fun pauseRecording() {
        try {
            mediaRecorder?.let { rec ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // MediaRecorder.pause exists only from API 24. On older devices the recorder
                    // keeps running, but the setPaused call below still runs.
                    rec.pause()
                }
                // pause throws IllegalStateException when the recorder isn't recording. The empty
                // catch then skips this setPaused call.
                AutomaticScrollService.getInstance()?.setPaused(false)
            }
        } catch (_: Exception) {
        }
    }

    fun resumeRecording() {
        try {
            mediaRecorder?.let { rec ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // resume throws IllegalStateException when the recorder isn't paused, and the
                    // empty catch then skips the setPaused call below.
                    rec.resume()
                }
                AutomaticScrollService.getInstance()?.setPaused(true)
            }
        } catch (_: Exception) {
        }
    }


    /**
     * Commands without a "result_code" extra are ignored. Any exception while building the
     * projection is printed and the command ends.
     */
    private fun startScreenshotProjection(intent: Intent) {
        try {
            if (intent.hasExtra("result_code")) {
                val resultCode = intent.getIntExtra("result_code", 0)
                // On a non-OK code, resultData from an earlier grant, if there is one, is passed
                // along with that non-OK code.
                if (resultCode == Activity.RESULT_OK) {
                    resultData = intent.getParcelableExtra("intent_date")
                }

                resultData?.let {
                    // Recreate MediaProjection
                    val newMediaProjection = createProjection(
                        applicationContext, resultCode, it
                    )

                    this@ScreenRecordingService.mediaProjection = newMediaProjection
                    // The new projection replaces the field without stopping any earlier one.
                    startScreenshotCapture()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as startScreenshotProjection, but it continues into startAutoScrollRecording,
     * which now sees a non-null projection and skips the permission request.
     */
    private fun startAutoScrollScreenshot(intent: Intent) {
        try {
            if (intent.hasExtra("result_code")) {
                val resultCode = intent.getIntExtra("result_code", 0)
                if (resultCode == Activity.RESULT_OK) {
                    resultData = intent.getParcelableExtra("intent_date")
                }

                resultData?.let {
                    // Recreate MediaProjection
                    val newMediaProjection = createProjection(
                        applicationContext, resultCode, it
                    )

                    this@ScreenRecordingService.mediaProjection = newMediaProjection
                    startAutoScrollRecording()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same flow as startAutoScrollScreenshot, but it continues into startManualScrollRecording.
     */
    private fun startManualScrollScreenshot(intent: Intent) {
        try {
            if (intent.hasExtra("result_code")) {
                val resultCode = intent.getIntExtra("result_code", 0)
                if (resultCode == Activity.RESULT_OK) {
                    resultData = intent.getParcelableExtra("intent_date")
                }

                resultData?.let {
                    // Recreate MediaProjection
                    val newMediaProjection = createProjection(
                        applicationContext, resultCode, it
                    )
                    this@ScreenRecordingService.mediaProjection = newMediaProjection
                    startManualScrollRecording()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The platform-typed result is returned as non-null, so a null projection from the manager
     * fails here and the caller's catch receives the error.
     */
    private fun createProjection(context: Context, resultCode: Int, data: Intent): MediaProjection {
        val manager =
            context.getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        return manager.getMediaProjection(resultCode, data)
    }

    /**
     * The activity receives the current resultData under the same "intent_date" key that the
     * start* methods read.
     */
    private fun createCapturePermissionIntent(context: Context): Intent {
        return Intent(context, AskCapturePermissionActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            putExtra("intent_date", resultData)
        }
    }

    /**
     * Called once from onCreate. It creates the recorder, goes foreground, sets up the overlays,
     * registers the shake listener and registers the volume-button listener.
     */
    private fun initRecording() {
        val metrics = DisplayMetrics()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // WindowManager.defaultDisplay can be null, in which case metrics stay at their defaults
        // and screenDensity is 0.
        val defaultDisplay = windowManager.defaultDisplay

        defaultDisplay?.getMetrics(metrics)
        screenDensity = metrics.densityDpi

        // The Context constructor exists from API 31. Older versions use the no-argument
        // constructor.
        mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(this)
        } else {
            MediaRecorder()
        }

        //Show Notification
        startForegroundNotification()

        // Each overlay call is skipped when AutomaticScrollService has no instance at this moment.
        AutomaticScrollService.getInstance()?.showBanner()

        AutomaticScrollService.getInstance()?.initRecordingOverlay()
        AutomaticScrollService.getInstance()?.setupMagicButton()
        AutomaticScrollService.getInstance()?.initRightPanel()
        AutomaticScrollService.getInstance()?.showCameraOverlay()
        AutomaticScrollService.getInstance()?.initLongShotControls()
        AutomaticScrollService.getInstance()?.initDrawView()

        // SENSOR_DELAY_NORMAL is enough for shake detection, because handleShake ignores any
        // second hit within 200 ms anyway.
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager

        sensorManager?.registerListener(
            this, sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )

        // Seeding from the boot clock means any shake within 200 ms of start-up is ignored.
        lastShakeTime = SystemClock.elapsedRealtimeNanos()
        //Volume Button
        volumeButtonHelper = VolumeButtonHelper(this, AudioManager.STREAM_MUSIC, true)
        // Only volume-up events act, and only when AutomaticScrollService reports isPaused() as
        // true and "stop_by_volume_button" is enabled. The down and direction callbacks do
        // nothing.
        volumeButtonHelper.setVolumeButtonListener(object : VolumeButtonHelper.VolumeButtonListener {
            override fun onVolumeUpButtonPressed() {
                if (AutomaticScrollService.getInstance()?.isPaused() == true) {
                    if (appPref.sharedPreferences.getBoolean(
                            "stop_by_volume_button", false
                        )
                    ) {
                        AutomaticScrollService.getInstance()?.stopAllRecording()
                        stopSelf()
                    }
                }
            }

            override fun onVolumeDownButtonPressed() {
            }

            // A held button stops the recording under the same two conditions as a single press.
            // deltaTime is not read.
            override fun onVolumeUpButtonHold(deltaTime: Float) {
                if (AutomaticScrollService.getInstance()?.isPaused() == true) {
                    if (appPref.sharedPreferences.getBoolean(
                            "stop_by_volume_button", false
                        )
                    ) {
                        AutomaticScrollService.getInstance()?.stopAllRecording()
                        stopSelf()
                    }
                }
            }

            override fun onVolumeDownButtonHold() {
            }

            override fun onDirectionChanged(direction: VolumeButtonHelper.Direction) {
            }
        })
    }

    /**
     * Builds a bare notification with id 123 and promotes the service to the foreground.
     * updateNotification later replaces it under the same id.
     */
    private fun startForegroundNotification() {
        manager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Below that, the channel id passed to the builder is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // notification channel creation
            notificationChannel = NotificationChannel(
                packageName,
                getString(R.string.app_name) + "Test",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.description = getString(R.string.scheduled_notification)
            notificationChannel.enableLights(true)
            notificationChannel.setSound(null, null)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.enableVibration(false)
            notificationChannel.vibrationPattern = longArrayOf(0L)
            notificationChannel.setShowBadge(false)
            manager.createNotificationChannel(notificationChannel)
        }
        val notificationIntent = Intent(this, SplashActivity::class.java)

        // From API 31, every PendingIntent must state its mutability, so FLAG_MUTABLE is passed.
        // Older versions accept 0.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(this, 0, notificationIntent, 0)
        }
        builder = NotificationCompat.Builder(this, packageName)
        builder.apply {
            setSmallIcon(R.drawable.ic_notification)
            setVibrate(longArrayOf(0L))
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setColor(ContextCompat.getColor(this@ScreenRecordingService, R.color.colorAccent))
            setVisibility(NotificationCompat.VISIBILITY_SECRET)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setWhen(0L)
            setAutoCancel(true)
            setSilent(true)
            setContentIntent(pendingIntent)
        }

        // Posting before startForeground with the same id 123 means both calls show one
        // notification, not two.
        manager.notify(123, builder.build())
        // From API 34, the foreground type must be given explicitly. If the platform refuses the
        // media-projection type, the exception is swallowed and the service stops itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                startForeground(
                    123,
                    builder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                )
            } catch (_: Exception) {
                stopSelf()
            }
        } else {
            startForeground(123, builder.build())
        }
    }


    /**
     * Only the first request within a pending window is queued. Calls made before
     * launchPermissionCheck runs are dropped, even when they ask for a different mode.
     */
    private fun scheduleCapturePermission(
        isForVideoRecording: Boolean, autoScroll: Boolean, manualScroll: Boolean
    ) {
        if (!permissionRequestPending) {
            permissionRequestPending = true
            // The launch runs on the main looper after 1100 ms. The pending flag is cleared inside
            // launchPermissionCheck, not here.
            Handler(Looper.getMainLooper()).postDelayed({
                launchPermissionCheck(
                    this@ScreenRecordingService, isForVideoRecording, autoScroll, manualScroll
                )
            }, 1100)
        }
    }

    /**
     * Handles the permission result for a video session. On success the projection starts the
     * countdown; on failure or denial the service stops itself.
     */
    private fun handleMediaProjectionResult(intent: Intent) {
        // Repeat results are ignored for the rest of the service's lifetime, because only
        // onDestroy resets this flag.
        if (projectionActive) return

        if (intent.hasExtra("result_code")) {
            val resultCode = intent.getIntExtra("result_code", 0)
            if (resultCode == Activity.RESULT_OK) {
                resultData = intent.getParcelableExtra("intent_date")
            }

            // Both conditions are checked because resultData may still be null after an OK result
            // without the "intent_date" extra.
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                mediaProjection = createProjection(applicationContext, resultCode, resultData!!)
                projectionActive = true
                AutomaticScrollService.getInstance()?.startCountdown()
            } else {
                // stopSelf only requests the stop; stopAllRecording still runs in this call,
                // before onDestroy.
                stopSelf()
                AutomaticScrollService.getInstance()?.stopAllRecording()
            }
        }
    }

    /**
     * Rebuilds the whole notification on each call, including a fresh RemoteViews that replaces
     * notificationView. isPause picks the resume or pause label for the play/pause button.
     */
    fun updateNotification(isPause: Boolean) {
        manager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel id is the same one used in startForegroundNotification. Re-creating an
        // existing channel updates its name and description but does not raise its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // notification channel creation
            notificationChannel = NotificationChannel(
                packageName, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.description = getString(R.string.scheduled_notification)
            notificationChannel.enableLights(true)
            notificationChannel.setSound(null, null)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.enableVibration(false)
            notificationChannel.vibrationPattern = longArrayOf(0L)
            notificationChannel.setShowBadge(false)
            manager.createNotificationChannel(notificationChannel)
        }
        val notificationIntent = Intent(this, SplashActivity::class.java)

        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(this, 0, notificationIntent, 0)
        }
        builder = NotificationCompat.Builder(this, packageName)

        setNotificationView(RemoteViews(packageName, R.layout.layout_remote_view))

        builder.apply {
            setSmallIcon(R.drawable.ic_notification)
            setVibrate(longArrayOf(0L))
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setColor(ContextCompat.getColor(this@ScreenRecordingService, R.color.colorAccent))
            setVisibility(NotificationCompat.VISIBILITY_SECRET)
            setWhen(0L)
            // Unlike the initial notification, this one is ongoing, so the user cannot swipe it
            // away.
            setOngoing(true)
        }
        if (isPause) {
            getNotificationView().setImageViewResource(R.id.ivPlayPause, R.drawable.ic_play)
            getNotificationView().setTextViewText(R.id.tvPlayPause, getString(R.string.resume))
        } else {
            getNotificationView().setImageViewResource(R.id.ivPlayPause, R.drawable.ic_pause)
            getNotificationView().setTextViewText(R.id.tvPlayPause, getString(R.string.pause))
        }

        // From API 31 the screenshot button is always hidden. Below that, it follows the
        // "screen_shot_notification" preference, which defaults to off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getNotificationView().setViewVisibility(R.id.llSS, View.GONE)
        } else {
            if (AppPref.getInstance().sharedPreferences.getBoolean(
                    "screen_shot_notification", false
                )
            ) {
                getNotificationView().setViewVisibility(R.id.llSS, View.VISIBLE)
            } else {
                getNotificationView().setViewVisibility(R.id.llSS, View.GONE)
            }
        }

        // The camera button is shown only when every permission in
        // ScreenRecordingSettingsActivity.cameraPermissions is granted.
        if (PermissionUtils.hasAllPermissions(
                this, ScreenRecordingSettingsActivity.cameraPermissions
            )
        ) {
            getNotificationView().setViewVisibility(R.id.llCamera, View.VISIBLE)
        } else {
            getNotificationView().setViewVisibility(R.id.llCamera, View.GONE)
        }

        // Each of the five buttons gets its own request code, 11 to 15. PendingIntent matching
        // ignores extras, so with one shared code these intents would collapse into a single
        // PendingIntent.
        val pauseButtonClicked = Intent(this, NotificationButtonClickReceiver::class.java)
        // NotificationButtonClickReceiver compares each extra against exactly the value set here.
        // A missing extra reads as 0, so each key and value pair must match on both sides.
        pauseButtonClicked.putExtra("pause", 748)
        // Before API 31, FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent
        // with the same request code.
        val pausePendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                this,
                11,
                pauseButtonClicked,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                this, 11, pauseButtonClicked, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        getNotificationView().setOnClickPendingIntent(R.id.llPause, pausePendingIntent)

        val stopButtonClicked = Intent(this, NotificationButtonClickReceiver::class.java)
        stopButtonClicked.putExtra("stop", 749)
        val stopPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                this,
                12,
                stopButtonClicked,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                this, 12, stopButtonClicked, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        getNotificationView().setOnClickPendingIntent(R.id.llStop, stopPendingIntent)

        val drawButtonClicked = Intent(this, NotificationButtonClickReceiver::class.java)
        drawButtonClicked.putExtra("draw", 750)
        drawButtonClicked.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val drawPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                this,
                13,
                drawButtonClicked,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                this, 13, drawButtonClicked, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        getNotificationView().setOnClickPendingIntent(R.id.llDraw, drawPendingIntent)

        val cameraButtonClicked = Intent(this, NotificationButtonClickReceiver::class.java)
        cameraButtonClicked.putExtra("camera", 751)
        val cameraPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                this,
                14,
                cameraButtonClicked,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                this, 14, cameraButtonClicked, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        getNotificationView().setOnClickPendingIntent(R.id.llCamera, cameraPendingIntent)

        val screenShotButtonClicked = Intent(this, NotificationButtonClickReceiver::class.java)
        screenShotButtonClicked.putExtra("screenshot", 752)
        val screenshotPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                this,
                15,
                screenShotButtonClicked,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                this, 15, screenShotButtonClicked, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        getNotificationView().setOnClickPendingIntent(R.id.llSS, screenshotPendingIntent)
        builder.setContentIntent(pendingIntent)
        builder.setCustomContentView(getNotificationView())

        // The notification goes out under the same id 123 and with the same foreground handling as
        // startForegroundNotification.
        manager.notify(123, builder.build())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                startForeground(
                    123,
                    builder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                )
            } catch (_: Exception) {
                stopSelf()
            }
        } else {
            startForeground(123, builder.build())
        }
    }

    /**
     * A nested, non-inner class, so it reaches the service only through the static getService.
     * Each button action does nothing when no service is alive.
     */
    class NotificationButtonClickReceiver: BroadcastReceiver() {

        /**
         * The five extras are checked independently, so an intent carrying several of them would
         * run each matching action in turn.
         */
        override fun onReceive(context: Context, intent: Intent) {
            // The branch depends on isPaused(). If it is true, the receiver calls pauseRecording,
            // updateNotification(true) and updateTimerState(false); otherwise it calls the resume
            // counterparts.
            if (intent.getIntExtra("pause", 0) == 748) {
                if (AutomaticScrollService.getInstance()?.isPaused() == true) {
                    getService()?.pauseRecording()
                    getService()?.updateNotification(true)
                    AutomaticScrollService.getInstance()?.updateTimerState(false)
                } else {
                    getService()?.resumeRecording()
                    getService()?.updateNotification(false)
                    AutomaticScrollService.getInstance()?.updateTimerState(true)
                }
            }

            // stopAllRecording runs before stopSelf, so onDestroy releases the recorder after
            // AutomaticScrollService has acted.
            if (intent.getIntExtra("stop", 0) == 749) {
                AutomaticScrollService.getInstance()?.stopAllRecording()
                getService()?.stopSelf()
            }

            if (intent.getIntExtra("draw", 0) == 750) {
                AutomaticScrollService.getInstance()?.toggleDrawView()
            }

            // Toggles the right panel and persists the new state under "camera_image_show", so the
            // camera listener's switch can redraw from the stored value.
            if (intent.getIntExtra("camera", 0) == 751) {
                if (AutomaticScrollService.getInstance()?.getRightPanel()?.visibility == View.VISIBLE) {
                    AutomaticScrollService.getInstance()?.getRightPanel()?.visibility = View.GONE
                    getService()?.appPref?.setValue("camera_image_show", false)
                    AutomaticScrollService.getInstance()?.getCameraButtonListener()?.refreshImageShowSwitch()
                } else {
                    AutomaticScrollService.getInstance()?.getRightPanel()?.visibility = View.VISIBLE
                    getService()?.appPref?.setValue("camera_image_show", true)
                    AutomaticScrollService.getInstance()?.getCameraButtonListener()?.refreshImageShowSwitch()
                }
            }

            // This goes through the normal screenshot path, so without a projection it only
            // schedules the permission activity.
            if (intent.getIntExtra("screenshot", 0) == 752) {
                getService()?.startScreenshotCapture()
            }

            // Runs after every broadcast, whichever button was pressed.
            AppUtils.closeSystemDialogs(context)
        }
    }

    /**
     * setPaused(false) runs even when there is no display. With no display the method returns
     * before stopping the projection.
     */
    private fun releaseVirtualDisplay() {
        AutomaticScrollService.getInstance()?.setPaused(false)
        // The virtual display belongs to AutomaticScrollService and is read from there, not stored
        // in this service.
        if (AutomaticScrollService.getInstance()?.getVirtualDisplay() == null) return
        AutomaticScrollService.getInstance()?.getVirtualDisplay()?.release()
        stopMediaProjection()
    }

    /**
     * Unregistering stopCallback before stop() keeps a deliberate stop from also running that
     * callback's recorder and display cleanup. Calling this again does nothing once the field is
     * null.
     */
    fun stopMediaProjection() {
        mediaProjection?.let {
            it.unregisterCallback(stopCallback)
            mediaProjection?.stop()
            mediaProjection = null
        }
    }

    /**
     * Returns null when there is no projection. MediaRecorder.getSurface is valid only after
     * prepare, so the recorder must already be prepared when this is called.
     */
    fun createVirtualDisplay(): VirtualDisplay? {
        // The stored value is split on "x". Index 1 is passed as the width and index 0 as the
        // height, so "1920x1080" gives a 1080-wide, 1920-high display.
        val resolution = appPref.sharedPreferences.getString("resolution", "0")!!.split("x")

        // Both callbacks are delivered on the main looper. They are registered again on every call
        // to this method.
        mediaProjection?.registerCallback(
            projectionCallback, Handler(
                Looper.getMainLooper()
            )
        )
        mediaProjection?.registerCallback(stopCallback, Handler(Looper.getMainLooper()))
        val virtualDisplay = mediaProjection?.createVirtualDisplay(
            "ScreenRecording",
            resolution[1].toInt(),
            resolution[0].toInt(),
            screenDensity,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            mediaRecorder?.surface,
            null /*Callbacks*/,
            null
            /*Handler*/
        )
        return virtualDisplay
    }

    /**
     * Registered in createVirtualDisplay and never unregistered. Its onStop does nothing.
     */
    private val projectionCallback = EmptyProjectionCallback()


    override fun onDrawStart() {

    }

    override fun onDrawEnd() {
    }

    /**
     * Runs when the projection stops without going through stopMediaProjection. It stops and
     * resets the recorder, but leaves the final release to onDestroy.
     */
    private val stopCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            try {
                // If stop() throws, the empty catch skips the display release and the null
                // assignment below.
                if (mediaRecorder != null) {
                    mediaRecorder?.stop()
                    mediaRecorder?.reset()
                }
                // releaseVirtualDisplay already clears the projection through stopMediaProjection
                // when a display exists. The assignment after it covers the case where no display
                // exists.
                releaseVirtualDisplay()
                mediaProjection = null
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Hands the finished file to any video viewer. If no app can handle it, the exception is
     * printed and nothing opens.
     */
    private fun openVideo(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(uri, "video/*")
            // Needed because the activity is started from a Service context, which has no task of
            // its own.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Holds the static handle and the delayed launcher for the permission activity.
     */
    companion object {
        /**
         * The handle lives only between onCreate and onDestroy, which bounds how long the service
         * stays reachable from static code.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: ScreenRecordingService? = null

        /**
         * Returns null before onCreate and after onDestroy, so every caller has to handle null.
         */
        fun getService(): ScreenRecordingService? {
            return instance
        }

        /**
         * Runs on the main looper after the delay set in scheduleCapturePermission. The three mode
         * flags tell CheckPermissionForScreenRecordingActivity which flow to resume once a
         * projection exists.
         */
        private fun launchPermissionCheck(
            service: ScreenRecordingService,
            isForVideoRecording: Boolean,
            autoScroll: Boolean,
            manualScroll: Boolean
        ) {
            // When the app is in the foreground, the permission activity clears the existing task
            // and any matching activity; otherwise it only opens in a new task.
            if (BillingBaseActivity.isAppInForeground()) {
                val intent = Intent(
                    service.baseContext, CheckPermissionForScreenRecordingActivity::class.java
                ).apply {
                    putExtra("needMediaProjection", true)
                    putExtra("isForVideoRecording", isForVideoRecording)
                    putExtra("isForAutoScrollScreenShot", autoScroll)
                    putExtra("isForManualScrollScreenShot", manualScroll)
                    flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                service.startActivity(intent)
            } else {
                val intent = Intent(
                    service.baseContext, CheckPermissionForScreenRecordingActivity::class.java
                ).apply {
                    putExtra("needMediaProjection", true)
                    putExtra("isForVideoRecording", isForVideoRecording)
                    putExtra("isForAutoScrollScreenShot", autoScroll)
                    putExtra("isForManualScrollScreenShot", manualScroll)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                service.startActivity(intent)
            }

            // Clearing the flag here, after the launch, lets the next scheduleCapturePermission
            // call queue a new request.
            service.permissionRequestPending = false
        }
    }


}
