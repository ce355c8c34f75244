/*
 * Shows a grid of images found under the external storage root and sends a picked image either to
 * the markup editor or, when opened for a logo, to cropping that hands the cropped path back to
 * the caller. onCreate inflates the binding and calls init. init reads the launch flag, sets up
 * the toolbar, and starts a background thumbnail task. That task's callback stores the list and
 * rebuilds the adapter. The flag read once in init decides the branch taken in openEditor. Crop
 * results return through cropLauncher and close this screen only on success.
 */
package com.lorronia.screenshotrecorder.activities

import tasks.ThumbnailLoadTask
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.ActivityAllMediaBinding
import app.util.AdManager
import app.util.AppConstants
import interfaces.CompletionListener
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.model.AllImageModel
import app.ui.adapter.MediaAdapter

class AllMediaActivity : BillingBaseActivity(), View.OnClickListener, CompletionListener {

    /**
     * Exposes this activity itself as the completion listener, so onComplete below is the callback
     * that fires.
     */
    override val completionCallback: CompletionListener get() = this
    /**
     * No layout id is given because the content view comes from the view binding inflated in
     * onCreate.
     */
    override val layoutId: Int? get() = null
    private lateinit var binding: ActivityAllMediaBinding
    private var mediaItems: ArrayList<AllImageModel> = ArrayList()
    private var isComeFromLogoImage = false
    private var isCropping = false

    /**
     * Registered in a property initializer so the launcher exists before the activity starts,
     * which the Activity Result API requires.
     */
    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onCropResult(result) }

    private fun loadMedia(path: String) {
        // The callback hides the spinner shown by init, then replaces the whole list and rebuilds
        // the grid; only images are requested, newest first.
        ThumbnailLoadTask(
            this, path, includeImages = true,
            includeVideos = false, descending = true, scanGallery = false
        ) { media ->
            binding.progressBar.visibility = View.GONE
            mediaItems = media
            refreshGrid()
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun readIntentExtras() {
        // The extra must be present as a Boolean, because it is cast to a non-null Boolean and
        // then chooses the branch in openEditor.
        isComeFromLogoImage = intent.extras?.get("isComeFromLogoImage") as Boolean
    }

    private fun openEditor(uri: Uri) {
        if (!isComeFromLogoImage) {
            val markupIntent = Intent(this, MarkupPhotoActivity::class.java).apply {
                putExtra("URI", uri)
                putExtra("isComeFromCrop", false)
            }
            navigateToDifferentScreen(markupIntent, isShowFullAds = true)
        } else {
            val cropIntent = Intent(this, CropSingleImageActivity::class.java).apply {
                putExtra("imagePath", uri)
            }
            // The result comes back to onCropResult through the launcher registered above.
            cropLauncher.launch(cropIntent)
        }
    }

    private fun bindClickListeners() {
        binding.toolbar.ivEnd.setOnClickListener(this)
    }

    private fun refreshGrid() {
        // A new adapter is built on every refresh; the click listener uses only the image Uri and
        // ignores the other two arguments.
        val mediaAdapter = MediaAdapter(listener = { uri, _, _ ->
            openEditor(uri)
        })

        mediaAdapter.setItems(mediaItems, AppConstants.imageFolder)
        binding.mediaRecyclerView.adapter = mediaAdapter
        // An empty result shows the placeholder with the no-image text instead of a blank grid.
        if (mediaItems.size == 0) {
            binding.emptyDataView.imageLayout.visibility = View.VISIBLE
            binding.emptyDataView.tvImage.text = getString(R.string.no_image)
        } else {
            binding.emptyDataView.imageLayout.visibility = View.GONE
        }
    }

    private fun onCropResult(result: ActivityResult) {
        isCropping = false
        // Any other result code leaves this screen open so another image can be picked.
        if (result.resultCode == RESULT_OK) {
            val intent = Intent().apply {
                // Forwards the cropped image path under the same key; if the crop screen sent
                // none, null is passed on.
                putExtra("imagePath", result.data?.getStringExtra("imagePath"))
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun init() {
        binding.emptyDataView.tvImage.text = getString(R.string.no_image)
        binding.progressBar.visibility = View.VISIBLE
        setUpToolbar()
        readIntentExtras()
        bindClickListeners()
        val baseDir = Environment.getExternalStorageDirectory().path
        loadMedia(baseDir)
        AdManager.showBanner(this, binding.adsView.layout)
    }

    private fun setUpToolbar() {
        binding.toolbar.run {
            ivInApp.visibility = View.GONE
            ivEnd.visibility = View.VISIBLE
            ivRateHome.visibility = View.GONE
            tvToolbarTitle.text = getString(R.string.all_media)
            ivEnd.setImageResource(R.drawable.ic_arrow_back)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Goes back first and then requests an interstitial ad.
            R.id.ivEnd -> { onBackPressed(); AdManager.showInterstitial(this) }
            else -> {
            }
        }
    }

    override fun onComplete() {
        AdManager.showBanner(this, binding.adsView.layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllMediaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }
}
