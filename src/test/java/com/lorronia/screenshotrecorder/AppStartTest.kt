package com.lorronia.screenshotrecorder

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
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

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private fun goOffline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
    }

    @Test
    fun startsFromTheLauncherAndReachesTheHomeScreenWithItsFeatureCards() {
        val home = AppHost.launch()
        assertTrue(home is MainActivity)
        for (card in listOf(R.id.screenRecordingSettingsLayout, R.id.screenshotSettingsLayout,
            R.id.editingToolsLayout, R.id.myStuffLayout, R.id.startLayout)) {
            assertTrue(home.findViewById<View>(card).isShown)
        }
    }

    @Test
    fun firstLaunchDefaultsAreWrittenOnce() {
        AppHost.launch()
        val pref = AppPref.getInstance()
        val resolutions = RuntimeEnvironment.getApplication().resources.getStringArray(R.array.video_resolutions)
        assertEquals(resolutions[2], pref.getValue("resolution", ""))
        pref.setValue("resolution", resolutions[0])
        AppHost.launch()
        assertEquals(resolutions[0], pref.getValue("resolution", ""))
    }

    @Test
    fun splashGoesToTheDemoScreenOnlyWhenOfflineWithTheServerFlag() {
        AppPref.getInstance().setValue("isStatusChanged", true)
        assertTrue(AppHost.launch() is MainActivity)
        goOffline()
        assertTrue(AppHost.launch() is DemoActivity)
        AppPref.getInstance().setValue("isStatusChanged", false)
        assertTrue(AppHost.launch() is MainActivity)
    }
}
