package callbacks

/**
 * Answers of the allow dialog: Allow asks for the access, Skip cancels it.
 */
interface OverlayPermissionCallback {
    fun requestOverlayPermission()
    fun onOverlayPermissionSkipped()
}
