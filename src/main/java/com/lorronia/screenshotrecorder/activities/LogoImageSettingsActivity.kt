/*
 * Lets the user set up a logo overlay: whether it is shown, whether its position is locked, its
 * border color and thickness, its opacity and size, and which image file it uses. Each control
 * writes its value to AppPref at once under a fixed string key and mirrors it on the logoImage
 * preview, so there is no separate save step. When the screen is created, loadSavedSettings and
 * loadSliderValues read the same keys back, falling back to defaults. Choosing an image goes
 * through a storage permission check, then AllMediaActivity, which returns a path in the
 * "imagePath" extra.
 */
package com.lorronia.screenshotrecorder.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

import com.bumptech.glide.request.RequestOptions

import com.bumptech.glide.Glide
import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.R

import app.binding.LogoImageSettingsBinding
import app.util.AdManager
import app.util.AppConstants
import app.util.DialogUtils
import app.util.PermissionUtils

import listeners.ColorSelectionListener
import interfaces.CompletionListener

/**
 * Activity for configuring logo image settings.
 * Allows users to customize logo appearance, position, and visibility.
 */
class LogoImageSettingsActivity : BillingBaseActivity(),
    View.OnClickListener,
    SeekBar.OnSeekBarChangeListener,
    CompletionListener
{

    // Inflated in onCreate before init runs. Every other method reads it, so none of them may run
    // earlier.
    private lateinit var binding: LogoImageSettingsBinding
    // One inflated view is reused to draw all three seekbar thumbs. It must exist before the
    // seekbar listeners are registered, because onProgressChanged passes it to
    // createThumbDrawable.
    private lateinit var thumbView: View
    private lateinit var appPref: AppPref

    // Registered as a field initializer, so it exists before the activity starts, as the Activity
    // Result API requires.
    private val mediaPickerLauncher = registerForActivityResult(
        StartActivityForResult()
    ) { activityResult ->

        setAwaitingActivityResult(false)

        // A cancelled pick or a result with no data changes nothing, neither the preview nor the
        // stored path.
        if (activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null) {
            try {
                val imagePath = activityResult.data
                    ?.getStringExtra("imagePath")

                // Clearing releases the current Glide request, so the old image no longer shows
                // while the delayed load is pending.
                Glide.with(this).clear(binding.logoImage)

                // The new image is loaded 1500 ms later, but the path is saved at once, so the
                // stored preference changes before the preview does. A screen left meanwhile loads
                // nothing.
                binding.logoImage.postDelayed({
                    if (!isDestroyed) Glide.with(this)
                        .load(imagePath)
                        .into(binding.logoImage)
                }, 1500)

                appPref.setValue("logoImagePath", imagePath)

            } catch (e: Exception) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LogoImageSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        appPref = AppPref.getInstance()

        setUpToolbar()
        loadSavedSettings()
        loadSliderValues()
        // Listeners are attached after loadSliderValues. Its progress assignments therefore don't
        // reach onProgressChanged and don't rewrite the stored values.
        setupClickListeners()

        // Shows the banner once at setup. onComplete shows it again into the same container.
        AdManager.showBanner(this, binding.rlAds.layout)
    }

    private fun setUpToolbar() {
        binding.tbMain.apply {
            ivInApp.visibility = View.GONE
            ivEnd.visibility = View.VISIBLE
            ivRateHome.visibility = View.GONE
            tvToolbarTitle.text = getString(R.string.logo_image)
            ivEnd.setImageResource(R.drawable.ic_arrow_back)
        }
    }

    private fun setupClickListeners() {
        binding.apply {
            tbMain.apply {
                ivEnd.setOnClickListener(this@LogoImageSettingsActivity)
            }

            thicknessSeekBar.setOnSeekBarChangeListener(this@LogoImageSettingsActivity)
            opacitySeekBar.setOnSeekBarChangeListener(this@LogoImageSettingsActivity)
            resizeSeekBar.setOnSeekBarChangeListener(this@LogoImageSettingsActivity)

            llSelectLogo.setOnClickListener(this@LogoImageSettingsActivity)
            llShowLogo.setOnClickListener(this@LogoImageSettingsActivity)
            llLockPosition.setOnClickListener(this@LogoImageSettingsActivity)
            llBorderColorSelect.setOnClickListener(this@LogoImageSettingsActivity)
            tvRemoveLogo.setOnClickListener(this@LogoImageSettingsActivity)
        }
    }

    private fun checkStoragePermission() {
        // If the permissions are already held, the picker opens. On UPSIDE_DOWN_CAKE and later it
        // opens even without them. On older versions a request with code 11 is made, and its
        // answer arrives in onRequestPermissionsResult.
        if (PermissionUtils.hasAllPermissions(this, AppConstants.readPermissions)) {
            openMediaPicker()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            openMediaPicker()
        } else {
            PermissionUtils.requestPermissions(this, AppConstants.readPermissions, 11)
        }
    }

    private fun openMediaPicker() {
        val intent = Intent(this, AllMediaActivity::class.java).apply {
            // The picker receives a true boolean extra under this key. The chosen path comes back
            // through mediaPickerLauncher.
            putExtra("isComeFromLogoImage", true)
        }

        mediaPickerLauncher.launch(intent)
    }

    private fun loadSavedSettings() {
        binding.apply {
            showLogoSwitch.isChecked = appPref.getValue(
                "logo_image_show", false
            )
            lockPositionSwitch.isChecked = appPref.getValue(
                "logo_lock_position", false
            )

            // With no stored color, the default is opaque white.
            val colorValue = appPref.getValue(
                "logo_border_color", Color.parseColor("#FFFFFF")
            )
            updateBorderColorUi(colorValue)
            val logoImagePath = appPref.getValue(
                "logoImagePath", ""
            )
            // An empty path is the "no logo" value that removeLogo writes. The preview then keeps
            // whatever the layout gives it, and nothing is loaded.
            if (logoImagePath != "") {
                Glide.with(this@LogoImageSettingsActivity)
                    .applyDefaultRequestOptions(RequestOptions().placeholder(R.drawable.ic_logo_image))
                    .load(logoImagePath)
                    .into(logoImage)
            }
        }
    }

    private fun loadSliderValues() {
        thumbView = LayoutInflater.from(this).inflate(
            R.layout.layout_seekbar_thumb, null, false
        )

        binding.apply {
            // The defaults are a thickness of 0, an opacity of 100 and a size of 280, used until
            // the user first moves a slider.
            val thicknessValue = appPref.getValue(
                "logo_border_thick_ness", 0
            )
            thicknessSeekBar.thumb = createThumbDrawable(thicknessValue, thumbView)

            val opacityValue = appPref.getValue(
                "logo_opacity", 100
            )
            opacitySeekBar.thumb = createThumbDrawable(opacityValue, thumbView)

            val resizeValue = appPref.getValue(
                "logo_resize", 280
            )
            resizeSeekBar.thumb = createThumbDrawable(resizeValue, thumbView)

            tvOpacity.text = getString(R.string.percentage, opacityValue.toString())
            tvResize.text = getString(R.string.pixel, resizeValue.toString())
            tvBorderThickness.text = getString(R.string.pixel, thicknessValue.toString())

            thicknessSeekBar.progress = thicknessValue
            opacitySeekBar.progress = opacityValue
            resizeSeekBar.progress = resizeValue

            // Opacity is kept as a percentage and turned into an alpha value, for example 75
            // becomes 0.75f.
            logoImage.alpha = opacityValue / 100.0f
            logoImage.borderWidth = thicknessValue
            // One stored number sets both sides, so the preview is always square, for example 280
            // gives 280 by 280 pixels. requestLayout makes the new size take effect.
            logoImage.layoutParams.height = resizeValue
            logoImage.layoutParams.width = resizeValue
            logoImage.requestLayout()
        }
    }

    // Each change is saved at once, so dragging writes the preference many times. Branches match
    // on view ids, so sbThickness, sbOpacity and sbResize must be the ids of the bound seekbars,
    // or the change is ignored.
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        when (seekBar?.id) {
            R.id.sbThickness -> {
                // The thumb is rebuilt from the shared thumbView on each change so that it shows
                // the new number.
                binding.thicknessSeekBar.thumb =
                    createThumbDrawable(progress, thumbView)

                binding.tvBorderThickness.text =
                    getString(R.string.pixel, progress.toString())

                appPref.setValue("logo_border_thick_ness", progress)
                binding.logoImage.borderWidth = progress
            }

            R.id.sbOpacity -> {
                binding.opacitySeekBar.thumb =
                    createThumbDrawable(progress, thumbView)

                binding.tvOpacity.text =
                    getString(R.string.percentage, progress.toString())

                appPref.setValue("logo_opacity", progress)
                binding.logoImage.alpha = progress / 100.0f
            }

            R.id.sbResize -> {
                binding.resizeSeekBar.thumb =
                    createThumbDrawable(progress, thumbView)

                binding.tvResize.text =
                    getString(R.string.pixel, progress.toString())

                appPref.setValue("logo_resize", progress)

                binding.logoImage.layoutParams.height = progress
                binding.logoImage.layoutParams.width = progress
                binding.logoImage.requestLayout()
            }
        }
    }

    // Only onProgressChanged does any work; touch start and stop are ignored.
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    private fun toggleLogoVisibility() {
        binding.apply {
            // Tapping the row flips the switch. The saved value is read back from the switch after
            // the flip, so the preference and the UI always agree.
            showLogoSwitch.isChecked = !showLogoSwitch.isChecked
            appPref.setValue("logo_image_show", showLogoSwitch.isChecked)
        }
    }

    private fun toggleLockPosition() {
        binding.apply {
            lockPositionSwitch.isChecked =
                !lockPositionSwitch.isChecked

            appPref.setValue(
                "logo_lock_position",
                lockPositionSwitch.isChecked
            )
        }
    }

    private fun showBorderColorPicker() {
        val currentColor = appPref.getValue(
            "logo_border_color", Color.parseColor("#FFFFFF")
        )
        // The dialog opens on the stored color. When a color is chosen, the preview and label
        // update first, then the value is saved.
        DialogUtils.showColorPickerDialog(
            this,
            currentColor,
            object : ColorSelectionListener {
                override fun onColorSelected(selectedColor: Int) {
                    updateBorderColorUi(selectedColor)
                    appPref.setValue(
                        "logo_border_color",
                        selectedColor
                    )
                }
            }
        )
    }

    private fun updateBorderColorUi(color: Int) {
        // Masking drops the alpha byte and %06X pads to six hex digits, so 0xFF00FF00 shows as
        // "#00FF00" and 0xFF0000FF as "#0000FF".
        val hexColor = String.format("#%06X", 0xFFFFFF and color)
        // The same color feeds three places: the swatch background, its hex label and the
        // preview's border.
        tintBackground(binding.llBorderColorSelected, color)
        binding.tvBorderColorSelected.text = hexColor
        binding.logoImage.borderColor = color
    }

    // Clears the logo and, after 1500 ms unless the screen was left, reloads the default drawable.
    // The empty path saved here is the "no logo" value that loadSavedSettings checks.
    private fun removeLogo() {
        Glide.with(this).clear(binding.logoImage)
        binding.logoImage.postDelayed({
            if (!isDestroyed) Glide.with(this).load(R.drawable.ic_logo_image).into(binding.logoImage)
        }, 1500)
        appPref.setValue("logoImagePath", "")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The toolbar's end icon is set to a back arrow in setUpToolbar, so tapping it leaves
            // the screen.
            R.id.ivEnd -> onBackPressed()
            R.id.llSelectLogo -> checkStoragePermission()
            R.id.llShowLogo -> toggleLogoVisibility()
            R.id.llLockPosition -> toggleLockPosition()
            R.id.llBorderColorSelect -> showBorderColorPicker()
            R.id.tvRemoveLogo -> removeLogo()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 11 is the request made in checkStoragePermission. If permission is still missing
        // before UPSIDE_DOWN_CAKE, the rationale explains it and asks again if the user allows.
        if (requestCode == 11) {
            if (PermissionUtils.hasAllPermissions(this, AppConstants.readPermissions)) {
                openMediaPicker()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                openMediaPicker()
            } else {
                showPermissionRationale(
                    11, getString(R.string.storage_permission_title),
                    getString(R.string.storage_permission_msg), AppConstants.readPermissions
                )
            }
        }
    }

    // The activity hands itself to the base class as its CompletionListener, so that class's
    // completion signal reaches onComplete.
    override val completionCallback: CompletionListener get() {
        return this
    }

    override val layoutId: Int? = null

    // Shows the banner again in the same container that init used.
    override fun onComplete() {
        AdManager.showBanner(this, binding.rlAds.layout)
    }
}
