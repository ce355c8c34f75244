/*
 * Loads a media listing off the main thread. doInBackground can first wait for the media scanner.
 * It then has query append image rows, then video rows, from MediaStore into one list, which it
 * sorts by added date and hands to onPostExecute. Cancellation is checked on each cursor row and
 * again before the callback, so a cancelled task can stop with a partial list that the callback
 * never sees.
 */
package tasks

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import com.lorronia.screenshotrecorder.datalayers.model.AllImageModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Lists the images, and the videos when asked, that MediaStore knows under [path], newest first
 * when [descending]. With [scanGallery] the folder is handed to the media scanner first. The list
 * reaches [callback] on the main thread unless the task was cancelled.
 */
class ThumbnailLoadTask(
    context: Context,
    private val path: String,
    private val includeImages: Boolean,
    private val includeVideos: Boolean,
    private val descending: Boolean,
    private val scanGallery: Boolean,
    private val callback: (ArrayList<AllImageModel>) -> Unit
) : AsyncTask<Void, Void, ArrayList<AllImageModel>>() {

    /**
     * The application context serves both the scanner and the content resolver, so the task keeps
     * no reference to the context it was given.
     */
    private val appContext = context.applicationContext

    override fun doInBackground(vararg params: Void?): ArrayList<AllImageModel> {
        if (scanGallery) {
            val scanned = CountDownLatch(1)
            MediaScannerConnection.scanFile(appContext, arrayOf(path), null) { _, _ ->
                scanned.countDown()
            }
            // Waits for the scanner's completion callback for at most 10 seconds; the result of
            // await is not checked, so on timeout the query reads whatever MediaStore already
            // holds.
            scanned.await(10, TimeUnit.SECONDS)
        }
        val media = ArrayList<AllImageModel>()
        if (includeImages) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, media)
        }
        if (includeVideos) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, media)
        }
        if (descending) {
            // Images and videos share one ordering: an image added at 100 and a video added at 200
            // come out video first when descending.
            media.sortByDescending { it.addedDate }
        } else {
            media.sortBy { it.addedDate }
        }
        return media
    }

    /**
     * Appends every row whose DATA column begins with path, so files in subfolders are included;
     * rows are read by column index, so the indices below depend on the projection's order.
     */
    private fun query(contentUri: Uri, isPhoto: Boolean, media: ArrayList<AllImageModel>) {
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE
        )
        appContext.contentResolver.query(
            contentUri,
            projection,
            "${MediaStore.MediaColumns.DATA} LIKE ?",
            arrayOf("$path%"),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                if (isCancelled) return
                // Rows without a file path are skipped.
                val data = cursor.getString(1) ?: continue
                media.add(
                    AllImageModel(
                        cursor.getLong(0).toInt(), data, cursor.getLong(2), cursor.getLong(3),
                        cursor.getLong(4), cursor.getString(5), cursor.getString(6),
                        isPhoto, !isPhoto
                    )
                )
            }
        }
    }

    override fun onPostExecute(result: ArrayList<AllImageModel>) {
        if (!isCancelled) {
            callback(result)
        }
    }

    /**
     * Stops the load; the callback is then never called.
     */
    fun cancelTask() {
        // cancel(true) also interrupts the worker, and the isCancelled check inside query ends the
        // row loop early.
        cancel(true)
    }
}
