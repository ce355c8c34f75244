package com.lorronia.screenshotrecorder

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorronia.screenshotrecorder.activities.MyStuffActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowEnvironment
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyStuffTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun put(folder: String, name: String, age: Long = 0): File {
        val dir = File(app.externalMediaDirs[0], folder).apply { mkdirs() }
        val f = File(dir, name)
        if (name.endsWith(".png")) f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        else f.writeBytes(ByteArray(2048))
        f.setLastModified(System.currentTimeMillis() - age * 1000)
        return f
    }

    private fun openMyStuff(): MyStuffActivity {
        val home = AppHost.launch()
        home.findViewById<View>(R.id.llMyStuff).performClick()
        val intent = shadowOf(app).nextStartedActivity
        val a = Robolectric.buildActivity(MyStuffActivity::class.java, intent).setup().get()
        idle()
        return a
    }

    private fun cells(vp: ViewPager2): RecyclerView {
        val inner = vp.getChildAt(0) as RecyclerView
        val page = inner.findViewHolderForAdapterPosition(vp.currentItem)!!.itemView
        return page.findViewById(R.id.rvMediaType)
    }

    @Before
    fun storage() { ShadowEnvironment.addExternalDir("sdcard") }

    @Test
    fun explore() {
        println("root=" + app.externalMediaDirs[0])
        put("Recording Videos", "a.mp4", 100)
        put("Recording Videos", "b.mp4", 10)
        put("ScreenShots", "s1.png", 5)
        val a = openMyStuff()
        val vv = a.findViewById<ViewPager2>(R.id.vpVideos)
        val rv = cells(vv)
        println("videos page " + vv.currentItem + " count=" + rv.adapter?.itemCount + " children=" + rv.childCount)
        rv.getChildAt(0).performLongClick()
        idle()
        println("count label=" + a.findViewById<android.widget.TextView>(R.id.tvMyStuffCount).text)
        println("menu visible=" + a.findViewById<View>(R.id.tbBottom).visibility)
    }
}
