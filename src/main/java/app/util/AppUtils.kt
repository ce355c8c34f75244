/*
 * Collects helpers an Android app calls directly: duration and time-slot math, install-source and
 * connectivity checks, keyboard and view handling, share, store and settings intents, saving
 * bitmaps as JPEGs that are then announced to the media scanner, and posting notifications. Most
 * helpers take a Context from the caller and wrap platform calls, catching failures locally and
 * returning a fallback such as false, 1 or an empty array. The share helpers build on one another:
 * shareVideo picks one of the intent builders, then adds the read grant and MIME type last. Shared
 * state lives in AppConstants, where initScreenMetrics writes the screen size and density, so
 * those values are unset until it has run.
 */
@file:Suppress("DEPRECATION")

package app.util

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessaging
import com.module.R
import com.lorronia.screenshotrecorder.activities.SplashActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import app.logging.AppLogger
import app.util.AppConstants.launchedFromNotif
import app.util.AppConstants.screenDensity
import app.util.AppConstants.screenHeight
import app.util.AppConstants.screenWidth

object AppUtils {

/**
 * Splits milliseconds into hours, minutes within the hour and seconds within the minute, and shows
 * hours only when non-zero: 3,725,000 ms gives 1 h, 2 min, 5 s, so "01:02:05", while 125,000 ms
 * gives "02:05".
 */
fun formatDuration(millis: Long): String {
    val time = millis.toInt()
    val sec = time % 60000 / 1000
    val min = time / 60000 % 60
    val hrs = time / 3600000
    return if (hrs > 0) String.format("%02d:%02d:%02d", hrs, min, sec)
    else String.format("%02d:%02d", min, sec)
}

/**
 * Checks whether the app was installed from one of the known app stores
 */
fun isInstalledFromStore(context: Context): Boolean {

    // Entries are matched as substrings of the installer name, so a short entry accepts any
    // installer whose package name contains it.
    val acceptedSources = listOf(
        "com.android.vending", "com.google.android.feedback", "com.sec.android.app.samsungapps",
        "com.realmestore.app", "com.amazon.venezia", "vivo", "xiaomi", "com.heytap.market"
    )
    try {
        var packageName: String? = null
        val installerPkg: String?
        if (Build.VERSION.SDK_INT >= 30) {
            packageName = context.packageManager?.getInstallSourceInfo(context.packageName)
                ?.initiatingPackageName
        } else {
            installerPkg = context.packageManager?.getInstallerPackageName(context.packageName)
            return acceptedSources.any {
                installerPkg?.contains(it) == true
            }
        }

        // A null installer name makes every comparison false, so the method returns false.
        return acceptedSources.any {
            packageName?.contains(it) == true
        }
    } catch (e: PackageManager.NameNotFoundException) {
    }
    // Reached only when the package lookup throws NameNotFoundException.
    return false
}

fun createSplashIntent(context: Context): Intent {
    // NEW_TASK with CLEAR_TASK discards any existing task, so the splash screen starts as the root
    // of a fresh one and can be launched from a context that is not an Activity; the extra stores
    // true under the launchedFromNotif key.
    val launchIntent = Intent(context, SplashActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        putExtra(launchedFromNotif, true)
    }
    return launchIntent
}

// Deletes the messaging token when ads have been removed
fun resetTokenIfAdsRemoved() {
    // The flag defaults to false, so the token is kept until the preference is explicitly set to
    // true.
    val isPremium: Boolean = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
    if (isPremium) {
        // deleteToken runs asynchronously and its result is not observed here.
        FirebaseMessaging.getInstance().deleteToken()
    }
}

/**
 * Recursively sets the enabled state of a view and its children
 */
fun setViewEnabledRecursive(view: View, enabled: Boolean) {
    // Depth-first: the view is updated before its children, and a plain View ends the recursion.
    view.isEnabled = enabled
    if (view is android.view.ViewGroup) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            setViewEnabledRecursive(child, enabled)
        }
    }
}

/**
 * This Method is for Share Text with Apps
 */
fun shareText(context: Context, shareText: String) {
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    // The shared text is followed by a blank line and the store listing link for this app's own
    // package.
    sendIntent.putExtra(Intent.EXTRA_TEXT, "$shareText\n\nhttps://play.google.com/store/apps/details?id=${context.packageName}")
    sendIntent.type = "text/plain"
    // createChooser makes the picker appear even when the user has a default app for ACTION_SEND.
    context.startActivity(Intent.createChooser(sendIntent, "Share"))
}



/**
 * This Method is for Share Media File with Apps
 */
