/*
 * Drives the app's editing tools end to end under Robolectric: markup drawing, stickers and text,
 * crop, photo stitching, the vertical seam screen and video trimming. Before each test an
 * in-memory SQLite content provider is registered under the MediaStore authority, and helpers
 * write real PNG or MP4 files to external storage and index them as rows there. Each test enters
 * through `hub`, which grants the chosen permissions and opens the editing hub from the app launch
 * via `AppHost.open`, then moves to the next screen with `open` or `follow`. Gestures go through
 * `touch`/`drag`. Results are checked by rendering views with `picture` and probing pixels with
 * `ink`, and by reading the saved files back. `waitFor` pumps the main looper while the app's
 * background loading or saving finishes.
 */
package com.lorronia.screenshotrecorder

import com.lorronia.screenshotrecorder.AppHost.Companion.follow
import com.lorronia.screenshotrecorder.AppHost.Companion.open
import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import com.google.android.material.tabs.TabLayout
import com.lorronia.screenshotrecorder.activities.AllMediaActivity
import com.lorronia.screenshotrecorder.activities.AllMediaSelectActivity
import com.lorronia.screenshotrecorder.activities.AllVideosActivity
import com.lorronia.screenshotrecorder.activities.CropImageActivity
import com.lorronia.screenshotrecorder.activities.EditingToolsActivity
import com.lorronia.screenshotrecorder.activities.MarkupPhotoActivity
import com.lorronia.screenshotrecorder.activities.MyStuffActivity
import com.lorronia.screenshotrecorder.activities.StitchPhotoActivity
import com.lorronia.screenshotrecorder.activities.TrimVideoActivity
import com.lorronia.screenshotrecorder.activities.VerticalStitchPhotoActivity
import com.lorronia.screenshotrecorder.cropSimple.CropImageView
import com.lorronia.screenshotrecorder.utils.view.DrawingView
import com.skydoves.colorpickerview.ColorPickerView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

