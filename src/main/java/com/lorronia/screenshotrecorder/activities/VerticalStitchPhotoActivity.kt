/*
 * Lets the user trim two cached bitmaps before they are stitched vertically: the first keeps its
 * top down to the scroll position, and the second keeps everything from its scroll position down.
 * Intent indices select the bitmaps from StitchPhotoActivity.bitmapCache, and they are shown in
 * two scroll views whose offsets are tracked by listeners. On Done, each offset is converted to
 * bitmap rows using the on-screen scale, and the crops replace the same cache slots before the
 * activity finishes. init loads the bitmaps before updateVisibility puts them into the image
 * views.
 */
package com.lorronia.screenshotrecorder.activities

import android.view.View
import com.lorronia.screenshotrecorder.R
import app.binding.ActivityVerticalStitchPhotoBinding
import interfaces.CompletionListener
import app.util.AdManager
import app.util.AppConstants

class VerticalStitchPhotoActivity : BillingBaseActivity(), View.OnClickListener, CompletionListener {
    /**
     * Returns this activity as the completion listener, so onComplete below shows the banner
     * again.
     */
    override val completionCallback: CompletionListener get() {
        return this
    }

    /**
     * No layout resource id is given, because the content view comes from view binding in
     * onCreate.
     */
    override val layoutId: Int? get() {
        return null
    }
    private lateinit var binding: ActivityVerticalStitchPhotoBinding

    /**
     * These are the cache slots to read and overwrite; a missing extra defaults to 0.
     */
    private var index1: Int = 0
    private var index2: Int = 0
    /**
     * These flags decide which images are shown and cropped; updateVisibility sets them.
     */
    private var firstEnabled: Boolean = false
    private var secondEnabled: Boolean = false

    private var bitmap1: android.graphics.Bitmap? = null
    private var bitmap2: android.graphics.Bitmap? = null
    /**
     * These crops are written to the cache only when their crop succeeded.
     */
    private var result1: android.graphics.Bitmap? = null
    private var result2: android.graphics.Bitmap? = null

