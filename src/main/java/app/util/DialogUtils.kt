/*
 * Builds and shows the app's modal dialogs: update and ad-free prompts, file details, rate-us,
 * permission prompts, confirm, list and text-entry dialogs, and a color picker. Most functions set
 * a layout on a plain Dialog and pass it to applyDialogWidth, which gives it a transparent
 * background at 90% of AppConstants.screenWidth. They then tie each button to a dismiss and, where
 * given, to a caller's listener, and show the dialog. Results go back only through these
 * callbacks, and only showAllowDialog returns its Dialog. Nothing is kept between calls, so each
 * call builds a new dialog, and calling twice stacks two of them.
 */
package app.util

import app.ui.adapter.DialogListAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.model.DialogListModel
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import databinding.AllowDialogBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import listeners.ColorSelectionListener
import callbacks.OverlayPermissionCallback

/**
 * As an object it holds no fields, so callers reach every function as DialogUtils.name with no
 * instance and no set-up order.
 */
object DialogUtils {

/**
 * Touch-outside cancel is off, so only the two buttons or back close it. Done opens the store
 * listing through AppUtils before dismissing.
 */
fun showDialogForCheckUpdate(context: Context) {
	val dialog = Dialog(context)
	dialog.setContentView(R.layout.dialog_app_update_check)
	applyDialogWidth(dialog)
	val doneTextView = dialog.findViewById<AppCompatTextView>(R.id.tvDone)
	val cancelTextView = dialog.findViewById<AppCompatTextView>(R.id.tvCancel)
	doneTextView.setOnClickListener {
		AppUtils.openPlayStoreListing(context)
		dialog.dismiss()
	}
	cancelTextView.setOnClickListener { dialog.dismiss() }
	dialog.setCanceledOnTouchOutside(false)
	dialog.show()
}

/**
 * With setCancelable(false), back and outside taps are ignored, and both buttons only dismiss
 * without telling the caller anything.
 */
fun showAdFreePendingDialog(context: Context) {
	val dialog = Dialog(context)
	dialog.setContentView(R.layout.dialog_buy_adfree_pending)
	applyDialogWidth(dialog)
	dialog.setCancelable(false)
	val doneTextView = dialog.findViewById<AppCompatTextView>(R.id.tvDone)
	val cancelTextView = dialog.findViewById<AppCompatTextView>(R.id.tvCancel)
	doneTextView.setOnClickListener { dialog.dismiss() }
	cancelTextView.setOnClickListener { dialog.dismiss() }
	dialog.show()
}

/**
 * mediaType equal to AppConstants.imageFolder takes the image branch, which reads bounds with
 * BitmapFactory and hides the duration row. Any other value is read with MediaMetadataRetriever.
 * Both branches write the resolution height first, so a video 1920 wide and 1080 tall shows
 * "1080*1920".
 */
fun showVideoDetailsDialog(context: Context, videoPath: String, mediaType: String) {
	val dialog = Dialog(context)
	dialog.setContentView(R.layout.dialog_video_details)
	applyDialogWidth(dialog)

	val nameTextView = dialog.findViewById<TextView>(R.id.tvFileName)
	val timeTextView = dialog.findViewById<TextView>(R.id.tvTimeCreated)
	val sizeTextView = dialog.findViewById<TextView>(R.id.tvSize)
	val resolutionTextView = dialog.findViewById<TextView>(R.id.tvResolution)
	val durationTextView = dialog.findViewById<TextView>(R.id.tvDuration)
	val doneTextView = dialog.findViewById<TextView>(R.id.tvDone)
	val file = File(videoPath)
	// hh is the 12-hour clock that the AM/PM marker goes with, as in "02:30 PM".
	val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US)
	// For a path that does not exist, File.lastModified and length both give 0, so the dialog
	// shows the epoch date and a zero size.
	val date = sdf.format(file.lastModified())
	nameTextView.text = context.getString(R.string.file_name, file.name)
	timeTextView.text = context.getString(R.string.time, date)
	sizeTextView.text = context.getString(R.string.size, StorageUtils.formatFileSize(file.length()))
	if (mediaType == AppConstants.imageFolder) {
		// Only the image bounds are needed, the bitmap itself is not decoded
		val options = BitmapFactory.Options()
		options.inJustDecodeBounds = true
		// The returned bitmap is ignored because only the outHeight and outWidth fields filled
		// into options are read.
		BitmapFactory.decodeFile(file.absolutePath, options)
		resolutionTextView.text = context.getString(
            R.string.resolution_,
            "" + options.outHeight.toString() + "*" + options.outWidth
        )
		durationTextView.visibility = View.GONE
	} else {
		val metaRetriever = MediaMetadataRetriever()
		// The file is opened through a Uri from StorageUtils rather than by path. Any exception
		// from setDataSource leaves this function before the dialog is shown.
		val uri = StorageUtils.getUriForFile(videoPath, context)
		metaRetriever.setDataSource(context, uri)

		val outWidthTxt =
			metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
		val outHeightTxt =
			metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
		// A missing duration is shown as 00:00.
		val timeTxt = metaRetriever
			.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
		// Release comes only after all three keys are read, because the retriever can no longer be
		// queried afterwards.
		metaRetriever.release()
		resolutionTextView.text = context.getString(
            R.string.resolution_,
            "" + outHeightTxt + "*" + outWidthTxt
        )
		durationTextView.text = context.getString(
            R.string.duration,
            "" + AppUtils.formatDuration(timeTxt)
        )
	}
	doneTextView.setOnClickListener { dialog.dismiss() }
	dialog.show()
}

