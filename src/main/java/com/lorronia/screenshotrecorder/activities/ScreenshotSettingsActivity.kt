/*
 * A settings screen that loads screenshot and long-shot preferences from AppPref into switches,
 * two quality seek bars and an image-format spinner, then writes each change back under the same
 * keys. onCreate inflates the binding, and init then runs setup in a fixed order. Saved values are
 * pushed into the views before setUpClickListeners attaches the listeners, so loading state does
 * not write it straight back. Clicks go to onClick, which calls the toggle methods, and seek bar
 * moves go to onProgressChanged. Both the native ad and the interstitial ad are loaded at start
 * and again from onComplete.
 */
package com.lorronia.screenshotrecorder.activities

import app.ui.adapter.SpinnerAdapter
import app.util.AdManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import interfaces.CompletionListener
import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.R
import app.binding.ScreenShotsSettingsBinding

class ScreenshotSettingsActivity : BillingBaseActivity(), View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    CompletionListener {

    private lateinit var binding: ScreenShotsSettingsBinding
    private lateinit var appPref: AppPref
    private lateinit var thumbView: View

    /**
     * Hands this activity to the base class as its completion listener, so the base class's
     * completion events reach onComplete.
     */
    override val completionCallback: CompletionListener get() = this

    /**
     * No layout id is supplied here; onCreate sets the content view from the view binding instead.
     */
    override val layoutId: Int? = null

