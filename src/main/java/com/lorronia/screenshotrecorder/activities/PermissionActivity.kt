/*
 * Asks the user for screen-capture consent and passes the outcome to AutomaticScrollService, then
 * closes itself. onCreate calls init, which styles the status bar and then launches the system
 * consent screen through projectionLauncher. The launcher's callback sends the result to
 * handleProjectionResult. A running service gets the projection data directly through its
 * instance; otherwise the data is packed into an intent that starts it. finish() is reached in
 * every branch.
 */
package com.lorronia.screenshotrecorder.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.projection.MediaProjectionConfig
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils
import com.lorronia.screenshotrecorder.services.AutomaticScrollService

class PermissionActivity : AppCompatActivity() {
    private var projectionManager: MediaProjectionManager? = null

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the result
     * API requires.
     */
    private val projectionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleProjectionResult(this, result)
        }

    private fun handleProjectionResult(context: PermissionActivity, result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // A granted result with null data forwards nothing, but the activity still finishes.
            if (result.data != null) {
                // Permission granted, start the service
                if (AppUtils.isServiceRunning(context, AutomaticScrollService::class.java)) {
                    // getInstance() may return null, in which case both calls are skipped
                    // silently.
                    AutomaticScrollService.getInstance()?.setPanelVisible(true)
                    AutomaticScrollService.getInstance()?.setProjectionResult(result.resultCode, result.data)
                } else {
                    val serviceIntent =
                        Intent(context, AutomaticScrollService::class.java).apply {
                            // Whatever reads this intent must use these exact strings, including
                            // the key "intent_date" as spelled.
                            action = "ACTION_START_SERVICE_VIEW"
                            putExtra("result_code", result.resultCode)
                            putExtra("intent_date", result.data)
                        }
                    context.startService(serviceIntent)
                }
            }
        } else {
            // On refusal or cancel no projection is passed on; a running service only has its
            // panel made visible again.
            if (AppUtils.isServiceRunning(context, AutomaticScrollService::class.java)) {
                AutomaticScrollService.getInstance()?.setPanelVisible(true)
            }
        }
        context.finish()
    }

    private fun init() {
        val decor = window.decorView
        decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        // Clears translucency so the transparent statusBarColor set next takes effect.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        window.statusBarColor = Color.TRANSPARENT
        requestScreenCapture()
    }

    private fun requestScreenCapture() {
        projectionManager =
            getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

        // The comparison is strictly greater, so only releases after UPSIDE_DOWN_CAKE pass a
        // default-display config; UPSIDE_DOWN_CAKE itself uses the plain intent.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val config: MediaProjectionConfig = MediaProjectionConfig.createConfigForDefaultDisplay()
            projectionLauncher.launch(projectionManager?.createScreenCaptureIntent(config))
        }else{
            projectionLauncher.launch(projectionManager?.createScreenCaptureIntent())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Sets or clears the given bits, then reassigns the attributes so the window applies them;
     * e.g. flags 0b1010, bits 0b0010, on false gives 0b1000.
     */
    fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
        val winParams = activity.window.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        activity.window.attributes = winParams
    }

}
