/*
 * Lets the user mark up one image with freehand or shape drawing, a single picture sticker or a
 * single text sticker, then crop it or save it. The image arrives through intent extras, is shown
 * in ivSelected, and sizes the rlBitmap container to its aspect ratio. Stickers live in
 * svDrawImage until Apply flattens them into a bitmap handed to drawView, which holds the undo and
 * redo history. The bottom tabs switch modes, and every mode shares AppConstants.drawType with the
 * drawing view. Crop and save both capture rlBitmap as a bitmap, after storage-permission checks
 * that resume in onRequestPermissionsResult.
 */
package com.lorronia.screenshotrecorder.activities

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Layout
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import com.lorronia.screenshotrecorder.R
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.FlipHorizontallyEvent
import com.xiaopo.flying.sticker.ZoomIconEvent
import app.util.AdManager
import app.util.AppConstants
import app.util.AppUtils
import app.util.PermissionUtils
import app.util.StorageUtils
import app.util.DialogUtils.showColorPickerDialog
import app.util.DialogUtils.showSaveDeleteDrawingDialog
import sticker.TextSticker
import app.ui.adapter.SelectionAdapter
import app.ui.adapter.FontAdapter
import app.binding.MarkupPhotoBinding
import interfaces.CompletionListener
import listeners.DrawingTouchListener
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import kotlin.math.floor

