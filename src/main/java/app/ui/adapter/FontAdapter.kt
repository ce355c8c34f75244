/*
 * Lists font asset paths and marks one as selected; each row gets its path, its position, the
 * selected index and the asset manager.
 */
package app.ui.adapter

import android.content.res.AssetManager
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FontAdapter(private val listener: (Int) -> Unit) :
    RecyclerView.Adapter<FontViewHolder>() {

    private var fontPaths: List<String> = emptyList()
    private var selectedIndex = 0
    private lateinit var assetManager: AssetManager
    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        holder.bind(fontPaths[position], listener, position, selectedIndex, assetManager)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FontViewHolder.create(parent)

    /**
     * The item count stays zero until this runs, so no row binds before the lateinit asset manager
     * is set; it only stores, with no notification.
     */
    fun setFonts(assetManager: AssetManager, regularFontPathList: Array<out String>) {
        this.assetManager = assetManager
        this.fontPaths = regularFontPathList.toList()

    }

    /**
     * Redraws every row so both the old and the new selection update.
     */
    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
        notifyDataSetChanged()
    }

    override fun getItemCount() = fontPaths.size
}
