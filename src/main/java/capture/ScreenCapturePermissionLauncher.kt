package capture

import android.app.Activity
import android.content.Context
import android.media.projection.MediaProjectionConfig
import android.media.projection.MediaProjectionManager
import android.os.Build

/**
 * Asks the user for screen-capture consent; the result comes back to the activity's
 * onActivityResult under the given request code.
 */
object ScreenCapturePermissionLauncher {

    fun requestScreenCapture(activity: Activity, requestCode: Int) {
        val manager =
            activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // Above API 34 the consent is asked for the default display only, as elsewhere in the app.
        val captureIntent = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            manager.createScreenCaptureIntent(MediaProjectionConfig.createConfigForDefaultDisplay())
        } else {
            manager.createScreenCaptureIntent()
        }
        activity.startActivityForResult(captureIntent, requestCode)
    }
}