class MarkupPhotoActivity : BillingBaseActivity(), View.OnClickListener, TabLayout.OnTabSelectedListener,
    DrawingTouchListener, TextWatcher, SeekBar.OnSeekBarChangeListener, CompletionListener {
    /**
     * Alignment chosen in the text tools: 0 centre, 1 ALIGN_NORMAL, 2 ALIGN_OPPOSITE. It is kept
     * here so a text sticker created later starts with the same alignment.
     */
    private var textAlignment: Int = 0
    private lateinit var styleList: Array<String>
    private var drawColor: Int = 0
    private var textColor: Int = 0
    /**
     * True after a picture sticker is placed and not yet applied or cancelled; applyDrawing checks
     * it before drawingPending.
     */
    private var stickerAdded = false
    /**
     * True once the text tab or text entry has run, so that Apply flattens the sticker view even
     * when no picture sticker was added.
     */
    private var drawingPending = false
    /**
     * The text sticker being edited, or null when none exists yet; style, colour, shadow and
     * alignment changes only reach an existing sticker.
     */
    private var textSticker: TextSticker? = null
    private lateinit var binding: MarkupPhotoBinding
    private var imageUri: Uri? = null
    /**
     * Set just before export, so repeated Save taps start at most one export; nothing in the shown
     * flow clears it.
     */
    private var saveStarted = false
    /**
     * Read from the intent; when true, Save and Back treat the image as changed even with nothing
     * drawn.
     */
    private var isComeFromCrop = false
    private lateinit var stickerAdapter: SelectionAdapter
    private lateinit var textStyleAdapter: FontAdapter
    private var isBold = false
    private var isItalic = false
    private lateinit var selectedTypeface: Typeface
    /**
     * Shadow values are raw SeekBar progress, passed to TextSticker.setColor together with
     * textColor.
     */
    private var shadowHorizontal = 0
    private var shadowVertical = 0
    private var shadowBlur = 0

    /**
     * strokeIcons, fillIcons and toolLabels are indexed by tab position, so all three must keep
     * the order draw, sticker, crop, text and match the four tabs.
     */
    private val strokeIcons = intArrayOf(
        R.drawable.ic_draw_stroke,
        R.drawable.ic_sticker_stroke,
        R.drawable.ic_crop_stroke,
        R.drawable.ic_text_stroke
    )

    private val fillIcons = intArrayOf(
        R.drawable.ic_draw_fill,
        R.drawable.ic_sticker_fill,
        R.drawable.ic_crop_fill,
        R.drawable.ic_text_fill
    )

    private val toolLabels = intArrayOf(
        R.string.draw,
        R.string.sticker,
        R.string.crop,
        R.string.text
    )

    /**
     * The SelectionAdapter lists these in this order, and its click position indexes back into
     * this array in addStickerImage.
     */
    private val stickerImages = arrayOf(
        R.drawable.image_01,
        R.drawable.image_02,
        R.drawable.image_03,
        R.drawable.image_04,
        R.drawable.image_05,
        R.drawable.image_06,
        R.drawable.image_07,
        R.drawable.image_08,
        R.drawable.image_09,
        R.drawable.image_10,
        R.drawable.image_11,
        R.drawable.image_12,
        R.drawable.image_13,
        R.drawable.image_14,
        R.drawable.image_15,
        R.drawable.image_16,
        R.drawable.image_17,
        R.drawable.image_18,
        R.drawable.image_19,
        R.drawable.image_20
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MarkupPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // init runs only after setContentView, because every setup step reaches views through the
        // binding.
        init()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 11 comes from the save paths and 12 from the crop path, so each grant
        // resumes the action that asked for it.
        when (requestCode) {
            11 -> {
                if (PermissionUtils.hasAllPermissions(
                        this@MarkupPhotoActivity, AppConstants.readPermissions
                    )
                ) {
                    saveMarkupImage()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    saveMarkupImage()
                } else {
                    // A denial is answered with the rationale, whose buttons ask again, open the
                    // app's settings or let it be, so the request does not repeat by itself.
                    showPermissionRationale(
                        11, getString(R.string.storage_permission_title),
                        getString(R.string.storage_permission_msg), AppConstants.readPermissions
                    )
                }
            }

            12 -> {
                if (PermissionUtils.hasAllPermissions(
                        this, AppConstants.readPermissions
                    )
                ) {
                    checkPermissionAndCrop()
                } else {
                    // On Android 14 and later, partial media access (user-selected visuals
                    // granted, full image access not) is enough to crop.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && PermissionUtils.hasPermission(
                            this@MarkupPhotoActivity,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                        ) && !PermissionUtils.hasPermission(
                            this@MarkupPhotoActivity, Manifest.permission.READ_MEDIA_IMAGES
                        )
                    ) {
                        openCropActivity()
                    } else {
                        showPermissionRationale(
                            12, getString(R.string.storage_permission_title),
                            getString(R.string.storage_permission_msg), AppConstants.readPermissions
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns null; the content view is set from the view binding in onCreate instead.
     */
    override val layoutId: Int? get() {
        return null
    }

    private fun init() {
        // The image must be loaded and rlBitmap sized first, and the tabs must exist before
        // setControlsVisibility(true), which looks up the selected tab's custom view.
        readIntentExtras()
        setUpToolbar()
        setUpClickListeners()
        setUpFunctionTabs()
        setControlsVisibility(true)
        drawColor = ContextCompat.getColor(this@MarkupPhotoActivity, R.color.drawColor)
        textColor = ContextCompat.getColor(this@MarkupPhotoActivity, R.color.white)
        binding.drawView.setTouchListener(this@MarkupPhotoActivity)
        // drawType is global state shared through AppConstants; 0 is the value the non-drawing
        // modes reset it to.
        AppConstants.drawType = 0
        setUpStickerIcons()
        setUpStickerAdapter()
        setUpFonts()
        // Tints undo and redo grey or white to match the drawing view's current history.
        updateUndoRedoState()
        setUpAds()
    }

    private fun showStickerTab() {
        // Clears any earlier highlight in the sticker list each time the tab opens.
        stickerAdapter.setSelectedIndex(-1)
        AppConstants.drawType = 0
        // setControlsVisibility hides all tool panels, so it must run before this tab's panel is
        // made visible, or the panel would be hidden again.
        setControlsVisibility(false)
        binding.tbStickerMarkUp.container.isVisible = true
        binding.tbDrawMarkUp.root.isVisible = false
        binding.tbTextMarkUp.container.isVisible = false
    }

    private fun setUpStickerAdapter() {
        // A tap highlights the sticker and places it at once; it stays an editable sticker until
        // Apply or Cancel.
        stickerAdapter = SelectionAdapter { position ->
            stickerAdapter.setSelectedIndex(position)
            addStickerImage(position)
        }.also { adapter ->
            adapter.setItems(stickerImages)
            binding.tbStickerMarkUp.rvStickers.adapter = adapter
        }
    }

    private fun addStickerImage(position: Int) {
        // Clears the sticker view first, so choosing another image replaces the previous sticker.
        binding.svDrawImage.removeAllStickers()
        val drawable = AppCompatResources.getDrawable(this, stickerImages[position])
        binding.svDrawImage.addSticker(DrawableSticker(drawable))
        stickerAdded = true
    }

    private fun showTextTab() {
        AppConstants.drawType = 0
        setControlsVisibility(false)
        binding.tbStickerMarkUp.container.isVisible = false
        binding.tbDrawMarkUp.root.isVisible = false
        binding.tbTextMarkUp.container.isVisible = true
        // The text tab hides the bottom function bar that setControlsVisibility just showed; its
        // own apply and cancel buttons take over.
        binding.tbBottomFunction.markUpBottomLayout.isVisible = false
        binding.tbTextMarkUp.llTextFunctions.isVisible = true
        // Dropping the reference makes the next text entry create a fresh TextSticker instead of
        // editing the old one.
        textSticker = null
        drawingPending = true
    }

    private fun checkPermissionAndCrop() {
        AppConstants.drawType = 0
        setControlsVisibility(true)
        // Resets the brush to drawColor before leaving for the crop screen.
        binding.drawView.setBrushConfig(false, drawColor)
        // With every read permission granted, cropping starts at once; otherwise the Android 14
        // partial-access case is tried before requesting code 12.
        if (PermissionUtils.hasAllPermissions(
                this@MarkupPhotoActivity, AppConstants.readPermissions
            )
        ) {
            openCropActivity()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && PermissionUtils.hasPermission(
                    this@MarkupPhotoActivity,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                ) && !PermissionUtils.hasPermission(
                    this@MarkupPhotoActivity, Manifest.permission.READ_MEDIA_IMAGES
                )
            ) {
                openCropActivity()
            } else {
                PermissionUtils.requestPermissions(
                    this, AppConstants.readPermissions, 12
                )
            }
        }
    }

    private fun openCropActivity() {
        val view = binding.rlBitmap
        // Crops what the user sees: rlBitmap is captured as it is shown, written through
        // saveScreenshot, and its path is passed to CropImageActivity as the "image" extra.
        val bitmap = AppUtils.captureViewBitmap(view)
        val imagePath = AppUtils.saveScreenshot(this@MarkupPhotoActivity, bitmap)
        val intent = Intent(this, CropImageActivity::class.java).apply {
            putExtra("image", imagePath)
        }
        startActivity(intent)
    }

    private fun clearTempFolder() {
        val tempDir = File(
            "${StorageUtils.getExternalMediaRoot(this)}${File.separator}${AppConstants.tempDir}"
        )
        // When list() returns null the forEach is skipped. Only entries directly inside the folder
        // are deleted, and File.delete removes a subdirectory only when it is empty.
        if (tempDir.exists() && tempDir.isDirectory) {
            val files = tempDir.list()
            files?.forEach { fileName ->
                val file = File(tempDir, fileName)
                file.delete()
            }
        }
    }

    private fun setUpClickListeners() {
        binding.tbMain.backImage.setOnClickListener(this)
        binding.tbMain.undoImage.setOnClickListener(this)
        binding.tbMain.redoImage.setOnClickListener(this)
        binding.tbMain.saveLayout.setOnClickListener(this)
        binding.tbBottomFunction.cancelLayout.setOnClickListener(this)
        binding.tbBottomFunction.applyLayout.setOnClickListener(this)
        binding.tbDrawMarkUp.clColorDraw.setOnClickListener(this)
        binding.tbDrawMarkUp.clPenDraw.setOnClickListener(this)
        binding.tbDrawMarkUp.clLineDraw.setOnClickListener(this)
        binding.tbDrawMarkUp.clArrowDraw.setOnClickListener(this)
        binding.tbDrawMarkUp.clDoubleArrowDraw.setOnClickListener(this)
        binding.tbDrawMarkUp.clSquareDraw.setOnClickListener(this)
        binding.tbDrawMarkUp.clArcDraw.setOnClickListener(this)
        binding.tbDrawMarkUp.clCircleDraw.setOnClickListener(this)
        binding.tbTextMarkUp.ivTextApply.setOnClickListener(this)
        binding.tbTextMarkUp.ivTextCancel.setOnClickListener(this)
        binding.ivEnterApply.setOnClickListener(this)
        binding.ivEnterCancel.setOnClickListener(this)
        binding.tbTextMarkUp.ivKeypad.setOnClickListener(this)
        binding.tbTextMarkUp.ivTextStyle.setOnClickListener(this)
        binding.tbTextMarkUp.ivTextBold.setOnClickListener(this)
        binding.tbTextMarkUp.ivTextItalic.setOnClickListener(this)
        binding.ivAlignCenter.setOnClickListener(this)
        binding.ivAlignStart.setOnClickListener(this)
        binding.ivAlignEnd.setOnClickListener(this)
        binding.tbTextMarkUp.clColorText.setOnClickListener(this)
        binding.tbTextMarkUp.ivTextShadow.setOnClickListener(this)
        // The activity is the single listener for clicks, text changes and all three shadow seek
        // bars; onClick and onProgressChanged dispatch on view id.
        binding.etTextMain.addTextChangedListener(this)
        binding.tbTextMarkUp.tbFontShadow.sbHorizontal.setOnSeekBarChangeListener(this)
        binding.tbTextMarkUp.tbFontShadow.sbVertical.setOnSeekBarChangeListener(this)
        binding.tbTextMarkUp.tbFontShadow.sbBlur.setOnSeekBarChangeListener(this)
    }

    override fun onBackPressed() {
        // Asks before leaving when there are drawn paths or the image came from crop; otherwise it
        // leaves at once and shows an interstitial.
        if (binding.drawView.getPathListSize() > 0 || isComeFromCrop) {
            showSaveDeleteDrawingDialog(this,
                mDesc = getString(R.string.exit_message),
                mTitle = getString(R.string.discard_image),
                doneText = getString(R.string.save),
                okClick = {
                    saveAfterPermissionCheck()
                },
                disCardClick = {
                    discardAndExit()
                })
        } else {
            super.onBackPressed()
            AdManager.showInterstitial(this)
        }
    }

    private fun discardAndExit() {
        // Calls super directly: calling this class's onBackPressed would show the save-or-discard
        // dialog again.
        super.onBackPressed()
        AdManager.showInterstitial(this)
    }

    /**
     * The dialog's save path. It matches checkPermissionBeforeSave except that it leaves the brush
     * setting alone.
     */
    private fun saveAfterPermissionCheck() {
        if (PermissionUtils.hasAllPermissions(
                this@MarkupPhotoActivity, AppConstants.readPermissions
            )
        ) {
            saveMarkupImage()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                saveMarkupImage()
            } else {
                PermissionUtils.requestPermissions(
                    this, AppConstants.readPermissions, 11
                )
            }
        }
    }

    private fun checkPermissionBeforeSave() {
        // Resets the brush before saving, then saves if every read permission is granted or the
        // device runs Android 14 or later; otherwise it requests code 11.
        binding.drawView.setBrushConfig(false, drawColor)
        if (PermissionUtils.hasAllPermissions(
                this@MarkupPhotoActivity, AppConstants.readPermissions
            )
        ) {
            saveMarkupImage()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                saveMarkupImage()
            } else {
                PermissionUtils.requestPermissions(
                    this, AppConstants.readPermissions, 11
                )
            }
        }
    }

    private fun saveMarkupImage() {
        // Without anything on the drawing view's main list, Save only shows a toast, unless the
        // image came from crop.
        if (binding.drawView.getMainListSize() <= 0 && isComeFromCrop.not()) {
            showToast(
                message = getString(R.string.draw_something_before_you_save),
                isStart = true
            )
        } else {
            if (saveStarted.not()) {
                saveStarted = true
                exportMarkupImage()
            }
        }
    }

    private fun exportMarkupImage() {
        val view = binding.rlBitmap
        // Saves the composite of rlBitmap, not the original file, so every applied drawing and
        // sticker appears in the result.
        val bitmap = AppUtils.captureViewBitmap(view)
        AppUtils.saveBitmap(
            context = this,
            bitmap = bitmap,
            isScreenShot = false,
            isLongShot = false,
            isMarkup = true
        )
        // Navigation follows the synchronous saveBitmap call directly, with no result check.
        returnToMyStuff()
    }

    private fun returnToMyStuff() {
        // Temporary files such as the crop capture are deleted before this screen closes.
        clearTempFolder()
        Intent(this, MyStuffActivity::class.java).apply {
            putExtra("isComeFromEdit", true)
            putExtra("From", "Markup Photo")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Starts MyStuffActivity flagged as coming from this editor, then finishes this
            // activity so Back does not return to it.
            startActivity(this)
            finish()
        }
        AdManager.showInterstitial(this)
    }

    private fun showDrawTab() {
        binding.drawView.isVisible = true
        setControlsVisibility(false)
        // Opening the draw tab always preselects the line tool and highlights it.
        applyDrawTool(line = true)
        binding.tbDrawMarkUp.root.isVisible = true
        binding.tbStickerMarkUp.container.isVisible = false
        binding.tbTextMarkUp.container.isVisible = false
    }

    private fun applyDrawing() {
        setControlsVisibility(true)
        AppConstants.drawType = 0
        // A picture sticker takes precedence: when both flags are set, only this branch runs and
        // drawingPending stays true.
        if (stickerAdded) {
            // Flattens the sticker view into a bitmap, clears it, and adds the bitmap to the
            // drawing view, whose undo and redo history then includes it.
            val bitmap = binding.svDrawImage.createBitmap()
            binding.svDrawImage.removeAllStickers()
            binding.drawView.addBitmapModel(bitmap, null, stickerAdded)
            stickerAdded = false
            binding.drawView.isClickable = true
        } else if (drawingPending) {
            val bitmap = binding.svDrawImage.createBitmap()
            binding.svDrawImage.removeAllStickers()
            binding.drawView.addBitmapModel(bitmap, null, drawingPending)
            drawingPending = false
            binding.drawView.isClickable = true
            // Clearing the editor means the next text entry starts empty.
            binding.etTextMain.setText("")
            setControlsVisibility(true)
            textSticker = null
        }
        // The new bitmap model can change the path count, so undo and redo are tinted again.
        updateUndoRedoState()
    }

    /**
     * true restores the main mode, showing the top actions and hiding apply and cancel; false is
     * the editing mode, with the reverse. Both hide every tool panel and sub-panel.
     */
    private fun setControlsVisibility(shouldShow: Boolean) {
        // These three are shown first and the tool panels hidden below, so the net effect keeps
        // the bottom bar and text function row visible.
        binding.tbBottomFunction.markUpBottomLayout.isVisible = true
        binding.tbTextMarkUp.llTextFunctions.isVisible = true
        binding.tbDrawMarkUp.root.isVisible = true
        binding.tbBottomFunction.cancelLayout.isGone = shouldShow
        binding.tbBottomFunction.applyLayout.isGone = shouldShow
        binding.tbMain.llTopActions.isVisible = shouldShow
        if (shouldShow) {
            // Puts the current tab back to its stroke icon and dim label while keeping it
            // selected, so tapping it again arrives through onTabReselected.
            with(binding.tbBottomFunction.markUpFunctionTabs) {
                val currentTab = getTabAt(selectedTabPosition)
                updateTabSelection(false, currentTab)
            }
        }
        binding.tbStickerMarkUp.container.isVisible = false
        binding.tbDrawMarkUp.root.isVisible = false
        binding.tbTextMarkUp.container.isVisible = false
        binding.llTextAlignment.isVisible = false
        binding.llEnterTextMain.isVisible = false
        binding.tbTextMarkUp.tbFontStyle.root.isVisible = false
        binding.tbTextMarkUp.tbFontShadow.root.isVisible = false
        tintImage(binding.tbTextMarkUp.ivKeypad,
            ContextCompat.getColor(
                this@MarkupPhotoActivity,
                R.color.transparentBlue
            )
        )
    }

    private fun cancelDrawing() {
        // Discards any unapplied picture or text sticker without touching the drawing view, then
        // resets the flags that applyDrawing reads.
        binding.svDrawImage.removeAllStickers()
        stickerAdded = false
        binding.drawView.isClickable = true
        AppConstants.drawType = 0
        setControlsVisibility(true)
        textSticker = null
        drawingPending = false
        updateUndoRedoState()
    }

    private fun setUpFunctionTabs() {
        with(binding.tbBottomFunction.markUpFunctionTabs) {
            addTab(newTab())
            addTab(newTab())
            addTab(newTab())
            addTab(newTab())
            // Each tab gets an inflated custom view, which updateTabSelection later relies on to
            // find tvFunction and ivFunction.
            for (i in 0 until tabCount) {
                val tabItem = LayoutInflater.from(this@MarkupPhotoActivity)
                    .inflate(R.layout.layout_markup_function_tab, null) as ConstraintLayout
                val textFunction = tabItem.findViewById<AppCompatTextView>(R.id.tvFunction)
                val imageFunction = tabItem.findViewById<AppCompatImageView>(R.id.ivFunction)
                textFunction.text = this@MarkupPhotoActivity.resources.getString(toolLabels[i])
                imageFunction.setImageResource(strokeIcons[i])
                binding.tbBottomFunction.markUpFunctionTabs.getTabAt(i)?.customView = tabItem
            }
            // The listener is registered last, so the automatic selection of the first added tab
            // does not open the draw tools while the tabs are built.
            addOnTabSelectedListener(this@MarkupPhotoActivity)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        updateTabSelection(true, tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        updateTabSelection(false, tab)
    }

    /**
     * Reselection reopens the mode, because after Apply or Cancel the tab is still selected and
     * only its look was reset.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        updateTabSelection(true, tab)
    }

    private fun updateTabSelection(selected: Boolean, tab: TabLayout.Tab?) {
        val view = tab?.customView
        // Assumes the tab has the custom view set in setUpFunctionTabs; a tab without one fails
        // these casts.
        val functionText = view?.findViewById<View>(R.id.tvFunction) as AppCompatTextView
        val imageIcon = view!!.findViewById<View>(R.id.ivFunction) as AppCompatImageView
        if (selected) {
            functionText.setTextColor(ContextCompat.getColor(this, R.color.white))
            imageIcon.setImageResource(fillIcons[tab!!.position])
            // Selecting a tab starts its mode; position 2 has no panel of its own and runs the
            // permission check that leads to the crop screen.
            when (tab.position) {
                0 -> showDrawTab()
                1 -> showStickerTab()
                2 -> checkPermissionAndCrop()
                3 -> showTextTab()
            }
        } else {
            functionText.setTextColor(ContextCompat.getColor(this, R.color.transparentBlue))
            imageIcon.setImageResource(strokeIcons[tab!!.position])
        }
    }

    private fun openDrawColorPicker() {
        // The chosen colour goes to the brush at once and tints the draw colour swatch.
        showColorPickerDialog(this@MarkupPhotoActivity, drawColor) { newColor ->
            drawColor = newColor
            binding.drawView.setBrushConfig(false, drawColor)
            tintBackground(binding.tbDrawMarkUp.llDrawColorSelected, newColor)
        }
    }

    private fun openTextColorPicker() {
        binding.tbTextMarkUp.tbFontStyle.root.isVisible = false
        binding.tbTextMarkUp.tbFontShadow.root.isVisible = false
        // Closes the style and shadow panels first, and applies the picked colour through
        // selectedTextColor.
        showColorPickerDialog(
            this@MarkupPhotoActivity, textColor
        ) { newColor -> selectedTextColor(newColor) }
    }

    private fun showTextShadowOptions() {
        binding.tbTextMarkUp.tbFontShadow.root.isVisible = true
        binding.tbTextMarkUp.tbFontStyle.root.isVisible = false
        tintImage(binding.tbTextMarkUp.ivTextShadow,
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
    }

    /**
     * Cancel in the text editor: it returns to the canvas without touching the sticker's text.
     */
    private fun showTextInputMode() {
        AppUtils.hideKeyboardFromActivity(this)
        binding.llEnterTextMain.isVisible = false
        binding.svDrawImage.isVisible = true
        binding.tbTextMarkUp.llTextFunctions.isVisible = true
        binding.llTextAlignment.isVisible = true
        tintImage(binding.tbTextMarkUp.ivKeypad,
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
    }

    private fun setAlignment(alignment: Int) {
        textAlignment = alignment
        // Stored even when no sticker exists yet; an existing sticker is realigned, remeasured
        // with setTextSize and swapped back in with replace so the view redraws it.
        textSticker?.let { sticker ->
            when (alignment) {
                0 -> sticker.setAlignment(Layout.Alignment.ALIGN_CENTER)

                1 -> sticker.setAlignment(Layout.Alignment.ALIGN_NORMAL)

                2 -> sticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE)
            }
            sticker.setTextSize()
            binding.svDrawImage.replace(textSticker)
            binding.svDrawImage.invalidate()
        }
    }

    /**
     * White tint marks bold as on, transparentBlue as off; the change reaches an existing sticker
     * through updateTextStyle.
     */
    private fun toggleBold() {
        if (isBold) {
            isBold = false
            tintImage(binding.tbTextMarkUp.ivTextBold,
                ContextCompat.getColor(
                    this@MarkupPhotoActivity, R.color.transparentBlue
                )
            )
        } else {
            isBold = true
            tintImage(binding.tbTextMarkUp.ivTextBold,
                ContextCompat.getColor(
                    this@MarkupPhotoActivity, R.color.white
                )
            )
        }
        updateTextStyle()
    }

    private fun toggleItalic() {
        if (isItalic) {
            isItalic = false
            tintImage(binding.tbTextMarkUp.ivTextItalic,
                ContextCompat.getColor(
                    this@MarkupPhotoActivity, R.color.transparentBlue
                )
            )
        } else {
            isItalic = true
            tintImage(binding.tbTextMarkUp.ivTextItalic,
                ContextCompat.getColor(
                    this@MarkupPhotoActivity, R.color.white
                )
            )
        }
        updateTextStyle()
    }

    private fun applyTypefaceStyle() {
        // The two flags map to one style; for example bold and italic together give BOLD_ITALIC,
        // and neither gives NORMAL.
        val style = when {
            isBold && isItalic -> Typeface.BOLD_ITALIC
            isBold -> Typeface.BOLD
            isItalic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }

        // Derives from selectedTypeface, so the chosen font and style combine; with no sticker
        // nothing happens.
        textSticker?.setTypeface(
            Typeface.create(selectedTypeface, style)
        )
    }

    private fun showTextStyleOptions() {
        tintImage(binding.tbTextMarkUp.ivTextStyle,
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        binding.tbTextMarkUp.tbFontStyle.root.isVisible = true
        binding.tbTextMarkUp.tbFontShadow.root.isVisible = false
    }

    private fun selectedTextColor(newColor: Int) {
        // The colour is stored even without a sticker, so showTextAddMode can use it for the next
        // one.
        textColor = newColor
        tintBackground(binding.tbTextMarkUp.llTextColorSelected, newColor)
        textSticker?.let { sticker ->
            sticker.setColor(
                shadowBlur, shadowHorizontal, shadowVertical, textColor
            )
            sticker.setColorValue(textColor)
            sticker.setTextSize()
            binding.svDrawImage.replace(textSticker)
        }
    }

    private fun applyDrawTool(
        pen: Boolean = false,
        line: Boolean = false,
        arrow: Boolean = false,
        doubleArrow: Boolean = false,
        square: Boolean = false,
        arc: Boolean = false,
        circle: Boolean = false,
    ) {
        // Each argument defaults to false, so a caller names only the one tool it wants.
        updateToolButtons(
            penSelected = pen,
            lineSelected = line,
            arrowSelected = arrow,
            doubleArrowSelected = doubleArrow,
            squareSelected = square,
            arcSelected = arc,
            circleSelected = circle
        )
    }

    private fun updateToolButtons(
        penSelected: Boolean,
        lineSelected: Boolean,
        arrowSelected: Boolean,
        doubleArrowSelected: Boolean,
        squareSelected: Boolean,
        arcSelected: Boolean,
        circleSelected: Boolean,
    ) {
        // Every tool is first reset to the dim tint and normal background, then one is
        // highlighted; with all flags false only the reset happens and drawType stays as it was.
        val transparent = ContextCompat.getColor(this, R.color.transparentBlue)
        with(binding.tbDrawMarkUp) {
            tintImage(ivPenDraw, transparent)
            tintImage(ivLineDraw, transparent)
            tintImage(ivArrowDraw, transparent)
            tintImage(ivDoubleArrowDraw, transparent)
            tintImage(ivSquareDraw, transparent)
            tintImage(ivArcDraw, transparent)
            tintImage(ivCircleDraw, transparent)
            clPenDraw.setBackgroundResource(R.drawable.drawable_function_normal)
            clLineDraw.setBackgroundResource(R.drawable.drawable_function_normal)
            clArrowDraw.setBackgroundResource(R.drawable.drawable_function_normal)
            clDoubleArrowDraw.setBackgroundResource(R.drawable.drawable_function_normal)
            clSquareDraw.setBackgroundResource(R.drawable.drawable_function_normal)
            clArcDraw.setBackgroundResource(R.drawable.drawable_function_normal)
            clCircleDraw.setBackgroundResource(R.drawable.drawable_function_normal)

            // The first true flag wins. Each tool writes its own drawType value and reapplies
            // drawColor to the brush.
            when {
                penSelected -> {
                    AppConstants.drawType = 11
                    binding.drawView.setBrushConfig(false, drawColor)
                    clPenDraw.setBackgroundResource(R.drawable.drawable_function_selected)
                    tintImage(ivPenDraw, Color.WHITE)
                }

                lineSelected -> {
                    AppConstants.drawType = 22
                    binding.drawView.setBrushConfig(false, drawColor)
                    clLineDraw.setBackgroundResource(R.drawable.drawable_function_selected)
                    tintImage(ivLineDraw, Color.WHITE)
                }

                arrowSelected -> {
                    AppConstants.drawType = 33
                    tintImage(ivArrowDraw, Color.WHITE)
                    clArrowDraw.setBackgroundResource(R.drawable.drawable_function_selected)
                    binding.drawView.setBrushConfig(false, drawColor)
                }

                doubleArrowSelected -> {
                    AppConstants.drawType = 44
                    tintImage(ivDoubleArrowDraw, Color.WHITE)
                    clDoubleArrowDraw.setBackgroundResource(R.drawable.drawable_function_selected)
                    binding.drawView.setBrushConfig(false, drawColor)
                }

                squareSelected -> {
                    AppConstants.drawType = 55
                    tintImage(ivSquareDraw, Color.WHITE)
                    clSquareDraw.setBackgroundResource(R.drawable.drawable_function_selected)
                    binding.drawView.setBrushConfig(false, drawColor)
                }

                arcSelected -> {
                    AppConstants.drawType = 66
                    tintImage(ivArcDraw, Color.WHITE)
                    clArcDraw.setBackgroundResource(R.drawable.drawable_function_selected)
                    binding.drawView.setBrushConfig(false, drawColor)
                }

                circleSelected -> {
                    AppConstants.drawType = 77
                    tintImage(ivCircleDraw, Color.WHITE)
                    clCircleDraw.setBackgroundResource(R.drawable.drawable_function_selected)
                    binding.drawView.setBrushConfig(false, drawColor)
                }
            }
        }
    }

    private fun setUpToolbar() {
    }

    private fun readIntentExtras() {
        // Reads the URI and crop flag; isComeFromCrop must be present as a Boolean, because the
        // non-null cast throws otherwise.
        imageUri = intent.extras?.get("URI") as Uri?
        isComeFromCrop = intent.extras?.get("isComeFromCrop") as Boolean
        val imagePath = intent.extras?.get("filePath") as String?
        try {
            // Shows the URI image first; a failure here is ignored so that sizing below still
            // runs.
            binding.ivSelected.setImageURI(imageUri)
        } catch (e: Exception) {
        }
        try {
            val set = ConstraintSet()
            // Copies rlBitmap's current constraints so only ivSelected's ratio changes when
            // applied.
            set.clone(binding.rlBitmap)
            val bitmap = if (imagePath != null) {
                // When a file path is given, it replaces the URI image through the app's
                // FileProvider authority, and the bitmap for sizing is decoded from the file,
                // falling back to the URI.
                binding.ivSelected.setImageURI(
                    FileProvider.getUriForFile(
                        this@MarkupPhotoActivity,
                        "com.lorronia.screenshotrecorder.provider",
                        File(imagePath)
                    )
                )
                BitmapFactory.decodeFile(imagePath) ?: decodeBitmapFromUri(imageUri)
            } else {
                decodeBitmapFromUri(imageUri)
            }
            if (bitmap != null) {
                // A wider-than-tall image, such as 1920x1080, fills the width with ratio
                // "1920:1080"; a taller or square one, such as 1080x1920, fills the height with
                // ratio "1080:1920".
                if (bitmap.width > bitmap.height) {
                    binding.rlBitmap.layoutParams.width = MATCH_PARENT
                    set.setDimensionRatio(
                        binding.ivSelected.id, "${bitmap.width}:${bitmap.height}"
                    )
                } else {
                    binding.rlBitmap.layoutParams.height = MATCH_PARENT
                    set.setDimensionRatio(
                        binding.ivSelected.id, "${bitmap.width}:${bitmap.height}"
                    )
                }
            } else {
                // With no bitmap to measure, the container fills both directions and no ratio is
                // set.
                binding.rlBitmap.layoutParams.width = MATCH_PARENT
                binding.rlBitmap.layoutParams.height = MATCH_PARENT
            }
            set.applyTo(binding.rlBitmap)
            binding.rlBitmap.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.ivUndo -> {
                // The history is retinted before and after undo; the later call is the one that
                // shows the result.
                updateUndoRedoState()
                binding.drawView.undo()
                updateUndoRedoState()
            }

            R.id.ivRedo -> {
                binding.drawView.redo()
                updateUndoRedoState()
            }

            R.id.llSave -> {
                checkPermissionBeforeSave()
            }

            R.id.llCancel -> {
                cancelDrawing()
            }

            R.id.llApply -> {
                applyDrawing()
            }

            R.id.clColorDraw -> {
                openDrawColorPicker()
            }

            R.id.clPenDraw -> {
                applyDrawTool(pen = true)
            }

            R.id.clLineDraw -> {
                applyDrawTool(line = true)
            }

            R.id.clArrowDraw -> {
                applyDrawTool(arrow = true)
            }

            R.id.clDoubleArrowDraw -> {
                applyDrawTool(doubleArrow = true)
            }

            R.id.clSquareDraw -> {
                applyDrawTool(square = true)
            }

            R.id.clArcDraw -> {
                applyDrawTool(arc = true)
            }

            R.id.clCircleDraw -> {
                applyDrawTool(circle = true)
            }

            R.id.ivTextApply -> {
                applyDrawing()
            }

            R.id.ivTextCancel -> {
                cancelDrawing()
            }

            // ivEnterCancel and ivEnterApply both leave the editor for the canvas; only apply
            // creates or updates the text sticker.
            R.id.ivEnterCancel -> {
                showTextInputMode()
            }

            R.id.ivEnterApply -> {
                showTextAddMode()
            }

            R.id.ivKeypad -> {
                showTextEditorInput()
            }

            R.id.ivTextStyle -> {
                showTextStyleOptions()
            }

            R.id.ivTextItalic -> {
                toggleItalic()
            }

            R.id.ivTextBold -> {
                toggleBold()
            }

            R.id.ivAlignCenter -> {
                setAlignment(0)
            }

            R.id.ivAlignStart -> {
                setAlignment(1)
            }

            R.id.ivAlignEnd -> {
                setAlignment(2)
            }

            R.id.clColorText -> {
                openTextColorPicker()
            }

            R.id.ivTextShadow -> {
                showTextShadowOptions()
            }
        }
    }

    /**
     * Switches to text entry: it hides the canvas sticker view and text tool rows and shows the
     * editor, with the keypad icon dimmed while editing.
     */
    private fun showTextEditorInput() {
        tintImage(binding.tbTextMarkUp.ivKeypad,
            ContextCompat.getColor(
                this,
                R.color.transparentBlue
            )
        )
        binding.tbTextMarkUp.llTextFunctions.isVisible = false
        binding.tbTextMarkUp.tbFontStyle.root.isGone = true
        binding.tbTextMarkUp.tbFontShadow.root.isGone = true
        binding.llTextAlignment.isVisible = false
        binding.svDrawImage.isGone = true
        binding.llEnterTextMain.isVisible = true
        binding.etTextMain.isFocusable = true
    }

    private fun showTextAddMode() {
        AppUtils.hideKeyboardFromActivity(this)
        binding.tbTextMarkUp.llTextFunctions.isVisible = true
        binding.llEnterTextMain.isVisible = false
        binding.svDrawImage.isVisible = true
        binding.llTextAlignment.isVisible = true
        tintImage(binding.tbTextMarkUp.ivKeypad,
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        // Marks text as pending even when the entry is blank, so Apply will still flatten the
        // sticker view.
        drawingPending = true
        // An existing sticker only takes the new text when it is not blank; blank input keeps the
        // previous text.
        textSticker?.let { sticker ->
            val text = binding.etTextMain.text.toString().trim()
            if (text.isNotEmpty()) {
                sticker.setText(text)
                sticker.setTextSize()
                binding.svDrawImage.replace(textSticker)
            }
        } ?: let {
            val text = binding.etTextMain.text.toString().trim()
            if (text.isNotEmpty()) {
                // A new text sticker replaces any sticker already in the view, so at most one is
                // shown.
                binding.svDrawImage.removeAllStickers()
                textSticker = TextSticker(this).also {
                    // The new sticker receives colour, text, typeface style, shadow and the stored
                    // alignment before measuring, in the same order the individual controls use.
                    it.setColorValue(textColor)
                }
                textSticker?.setText(binding.etTextMain.text.toString().trim())
                applyTypefaceStyle()
                textSticker?.setColor(
                    shadowBlur, shadowHorizontal, shadowVertical, textColor
                )
                when (textAlignment) {
                    0 -> textSticker?.setAlignment(Layout.Alignment.ALIGN_CENTER)
                    1 -> textSticker?.setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    2 -> textSticker?.setAlignment(Layout.Alignment.ALIGN_OPPOSITE)
                }
                textSticker?.setTextSize()
                textSticker?.let { sticker ->
                    binding.svDrawImage.addSticker(sticker)
                }
            }
        }
    }

    private fun setUpStickerIcons() {
        val deleteIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_24), 0
        ).apply {
            iconEvent = DeleteIconEvent()
        }
        val zoomIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_24), 3
        ).apply {
            iconEvent = ZoomIconEvent()
        }
        val flipIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_24), 1
        ).apply {
            iconEvent = FlipHorizontallyEvent()
        }

        // The three handles (delete, zoom, flip) belong to each sticker the view shows.
        val icons = listOf(deleteIcon, zoomIcon, flipIcon)

        binding.svDrawImage.setIcons(icons)
        binding.svDrawImage.setBackgroundColor(Color.TRANSPARENT)
        // Unlocked and constrained, so stickers can be moved and scaled by the user within the
        // view.
        binding.svDrawImage.isLocked = false
        binding.svDrawImage.isConstrained = true
    }

    private fun setUpFonts() {
        val assetManager = assets
        // The font list must hold at least one entry, because styleList[0] becomes the default
        // typeface.
        styleList = AppUtils.listFontFiles(assetManager)
        selectedTypeface =
            Typeface.createFromAsset(assetManager, "fonts/regular" + File.separator + styleList[0])
        // A tap highlights the font, loads it from the fonts/regular asset folder, and applies it
        // to the current sticker if one exists.
        textStyleAdapter = FontAdapter { position ->
            textStyleAdapter.setSelectedIndex(position)
            selectedTypeface =
                Typeface.createFromAsset(assetManager, "fonts/regular" + File.separator + styleList[position])
            textSticker?.let { sticker ->
                sticker.setTypeface(selectedTypeface)
                sticker.setTextSize()
                binding.svDrawImage.replace(textSticker)
            }
        }.also { adapter ->
            adapter.setFonts(assetManager, styleList)
            binding.tbTextMarkUp.tbFontStyle.rvFontStyle.adapter = adapter
        }
    }

    private fun updateTextStyle() {
        // Style changes close both the style and shadow panels, and only take effect on an
        // existing sticker.
        textSticker?.let { sticker ->
            binding.tbTextMarkUp.tbFontStyle.root.visibility = View.GONE
            binding.tbTextMarkUp.tbFontShadow.root.isVisible = false
            applyTypefaceStyle()
            sticker.setTextSize()
            binding.svDrawImage.replace(textSticker)
        }
    }

    /**
     * Hands this activity to the base class as its CompletionListener, whose onComplete sets up
     * the ads again.
     */
    override val completionCallback: CompletionListener get() {
        return this
    }

    private fun setUpAds() {
        AdManager.showBanner(this, binding.rlAds.layout)
        AdManager.loadInterstitialAd(this)
    }

    override fun onComplete() {
        setUpAds()
    }

    /**
     * Runs for every progress change, not only user ones: it updates the value label, stores the
     * value and reapplies the shadow to any current sticker.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (seekBar?.id) {
            R.id.sbHorizontal -> {
                binding.tbTextMarkUp.tbFontShadow.tvHorizontal.text = "$progress"
                shadowHorizontal = progress
            }

            R.id.sbVertical -> {
                binding.tbTextMarkUp.tbFontShadow.tvVertical.text = "$progress"
                shadowVertical = progress
            }

            R.id.sbBlur -> {
                binding.tbTextMarkUp.tbFontShadow.tvBlur.text = "$progress"
                shadowBlur = progress
            }
        }
        textSticker?.let { sticker ->
            sticker.setColor(shadowBlur, shadowHorizontal, shadowVertical, textColor)
            sticker.setTextSize()
            binding.svDrawImage.replace(textSticker)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onDrawStart() {
    }

    override fun onDrawEnd() {
        // History is retinted only when no sticker is in the view.
        if (binding.svDrawImage.stickerCount < 1) {
            updateUndoRedoState()
        }
    }

    /**
     * Only the tint changes with history size: white when there is something to undo or redo, grey
     * otherwise; the buttons stay clickable.
     */
    private fun updateUndoRedoState() {
        if (binding.drawView.getPathListSize() > 0) {
            tintImage(binding.tbMain.undoImage,
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
        } else {
            tintImage(binding.tbMain.undoImage,
                ContextCompat.getColor(
                    this, R.color.gray
                )
            )
        }

        if (binding.drawView.getUndonePathsListSize() > 0) {
            tintImage(binding.tbMain.redoImage,
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
        } else {
            tintImage(binding.tbMain.redoImage,
                ContextCompat.getColor(
                    this, R.color.gray
                )
            )
        }
    }

    /**
     * Decodes a downsampled bitmap in two passes, so the longer side lands roughly between 250 and
     * 500 pixels or stays at full size; it returns null when the bounds cannot be read.
     */
    @Throws(FileNotFoundException::class, IOException::class)
    fun decodeBitmapFromUri(imageUri: Uri?): Bitmap? {
        val contentResolver = this.contentResolver
        // First pass reads only the image bounds to pick a sample size
        var inputStream: InputStream? = contentResolver.openInputStream(imageUri!!)
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            inDither = true
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        BitmapFactory.decodeStream(inputStream, null, options)
        inputStream?.close()
        val imageHeight = options.outHeight
        val imageWidth = options.outWidth
        // BitmapFactory reports -1 for both dimensions when the bounds could not be decoded.
        if (imageWidth != -1 && imageHeight != -1) {
            val longSide = if (imageHeight > imageWidth) imageHeight else imageWidth
            // The quotient is integer division, so the fraction is lost: 4000 px gives 8, 1600 px
            // gives 3, and a long side up to 500 px keeps 1.0.
            val scale: Number = if (longSide > 500) {
                longSide / 500
            } else {
                1.0
            }
            val sampleOptions = BitmapFactory.Options().apply {
                // The scale is rounded down to a power of two; for example 3 becomes 2, so a 1600
                // px side decodes to 800 px.
                inSampleSize = calculateInSampleSize(scale.toDouble())
                inDither = true
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            // A second stream is opened because the first was consumed by the bounds pass.
            inputStream = contentResolver.openInputStream(imageUri)
            val bitmapToReturn = BitmapFactory.decodeStream(inputStream, null, sampleOptions)
            inputStream?.close()
            return bitmapToReturn
        }
        return null
    }

    // Largest power of two not above the scale, at least 1
    private fun calculateInSampleSize(scale: Double): Int {
        // floor then highestOneBit: 8.0 gives 8, 3.0 gives 2, and 0.7 gives 0, which becomes 1.
        val wholeScale = floor(scale).toInt()
        val inSampleSize = Integer.highestOneBit(wholeScale)
        return if (inSampleSize == 0) 1 else inSampleSize
    }
}