    override fun onBackPressed() {
        // The normal back handling runs first, and the interstitial is requested after it.
        super.onBackPressed()
        AdManager.showInterstitial(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScreenShotsSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    /**
     * Reloads both ads when the base class reports completion, using the same calls that init
     * makes at start.
     */
    override fun onComplete() {
        loadNativeAd()
    }

    /**
     * Runs on user drags and on programmatic changes alike, since fromUser is not checked. Each
     * call rebuilds that bar's thumb from the shared thumbView, updates its label and saves the
     * value. For example, dragging the general bar to 70 shows "70" through the percentage string
     * and stores 70 under screen_shot_image_quality.
     */
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (bar?.id) {
            R.id.sbGeneralImageQuality -> {
                binding.sbGeneralImageQuality.thumb = createThumbDrawable(progress, thumbView)
                binding.tvImageQualitySelect.text = getString(R.string.percentage, progress.toString())
                appPref.setValue("screen_shot_image_quality", progress)
            }
            R.id.sbLongShotImageQuality -> {
                binding.sbLongShotImageQuality.thumb = createThumbDrawable(progress, thumbView)
                binding.tvImageQualitySelectLongShot.text = getString(R.string.percentage, progress.toString())
                appPref.setValue("long_shot_image_quality", progress)
            }
        }
    }

    override fun onStartTrackingTouch(bar: SeekBar?) {}

    override fun onStopTrackingTouch(bar: SeekBar?) {}

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivEnd -> onBackPressed()
            R.id.llShakeToTakeScreenShot -> toggleShakeToTakeScreenshot()
            R.id.llCaptureFromNotification -> toggleCaptureNotification()
            R.id.llManualCapture -> toggleManualCapture()
            R.id.llAutoScroll -> toggleAutoScroll()
        }
    }

    private fun init() {
        // appPref must be assigned before the other setup steps, because each of them reads from
        // or writes to it.
        appPref = AppPref.getInstance()
        setUpToolbar()
        loadSwitchStates()
        setUpQualitySeekBars()
        setUpImageFormatSpinner()
        setUpClickListeners()
        loadNativeAd()
    }

    private fun loadNativeAd() {
        AdManager.displayNativeAd(this, binding.flNativeAd, true)
        AdManager.loadInterstitialAd(this)
    }

    private fun setUpToolbar() {
        binding.toolbarBinding.apply {
            ivInApp.visibility = View.GONE
            ivEnd.visibility = View.VISIBLE
            ivRateHome.visibility = View.GONE
            tvToolbarTitle.text = getString(R.string.screenshot_settings_)
            ivEnd.setImageResource(R.drawable.ic_arrow_back)
        }
    }

    /**
     * The switch is flipped before the save, so the value stored is the new state. A switch that
     * was off becomes true, and true is stored. The three toggles below follow the same pattern.
     */
    private fun toggleShakeToTakeScreenshot() {
        binding.swShakeToTakeScreenShot.isChecked = !binding.swShakeToTakeScreenShot.isChecked
        appPref.setValue("screen_shot_shake", binding.swShakeToTakeScreenShot.isChecked)
    }

    private fun toggleCaptureNotification() {
        binding.swCaptureFromNotification.isChecked = !binding.swCaptureFromNotification.isChecked
        appPref.setValue("screen_shot_notification", binding.swCaptureFromNotification.isChecked)
    }

    private fun toggleManualCapture() {
        binding.swManualCapture.isChecked = !binding.swManualCapture.isChecked
        appPref.setValue("long_shot_manual_capture", binding.swManualCapture.isChecked)
    }

    private fun toggleAutoScroll() {
        binding.swAutoScroll.isChecked = !binding.swAutoScroll.isChecked
        appPref.setValue("long_shot_auto_scroll", binding.swAutoScroll.isChecked)
    }

    private fun loadSwitchStates() {
        // Each switch starts unchecked when its key has never been saved.
        binding.swShakeToTakeScreenShot.isChecked = appPref.sharedPreferences.getBoolean("screen_shot_shake", false)
        binding.swCaptureFromNotification.isChecked = appPref.sharedPreferences.getBoolean("screen_shot_notification", false)
        binding.swManualCapture.isChecked = appPref.sharedPreferences.getBoolean("long_shot_manual_capture", false)
        binding.swAutoScroll.isChecked = appPref.sharedPreferences.getBoolean("long_shot_auto_scroll", false)

        // Capture from notification is hidden on Android 12 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.viewCaptureFromNotification.visibility = View.GONE
            binding.llCaptureFromNotification.visibility = View.GONE
        } else {
            binding.viewCaptureFromNotification.visibility = View.VISIBLE
            binding.llCaptureFromNotification.visibility = View.VISIBLE
        }
    }

    private fun setUpQualitySeekBars() {
        // This single inflated view is kept in a field and reused for every thumb drawable, both
        // here and in onProgressChanged.
        thumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, null, false)
        // The general quality defaults to 85 and the long-shot quality to 0 when nothing has been
        // saved.
        val screenQuality = appPref.sharedPreferences.getInt("screen_shot_image_quality", 85)
        val longShotQuality = appPref.sharedPreferences.getInt("long_shot_image_quality", 0)

        binding.sbGeneralImageQuality.thumb = createThumbDrawable(screenQuality, thumbView)
        binding.sbLongShotImageQuality.thumb = createThumbDrawable(longShotQuality, thumbView)

        binding.tvImageQualitySelect.text = getString(R.string.percentage, screenQuality.toString())
        binding.tvImageQualitySelectLongShot.text = getString(R.string.percentage, longShotQuality.toString())
        // Progress is set while no change listener is attached yet, so these assignments do not
        // call onProgressChanged.
        binding.sbGeneralImageQuality.progress = screenQuality
        binding.sbLongShotImageQuality.progress = longShotQuality
    }

    private fun setUpImageFormatSpinner() {
        val formats = resources.getStringArray(R.array.image_format)
        SpinnerAdapter(binding.spImageFormatSelect).apply {
            binding.spImageFormatSelect.setSpinnerAdapter(this)
            setItems(formats.toList())
        }
        // Only the position of the chosen format is stored, not its text, so the stored value
        // follows the order of R.array.image_format.
        binding.spImageFormatSelect.setOnSpinnerItemSelectedListener<String> { _, _, newIndex, _ ->
            appPref.setValue("screen_shot_image_format", newIndex)
        }

        val savedIndex = appPref.sharedPreferences.getInt("screen_shot_image_format", 0).let {
            // A negative stored index is replaced by 0; for example, -1 selects the first format.
            if (it >= 0) it else 0
        }
        binding.spImageFormatSelect.selectItemByIndex(savedIndex)

        // A touch outside the open spinner closes it.
        binding.spImageFormatSelect.setOnSpinnerOutsideTouchListener { _, _ ->
            binding.spImageFormatSelect.dismiss()
        }
    }

    /**
     * This runs last among the setup steps, after every view already shows its saved value.
     */
    private fun setUpClickListeners() {
        binding.toolbarBinding.ivEnd.setOnClickListener(this)
        binding.sbGeneralImageQuality.setOnSeekBarChangeListener(this)
        binding.sbLongShotImageQuality.setOnSeekBarChangeListener(this)
        binding.llShakeToTakeScreenShot.setOnClickListener(this)
        binding.llCaptureFromNotification.setOnClickListener(this)
        binding.llImageFormatSelect.setOnClickListener(this)
        binding.llManualCapture.setOnClickListener(this)
        binding.llAutoScroll.setOnClickListener(this)
    }
}
