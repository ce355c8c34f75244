/*
 * Lets the user pick images from a thumbnail grid built from external storage and sends the picks
 * to StitchPhotoActivity as a list of URI strings. On create, the toolbar, click listeners and
 * selected-image strip are set up, and a ThumbnailLoadTask is started on the thread pool; its
 * callback fills the grid. Both adapters share selectedUris: toggling in the grid adds or removes
 * an entry, and tapping in the strip removes one by position and pushes the list back to the grid.
 * The strip and the Next button are shown only while selectedUris is non-empty.
 */
package com.lorronia.screenshotrecorder.activities

import app.ui.adapter.MediaAdapter
import app.ui.adapter.SelectedMediaAdapter
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.view.View
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.model.AllImageModel
import app.binding.ActivityAllMediaSelectBinding
import interfaces.CompletionListener
import tasks.ThumbnailLoadTask
import app.util.AdManager
import app.util.AppConstants

class AllMediaSelectActivity : BillingBaseActivity(), View.OnClickListener,
    CompletionListener {

    private lateinit var binding: ActivityAllMediaSelectBinding
    /**
     * Replaced wholesale by each load result rather than appended to.
     */
    private var mediaItems = ArrayList<AllImageModel>()
    private lateinit var mediaAdapter: MediaAdapter
    /**
     * Shared by both adapters; it is the only record of what is selected and the source of the
     * list passed to the stitch screen.
     */
    private val selectedUris = mutableListOf<Uri>()
    private lateinit var selectedMediaAdapter: SelectedMediaAdapter
    private var thumbnailLoader: ThumbnailLoadTask? = null

    /**
     * Hands this activity to the base class as its completion listener, so onComplete below is the
     * hook it calls.
     */
    override val completionCallback: CompletionListener
        get() = this

    /**
     * Null because the layout is inflated through view binding in onCreate instead.
     */
    override val layoutId: Int?
        get() = null

    private fun loadThumbnails(imagesPath: String) {
        // Asks any earlier task to stop first, so a stale load does not overwrite the grid after a
        // newer one starts.
        thumbnailLoader?.cancelTask()
        thumbnailLoader = ThumbnailLoadTask(
            this, imagesPath, true, false, true,
            false
        ) { imageFiles ->
            binding.progressBar.visibility = View.GONE
            mediaItems = imageFiles
            setUpMediaGrid()
        }
        thumbnailLoader!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun openStitchScreen() {
        // putStringArrayListExtra needs an ArrayList of strings, so each Uri is turned into its
        // string form under the key "URIList".
        val list = selectedUris.map { it.toString() } as ArrayList<String>
        val intent = Intent(this, StitchPhotoActivity::class.java).apply {
            putStringArrayListExtra("URIList", list)
        }
        navigateToDifferentScreen(intent)
    }

    override fun onClick(v: View?) {
        // Routes by view id, so the ids checked here must match the views given this listener.
        when (v?.id) {
            R.id.ivEnd -> {
                onBackPressed()
            }

            R.id.tvNext -> {
                openStitchScreen()
            }
        }
    }

    private fun setUpClickListeners() {
        binding.endIcon.setOnClickListener(this)
        binding.nextButton.setOnClickListener(this)
    }

    private fun setUpMediaGrid() {
        mediaAdapter = MediaAdapter { uri, selectedPosition, isAdd ->
            // -1 means the selection limit has been reached
            if (selectedPosition == -1) {
                showToast(this.getString(R.string.selection_limit), true)
            }
            // A -1 position still reaches this step; whether the uri is added or removed depends
            // only on isAdd.
            if (isAdd) {
                selectedUris.add(uri)
            } else {
                // remove drops only the first matching uri, and an empty list is left untouched.
                if (selectedUris.size > 0) {
                    selectedUris.remove(uri)
                }
            }
            // Re-evaluated after every toggle, so a count of 1 shows the strip and Next, and a
            // count of 0 hides both.
            if (selectedUris.size > 0) {
                binding.selectedImagesLayout.visibility = View.VISIBLE
                binding.nextButton.visibility = View.VISIBLE
            } else {
                binding.selectedImagesLayout.visibility = View.GONE
                binding.nextButton.visibility = View.GONE
            }
            selectedMediaAdapter.setItems(selectedUris)
        }
        // Passing selectedUris lets already-selected items appear marked when the grid is rebuilt.
        mediaAdapter.setItems(
            mediaItems,
            AppConstants.multiImage,
            selectedUris
        )
        binding.allMediaRecycler.adapter = mediaAdapter

        // An empty load result shows the empty-state view in place of the grid.
        if (mediaItems.size == 0) {
            binding.emptyDataView.imageLayout.visibility = View.VISIBLE
            binding.emptyDataView.tvImage.text = getString(R.string.no_image)
        } else {
            binding.emptyDataView.imageLayout.visibility = View.GONE
        }
    }

    private fun setUpSelectedList() {
        // Removal here is by the strip's position, after which both adapters get the updated list
        // so the grid unmarks the item too. Views are only hidden, never shown, because the count
        // can only fall in this path. This callback uses mediaAdapter, which is set only once
        // thumbnails have loaded.
        selectedMediaAdapter = SelectedMediaAdapter { _, position ->
            selectedUris.removeAt(position)
            selectedMediaAdapter.setItems(selectedUris)
            mediaAdapter.setSelectedImages(selectedUris)
            if (selectedUris.size == 0) {
                binding.selectedImagesLayout.visibility = View.GONE
                binding.nextButton.visibility = View.GONE

            }
        }
        selectedMediaAdapter.setItems(selectedUris)
        binding.selectedRecycler.adapter = selectedMediaAdapter
    }

    private fun init() {
        binding.selectedImagesLayout.visibility = View.GONE
        binding.emptyDataView.tvImage.text = getString(R.string.no_image)
        binding.progressBar.visibility = View.VISIBLE
        setUpToolbar()
        setUpClickListeners()

        // Scanning starts at the external storage root path.
        val imagesPath = Environment.getExternalStorageDirectory().path
        loadThumbnails(imagesPath)

        setUpSelectedList()
        AdManager.showBanner(this, binding.adsView.layout)
    }

    private fun setUpToolbar() {
        binding.endIcon.visibility = View.VISIBLE
        binding.titleText.setText(getString(R.string.all_media))
        binding.endIcon.setImageResource(R.drawable.ic_arrow_back)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllMediaSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override fun onComplete() {
        AdManager.showBanner(this, binding.adsView.layout)
    }
}
