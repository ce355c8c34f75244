/*
 * Seek bar that draws its own track for a signed value: a full-width band, a fill that runs from
 * the centre toward either side according to progress, and a fixed two-tone circle at the centre,
 * with the standard seek bar drawn on top by super.onDraw.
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

class BothSideCustomSeekBar(context: Context, attrs: AttributeSet) :
    AppCompatSeekBar(context, attrs) {

    private var trackHeight = 9
    /**
     * Progress 255 fills half the width, reaching from the centre to an edge.
     */
    private var progressScale = 510
    private var paint: Paint
    private var bounds: Rect

    init {
        bounds = Rect()
        paint = Paint()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // Rect set(left, top, right, bottom) through the indexing operator: a band centred
        // vertically; with height 48 it spans 20 to 28.
        bounds[0, height / 2 - trackHeight / 2, width] = height / 2 + trackHeight / 2
        paint.color = ContextCompat.getColor(context, R.color.markupFunctionColor)
        canvas.drawRect(bounds, paint)

        // Progress is drawn outward from the centre, to the right for positive values and to the
        // left for negative ones, width / 510 pixels per unit.
        if (progress > 0) {
            // Multiplying before dividing keeps integer precision; width 1020 and progress 100
            // give a fill from 510 to 710.
            bounds[width / 2, height / 2 - trackHeight / 2, width / 2 + width * progress / progressScale] =
                height / 2 + trackHeight / 2
            paint.color = ContextCompat.getColor(context, R.color.transparentBlue)
            canvas.drawRect(bounds, paint)
        }

        if (progress < 0) {
            // Negating progress keeps the product positive; width 1020 and progress −100 span 310
            // to 510.
            bounds[width / 2 - width * -progress / progressScale, height / 2 - trackHeight / 2, width / 2] =
                height / 2 + trackHeight / 2
            paint.color = ContextCompat.getColor(context, R.color.transparentBlue)
            canvas.drawRect(bounds, paint)
        }

        paint.color = ContextCompat.getColor(context, R.color.white)
        // The centre marker is fixed and does not move with progress.
        canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), 15f, paint)
        paint.color = ContextCompat.getColor(context, R.color.consent_color)
        canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), 11f, paint)
        super.onDraw(canvas)
    }
}
