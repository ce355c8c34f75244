package overlay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Overlay ("display over other apps") permission: the check, and the settings screen that grants
 * it.
 */
object OverlayHelper {

    fun isOverlayGranted(context: Context): Boolean {
        // Before API 23 the permission is granted at install time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }

    /**
     * Some vendors keep the pop-up/background-window switch in their own permission editor; that
     * screen is used when the device has it, otherwise the standard overlay settings of this app.
     */
    fun createOverlayIntent(context: Context, packageName: String): Intent {
        val vendorIntent = Intent("miui.intent.action.APP_PERM_EDITOR").apply {
            setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"
            )
            putExtra("extra_pkgname", packageName)
        }
        if (vendorIntent.resolveActivity(context.packageManager) != null) {
            return vendorIntent
        }
        return Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName")
        )
    }
}
