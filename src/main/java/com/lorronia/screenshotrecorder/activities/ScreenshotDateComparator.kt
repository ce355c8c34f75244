/*
 * Sorts ScreenshotModel items newest first by comparing creation dates in reverse; any other
 * element type throws ClassCastException.
 */
package com.lorronia.screenshotrecorder.activities

import com.lorronia.screenshotrecorder.datalayers.model.ScreenshotModel
import java.util.Comparator

class ScreenshotDateComparator<T> : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return compareValues(
            (o2 as ScreenshotModel).screenshotCreatedDate,
            (o1 as ScreenshotModel).screenshotCreatedDate
        )
    }
}
