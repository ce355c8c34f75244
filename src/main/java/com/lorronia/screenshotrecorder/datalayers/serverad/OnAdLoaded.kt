/*
 * Callback that reports, with one boolean, whether an ad load succeeded.
 */
package com.lorronia.screenshotrecorder.datalayers.serverad

interface OnAdLoaded {
    fun adLoad(isLoaded: Boolean)
}
