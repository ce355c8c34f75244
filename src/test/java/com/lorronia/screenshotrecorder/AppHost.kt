package com.lorronia.screenshotrecorder

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** Starts the app as its host does: the launcher activity, then each screen it starts, until it settles. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    @Test
    fun start() {
        val home = launch()
        val texts = ArrayList<String>()
        collectTexts(home.window.decorView, texts)
        println("${home.javaClass.simpleName} shows: ${texts.joinToString(" | ")}")
        val root = home.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote target/home.png")
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }

    companion object {
        /** The app's startup provider, the system's sticky connectivity broadcast, the launcher activity, the main looper run through, and each of the app's activities started on the way. */
        @Suppress("UNCHECKED_CAST")
        fun launch(follow: Boolean = true): Activity {
            val app = RuntimeEnvironment.getApplication()
            Robolectric.setupContentProvider(InitializationProvider::class.java)
            @Suppress("DEPRECATION") app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var activity: Activity? = null
            while (intent != null) {
                // screens of other apps (the permission dialog, settings) are the host's, not the app's
                if (intent.component?.packageName == app.packageName) {
                    val type = Class.forName(intent.component!!.className) as Class<Activity>
                    activity = Robolectric.buildActivity(type, intent).setup().get()
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
                    if (!follow) break
                }
                intent = shadowOf(app).nextStartedActivity
            }
            return activity!!
        }

        /** Builds the activity the app started last, as Android would. */
        fun <T : Activity> follow(type: Class<T>): T {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(type.name, intent.component!!.className)
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        /** Clicks [view] and builds the activity the click starts. */
        fun <T : Activity> open(from: Activity, view: Int, type: Class<T>): T {
            from.findViewById<View>(view).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return follow(type)
        }
    }
}
