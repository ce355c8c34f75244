package app.listener

import com.lorronia.screenshotrecorder.datalayers.model.VideoModel

/**
 * Tap and long-press on a video item.
 */
interface VideoClickListener {
    /**
     * Tap and long-press both pass the row position and its model.
     */
    fun onVideoItemClick(position: Int, videoModel: VideoModel)
    fun onVideoLongPress(position: Int, videoModel: VideoModel)
}
