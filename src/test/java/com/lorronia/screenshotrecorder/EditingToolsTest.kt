package com.lorronia.screenshotrecorder

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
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
import com.lorronia.screenshotrecorder.utils.view.DrawingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The editing tools, each run from the app's start on media the test puts in the media store. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditingToolsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val media = object : ContentProvider() {
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            for (t in listOf("images", "video")) execSQL("CREATE TABLE $t (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, _display_name TEXT, title TEXT)")
        }
        override fun onCreate() = true
        override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            uri.lastPathSegment!!.toLongOrNull()?.let { db.query(uri.pathSegments[1], columns, "_id=$it", null, null, null, null) }
                ?: db.query(uri.pathSegments[1], columns, s, a, null, null, o)
        override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert(uri.pathSegments[1], null, values))
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun mediaStore() = ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media)

    /** Writes a picture of [w] x [h] in [color] under the shared Pictures folder and indexes it. */
    private fun addImage(name: String, w: Int, h: Int, color: Int, added: Long): File {
        val file = File(Environment.getExternalStorageDirectory(), "Pictures/$name").apply { parentFile!!.mkdirs() }
        file.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put("_data", file.path); put("date_added", added); put("_display_name", name)
        })
        return file
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done], while background work goes on. */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 1500) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun <T : Activity> follow(type: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun <T : Activity> open(from: Activity, view: Int, type: Class<T>): T {
        from.findViewById<View>(view).performClick()
        idle()
        return follow(type)
    }

    private fun hub(vararg granted: String): EditingToolsActivity {
        shadowOf(app).grantPermissions(*granted)
        return open(AppHost.launch(), R.id.llEditingTools, EditingToolsActivity::class.java)
    }

    private val images = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)

    /** Lays the list out and taps row [position]. */
    private fun tap(list: RecyclerView, position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun loaded(list: RecyclerView, count: Int): RecyclerView {
        waitFor { (list.adapter?.itemCount ?: 0) == count }
        return list
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))

    private fun drag(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0)
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2)
        touch(view, MotionEvent.ACTION_MOVE, x1, y1)
        touch(view, MotionEvent.ACTION_UP, x1, y1)
    }

    private fun picture(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    /** Whether anything is drawn within 2 px of (x, y). */
    private fun Bitmap.ink(x: Int, y: Int) = (x - 2..x + 2).any { i -> (y - 2..y + 2).any { j -> Color.alpha(getPixel(i, j)) > 0 } }

    private fun markup(): MarkupPhotoActivity {
        addImage("photo.png", 200, 100, Color.BLUE, 1)
        val picker = open(hub(*images), R.id.llMarkUp, AllMediaActivity::class.java)
        tap(loaded(picker.findViewById(R.id.rvAllMedia), 1), 0)
        return follow(MarkupPhotoActivity::class.java)
    }

    @Test
    fun hubAsksEachToolsMediaPermissionAndOpensItsPicker() {
        val hub = hub()
        hub.findViewById<View>(R.id.llMarkUp).performClick()
        val request = shadowOf(hub).lastRequestedPermission
        assertEquals(11, request.requestCode)
        hub.onRequestPermissionsResult(11, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        assertEquals(hub.getString(R.string.storage_permission_msg), ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.tvSubTitle).text.toString())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        hub.findViewById<View>(R.id.llTrimVideo).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSkip).performClick()
        follow(AllVideosActivity::class.java)
        shadowOf(app).grantPermissions(*images)
        open(hub, R.id.llStitchPhoto, AllMediaSelectActivity::class.java)
        open(hub, R.id.llMarkUp, AllMediaActivity::class.java)
    }

    @Test
    fun markedUpPhotoIsSavedIntoMarkupPhotosAndOpensMyStuff() {
        val screen = markup()
        assertTrue(screen.findViewById<View>(R.id.ivSelected).let { it.width > 0 && (it as android.widget.ImageView).drawable != null })
        screen.findViewById<View>(R.id.clLineDraw).performClick()
        val draw = screen.findViewById<DrawingView>(R.id.drawView)
        drag(draw, 10f, 10f, 100f, 60f)
        assertTrue(picture(draw).ink(55, 35))
        screen.findViewById<View>(R.id.llSave).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MyStuffActivity::class.java.name, next.component!!.className)
        assertEquals("Markup Photo", next.getStringExtra("From"))
        val saved = File(app.externalMediaDirs[0], "MarkupPhotos").listFiles()!!.single()
        assertEquals(draw.width, BitmapFactory.decodeFile(saved.path).width)
    }
}
