/*
 * Drives the recording, screenshot, magic button, banner, logo and camera settings screens as a
 * user reaches them from home, then checks the values stored through AppPref and what the screens
 * show. recordingSettings opens the recording settings from a fresh launch. openFor does what
 * AppHost.open does but returns the ActivityController, so a test can pause or destroy the screen.
 * pick opens a spinner, lays out its dropdown list by hand and taps a row. The SDK test restores
 * Build.VERSION.SDK_INT in a finally block.
 */
package com.lorronia.screenshotrecorder

import com.lorronia.screenshotrecorder.AppHost.Companion.follow
import com.lorronia.screenshotrecorder.AppHost.Companion.open
import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.StorageUtils
import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.activities.AllMediaActivity
import com.lorronia.screenshotrecorder.activities.BannerTextSettingsActivity
import com.lorronia.screenshotrecorder.activities.CropSingleImageActivity
import com.lorronia.screenshotrecorder.activities.LogoImageSettingsActivity
import com.lorronia.screenshotrecorder.activities.MagicButtonActivity
import com.lorronia.screenshotrecorder.activities.ScreenRecordingSettingsActivity
import com.lorronia.screenshotrecorder.activities.ScreenshotSettingsActivity
import com.lorronia.screenshotrecorder.activities.ShowCameraSettingActivity
import com.skydoves.powerspinner.PowerSpinnerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/** The capture settings screens, each opened from the app's start as a user gets there. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureSettingsTest {

    /**
     * Getters, so each use reads the application and the AppPref instance current at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val pref get() = AppPref.getInstance()

    /**
     * Runs the main looper's tasks that are already due, without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A fresh launch, then a tap on the recording settings card on home.
     */
    private fun recordingSettings() =
        open(AppHost.launch(), R.id.llScreenRecordingSettings, ScreenRecordingSettingsActivity::class.java)

    /** As AppHost.open, keeping the screen's controller to pause or leave it. */
    private fun <T : Activity> openFor(from: Activity, view: Int, type: Class<T>): ActivityController<T> {
        from.findViewById<View>(view).performClick()
        idle()
        // setup() takes the screen to resumed, and the controller lets a test pause, stop and
        // destroy it later.
        return Robolectric.buildActivity(type, shadowOf(app).nextStartedActivity).setup()
    }

    /** Opens the spinner and taps its row [index]. */
    private fun pick(activity: Activity, spinner: Int, index: Int) {
        val view = activity.findViewById<PowerSpinnerView>(spinner)
        view.performClick()
        idle()
        val list = view.getSpinnerRecyclerView()
        // The dropdown list is measured 1080 pixels wide and at most 2000 tall, then laid out, so
        // its rows are bound before one is looked up by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // The !! fails the test when the row index has no bound view.
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        idle()
    }

    @Test
    fun recordingSettingsShowTheHomeDefaultsAndStoreTheChosenFrameRate() {
        val screen = recordingSettings()
        val res = screen.resources
        // The defaults shown are entry 2 of video_resolutions and entry 8 of video_bitrate_.
        assertEquals(res.getStringArray(R.array.video_resolutions)[2], screen.binding.spResolutionSelect.text.toString())
        assertEquals(res.getStringArray(R.array.video_bitrate_)[8], screen.binding.spBitrateSelect.text.toString())
        pick(screen, R.id.spFramerateSelect, 1)
        // Row 1 is stored as the string at index 1 of video_frame_rate.
        assertEquals(res.getStringArray(R.array.video_frame_rate)[1], pref.getValue("frame_rate", ""))
    }

    @Test
    fun screenshotFormatChosenInSettingsNamesTheNextScreenshot() {
        val screen = open(AppHost.launch(), R.id.llScreenshotSettings, ScreenshotSettingsActivity::class.java)
        // The capture from notification row is hidden on this screen.
        assertFalse(screen.findViewById<View>(R.id.llCaptureFromNotification).isShown)
        pick(screen, R.id.spImageFormatSelect, 1)
        // Format row 1 makes the next screenshot name end in .png.
        assertTrue(StorageUtils.getNewImageFileName()!!.endsWith(".png"))
    }

    @Test
    fun spinnerListReplacedAfterItsDropdownShowedShowsTheNewRows() {
        val screen = open(AppHost.launch(), R.id.llScreenshotSettings, ScreenshotSettingsActivity::class.java)
        // Picking once first means the dropdown has already been shown before its items are
        // replaced.
        pick(screen, R.id.spImageFormatSelect, 2)
        val spinner = screen.findViewById<PowerSpinnerView>(R.id.spImageFormatSelect)
        spinner.setItems(listOf("PNG"))
        pick(screen, R.id.spImageFormatSelect, 0)
        val rows = spinner.getSpinnerRecyclerView()
        // Each row shown after reopening is read through its tvAudioSourceSelect text, and only
        // the single new row may appear.
        assertEquals(listOf("PNG"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvAudioSourceSelect).text.toString() })
    }

    @Test
    fun magicButtonStoresTheFunctionOfADoubleTap() {
        val screen = open(recordingSettings(), R.id.llMagicButton, MagicButtonActivity::class.java)
        pick(screen, R.id.spDoubleTapSelect, 2)
        // Double tap row 2 is stored as the int 2; the default of 1 would show that nothing was
        // written.
        assertEquals(2, pref.getValue<Int>("magic_double_tap", 1))
    }

    @Test
    fun bannerTextRefusesABlankTextAndStoresTheNewOne() {
        val screen = open(recordingSettings(), R.id.llBannerText, BannerTextSettingsActivity::class.java)
        screen.findViewById<View>(R.id.llTextForBanner).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val text = dialog.findViewById<EditText>(R.id.edtText)
        // A text of only spaces leaves the dialog open and writes nothing, so the unset default
        // comes back.
        text.setText("  ")
        dialog.findViewById<View>(R.id.tvDone).performClick()
        assertTrue(dialog.isShowing)
        assertEquals("unset", pref.getValue("banner_text", "unset"))
        // The same dialog accepts a real text, which is stored and shown in the preview.
        text.setText("On air")
        dialog.findViewById<View>(R.id.tvDone).performClick()
        assertEquals("On air", pref.getValue("banner_text", ""))
        assertEquals("On air", screen.findViewById<TextView>(R.id.tvPreview).text.toString())
        // ivEnd finishes the screen.
        screen.findViewById<View>(R.id.ivEnd).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun logoPickedFromTheGalleryIsCroppedIntoLogoImagesAndStored() {
        // the device's shared storage and its media database, with one picture in them
        ShadowEnvironment.addExternalDir("emulated")
        // A 50 × 40 PNG written into the external media root.
        val image = File(StorageUtils.getExternalMediaRoot(app), "picked.png")
        image.outputStream().use { Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Every MediaStore query gets one row for this file: id, path, three dates, then the name
        // twice for display name and title. These seven values follow the order of the columns
        // ThumbnailLoadTask asks for.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(columns).apply { addRow(arrayOf(1, image.path, 1L, 1L, 1L, image.name, image.name)) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        val logo = openFor(recordingSettings(), R.id.llLogoImage, LogoImageSettingsActivity::class.java)
        val screen = logo.get()
        screen.findViewById<View>(R.id.llSelectLogo).performClick()
        // peek keeps the request, whose intent is later used to hand the gallery's result back to
        // this screen.
        val pickIntent = shadowOf(screen).peekNextStartedActivityForResult().intent
        val gallery = follow(AllMediaActivity::class.java)
        val grid = gallery.findViewById<RecyclerView>(R.id.rvAllMedia)
        // The gallery fills in the background, so this waits up to 100 × 20 ms, idling the main
        // looper so the posted result reaches the adapter.
        for (i in 0 until 100) {
            if ((grid.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(20)
            idle()
        }
        // The grid is laid out by hand so the first cell is bound and can be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 2000)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Peeked before follow consumes it, so the crop result can later be delivered against this
        // intent.
        val cropIntent = shadowOf(app).peekNextStartedActivity()
        val crop = follow(CropSingleImageActivity::class.java)
        crop.findViewById<View>(R.id.llSave).performClick()
        // the crop is saved in the background; the path comes back only once the file is there
        assertFalse(crop.isFinishing)
        // Waits up to 2 seconds for the crop screen to finish with its result.
        for (i in 0 until 100) {
            if (crop.isFinishing) break
            Thread.sleep(20)
            idle()
        }
        val cropped = shadowOf(crop).resultIntent.getStringExtra("imagePath")!!
        assertTrue(File(cropped).parentFile!!.path.endsWith("Logo Images"))
        // The 50 × 40 source comes back 40 pixels wide.
        assertEquals(40, BitmapFactory.decodeFile(cropped).width)
        // Results travel back down the chain in order: the crop's result to the gallery, then the
        // gallery's own result to the logo screen, each against the intent that started it.
        shadowOf(gallery).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).resultIntent)
        shadowOf(screen).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(gallery).resultIntent)
        assertEquals(cropped, pref.getValue("logoImagePath", ""))
        screen.findViewById<View>(R.id.tvRemoveLogo).performClick()
        // Removing the logo stores an empty path; the default of none would show that the key was
        // never written.
        assertEquals("", pref.getValue("logoImagePath", "none"))
        // the screen is left before the previews' delayed loads
        logo.pause().stop().destroy()
        // Runs the main looper 1.5 seconds past destruction, so delayed work meets a destroyed
        // screen within this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
    }

    @Test
    fun logoOnAnAndroidBefore14ExplainsARefusedStoragePermissionInsteadOfAskingAgain() {
        val screen = open(recordingSettings(), R.id.llLogoImage, LogoImageSettingsActivity::class.java)
        // Kept so finally can restore it; otherwise a changed SDK_INT would reach later tests.
        val sdk = Build.VERSION.SDK_INT
        // the host is Android 14+ only: the app's version checks read an Android 13 device
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.TIRAMISU)
        try {
            screen.findViewById<View>(R.id.llSelectLogo).performClick()
            val request = shadowOf(screen).lastRequestedPermission
            // Every requested permission is answered as denied.
            screen.onRequestPermissionsResult(11, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            // The same request object means the refusal did not lead to a new request.
            assertSame(request, shadowOf(screen).lastRequestedPermission)
            // A dialog shows storage_permission_msg instead.
            assertEquals(app.getString(R.string.storage_permission_msg), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSubTitle).text.toString())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun cameraSettingsOpenOnlyWithCameraAndMicrophoneAndStoreTheCameraSwitch() {
        val settings = recordingSettings()
        settings.findViewById<View>(R.id.llShowCamera).performClick()
        // Without camera and microphone permissions, the click only asks for them, with
        // cameraRequestCode.
        assertEquals(ScreenRecordingSettingsActivity.cameraRequestCode, shadowOf(settings).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // With both permissions granted, the same click opens the camera settings.
        val camera = openFor(settings, R.id.llShowCamera, ShowCameraSettingActivity::class.java)
        camera.get().findViewById<View>(R.id.llShowCamera).performClick()
        assertTrue(pref.getValue("camera_image_show", false))
        // its "CloseCamera" receiver is held while the screen is resumed
        fun receivers() = shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction("CloseCamera") }
        // After a pause and a resume, the screen still holds just one receiver.
        camera.pause().resume()
        assertEquals(1, receivers())
        camera.pause().stop().destroy()
        // Once destroyed, it holds none.
        assertEquals(0, receivers())
    }

    @Test
    fun microphoneStaysOffWhenRecordAudioIsRefusedAndTurnsOnWhenGranted() {
        val screen = recordingSettings()
        screen.binding.llRecordFromMicrophone.performClick()
        val request = shadowOf(screen).lastRequestedPermission
        // The microphone switch asks for RECORD_AUDIO alone.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        screen.onRequestPermissionsResult(request.requestCode, arrayOf<String?>(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        // When denied, the switch stays off and false is stored; the default of true proves the
        // write.
        assertFalse(screen.binding.swRecordFromMicrophone.isChecked)
        assertFalse(pref.getValue("record_from_microphone", true))
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Once granted, the same result turns it on; the default of false proves the write.
        screen.onRequestPermissionsResult(request.requestCode, arrayOf<String?>(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(pref.getValue("record_from_microphone", false))
    }
}
