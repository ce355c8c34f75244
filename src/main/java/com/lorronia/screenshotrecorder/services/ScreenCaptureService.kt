/*
 * Captures the screen frame by frame for a long screenshot: onStartCommand takes the
 * MediaProjection held by ScreenRecordingService and points a VirtualDisplay at a one-image
 * ImageReader, and each new frame is copied into the bitmap field. Broadcasts with the actions
 * START, STOP, STITCH and CLOSE drive the session through ScreenActionReceiver: START empties the
 * frame list, STITCH crops the latest frame into it, STOP hands the list to StitchPhotoActivity,
 * and CLOSE tears everything down without stitching. The receiver, the projection callbacks and
 * the AutomaticScrollService panels are set up at start and undone by releaseProjection, shutdown
 * and stopCapture. Other code reaches the running service through getService.
 */
package com.lorronia.screenshotrecorder.services

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.WindowManager

import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.activities.BillingBaseActivity
import com.lorronia.screenshotrecorder.activities.StitchPhotoActivity

import app.util.AppConstants

import java.util.EventListener

@Suppress("UNCHECKED_CAST")
class ScreenCaptureService : Service(), EventListener {

    private val tag: String = ScreenCaptureService::class.java.simpleName

    /**
     * Borrowed from ScreenRecordingService, which is asked to stop it in releaseProjection.
     */
    private var projection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null

    private var imageReader: ImageReader? = null

    /**
     * Latest full frame, overwritten by every new image; only cropAndAddBitmap reads it, so frames
     * that arrive between two STITCH broadcasts are dropped.
     */
    private var bitmap: Bitmap? = null

    /**
     * Cropped frames in capture order; their positions become the keys of
     * StitchPhotoActivity.bitmapCache.
     */
    private var bitmaps: ArrayList<Bitmap> = ArrayList()
    private var densityDpi = 0
    private var screenWidth = 0
    private var screenHeight = 0
    private var windowManager: WindowManager? = null
    private var handler: Handler? = null
    private var isAutoScroll = false
    /**
     * When true, captureIfRoom adds frames, and both exit paths remove the long-shot controls.
     */
    private var isManualScroll = false
    private var stopCallback: ProjectionStopCallback? = null
    private var projectionIntent: Intent? = null
    /**
     * Keeps a repeated onStartCommand from registering a second receiver; reset wherever the
     * receiver is unregistered.
     */
    private var isReceiverRegistered = false
    private var receiver: ScreenActionReceiver? = null
    private val projectionCallback = ProjectionCallback()
    private var appPref: AppPref? = null

    override fun onCreate() {
        super.onCreate()
        // Published so getService can reach this service; cleared again in onDestroy.
        instance = this
        appPref = AppPref.getInstance()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseProjection()
        instance = null
        // shutdown or stopCapture may already have unregistered the receiver, in which case
        // unregisterReceiver throws and the catch absorbs it.
        try {
            receiver?.let {
                unregisterReceiver(it)
                isReceiverRegistered = false
            }
        } catch (e: Exception) {
        }
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        windowManager = (getSystemService(Context.WINDOW_SERVICE) as WindowManager)

        // The scroll flags are read from the nested projection intent, not the outer one, and keep
        // their previous values when the extra is absent.
        if (intent.hasExtra("intent_date")) {
            projectionIntent = intent.getParcelableExtra("intent_date")
            isAutoScroll = projectionIntent?.getBooleanExtra("ISAUTOSCROLL", false) ?: false
            isManualScroll = projectionIntent?.getBooleanExtra("ISMANUALSCROLL", false) ?: false
        }

        AutomaticScrollService.getInstance()?.replacePanelWithLongShotControls()

        try {
            val filter = IntentFilter().apply {
                addAction("START")
                addAction("STOP")
                addAction("STITCH")
                addAction("CLOSE")
            }

            if (!isReceiverRegistered) {
                receiver = ScreenActionReceiver()
                // From Android 13 the receiver is registered as not exported, so broadcasts from
                // other apps do not reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
                } else {
                    registerReceiver(receiver, filter)
                }
                isReceiverRegistered = true
            }
        } catch (e: Exception) {
        }

