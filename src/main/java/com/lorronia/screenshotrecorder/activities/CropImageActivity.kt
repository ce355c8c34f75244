/*
 * Shows an image in a crop view and, on save, writes the crop to a new file that is then opened in
 * MarkupPhotoActivity. init loads the path from the "image" extra and shows a banner. Saving goes
 * through checkPermissionAndSave, from the toolbar or the exit dialog. Before Android 14 it
 * requests the read permissions under code 10 when they are missing and retries from
 * onRequestPermissionsResult. The saved path is passed on with isComeFromCrop, and this activity
 * finishes.
 */
package com.lorronia.screenshotrecorder.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import app.binding.CropImageBinding
import com.lorronia.screenshotrecorder.R
import interfaces.CompletionListener
import app.util.AdManager
import app.util.AppConstants
import app.util.AppUtils
import app.util.DialogUtils
import app.util.PermissionUtils
import java.io.File

class CropImageActivity : BillingBaseActivity(), View.OnClickListener, CompletionListener {
    private lateinit var binding: CropImageBinding
    private lateinit var sourceUri: Uri

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CropImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    /**
     * Exposes this activity as its own completion listener, so each onComplete call shows the
     * banner again.
     */
    protected override val completionCallback: CompletionListener
        get() = this

    override fun onComplete() {
        AdManager.showBanner(this, binding.rlAds.layout)
    }

    private fun init() {
        // The activity requires a String "image" extra; a missing one makes the cast throw.
        val imageFile = File(intent.extras?.get("image") as String)
        setUpToolbar()
        setUpClickListeners()
        sourceUri = imageFile.toUri()
        binding.cropImageView.setImageUriAsync(sourceUri)
        AdManager.showBanner(this, binding.rlAds.layout)
    }

    private fun setUpClickListeners() {
        binding.tbMain.backImage.setOnClickListener(this)
        binding.tbMain.saveLayout.setOnClickListener(this)
    }

    private fun checkPermissionAndSave() {
        if (PermissionUtils.hasAllPermissions(this, AppConstants.readPermissions)) {
            saveCroppedImage()
        } else {
            // From Android 14 on, saving goes ahead even without the read permissions, and no
            // request is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                saveCroppedImage()
            } else {
                PermissionUtils.requestPermissions(this, AppConstants.readPermissions, 10)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 10 with all permissions now granted saves; a denial leaves the screen as it
        // was.
        if (requestCode == 10 && PermissionUtils.hasAllPermissions(this, AppConstants.readPermissions)) {
            saveCroppedImage()
        }
    }

    private fun saveCroppedImage() {
        // The !! makes a null crop result throw instead of saving.
        openMarkupActivity(
            AppUtils.saveScreenshot(
                this,
                binding.cropImageView.getCroppedImage()!!
            )
        )
    }

    private fun setUpToolbar() {
        binding.tbMain.undoImage.visibility = View.GONE
        binding.tbMain.redoImage.visibility = View.GONE
        binding.tbMain.saveText.text = getString(R.string.done)
    }

    private fun openMarkupActivity(filePath: String) {
        val i = Intent(this, MarkupPhotoActivity::class.java)
        i.putExtra("isComeFromCrop", true)
        i.putExtra("filePath", filePath)
        // NEW_TASK with CLEAR_TOP, and the finish() that follows, leave the markup screen on top
        // with this crop screen gone.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        navigateToDifferentScreen(i, isShowFullAds = true)
        finish()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.llSave -> {
                checkPermissionAndSave()
            }
        }
    }

    override fun onBackPressed() {
        // Back shows a dialog instead of leaving at once; one action saves through the permission
        // check, and the other runs the default back behaviour.
        DialogUtils.showSaveDeleteDrawingDialog(
            this@CropImageActivity,
            getString(R.string.crop_exit_message),
            getString(R.string.discard_image),
            getString(R.string.crop),
            { checkPermissionAndSave() },
            { super.onBackPressed() })
    }

    /**
     * null because onCreate inflates the view binding and sets the content view itself.
     */
    protected override val layoutId: Int?
        get() = null
}
