/*
 * Lets the user pick a rectangle of an image. setImageUriAsync decodes the image on a background
 * thread and posts the result to the view's thread, where the crop rectangle, held in image
 * pixels, is reset to the whole image. updateImageRect maps the image to view pixels through one
 * scale factor, which onDraw and onTouchEvent share through cropOnView. A touch-down picks which
 * edges to drag, or the whole window; each move then recomputes the rectangle from its touch-down
 * state. getCroppedImage cuts the stored rectangle out of the full-size bitmap.
 */
package com.lorronia.screenshotrecorder.cropSimple

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Shows an image fitted in the view with a crop window over it. The window starts on the whole
 * image; its edges and corners are dragged to resize it and its inside to move it.
 * getCroppedImage() returns the window's part of the image at the image's own resolution.
 */
class CropImageView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var bitmap: Bitmap? = null

    /** The crop window in image pixels. */
    private val crop = RectF()

    /** Where the image is drawn, in view pixels. */
    private val imageRect = RectF()
    /**
     * View pixels per image pixel; it stays 1 until updateImageRect runs on a view that has a
     * size.
     */
    private var scale = 1f

    /**
     * Serves both as the side of each drawn corner handle and as the margin kept around the image.
     */
    private val handleSize = dp(16f)
    private val touchRadius = dp(24f)
    /**
     * In view pixels; during a drag it is divided by scale to get the minimum in image pixels.
     */
    private val minCropSize = dp(48f)

    /**
     * Bit set of LEFT, TOP, RIGHT and BOTTOM, or MOVE alone; 0 means no drag is in progress.
     */
    private var dragEdges = 0
    /**
     * Each move is measured from the touch-down crop and position, so errors do not build up over
     * many move events.
     */
    private val downCrop = RectF()
    private var downX = 0f
    private var downY = 0f

    private val shadePaint = Paint().apply { color = Color.argb(140, 0, 0, 0) }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = dp(2f)
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /** Loads the image on a worker thread; the crop window is reset once it is shown. */
    fun setImageUriAsync(uri: Uri) {
        val appContext = context.applicationContext
        Thread {
            // A null stream, a stream decodeStream cannot read, or a thrown exception all yield
            // null, which clears the image.
            val decoded = try {
                appContext.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // The bitmap, crop and redraw are updated on the view's thread. When decoded is null,
            // crop keeps its old value and onDraw draws nothing.
            post {
                bitmap = decoded
                decoded?.let { crop.set(0f, 0f, it.width.toFloat(), it.height.toFloat()) }
                updateImageRect()
                invalidate()
            }
        }.start()
    }

    /** The image inside the crop window, or null while no image is loaded. */
    fun getCroppedImage(): Bitmap? {
        val source = bitmap ?: return null
        // Rounds to whole pixels and clamps so the rectangle stays inside the bitmap and is at
        // least one pixel each way. For example, on a 1080-wide image a left of 1079.6 rounds to
        // 1080 and is clamped to 1079; right then becomes 1080, giving a 1-pixel strip.
        val left = crop.left.roundToInt().coerceIn(0, source.width - 1)
        val top = crop.top.roundToInt().coerceIn(0, source.height - 1)
        val right = crop.right.roundToInt().coerceIn(left + 1, source.width)
        val bottom = crop.bottom.roundToInt().coerceIn(top + 1, source.height)
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateImageRect()
    }

    /** Fits the image inside the view, leaving room at the sides for the handles. */
    private fun updateImageRect() {
        val source = bitmap ?: return
        // Example: a 1000x800 view with 16dp handles at density 2 (32 px) leaves 936x736. A
        // 2000x1000 image gets scale min(0.468, 0.736) = 0.468, is drawn 936x468, and sits 166 px
        // below the top.
        val availableWidth = width - 2 * handleSize
        val availableHeight = height - 2 * handleSize
        // Before layout the size is 0, so this returns early; onSizeChanged calls it again once
        // the view has a size.
        if (availableWidth <= 0 || availableHeight <= 0) return
        scale = minOf(availableWidth / source.width, availableHeight / source.height)
        val drawnWidth = source.width * scale
        val drawnHeight = source.height * scale
        imageRect.set(
            (width - drawnWidth) / 2, (height - drawnHeight) / 2,
            (width + drawnWidth) / 2, (height + drawnHeight) / 2
        )
    }

    /**
     * Recomputed on each call, so the window always follows the current scale and image position.
     */
    private fun cropOnView(): RectF = RectF(
        imageRect.left + crop.left * scale, imageRect.top + crop.top * scale,
        imageRect.left + crop.right * scale, imageRect.top + crop.bottom * scale
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = bitmap ?: return
        canvas.drawBitmap(source, null, imageRect, null)
        val window = cropOnView()
        // Four strips shade the image outside the window: full-width bands above and below, and
        // side bands only between the window's top and bottom, so no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, shadePaint)
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, shadePaint)
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, shadePaint)
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, shadePaint)
        canvas.drawRect(window, borderPaint)
        val half = handleSize / 2
        // Draws a square handle centred on each of the four corners of the window.
        for (x in floatArrayOf(window.left, window.right)) {
            for (y in floatArrayOf(window.top, window.bottom)) {
                canvas.drawRect(x - half, y - half, x + half, y + half, handlePaint)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no image loaded, touches are not consumed.
        val source = bitmap ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val window = cropOnView()
                val x = event.x
                val y = event.y
                // An edge counts only within touchRadius of the window along the other axis, so a
                // touch far beyond the end of an edge picks nothing.
                val withinY = y > window.top - touchRadius && y < window.bottom + touchRadius
                val withinX = x > window.left - touchRadius && x < window.right + touchRadius
                dragEdges = 0
                // Near both edges of a narrow window, the nearer one is taken.
                val toLeft = abs(x - window.left)
                val toRight = abs(x - window.right)
                if (withinY && minOf(toLeft, toRight) < touchRadius) {
                    dragEdges = if (toLeft <= toRight) LEFT else RIGHT
                }
                val toTop = abs(y - window.top)
                val toBottom = abs(y - window.bottom)
                if (withinX && minOf(toTop, toBottom) < touchRadius) {
                    // The vertical edge is or-ed onto the horizontal one, so a touch near a corner
                    // drags two edges. Equal distances pick the left or top edge.
                    dragEdges = dragEdges or if (toTop <= toBottom) TOP else BOTTOM
                }
                // A touch inside the window but away from every edge moves the whole window. A
                // touch outside it is refused, so the parent can handle it.
                if (dragEdges == 0 && window.contains(x, y)) dragEdges = MOVE
                if (dragEdges == 0) return false
                downX = x
                downY = y
                downCrop.set(crop)
                // Keeps a scrolling parent from taking over the gesture once a drag has started.
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> if (dragEdges != 0) {
                val dx = (event.x - downX) / scale
                val dy = (event.y - downY) / scale
                // The minimum size in image pixels, capped at the image size. For example, 48dp at
                // density 2 is 96 view px, which at scale 0.468 is about 205 image px.
                val minWidth = minOf(minCropSize / scale, source.width.toFloat())
                val minHeight = minOf(minCropSize / scale, source.height.toFloat())
                if (dragEdges == MOVE) {
                    // The offsets are clamped so the moved window stays inside the image at its
                    // touch-down size.
                    val offsetX = dx.coerceIn(-downCrop.left, source.width - downCrop.right)
                    val offsetY = dy.coerceIn(-downCrop.top, source.height - downCrop.bottom)
                    crop.set(downCrop)
                    crop.offset(offsetX, offsetY)
                } else {
                    if (dragEdges and LEFT != 0) {
                        // Each edge is clamped against the current opposite edge, keeping at least
                        // minWidth or minHeight between them. maxOf(0f, ...) stops the upper bound
                        // from going below the lower one.
                        crop.left = (downCrop.left + dx).coerceIn(0f, maxOf(0f, crop.right - minWidth))
                    }
                    if (dragEdges and RIGHT != 0) {
                        // The lower bound is capped at the image width, so coerceIn never gets a
                        // minimum above its maximum.
                        crop.right = (downCrop.right + dx)
                            .coerceIn(minOf(crop.left + minWidth, source.width.toFloat()), source.width.toFloat())
                    }
                    if (dragEdges and TOP != 0) {
                        crop.top = (downCrop.top + dy).coerceIn(0f, maxOf(0f, crop.bottom - minHeight))
                    }
                    if (dragEdges and BOTTOM != 0) {
                        crop.bottom = (downCrop.bottom + dy)
                            .coerceIn(minOf(crop.top + minHeight, source.height.toFloat()), source.height.toFloat())
                    }
                }
                invalidate()
            }

            // Ends the drag; later moves are ignored until a new touch-down picks edges again.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragEdges = 0
        }
        // Returning true after an accepted down keeps the rest of the gesture coming to this view.
        return true
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    companion object {
        // Powers of two, so edges combine as bits; MOVE is never combined with them.
        private const val LEFT = 1
        private const val TOP = 2
        private const val RIGHT = 4
        private const val BOTTOM = 8
        private const val MOVE = 16
    }
}
