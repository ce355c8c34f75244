/*
 * Asks the user for screen capture consent and passes the outcome to ScreenRecordingService,
 * tagged with an action that says what the capture is for. init reads the purpose flags from the
 * launching intent, and only when needMediaProjection is true does it start the consent request
 * under code 403. onActivityResult then builds the service intent and finishes.
 */
package com.lorronia.screenshotrecorder.activities

import android.content.Intent
import android.media.projection.MediaProjectionConfig
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.services.ScreenRecordingService
import interfaces.CompletionListener

class CheckPermissionForScreenRecordingActivity : BillingBaseActivity() {
    private var isForVideoRecording = false
    private var isForAutoScrollScreenShot = false
    private var isForManualScrollScreenShot = false

    protected override val layoutId: Int?
        get() = R.layout.activity_check_permission_for_screen_recording

    protected override val completionCallback: CompletionListener?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        setAwaitingActivityResult(false)
        // Without a needMediaProjection extra nothing happens here and the activity stays open;
        // with the extra set to false it just finishes.
        if (intent.hasExtra("needMediaProjection")) {
            isForVideoRecording = if (intent.hasExtra("isForVideoRecording")) {
                intent.getBooleanExtra("isForVideoRecording", false)
            } else {
                false
            }
            isForAutoScrollScreenShot = if (intent.hasExtra("isForAutoScrollScreenShot")) {
                intent.getBooleanExtra("isForAutoScrollScreenShot", false)
            } else {
                false
            }
            isForManualScrollScreenShot = if (intent.hasExtra("isForManualScrollScreenShot")) {
                intent.getBooleanExtra("isForManualScrollScreenShot", false)
            } else {
                false
            }
            val needMediaProjection = intent.getBooleanExtra("needMediaProjection", false)
            if (needMediaProjection) {
                requestMediaProjectionPermission()
            } else {
                finish()
            }
        }
    }

    private fun requestMediaProjectionPermission() {
        val mediaProjectionManager: MediaProjectionManager =
            applicationContext.getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // Above Android 14 the consent intent is built with a config for the default display,
        // which limits the request to capturing the whole default display.
        val captureIntent = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mediaProjectionManager.createScreenCaptureIntent(
                MediaProjectionConfig.createConfigForDefaultDisplay()
            )
        } else {
            mediaProjectionManager.createScreenCaptureIntent()
        }
        startActivityForResult(captureIntent, 403)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        setAwaitingActivityResult(false)
        if (requestCode == 403) {
            // The result code is forwarded as it came, granted or cancelled, with the consent data
            // under intent_date.
            val startCaptureIntent =
                Intent(this, ScreenRecordingService::class.java).putExtra("result_code", resultCode)
                    .putExtra("intent_date", intent)

            // The flags are checked in order, so video wins over auto scroll, which wins over
            // manual scroll; with none set the action is a plain screenshot.
            if (isForVideoRecording) {
                startCaptureIntent.action = "ACTION_MEDIA_PROJECTION"
            } else if (isForAutoScrollScreenShot) {
                startCaptureIntent.action = "ACTION_MEDIA_PROJECTION_FOR_AUTO_SCROLL_SCREENSHOT"
            } else if (isForManualScrollScreenShot) {
                startCaptureIntent.action = "ACTION_MEDIA_PROJECTION_FOR_MANUAL_SCROLL_SCREENSHOT"
            } else {
                startCaptureIntent.action = "ACTION_MEDIA_PROJECTION_FOR_SCREENSHOT"
            }

            startService(startCaptureIntent)
            finish()
        }
    }
}
