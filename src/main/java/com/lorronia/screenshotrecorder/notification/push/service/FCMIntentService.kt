/*
 * Shows a notification for each incoming Firebase message that has a notification part with both a
 * title and a body, and tapping it opens SplashActivity. Nothing is shown while the REMOVE_ADS_KEY
 * preference is true. onMessageReceived fills the channel and id fields before
 * sendOtherNotification reads them, so that order of calls is needed.
 */
package com.lorronia.screenshotrecorder.notification.push.service

import android.content.Intent
import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lorronia.screenshotrecorder.activities.SplashActivity
import app.util.AppUtils.showNotification
import java.util.Date
import java.util.Random

class FCMIntentService : FirebaseMessagingService() {

    private var notificationId = 0
    private var channelId: String? = null

    private fun sendOtherNotification(message: RemoteMessage) {
        // Data-only messages stop here and show nothing.
        if (message.notification == null) {
            return
        }
        val title = message.notification?.title
        val body = message.notification?.body
        val intent = Intent(applicationContext, SplashActivity::class.java)
        val preferences = AppPref.instance.sharedPreferences
        val removeAds = preferences.getBoolean("REMOVE_ADS_KEY", false)
        if (!removeAds) {
            val channelId = channelId
            if (channelId != null && title != null && body != null) {
                showNotification(this, channelId, notificationId, title, body, intent)
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        channelId = packageName + "PUSH"
        // Seconds since the epoch, reduced modulo Int.MAX_VALUE so that toInt() cannot wrap to a
        // negative id. Two messages in the same second get the same id.
        notificationId = try {
            (Date().time / 1000 % Int.MAX_VALUE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            Random().nextInt(9000 - 1) + 10
        }
        sendOtherNotification(message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

}
