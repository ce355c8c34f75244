/*
 * Carries one screenshot's path, name, size text, creation time and selection flag, and lets it
 * cross process or component boundaries through an Android Parcel. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them (path, name, selected byte, date, size),
 * and CREATOR is the entry point the platform calls to rebuild instances or arrays of them.
 */
package com.lorronia.screenshotrecorder.datalayers.model

import android.os.Parcel
import android.os.Parcelable

class ScreenshotModel : Parcelable {
    var screenshotPath: String
    var screenshotName: String
    var screenshotSize: String
    var screenshotCreatedDate: Long = 0
    var isSelected: Boolean = false

    constructor() {
        screenshotPath = ""
        screenshotName = ""
        screenshotSize = ""
    }

    /**
     * Parameter order (path, selected, name, date, size) differs from both field and parcel order,
     * so positional callers must follow this order exactly.
     */
    constructor(
        screenshotPath: String,
        isSelected: Boolean,
        screenshotName: String,
        screenshotCreatedDate: Long,
        screenshotSize: String
    ) {
        this.screenshotPath = screenshotPath
        this.isSelected = isSelected
        this.screenshotName = screenshotName
        this.screenshotCreatedDate = screenshotCreatedDate
        this.screenshotSize = screenshotSize
    }

    constructor(`in`: Parcel) {
        // readString returns a nullable String; valueOf makes it non-null, yielding the text
        // "null" if the parcel held a null there.
        screenshotPath = java.lang.String.valueOf(`in`.readString())
        screenshotName = java.lang.String.valueOf(`in`.readString())
        // The boolean travels as one byte: 1 for true, 0 for false, and any nonzero byte reads
        // back as true.
        isSelected = `in`.readByte().toInt() != 0
        screenshotCreatedDate = `in`.readLong()
        screenshotSize = java.lang.String.valueOf(`in`.readString())
    }

    /**
     * Must stay in step with the Parcel constructor; reordering one side alone shifts every later
     * field into the wrong type or slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(screenshotPath)
        dest.writeString(screenshotName)
        dest.writeByte((if (isSelected) 1 else 0).toByte())
        dest.writeLong(screenshotCreatedDate)
        dest.writeString(screenshotSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScreenshotModel> {
        override fun createFromParcel(`in`: Parcel): ScreenshotModel {
            return ScreenshotModel(`in`)
        }

        override fun newArray(size: Int): Array<ScreenshotModel?> {
            return arrayOfNulls(size)
        }
    }
}
