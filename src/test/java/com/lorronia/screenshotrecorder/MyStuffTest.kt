/*
 * Exercises the My Stuff screen on files placed in folders under the first external media dir. It
 * covers listing newest first, tab and page selection, selection mode, delete, share, rename,
 * details, and the full view for images and videos. Before each test, storage is mounted and the
 * media dir emptied; after each test, the pending recording path is cleared. Views are reached
 * through each ViewPager2's inner RecyclerView: page gives the item view of one page, grid gives
 * that page's rvMediaType list, and cell gives one item. tap and follow advance the main looper by
 * a second so that delayed posts finish, and longPress first waits for thumbnails so the selection
 * can begin.
 */
package com.lorronia.screenshotrecorder

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.util.AppConstants
import com.google.android.material.tabs.TabLayout
import com.lorronia.screenshotrecorder.activities.MarkupPhotoActivity
import com.lorronia.screenshotrecorder.activities.MyStuffActivity
import com.lorronia.screenshotrecorder.activities.MyStuffFullViewActivity
import com.lorronia.screenshotrecorder.activities.TrimVideoActivity
import com.lorronia.screenshotrecorder.datalayers.model.ScreenshotModel
import com.lorronia.screenshotrecorder.datalayers.model.VideoModel
import com.warkiz.widget.IndicatorSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** My Stuff (home → "my stuff" card) on files the run places in the app's five media folders. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyStuffTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Moves the main looper's clock forward by one second and runs everything that falls due, so
     * delayed posts and short animations have finished when an assert runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The device's shared storage, under which externalMediaDirs[0] lies. */
    @Before
    fun mountStorage() {
        // Adds an external dir named emulated; deleteRecursively then removes whatever an earlier
        // test left in the media dir.
        ShadowEnvironment.addExternalDir("emulated")
        app.externalMediaDirs[0].deleteRecursively()
    }

    @After
    fun noRecordingPending() {
        // Cleared because the browse test sets it, so a later test's files are not left out of the
        // list as the recording in progress.
        AppConstants.pendingPath = ""
    }

    /** A file in one of My Stuff's folders, [age] seconds old; images are real 40x30 PNGs. */
    private fun put(folder: String, name: String, age: Long = 0): File {
        // mkdirs runs on every call, because each test starts with an empty media dir.
        val file = File(File(app.externalMediaDirs[0], folder).apply { mkdirs() }, name)
        // Only .png names get a decodable bitmap; every other file is 2048 zero bytes, which is
        // why the details show 2.00 KB.
        if (name.endsWith(".png")) file.outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        } else file.writeBytes(ByteArray(2048))
        // Backdating by age seconds sets the newest-first order: a file aged 5 s sorts before one
        // aged 60 s.
        file.setLastModified(System.currentTimeMillis() - age * 1000)
        return file
    }

    private fun <T : Activity> follow(type: Class<T>): T {
        // Takes the next started intent, fails on any other target, then builds the target to
        // resumed and idles.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Home → the "my stuff" card. */
    private fun openMyStuff(): MyStuffActivity {
        // Clicking the card queues MyStuffActivity, and follow builds it.
        AppHost.launch().findViewById<View>(R.id.llMyStuff).performClick()
        return follow(MyStuffActivity::class.java)
    }

    private fun tap(v: View) {
        // performClick returns false when no click listener ran, so a row without a listener fails
        // here.
        assertTrue(v.performClick())
        idle()
    }

    /**
     * Taps the view of tab i in the TabLayout whose id is tabs.
     */
    private fun tab(a: Activity, tabs: Int, i: Int) = tap(a.findViewById<TabLayout>(tabs).getTabAt(i)!!.view)

    /** Once the thumbnails are in (Glide loads them on its own threads): finger down, held until the long press fires, lifted at once. */
    private fun longPress(v: View) {
        // 25 rounds of a 20 ms real sleep, each followed by a one-second looper step, give
        // thumbnail loads on other threads about half a second to post back.
        repeat(25) { Thread.sleep(20); idle() }
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Moves the fake clock past the long-press timeout, so the long-press check posted on down
        // fires before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 1L))
        // Up reuses down's downTime and position, which ends the same gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0))
        idle()
    }

    private fun page(a: Activity, pager: Int, i: Int): View {
        val vp = a.findViewById<ViewPager2>(pager)
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0; the page has to be
        // bound, or the !! fails.
        return (vp.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun grid(a: Activity, pager: Int): RecyclerView =
        page(a, pager, a.findViewById<ViewPager2>(pager).currentItem).findViewById(R.id.rvMediaType)

    /**
     * findViewByPosition only returns laid-out cells, so i has to be on screen.
     */
    private fun cell(a: Activity, pager: Int, i: Int) = grid(a, pager).layoutManager!!.findViewByPosition(i)!!

    /** The names My Stuff hands to the full view, tapping each cell of the page shown. */
    private fun names(a: Activity, pager: Int) = (0 until grid(a, pager).adapter!!.itemCount).map {
        // Each tap queues a start of the full view, which is popped at once; its Data extra is a
        // VideoModel for videos and a ScreenshotModel otherwise, and the file name is read from
        // it.
        tap(cell(a, pager, it))
        when (val m = shadowOf(app).nextStartedActivity.getParcelableExtra<Parcelable>("Data")) {
            is VideoModel -> m.videoName
            else -> (m as ScreenshotModel).screenshotName
        }
    }

    private fun text(a: Activity, id: Int) = text(a.window.decorView, id)
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).isShown
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * Reads the text of a TextView in the last dialog shown.
     */
    private fun dialogText(id: Int) = dialog().findViewById<TextView>(id).text.toString()

    /** The intent inside the last chooser started. */
    private fun shared(): Intent {
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real send intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /**
     * Builds the URI that the app's share intents are expected to carry, using the app's
     * FileProvider authority.
     */
    private fun providerUri(f: File) = FileProvider.getUriForFile(app, "com.lorronia.screenshotrecorder.provider", f)

    @Test
    fun browseShowsEachFolderNewestFirstWithTheEmptyState() {
        put("Recording Videos", "a_old.mp4", 60)
        put("Recording Videos", "b_new.mp4", 5)
        // The file at pendingPath is left out of the list even though it is the newest.
        AppConstants.pendingPath = put("Recording Videos", "c_recording.mp4").absolutePath
        put("ScreenShots", "shot.png")
        put("MarkupPhotos", "marked.png")
        val a = openMyStuff()
        assertTrue(shown(a, R.id.llMyStuffVideos))
        // The videos section shows first, and screenshots stay hidden until the top tab is
        // switched.
        assertFalse(shown(a, R.id.llMyStuffScreenshot))
        // Newest first: b_new, 5 s old, comes before a_old, 60 s old.
        assertEquals(listOf("b_new.mp4", "a_old.mp4"), names(a, R.id.vpVideos))
        assertFalse(page(a, R.id.vpVideos, 0).findViewById<View>(R.id.clEmptyDataView).isShown)

        // The second video page is Trim Videos, which has no files, so it shows the empty view
        // with no_video.
        tab(a, R.id.tbMyStuffTypesVideo, 1)
        assertEquals(1, a.findViewById<ViewPager2>(R.id.vpVideos).currentItem)
        assertTrue(page(a, R.id.vpVideos, 1).findViewById<View>(R.id.clEmptyDataView).isShown)
        assertEquals(app.getString(R.string.no_video), text(page(a, R.id.vpVideos, 1), R.id.tvImage))

        tab(a, R.id.tbMyStuff, 1)
        assertTrue(shown(a, R.id.llMyStuffScreenshot))
        assertFalse(shown(a, R.id.llMyStuffVideos))
        assertEquals(listOf("shot.png"), names(a, R.id.vpPhotos))
        // Photo page 1, LongShots, is empty here, and page 2 lists MarkupPhotos.
        tab(a, R.id.tbMyStuffTypesPhoto, 1)
        assertTrue(page(a, R.id.vpPhotos, 1).findViewById<View>(R.id.clEmptyDataView).isShown)
        tab(a, R.id.tbMyStuffTypesPhoto, 2)
        assertEquals(listOf("marked.png"), names(a, R.id.vpPhotos))
    }

    @Test
    fun openedFromAnEditorShowsThatEditorsPage() {
        // Each source name maps to a pager and a page: Markup Photo to photo page 2, Longshot to
        // photo page 1, and Trim Video to video page 1.
        for ((from, pager, item) in listOf(Triple("Markup Photo", R.id.vpPhotos, 2),
            Triple("Longshot", R.id.vpPhotos, 1), Triple("Trim Video", R.id.vpVideos, 1))) {
            val intent = Intent(app, MyStuffActivity::class.java).putExtra("From", from).putExtra("isComeFromEdit", true)
            val a = Robolectric.buildActivity(MyStuffActivity::class.java, intent).setup().get()
            idle()
            // The pager's parent section has to be shown; the source name labels the failing case.
            assertTrue(from, (a.findViewById<View>(pager).parent as View).isShown)
            assertEquals(from, item, a.findViewById<ViewPager2>(pager).currentItem)
        }
    }

    @Test
    fun longPressSelectsAndTapsToggleWithTheSingleItemActionsOnlyForOne() {
        // v1 to v3 are aged 1 to 3 s, so v1 is cell 0.
        for (i in 1..3) put("Recording Videos", "v$i.mp4", i.toLong())
        val a = openMyStuff()
        longPress(cell(a, R.id.vpVideos, 0))
        assertTrue(shown(a, R.id.rlToolbarSelected))
        assertFalse(shown(a, R.id.tbMyStuffTypesVideo))
        // With one file selected, all five actions are shown.
        assertEquals("1 selected", text(a, R.id.tvMyStuffCount))
        assertTrue(cell(a, R.id.vpVideos, 0).findViewById<CompoundButton>(R.id.checkBox).run { isShown && isChecked })
        for (id in listOf(R.id.llShare, R.id.llDelete, R.id.llRename, R.id.llTrim, R.id.llInfo)) assertTrue(shown(a, id))

        // In selection mode a tap toggles a cell; with two selected, rename, trim and info hide
        // while share and delete stay.
        tap(cell(a, R.id.vpVideos, 1))
        assertEquals("2 selected", text(a, R.id.tvMyStuffCount))
        for (id in listOf(R.id.llRename, R.id.llTrim, R.id.llInfo)) assertFalse(shown(a, id))
        assertTrue(shown(a, R.id.llShare) && shown(a, R.id.llDelete))
        tap(cell(a, R.id.vpVideos, 1))
        assertEquals("1 selected", text(a, R.id.tvMyStuffCount))
        assertTrue(shown(a, R.id.llRename))

        // Select all checks all three files and the select-all box.
        tap(a.findViewById(R.id.llSelectAll))
        assertEquals("3 selected", text(a, R.id.tvMyStuffCount))
        assertTrue(a.findViewById<CompoundButton>(R.id.ivSelectAll).isChecked)
        // ivClose leaves selection mode and hides the bottom bar.
        tap(a.findViewById(R.id.ivClose))
        assertTrue(shown(a, R.id.rlToolbarNormal))
        assertFalse(shown(a, R.id.tbBottom))

        longPress(cell(a, R.id.vpVideos, 2))
        // Back in selection mode only clears the selection and does not finish the activity.
        a.onBackPressed()
        idle()
        assertFalse(a.isFinishing)
        assertFalse(shown(a, R.id.rlToolbarSelected))
        assertFalse(cell(a, R.id.vpVideos, 2).findViewById<View>(R.id.checkBox).isShown)
    }

    @Test
    fun deleteAsksThenDeletesTheSelectedFiles() {
        // kept is older, so gone is cell 0 and is the file selected.
        val kept = put("ScreenShots", "kept.png", 60)
        val gone = put("ScreenShots", "gone.png")
        val a = openMyStuff()
        tab(a, R.id.tbMyStuff, 1)
        longPress(cell(a, R.id.vpPhotos, 0))
        tap(a.findViewById(R.id.llDelete))
        assertEquals(app.getString(R.string.image_delete_confirmation_msg), dialogText(R.id.tvSubTitle))
        assertTrue(gone.exists())
        // The file stays until the dialog's tvDone is tapped.
        tap(dialog().findViewById(R.id.tvDone))
        assertFalse(gone.exists())
        assertTrue(kept.exists())
        // The grid then lists only kept, and selection mode has ended.
        assertEquals(listOf("kept.png"), names(a, R.id.vpPhotos))
        assertFalse(shown(a, R.id.tbBottom))
    }

    @Test
    fun shareSendsTheSelectedImagesAsImagesThroughTheFileProvider() {
        // two is newer, so cell 0 is two and cell 1 is one, and the stream list is expected in
        // that order.
        val one = put("ScreenShots", "one.png", 10)
        val two = put("ScreenShots", "two.png")
        val a = openMyStuff()
        tab(a, R.id.tbMyStuff, 1)
        longPress(cell(a, R.id.vpPhotos, 0))
        tap(cell(a, R.id.vpPhotos, 1))
        tap(a.findViewById(R.id.llShare))
        val send = shared()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("image/*", send.type)
        // Read permission on the URIs has to be granted along with the send.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals(listOf(providerUri(two), providerUri(one)), send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun renameKeepsTheExtensionAndRefusesAnEmptyName() {
        // bare has no extension and is older, so clip is cell 0 on the Trim Videos page.
        val clip = put("Trim Videos", "clip.mp4")
        val bare = put("Trim Videos", "bare", 60)
        val a = openMyStuff()
        tab(a, R.id.tbMyStuffTypesVideo, 1)
        longPress(cell(a, R.id.vpVideos, 0))
        tap(a.findViewById(R.id.llRename))
        val name = dialog().findViewById<EditText>(R.id.edtText)
        // The dialog offers the name without its extension.
        assertEquals("clip", name.text.toString())
        // A whitespace-only name counts as empty: the error is set, the dialog stays and the file
        // is unchanged.
        name.setText("  ")
        tap(dialog().findViewById(R.id.tvDone))
        assertEquals(app.getString(R.string.enter_text), name.error)
        assertTrue(dialog().isShowing && clip.exists())
        // The new name gets the original .mp4 extension back.
        name.setText("holiday")
        tap(dialog().findViewById(R.id.tvDone))
        assertFalse(dialog().isShowing)
        assertFalse(clip.exists())
        assertTrue(File(clip.parentFile, "holiday.mp4").exists())
        // a name without a dot is all name
        tap(a.findViewById(R.id.ivClose))
        longPress(cell(a, R.id.vpVideos, 1))
        tap(a.findViewById(R.id.llRename))
        val bareName = dialog().findViewById<EditText>(R.id.edtText)
        assertEquals("bare", bareName.text.toString())
        bareName.setText("walk")
        tap(dialog().findViewById(R.id.tvDone))
        assertTrue(File(bare.parentFile, "walk").exists() && !bare.exists())
    }

    @Test
    fun renameRefusesTheNameOfAnotherFileInTheFolder() {
        val clip = put("Trim Videos", "clip.mp4")
        val taken = put("Trim Videos", "taken.mp4", 60)
        val shot = put("ScreenShots", "shot.png")
        val other = put("ScreenShots", "other.png", 60)
        val a = openMyStuff()
        // Renaming cell 0 to another file's name shows a toast and leaves both files; videos and
        // images use different messages.
        fun rename(pager: Int, name: String, refused: Int) {
            longPress(cell(a, pager, 0))
            tap(a.findViewById(R.id.llRename))
            dialog().findViewById<EditText>(R.id.edtText).setText(name)
            tap(dialog().findViewById(R.id.tvDone))
            assertEquals(app.getString(refused), ShadowToast.getTextOfLatestToast())
            tap(a.findViewById(R.id.ivClose))
        }
        tab(a, R.id.tbMyStuffTypesVideo, 1)
        // clip, the newer file, is cell 0, and taken is the name that clashes.
        rename(R.id.vpVideos, "taken", R.string.rename_error_msg)
        assertTrue(clip.exists() && taken.exists())
        tab(a, R.id.tbMyStuff, 1)
        rename(R.id.vpPhotos, "other", R.string.image_rename_error_msg)
        assertTrue(shot.exists() && other.exists())
    }

    @Test
    fun detailsOfAVideoWithoutDurationShowZero() {
        // No metadata is registered for this file, so the duration shows 00:00.
        put("Recording Videos", "clip.mp4")
        val a = openMyStuff()
        longPress(cell(a, R.id.vpVideos, 0))
        tap(a.findViewById(R.id.llInfo))
        assertTrue(dialog().isShowing)
        assertEquals("Duration: 00:00", dialogText(R.id.tvDuration))
    }

    @Test
    fun detailsShowNameTimeSizeResolutionAndDuration() {
        val clip = put("Recording Videos", "clip.mp4")
        // Registered under the file's FileProvider URI; the details only find these values when
        // they read that same source.
        val source = DataSource.toDataSource(app, providerUri(clip))
        // 75000 ms is 75 s, shown as 01:15.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "75000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        val a = openMyStuff()
        longPress(cell(a, R.id.vpVideos, 0))
        tap(a.findViewById(R.id.llInfo))
        assertEquals("File name: clip.mp4", dialogText(R.id.tvFileName))
        assertTrue(dialogText(R.id.tvTimeCreated).startsWith("Created: "))
        // 2048 bytes divided by 1024 gives 2.00 KB.
        assertEquals("Size: 2.00 KB", dialogText(R.id.tvSize))
        // Width 720 and height 1280 are shown height first, as 1280*720.
        assertEquals("Resolution: 1280*720", dialogText(R.id.tvResolution))
        assertEquals("Duration: 01:15", dialogText(R.id.tvDuration))
    }

    @Test
    fun fullViewShowsAZoomableImageWithItsOwnActions() {
        // long.png is newer, so it is cell 0 on the LongShots page.
        val shot = put("LongShots", "long.png")
        val wide = put("LongShots", "wide.png", 60)
        val a = openMyStuff()
        tab(a, R.id.tbMyStuff, 1)
        tab(a, R.id.tbMyStuffTypesPhoto, 1)
        tap(cell(a, R.id.vpPhotos, 0))
        val full = follow(MyStuffFullViewActivity::class.java)
        val image = full.findViewById<ImageView>(R.id.ivFullImage)
        assertTrue(image.isShown)
        assertFalse(shown(full, R.id.rlVideoView))
        // The bitmap is 40 pixels wide, so the drawable is at full size.
        assertEquals(40, image.drawable.intrinsicWidth)
        // For images the trim button reads edit.
        assertEquals(app.getString(R.string.edit), text(full, R.id.tvTrim))

        // The pinch has to raise the matrix's horizontal scale by more than half.
        val before = scale(image)
        pinch(image)
        assertTrue(scale(image) > before * 1.5f)

        tap(full.findViewById(R.id.llInfo))
        // The 40x30 image shows height first, as 30*40, and images have no duration row.
        assertEquals("Resolution: 30*40", dialogText(R.id.tvResolution))
        assertFalse(dialog().findViewById<View>(R.id.tvDuration).isShown)
        dialog().dismiss()
        tap(full.findViewById(R.id.llShare))
        val send = shared()
        assertEquals("image/*", send.type)
        assertEquals(providerUri(shot), send.getParcelableExtra(Intent.EXTRA_STREAM))
        tap(full.findViewById(R.id.llTrim))
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(MarkupPhotoActivity::class.java.name, edit.component!!.className)
        // Edit opens the markup screen with a file URI, not the provider URI.
        assertEquals(Uri.fromFile(shot), edit.getParcelableExtra("URI"))

        // wide is already taken by the other file, so this rename is refused: both files remain
        // and the screen stays open.
        tap(full.findViewById(R.id.llRename))
        dialog().findViewById<EditText>(R.id.edtText).setText("wide")
        tap(dialog().findViewById(R.id.tvDone))
        assertTrue(shot.exists() && wide.exists() && !full.isFinishing)
        tap(full.findViewById(R.id.llRename))
        // A free name renames the file to tall.png and finishes the full view.
        dialog().findViewById<EditText>(R.id.edtText).setText("tall")
        tap(dialog().findViewById(R.id.tvDone))
        assertTrue(File(shot.parentFile, "tall.png").exists() && !shot.exists())
        assertTrue(full.isFinishing)
    }

    /**
     * Reads MSCALE_X, the horizontal scale, from the image matrix.
     */
    private fun scale(v: ImageView) = FloatArray(9).also { v.imageMatrix.getValues(it) }[Matrix.MSCALE_X]

    /** Two fingers moving apart across the view. */
    private fun pinch(v: View) {
        val t = SystemClock.uptimeMillis()
        // Two finger pointers with ids 0 and 1, used by every event.
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun event(action: Int, pointers: Int, spread: Float): MotionEvent {
            val cx = v.width / 2f
            val cy = v.height / 2f
            // Pointer 0 sits spread to the left of centre and pointer 1 spread to the right, so
            // the two are twice spread apart.
            val coords = Array(pointers) { i -> MotionEvent.PointerCoords().apply { x = cx + (if (i == 0) -spread else spread); y = cy; pressure = 1f; size = 1f } }
            return MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, pointers, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 90f))
        // The second finger goes down, with pointer index 1 encoded in the action's pointer-index
        // bits.
        v.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 90f))
        // Ten moves widen spread from 99 to 180 in steps of 9, so the gap between the fingers
        // grows from 180 to 360, twice its start.
        for (s in 1..10) {
            SystemClock.sleep(20)
            v.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, 90f + s * 9f))
        }
        v.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 180f))
        v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 180f))
    }

    /** Opens the only recording in the full view, and lets its player report a clip of [seconds]. */
    private fun fullVideo(seconds: Int): Pair<MyStuffFullViewActivity, File> {
        val clip = put("Recording Videos", "clip.mp4")
        // Keyed by Uri.parse of the plain path, the same form as the video URI asserted below.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(clip.path)),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}")
        val a = openMyStuff()
        tap(cell(a, R.id.vpVideos, 0))
        val full = follow(MyStuffFullViewActivity::class.java)
        val video = shadowOf(full.findViewById<VideoView>(R.id.vvFullVideo))
        assertEquals(clip.path, video.videoURIString)
        // The shadow MediaPlayer needs media info for the clip data source before prepare can
        // succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip"), ShadowMediaPlayer.MediaInfo(seconds * 1000, 0))
        val player = MediaPlayer().apply { setDataSource("clip"); prepare() }
        // Sets the duration the VideoView reports, then fires its prepared listener so the screen
        // can set up its controls with that length.
        video.setDuration(seconds * 1000)
        video.onPreparedListener.onPrepared(player)
        idle()
        return full to clip
    }

    @Test
    fun fullViewPlaysSeeksTrimsAndDeletesAVideo() {
        // A 12 s clip, so the end time reads 00:12.
        val (full, clip) = fullVideo(12)
        val video = full.findViewById<VideoView>(R.id.vvFullVideo)
        assertFalse(shown(full, R.id.ivFullImage))
        assertEquals(app.getString(R.string.trim), text(full, R.id.tvTrim))
        assertEquals("00:12", text(full, R.id.tvEndTime))
        tap(full.findViewById(R.id.llPlayView))
        assertTrue(video.isPlaying)
        assertTrue(shown(full, R.id.llControllerView))
        tap(full.findViewById(R.id.ivPause))
        assertFalse(video.isPlaying)

        val bar = full.findViewById<IndicatorSeekBar>(R.id.sbVideo)
        val t = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        // A touch at 75% of the bar's width seeks to 0.75 × 12000 = 9000 ms, shown as 00:09.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width * 0.75f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.width * 0.75f, y, 0))
        idle()
        assertEquals(9000, video.currentPosition)
        assertEquals("00:09", text(full, R.id.tvStartTime))

        // Trim passes the file's path to TrimVideoActivity as filePath.
        tap(full.findViewById(R.id.llTrim))
        val trim = shadowOf(app).nextStartedActivity
        assertEquals(TrimVideoActivity::class.java.name, trim.component!!.className)
        assertEquals(clip.path, trim.getStringExtra("filePath"))

        // Delete, once confirmed, removes the file and finishes the screen.
        tap(full.findViewById(R.id.llDelete))
        tap(dialog().findViewById(R.id.tvDone))
        assertFalse(clip.exists())
        assertTrue(full.isFinishing)
    }

    @Test
    fun fullViewRefusesToTrimAClipUnderSixSeconds() {
        // 5 s is under six seconds, so trim shows a toast, starts no screen and keeps the file.
        val (full, clip) = fullVideo(5)
        tap(full.findViewById(R.id.llTrim))
        assertEquals(app.getString(R.string.video_lenght_invalid_msg), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(clip.exists())
    }
}
