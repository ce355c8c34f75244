/*
 * Settings screen for the magic button that loads saved values from AppPref, shows them, and
 * writes each change back at once under its "magic_*" key. onCreate inflates the binding and calls
 * init, which gets AppPref first, then builds the toolbar, seek bars and four gesture spinners,
 * fills in the stored switches and colors, and only then attaches the listeners. Gesture choices
 * use two string arrays matched by index: names are shown, and the numeric value at the same index
 * is saved as an Int. Clicks, seek bar moves and color dialogs each change one preference and
 * refresh the matching view.
 */
package com.lorronia.screenshotrecorder.activities

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import app.ui.adapter.SpinnerAdapter
import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.R
import app.binding.MagicButtonBinding
import interfaces.CompletionListener
import app.util.AdManager
import app.util.DialogUtils

/**
 * Implements its own click, seek bar and completion listeners; completionCallback returns this
 * activity, and onComplete only shows the banner again.
 */
class MagicButtonActivity : BillingBaseActivity(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, CompletionListener {
    private lateinit var binding: MagicButtonBinding
    private lateinit var thumbView: View
    private lateinit var appPref: AppPref
    /**
     * Numeric strings kept parallel by index to functionNames; both stay empty until
     * loadFunctionLists runs, so the spinner setups must run after it.
     */
    private var functionValues = emptyList<String>()
    private var functionNames = emptyList<String>()

    /**
     * Reads the switch back after flipping it, so the stored value always matches what the user
     * sees.
     */
    private fun toggleLockPosition() {
        binding.lockPositionSwitch.isChecked = !binding.lockPositionSwitch.isChecked
        appPref.setValue("magic_lock_position", binding.lockPositionSwitch.isChecked)
    }


    private fun bindClickListeners() {
        binding.sbOpacity.setOnSeekBarChangeListener(this)
        binding.sbResize.setOnSeekBarChangeListener(this)

        binding.toolbar.ivEnd.setOnClickListener(this)
        binding.showMagicButtonLayout.setOnClickListener(this)
        binding.backgroundColorSelectLayout.setOnClickListener(this)
        binding.textColorSelectLayout.setOnClickListener(this)
        binding.lockPositionLayout.setOnClickListener(this)
    }


    /**
     * The fallback #183653 must equal the one in loadSettings, so that the dialog opens on the
     * color already shown when nothing is saved. The preference is written only inside the
     * selection callback.
     */
    private fun pickBackgroundColor() {
        val currentColor = appPref.sharedPreferences.getInt(
            "magic_background_color",
            Color.parseColor("#183653")
        )

        DialogUtils.showColorPickerDialog(this, currentColor) { selectedColor ->
            showBackgroundColor(selectedColor)
            appPref.setValue("magic_background_color", selectedColor)
        }
    }


    private fun setupDoubleTapSpinner() {
        val adapter = SpinnerAdapter(binding.spDoubleTapSelect)
        binding.spDoubleTapSelect.setSpinnerAdapter(adapter)
        adapter.setItems(functionNames.toList())
        // Turns the chosen row into the value at the same position in functionValues, so both
        // arrays must list their entries in the same order.
        binding.spDoubleTapSelect.setOnSpinnerItemSelectedListener<String> { _, _, newIndex, _ ->
            appPref.setValue("magic_double_tap", functionValues[newIndex].toInt())
        }

        // Falls back to 1 when nothing is saved. indexOfFirst gives -1 when the saved value is not
        // in functionValues, and coerceAtLeast below clamps that to the first entry.
        val index = appPref.sharedPreferences
            .getInt("magic_double_tap", 1)
            .let { saved -> functionValues.indexOfFirst { it.toInt() == saved } }

        binding.spDoubleTapSelect.selectItemByIndex(index.coerceAtLeast(0))
        binding.spDoubleTapSelect.setOnSpinnerOutsideTouchListener { _, _ -> binding.spDoubleTapSelect.dismiss() }
    }


    private fun setupLongPressSpinner() {
        val adapter = SpinnerAdapter(binding.spLongPressSelect)
        binding.spLongPressSelect.setSpinnerAdapter(adapter)
        adapter.setItems(functionNames.toList())
        binding.spLongPressSelect.setOnSpinnerItemSelectedListener<String> { _, _, newIndex, _ ->
            appPref.setValue("magic_long_press", functionValues[newIndex].toInt())
        }

        // Default 1 is matched against the values, not used as a position: it selects whichever
        // entry holds the value 1.
        val index = appPref.sharedPreferences
            .getInt("magic_long_press", 1)
            .let { saved -> functionValues.indexOfFirst { it.toInt() == saved } }

        binding.spLongPressSelect.selectItemByIndex(index.coerceAtLeast(0))
        binding.spLongPressSelect.setOnSpinnerOutsideTouchListener { _, _ -> binding.spLongPressSelect.dismiss() }
    }


    private fun setupSingleTapSpinner() {
        val adapter = SpinnerAdapter(binding.spSingleTapSelect)
        binding.spSingleTapSelect.setSpinnerAdapter(adapter)
        adapter.setItems(functionNames.toList())
        binding.spSingleTapSelect.setOnSpinnerItemSelectedListener<String> { _, _, newIndex, _ ->
            appPref.setValue("magic_single_tap", functionValues[newIndex].toInt())
        }

        // Single tap falls back to the value 0. A saved value missing from the list gives -1,
        // which clamps to row 0 below.
        val index = appPref.sharedPreferences
            .getInt("magic_single_tap", 0)
            .let { saved -> functionValues.indexOfFirst { it.toInt() == saved } }

        binding.spSingleTapSelect.selectItemByIndex(index.coerceAtLeast(0))
        binding.spSingleTapSelect.setOnSpinnerOutsideTouchListener { _, _ -> binding.spSingleTapSelect.dismiss() }
    }


    private fun setupSwipeSpinner() {
        val adapter = SpinnerAdapter(binding.spSwipeLeftRight)
        binding.spSwipeLeftRight.setSpinnerAdapter(adapter)
        adapter.setItems(functionNames.toList())
        binding.spSwipeLeftRight.setOnSpinnerItemSelectedListener<String> { _, _, newIndex, _ ->
            appPref.setValue("magic_swipe_left_right", functionValues[newIndex].toInt())
        }

        // Swipe falls back to the value 2. If no entry holds 2, indexOfFirst returns -1 and the
        // first row is shown.
        val index = appPref.sharedPreferences
            .getInt("magic_swipe_left_right", 2)
            .let { saved -> functionValues.indexOfFirst { it.toInt() == saved } }

        binding.spSwipeLeftRight.selectItemByIndex(index.coerceAtLeast(0))
        binding.spSwipeLeftRight.setOnSpinnerOutsideTouchListener { _, _ -> binding.spSwipeLeftRight.dismiss() }
    }


    private fun pickTextColor() {
        val currentColor = appPref.sharedPreferences.getInt(
            "magic_text_color",
            Color.parseColor("#FFFFFF")
        )
        DialogUtils.showColorPickerDialog(this, currentColor) { selectedColor ->
            showTextColor(selectedColor)
            appPref.setValue("magic_text_color", selectedColor)
        }
    }


    private fun loadSettings() {
        val pref = appPref.sharedPreferences
        binding.showMagicButtonSwitch.isChecked = pref.getBoolean("magic_floating_button", false)
        binding.lockPositionSwitch.isChecked = pref.getBoolean("magic_lock_position", false)
        showBackgroundColor(pref.getInt("magic_background_color", Color.parseColor("#183653")))
        showTextColor(pref.getInt("magic_text_color", Color.parseColor("#FFFFFF")))
    }


    /**
     * Inflates one thumb view that both bars and onProgressChanged reuse to draw their thumbs.
     * Setting progress here does not save anything, because init attaches the seek bar listener
     * only later in bindClickListeners. Defaults are 100 for opacity and 200 for size.
     */
    private fun setupSeekBars() {
        thumbView =
            LayoutInflater.from(this@MagicButtonActivity).inflate(R.layout.layout_seekbar_thumb, null, false)
        val pref = appPref.sharedPreferences

        // Opacity
        val opacity = pref.getInt("magic_opacity", 100)
        binding.sbOpacity.thumb = createThumbDrawable(opacity, thumbView)
        binding.sbOpacity.progress = opacity
        binding.opacityText.text = getString(R.string.percentage, opacity.toString())

        // Resize
        val resize = pref.getInt("magic_resize_button", 200)
        binding.sbResize.thumb = createThumbDrawable(resize, thumbView)
        binding.sbResize.progress = resize
        binding.resizeText.text = getString(R.string.pixel, resize.toString())
    }


    /**
     * The mask drops the alpha byte before formatting. For example, 0xFF183653 becomes 0x183653
     * and shows "#183653", so two colors that differ only in alpha show the same text.
     */
    private fun showBackgroundColor(color: Int) {
        val hex = "#%06X".format(0xFFFFFF and color)
        tintBackground(binding.backgroundColorSelectedLayout, color)
        binding.backgroundColorSelectedText.text = hex
    }


    /**
     * Same masking as showBackgroundColor. White 0xFFFFFFFF shows as "#FFFFFF".
     */
    private fun showTextColor(color: Int) {
        val hex = "#%06X".format(0xFFFFFF and color)
        tintBackground(binding.textColorSelectedLayout, color)
        binding.textColorSelectedText.text = hex
    }

    /**
     * Both arrays are loaded before any spinner is built, because each setup reads both lists.
     */
    private fun loadFunctionLists() {
        functionValues = resources.getStringArray(R.array.magic_button_functions).toList()
        functionNames = resources.getStringArray(R.array.magic_button_functions_).toList()

        setupSingleTapSpinner()
        setupDoubleTapSpinner()
        setupLongPressSpinner()
        setupSwipeSpinner()
    }


    /**
     * Flips the switch and stores its new state under "magic_floating_button", the same key
     * loadSettings reads.
     */
    private fun toggleFloatingButton() {
        binding.showMagicButtonSwitch.isChecked = !binding.showMagicButtonSwitch.isChecked
        appPref.setValue("magic_floating_button", binding.showMagicButtonSwitch.isChecked)
    }


    /**
     * Order matters: appPref is used by every later step, and bindClickListeners comes after the
     * values are set, so loading them fires no listener that would write back.
     */
    private fun init() {
        appPref = AppPref.getInstance()
        setUpToolbar()
        setupSeekBars()
        loadFunctionLists()
        loadSettings()
        bindClickListeners()
        AdManager.showBanner(this@MagicButtonActivity, binding.adBanner.layout)
    }


    /**
     * Returns null; the content view comes instead from the binding set in onCreate.
     */
    override val layoutId: Int? get() {
        return null
    }

    private fun setUpToolbar() {
        binding.toolbar.ivInApp.visibility = View.GONE
        binding.toolbar.ivEnd.visibility = View.VISIBLE
        binding.toolbar.ivRateHome.visibility = View.GONE
        binding.toolbar.tvToolbarTitle.text = getString(R.string.magic_button)
        binding.toolbar.ivEnd.setImageResource(R.drawable.ic_arrow_back)
    }


    /**
     * Ids that match no branch, including null, are ignored. The back action calls onBackPressed
     * before it asks AdManager for an interstitial.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivEnd -> { onBackPressed(); AdManager.showInterstitial(this) }
            R.id.llShowMagicButton -> toggleFloatingButton()
            R.id.llBackgroundColorSelect -> pickBackgroundColor()
            R.id.llTextColorSelect -> pickTextColor()
            R.id.llLockPosition -> toggleLockPosition()
        }
    }

    override fun onComplete() {
        AdManager.showBanner(this@MagicButtonActivity, binding.adBanner.layout)
    }


    /**
     * The binding must be assigned before init, because every setup step reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MagicButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }


    override val completionCallback: CompletionListener get() {
        return this
    }

    /**
     * Saves on every progress change, whether fromUser is true or false. For example, dragging
     * opacity to 45 redraws the thumb with 45, formats "45" into R.string.percentage and stores 45
     * under "magic_opacity".
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (seekBar?.id) {
            R.id.sbOpacity -> {
                binding.sbOpacity.thumb = createThumbDrawable(progress, thumbView)
                binding.opacityText.text = getString(R.string.percentage, progress.toString())
                appPref.setValue("magic_opacity", progress)
            }

            R.id.sbResize -> {
                binding.sbResize.thumb = createThumbDrawable(progress, thumbView)
                binding.resizeText.text = getString(R.string.pixel, progress.toString())
                appPref.setValue("magic_resize_button", progress)
            }
        }
    }

    /**
     * Nothing is needed at drag start or end, because onProgressChanged already saves each value.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

}
