package x3

import com.lorronia.screenshotrecorder.customvideoviews.CustomRangeSeekBar

/**
 * Told when a thumb of the range bar moves, when a drag starts and stops, and when the range is
 * reset.
 */
interface RangeSeekListener {
    fun onThumbChanged(bar: CustomRangeSeekBar, whichThumb: Int, value: Float)
    fun onThumbStartTracking(bar: CustomRangeSeekBar, whichThumb: Int, value: Float)
    fun onThumbStopTracking(bar: CustomRangeSeekBar, whichThumb: Int, value: Float)
    fun onRangeReset(bar: CustomRangeSeekBar, whichThumb: Int, value: Float)
}
