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

    /**
     * True where the overlay is granted on a device whose vendor adds its own pop-up permission
     * (app op 10021): the caller then checks that op and, if it is refused, sends the user to
     * createOverlayIntent. Other devices know no such op, and the panel, an accessibility overlay,
     * is started without it.
     */
    fun isOverlayGranted(context: Context): Boolean {
        // Before API 23 the permission is granted at install time.
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
        return granted && Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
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
