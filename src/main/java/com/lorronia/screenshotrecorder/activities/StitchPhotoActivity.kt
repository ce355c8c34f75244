/*
 * Stitches several images into one tall image and saves it. In the URI path, the images arrive as
 * a URI list in the intent. They are decoded, scaled to the screen width and stored in the
 * companion cache. When IsFrom is "Auto", the cache is used as it already stands. Both lists are
 * bound to the cache. On save, a coroutine reads each visible crop view's cropped bitmap back into
 * the cache and stacks the images top to bottom. The result then goes to AppUtils.saveBitmap, and
 * MyStuffActivity opens as a fresh task.
 */
package com.lorronia.screenshotrecorder.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.core.graphics.scale
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import app.binding.StitchPhotoBinding
import interfaces.CompletionListener
import app.util.AdManager
import app.util.AppConstants
import app.util.AppUtils
import com.lorronia.screenshotrecorder.R
import app.ui.adapter.PreviewAdapter
import app.ui.adapter.BitmapAdapter
import com.lorronia.screenshotrecorder.crop.CropImageViewForStitch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StitchPhotoActivity : BillingBaseActivity(), View.OnClickListener, CompletionListener {
    private lateinit var binding: StitchPhotoBinding
    private lateinit var adapterSelected: PreviewAdapter
    private lateinit var adapterStitch: BitmapAdapter
    /**
     * URI strings from the intent; the position of each string is the key its decoded bitmap gets
     * in bitmapCache.
     */
    private var selectedUris = arrayListOf<String>()


    private fun saveStitchedImage() {
        stitchBitmapVertically()
    }

    private fun loadSelectedImages() {
        val from: String? = intent.getStringExtra("IsFrom")
        // equals on a nullable String is null-safe, so a missing IsFrom extra compares false and
        // takes the URI path.
        if (from.equals("Auto")) {
            adapterSelected.setBitmaps(bitmapCache)
            adapterStitch.setBitmaps(bitmapCache)
            binding.clSelectedImages.visibility = View.GONE
        } else {
            // The cache is replaced rather than cleared, so entries left from an earlier session
            // cannot mix with this URI list.
            bitmapCache = hashMapOf()
            selectedUris = intent.getStringArrayListExtra("URIList") as ArrayList<String>
            for (index in selectedUris.indices) {

                // ImageDecoder is used from API 28, and MediaStore.getBitmap below it; both
                // branches scale the same way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val bitmap = ImageDecoder.decodeBitmap(
                        ImageDecoder.createSource(
                            this.contentResolver,
                            selectedUris[index].toUri()
                        )
                    )
                    // Height is scaled by the same factor as width to keep the aspect ratio, e.g.
                    // screenWidth 1080 and a 540x960 image give factor 2.0 and a 1080x1920 bitmap.
                    val factor =
                        AppConstants.screenWidth.toFloat() / bitmap.width.toFloat()
                    val convertedBitmap = bitmap.scale(
                        AppConstants.screenWidth,
                        (factor * bitmap.height.toFloat()).toInt(), false
                    )
                    bitmapCache[index] = convertedBitmap
                } else {
                    val bitmap = MediaStore.Images.Media.getBitmap(
                        this.contentResolver,
                        selectedUris[index].toUri()
                    )
                    val factor =
                        AppConstants.screenWidth.toFloat() / bitmap.width.toFloat()
                    val convertedBitmap = bitmap.scale(
                        AppConstants.screenWidth,
                        (factor * bitmap.height.toFloat()).toInt(), false
                    )
                    bitmapCache[index] = convertedBitmap
                }
            }
            adapterSelected.setBitmaps(bitmapCache)
            adapterStitch.setBitmaps(bitmapCache)
            binding.clSelectedImages.visibility = View.VISIBLE
        }

    }

    /**
     * isFromPlus is true only from the add-media button, and it skips the interstitial in the URI
     * path. The Auto path goes back to MainActivity either way.
     */
    private fun exitToPrevious(isFromPlus: Boolean = false) {
        val from: String? = intent.getStringExtra("IsFrom")
        if (from.equals("Auto")) {
            startActivity(Intent(this@StitchPhotoActivity, MainActivity::class.java))
            finish()
        } else {
            finish()
            if (!isFromPlus) {
                AdManager.showInterstitial(this@StitchPhotoActivity)
            }
        }

    }

    private fun setUpAds() {
        AdManager.showBanner(this, binding.rlAds.layout)
        AdManager.loadInterstitialAd(this)
    }

    private fun setUpClickListeners() {
        binding.tbMain.backImage.setOnClickListener(this)
        binding.cvAddMedia.setOnClickListener(this)
        binding.tbMain.saveText.setOnClickListener(this)
    }

    /**
     * Saves as a long shot and not a screenshot, then leaves this screen for the saved-items list.
     */
    private fun saveAndOpenBitmap(finalBitmap: Bitmap) {
        AppUtils.saveBitmap(this, finalBitmap, isScreenShot = false, isLongShot = true, false)
        openMyStuff()
    }

    private fun openMyStuff() {
        val intent = Intent(this@StitchPhotoActivity, MyStuffActivity::class.java)
        intent.putExtra("isComeFromEdit", true)
        intent.putExtra("From", "Longshot")
        // NEW_TASK together with CLEAR_TASK clears the existing back stack, so MyStuffActivity
        // becomes the root and back cannot return to this editor.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
        AdManager.showInterstitial(this@StitchPhotoActivity)
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, the exit is routed by source: MainActivity for Auto, or
        // a plain finish with an interstitial otherwise.
        exitToPrevious()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StitchPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override val completionCallback: CompletionListener
        get() = this

    /**
     * The base class receives this activity as its completion listener, and each onComplete call
     * sets up the banner and interstitial again.
     */
    override fun onComplete() {
        setUpAds()
    }

    /**
     * Returns null; the layout is inflated with view binding in onCreate.
     */
    override val layoutId: Int? get() {
        return null
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.cvAddMedia -> {
                // Leaves so more media can be picked, passing true so no interstitial is shown.
                exitToPrevious(true)
            }

            R.id.tvSave -> {
                saveStitchedImage()
            }
        }
    }

    private fun setUpSelectedAdapter() {
        // The click callback ignores both arguments, so tapping a preview does nothing.
        adapterSelected = PreviewAdapter { _, _ ->
        }
        binding.rvMediaSelected.adapter = adapterSelected
    }

    companion object {
        /**
         * Kept in the companion object, so it is shared across instances and outlives any single
         * one. Keys are list positions starting at 0.
         */
        var bitmapCache: HashMap<Int, Bitmap> = hashMapOf()
    }

    private fun setUpStitchAdapter() {
        adapterStitch = BitmapAdapter()
        binding.rvImages.adapter = adapterStitch

    }


    private fun stitchBitmapVertically() {

        binding.progress.visibility = View.VISIBLE
        var finalBitmap: Bitmap? = null
        lifecycleScope.launch(Dispatchers.IO) {

            delay(100)
            val itemCount = bitmapCache.size
            // The range is inclusive. With keys 0..n-1, the last pass finds no entry and the null
            // check skips it.
            for (index in 0..itemCount) {
                var bitmap = bitmapCache[index]
                if (bitmap != null) {
                    // The list and its crop views are read on the main thread, where they are laid
                    // out.
                    val holder = withContext(Dispatchers.Main) {
                        // findViewHolderForAdapterPosition returns null for rows that are not
                        // currently laid out.
                        binding.rvImages.findViewHolderForAdapterPosition(index)
                    }
                    if (holder != null) {
                        val cropImageView =
                            holder.itemView.findViewById<CropImageViewForStitch>(R.id.cropImageView)
                        // The cropped result replaces the cached bitmap, so later readers of the
                        // cache, such as onResume, see the cropped image.
                        bitmapCache[index] = withContext(Dispatchers.Main) {
                            cropImageView.getCroppedImage(
                                AppConstants.screenWidth,
                                AppConstants.screenHeight
                            )
                        }
                        bitmap = bitmapCache[index] ?: bitmap
                    }
                        // A row with no view holder (scrolled off screen) is stacked as it is
                        // cached; image 0 starts the strip.
                        if (index == 0) {
                            finalBitmap = bitmap
                        } else {
                            // The output width comes from the current image. The strip so far is
                            // drawn clipped to that width. Example: a 1080x1920 strip plus a
                            // 1080x1500 image gives 1080x3420, with the new image drawn from row
                            // 1920.
                            val width: Int = bitmap!!.width
                            // If image 0 was absent, finalBitmap is null, the height is 0 and the
                            // new image starts the strip at the top.
                            val height: Int = finalBitmap?.height ?: 0
                            val combinedHeight: Int =
                                height + bitmap.height
                            // Both inputs are copied as ARGB_8888 mutable bitmaps before drawing.
                            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                            finalBitmap = finalBitmap?.copy(Bitmap.Config.ARGB_8888, true)
                            val combinedBitmap =
                                Bitmap.createBitmap(width, combinedHeight, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(combinedBitmap)
                            val paint = Paint(Paint.FILTER_BITMAP_FLAG)

                            // Draw the first bitmap
                            finalBitmap?.let {
                                canvas.drawBitmap(
                                    it,
                                    Rect(0, 0, width, height),
                                    Rect(0, 0, width, height),
                                    paint
                                )
                            }

                            // Draw the second bitmap
                            canvas.drawBitmap(
                                bitmap, Rect(0, 0, width, bitmap.height),
                                Rect(0, height, width, combinedHeight),
                                paint
                            )

                            canvas.save()
                            finalBitmap = combinedBitmap
                        }
                }
            }

            // The save and the start of the next activity run back on the main thread. Nothing is
            // saved when no image was found.
            withContext(Dispatchers.Main) {
                finalBitmap?.let {
                    saveAndOpenBitmap(it)
                }
            }
        }

    }

    /**
     * Both adapters must exist before loadSelectedImages calls setBitmaps on them. Otherwise the
     * lateinit access throws.
     */
    private fun init() {
        setUpSelectedAdapter()
        setUpStitchAdapter()
        setUpToolbar()
        loadSelectedImages()
        setUpClickListeners()
        setUpAds()
    }

    private fun setUpToolbar() {
        binding.tbMain.undoImage.visibility = View.GONE
        binding.tbMain.redoImage.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the stitch list on every resume, so it shows the cache's current contents,
        // including cropped images written by a stitch run.
        adapterStitch.setBitmaps(bitmapCache)
    }


}
