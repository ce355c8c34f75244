package app.listener

import com.lorronia.screenshotrecorder.datalayers.model.ScreenshotModel

/**
 * Tap and long-press on a screenshot item.
 */
interface ScreenshotClickListener {
    /**
     * Each callback gets the item's position together with its model.
     */
    fun onScreenshotClick(position: Int, screenshotModel: ScreenshotModel)
    fun onScreenshotLongPress(position: Int, screenshotModel: ScreenshotModel)
}
