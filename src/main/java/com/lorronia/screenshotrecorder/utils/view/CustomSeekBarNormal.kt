/*
 * Seek bar with a custom track: a full-width band and a fill from the left edge in proportion to
 * progress, with the standard seek bar drawn on top.
 */
package com.lorronia.screenshotrecorder.utils.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

import com.lorronia.screenshotrecorder.R

class CustomSeekBarNormal(context: Context, attrs: AttributeSet) :
    AppCompatSeekBar(context, attrs) {

    private var trackHeight = 9
    /**
     * Progress 80 fills the whole width, 40 half of it.
     */
    private var progressScale = 80
    private var paint: Paint
    private var bounds: Rect

    init {
        bounds = Rect()
        paint = Paint()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        bounds[0, height / 2 - trackHeight / 2, width] = height / 2 + trackHeight / 2
        paint.color = ContextCompat.getColor(context, R.color.markupFunctionColor)
        canvas.drawRect(bounds, paint)

        // The fill grows from the left edge, width / 80 pixels per unit.
        if (progress > 0) {
            // E.g. width 800 and progress 20 give a fill 200 pixels long; zero or lower progress
            // draws no fill.
            bounds[0, height / 2 - trackHeight / 2, width * progress / progressScale] =
                height / 2 + trackHeight / 2
            paint.color = ContextCompat.getColor(context, R.color.transparentBlue)
            canvas.drawRect(bounds, paint)
        }
        super.onDraw(canvas)
    }
}
