/*
 * Takes a single screenshot through a MediaProjection owned by ScreenRecordingService and saves it
 * as an image file. If the activity starts for boot completion, or no consent result arrives in
 * the "intent_date" extra, it asks for consent under request code 1111. onActivityResult then
 * forwards the grant to the service. Otherwise it waits 500 ms and calls startProjection, which
 * fetches the service's projection, creates a virtual display backed by an ImageReader and
 * registers callbacks. The first frame that reaches ImageAvailableListener is written to disk;
 * then the display, reader and callbacks are released, the image opens in a viewer and the
 * activity finishes.
 */
package com.lorronia.screenshotrecorder.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import capture.ScreenCapturePermissionLauncher
import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.services.AutomaticScrollService
import com.lorronia.screenshotrecorder.services.ScreenRecordingService
import app.util.AppConstants
import app.util.AppUtils
import app.util.StorageUtils
import java.io.File
import java.io.FileOutputStream

open class AskCapturePermissionActivity : Activity() {
    /**
     * Never assigned in this class, so it stays null; the image listener and the stop callback are
     * then delivered on the looper of the thread that registers them.
     */
    private var handler: Handler? = null
    private var saveDir: File? = null
    private var appPref: AppPref? = null
    private var stopCallback: StopCallback? = null
    private var mediaProjection: MediaProjection? = null
    private var imageReader: ImageReader? = null
    private var virtualDisplay: VirtualDisplay? = null
    /**
     * Set from the display metrics in startProjection before setUpVirtualDisplay reads it, so the
     * virtual display uses the real screen's density.
     */
    private var screenDensity = 0
    /**
     * Copied from AppConstants when the display is set up; the listener uses the same width to
     * compute row padding and to crop, so it must match the ImageReader's size.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Holds the consent result, taken either from the launching intent's "intent_date" extra or
     * from onActivityResult.
     */
    private var projectIntent: Intent? = null

    private val displayName = "ScreenCap"
    private val virtualDisplayFlags =
        DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY or DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC

