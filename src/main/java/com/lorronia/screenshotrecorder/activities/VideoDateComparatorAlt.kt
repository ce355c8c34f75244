package com.lorronia.screenshotrecorder.activities

import com.lorronia.screenshotrecorder.datalayers.model.VideoModel
import java.util.Comparator

/**
 * Orders newest first by swapping the arguments; non-VideoModel elements throw ClassCastException.
 */
class VideoDateComparatorAlt<T> : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return compareValues(
            (o2 as VideoModel).videoCreatedDate,
            (o1 as VideoModel).videoCreatedDate
        )
    }
}
