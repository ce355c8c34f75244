/*
 * Carries one video's path, name, size text, creation time and two flags (selection mode and
 * selected), and makes it Parcelable. writeToParcel emits path, name, date, size, then the two
 * flag bytes, and the Parcel constructor reads them back in that same order; CREATOR lets the
 * platform rebuild single instances and arrays.
 */
package com.lorronia.screenshotrecorder.datalayers.model

import android.os.Parcel
import android.os.Parcelable

class VideoModel : Parcelable {
    var videoName: String
    var videoPath: String
    var videoSize: String
    var videoCreatedDate: Long = 0
    var isInSelectionMode: Boolean = false
    var isSelected: Boolean = false

    constructor() {
        videoName = ""
        videoPath = ""
        videoSize = ""
    }

    /**
     * Unlike the screenshot model, this parameter order matches the parcel order: path, name,
     * date, size, selection mode, selected.
     */
    constructor(
        videoPath: String,
        videoName: String,
        videoCreatedDate: Long,
        videoSize: String,
        isInSelectionMode: Boolean,
        isSelected: Boolean
    ) {
        this.videoPath = videoPath
        this.videoName = videoName
        this.videoCreatedDate = videoCreatedDate
        this.videoSize = videoSize
        this.isInSelectionMode = isInSelectionMode
        this.isSelected = isSelected
    }

    constructor(`in`: Parcel) {
        // valueOf turns the nullable result of readString into a non-null String, giving "null" if
        // the parcel stored null.
        videoPath = java.lang.String.valueOf(`in`.readString())
        videoName = java.lang.String.valueOf(`in`.readString())
        videoCreatedDate = `in`.readLong()
        videoSize = java.lang.String.valueOf(`in`.readString())
        // The two flag bytes are read in write order; swapping these lines would silently swap
        // selection mode and selected.
        isInSelectionMode = `in`.readByte().toInt() != 0
        isSelected = `in`.readByte().toInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(videoPath)
        dest.writeString(videoName)
        dest.writeLong(videoCreatedDate)
        dest.writeString(videoSize)
        dest.writeByte((if (isInSelectionMode) 1 else 0).toByte())
        dest.writeByte((if (isSelected) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoModel> {
        override fun createFromParcel(`in`: Parcel): VideoModel {
            return VideoModel(`in`)
        }

        override fun newArray(size: Int): Array<VideoModel?> {
            return arrayOfNulls(size)
        }
    }
}
