package com.lorronia.screenshotrecorder.crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * One image of a stitch, shown at the view's width, with a top and a bottom handle that the user
 * drags to cut off what overlaps the neighbouring images. getCroppedImage returns the part kept
 * between the handles.
 */
class CropImageViewForStitch(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    @Volatile
    private var bitmap: Bitmap? = null

    /** The kept rows, in image pixels. */
    @Volatile
    private var cropTop = 0f

    @Volatile
    private var cropBottom = 0f

    private val imageRect = RectF()
    private var scale = 1f

    private val touchRadius = dp(24f)
    private val minCropHeight = dp(24f)
    private var dragHandle = NONE
    private var downY = 0f
    private var downValue = 0f

    private val shadePaint = Paint().apply { color = Color.argb(150, 0, 0, 0) }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = dp(2f)
    }
    private val gripPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /** Shows the image, with the whole of it kept; null clears the view. */
    fun setImageBitmap(bitmap: Bitmap?) {
        if (bitmap === this.bitmap) return
        this.bitmap = bitmap
        cropTop = 0f
        cropBottom = bitmap?.height?.toFloat() ?: 0f
        requestLayout()
        updateImageRect()
        invalidate()
    }

    /**
     * The rows kept between the handles, at the image's full width, scaled to [reqWidth] wide
     * with the ratio kept, so every strip of a stitch has the same width. The height is not
     * limited to [reqHeight]: a tall strip keeps its width. Safe to call off the main thread.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getCroppedImage(reqWidth: Int, reqHeight: Int): Bitmap {
        val source = bitmap ?: throw IllegalStateException("No image to crop")
        val top = cropTop.roundToInt().coerceIn(0, source.height - 1)
        val bottom = cropBottom.roundToInt().coerceIn(top + 1, source.height)
        val cropped = Bitmap.createBitmap(source, 0, top, source.width, bottom - top)
        if (reqWidth <= 0 || cropped.width == reqWidth) {
            return cropped
        }
        val height = (cropped.height.toLong() * reqWidth / cropped.width).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(cropped, reqWidth, height, true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val source = bitmap
        val desiredHeight = if (source != null && source.width > 0) {
            (width.toLong() * source.height / source.width).toInt()
        } else {
            0
        }
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateImageRect()
    }

    /** Fits the image inside the view. */
    private fun updateImageRect() {
        val source = bitmap ?: return
        if (width <= 0 || height <= 0) return
        scale = minOf(width.toFloat() / source.width, height.toFloat() / source.height)
        val drawnWidth = source.width * scale
        val drawnHeight = source.height * scale
        imageRect.set(
            (width - drawnWidth) / 2, (height - drawnHeight) / 2,
            (width + drawnWidth) / 2, (height + drawnHeight) / 2
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = bitmap ?: return
        canvas.drawBitmap(source, null, imageRect, null)
        val topY = imageRect.top + cropTop * scale
        val bottomY = imageRect.top + cropBottom * scale
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, topY, shadePaint)
        canvas.drawRect(imageRect.left, bottomY, imageRect.right, imageRect.bottom, shadePaint)
        val lineOffset = linePaint.strokeWidth / 2
        canvas.drawLine(imageRect.left, topY + lineOffset, imageRect.right, topY + lineOffset, linePaint)
        canvas.drawLine(imageRect.left, bottomY - lineOffset, imageRect.right, bottomY - lineOffset, linePaint)
        // A grip in the middle of each line, inside the kept part so it stays within the view.
        val gripHalfWidth = dp(20f)
        val gripHeight = dp(6f)
        val centreX = imageRect.centerX()
        canvas.drawRoundRect(
            centreX - gripHalfWidth, topY, centreX + gripHalfWidth, topY + gripHeight,
            gripHeight / 2, gripHeight / 2, gripPaint
        )
        canvas.drawRoundRect(
            centreX - gripHalfWidth, bottomY - gripHeight, centreX + gripHalfWidth, bottomY,
            gripHeight / 2, gripHeight / 2, gripPaint
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val source = bitmap ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val topY = imageRect.top + cropTop * scale
                val bottomY = imageRect.top + cropBottom * scale
                val toTop = abs(event.y - topY)
                val toBottom = abs(event.y - bottomY)
                // Touches away from both handles are left to the list, so it can scroll.
                if (minOf(toTop, toBottom) >= touchRadius) return false
                dragHandle = when {
                    toTop < toBottom -> TOP
                    toBottom < toTop -> BOTTOM
                    event.y < topY -> TOP
                    else -> BOTTOM
                }
                downY = event.y
                downValue = if (dragHandle == TOP) cropTop else cropBottom
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> if (dragHandle != NONE) {
                val moved = downValue + (event.y - downY) / scale
                val minHeight = minOf(minCropHeight / scale, source.height.toFloat())
                if (dragHandle == TOP) {
                    cropTop = moved.coerceIn(0f, maxOf(0f, cropBottom - minHeight))
                } else {
                    cropBottom = moved.coerceIn(
                        minOf(cropTop + minHeight, source.height.toFloat()), source.height.toFloat()
                    )
                }
                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragHandle = NONE
        }
        return true
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    companion object {
        private const val NONE = 0
        private const val TOP = 1
        private const val BOTTOM = 2
    }
}
