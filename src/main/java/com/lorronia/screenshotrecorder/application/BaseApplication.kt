/*
 * Application class that sets up shared helpers when the process starts. It also watches the
 * process lifecycle to tell BillingBaseActivity whether the app is in the foreground.
 */
package com.lorronia.screenshotrecorder.application

class BaseApplication : core.CoreApplication(), androidx.lifecycle.LifecycleEventObserver {
    override fun onStateChanged(
        source: androidx.lifecycle.LifecycleOwner,
        event: androidx.lifecycle.Lifecycle.Event
    ) {
        // Process-level ON_START and ON_STOP mark when the app as a whole becomes visible or
        // hidden, not single activities.
        if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
            com.lorronia.screenshotrecorder.activities.BillingBaseActivity.setActiveState(true)
        } else if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
            com.lorronia.screenshotrecorder.activities.BillingBaseActivity.setActiveState(false)
        }
    }

    companion object {
        lateinit var instance: BaseApplication
    }

    fun generateId(): Int {
        return try {
            val now = java.util.Date()
            (now.time / 1000L % Int.MAX_VALUE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback falls in the range 10 to 9008.
            java.util.Random().nextInt(8999) + 10
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The instance is set before the initializers run, so any of them can already reach it.
        instance = this
        core.CoreInitializer.install(this)
        com.common.module.storage.AppPref.initialize(this)
        app.util.AppUtils.initScreenMetrics(this)
        com.common.module.storage.AppPref.getInstance().setValue("NATIVE_ADS_CODE", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
        androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
}
