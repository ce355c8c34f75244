/*
 * Lets the user edit how a text banner looks and behaves: show and lock switches, the banner text,
 * text, background and border colours, text size and border thickness. Each edit updates a field,
 * is written to AppPref right away under a "banner_*" key, and is mirrored into the preview views.
 * init reads the stored values into the fields and widgets, and updatePreview then draws the
 * preview from those fields. Listeners are registered before the loaders set seek bar progress, so
 * loading can fire them.
 */
package com.lorronia.screenshotrecorder.activities

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import app.binding.BannerTextSettingsBinding
import listeners.ColorSelectionListener
import interfaces.CompletionListener
import app.util.AdManager
import app.util.DialogUtils
import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.R

class BannerTextSettingsActivity : BillingBaseActivity(), View.OnClickListener, CompletionListener {

    private lateinit var binding: BannerTextSettingsBinding
    private lateinit var thumbView: View
    /**
     * Border width in pixels. It is applied as padding on the border layout, so 0 shows no border
     * ring.
     */
    private var borderThickness = 0
    private var borderColor = Color.WHITE
    private var textColor = Color.WHITE
    /**
     * Replaced by the stored or default colour in loadPreferences before updatePreview first reads
     * it.
     */
    private var backgroundColor = R.color.darkBlue
    /**
     * Text size in sp. TextView.textSize interprets the float as sp.
     */
    private var textSize = 20f
    private lateinit var appPref: AppPref

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BannerTextSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        AdManager.showBanner(this, binding.rlAds.layout)
        appPref = AppPref.getInstance()
        setUpToolbar()
        setUpListeners()
        // Colours are loaded before the seek bars. Setting progress in the two loaders can fire
        // the listeners, which call updatePreview and need those colours already set.
        loadPreferences()
        loadTextSize()
        loadBorderThickness()
        // Still needed when a seek bar's progress does not change. For example, a stored thickness
        // of 0 equals the bar's starting progress, so no listener fires.
        updatePreview()
    }

    private fun setUpListeners() {
        binding.tbMain.ivEnd.setOnClickListener(this)
        binding.llShowText.setOnClickListener(this)
        binding.llLockPosition.setOnClickListener(this)
        binding.llTextColorSelect.setOnClickListener(this)
        binding.llBackgroundColorSelect.setOnClickListener(this)
        binding.llBorderColorSelect.setOnClickListener(this)
        binding.llTextForBanner.setOnClickListener(this)

        binding.sbThickness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Rebuilds the thumb from the shared thumbView so it reflects the new progress.
                seekBar.thumb = createThumbDrawable(progress, thumbView)
                binding.tvBorderThickness.text = getString(R.string.pixel, progress.toString())
                borderThickness = progress
                // Saved on every progress change, whether from a drag or from code.
                appPref.setValue("banner_border_thickness", borderThickness)
                updatePreview()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.sbTextSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                seekBar.thumb = createThumbDrawable(progress, thumbView)
                binding.tvTextSize.text = getString(R.string.sp, progress.toString())
                // The seek bar only yields whole numbers, so the saved size is always a whole
                // value such as 20.0.
                textSize = progress.toFloat()
                appPref.setValue("banner_text_size", textSize)
                updatePreview()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun loadTextSize() {
        // The thumb view must exist before progress is set below, because that can fire
        // onProgressChanged, which reads thumbView.
        thumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, null, false)
        textSize = appPref.sharedPreferences.getFloat("banner_text_size", 20f)
        binding.sbTextSize.thumb = createThumbDrawable(textSize.toInt(), thumbView)
        binding.tvTextSize.text = getString(R.string.sp, textSize.toString())
        // If this differs from the current progress it fires the text size listener, which saves
        // the same value again and relabels it as a whole number.
        binding.sbTextSize.progress = textSize.toInt()
    }

    private fun loadBorderThickness() {
        // Inflated again for the same reason as in loadTextSize. Setting progress below can
        // trigger the thickness listener, which reads thumbView.
        thumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, null, false)
        borderThickness = appPref.sharedPreferences.getInt("banner_border_thickness", 0)
        binding.sbThickness.thumb = createThumbDrawable(borderThickness, thumbView)
        binding.tvBorderThickness.text = getString(R.string.pixel, borderThickness.toString())
        binding.sbThickness.progress = borderThickness
    }

    private fun loadPreferences() {
        // Both switches default to off when nothing is stored.
        binding.swShowText.isChecked = appPref.sharedPreferences.getBoolean("banner_show_text", false)
        binding.swLockPosition.isChecked = appPref.sharedPreferences.getBoolean("banner_lock_position", false)
        // With no stored text, the app name appears in both the row label and the preview.
        binding.tvPreviewForBanner.text = appPref.sharedPreferences.getString("banner_text", getString(R.string.app_name))!!
        binding.tvPreview.text = appPref.sharedPreferences.getString("banner_text", getString(R.string.app_name))!!
        // The defaults are opaque colours: white text, a dark blue background and a white border.
        textColor = appPref.sharedPreferences.getInt("banner_text_color", Color.parseColor("#FFFFFF"))
        backgroundColor = appPref.sharedPreferences.getInt("banner_background_color", Color.parseColor("#183653"))
        borderColor = appPref.sharedPreferences.getInt("banner_border_color", Color.parseColor("#FFFFFF"))
        // Only the swatches and hex labels are updated here. The preview is drawn later by
        // updatePreview at the end of init.
        updateBorderColorUi(borderColor)
        updateBackgroundColorUi(backgroundColor)
        updateTextColorUi(textColor)
    }

    private fun updatePreview() {
        binding.tvPreview.setTextColor(textColor)
        binding.tvPreview.textSize = textSize
        // Padding on the border layout exposes its tinted background around the inner background
        // layout. A thickness of 3 gives a 3 px ring on every side.
        binding.llPreviewBorder.setPadding(borderThickness, borderThickness, borderThickness, borderThickness)
        tintBackground(binding.llPreviewBorder, borderColor)
        tintBackground(binding.llPreviewBackground, backgroundColor)
    }

    private fun showBackgroundColorPicker() {
        // The picker opens at the current colour. On selection the swatch, the field, the stored
        // value and the preview are all updated.
        DialogUtils.showColorPickerDialog(this, backgroundColor, object : ColorSelectionListener {
            override fun onColorSelected(color: Int) {
                updateBackgroundColorUi(color)
                backgroundColor = color
                appPref.setValue("banner_background_color", backgroundColor)
                updatePreview()
            }
        })
    }

    private fun updateBackgroundColorUi(color: Int) {
        // The mask drops alpha, so 0xFF183653 is shown as "#183653".
        val colorHex = String.format("#%06X", (0xFFFFFF and color))
        tintBackground(binding.llBackgroundColorSelected, color)
        binding.tvBackgroundColorSelected.text = colorHex
    }

    private fun showBorderColorPicker() {
        DialogUtils.showColorPickerDialog(this, borderColor, object : ColorSelectionListener {
            override fun onColorSelected(selectedColor: Int) {
                updateBorderColorUi(selectedColor)
                borderColor = selectedColor
                appPref.setValue("banner_border_color", selectedColor)
                updatePreview()
            }
        })
    }

    private fun updateBorderColorUi(selectedColor: Int) {
        // Same six-digit formatting as the background label. An opaque white border reads
        // "#FFFFFF".
        val hexColor = String.format("#%06X", (0xFFFFFF and selectedColor))
        tintBackground(binding.llBorderColorSelected, selectedColor)
        binding.tvBorderColorSelected.text = hexColor
    }

    private fun showTextColorPicker() {
        DialogUtils.showColorPickerDialog(this, textColor, object : ColorSelectionListener {
            override fun onColorSelected(selectedColor: Int) {
                updateTextColorUi(selectedColor)
                textColor = selectedColor
                appPref.setValue("banner_text_color", textColor)
                updatePreview()
            }
        })
    }

    private fun updateTextColorUi(selectedColor: Int) {
        // Same six-digit formatting as the background label, applied to the text colour swatch.
        val hexColor = String.format("#%06X", (0xFFFFFF and selectedColor))
        tintBackground(binding.llTextColorSelected, selectedColor)
        binding.tvTextColorSelected.text = hexColor
    }

    private fun editBannerText() {
        val pref = AppPref.getInstance()
        // Reads the saved text rather than the label, falling back to the app name.
        val bannerText = pref.sharedPreferences.getString("banner_text", getString(R.string.app_name))!!
        // On confirm, the text is saved and both text views are updated. Size and colours are
        // unchanged, so updatePreview is not needed.
        DialogUtils.showEditTextDialog(this, bannerText) { text ->
            appPref.setValue("banner_text", text)
            binding.tvPreviewForBanner.text = text
            binding.tvPreview.text = text
        }
    }

    private fun toggleShowText() {
        // The whole row acts as the toggle. The switch is flipped first, and its new state is what
        // gets saved.
        binding.swShowText.isChecked = !binding.swShowText.isChecked
        appPref.setValue("banner_show_text", binding.swShowText.isChecked)
    }

    private fun toggleLockPosition() {
        binding.swLockPosition.isChecked = !binding.swLockPosition.isChecked
        appPref.setValue("banner_lock_position", binding.swLockPosition.isChecked)
    }

    /**
     * Returns null because the content view comes from the binding set in onCreate.
     */
    override val layoutId: Int? get() {
        return null
    }

    private fun setUpToolbar() {
        // Only the end icon is shown, as a back arrow that onClick maps to onBackPressed.
        binding.tbMain.ivInApp.visibility = View.GONE
        binding.tbMain.ivEnd.visibility = View.VISIBLE
        binding.tbMain.ivRateHome.visibility = View.GONE
        binding.tbMain.tvToolbarTitle.text = getString(R.string.banner_text)
        binding.tbMain.ivEnd.setImageResource(R.drawable.ic_arrow_back)
    }


    override fun onClick(view: View?) {
        // A null view yields a null id, which matches no branch, so nothing happens.
        when (view?.id) {
            R.id.ivEnd -> onBackPressed()
            R.id.llShowText -> toggleShowText()
            R.id.llLockPosition -> toggleLockPosition()
            R.id.llTextColorSelect -> showTextColorPicker()
            R.id.llBackgroundColorSelect -> showBackgroundColorPicker()
            R.id.llBorderColorSelect -> showBorderColorPicker()
            R.id.llTextForBanner -> editBannerText()
        }
    }

    /**
     * Exposes this activity as the completion listener, so onComplete runs when that listener is
     * invoked.
     */
    override val completionCallback: CompletionListener get() {
        return this
    }

    /**
     * Loads the banner ad again into the same container used in init.
     */
    override fun onComplete() {
        AdManager.showBanner(this, binding.rlAds.layout)
    }
}