fun createShareIntent(context: Context, uri: Uri?, msg: String?): Intent {
    // No MIME type or permission flag is set here; shareVideo adds the type and read grant after
    // choosing a builder.
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        putExtra(
            Intent.EXTRA_TEXT,
            "$msg https://play.google.com/store/apps/details?id=${context.packageName}"
        )
        putExtra(Intent.EXTRA_STREAM, uri)
    }
    return shareIntent
}

fun createShareIntentWithGrant(context: Context, uri: Uri?, msg: String): Intent {
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        putExtra(
            Intent.EXTRA_TEXT,
            "$msg https://play.google.com/store/apps/details?id=${context.packageName}"
        )
        putExtra(Intent.EXTRA_STREAM, uri)
        // Same as createShareIntent plus read and write grants, so the receiving app can open the
        // content URI without holding its own permission.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }
    return shareIntent
}

/**
 * Shares one or more videos through a chooser
 */
fun shareVideo(context: Context, uri: Uri?, uris: ArrayList<Uri>?, msg: String?, type: String = "video/*") {
    // Precedence: a single uri wins over the list, and with a uri a non-null msg selects the
    // granting builder. A list of one item goes through createShareIntent; any other size,
    // including empty, becomes ACTION_SEND_MULTIPLE with all URIs as stream extras.
    var intent: Intent? = null
    try {
        if (uri != null) {
            intent = if (msg == null) createShareIntent(context, uri, msg) else createShareIntentWithGrant(context, uri, msg)
        } else if (uris != null) {
            if (uris.size == 1) {
                intent = createShareIntent(context, uris[0], msg)
            } else {
                intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "$msg https://play.google.com/store/apps/details?id=${context.packageName}"
                )
            }
        }
        // Applied after whichever builder ran, so every path grants read access and carries the
        // type, which defaults to any video.
        intent?.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent?.type = type
        context.startActivity(Intent.createChooser(intent, ""))
    } catch (e: Exception) {
        // Any exception from building or launching is printed, and the share then does nothing.
        e.printStackTrace()
    }
}

/**
 * This Method is for Time Calculations for Next Available Time for Usage
 */
fun minutesUntilNextSlot(): Long {
    // Each Calendar starts at the current moment in the default time zone; only the hour, minute
    // and second are overwritten below.
    val now = Calendar.getInstance()
    val tenAm = Calendar.getInstance()
    val tenPm = Calendar.getInstance()

    // The morning slot is at 10:00 and the evening slot at 22:00, both on the current day.
    tenAm.set(Calendar.HOUR_OF_DAY, 10)
    tenAm.set(Calendar.MINUTE, 0)
    tenAm.set(Calendar.SECOND, 0)

    tenPm.set(Calendar.HOUR_OF_DAY, 22)
    tenPm.set(Calendar.MINUTE, 0)
    tenPm.set(Calendar.SECOND, 0)

    val nowMillis = now.time
    val tenAmMillis = tenAm.time
    val tenPmMillis = tenPm.time

    // Date.time gives epoch milliseconds, so diff is the signed distance from now to 10:00 today.
    var diff = tenAmMillis.time - nowMillis.time
    // Once the morning slot has passed, the evening slot is used; once that has passed too, the
    // next day's morning slot.
    if (diff <= 0) { diff = tenPmMillis.time - nowMillis.time }
    // Adding one DATE rolls over month and year ends, and toMinutes truncates. Traced: at 15:00
    // the morning diff is negative and 22:00 gives 420 minutes; at 23:00 both are negative and
    // tomorrow's 10:00 gives 660.
    if (diff <= 0) { tenAm.add(Calendar.DATE, 1); diff = tenAm.timeInMillis - nowMillis.time }

    // Worked example: at a time of 09:30, diff is 30 minutes.
    return TimeUnit.MILLISECONDS.toMinutes(diff)
}

/**
 * This Method is for Duration Calculation from URI
 */
fun getVideoDurationSeconds(context: Context, videoUri: Uri): Long {
    // Created outside the try so the finally block can release it even when setDataSource throws.
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(context, videoUri)
        // The metadata value is a decimal string of milliseconds; a non-numeric value makes toLong
        // throw, which the catch turns into 1.
        val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() // in milliseconds
        // Whole seconds, truncated; a missing duration or any exception yields 1. The retriever is
        // released in every case.
        durationMs?.let { it / 1000 } ?: 1
    } catch (e: Exception) {
        e.message
        1
    } finally {
        retriever.release()
    }
}

/**
 * This Method is for Duration Calculation from File Path
 */
fun getVideoDurationFromPath(context: Context, videoPath: String): Long {
    val retriever = MediaMetadataRetriever()
    return try {
        // The path string is parsed with toUri and passed to the same Context-and-Uri overload as
        // getVideoDurationSeconds, so anything that cannot be opened that way ends in the catch
        // and returns 1.
        retriever.setDataSource(context, videoPath.toUri())
        val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() // in ms
        // Whole seconds, truncated; a missing duration or any exception yields 1. The retriever is
        // released in every case.
        durationMs?.let { it / 1000 } ?: 1
    } catch (e: Exception) {
        e.message
        1
    } finally {
        retriever.release()
    }
}

