/*
 * Hub screen with three tools. Markup and photo stitching need image read access, and video
 * trimming needs media access. Each tap checks the matching permission set: it continues at once,
 * shows a choice dialog when only user-selected access is granted, or asks the system with code 11
 * for images and 13 for videos. onRequestPermissionsResult then continues to the same destination.
 * stitchMode is set on the click and read later in openMediaList, so it must be set before the
 * permission request starts. A native ad and an interstitial are loaded at start and again from
 * onComplete.
 */
package com.lorronia.screenshotrecorder.activities

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import app.binding.EditingToolsBinding
import app.util.AdManager
import app.util.AppConstants
import app.util.DialogUtils
import app.util.PermissionUtils
import interfaces.CompletionListener
import com.lorronia.screenshotrecorder.R

class EditingToolsActivity : BillingBaseActivity(), View.OnClickListener, CompletionListener {

    private lateinit var binding: EditingToolsBinding
    /**
     * True only after the stitch tool was tapped; it decides which media screen opens once image
     * access is settled.
     */
    private var stitchMode = false

    override val completionCallback: CompletionListener
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditingToolsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override val layoutId: Int? = null

    /**
     * Set up AD view
     */
    private fun setUpAdView() {
        val adContainer = binding.flNativeAd
        AdManager.displayNativeAd(this, adContainer, true)
        // Loads the interstitial; onBackPressed later calls showInterstitial.
        AdManager.loadInterstitialAd(this)
    }

    /**
     * Open media selection
     */
    private fun openMediaSelect() {
        val intent = Intent(this, AllMediaSelectActivity::class.java)
        navigateToDifferentScreen(intent, isShowFullAds = true)
    }

    /**
     * Request video permission
     */
    private fun requestVideoPermission() {
        if (PermissionUtils.hasAllPermissions(this, AppConstants.mediaPermissions)) {
            openAllVideos()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && PermissionUtils.hasPermission(
                this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ) && !PermissionUtils.hasPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
        ) {
            val partialPermissionTitle = getString(R.string.user_video_select_permission_description)
            DialogUtils.showUserSelectDialogWhenSelectPermission(this, partialPermissionTitle, ::retryVideoPermission, ::openVideosOnDenied)
        } else {
            // Request code 13 ties this request to the video branch of onRequestPermissionsResult.
            PermissionUtils.requestPermissions(this, AppConstants.mediaPermissions, 13)
        }
    }

    /**
     * Retry video permission
     */
    private fun retryVideoPermission(view: View) {
        PermissionUtils.dismissPermissionDialog()
        PermissionUtils.requestPermissions(this, AppConstants.mediaPermissions, 13)
    }

    /**
     * Open videos on denied
     */
    private fun openVideosOnDenied(view: View) {
        openAllVideos()
    }

    /**
     * Set up click listeners
     */
    private fun setUpClickListeners() {
        binding.tbMain.ivEnd.setOnClickListener(this)
        binding.llMarkUp.setOnClickListener(this)
        binding.llStitchPhoto.setOnClickListener(this)
        binding.llTrimVideo.setOnClickListener(this)
    }

    /**
     * Open all videos
     */
    private fun openAllVideos() {
        val intent = Intent(this, AllVideosActivity::class.java)
        navigateToDifferentScreen(intent, isShowFullAds = true)
    }

    /**
     * Request image permission
     */
    private fun requestImagePermission() {
        // Mirrors the video check with the branches flipped: full access goes straight to
        // openMediaList at the bottom.
        if (!PermissionUtils.hasAllPermissions(this, AppConstants.readPermissions)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && PermissionUtils.hasPermission(
                    this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                ) && !PermissionUtils.hasPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
            ) {
                val partialPermissionTitle = getString(R.string.user_select_permission_description)
                DialogUtils.showUserSelectDialogWhenSelectPermission(this, partialPermissionTitle, ::retryImagePermission, ::openMediaOnDenied)
            } else {
                // Code 11 routes the answer to the image branch below, which still reads
                // stitchMode.
                PermissionUtils.requestPermissions(this, AppConstants.readPermissions, 11)
            }
        } else {
            openMediaList()
        }
    }

    /**
     * Retry image permission
     */
    private fun retryImagePermission(view: View) {
        PermissionUtils.dismissPermissionDialog()
        PermissionUtils.requestPermissions(this, AppConstants.readPermissions, 11)
    }

    /**
     * Open media on denied
     */
    private fun openMediaOnDenied(view: View) {
        openMediaList()
    }

    /**
     * Open media list
     */
    private fun openMediaList() {
        // Stitch mode opens multi-select with an ad. Markup opens the media list
        // directly, with no ad.
        if (stitchMode) {
            openMediaSelect()
        } else {
            val intent = Intent(this, AllMediaActivity::class.java)
            intent.putExtra("isComeFromLogoImage", false)
            startActivity(intent)
        }
    }

    private fun init() {
        setUpToolbar()
        setUpClickListeners()
        setUpAdView()
    }

    /**
     * set Up ToolBar
     */
    private fun setUpToolbar() {
        binding.tbMain.ivInApp.visibility = View.GONE
        binding.tbMain.ivEnd.visibility = View.VISIBLE
        binding.tbMain.ivRateHome.visibility = View.GONE
        binding.tbMain.tvToolbarTitle.text = getString(R.string.editing_tools)
        // The end icon is shown as a back arrow; its clicks reach onClick, which routes them to
        // onBackPressed.
        binding.tbMain.ivEnd.setImageResource(R.drawable.ic_arrow_back)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back from either the key or the toolbar arrow also calls showInterstitial after the base
        // handling.
        AdManager.showInterstitial(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivEnd -> onBackPressed()
            R.id.llMarkUp -> {
                // Markup and stitch share requestImagePermission; only this flag tells them apart
                // later.
                stitchMode = false
                requestImagePermission()
            }
            R.id.llStitchPhoto -> {
                stitchMode = true
                requestImagePermission()
            }
            R.id.llTrimVideo -> requestVideoPermission()
        }
    }

    override fun onComplete() {
        // Runs the ad setup again, reloading the native ad and the interstitial.
        setUpAdView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            11 -> {
                if (PermissionUtils.hasAllPermissions(this, AppConstants.readPermissions)) {
                    openMediaList()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && PermissionUtils.hasPermission(
                        this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    )
                ) {
                    openMediaList()
                } else {
                    val dialogTitle = getString(R.string.storage_permission_title)
                    val message = getString(R.string.storage_permission_msg)
                    // On full denial without partial access, the rationale is given the same code
                    // and permission set as the original request.
                    showPermissionRationale(11, dialogTitle, message, AppConstants.readPermissions)
                }
            }
            13 -> {
                if (PermissionUtils.hasAllPermissions(this, AppConstants.mediaPermissions)) {
                    openAllVideos()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && PermissionUtils.hasPermission(
                        this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    )
                ) {
                    openAllVideos()
                } else {
                    val dialogTitle = getString(R.string.storage_permission_title)
                    val message = getString(R.string.storage_permission_msg_videos)
                    // Videos use their own message string but the same title as the image case.
                    showPermissionRationale(13, dialogTitle, message, AppConstants.mediaPermissions)
                }
            }
        }
    }
}
