/*
 * Lists every video in the MediaStore external collection, newest first by date taken, and opens
 * the trim screen for a tapped video if it lasts at least six seconds. On create, the toolbar and
 * back listener are set up. The query then runs directly in init, and its results fill a
 * VideoAdapter grid, or the empty-state view when none are found.
 */
package com.lorronia.screenshotrecorder.activities

import app.ui.adapter.VideoAdapter
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import com.lorronia.screenshotrecorder.R
import app.binding.ActivityAllVideosBinding
import interfaces.CompletionListener
import app.util.AdManager
import app.util.AppConstants
import app.util.AppUtils

class AllVideosActivity : BillingBaseActivity(), View.OnClickListener, CompletionListener {

    private lateinit var binding: ActivityAllVideosBinding

    /**
     * Filled only by loadVideos, which is called once from init, so entries are not duplicated
     * across calls.
     */
    private val videoUris = ArrayList<Uri>()

    override val completionCallback: CompletionListener
        get() = this

    override val layoutId: Int?
        get() = null


    private fun setUpClickListeners() {
        binding.toolbar.ivEnd.setOnClickListener(this)
    }

    private fun init() {
        setUpToolbar()
        setUpClickListeners()
        loadVideos()
        AdManager.showBanner(this, binding.adsView.layout)
    }

    private fun setUpToolbar() {
        binding.toolbar.ivInApp.visibility = View.GONE
        binding.toolbar.ivEnd.visibility = View.VISIBLE
        binding.toolbar.ivRateHome.visibility = View.GONE
        binding.toolbar.tvToolbarTitle.setText(getString(R.string.videos))
        binding.toolbar.ivEnd.setImageResource(R.drawable.ic_arrow_back)
    }

    private fun loadVideos() {
        val projection = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME)
        val sortOrder = "${MediaStore.Video.Media.DATE_TAKEN} DESC"
        // If the query returns null, the whole block is skipped, including adapter setup and the
        // empty-state check. use closes the cursor afterwards.
        contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            sortOrder
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID)

            while (cursor.moveToNext()) {
                val videoId = cursor.getLong(idColumn)
                val videoUri =
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId)
                videoUris.add(videoUri)
            }

            // Only the tapped uri is used; the adapter's other two callback arguments are ignored.
            val videoAdapter = VideoAdapter { uri, _, _ ->
                openTrimScreen(uri)
            }
            videoAdapter.setItems(videoUris, type = AppConstants.videoFolder)
            binding.allVideosRecycler.adapter = videoAdapter

            if (videoUris.size == 0) {
                binding.emptyDataView.imageLayout.visibility = View.VISIBLE
            } else {
                binding.emptyDataView.imageLayout.visibility = View.GONE
            }
        }
    }

    private fun openTrimScreen(videoUri: Uri) {
        val duration = AppUtils.getVideoDurationSeconds(this, videoUri)
        // The reported duration must be at least 6 seconds: 5 is rejected with a toast and 6
        // proceeds.
        if (duration < 6) {
            showToast(getString(R.string.video_lenght_invalid_msg), true)
        } else {
            val intent = Intent(this, TrimVideoActivity::class.java)
            // The Uri is sent as a Parcelable extra, and isFromAll marks that the trim screen was
            // opened from this list.
            intent.putExtra("URI", videoUri)
            intent.putExtra("isFromAll", true)
            navigateToDifferentScreen(intent)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivEnd -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllVideosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    /**
     * Shows the banner again each time the base class reports completion.
     */
    override fun onComplete() {
        AdManager.showBanner(this, binding.adsView.layout)
    }
}