/**
 * This Method is for Listing Font Files from Assets
 */
fun listFontFiles(assetManager: AssetManager): Array<String> {
    // Returns bare file names inside the fonts/regular asset folder, not full paths; a null
    // listing or an IOException gives an empty array.
    return try {
        assetManager.list("fonts/regular") ?: arrayOf()
    } catch (e: IOException) {
        e.printStackTrace()
        arrayOf()
    }
}

fun hideKeyboard(context: Context?, view: View?) {
    try {
        // A null context makes the cast to a non-null InputMethodManager throw, and the catch logs
        // it; a null view passes a null window token.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    } catch (e: Exception) {
        AppLogger.log("KeyBoardUtil", e.toString())
    }
}

fun toggleKeyboard(context: Context?, view: View?) {
    // Unlike hideKeyboard there is no try, so a null context throws to the caller. SHOW_FORCED
    // keeps a keyboard opened this way from being closed by HIDE_NOT_ALWAYS requests such as the
    // one in hideKeyboardFromActivity.
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    @Suppress("DEPRECATION") imm.toggleSoftInputFromWindow(view?.windowToken,
        InputMethodManager.SHOW_FORCED, 0)
}

fun hideKeyboardFromActivity(activity: FragmentActivity) {
    // Only the focused view's window token is used, and any exception is printed rather than
    // thrown.
    try {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus

        //If no view currently has focus, there is no window token to use
        if (view == null) {
            return
        }
        imm.hideSoftInputFromWindow(
            view.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Context.isActivityOnTop(activityClass: Class<*>): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Only the most recent task is inspected, and the class's canonical name is compared with the
    // top activity's class name, ignoring case. On current platform versions getRunningTasks
    // reports only the caller's own tasks.
    val tasks = activityManager.getRunningTasks(1)
    for (task in tasks) {
        if (activityClass.getCanonicalName().equals(task.topActivity?.className, ignoreCase = true)) {
            return true
        }
    }
    return false
}

fun isInternetConnected(context: Context): Boolean {
    var isConnected = false
    try {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing network, missing capabilities or any exception all leave the result false.
        val nw = cm.activeNetwork
        nw.apply {
            val capabilities = cm.getNetworkCapabilities(nw)
            capabilities?.apply {
                // Only NET_CAPABILITY_INTERNET is tested; NET_CAPABILITY_VALIDATED is not
                // consulted.
                if (this.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    isConnected = true
                }
            }
        }
    } catch (e: Exception) {
        try {
            e.printStackTrace()
        } catch (aE: Exception) {
            aE.printStackTrace()
            return false
        }
    }
    return isConnected
}


fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Compares the service's binary class name exactly. From API 26 getRunningServices lists only
    // the caller's own services, so only this app's services can match.
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) if (serviceClass.name == service.service.className) return true
    return false
}

fun captureViewBitmap(v: View): Bitmap {
    // The view must already be measured, because a zero measured width or height makes
    // createBitmap throw; laying it out at its current bounds and drawing onto the canvas renders
    // it into the new bitmap.
    val returnedBitmap = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.ARGB_8888)
    val c = Canvas(returnedBitmap)

    v.layout(v.left, v.top, v.right, v.bottom)
    v.draw(c)
    return returnedBitmap
}

fun openAppSettings(activity: Activity, requestCode: Int) {
    Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.fromParts("package", activity.packageName, null)
        // A positive request code routes the result to the activity's onActivityResult under that
        // code; zero or negative opens settings without a result.
        if (requestCode > 0) {
            activity.startActivityForResult(this, requestCode)
        } else {
            activity.startActivity(this)
        }
    }
}

fun closeSystemDialogs(context: Context) {
    // Exceptions from sending, such as the platform refusing this broadcast, are printed and
    // ignored.
    try {
        @Suppress("DEPRECATION")
        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun pxToDp(context: Context, px: Int): Float {
    // Scales by the physical horizontal dots per inch over the 160 baseline, not by
    // displayMetrics.density, and rounds to a whole value: with an xdpi of 320 the factor is 2, so
    // 101 px gives 50.5, rounded to 51.0.
    val screenDpi = context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT
    return px.div(screenDpi).roundToInt().toFloat()
}

fun openPlayStoreListing(context: Context) = with(context) {
    val uri: Uri = "market://details?id=${this.packageName}".toUri()
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    // NO_HISTORY keeps the store out of this app's back stack; NEW_DOCUMENT with MULTIPLE_TASK
    // opens it in a separate task.
    goToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
    )
    try {
        this.startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        // Reached when no app handles the market scheme; the listing then opens in whatever
        // handles web links, without the flags above.
        this.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                        "http://play.google.com/store/apps/details?id=${this.packageName}".toUri()
            )
        )
    }
}