/** The editing tools, each run from the app's start on media the test puts in the media store. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditingToolsTest {

    /**
     * A getter, so the application is read afresh on every use instead of being captured when the
     * test instance is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A media-store provider backed by one SQLite table per media kind. For
     * `MediaStore.Images.Media.EXTERNAL_CONTENT_URI` the path is /external/images/media, so
     * `pathSegments[1]` is "images". For video it is "video", which matches the two tables created
     * below.
     */
    private val media = object : ContentProvider() {
        // `SQLiteDatabase.create(null)` makes an in-memory database, so rows live only as long as
        // this test instance.
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            for (t in listOf("images", "video")) execSQL("CREATE TABLE $t (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, _display_name TEXT, title TEXT)")
        }
        override fun onCreate() = true
        // An item URI such as .../video/media/1 has a numeric last segment, so it is looked up by
        // `_id=1`, and the caller's selection and sort order are ignored. A collection URI ends in
        // "media", which gives null from `toLongOrNull`, so the query falls through with the
        // caller's selection, arguments and sort order.
        override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            uri.lastPathSegment!!.toLongOrNull()?.let { db.query(uri.pathSegments[1], columns, "_id=$it", null, null, null, null) }
                ?: db.query(uri.pathSegments[1], columns, s, a, null, null, o)
        // Returns the collection URI with the new row id appended. SQLite's `insert` yields -1 on
        // failure, which would give a URI ending in /-1.
        override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert(uri.pathSegments[1], null, values))
        override fun getType(uri: Uri): String? = null
        // Delete and update change nothing and report zero rows, so a test that must remove rows
        // goes to `db` directly.
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Runs before every test so that each test starts with empty output folders and the provider
     * registered.
     */
    @Before
    fun storage() {
        ShadowEnvironment.addExternalDir("emulated")
        // Clears the app's media directory so the folders the tools save into (MarkupPhotos,
        // LongShots, Trim Videos) start empty, which is what lets the tests use
        // `listFiles()!!.single()`.
        app.externalMediaDirs[0].deleteRecursively()
        // From here on, content-resolver calls on MediaStore URIs reach `media` rather than
        // Robolectric's default resolver.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media)
    }

    /** Writes a picture of [w] x [h] in [color] under the shared Pictures folder and indexes it. */
    private fun addImage(name: String, w: Int, h: Int, color: Int, added: Long): File {
        // Parent folders are created first because the output stream below fails if Pictures does
        // not exist.
        val file = File(Environment.getExternalStorageDirectory(), "Pictures/$name").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the stored picture is exactly `w` x `h` of one solid colour, and the
        // quality argument has no effect.
        file.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only `_data`, `date_added` and `_display_name` are set. The stitch test gives a, b, c
        // the added values 3, 2, 1 and expects a's colour at the top after tapping grid rows 0, 1,
        // 2 in order.
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put("_data", file.path); put("date_added", added); put("_display_name", name)
        })
        return file
    }

    /**
     * Runs every task that is due on the main looper, including activity starts and posted UI
     * updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done], while background work goes on. */
    private fun waitFor(done: () -> Boolean) {
        // Polls up to 1500 times with 10 ms sleeps, which is about 15 s plus idling time. The
        // condition is checked right after each idle, so one that is already true returns without
        // sleeping.
        for (i in 0 until 1500) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Permissions granted here stay granted for the rest of the test, so `hub()` with no arguments
     * keeps any earlier grants.
     */
    private fun hub(vararg granted: String): EditingToolsActivity {
        shadowOf(app).grantPermissions(*granted)
        // Starts from the app's launch screen and taps the editing-tools entry to reach the hub.
        return open(AppHost.launch(), R.id.llEditingTools, EditingToolsActivity::class.java)
    }

    /**
     * The full photo-read permission together with the partial, user-selected one; tests pass both
     * to get full image access.
     */
    private val images = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)

    /** Row [position] of the list, laid out as on a tall screen. */
    private fun row(list: RecyclerView, position: Int): View {
        // A RecyclerView creates no view holders until it is measured and laid out. A fixed 320 x
        // 2000 box makes enough rows exist for `findViewHolderForAdapterPosition` to find the
        // requested one. A row that is still off screen gives null and fails on `!!`.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tap(list: RecyclerView, position: Int) {
        row(list, position).performClick()
        // Idles so the click's posted work and any activity start are processed before the caller
        // looks for them.
        idle()
    }

    private fun loaded(list: RecyclerView, count: Int): RecyclerView {
        // Pickers fill their lists in the background, so this waits until the adapter holds
        // exactly `count` items.
        waitFor { (list.adapter?.itemCount ?: 0) == count }
        return list
    }

    /**
     * Each event has down time 0 and the current uptime; it goes through `dispatchTouchEvent`, so
     * the view's own touch handling runs.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))

    /**
     * Sends down, a move to the midpoint, a move to the end, then up. For (10,10)→(100,60) the
     * moves land at (55,35) and (100,60), so handlers that work from step-to-step deltas see
     * intermediate movement.
     */
    private fun drag(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0)
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2)
        touch(view, MotionEvent.ACTION_MOVE, x1, y1)
        touch(view, MotionEvent.ACTION_UP, x1, y1)
    }

    /**
     * Draws the view at its current size into a fresh ARGB bitmap. The view must already be laid
     * out, because a zero width or height makes `createBitmap` throw.
     */
    private fun picture(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    /** Whether anything is drawn within 2 px of (x, y). */
    private fun Bitmap.ink(x: Int, y: Int) = (x - 2..x + 2).any { i -> (y - 2..y + 2).any { j -> Color.alpha(getPixel(i, j)) > 0 } }

    /** The trim screen on [video], a 10 s clip in the media store whose player reports [ms] as its length. */
    private fun trim(video: File, ms: Int): TrimVideoActivity {
        // The video row's URI is what the metadata below is keyed on, so it must be inserted
        // first.
        val uri = media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put("_data", video.path) })
        // Metadata is keyed on the content URI and always reports 10000 ms, while the player built
        // from the file path reports `ms`. This lets a test make the two lengths disagree.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        // `MediaInfo(ms, 0)` gives the shadow player a duration of `ms` and no preparation delay,
        // so `prepare()` below completes at once for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(ms, 0))
        val list = open(hub(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED), R.id.llTrimVideo, AllVideosActivity::class.java)
        tap(list.findViewById(R.id.rvAllMedia), 0)
        val screen = follow(TrimVideoActivity::class.java)
        // The shadow VideoView only records its prepared listener, so the test prepares a player
        // on the same file and invokes that listener itself.
        val player = MediaPlayer().apply { setDataSource(video.path); prepare() }
        val view = screen.findViewById<VideoView>(R.id.vvMainVideo)
        // Sets what the VideoView reports as its duration before the prepared callback runs, so
        // the screen reads `ms`.
        shadowOf(view).setDuration(ms)
        shadowOf(view).onPreparedListener.onPrepared(player)
        return screen
    }

    private fun markup(): MarkupPhotoActivity {
        // A 200 x 100 picture, a 2:1 ratio that the save test checks again in the output's height.
        addImage("photo.png", 200, 100, Color.BLUE, 1)
        val picker = open(hub(*images), R.id.llMarkUp, AllMediaActivity::class.java)
        // The picker loads asynchronously, so the test waits for its single row before tapping it.
        tap(loaded(picker.findViewById(R.id.rvAllMedia), 1), 0)
        return follow(MarkupPhotoActivity::class.java)
    }

    /**
     * Nothing is granted at first. Denying the markup request (code 11) shows the storage
     * rationale dialog. With only user-selected access, trimming shows a dialog whose skip button
     * still leads to the video list. With full image access, the stitch and markup entries open
     * their pickers, and `ivEnd` closes the picker.
     */
    @Test
    fun hubAsksEachToolsMediaPermissionAndOpensItsPicker() {
        val hub = hub()
        hub.findViewById<View>(R.id.llMarkUp).performClick()
        val request = shadowOf(hub).lastRequestedPermission
        assertEquals(11, request.requestCode)
        // The result array holds two denials, one for each of the two permissions the request
        // carries.
        hub.onRequestPermissionsResult(11, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        assertEquals(hub.getString(R.string.storage_permission_msg), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSubTitle).text.toString())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        hub.findViewById<View>(R.id.llTrimVideo).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSkip).performClick()
        follow(AllVideosActivity::class.java)
        shadowOf(app).grantPermissions(*images)
        open(hub, R.id.llStitchPhoto, AllMediaSelectActivity::class.java)
        val picker = open(hub, R.id.llMarkUp, AllMediaActivity::class.java)
        picker.findViewById<View>(R.id.ivEnd).performClick()
        assertTrue(picker.isFinishing)
    }

    @Test
    fun markedUpPhotoIsSavedIntoMarkupPhotosAndOpensMyStuff() {
        val screen = markup()
        // A laid-out image view with a drawable shows that the chosen photo was loaded.
        assertTrue(screen.findViewById<View>(R.id.ivSelected).let { it.width > 0 && (it as ImageView).drawable != null })
        screen.findViewById<View>(R.id.clLineDraw).performClick()
        val draw = screen.findViewById<DrawingView>(R.id.drawView)
        drag(draw, 10f, 10f, 100f, 60f)
        assertTrue(picture(draw).ink(55, 35))
        screen.findViewById<View>(R.id.llSave).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MyStuffActivity::class.java.name, next.component!!.className)
        assertEquals("Markup Photo", next.getStringExtra("From"))
        val saved = File(app.externalMediaDirs[0], "MarkupPhotos").listFiles()!!.single()
        val result = BitmapFactory.decodeFile(saved.path)
        assertEquals(draw.width, result.width)
        assertEquals(draw.width / 2, result.height)
    }

    @Test
    fun cropFromMarkupReturnsTheCroppedFileToMarkup() {
        val screen = markup()
        // The third tab opens the crop screen for the current photo.
        screen.findViewById<TabLayout>(R.id.tbMarkUpFunction).getTabAt(2)!!.view.performClick()
        val crop = follow(CropImageActivity::class.java)
        // The crop view loads its image asynchronously, and saving before a crop exists would have
        // nothing to write.
        waitFor { crop.findViewById<CropImageView>(R.id.cropImageView2).getCroppedImage() != null }
        crop.findViewById<View>(R.id.llSave).performClick()
        val back = shadowOf(app).nextStartedActivity
        assertEquals(MarkupPhotoActivity::class.java.name, back.component!!.className)
        assertTrue(back.getBooleanExtra("isComeFromCrop", false))
        assertTrue(File(back.getStringExtra("filePath")!!).length() > 0)
        // Robolectric does not run started activities itself, so the returned intent is used to
        // build the markup screen again. A save from there must still reach MyStuff.
        val again = Robolectric.buildActivity(MarkupPhotoActivity::class.java, back).setup().get()
        again.findViewById<View>(R.id.llSave).performClick()
        assertEquals("Markup Photo", shadowOf(app).nextStartedActivity.getStringExtra("From"))
    }

    @Test
    fun refusedReadAccessForCropOrSaveIsAnsweredWithTheRationaleNotAnotherRequest() {
        val screen = markup()
        // Read access is withdrawn after the markup screen is already open, so the crop tab's
        // check fails and asks with code 12.
        shadowOf(app).denyPermissions(*images)
        screen.findViewById<TabLayout>(R.id.tbMarkUpFunction).getTabAt(2)!!.view.performClick()
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(12, request.requestCode)
        screen.onRequestPermissionsResult(12, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        // The same request object means no second request was made after the denial; the rationale
        // dialog came instead.
        assertSame(request, shadowOf(screen).lastRequestedPermission)
        assertEquals(screen.getString(R.string.storage_permission_msg), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSubTitle).text.toString())
        // saving asks for it only before Android 14 (the host is 14+: the app's checks read 13)
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 33)
        try {
            // The old dialog is dismissed so that `isShowing` below can only pass if the denied
            // save shows a new one.
            ShadowDialog.getLatestDialog().dismiss()
            screen.findViewById<View>(R.id.llSave).performClick()
            val save = shadowOf(screen).lastRequestedPermission
            assertEquals(11, save.requestCode)
            // The result array is sized from the request itself, because the save request may
            // carry a different number of permissions than the crop one.
            screen.onRequestPermissionsResult(11, save.requestedPermissions, IntArray(save.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            assertSame(save, shadowOf(screen).lastRequestedPermission)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun stitchStacksEveryPickedImageIntoLongShots() {
        addImage("a.png", 160, 400, Color.RED, 3)
        addImage("b.png", 320, 200, Color.GREEN, 2)
        addImage("c.png", 80, 160, Color.BLUE, 1)
        val picker = open(hub(*images), R.id.llStitchPhoto, AllMediaSelectActivity::class.java)
        val grid = loaded(picker.findViewById(R.id.rvAllMedia), 3)
        val strip = picker.findViewById<RecyclerView>(R.id.rvMediaSelected)
        tap(grid, 1)
        // Picking b and then removing it from the selection strip leaves nothing selected, so the
        // Next button must hide.
        row(strip, 0).findViewById<View>(R.id.ivClose).performClick()
        assertEquals(View.GONE, picker.findViewById<View>(R.id.tvNext).visibility)
        for (i in 0..2) tap(grid, i)
        assertEquals(3, strip.adapter!!.itemCount)
        val stitch = open(picker, R.id.tvNext, StitchPhotoActivity::class.java)
        val rows = stitch.findViewById<RecyclerView>(R.id.rvImages)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cropImageView)
        // The drag length is scaled by view width over screen width so that it equals 100 px of
        // the screen-width output, which is the 100 subtracted below.
        drag(first, 10f, 0f, 10f, 100f * first.width / AppConstants.screenWidth)
        // Scrolling to the last row recycles row 0, so the saved height also shows that the first
        // image's crop outlives its view holder.
        rows.scrollToPosition(2)
        idle()
        assertNull(rows.findViewHolderForAdapterPosition(0))
        stitch.findViewById<View>(R.id.tvSave).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("Longshot", shadowOf(app).nextStartedActivity.getStringExtra("From"))
        val saved = BitmapFactory.decodeFile(File(app.externalMediaDirs[0], "LongShots").listFiles()!!.single().path)
        val w = AppConstants.screenWidth
        assertEquals(w, saved.width)
        assertEquals(w * 400 / 160 - 100 + w * 200 / 320 + w * 160 / 80, saved.height)
        // Red near the top comes from a and blue near the bottom from c, which shows the pick
        // order was kept.
        assertTrue(Color.red(saved.getPixel(w / 2, 5)) > 200 && Color.blue(saved.getPixel(w / 2, saved.height - 5)) > 200)
    }

    @Test
    fun seamAdjustmentKeepsTheChosenRowsOfBothImages() {
        // Two blank 320 x 600 bitmaps under keys 0 and 1; the intent below names these keys as
        // `image1` and `image2`.
        StitchPhotoActivity.bitmapCache = hashMapOf(
            0 to Bitmap.createBitmap(320, 600, Bitmap.Config.ARGB_8888), 1 to Bitmap.createBitmap(320, 600, Bitmap.Config.ARGB_8888))
        val intent = Intent(app, VerticalStitchPhotoActivity::class.java).putExtra("image1", 0).putExtra("image2", 1)
        val screen = Robolectric.buildActivity(VerticalStitchPhotoActivity::class.java, intent).setup().get()
        // Advances the looper clock by 200 ms so work the screen posts with a delay has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val first = screen.findViewById<ScrollView>(R.id.scrollView1)
        val second = screen.findViewById<ScrollView>(R.id.scrollView2)
        // The first image starts scrolled to 600, its bottom edge.
        assertEquals(600, first.scrollY)
        assertEquals(first.width, screen.findViewById<View>(R.id.scrollImageHolderVertical).width)
        // After the seam moves and Done, the first image keeps its rows above its scroll position,
        // which is 450. The second keeps the rows from its scroll position down, which is 600 -
        // 100 = 500. The two asserts below check exactly these heights.
        first.scrollTo(0, 450)
        second.scrollTo(0, 100)
        // Robolectric has no surface to draw on, so the draw pass that reports scrolls is run here.
        ReflectionHelpers.callInstanceMethod<Unit>(first.viewTreeObserver, "dispatchOnScrollChanged")
        screen.findViewById<View>(R.id.ivDone).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(450, StitchPhotoActivity.bitmapCache[0]!!.height)
        assertEquals(500, StitchPhotoActivity.bitmapCache[1]!!.height)
    }

    @Test
    fun trimmedVideoIsWrittenIntoTrimVideosFromTheChosenRange() {
        val video = File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4").apply { parentFile!!.mkdirs() }
        // Needs ffmpeg on the host to build a real 10 s, 64 x 64, 5 fps clip from the lavfi test
        // source; a nonzero exit fails the test.
        assertEquals(0, ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=10:size=64x64:rate=5", "-y", video.path).start().waitFor())
        val screen = trim(video, 10000)
        screen.findViewById<View>(R.id.ivApply).performClick()
        // Applying before any range is chosen only shows the prompt toast.
        assertEquals(screen.getString(R.string.please_select_video_duration_for_trim), ShadowToast.getTextOfLatestToast())
        val bar = screen.findViewById<View>(R.id.sbVideoSelection)
        // Maps a percentage to a bar x coordinate inside a 6 px inset on each side. For a 312 px
        // bar, x(50) = 6 + 0.5 × 300 = 156.
        val x = { percent: Float -> 6 + percent / 100 * (bar.width - 12) }
        drag(bar, x(0f), 5f, x(55f), 5f)
        // The thumbs now sit at 55% and 85%, a 3 s span of the 10 s clip, which the next apply
        // refuses as an invalid length.
        drag(bar, x(100f), 5f, x(85f), 5f)
        screen.findViewById<View>(R.id.ivApply).performClick()
        assertEquals(screen.getString(R.string.video_lenght_invalid_msg), ShadowToast.getTextOfLatestToast())
        // Moving the left thumb back to 15% gives 15%–85%, 70% of 10 s, so the written clip should
        // last about 7 s.
        drag(bar, x(55f), 5f, x(15f), 5f)
        screen.findViewById<View>(R.id.ivApply).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("Trim Video", shadowOf(app).nextStartedActivity.getStringExtra("From"))
        val out = File(app.externalMediaDirs[0], "Trim Videos").listFiles()!!.single()
        // The output name is "video", eight digits, an underscore, six digits, then .mp4.
        assertTrue(out.name.matches(Regex("video\\d{8}_\\d{6}\\.mp4")))
        // `csv=p=0` makes ffprobe print only the bare duration number, which is parsed below.
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out.path).start()
        assertEquals(7.0, probe.inputStream.bufferedReader().readText().trim().toDouble(), 0.5)
    }

    @Test
    fun trimScreenTakesAClipWhosePlayerReportsNoLength() {
        // The file is 2048 zero bytes and the player reports 0 ms, so the end time shows 00:00 and
        // applying is refused as an invalid length.
        val screen = trim(File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }, 0)
        assertEquals("00:00", screen.findViewById<TextView>(R.id.tvEndTime).text.toString())
        screen.findViewById<View>(R.id.ivApply).performClick()
        assertEquals(screen.getString(R.string.video_lenght_invalid_msg), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun videoGoneFromTheStoreBeforeItsTrimOpensIsRefusedAsInvalid() {
        val video = File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        val uri = media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put("_data", video.path) })
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        val list = open(hub(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED), R.id.llTrimVideo, AllVideosActivity::class.java)
        // The row is deleted straight from the database after the list has shown it, because the
        // provider's `delete` is a no-op. Opening the trim screen then finds no row for the tapped
        // video.
        media.db.delete("video", null, null)
        tap(list.findViewById(R.id.rvAllMedia), 0)
        follow(TrimVideoActivity::class.java)
        assertEquals(app.getString(R.string.invalid_video_file), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eachDrawModeDrawsItsShapeAndUndoRedoKeepTheOrder() {
        val screen = markup()
        val draw = screen.findViewById<DrawingView>(R.id.drawView)
        // Picks the mode, replays the gestures, captures the canvas, then undoes, so every mode
        // starts blank. The zero list size checked afterwards shows each shape was removed.
        fun tool(id: Int, vararg gestures: FloatArray): Bitmap {
            screen.findViewById<View>(id).performClick()
            for (g in gestures) drag(draw, g[0], g[1], g[2], g[3])
            return picture(draw).also { draw.undo() }
        }
        tool(R.id.clPenDraw, floatArrayOf(20f, 20f, 100f, 20f)).run { assertTrue(ink(40, 20)) }
        tool(R.id.clLineDraw, floatArrayOf(20f, 20f, 120f, 120f)).run { assertTrue(ink(70, 70)); assertFalse(ink(120, 20)) }
        // The arrow runs from (20,80) to (120,80). Its head must reach 10 px above and below the
        // line near the end point, while the tail end stays bare.
        tool(R.id.clArrowDraw, floatArrayOf(20f, 80f, 120f, 80f)).run { assertTrue(ink(110, 70) && ink(110, 90)); assertFalse(ink(30, 70)) }
        tool(R.id.clDoubleArrowDraw, floatArrayOf(20f, 80f, 120f, 80f)).run { assertTrue(ink(110, 70) && ink(30, 70) && ink(30, 90)) }
        // The square spans (40,40)–(120,100). Its top and left edges are inked and its interior at
        // (80,70) is not, so it is drawn as an outline.
        tool(R.id.clSquareDraw, floatArrayOf(40f, 40f, 120f, 100f)).run { assertTrue(ink(80, 40) && ink(40, 70)); assertFalse(ink(80, 70)) }
        // Dragging from the centre (80,80) to (110,80) gives a 30 px radius, so (80,50) and
        // (50,80) lie on the circle and the centre stays empty.
        tool(R.id.clCircleDraw, floatArrayOf(80f, 80f, 110f, 80f)).run { assertTrue(ink(80, 50) && ink(50, 80)); assertFalse(ink(80, 80)) }
        // The first drag sets the ends (20,130)–(140,130); the second, zero-length drag at (80,40)
        // sets the bend. The test expects ink at (80,85) and none at the ends' midpoint (80,130).
        tool(R.id.clArcDraw, floatArrayOf(20f, 130f, 140f, 130f), floatArrayOf(80f, 40f, 80f, 40f)).run { assertTrue(ink(80, 85)); assertFalse(ink(80, 130)) }
        assertEquals(0, draw.getMainListSize())
        screen.findViewById<View>(R.id.clLineDraw).performClick()
        drag(draw, 20f, 20f, 120f, 20f)
        screen.findViewById<View>(R.id.clSquareDraw).performClick()
        drag(draw, 40f, 60f, 120f, 140f)
        val undo = screen.findViewById<View>(R.id.ivUndo)
        val redo = screen.findViewById<View>(R.id.ivRedo)
        undo.performClick()
        // After one undo the line at y=20 remains, while the square's left edge at (40,100) is
        // gone.
        picture(draw).run { assertTrue(ink(70, 20)); assertFalse(ink(40, 100)) }
        undo.performClick()
        assertFalse(picture(draw).ink(70, 20))
        redo.performClick()
        picture(draw).run { assertTrue(ink(70, 20)); assertFalse(ink(40, 100)) }
        redo.performClick()
        picture(draw).run { assertTrue(ink(40, 100)) }
    }

    @Test
    fun stickerAndStyledTextAreFlattenedIntoTheDrawing() {
        val screen = markup()
        val tabs = screen.findViewById<TabLayout>(R.id.tbMarkUpFunction)
        val draw = screen.findViewById<DrawingView>(R.id.drawView)
        val click = { id: Int -> screen.findViewById<View>(id).performClick(); idle() }
        /** The columns where [color] is drawn. */
        fun columns(color: Int) = picture(draw).let { p -> (0 until p.width).filter { x -> (0 until p.height).any { y -> p.getPixel(x, y) == color } } }
        // The second tab shows the sticker list.
        tabs.getTabAt(1)!!.view.performClick()
        tap(screen.findViewById(R.id.rvStickers), 2)
        drag(screen.findViewById(R.id.svDrawImage), 160f, 80f, 60f, 80f)
        click(R.id.llApply)
        val sticker = picture(draw).getPixel(60, 80)
        // Ink at (60,80) and none at (180,80) shows the sticker was moved rather than copied.
        assertTrue(Color.alpha(sticker) > 0 && Color.alpha(picture(draw).getPixel(180, 80)) == 0)
        fun text(styled: Boolean) {
            tabs.getTabAt(3)!!.view.performClick()
            click(R.id.ivKeypad)
            screen.findViewById<EditText>(R.id.etTextMain).setText("Hi")
            click(R.id.ivEnterApply)
            if (styled) {
                click(R.id.clColorText)
                val picker = ShadowDialog.getLatestDialog() as AlertDialog
                // Searches the dialog's view tree depth first for the colour picker, since the
                // dialog gives no direct handle to it.
                fun find(v: View): ColorPickerView? = v as? ColorPickerView
                    ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
                find(picker.window!!.decorView)!!.selectByHsvColor(Color.RED)
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                click(R.id.ivAlignEnd)
            }
            click(R.id.ivTextApply)
        }
        text(false)
        // White is the plain text's colour; its columns give the left-aligned position to compare
        // against.
        val plain = columns(Color.WHITE)
        click(R.id.ivUndo)
        text(true)
        // Two entries remain, the sticker and the styled text, because the plain text was undone.
        assertEquals(2, draw.getMainListSize())
        assertEquals(listOf<Int>(), columns(Color.WHITE))
        // The red text begins to the right of where the plain text ended, which shows end
        // alignment moved it.
        assertTrue(plain.isNotEmpty() && columns(Color.RED).first() > plain.last())
        // The sticker's pixel is unchanged by the text steps.
        assertEquals(sticker, picture(draw).getPixel(60, 80))
    }

    @Test
    fun textShadowBarsFillUpToTheirValue() {
        val screen = markup()
        val click = { id: Int -> screen.findViewById<View>(id).performClick(); idle() }
        screen.findViewById<TabLayout>(R.id.tbMarkUpFunction).getTabAt(3)!!.view.performClick()
        click(R.id.ivKeypad)
        screen.findViewById<EditText>(R.id.etTextMain).setText("Hi")
        click(R.id.ivEnterApply)
        click(R.id.ivTextShadow)
        /** Drags bar [id] from its middle to its left (0) or right (1) end; the colours along its middle row. */
        fun slide(id: Int, end: Int) = screen.findViewById<View>(id).let { bar ->
            drag(bar, bar.width / 2f, bar.height / 2f, end * bar.width.toFloat(), bar.height / 2f)
            // Returns the colour of every pixel along the bar's middle row after the drag.
            picture(bar).let { p -> IntArray(p.width) { p.getPixel(it, p.height / 2) } }
        }
        val blur = slide(R.id.sbBlur, 1)
        val w = blur.size
        val fill = blur[w / 4]
        // The fill reaches to 3 px from the right end after the blur bar is pushed full right.
        assertEquals(fill, blur[w - 3])
        assertEquals(fill, slide(R.id.sbHorizontal, 1)[w * 3 / 4])
        assertEquals(fill, slide(R.id.sbVertical, 0)[w / 4])
    }
}
