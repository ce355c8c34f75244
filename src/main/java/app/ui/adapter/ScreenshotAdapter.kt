/*
 * Lists the screenshot thumbnails of one section, binding each through ScreenshotViewHolder with
 * the shared click listener and with a selection count that the owner sets through
 * setSelectedCount before attaching the adapter.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.ScreenshotClickListener
import com.lorronia.screenshotrecorder.datalayers.model.ScreenshotModel

class ScreenshotAdapter(
    lstScreenShot: List<ScreenshotModel>,
    private val listener: ScreenshotClickListener
) : RecyclerView.Adapter<ScreenshotViewHolder>() {

    private var screenshots: List<ScreenshotModel>
    /**
     * Zero hides the checkboxes on every row; any positive value shows them.
     */
    private var selectedCount = 0

    init {
        this.screenshots = lstScreenShot
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScreenshotViewHolder {
        return ScreenshotViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ScreenshotViewHolder, position: Int) {
        holder.bind(screenshots[position], listener, position, selectedCount)
    }

    fun setSelectedCount(selectedCount: Int) {
        // Only stored here: rows already drawn keep their checkbox visibility until they are
        // rebound.
        this.selectedCount = selectedCount
    }

    override fun getItemCount(): Int {
        return screenshots.size
    }
}
