/*
 * Handles a size choice: it stores the chosen entry as a Long under "videoSize", then reads it
 * back (default 100) and shows it with the MB suffix. For example, "500" gives "… after 500" plus
 * the mb string.
 */
package com.lorronia.screenshotrecorder.activities

import com.lorronia.screenshotrecorder.R

internal class SizeListener(private val sizes: Array<String>, private val activity: ScreenRecordingSettingsActivity) : (Int) -> Unit {
    override fun invoke(which: Int) {
        // A non-numeric entry makes toLong throw NumberFormatException.
        val selectedSize = sizes[which]
        activity.appPref.setValue("videoSize", selectedSize.toLong())
        val size = StringBuilder().append(activity.appPref.sharedPreferences.getLong("videoSize", 100)).append(activity.getString(R.string.mb)).toString()
        val text = activity.getString(R.string.auto_create_a_new_file) + " after " + size
        activity.binding.tvAutoCreateText.setText(text)
    }
}
