/*
 * Shows an image passed in by Uri in a crop view, writes the cropped area as a full-quality PNG in
 * the logo folder and returns that file's path to the caller. init sets up the toolbar, loads the
 * image, wires the two toolbar buttons and shows a banner. The save button leads to
 * saveCroppedImage, whose save-complete listener sets RESULT_OK and finishes. The toolbar back
 * icon and the system back key both open the same discard dialog before the screen closes.
 */
package com.lorronia.screenshotrecorder.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.binding.CropSingleImageBinding
import app.util.AdManager
import app.util.AppConstants
import app.util.DialogUtils
import app.util.StorageUtils
import interfaces.CompletionListener
import com.lorronia.screenshotrecorder.R
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class CropSingleImageActivity : BillingBaseActivity(), CompletionListener {

    private lateinit var binding: CropSingleImageBinding

    /**
     * Exposes this activity as the CompletionListener, so onComplete below is the handler.
     */
    override val completionCallback: CompletionListener
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CropSingleImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override val layoutId: Int? = null

    /**
     * Set Up click listeners
     */
    private fun setUpClickListeners() {
        binding.tbMain.backImage.setOnClickListener { showDiscardDialog(it) }
        binding.tbMain.saveLayout.setOnClickListener { onCropClick(it) }
    }

    /**
     * Show discard dialog
     */
    private fun showDiscardDialog(view: View) {
        DialogUtils.showNavigatePlayStoreDialog(
            this,
            null,
            getString(R.string.discard_image),
            getString(R.string.discard_image_msg),
            { finishActivity(it) },
            getString(R.string.discard)
        )
    }

    /**
     * Finish activity
     */
    private fun finishActivity(it: View) {
        finish()
    }

    /**
     * On crop click
     */
    private fun onCropClick(view: View) {
        saveCroppedImage()
    }

    /**
     * Save cropped image
     */
    private fun saveCroppedImage() {
        // The stamp is eight date digits, an underscore and six time digits, so two saves in the
        // same second produce the same file name.
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(System.currentTimeMillis())
        val fileName = "ImageLogo${timeStamp}.png"
        val directory = File(AppConstants.storageRoot)
        // mkdir makes only one level, so the root has to exist before the logo subfolder under it
        // can be made.
        if (!directory.exists()) directory.mkdir()
        val logoDirectory = AppConstants.storageRoot + AppConstants.logoImagesFolder
        val folder = File(logoDirectory)
        if (!folder.exists()) folder.mkdir()
        // The target path comes from StorageUtils.getLogoDirectory, not from the logoDirectory
        // string built above.
        val filePath = StorageUtils.getLogoDirectory(this) + File.separator + fileName

        binding.cropImageView.crop(
            CropIwaSaveConfig.Builder(Uri.fromFile(File(filePath))).setCompressFormat(Bitmap.CompressFormat.PNG).setQuality(100).build()
        )
        // The crop is written in the background; the path goes back only once the file is saved.
        binding.cropImageView.setCropSaveCompleteListener {
            val intent = Intent()
            // The result carries the path as a String under the same key that delivered the input
            // as a Uri.
            intent.putExtra("imagePath", filePath)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onComplete() {
        // Shows the banner again in the ads layout; init does the same once at startup.
        AdManager.showBanner(this, binding.rlAds.layout)
    }

    /**
     * Load image from intent
     */
    private fun loadImageFromIntent() {
        // The caller must put a Uri under imagePath; if it is missing or of another type, the cast
        // throws.
        val imageUri = intent.extras?.get("imagePath") as Uri
        binding.cropImageView.setImageUri(imageUri)
    }

    /**
     * on Exit Confirm
     */
    private fun exitAfterConfirm(view: View) {
        // Calls the base back handling directly, so the dialog override below is not entered
        // again.
        super.onBackPressed()
    }

    /**
     * set Up ToolBar
     */
    private fun setUpToolbar() {
        binding.tbMain.undoImage.visibility = View.GONE
        binding.tbMain.redoImage.visibility = View.GONE
        binding.tbMain.saveText.text = getString(R.string.crop)
    }

    private fun init() {
        setUpToolbar()
        loadImageFromIntent()
        setUpClickListeners()
        AdManager.showBanner(this, binding.rlAds.layout)
    }

    override fun onBackPressed() {
        // System back asks first; the lambda passed here is what closes the screen.
        DialogUtils.showNavigatePlayStoreDialog(this,
            null,
            getString(R.string.discard_image),
            getString(R.string.discard_image_msg),
            { exitAfterConfirm(it) },
            getString(R.string.discard))
    }
}