    /**
     * Does nothing on stop; it is registered before createVirtualDisplay because on Android 14 and
     * later the platform requires a registered callback before a projection can create a virtual
     * display.
     */
    private val mediaProjectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            super.onStop()
        }
    }

    companion object

    private fun setUpVirtualDisplay() {
        try {
            screenWidth = AppConstants.screenWidth
            screenHeight = AppConstants.screenHeight
            // maxImages is 1, so the reader holds one frame at a time; the listener takes it with
            // acquireLatestImage and closes it before another can be queued.
            imageReader = ImageReader.newInstance(
                screenWidth,
                screenHeight,
                PixelFormat.RGBA_8888, 1)
            mediaProjection?.registerCallback(mediaProjectionCallback, Handler(Looper.getMainLooper()))

            // Frames of the projected screen are rendered into the reader's surface at this size
            // and density; the display is released once a frame is saved or the projection stops.
            virtualDisplay = mediaProjection?.createVirtualDisplay(
                displayName,
                screenWidth,
                screenHeight,
                screenDensity,
                virtualDisplayFlags,
                imageReader?.surface,
                null,
                Handler()
            )

            imageReader?.setOnImageAvailableListener(ImageAvailableListener(), handler)
        } catch (e: Exception) {
            // A failure here is only printed; startProjection still registers the stop callback
            // afterwards.
            e.printStackTrace()
        }
    }

    private inner class ImageAvailableListener : ImageReader.OnImageAvailableListener {
        override fun onImageAvailable(reader: ImageReader) {
            try {
                // A null image means no frame was ready, and nothing happens until the listener
                // fires again.
                reader.acquireLatestImage()?.also { image ->
                    val planes = image.planes
                    val buffer = planes[0].buffer
                    val pixelStride = planes[0].pixelStride
                    val rowStride = planes[0].rowStride
                    // Buffer rows may be longer than the visible pixels: width 1080, pixelStride 4
                    // and rowStride 4352 give 4352 - 4320 = 32 padding bytes, which is 8 extra
                    // pixels per row.
                    val rowPadding = rowStride - pixelStride * screenWidth

                    // The bitmap is widened by the padding pixels (1088 in the example) so
                    // copyPixelsFromBuffer can take the whole buffer; the saved image is cropped
                    // back to the screen's width.
                    val paddedBitmap = Bitmap.createBitmap(
                        screenWidth + rowPadding / pixelStride,
                        screenHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    paddedBitmap.copyPixelsFromBuffer(buffer)
                    // The pixels are already copied into the bitmap, so the image is closed at
                    // once to hand its buffer back to the reader.
                    image.close()
                    val bitmap = Bitmap.createBitmap(paddedBitmap, 0, 0, screenWidth, screenHeight)

                    val imageFileName = StorageUtils.getNewImageFileName()
                    val filePathString = saveDir.toString() + File.separator + imageFileName

                    // Save the screen capture
                    FileOutputStream(filePathString).use { out ->
                        val screenShotImageQualityPref =
                            this@AskCapturePermissionActivity.appPref?.getValue(
                                "screen_shot_image_quality",
                                85
                            )
                        // Stored position 0 writes JPEG, 1 PNG and 2 WEBP; quality defaults to 85,
                        // and PNG, being lossless, ignores it.
                        val imageFormatPosition = appPref?.getValue("screen_shot_image_format", 0)

                        when (imageFormatPosition) {
                            0 -> bitmap.compress(
                                Bitmap.CompressFormat.JPEG,
                                screenShotImageQualityPref ?: 85, out
                            )

                            1 -> bitmap.compress(
                                Bitmap.CompressFormat.PNG,
                                screenShotImageQualityPref ?: 85, out
                            )

                            2 -> bitmap.compress(
                                Bitmap.CompressFormat.WEBP,
                                screenShotImageQualityPref ?: 85, out
                            )
                        }
                    }

                    // Reset the auto-scroll panels unless screen recording is running
                    if (ScreenRecordingService.getService()?.isProjectionActive() == true) {
                        // Do nothing
                    } else {
                        AutomaticScrollService.getInstance()?.resetPanels()
                    }
                    // One frame is the screenshot: later frames must not save and open more.
                    reader.setOnImageAvailableListener(null, null)
                    virtualDisplay?.release()
                    reader.close()
                    // Drops both projection callbacks, so a later stop of the shared projection no
                    // longer reaches this finishing activity.
                    unregisterStopCallback()

                    // Stop ScreenRecordingService if its instance is not running
                    if (AppUtils.isServiceRunning(
                            this@AskCapturePermissionActivity,
                            ScreenRecordingService::class.java
                        )
                    ) {
                        // The service is stopped only when it is running and its projection is not
                        // active, so a recording in progress keeps it alive.
                        val serviceInstance = ScreenRecordingService.getService()
                        if (serviceInstance != null && !serviceInstance.isProjectionActive()) {
                            val serviceIntent = Intent(
                                this@AskCapturePermissionActivity,
                                ScreenRecordingService::class.java
                            )
                            stopService(serviceIntent)
                        }
                    }

                    StorageUtils.scanMediaFile(
                        this@AskCapturePermissionActivity,
                        filePathString
                    )
                    openImage(filePathString)

                    // Finish the activity
                    finish()
                }
            } catch (e: Exception) {
                // On any failure the callbacks are still removed and the activity finishes, so no
                // capture keeps listening.
                unregisterStopCallback()
                finish()
                e.printStackTrace()
            }
        }
    }

    /**
     * Registered in startProjection; if the projection stops before a frame is saved, it releases
     * the display and detaches the listener so no more frames are handled.
     */
    inner class StopCallback : MediaProjection.Callback() {
        override fun onStop() {
            virtualDisplay?.release()
            imageReader?.setOnImageAvailableListener(null, null)
        }
    }


    /**
     * The startService call inside resolves by argument type to Context.startService(Intent), not
     * to this method; it sends the result code and consent data under result_code and intent_date
     * with the screenshot action, then finishes.
     */
    private fun startService(resultCode: Int, data: Intent?) {
        val startCaptureIntent =
            Intent(this, ScreenRecordingService::class.java).putExtra(
                "result_code",
                resultCode
            )
                .putExtra("intent_date", data)
        startCaptureIntent.action = "ACTION_MEDIA_PROJECTION_FOR_SCREENSHOT"
        startService(startCaptureIntent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BillingBaseActivity.setAwaitingActivityResult(false)

        // Code 1111 is the request handed to ScreenCapturePermissionLauncher in onCreate; a
        // granted result only passes the consent on to the service.
        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    finish()
                    return
                }
                projectIntent = data
                startService(resultCode, data)
                finish()
            }
        } else if (requestCode == 2222) {
            // Code 2222 forwards the consent and also, once the timer fires, captures a frame in
            // this activity.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    finish()
                    return
                }
                projectIntent = data
                startService(resultCode, data)

                // startProjection reads the projection from ScreenRecordingService.getService(), which
                // exists only after the service has handled the start, so capture waits 500 ms.
                object : CountDownTimer(500, 500) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        startProjection(data)
                    }
                }.start()

                finish()
            }
        }
        // Every path, including cancelled results and unknown codes, ends in finish(); the timer
        // started for 2222 still fires afterwards.
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BillingBaseActivity.setAwaitingActivityResult(false)
        hideSystemUi()
        // FLAG_NOT_FOCUSABLE together with FLAG_NOT_TOUCH_MODAL lets touches outside this window
        // reach the windows behind it.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )

        appPref = AppPref.getInstance()


        // A boot-completed action, compared ignoring case, always asks for consent instead of
        // reading an extra.
        if (intent.action != null && intent.action.equals(
                Intent.ACTION_BOOT_COMPLETED,
                ignoreCase = true
            )
        ) {
            ScreenCapturePermissionLauncher.requestScreenCapture(this, 1111);
        } else {
            if (intent.hasExtra("intent_date")) {
                projectIntent = intent.getParcelableExtra("intent_date")
            }
            (projectIntent?.run {
                object : CountDownTimer(500, 500) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        startProjection(projectIntent)
                    }
                }.start()
                Unit
            }) ?: ScreenCapturePermissionLauncher.requestScreenCapture(this, 1111);
        }
    }

    private fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
        val win = activity.window
        val winParams = win.attributes
        // OR sets the given bits and AND with their inverse clears them; assigning attributes back
        // makes the window apply the change.
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    private fun hideSystemUi() {
        // The layout flags let content draw behind the status bar, and clearing translucent status
        // lets the transparent statusBarColor take effect.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        window.statusBarColor = Color.TRANSPARENT
    }

    fun startProjection(data: Intent?) {
        // data is only checked for null; the projection itself comes from ScreenRecordingService,
        // and without a running instance nothing is set up.
        if (data == null)
            return
        mediaProjection =
            if (ScreenRecordingService.getService() != null)
                ScreenRecordingService.getService()?.getMediaProjection()
            else
                null
        if (mediaProjection != null) {

            val saveDirectoryPath = StorageUtils.getSaveDirectory(
                true,
                false,
                false,
                this
            )

            saveDir = File(saveDirectoryPath)

            // Density must be set before setUpVirtualDisplay, which passes it to
            // createVirtualDisplay.
            screenDensity = resources.displayMetrics.densityDpi
            setUpVirtualDisplay()
            stopCallback = StopCallback()
            mediaProjection?.registerCallback(stopCallback!!, handler)
        }
    }

    /**
     * Unregisters both callbacks once the projection has been set; the stop callback only when it
     * has been set too.
     */
    private fun unregisterStopCallback() {
        if (mediaProjection != null) {
            if (stopCallback != null) {
                mediaProjection?.unregisterCallback(stopCallback)
            }
            mediaProjection?.unregisterCallback(mediaProjectionCallback)
        }
    }

    private fun openImage(screenshotFile: String) {
        // The viewer gets a URI from StorageUtils plus a read grant, and NEW_TASK starts it in its
        // own task from this activity's context.
        val screenshotFileUri = StorageUtils.getUriForFile(screenshotFile, this)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setDataAndType(screenshotFileUri, "image/*")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
