/*
 * Runs a settings screen for the camera preview overlay, with switches for showing the camera and
 * locking its position, a border color picker, and seek bars for border thickness and preview
 * size. Each change is saved to AppPref under a string key and applied at once to the on-screen
 * preview. The show-camera choice is also sent to AutomaticScrollService when an instance exists.
 * init reads the stored values before any listener is attached, and the live preview is opened in
 * onResume only while ScreenRecordingService is not running.
 */
package com.lorronia.screenshotrecorder.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import app.binding.CameraSettingBinding
import app.util.AdManager
import app.util.DialogUtils
import app.util.PermissionUtils
import listeners.ColorSelectionListener
import interfaces.CompletionListener
import listener.ImageShowListener
import com.common.module.storage.AppPref
import com.otaliastudios.cameraview.controls.Facing
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.services.AutomaticScrollService
import com.lorronia.screenshotrecorder.services.ScreenRecordingService
import kotlin.math.roundToInt

class ShowCameraSettingActivity : BillingBaseActivity(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, ImageShowListener, CompletionListener {

    private lateinit var binding: CameraSettingBinding
    private lateinit var thumbView: View
    private lateinit var appPref: AppPref

    /**
     * Time of the previous tap on the camera area. Zero means no first tap is pending, because any
     * real clock value minus zero is far above the 300 ms window.
     */
    private var lastTapTimeMs: Long = 0
    /**
     * Created in restoreSwitchStates and shared by applyBorderColor and the thickness seek bar, so
     * each keeps the other's stroke color or width. Before it is created, the safe calls on it do
     * nothing.
     */
    private var borderDrawable: GradientDrawable? = null
    private val doubleTapIntervalMs: Long = 300

    /**
     * Closes the preview when a "CloseCamera" broadcast arrives; it is registered only between
     * onResume and onPause.
     */
    private val closeCameraReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            binding.cameraView.close()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CameraSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    // Switches between the front and back camera on a double tap.
    private fun toggleCameraFacing() {
        val now = System.currentTimeMillis()
        // Taps at 1000 and 1200 ms differ by 200, which is under 300, so the camera flips. Taps at
        // 1000 and 1400 ms differ by 400, so 1400 is only stored as the new first tap.
        if (now - lastTapTimeMs < doubleTapIntervalMs) {
            binding.cameraView.facing = if (binding.cameraView.facing == Facing.FRONT) {
                Facing.BACK
            } else {
                Facing.FRONT
            }
            // Reset, so a third quick tap starts a new double tap rather than flipping again.
            lastTapTimeMs = 0
            return
        }
        lastTapTimeMs = now
    }

    /**
     * Only the row is a click target, so the switch state is flipped here in code and the new
     * value is saved.
     */
    private fun toggleLockPosition() {
        binding.lockPositionSwitch.isChecked = !binding.lockPositionSwitch.isChecked
        appPref.setValue("camera_lock_position", binding.lockPositionSwitch.isChecked)
    }

    private fun setUpClickListeners() {
        binding.toolbar.ivEnd.setOnClickListener(this)
        binding.thicknessSeekBar.setOnSeekBarChangeListener(this)
        binding.resizeSeekBar.setOnSeekBarChangeListener(this)
        binding.llLockPosition.setOnClickListener(this)
        binding.llBorderColorSelect.setOnClickListener(this)
        binding.rlCameraClick.setOnClickListener(this)
        binding.llShowCamera.setOnClickListener(this)
    }

    private fun openBorderColorPicker() {
        // Falls back to white when no color has been saved yet.
        val currentColor = appPref.getValue("logo_camera_color", Color.parseColor("#FFFFFF"))
        DialogUtils.showColorPickerDialog(
            this,
            currentColor,
            object : ColorSelectionListener {
                override fun onColorSelected(selectedColor: Int) {
                    applyBorderColor(selectedColor)
                    appPref.setValue("logo_camera_color", selectedColor)
                }
            },
        )
    }

    private fun loadCameraSettings() {
        // The thumb view is inflated without a parent, and the same instance is passed for both
        // seek bars' thumbs.
        thumbView = LayoutInflater.from(this).inflate(
            R.layout.layout_seekbar_thumb,
            null,
            false,
        )

        val resizeWidth = appPref.getValue("camera_resize", 310)
        binding.cameraSizeLayout.layoutParams.width = resizeWidth
        // Height is width times 1.5, rounded, so the default width of 310 gives a height of 465.
        binding.cameraSizeLayout.layoutParams.height = resizeWidth.times(1.5f).roundToInt()
        binding.cameraSizeLayout.requestLayout()

        // The resize seek bar starts at a width of 110.
        val resizeProgress = resizeWidth - 110
        // A stored width of 310 gives progress 200, and the label shows 200, not the width.
        binding.resizeSeekBar.progress = resizeProgress
        binding.tvResize.text = getString(R.string.dp, resizeProgress.toString())
        binding.resizeSeekBar.thumb = createThumbDrawable(resizeProgress, thumbView)

        // The thumb is drawn from the stored value before progress is set. No listener is attached
        // yet, so setting progress here does not reach onProgressChanged.
        val borderThickness = appPref.getValue("logo_camera_thick_ness", 0)
        binding.thicknessSeekBar.thumb = createThumbDrawable(borderThickness, thumbView)
        binding.tvBorderThickness.text = getString(R.string.pixel, borderThickness.toString())
        binding.thicknessSeekBar.progress = borderThickness
    }

    private fun applyBorderColor(color: Int) {
        // Masking with 0xFFFFFF drops the alpha byte, so 0xFF336699 is shown as "#336699".
        val hexColor = String.format("#%06X", 0xFFFFFF and color)
        tintBackground(binding.llBorderColorSelected, color)

        binding.tvBorderColorSelected.text = hexColor
        // A transparent fill leaves only the stroke visible. The stroke width comes from the saved
        // thickness, not from the seek bar.
        borderDrawable?.setColor(ContextCompat.getColor(this, R.color.transparent))
        borderDrawable?.setStroke(
            appPref.getValue("logo_camera_thick_ness", 0),
            color
        )
        binding.cameraView.background = borderDrawable
    }

    private fun restoreSwitchStates() {
        // Must be created before applyBorderColor runs at the end of this method, or the border
        // would not be set.
        borderDrawable = GradientDrawable()
        val isRunning = isServiceRunning(ScreenRecordingService::class.java)
        // While screen recording runs, the preview is hidden and an error text is shown in its
        // place.
        if (!isRunning) {
            binding.rlCameraView.visibility = View.VISIBLE
            binding.tvCameraViewError.visibility = View.GONE
        } else {
            binding.rlCameraView.visibility = View.GONE
            binding.tvCameraViewError.visibility = View.VISIBLE
            // Sends the saved show-camera flag again; if getInstance returns null, the safe call
            // skips this.
            AutomaticScrollService.getInstance()?.setCameraEnabled(appPref.getValue("camera_image_show", false))
        }

        binding.showCameraSwitch.isChecked = appPref.getValue("camera_image_show", false)
        binding.lockPositionSwitch.isChecked = appPref.getValue("camera_lock_position", false)

        val savedColor = appPref.getValue("logo_camera_color", Color.parseColor("#FFFFFF"))
        applyBorderColor(savedColor)
    }

    /**
     * Flips the switch, saves it, then tells the service instance, if one exists, so the stored
     * flag and the service agree.
     */
    private fun toggleImageShow() {
        binding.showCameraSwitch.isChecked = !binding.showCameraSwitch.isChecked
        appPref.setValue("camera_image_show", binding.showCameraSwitch.isChecked)
        AutomaticScrollService.getInstance()?.setCameraEnabled(binding.showCameraSwitch.isChecked)
    }

    private fun init() {
        // AppPref must be assigned first, because the methods below read from it. Listeners are
        // attached last, so loading saved progress values does not save them back.
        appPref = AppPref.getInstance()
        setUpToolbar()
        restoreSwitchStates()
        loadCameraSettings()
        setUpClickListeners()
        // Registers this activity with the service instance, if one exists; it is skipped when
        // there is none.
        AutomaticScrollService.getInstance()?.setCameraButtonListener(this)
        AdManager.showBanner(this, binding.rlAds.layout)
    }

    private fun setUpToolbar() {
        binding.toolbar.ivInApp.visibility = View.GONE
        binding.toolbar.ivEnd.visibility = View.VISIBLE
        binding.toolbar.ivRateHome.visibility = View.GONE
        binding.toolbar.tvToolbarTitle.text = getString(R.string.show_camera)
        binding.toolbar.ivEnd.setImageResource(R.drawable.ic_arrow_back)
    }

    /**
     * Only re-reads the stored flag; nothing is written back to AppPref.
     */
    override fun refreshImageShowSwitch() {
        binding.showCameraSwitch.isChecked = appPref.getValue("camera_image_show", false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivEnd -> onBackPressed()
            R.id.llShowCamera -> toggleImageShow()
            R.id.llLockPosition -> toggleLockPosition()
            R.id.llBorderColorSelect -> openBorderColorPicker()
            R.id.rlCameraClick -> toggleCameraFacing()
        }
    }

    override val layoutId: Int? = null

    override fun onComplete() {
        // Shows the banner again when a completion is reported.
        AdManager.showBanner(this, binding.rlAds.layout)
    }

    /**
     * fromUser is ignored, so changes made in code after listeners are attached save and apply the
     * same way as user drags.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (seekBar?.id) {
            R.id.sbThickness -> {
                binding.thicknessSeekBar.thumb = createThumbDrawable(progress, thumbView)
                binding.tvBorderThickness.text = getString(R.string.pixel, progress.toString())
                appPref.setValue("logo_camera_thick_ness", progress)
                // The stroke color is read from the saved preference, with white as the default,
                // and the drawable is set as the background again so the new width shows.
                borderDrawable?.setStroke(
                    progress,
                    appPref.getValue("logo_camera_color", Color.parseColor("#FFFFFF"))
                )
                binding.cameraView.background = borderDrawable
            }

            R.id.sbResize -> {
                binding.resizeSeekBar.thumb = createThumbDrawable(progress, thumbView)
                binding.tvResize.text = getString(R.string.dp, progress.toString())
                // Progress 200 gives a width of 310 and a height of 465, the inverse of the
                // mapping used in loadCameraSettings.
                val newWidth = progress + 110
                appPref.setValue("camera_resize", newWidth)
                binding.cameraSizeLayout.layoutParams.width = newWidth
                binding.cameraSizeLayout.layoutParams.height = newWidth.times(1.5f).roundToInt()
                binding.cameraSizeLayout.requestLayout()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onResume() {
        super.onResume()
        // From API 33 a runtime-registered receiver needs an export flag; RECEIVER_NOT_EXPORTED
        // keeps other apps from sending this broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                closeCameraReceiver,
                IntentFilter("CloseCamera"),
                Context.RECEIVER_NOT_EXPORTED,
            )
        } else {
            registerReceiver(closeCameraReceiver, IntentFilter("CloseCamera"))
        }
        if (!isServiceRunning(ScreenRecordingService::class.java)) {
            binding.cameraView.open()
        }
        // If any camera permission is missing, the screen is left at once, even though the preview
        // may already have been opened above.
        if (!PermissionUtils.hasAllPermissions(this, ScreenRecordingSettingsActivity.cameraPermissions)) {
            onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is never registered twice.
        unregisterReceiver(closeCameraReceiver)
    }

    override fun onStop() {
        super.onStop()
        // Closes the preview on every stop; onResume opens it again only if recording is not
        // running.
        binding.cameraView.close()
    }

    /**
     * Exposes this activity as the completion listener, whose onComplete reloads the banner.
     */
    override val completionCallback: CompletionListener get() = this
}
