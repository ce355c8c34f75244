package com.lorronia.screenshotrecorder.services

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import kotlinx.coroutines.delay

class AutomaticScrollService {

    private suspend fun accelerometerCoroutine() {
        delay(100)
        ScreenRecordingService.instance?.startScreenshotCapture()
    }

    private suspend fun onTouchThreeCoroutine() {
        delay(100)
        ScreenRecordingService.instance?.toggleRecording()
    }

    private suspend fun onTouchFourCoroutine() {
        delay(100)
        ScreenRecordingService.instance?.startScreenshotCapture()
    }

    private suspend fun onTouchFiveCoroutine() {
        delay(100)
        ScreenRecordingService.instance?.startAutoScrollRecording()
    }

    private suspend fun onTouchSixCoroutine() {
        delay(100)
        ScreenRecordingService.instance?.startManualScrollRecording()
    }

    /**
     * Reschedules the scroll runnable after each gesture so scrolling continues step by step.
     */
    class ScrollGestureCallback(private val service: AutomaticScrollService) : AccessibilityService.GestureResultCallback() {
        override fun onCancelled(gestureDescription: GestureDescription) {
            super.onCancelled(gestureDescription)
            // A cancelled gesture is retried after the same delay rather than ending the scroll.
            service.handler?.postDelayed(
                service.runnable,
                service.screenHeight / service.scrollStep + service.startTime * 1000
            )
        }

        override fun onCompleted(gestureDescription: GestureDescription) {
            super.onCompleted(gestureDescription)
            // A completed gesture continues only while auto-scrolling is active; otherwise
            // scrolling stops.
            if (service.isAutoScrolling()) {
                service.handler?.postDelayed(
                    service.runnable,
                    (service.screenHeight / service.scrollStep) + service.startTime * 1000
                )
            } else {
                service.stopScrolling()
            }
            // The overlay is shown again in both branches.
            service.setOverlayHidden(false)
        }
    }
}