fun showInternetConnectionDialog(context: Context) {
	val dialog = Dialog(context)
	dialog.setContentView(R.layout.dialog_internet_connection)
	applyDialogWidth(dialog)
	val cancel = dialog.findViewById<AppCompatTextView>(R.id.tvCancel)
	cancel.setOnClickListener { dialog.dismiss() }
	dialog.show()
}

/**
 * Rating can start in two ways, by tapping the animated panel image or the done text. Both dismiss
 * first and then pass the tapped view to rateNowClickListener. Cancel only dismisses.
 */
fun showRateUsDialog(context: Context, rateNowClickListener: View.OnClickListener) {
	val dialogRateApp = Dialog(context)
	dialogRateApp.setContentView(R.layout.dialog_for_rate_us)
	applyDialogWidth(dialogRateApp)
	val ivPanel = dialogRateApp.findViewById<ImageView>(R.id.ivRatePanel)
	val panelAnimation = AnimationUtils.loadAnimation(context, R.anim.ad_zoom)
	// Clearing first replaces any animation still running on the view before the zoom starts.
	ivPanel.clearAnimation()
	ivPanel.startAnimation(panelAnimation)
	ivPanel.setOnClickListener {
		dialogRateApp.dismiss()
		rateNowClickListener.onClick(it)
	}
	val tvTitle = dialogRateApp.findViewById<TextView>(R.id.tvTitle)
	val zoomAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
	// Setting the duration here overrides the one in the zoom_in resource, so the title zooms over
	// one second.
	zoomAnimation.duration = 1000L
	tvTitle.clearAnimation()
	tvTitle.startAnimation(zoomAnimation)
	val cancelTextView = dialogRateApp.findViewById<TextView>(R.id.tvCancel)
	val doneTextView = dialogRateApp.findViewById<TextView>(R.id.tvDone)
	cancelTextView.setOnClickListener { dialogRateApp.dismiss() }
	doneTextView.setOnClickListener {
		dialogRateApp.dismiss()
		rateNowClickListener.onClick(it)
	}
	dialogRateApp.setCanceledOnTouchOutside(false)
	dialogRateApp.show()
}

/**
 * Done calls the listener before dismissing, and cancel dismisses without calling it.
 */
fun showShowTouchesDialog(context: Context, onClickListener: View.OnClickListener) {
	val dialog = Dialog(context)
	dialog.setContentView(R.layout.dialog_show_touches)
	applyDialogWidth(dialog)
	val cancelTextView = dialog.findViewById<TextView>(R.id.tvCancel)
	val doneTextView = dialog.findViewById<TextView>(R.id.tvDone)
	doneTextView.setOnClickListener {
		onClickListener.onClick(it)
		dialog.dismiss()
	}
	cancelTextView.setOnClickListener { dialog.dismiss() }
	dialog.show()
}

/**
 * Reuses the show-touches layout and only swaps its title and subtitle text, so its buttons behave
 * as in showShowTouchesDialog.
 */
