package utils

import app.util.AppConstants

/**
 * Drawing state read by DrawingView. It is kept in the same AppConstants values that
 * DrawingViewForOverlay reads: the draw type, the brush size in dp and the eraser colour.
 */
object DrawingConfig {
    fun getDrawType(): Int = AppConstants.drawType

    fun getBrushSize(): Int = AppConstants.brushSize

    fun getEraserColor(): Int = AppConstants.drawBackgroundColor
}
