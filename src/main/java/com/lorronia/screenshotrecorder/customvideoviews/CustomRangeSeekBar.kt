package com.lorronia.screenshotrecorder.customvideoviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import x3.RangeSeekListener

/**
 * Range bar over the frame strip: thumb 0 marks the start and thumb 1 the end, each a percentage
 * (0 to 100) of the clip. The parts outside the range are shaded. Dragging a thumb reports
 * start, change and stop to the listener; the start thumb never passes the end thumb.
 */
class CustomRangeSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val values = floatArrayOf(0f, 100f)
    private var listener: RangeSeekListener? = null
    private var activeThumb = -1
    private val thumbWidth =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val shadePaint = Paint().apply { color = Color.argb(150, 0, 0, 0) }
    private val edgePaint = Paint().apply {
        color = Color.WHITE
        strokeWidth = thumbWidth / 4
    }

    fun setRangeListener(listener: RangeSeekListener) {
        this.listener = listener
    }

    fun setThumbPercent(thumbIndex: Int, percent: Int) {
        values[thumbIndex] = percent.toFloat().coerceIn(0f, 100f)
        invalidate()
    }

    /** Puts the thumbs back at the whole clip, 0 and 100. */
    fun reset() {
        values[0] = 0f
        values[1] = 100f
        invalidate()
        listener?.onRangeReset(this, 0, values[0])
        listener?.onRangeReset(this, 1, values[1])
    }

    private fun valueToX(value: Float): Float =
        thumbWidth / 2 + value / 100f * (width - thumbWidth)

    private fun xToValue(x: Float): Float =
        ((x - thumbWidth / 2) / (width - thumbWidth) * 100f).coerceIn(0f, 100f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val start = valueToX(values[0])
        val end = valueToX(values[1])
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, start, h, shadePaint)
        canvas.drawRect(end, 0f, width.toFloat(), h, shadePaint)
        canvas.drawLine(start, edgePaint.strokeWidth / 2, end, edgePaint.strokeWidth / 2, edgePaint)
        canvas.drawLine(start, h - edgePaint.strokeWidth / 2, end, h - edgePaint.strokeWidth / 2, edgePaint)
        canvas.drawRect(start - thumbWidth / 2, 0f, start + thumbWidth / 2, h, thumbPaint)
        canvas.drawRect(end - thumbWidth / 2, 0f, end + thumbWidth / 2, h, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || width <= thumbWidth) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val touched = xToValue(event.x)
                val toStart = Math.abs(touched - values[0])
                val toEnd = Math.abs(touched - values[1])
                // When the thumbs overlap, the side of the touch decides which one moves.
                activeThumb = when {
                    toStart < toEnd -> 0
                    toEnd < toStart -> 1
                    touched <= values[0] -> 0
                    else -> 1
                }
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onThumbStartTracking(this, activeThumb, values[activeThumb])
                moveThumb(touched)
            }

            MotionEvent.ACTION_MOVE -> if (activeThumb >= 0) moveThumb(xToValue(event.x))

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (activeThumb >= 0) {
                listener?.onThumbStopTracking(this, activeThumb, values[activeThumb])
                activeThumb = -1
            }
        }
        return true
    }

    private fun moveThumb(value: Float) {
        val bounded = if (activeThumb == 0) value.coerceAtMost(values[1]) else value.coerceAtLeast(values[0])
        if (bounded != values[activeThumb]) {
            values[activeThumb] = bounded
            invalidate()
            listener?.onThumbChanged(this, activeThumb, bounded)
        }
    }
}
