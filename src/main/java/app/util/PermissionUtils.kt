/*
 * Wraps runtime permission checks and requests, and shows one custom explanation dialog before a
 * request. Checks go through ContextCompat, and shouldShowRationale looks only at the first
 * ungranted permission that findDeniedPermission returns. The dialog lives in a single shared
 * field. showPermissionDialog replaces it, the Allow and Skip handlers dismiss it before running
 * the caller's listener, and dismissPermissionDialog closes and clears whichever dialog was stored
 * last.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.lorronia.screenshotrecorder.R

object PermissionUtils {

    private var permissionDialog: Dialog? = null

    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns false when every permission is granted, because findDeniedPermission then yields an
     * empty string. Otherwise the answer depends only on the first denied entry, not on the rest
     * of the array.
     */
    fun shouldShowRationale(activity: Activity, permissions: Array<String>): Boolean {
        val deniedPermission = findDeniedPermission(activity,permissions)
        return !TextUtils.isEmpty(deniedPermission) &&
                activity.shouldShowRequestPermissionRationale(deniedPermission)
    }

    /**
     * Stops at the first ungranted permission. An empty array returns true.
     */
    fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            val result =
                ContextCompat.checkSelfPermission(context, permission) !=
                        PackageManager.PERMISSION_GRANTED
            if (result) {
                return false
            }
        }
        return true
    }

    /**
     * Returns the first ungranted permission in array order. The empty string is the not-found
     * signal that shouldShowRationale checks.
     */
    private fun findDeniedPermission(context: Context, permissions: Array<String>): String {
        for (permission in permissions) {
            val result =
                ContextCompat.checkSelfPermission(context, permission)
            if (result != PackageManager.PERMISSION_GRANTED) {
                return permission
            }
        }
        return ""
    }

    /**
     * Any exception is printed and swallowed. The field is cleared only when dismissal does not
     * throw, and a second call after a successful one does nothing.
     */
    fun dismissPermissionDialog() {
        try {
            if (permissionDialog != null && permissionDialog!!.isShowing) {
                permissionDialog!!.dismiss()
            }
            permissionDialog = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity,
            permissions, requestCode
        )
    }

    /**
     * Each call builds a new dialog and overwrites the shared field, so only the latest dialog can
     * be closed through dismissPermissionDialog. The views are looked up as nullable, so an ID
     * missing from the layout just leaves that text or button unset.
     */
    fun showPermissionDialog(activity: Activity, requestMessage: String, purposeMessage: String,allowListener:View.OnClickListener,skipListener:View.OnClickListener) {
        permissionDialog = Dialog(activity)
        permissionDialog!!.setContentView(R.layout.dialog_external_permisions)
        DialogUtils.applyDialogWidth(permissionDialog!!)
        val cvMain:CardView? = permissionDialog!!.findViewById(R.id.cvMain)
        val tvDone: AppCompatTextView? = permissionDialog!!.findViewById(R.id.tvDone)
        val tvCancel: AppCompatTextView? = permissionDialog!!.findViewById(R.id.tvCancel)
        val tvTitle: AppCompatTextView? = permissionDialog!!.findViewById(R.id.tvTitle)
        val tvSubTitle: AppCompatTextView? = permissionDialog!!.findViewById(R.id.tvSubTitle)
        tvTitle?.text = requestMessage
        tvSubTitle?.text = purposeMessage
        // Back presses and outside taps do not close it, so it ends only through the two buttons
        // or dismissPermissionDialog.
        permissionDialog!!.setCancelable(false)
        tvDone?.setOnClickListener {
            onAllowClicked(allowListener, it)
        }
        tvCancel?.setOnClickListener {
            onSkipClicked(skipListener, it)
        }
        permissionDialog!!.show()
    }

    /**
     * The dialog is closed before the caller's listener runs, and the clicked view is passed
     * through unchanged; onSkipClicked follows the same order.
     */
    private fun onAllowClicked(allowListener: View.OnClickListener, it: View) {
        permissionDialog?.dismiss()
        allowListener.onClick(it)
    }

    private fun onSkipClicked(skipListener: View.OnClickListener, it: View) {
        permissionDialog?.dismiss()
        skipListener.onClick(it)
    }

}