fun showDeveloperOptionsDialog(context: Context, onClickListener: View.OnClickListener) {
	val dialog = Dialog(context)
	dialog.setContentView(R.layout.dialog_show_touches)
	applyDialogWidth(dialog)
	val cancelTextView = dialog.findViewById<TextView>(R.id.tvCancel)
	val doneTextView = dialog.findViewById<TextView>(R.id.tvDone)
	dialog.findViewById<TextView>(R.id.tvTitle).setText(R.string.enable_dev_op_on_title)
	dialog.findViewById<TextView>(R.id.tvSubTitle)
        .setText(R.string.enable_developer_options_msg)
	doneTextView.setOnClickListener {
		onClickListener.onClick(it)
		dialog.dismiss()
	}
	cancelTextView.setOnClickListener { dialog.dismiss() }
	dialog.show()
}

fun showNavigatePlayStoreDialog(
	context: Context,
	id: Int?,
	mTitle: String?,
	mDesc: String?,
	onClickListener: View.OnClickListener,
	doneText: String?
) {
	val dialog = Dialog(context)
	dialog.setContentView(R.layout.dialog_navigate_playstore)
	applyDialogWidth(dialog)
	val title = dialog.findViewById<TextView>(R.id.tvTitle)
	val desc = dialog.findViewById<TextView>(R.id.tvSubTitle)
	val cancelTextView = dialog.findViewById<TextView>(R.id.tvCancel)
	val doneTextView = dialog.findViewById<TextView>(R.id.tvDone)
	title.text = mTitle
	desc.text = mDesc
	// A null doneText keeps the label from the layout. A null title or description shows as empty
	// text.
	if (doneText != null) {
		doneTextView.text = doneText
	}
	doneTextView.setOnClickListener {
		onClickListener.onClick(it)
		dialog.dismiss()
	}
	cancelTextView.setOnClickListener { dialog.dismiss() }
	dialog.show()
}

/**
 * Three exits: done runs okClick, discard runs disCardClick, and cancel only dismisses. Each
 * callback runs before the dismiss.
 */
fun showSaveDeleteDrawingDialog(
	context: Context,
	mDesc: String?,
	mTitle: String?,
	doneText: String?,
	okClick: View.OnClickListener,
	disCardClick: View.OnClickListener
) {
	val dialog = Dialog(context)
	dialog.setContentView(R.layout.dialog_save_delete_drawing)
	applyDialogWidth(dialog)
	val cancelTextView = dialog.findViewById<AppCompatTextView>(R.id.tvCancel)
	val disCard = dialog.findViewById<AppCompatTextView>(R.id.tvDiscard)
	val doneTextView = dialog.findViewById<AppCompatTextView>(R.id.tvDone)
	val desc = dialog.findViewById<AppCompatTextView>(R.id.tvSubTitle)
	val title = dialog.findViewById<AppCompatTextView>(R.id.tvTitle)
	desc.text = mDesc
	// Unlike showNavigatePlayStoreDialog, doneText is set even when null, which empties the label.
	doneTextView.text = doneText
	title.text = mTitle
	doneTextView.setOnClickListener {
		okClick.onClick(doneTextView)
		dialog.dismiss()
	}
	disCard.setOnClickListener {
		disCardClick.onClick(cancelTextView)
		dialog.dismiss()
	}
	cancelTextView.setOnClickListener { dialog.dismiss() }
	dialog.show()
}

fun showBuyAdFreeDialog(context: Context, onClickListener: View.OnClickListener) {
	val dialog = Dialog(context)
	dialog.setContentView(R.layout.dialog_buy_ad_free)
	applyDialogWidth(dialog)
	val cancelTextView = dialog.findViewById<AppCompatTextView>(R.id.tvCancel)
	val doneTextView = dialog.findViewById<AppCompatTextView>(R.id.tvDone)
	doneTextView.setOnClickListener {
		onClickListener.onClick(it)
		dialog.dismiss()
	}
	// Only the buttons or back close it, because outside taps are turned off.
	dialog.setCanceledOnTouchOutside(false)
	cancelTextView.setOnClickListener { dialog.dismiss() }
	dialog.show()
}

/**
 * A row tap gives its position to dialogItemSelectedListener and then dismisses. Cancel and back
 * dismiss without calling the listener, so the caller gets no callback when nothing is chosen.
 */
