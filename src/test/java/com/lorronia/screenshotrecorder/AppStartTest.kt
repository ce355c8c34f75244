/*
 * Checks what the app does when started from the launcher, driven through AppHost.launch. It
 * covers the home screen with its five feature cards, defaults written only on the first launch,
 * and the splash's choice of next screen. splashMovesTo sets the active network's capabilities on
 * the shadow ConnectivityManager, launches without following, and reads the activity the splash
 * started.
 */
package com.lorronia.screenshotrecorder

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import app.util.StorageUtils
import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.activities.DemoActivity
import com.lorronia.screenshotrecorder.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun startsFromTheLauncherAndReachesTheHomeScreenWithItsFeatureCards() {
        val home = AppHost.launch()
        assertTrue(home is MainActivity)
        for (card in listOf(R.id.llScreenRecordingSettings, R.id.llScreenshotSettings,
            R.id.llEditingTools, R.id.llMyStuff, R.id.llStart)) {
            assertTrue(home.findViewById<View>(card).isShown)
        }
    }

    @Test
    fun firstLaunchDefaultsAreWrittenOnce() {
        AppHost.launch()
        val pref = AppPref.getInstance()
        val resolutions = app.resources.getStringArray(R.array.video_resolutions)
        // On first launch the stored resolution is the third entry of video_resolutions.
        assertEquals(resolutions[2], pref.getValue("resolution", ""))
        pref.setValue("resolution", resolutions[0])
        // The second launch must leave the user's choice, index 0, in place and not write the
        // default again.
        AppHost.launch()
        assertEquals(resolutions[0], pref.getValue("resolution", ""))
    }

    /** The screen that the splash, started from the launcher, moves on to. */
    private fun splashMovesTo(online: Boolean): String? {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Without NET_CAPABILITY_INTERNET the network counts as offline.
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
        // follow = false stops at the splash, so the next started activity is the one the splash
        // chose.
        AppHost.launch(follow = false)
        return shadowOf(app).nextStartedActivity.component?.className
    }

    @Test
    fun splashGoesToTheDemoScreenOnlyWhenOfflineWithTheServerFlag() {
        // The demo screen needs both the offline state and the stored isStatusChanged flag, and
        // the data file supplies a changeStatus description; online, or with the flag cleared, the
        // splash goes to MainActivity.
        StorageUtils.writeDataFile(app, """{"changeStatus":{"description":"New app"}}""")
        AppPref.getInstance().setValue("isStatusChanged", true)
        assertEquals(MainActivity::class.java.name, splashMovesTo(online = true))
        assertEquals(DemoActivity::class.java.name, splashMovesTo(online = false))
        AppPref.getInstance().setValue("isStatusChanged", false)
        assertEquals(MainActivity::class.java.name, splashMovesTo(online = false))
    }
}
