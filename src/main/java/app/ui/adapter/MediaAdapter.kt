/*
 * Adapts image models to ImageHolder rows, sharing one media type and one selected-URI list across
 * every row.
 */
package app.ui.adapter

import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorronia.screenshotrecorder.datalayers.model.AllImageModel

class MediaAdapter(private val listener: (Uri, Int, Boolean) -> Unit) :
    RecyclerView.Adapter<ImageHolder>() {

    private var items = emptyList<AllImageModel>()
    private var selectedImages: List<Uri> = emptyList()
    private var mediaType = ""
    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        holder.bind(items[position], listener,position,mediaType,selectedImages)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ImageHolder.create(parent)
    /**
     * Stores items, type and selection without notifying, so shown rows change only once rebound;
     * selection defaults to empty.
     */
    fun setItems(
        items: ArrayList<AllImageModel>,
        type: String,
        selectedImages: List<Uri> = emptyList()
    ) {
        this.items = items
        this.mediaType = type
        this.selectedImages = selectedImages

    }
    /**
     * Rebinds every row so each checkbox reflects the new list.
     */
    fun setSelectedImages(selectedImages: List<Uri>){

        this.selectedImages = selectedImages
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size


}
