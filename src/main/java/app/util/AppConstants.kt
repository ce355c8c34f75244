/*
 * Holds the app's shared constants and process-wide mutable settings: storage folder names, screen
 * metrics, drawing options, flags, and runtime permission sets. Folder names that begin with the
 * platform separator are appended to a root path by StorageUtils. The permission arrays and
 * storageRoot are computed once, when the object is first loaded. The var fields are plain shared
 * state with no synchronization, so readers see whatever was last written, for example screen size
 * or the recording pause flag.
 */
package app.util

import android.Manifest
import android.graphics.Color
import android.os.Build
import android.os.Environment
import java.io.File

object AppConstants {
    const val adDataFile : String = "adDataFile"
    const val launchedFromNotif : String = "launchedFromNotif"
    const val imageFolder : String = "image"
    const val multiImage : String = "multiImage"
    const val videoFolder : String = "video"
    const val longShotFolder : String = "LongShot"
    const val screenShotFolder : String = "ScreenShot"
    const val tempFolder : String = "temp"
    const val markupFolder : String = "MarkUp"
    const val appName : String = "Smart Screen Recorder and Longshot"
    private val separator : String = File.separator
    /**
     * Evaluated once at object initialization, so it keeps the external storage path from that
     * moment.
     */
    val storageRoot: String = Environment.getExternalStorageDirectory().path + separator + appName
    val trimVideosFolder : String = "${separator}Trim Videos"
    val recordingVideosFolder : String = "${separator}Recording Videos"
    val logoImagesFolder : String = "${separator}Logo Images"
    val photosFolder : String = "${separator}Photos"
    val tempDir : String = "${separator}.temp"
    val screenShotsDir : String = "${separator}ScreenShots"
    val longShotsDir : String = "${separator}LongShots"
    val markupPhotosDir : String = "${separator}MarkupPhotos"
    @JvmStatic
    var drawType: Int = 0
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var screenDensity: Int = 0
    var pendingPath = ""
    var imageLimit = 0
    var isRecordingPaused = false
    val maxSelection = 10
    @JvmStatic
    var brushSize = 2
    @JvmStatic
    var drawBackgroundColor = Color.WHITE
    var adShown = false

    /**
     * Chosen by SDK level. API 34 and up asks for images plus partial visual access. API 33 asks
     * for images and video. API 29 to 32 asks only for read external storage. API 28 or lower asks
     * for read and write external storage.
     */
    val readPermissions:Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        }
        else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

    /**
     * Uses the same ladder as readPermissions, except that on API 34 and up it asks for video
     * instead of images, together with partial visual access.
     */
    val mediaPermissions:Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            arrayOf(
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        }
        else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

}