    /**
     * Each is the latest scrollY in view pixels, converted to bitmap rows only at crop time.
     */
    private var scrollOffset1: Int = 0
    private var scrollOffset2: Int = 0

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerticalStitchPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        setUpToolbar()
        loadBitmaps()
        setUpLayoutDelayed()
        updateVisibility()
        setupListeners()
        AdManager.showBanner(this, binding.adsLayout.layout)
    }

    private fun setUpToolbar() {
        binding.headerLayout.ivInfo.visibility = View.GONE
        binding.headerLayout.ivSettings.visibility = View.GONE
    }

    private fun loadBitmaps() {
        index1 = intent.getIntExtra("image1", 0)
        index2 = intent.getIntExtra("image2", 0)
        bitmap1 = StitchPhotoActivity.bitmapCache[index1]
        bitmap2 = StitchPhotoActivity.bitmapCache[index2]
    }

    private fun setUpLayoutDelayed() {
        val screenWidth = AppConstants.screenWidth
        // The 100 ms delay is meant to let the scroll views be laid out, so their heights are not
        // read as zero.
        binding.scrollView1.postDelayed({
            applyLayoutParams(screenWidth)
        }, 100)
    }

    private fun applyLayoutParams(screenWidth: Int) {
        val height1 = binding.scrollView1.height
        val params1 = android.widget.LinearLayout.LayoutParams(screenWidth, height1)
        binding.scrollImageHolderVertical.layoutParams = params1

        val height2 = binding.scrollView2.height
        val params2 = android.widget.LinearLayout.LayoutParams(screenWidth, height2)
        binding.scrollImageHolderVertical2.layoutParams = params2

        binding.scrollView1.post {
            // Scrolling to the last child's height moves the first view to the bottom of its
            // content.
            binding.scrollView1.scrollTo(0, binding.scrollView1.getChildAt(binding.scrollView1.childCount - 1).height)
        }
    }

    private fun updateVisibility() {
        when {
            // An index1 of -1 edits only the second image, and an index2 of -2 edits only the
            // first; any other pair edits both.
            index1 == -1 -> {
                binding.heading1Vertical.visibility = View.GONE
                binding.heading2.visibility = View.VISIBLE
                secondEnabled = true
                firstEnabled = false
            }

            index2 == -2 -> {
                binding.heading1Vertical.visibility = View.VISIBLE
                binding.heading2.visibility = View.GONE
                secondEnabled = false
                firstEnabled = true
            }

            else -> {
                binding.heading1Vertical.visibility = View.VISIBLE
                binding.heading2.visibility = View.VISIBLE
                secondEnabled = true
                firstEnabled = true
            }
        }

        when {
            firstEnabled && secondEnabled -> {
                binding.ivImage1.setImageBitmap(bitmap1)
                binding.ivImage2.setImageBitmap(bitmap2)
            }

            firstEnabled -> {
                binding.ivImage1.setImageBitmap(bitmap1)
            }

            secondEnabled -> {
                binding.ivImage2.setImageBitmap(bitmap2)
            }
        }
    }

    private fun setupListeners() {
        binding.headerLayout.ivBack.setOnClickListener(this)

        binding.scrollView1.viewTreeObserver.addOnScrollChangedListener {
            scrollOffset1 = binding.scrollView1.scrollY
        }
        binding.scrollView2.viewTreeObserver.addOnScrollChangedListener {
            scrollOffset2 = binding.scrollView2.scrollY
        }

        binding.headerLayout.ivDone.setOnClickListener {
            // Each press crops afresh, so a crop that fails now never falls back on an earlier one.
            result1 = null
            result2 = null
            when {
                firstEnabled && secondEnabled -> {
                    cropImage1()
                    cropImage2()
                    // Both crops must succeed before the activity finishes. If only one succeeds,
                    // the activity stays open.
                    result1?.let {
                        StitchPhotoActivity.bitmapCache[index1] = it
                        result2?.let { res2 ->
                            StitchPhotoActivity.bitmapCache[index2] = res2
                            finish()
                        }
                    }
                }

                firstEnabled && !secondEnabled -> {
                    cropImage1()
                    result1?.let {
                        StitchPhotoActivity.bitmapCache[index1] = it
                        finish()
                    }
                }

                !firstEnabled && secondEnabled -> {
                    cropImage2()
                    result2?.let {
                        StitchPhotoActivity.bitmapCache[index2] = it
                        finish()
                    }
                }
            }
        }
    }

    private fun cropImage1() {
        val displayedHeight = getDisplayedHeight(binding.ivImage1)
        // The scale maps bitmap rows to screen pixels; if the bitmap is null, the divisor is 1.
        val scale = displayedHeight / (bitmap1?.height?.toFloat() ?: 1f)
        // For example, a 2000-row bitmap shown 1000 px tall gives a scale of 0.5, so a scroll of
        // 300 keeps the top 600 rows.
        val adjustedCropHeight = scrollOffset1 / scale
        bitmap1?.let { bmp ->
            if (adjustedCropHeight > 0) {
                result1 = android.graphics.Bitmap.createBitmap(
                    bmp, 0, 0, bmp.width, adjustedCropHeight.toInt()
                )
            } else {
                this.showToast(this.getString(R.string.height_not_be_zero), true)
            }
        }
    }

    private fun cropImage2() {
        val displayedHeight = getDisplayedHeight(binding.ivImage2)
        val scale = displayedHeight / (bitmap2?.height?.toFloat() ?: 1f)
        // This keeps the part below the offset: with 1000 px shown, a scale of 0.5 and a scroll of
        // 300, it keeps 1400 rows starting at row 600.
        val remainingHeight = (displayedHeight - scrollOffset2) / scale
        bitmap2?.let { bmp ->
            if (remainingHeight > 0) {
                result2 = android.graphics.Bitmap.createBitmap(
                    bmp, 0, (scrollOffset2 / scale).toInt(), bmp.width, remainingHeight.toInt()
                )
            } else {
                this.showToast(this.getString(R.string.height_not_be_zero), true)
            }
        }
    }

    private fun getDisplayedHeight(view: androidx.appcompat.widget.AppCompatImageView): Float {
        val drawable = view.drawable
        val matrix = view.imageMatrix
        val rect = android.graphics.RectF()
        // Mapping the drawable bounds through the image matrix gives the drawn height after the
        // view has scaled it, which is not the view's own height.
        matrix.mapRect(rect, android.graphics.RectF(drawable.bounds))
        return rect.height()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            else -> {}
        }
    }

    override fun onComplete() {
        AdManager.showBanner(this, binding.adsLayout.layout)
    }

}