        // Without a projection nothing is captured; the receiver is still registered and the
        // service waits for broadcasts.
        projection = ScreenRecordingService.getService()?.getMediaProjection()
        if (projection != null) {
            densityDpi = resources.displayMetrics.densityDpi
            setupVirtualDisplay()
            stopCallback = ProjectionStopCallback()
            projection?.registerCallback(stopCallback!!, handler)
        }
        // The system does not recreate this service if it is killed.
        return START_NOT_STICKY
    }

    private fun setupVirtualDisplay() {
        try {
            // The size comes from AppConstants, not the display metrics; the reader, the display
            // and every crop assume these values.
            screenWidth = AppConstants.screenWidth
            screenHeight = AppConstants.screenHeight

            // Only one image slot, so the listener's acquireLatestImage always works on the newest
            // frame.
            imageReader = ImageReader.newInstance(
                screenWidth,
                screenHeight,
                PixelFormat.RGBA_8888,
                1
            )
            projection?.registerCallback(projectionCallback, Handler(Looper.getMainLooper()))

            virtualDisplay = projection?.createVirtualDisplay(
                "ScreenCap_Name",
                screenWidth, screenHeight, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC or DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                imageReader?.surface, null, Handler()
            )
            imageReader?.setOnImageAvailableListener(ImageAvailableListener(), handler)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares heap allocated so far with the runtime's limit; for example 200 MB of 256 MB is
     * 0.78 and passes, while 210 MB gives 0.82 and ends capture through stopCapture, which still
     * stitches what was collected.
     */
    private fun hasEnoughMemory(): Boolean {
        val totalMemory = Runtime.getRuntime().totalMemory()
        val maxMemory = Runtime.getRuntime().maxMemory()
        val memoryUsage = totalMemory * 1.0 / maxMemory

        if (memoryUsage <= 0.8) {
            return true
        } else {
            stopCapture()
            return false
        }
    }

    private inner class ImageAvailableListener : ImageReader.OnImageAvailableListener {
        override fun onImageAvailable(imageReader: ImageReader) {
            try {
                // acquireLatestImage returns null when no new frame is ready; the image is closed
                // only after its pixels are copied, which frees the single slot for the next
                // frame.
                imageReader.acquireLatestImage()?.let { image ->
                    val planes = image.planes
                    val buffer = planes[0].buffer
                    val pixelStride = planes[0].pixelStride
                    val rowStride = planes[0].rowStride
                    // Extra bytes at the end of each row, e.g. rowStride 4352 minus 4 × 1080 gives
                    // 32.
                    val rowPadding = rowStride - pixelStride * screenWidth
                    // The bitmap is widened by the padding in pixels (32 / 4 = 8, so 1088 wide) so
                    // copyPixelsFromBuffer can take the padded rows as they are; cropAndAddBitmap
                    // keeps only the screen's width.
                    bitmap = Bitmap.createBitmap(
                        screenWidth + rowPadding / pixelStride,
                        screenHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    bitmap?.copyPixelsFromBuffer(buffer)
                    image.close()
                }
            } catch (e: Exception) {
                // Any failure while reading a frame ends the projection.
                releaseProjection()
                e.printStackTrace()
            }
        }
    }

    /**
     * Fields are left set after release, so this can run again from onDestroy after stopCapture or
     * shutdown has already called it.
     */
    private fun releaseProjection() {
        try {
            // Unregister callback
            if (projection != null) {
                stopCallback?.let { projection?.unregisterCallback(it) }
                projection?.unregisterCallback(projectionCallback)
            }
        } catch (ex: Exception) {
            projection = null
            ex.printStackTrace()
        }

        virtualDisplay?.release()
        imageReader?.close()
        try {
            // Safely stop the media projection service
            ScreenRecordingService.getService()?.stopMediaProjection()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * When the projection stops, releases the display and removes the frame listener; the reader
     * itself stays open.
     */
    inner class ProjectionStopCallback : MediaProjection.Callback() {
        override fun onStop() {
            if (virtualDisplay != null) virtualDisplay?.release()
            if (imageReader != null) imageReader?.setOnImageAvailableListener(null, null)
        }
    }

    class ProjectionCallback : MediaProjection.Callback() {
        override fun onStop() {
            super.onStop()
        }
    }

    inner class ScreenActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "STITCH" -> cropAndAddBitmap()
                "STOP" -> stopCapture()
                "CLOSE" -> shutdown()
                "START" -> resetBitmaps()
            }
        }
    }

    /**
     * Exit without stitching: collected frames are never handed on, and ScreenRecordingService is
     * stopped along with this service.
     */
    fun shutdown() {
        releaseProjection()
        receiver?.let {
            unregisterReceiver(it)
            isReceiverRegistered = false
        }

        if (isManualScroll) {
            AutomaticScrollService.getInstance()?.removeLongShotControls()
        }

        AutomaticScrollService.getInstance()?.showMainPanel()
        stopSelf()
        ScreenRecordingService.getService()?.stopSelf()
    }

    /**
     * Works only in manual scroll mode; if memory is short, capture ends instead and no frame is
     * added.
     */
    fun captureIfRoom() {
        if (isManualScroll) {
            if (hasEnoughMemory()) {
                cropAndAddBitmap()
            }
        }
    }

    fun resetBitmaps() {
        bitmaps = ArrayList()
    }

    /**
     * Keeps the left screenWidth columns, which also drops the padding columns, starting
     * AppConstants.screenDensity rows down and ending imageLimit rows above the bottom; e.g.
     * height 2400, top 100, imageLimit 200 gives a crop from y 100 of height 2100. Does nothing
     * before the first frame arrives.
     */
    fun cropAndAddBitmap() {

        if (bitmap != null) {
            // Crop bitmap here
            val top: Int = AppConstants.screenDensity
            val offsetY = screenHeight - top
            val offsetH = offsetY - AppConstants.imageLimit

            val cropBitmap = Bitmap.createBitmap(bitmap!!, 0, top, screenWidth, offsetH)
            bitmaps.add(cropBitmap)
        }
    }

    /**
     * Stitching exit: unlike shutdown, the collected frames go on to StitchPhotoActivity.
     */
    fun stopCapture() {
        releaseProjection()
        launchStitchActivity()

        receiver?.let {
            unregisterReceiver(it)
            isReceiverRegistered = false
        }

        stopSelf()
    }


    private fun launchStitchActivity() {

        // Frames reach the stitch screen through this static map keyed 0 to n−1, not through the
        // intent.
        StitchPhotoActivity.bitmapCache = HashMap()
        for (i in bitmaps.indices) {
            StitchPhotoActivity.bitmapCache[i] = bitmaps[i]
        }


        if (isManualScroll) {
            AutomaticScrollService.getInstance()?.removeLongShotControls()
        }
        AutomaticScrollService.getInstance()?.showMainPanel()
        BillingBaseActivity.setActiveState(false)
        val intent = Intent(this, StitchPhotoActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // NEW_TASK is needed to start an activity from a service; CLEAR_TASK clears that task
            // first, so the stitch screen starts on its own.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("IsFrom", "Auto")
        }

        startActivity(intent)

        stopSelf()
        ScreenRecordingService.getService()?.stopSelf()
    }


    /**
     * Static access to the running instance; null before onCreate and after onDestroy.
     */
    companion object ServiceAccessor {
        private var instance: ScreenCaptureService? = null
        fun getService(): ScreenCaptureService? {
            return instance
        }

    }
}