fun showListDialog(
	context: Context,
	title: String,
	lstDialogList: List<DialogListModel>,
	dialogItemSelectedListener: (Int) -> Unit
) {
	val dialog = Dialog(context)
	var itemSelectedIndex = -1
	dialog.setContentView(R.layout.dialog_of_list)
	applyDialogWidth(dialog)
	val tvTitle: TextView = dialog.findViewById(R.id.tvTitle)
	val tvCancel: TextView = dialog.findViewById(R.id.tvCancel)
	tvTitle.text = title
	val rvList: RecyclerView = dialog.findViewById(R.id.rvList)
	val dialogListAdapter = DialogListAdapter { position, _ ->
		itemSelectedIndex = position
		dialogItemSelectedListener(position)
		dialog.dismiss()
	}
	// The list is given to the adapter before it is attached, and a LayoutManager is set because a
	// RecyclerView lays out no rows without one.
	dialogListAdapter.setDialogs(lstDialogList)
	rvList.adapter = dialogListAdapter
	rvList.layoutManager = LinearLayoutManager(context)
	tvCancel.setOnClickListener { dialog.dismiss() }
	dialog.show()
}

/**
 * Passes isNegativeRed as false. Both listeners are non-null here, so both buttons always appear.
 */
fun showConfirmDialog(
	context: Context,
	title: String,
	message: String,
	posButtonName: String,
	negButtonName: String,
	canceledOnTouchOutside: Boolean,
	onPositiveButtonClick: DialogInterface.OnClickListener,
	onNegativeButtonClick: DialogInterface.OnClickListener
) {
	buildAlertDialog(
        context,
        title,
        message,
        posButtonName,
        negButtonName,
        false,
        canceledOnTouchOutside,
        onPositiveButtonClick,
        onNegativeButtonClick
    )
}

/**
 * Not cancelable, so the user must pick one button. Each button dismisses first and then calls its
 * listener with the tapped view.
 */
fun showExternalPermissionDialog(
	context: Activity,
	onClickListenerDeny: View.OnClickListener,
	onClickListenerAllow: View.OnClickListener
) {
	val dialog = Dialog(context)
	dialog.setContentView(R.layout.dialog_external_permisions)
	dialog.setCancelable(false)
	applyDialogWidth(dialog)
	val tvDone = dialog.findViewById<AppCompatTextView>(R.id.tvDone)
	val tvCancel = dialog.findViewById<AppCompatTextView>(R.id.tvCancel)
	dialog.show()
	tvCancel.setOnClickListener {
		dialog.dismiss()
		onClickListenerDeny.onClick(it)
	}
	tvDone.setOnClickListener {
		dialog.dismiss()
		onClickListenerAllow.onClick(it)
	}
}

/**
 * Builds and shows an AlertDialog in the Material light alert theme. A null or empty title falls
 * back to app_name. A button is added only when its listener is non-null. Any exception while
 * building or showing is printed and swallowed, so the caller gets neither a dialog nor an error.
 */
private fun buildAlertDialog(
	context: Context,
	title: String?,
	message: String,
	posButtonName: String?,
	negButtonName: String?,
	isNegativeRed: Boolean,
	canceledOnTouchOutside: Boolean,
	onPositiveButtonClick: DialogInterface.OnClickListener?,
	onNegativeButtonClick: DialogInterface.OnClickListener?
) {
	try {
		val builder: AlertDialog.Builder = AlertDialog.Builder(
            context, android.R.style.Theme_Material_Light_Dialog_Alert
        )
		builder.setMessage(message)
		if (!TextUtils.isEmpty(title)) builder.setTitle(title) else builder.setTitle(
            context.resources.getString(
                R.string.app_name
            )
        )
		if (onPositiveButtonClick != null) builder.setPositiveButton(
            posButtonName,
            onPositiveButtonClick
        )
		if (onNegativeButtonClick != null) builder.setNegativeButton(
            negButtonName,
            onNegativeButtonClick
        )
		// Back always cancels the dialog, while the outside-touch rule comes from the
		// canceledOnTouchOutside argument below.
		builder.setCancelable(true)

		// Create the AlertDialog object
		val alert = builder.create()
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
		try {
			if (isNegativeRed)
				// Alert buttons exist only once the dialog is shown, so the red color is set in an
				// OnShowListener rather than right away.
				alert.setOnShowListener { alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED) }
		} catch (e: Exception) {
			e.printStackTrace()
		}
		if (canceledOnTouchOutside) alert.setCanceledOnTouchOutside(true) else alert.setCanceledOnTouchOutside(
            false
        )
		alert.show()
	} catch (e: Exception) {
		e.printStackTrace()
	}
}

