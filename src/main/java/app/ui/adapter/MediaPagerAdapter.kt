/*
 * Feeds a pager whose pages are media sections. In video mode there are two pages, recordings and
 * trimmed videos; otherwise there are three, screenshots, long shots and markup. Callers push data
 * through setupVideos or setupScreenshots, which store the lists and the mode and redraw every
 * page. onBindViewHolder then passes the lists that match the current mode to
 * MediaSectionViewHolder, with empty lists in place of the other mode's, and hands both click
 * listeners through unchanged.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import app.listener.ScreenshotClickListener
import app.listener.VideoClickListener
import com.lorronia.screenshotrecorder.datalayers.model.ScreenshotModel
import com.lorronia.screenshotrecorder.datalayers.model.VideoModel

class MediaPagerAdapter(
    private val videoListener: VideoClickListener,
    private val imageListener: ScreenshotClickListener
) : RecyclerView.Adapter<MediaSectionViewHolder>() {

    private var recordingVideos: List<VideoModel> = listOf()
    private var trimVideos: List<VideoModel> = listOf()
    private var screenshots: List<ScreenshotModel> = listOf()
    private var longShots: List<ScreenshotModel> = listOf()
    private var markupShots: List<ScreenshotModel> = listOf()
    /**
     * Any value other than AppConstants.videoFolder, including the initial one, selects the
     * three-page image layout.
     */
    private var mediaType = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaSectionViewHolder {
        return MediaSectionViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: MediaSectionViewHolder, position: Int) {
        if (mediaType == AppConstants.videoFolder) {
            holder.bind(
                recordingVideos,
                trimVideos,
                listOf(),
                listOf(),
                listOf(),
                position,
                mediaType,
                videoListener,
                imageListener
            )
        } else {
            holder.bind(
                listOf(),
                listOf(),
                screenshots,
                longShots,
                markupShots,
                position,
                mediaType,
                videoListener,
                imageListener
            )
        }
    }

    fun setupScreenshots(
        lstScreenshots: List<ScreenshotModel>,
        lstLongShots: List<ScreenshotModel>,
        lstMarkup: List<ScreenshotModel>,
        mediaType: String
    ) {
        this.screenshots = lstScreenshots
        this.longShots = lstLongShots
        this.markupShots = lstMarkup
        this.mediaType = mediaType
        // notifyDataSetChanged rebinds every page, so each section builds a new inner adapter from
        // the new lists.
        notifyDataSetChanged()
    }

    fun setupVideos(lstRecordingVideos: List<VideoModel>, lstTrimVideos: List<VideoModel>, mediaType: String) {
        recordingVideos = lstRecordingVideos
        trimVideos = lstTrimVideos
        // The image lists keep their old contents; only the mode decides which set is shown.
        this.mediaType = mediaType
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (mediaType == AppConstants.videoFolder) {
            2
        } else {
            3
        }
    }
}
