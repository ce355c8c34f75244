package app.ui.adapter

import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class BitmapAdapter : RecyclerView.Adapter<BitmapHolder>() {

    /**
     * Keyed by adapter position. The item count is the map size, so keys are expected to be 0
     * until size-1.
     */
    private var bitmaps : HashMap<Int,Bitmap> = HashMap()

    override fun onBindViewHolder(holder: BitmapHolder, position: Int) {
        holder.bind(bitmaps,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BitmapHolder.create(parent)

    // A row leaving the screen keeps its trim in the map, since its holder may be reused for
    // another row before the stitch is saved.
    override fun onViewDetachedFromWindow(holder: BitmapHolder) {
        holder.keepCrop(bitmaps)
    }

    override fun getItemCount() = bitmaps.size

    fun setBitmaps(items: HashMap<Int,Bitmap>) {
        this.bitmaps = items
        notifyDataSetChanged()
    }
}