/**
 * editTextDialogTitle acts as a mode. "rename" and "renameImage" edit only the base name and keep
 * the extension, and any other value edits the whole text. The callback gets the final string only
 * when done passes validation.
 */
fun showEditTextDialog(
	context: Context,
	text: String? = "",
	editTextDialogTitle: String? = "",
	dialogEditTextListener: (String) -> Unit
) {
	val dialog = Dialog(context)
	dialog.setContentView(R.layout.dialog_edit_text)
	var oldName = ""
	var oldExtension = ""
	applyDialogWidth(dialog)
	val tvCancel: TextView = dialog.findViewById(R.id.tvCancel)
	val tvDone: TextView = dialog.findViewById(R.id.tvDone)
	val edtName: EditText = dialog.findViewById(R.id.edtText)

	when (editTextDialogTitle) {
		"rename", "renameImage" -> {
			// When renaming, only the name without its extension is editable
			if (text != null) {
				// Splits at the first dot, so "a.b.mp4" keeps ".b.mp4" as the extension. A name
				// with no dot is all name, with an empty extension.
				val pos = text.indexOf('.').let { if (it == -1) text.length else it }
				oldExtension = text.substring(pos, text.length)
				oldName = text.substring(0, pos)
				text.split(".", ignoreCase = true)
				edtName.setText(oldName)
			}
		}

		else -> {
			edtName.setText("" + text)
		}
	}
	// Puts the cursor after the prefilled text.
	edtName.setSelection(edtName.text.toString().length)

	AppUtils.toggleKeyboard(context, edtName)
    tvDone.setOnClickListener {
		AppUtils.hideKeyboard(context, edtName)
		// Input is trimmed, so an entry of only spaces counts as empty and shows the enter_text
		// error instead of closing.
		val enteredText = edtName.text.toString().trim()
		if (enteredText.isNotEmpty()) {
			// A rename is rejected when it matches the old full name ignoring case or the old base
			// name exactly. With "clip.mp4", both "CLIP.MP4" and "clip" are rejected, while "Clip"
			// passes and yields "Clip.mp4".
			if (editTextDialogTitle.equals("rename")) {
				if (enteredText.equals(
                        "" + oldName + oldExtension,
                        ignoreCase = true
                    ) || enteredText == oldName
				) {
					edtName.error = context.getString(R.string.rename_error_msg)
				} else {
					dialogEditTextListener(enteredText + oldExtension)
					dialog.dismiss()
				}
			} else if (editTextDialogTitle.equals("renameImage")) {
				if (enteredText.equals(
                        "" + oldName + oldExtension,
                        ignoreCase = true
                    ) || enteredText == oldName
				) {
					edtName.error = context.getString(R.string.image_rename_error_msg)
				} else {
					dialogEditTextListener(enteredText + oldExtension)
					dialog.dismiss()
				}
			} else {
				// Other modes hand back the trimmed text as entered, without any extension
				// handling.
				dialogEditTextListener(enteredText)
				dialog.dismiss()
			}
		} else {
			edtName.error = context.getString(R.string.enter_text)
		}
	}
	// Cancel hides the keyboard and closes without calling dialogEditTextListener.
	tvCancel.setOnClickListener {
		AppUtils.hideKeyboard(context, edtName)
		dialog.dismiss()
	}
	dialog.show()
}

/**
 * The Dialog is returned so the caller can keep it and close it later. It is not cancelable, so
 * only Allow or Skip close it. Each button calls its callback method on allow before dismissing.
 */
fun showAllowDialog(activity: Activity, allow: OverlayPermissionCallback): Dialog {
	val dialog = Dialog(activity)
	val binding = AllowDialogBinding.inflate(LayoutInflater.from(activity))
	dialog.setContentView(binding.root)
	val lp = WindowManager.LayoutParams()
	val window = dialog.window
	if (window != null) {
		// Copying the window's current attributes first means only width and height are changed
		// when they are set back.
		lp.copyFrom(window.attributes)
		window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		lp.width = WindowManager.LayoutParams.MATCH_PARENT
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT
		// The same 90% of the screen width as in applyDialogWidth overrides MATCH_PARENT.
		lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10
		window.setAttributes(lp)
	}
	val zoomAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in)
	binding.cvMain.startAnimation(zoomAnimation)
	dialog.setCancelable(false)
	binding.tvAllow.setOnClickListener { allow.requestOverlayPermission(); dialog.dismiss() }
	binding.tvSkip.setOnClickListener { allow.onOverlayPermissionSkipped(); dialog.dismiss() }
	dialog.show()
	return dialog
}

