/*
 * Worker that posts one fixed reminder notification. Its title is the app name, it uses the
 * channel packageName + "ANDROID", and tapping it opens the splash screen. When REMOVE_ADS_KEY is
 * true it posts nothing but still reports success, so a periodic schedule keeps running.
 */
package com.lorronia.screenshotrecorder.notification.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.application.BaseApplication
import app.util.AppUtils.createSplashIntent
import app.util.AppUtils.showNotification

class NotificationWorkManager(
    val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val channelId = context.packageName + "ANDROID"
        val intent = createSplashIntent(context)
        val title = context.resources.getString(R.string.app_name)
        val description = context.resources.getString(R.string.notification_description)
        val preferences = AppPref.instance.sharedPreferences
        val removeAds = preferences.getBoolean("REMOVE_ADS_KEY", false)
        if (!removeAds) {
            // This cast needs the process's Application to be a BaseApplication. If it is not, the
            // cast throws ClassCastException and this run of the work fails.
            val baseApplication = applicationContext as BaseApplication
            showNotification(context, channelId, baseApplication.generateId(), title, description, intent)
        }
        return Result.success()
    }
}
