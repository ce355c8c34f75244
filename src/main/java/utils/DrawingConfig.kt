package utils

import app.util.AppConstants

/**
 * Drawing state read by DrawingView. It is kept in the same AppConstants values that
 * DrawingViewForOverlay reads: the draw type, the brush size in dp and the eraser colour.
 */
object DrawingConfig {
    fun getDrawType(): Int = AppConstants.SessionType

    fun getBrushSize(): Int = AppConstants.maxAttempts

    fun getEraserColor(): Int = AppConstants.requestCode
}