/**
 * The cvMain, tvAllow and tvSkip views are looked up as nullable, so if one is absent its
 * animation or click is skipped. tvPermissionMessage has a non-null type, so it must exist in the
 * layout.
 */
fun showUserSelectDialogWhenSelectPermission(
	activity: Activity,
	message: String,
	allowListener: View.OnClickListener,
	skipListener: View.OnClickListener
) {
	val selectMoreDialog = Dialog(activity)
	selectMoreDialog.setContentView(R.layout.dialog_user_select_permisions)
	val lp = WindowManager.LayoutParams()
	val window = selectMoreDialog.window
	if (window != null) {
		lp.copyFrom(window.attributes)
		window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		lp.width = WindowManager.LayoutParams.MATCH_PARENT
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT
		// The same 90% of the screen width overrides MATCH_PARENT.
		lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10
		window.setAttributes(lp)
	}
	val slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom_coustom)
	val mainCv: CardView? = selectMoreDialog.findViewById(R.id.cvMain)
	val tvAllow: AppCompatTextView? = selectMoreDialog.findViewById(R.id.tvAllow)
	val tvSkip: AppCompatTextView? = selectMoreDialog.findViewById(R.id.tvSkip)
	val tvPermissionMessage: AppCompatTextView =
		selectMoreDialog.findViewById(R.id.tvPermissionMessage)
	tvPermissionMessage.text = message
	mainCv?.startAnimation(slideAnimation)
	selectMoreDialog.setCancelable(false)
	// Allow dismisses at once and then reports the tap with the tapped view.
	tvAllow?.setOnClickListener {
		selectMoreDialog.dismiss()
		allowListener.onClick(it)
	}

	// Skip reports at once but closes after a 206 ms delay so the fade-out can play. The first tap
	// removes the listener, so a second tap in that window does nothing.
	tvSkip?.setOnClickListener {
		it.setOnClickListener(null)
		val fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out_transit)
		mainCv?.startAnimation(fadeOutAnimation)
		// Dismiss once the fade-out animation has had time to run
		Handler(Looper.getMainLooper()).postDelayed({
			selectMoreDialog.dismiss()
		}, 206L)
		skipListener.onClick(it)
	}
	selectMoreDialog.show()
}

/**
 * Select gives envelope.color, an ARGB int, to onColorSelected. With the alpha and brightness bars
 * attached, the chosen value can carry transparency. Cancel only dismisses.
 */
fun showColorPickerDialog(
	context: Context,
	color: Int,
	colorPickerListener: ColorSelectionListener
) {
	ColorPickerDialog.Builder(context)
		.setTitle(context.getString(R.string.color_picker))
		.setPreferenceName("MyColorPickerDialog")
		.setPositiveButton(context.getString(R.string.select),
			ColorEnvelopeListener { envelope, _ ->
				colorPickerListener.onColorSelected(
					envelope.color
				)
			})
		.setNegativeButton(context.getString(R.string.cancel)
		) { dialogInterface, _ -> dialogInterface.dismiss() }
		.attachAlphaSlideBar(true)
		.attachBrightnessSlideBar(true)
		.setBottomSpace(12).show()
}

// Gives the dialog a transparent background and a width slightly smaller than the screen
fun applyDialogWidth(dialog: Dialog) {
	// If the dialog has no window, nothing is changed and it shows at its default size.
	val lp = android.view.WindowManager.LayoutParams()
	val window = dialog.window
	if (window != null) {
		lp.copyFrom(dialog.window!!.attributes)
		dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		lp.width = WindowManager.LayoutParams.MATCH_PARENT
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT
		// The width is 90% of the screen width, and it replaces the MATCH_PARENT
		// set just above. With a width of 1080 px, the width becomes 1080 - 108 = 972 px.
		lp.width = AppConstants.screenWidth - AppConstants.screenWidth / 10
		// Assigning the attributes back to the window is what applies the new width, height and
		// transparent background.
		window.attributes = lp
	}
}
}
