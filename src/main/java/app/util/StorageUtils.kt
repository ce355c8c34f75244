/*
 * Builds and creates the app's storage folders under the first external media directory. It also
 * names new screenshot files, converts file paths and content URIs, formats sizes, and reads,
 * writes and deletes a data file in the app's private data directory. Folder getters join
 * getExternalMediaRoot with an AppConstants folder name and create only the last folder level if
 * it is missing. readDataFile, writeDataFile and deleteDataFile all use the same file named by
 * AppConstants.adDataFile, so readDataFile returns content only after a write.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.common.module.storage.AppPref
import app.logging.AppLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object StorageUtils {
    /**
     * Uses the same path as readDataFile and writeDataFile. A missing file is left alone, and the
     * delete result is not checked.
     */
    fun deleteDataFile(context: Context) {
        val file = File(context.applicationInfo.dataDir + "/" + AppConstants.adDataFile)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * A null path or a missing file makes this a no-op.
     */
    fun deleteFile(outputFile: String?) {
        val exportedTempFile = outputFile?.let { File(it) }
        if (exportedTempFile != null && exportedTempFile.exists()) {
            exportedTempFile.delete()
        }
    }

    fun getMediaDirectory(isPhotosFolder: Boolean,context: Context): String {
        return getDirectory(
            if (isPhotosFolder) AppConstants.photosFolder else AppConstants.tempDir,context
        )
    }

    /**
     * Flags are checked in the order screenshot, long shot, markup, so when several are true the
     * earliest one wins. When all are false, the result is the temp folder.
     */
    fun getSaveDirectory(isScreenShot: Boolean, isLongShot: Boolean, isMarkupFolder: Boolean, context: Context): String {
        return getDirectory(
            if (isScreenShot) AppConstants.screenShotsDir else if (isLongShot) AppConstants.longShotsDir else if (isMarkupFolder) AppConstants.markupPhotosDir else AppConstants.tempDir,context
        )
    }

    fun getLogoDirectory(context: Activity): String {

        val file = File(getExternalMediaRoot(context)+File.separator+AppConstants.logoImagesFolder)
        if (!file.exists()) {
            file.mkdir()
        }
        return file.absolutePath
    }


    /**
     * mkdir creates only the final folder, not missing parents. The path is returned whether or
     * not creation succeeded.
     */
    private fun getDirectory(name: String, context: Context): String {
        val root = getExternalMediaRoot(context)
        val file = File("$root${File.separator}$name")
        if (!file.exists()) {
            file.mkdir()
        }
        return file.absolutePath
    }

    /**
     * Takes index 0 of externalMediaDirs, the first entry in the array the platform returns.
     */
    fun getExternalMediaRoot(context: Context): String {
        return context.externalMediaDirs[0].absolutePath
    }

    /**
     * The extension follows the saved format preference, which defaults to 0: 0 gives jpg, 1 gives
     * png, 2 gives webp, and any other value gives an empty name. The name is the ScreenShot
     * prefix, a yyyyMMdd_HHmmss timestamp in the default locale, then the extension, so two calls
     * within the same second produce the same name.
     */
    fun getNewImageFileName(): String? {
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val imageFormat = AppPref.getInstance().sharedPreferences.getInt("screen_shot_image_format",0)
        return when (imageFormat) {
            0 -> AppConstants.screenShotFolder + simpleDateFormat.format(Calendar.getInstance().time) + ".jpg"
            1 -> AppConstants.screenShotFolder + simpleDateFormat.format(Calendar.getInstance().time) + ".png"
            2 -> AppConstants.screenShotFolder + simpleDateFormat.format(Calendar.getInstance().time) + ".webp"
            else -> ""
        }
    }

    fun getPathFromUri(context: Context, uri: Uri): String? {
        val filePath: String?
        val cursor: Cursor

        val projection: Array<String> = arrayOf(MediaStore.Images.Media.DATA)
        // If the resolver returns a null cursor, the method returns null right away.
        cursor = context.contentResolver.query(uri, projection, null, null, null) ?: return null

        // An empty cursor or a missing data column gives a null path as well.
        val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
        filePath = if (columnIndex != -1 && cursor.moveToFirst()) cursor.getString(columnIndex) else null
        cursor.close()

        return filePath
    }

    /**
     * The size is divided by 1024 at each step and printed with two decimals in the first unit
     * whose value is below 1024. For 1,572,864 bytes the KB value is 1536, so the MB branch gives
     * 1.50 MB. Anything under 1 KB still shows in KB, so 512 bytes becomes 0.50 KB. A size of 1024
     * GB or more yields an empty string.
     */
    fun formatFileSize(size: Long): String {
        val formattedSize: String
        val formatter = DecimalFormat("0.00")

        val sizeInKB = size.toFloat() / 1024
        val sizeInMB = sizeInKB / 1024
        val sizeInGB = sizeInMB / 1024

        formattedSize = when {
            sizeInKB < 1024 -> formatter.format(sizeInKB) + " KB"
            sizeInMB < 1024 -> formatter.format(sizeInMB) + " MB"
            sizeInGB < 1024 -> formatter.format(sizeInGB) + " GB"
            else -> ""
        }
        return formattedSize
    }

    /**
     * Works like getDirectory, with the trim videos folder name under the same media root.
     */
    fun getTrimDirectory(context: Activity): String? {
        val root = getExternalMediaRoot(context)
        val file = File(root + File.separator + AppConstants.trimVideosFolder)
        if (!file.exists()) {
            file.mkdir()
        }
        return file.absolutePath
    }

    /**
     * File.length is 0 for both an empty file and a nonexistent one, so both return null.
     */
    fun getUriForFile(path: String,context: Context): Uri? {
        val tempFile = File(path)
        if (tempFile.length() == 0L) {
            return null
        }
        // If FileProvider rejects the file, for example when its path is outside the provider's
        // configured roots, a plain file Uri is returned instead.
        return try {
            FileProvider.getUriForFile(
                context, "com.lorronia.screenshotrecorder.provider", tempFile
            )
        } catch (e: Exception) {
            Uri.fromFile(tempFile)
        }
    }

    /**
     * Creates only the final folder level and returns the path even if mkdir fails.
     */
    fun getRecordingDirectory(context: Context): String? {
        val root = getExternalMediaRoot(context)
        val file = File(root + File.separator + AppConstants.recordingVideosFolder)
        if (!file.exists()) {
            file.mkdir()
        }
        return file.absolutePath
    }

    /**
     * Passing null MIME types lets the scanner infer the type. The result arrives asynchronously
     * and is only logged.
     */
    fun scanMediaFile(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null) { scannedPath: String?, uri: Uri? ->
            logScanResult(
                scannedPath, uri
            )
        }
    }

    private fun logScanResult(scannedPath: String?, uri: Uri?) {
        AppLogger.log("ExternalStorage","Scanned $scannedPath:")
        AppLogger.log("ExternalStorage","-> uri=$uri")
    }

    /**
     * The buffer size comes from available(), and the bytes are decoded with the platform default
     * charset. Any IOException, including a missing file, returns an empty string.
     */
    fun readDataFile(context: Context): String {
        return try {
            val adData = File(context.applicationInfo.dataDir + "/" + AppConstants.adDataFile)
            val stream = FileInputStream(adData)
            val size = stream.available()
            val buffer = ByteArray(size)
            stream.read(buffer)
            stream.close()
            String(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    fun writeDataFile(context: Context, mJsonResponse: String) {
        try {
            // FileWriter replaces any earlier content, and use closes the writer even if the write
            // throws.
            FileWriter(context.applicationInfo.dataDir + "/" + AppConstants.adDataFile).use { fileWriter ->
                fileWriter.write(mJsonResponse)
                fileWriter.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