/**
 * Saves the bitmap into the folder picked by the flags and returns the file path
 */
fun saveBitmap(context: Context, bitmap: Bitmap, isScreenShot: Boolean, isLongShot: Boolean, isMarkup: Boolean): String {
    // mkdir creates only the last folder level, so the parent directories must already exist.
    val folder = File(StorageUtils.getSaveDirectory(isScreenShot, isLongShot, isMarkup, context))
    if (!folder.exists()) {
        folder.mkdir()
    }
    // The flags are checked in order, so screenshot beats long shot, which beats markup, and with
    // none set the temp prefix is used; the current millisecond makes each name distinct unless
    // two saves land in the same millisecond.
    val file = if (isScreenShot) {
        File(folder, "${AppConstants.screenShotFolder}${System.currentTimeMillis()}.jpg")
    } else if (isLongShot) {
        File(folder, "${AppConstants.longShotFolder}${System.currentTimeMillis()}.jpg")
    } else if (isMarkup) {
        File(folder, "${AppConstants.markupFolder}${System.currentTimeMillis()}.jpg")
    } else {
        File(folder, "${AppConstants.tempFolder}${System.currentTimeMillis()}.jpg")
    }
    try {
        // Every branch is written as JPEG at quality 80, as its .jpg name says; write errors are
        // swallowed and the path is still returned.
        FileOutputStream(file).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
            stream.flush()
        }
    } catch (e: Exception) {
    }
    // The scan broadcast makes the file visible to gallery apps; it is sent, and the path
    // returned, even when writing failed.
    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    return file.path
}

/**
 * Saves the bitmap as a JPEG into the image folder and returns the file path
 */
fun saveScreenshot(context: Context, bitmap: Bitmap): String {
    // Follows the same write and scan steps as saveBitmap, but the folder comes from
    // getMediaDirectory and the name always uses the temp prefix.
    val folder = File(StorageUtils.getMediaDirectory(false, context))
    if (!folder.exists()) {
        folder.mkdir()
    }
    val file = File(folder, "${AppConstants.tempFolder}${System.currentTimeMillis()}.jpg")
    try {
        FileOutputStream(file).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
            stream.flush()
        }
    } catch (e: Exception) {
    }
    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    return file.path
}

/**
 * Stores the screen size and related display values
 */
fun initScreenMetrics(context: Context) {
    // From API 30 the size comes from the system resources' metrics instead of the deprecated
    // default display.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val displayMetrics = Resources.getSystem().displayMetrics
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
    } else {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay: Display? = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        defaultDisplay?.getMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }
    // Density always comes from the context's resources, whatever the API level.
    screenDensity = context.resources.displayMetrics.densityDpi
}

fun showNotification(context: Context, channelId: String, notificationId: Int, title: String, message: String, intent: Intent) = with(context) {
    val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // From API 31 a mutability flag is required, so IMMUTABLE is used; older versions use
    // ONE_SHOT, which lets the pending intent fire only once.
    val pending = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // The request code is always 0, so a new notification's pending intent matches an earlier
        // one with an equal intent; FLAG_UPDATE_CURRENT gives it the new intent's extras.
        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    } else PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)

    val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    val notificationColor = ContextCompat.getColor(this, R.color.colorPrimary)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // The channel is created on every call; re-creating an existing id keeps its importance
        // and sound settings and updates only the name and description.
        val notificationChannel = NotificationChannel(channelId, getString(com.lorronia.screenshotrecorder.R.string.scheduled_notification), importance)
        notificationChannel.setDescription(getString(com.lorronia.screenshotrecorder.R.string.scheduled_notification))
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.enableVibration(true)
        notificationChannel.setShowBadge(false)
        mNotificationManager.createNotificationChannel(notificationChannel)
    }

    // On API 26 and up, sound, lights and vibration come from the channel, and the sound and
    // DEFAULT_ALL set here take effect on older versions; posting again with the same
    // notificationId replaces the notification already shown.
    val builder = NotificationCompat.Builder(this, channelId)
    builder.setSmallIcon(com.lorronia.screenshotrecorder.R.mipmap.ic_launcher_round)
        .setContentTitle(title)
        .setContentText(message)
        .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        .setAutoCancel(true)
        .setSound(alarmSound)
        .setDefaults(NotificationCompat.DEFAULT_ALL)
        .setColor(notificationColor)
        .setContentIntent(pending)
    mNotificationManager.notify(notificationId, builder.build())
}
}
