/*
 * Worker that schedules NotificationWorkManager to run every 12 hours, and each run waits for a
 * connected network.
 */
package com.lorronia.screenshotrecorder.notification.workmanager

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class NotificationWorkStart(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val startNotificationWorkRequest =
            PeriodicWorkRequest.Builder(NotificationWorkManager::class.java, 12, TimeUnit.HOURS)
                .addTag(NotificationWorkManager::class.java.name)
                .setConstraints(constraints)
                .build()
        // The unique name is the class name and the policy is KEEP, so a schedule that already
        // exists is left alone. Running this worker again neither restarts the 12-hour period nor
        // adds a second chain.
        WorkManager
            .getInstance(applicationContext)
            .enqueueUniquePeriodicWork(
                NotificationWorkManager::class.java.name,
                ExistingPeriodicWorkPolicy.KEEP,
                startNotificationWorkRequest
            )
        return Result.success()
    }
}
