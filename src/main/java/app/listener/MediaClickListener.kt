package app.listener

import com.lorronia.screenshotrecorder.datalayers.model.VideoModel

/**
 * Tap and long-press on a video item.
 */
interface MediaClickListener {
    fun onVideoItemClick(position: Int, videoModel: VideoModel)
    fun onVideoLongPress(position: Int, videoModel: VideoModel)
}
