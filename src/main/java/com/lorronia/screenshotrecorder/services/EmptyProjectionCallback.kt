/*
 * A MediaProjection callback whose onStop only calls the base implementation.
 */
package com.lorronia.screenshotrecorder.services

import android.media.projection.MediaProjection

class EmptyProjectionCallback : MediaProjection.Callback() {
    override fun onStop() {
        super.onStop()
    }
}
