/*
 * Provides an Android view that records touch gestures as DrawModel entries and repaints every one
 * of them on each draw. onTouchEvent adds a model on touch-down, except that the two-gesture type
 * 66 reuses one model. updateCurrentPath then stores coordinates on each move, and invalidate
 * triggers onDraw. onDraw rebuilds each model's Path from its stored data through getMyPath and
 * touchDrawLine, and its Paint through getMyPaint when none is attached. undo and redo move models
 * between two stacks. The fields lastX, lastY, touchDownX and touchDownY are shared by the touch
 * handlers and the path rebuild, so their values depend on which of them ran last.
 */
package com.lorronia.screenshotrecorder.utils.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.EmbossMaskFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import listeners.DrawingTouchListener

import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.model.DrawModel
import com.lorronia.screenshotrecorder.datalayers.model.MyPaint
import com.lorronia.screenshotrecorder.datalayers.model.MyPath
import com.lorronia.screenshotrecorder.datalayers.model.XYPoint

import utils.DrawingConfig

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class DrawingView(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    /**
     * Last pointer position seen in ACTION_MOVE; onDraw centres the eraser pointer bitmap on it.
     */
    private var pointerX: Float = 0.0f
    private var pointerY: Float = 0.0f
    private var touchListener: DrawingTouchListener? = null
    /**
     * Brush width in pixels, set by createMyPaint from DrawingConfig's dp size; erase-mode
     * ACTION_DOWN sizes the pointer bitmap from it.
     */
    private var brushSizePx = 0.0f
    /**
     * Changed only through setStokeType; ACTION_DOWN reads it to give the new model mask filter
     * code 2.
     */
    private var embossMaskFilter = false

    /**
     * Canvas of the onDraw call in progress; touchDrawLine draws arrow shafts on it directly, and
     * those draws are skipped while it is null.
     */
    private var drawCanvas: Canvas? = null

    private var backCanvas: Canvas? = null

    private var eraseMode = false
    private var useSquareCap = false

    private var brushColor = resources.getColor(R.color.drawColor)

    private var useBoxBlurFilter = false

    /**
     * Redo stack: undo pushes here, redo pops from the end, and touch events past the draw-type
     * check clear it.
     */
    private val mUndonePaths = ArrayList<DrawModel>()

    /**
     * Model the current gesture edits; set on ACTION_DOWN and kept across both gestures of type
     * 66.
     */
    private var currentModel: DrawModel? = null

    /**
     * Models in draw order; undo removes from the end, so the newest model goes first.
     */
    private val mPaths = ArrayList<DrawModel>()

    /**
     * Moves the newest model, stroke or bitmap, onto the redo stack; an empty list leaves both
     * stacks unchanged.
     */
    fun undo() {
        if (mPaths.size > 0) {
            mUndonePaths.add(mPaths.removeAt(mPaths.size - 1))
            invalidate()
        }
    }

    /**
     * Restores the most recently undone model to the end of the draw list; does nothing when the
     * redo stack is empty.
     */
    fun redo() {
        if (mUndonePaths.size > 0) {
            mPaths.add(mUndonePaths.removeAt(mUndonePaths.size - 1))
            invalidate()
        }
    }

    /**
     * requiredAutoCenter only decides whether the stored matrix is null: a non-null matrix makes
     * onDraw centre the bitmap, while null draws it at the view's top-left corner.
     */
    fun addBitmapModel(bitmap: Bitmap?, matrix: Matrix?, requiredAutoCenter: Boolean) {
        if (requiredAutoCenter)
            mPaths.add(DrawModel(bitmap, Matrix()))
        else
            mPaths.add(DrawModel(bitmap, null))
        invalidate()
    }

    private fun getUndoListSize(): Int {
        return mUndonePaths.size
    }

    /**
     * getMainListSize and getPathListSize both count mPaths, bitmap models included.
     */
    fun getMainListSize(): Int {
        return mPaths.size
    }

    fun getPathListSize(): Int {
        return mPaths.size
    }

    fun getUndonePathsListSize(): Int {
        return mUndonePaths.size
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        backCanvas = Canvas()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCanvas = canvas

        // Later entries paint over earlier ones, since models are drawn in list order.
        for (fp in mPaths) {
            if (null != fp.myPaint) {
                // A Paint is rebuilt from the stored codes only when none is attached; models made
                // by onTouchEvent already carry the one from createMyPaint.
                if (null == fp.myPaint.paint) {
                    fp.myPaint.paint = getMyPaint(fp)
                    fp.myPaint.paint.color = fp.myPaint.colorLine
                }
                // setBackGroundColor only records the current brushColor as the model's background
                // colour; each stroke keeps the colour of its own paint.
                fp.myPaint.setBackGroundColor(brushColor)
            }
            if (fp.bitmap == null) {
                // The path is rebuilt from stored data on every frame, replacing whatever the
                // touch handlers drew into it.
                fp.myPath.path = getMyPath(fp)
                canvas.drawPath(fp.myPath.path, fp.myPaint.paint)
            } else {
                if (fp.matrix == null) {
                    canvas.drawBitmap(fp.bitmap, Matrix(), null)
                } else {
                    // Integer division centres the bitmap: a 1000x1000 bitmap in a 1080x1920 view
                    // lands at left 40, top 460.
                    val top = ((height - fp.bitmap.height) / 2).toFloat()
                    val left = ((width - fp.bitmap.width) / 2).toFloat()
                    canvas.drawBitmap(fp.bitmap, left, top, Paint())
                }
            }
        }
        if (eraseMode) {
            // The pointer is drawn last so it shows above all strokes, centred on the touch point
            // like the erased area.
            canvas.drawBitmap(pointerBitmap, pointerX - pointerBitmap.width / 2, pointerY - pointerBitmap.height / 2, null)
        }
    }


    /**
     * Builds a Paint from the numeric codes in MyPaint. Style 3 gives STROKE and join 3 a round
     * join, while maskFilter 1 gives a blur of radius 8 and 2 an emboss; any other value keeps the
     * Paint default.
     */
    private fun getMyPaint(objDrawModel: DrawModel): Paint {
        val composPaint: Paint
        val objMyPaint = objDrawModel.myPaint
        composPaint = Paint()
        if (objMyPaint.isErase) {
            // The CLEAR transfer mode clears the destination pixels the stroke covers instead of
            // painting a colour.
            composPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
            composPaint.setMaskFilter(null)
            composPaint.setStrokeWidth(objDrawModel.myPaint.brushSize)
            if (objDrawModel.myPaint.style == 3) {
                composPaint.setStyle(Paint.Style.STROKE)
            }
            composPaint.setPathEffect(PathEffect())
            // Side effect: turns off the view's cap and filter flags, which the next ACTION_DOWN
            // reads.
            setStokeType(0)

        } else {
            composPaint.color = objDrawModel.myPaint.colorLine
            composPaint.isAntiAlias = objDrawModel.myPaint.isAlias
            if (objDrawModel.myPaint.style == 3) {
                composPaint.setStyle(Paint.Style.STROKE)
            }
            if (objDrawModel.myPaint.join == 3) {
                composPaint.setStrokeJoin(Paint.Join.ROUND)
            }
            composPaint.setStrokeWidth(objDrawModel.myPaint.brushSize)
        }
        // The cap depends on the join code too. Square is used only with isSquer and join 3, and
        // round only without isSquer and with join 2. For example, createMyPaint's join code 2
        // with isSquer false yields a ROUND cap.
        if (objMyPaint.isSquer) {
            if (objDrawModel.myPaint.join == 3) {
                composPaint.setStrokeCap(Paint.Cap.SQUARE)
            }
        } else if (objDrawModel.myPaint.join == 2) {
            composPaint.setStrokeCap(Paint.Cap.ROUND)
        }
        if (objDrawModel.myPaint.maskFilter == 1) {
            composPaint.setMaskFilter(BlurMaskFilter(8.0f, BlurMaskFilter.Blur.NORMAL))
        } else if (objDrawModel.myPaint.maskFilter == 2) {
            composPaint.setMaskFilter(EmbossMaskFilter(floatArrayOf(1.0f, 1.0f, 1.0f),
                0.4f,
                6.0f,
                3.5f))
        }
        return composPaint
    }

    // Rebuilds the path of a stored model from its saved points and shape type
    private fun getMyPath(fp: DrawModel): Path {
        val touchPath = Path()
        // Reading lstPoints[0] needs at least one stored point, which ACTION_DOWN adds. These
        // assignments seed the shared fields that touchDrawLine reads and overwrite what the touch
        // handlers left in them.
        lastX = fp.myPath.lstPoints[0].x
        lastY = fp.myPath.lstPoints[0].y
        touchPath.moveTo(lastX, lastY)
        touchDownX = fp.myPath.touchX
        touchDownY = fp.myPath.touchY
        when (fp.myPath.pathType) {
            11 -> {
                val len = fp.myPath.lstPoints.size
                var item: XYPoint
                // Replays every point after the first through the midpoint smoothing of type 11.
                for (i in 1 until len) {
                    item = fp.myPath.lstPoints[i]
                    touchDrawLine(item.x, item.y, fp.myPath.pathType, touchPath,
                        fp.myPaint.paint)
                }
                return touchPath
            }
            22 -> {
                // Types 22, 33, 44, 55 and 77 need only the latest pointer position, which
                // updateCurrentPath keeps in circleX/circleY.
                touchDrawLine(fp.myPath.circleX, fp.myPath.circleY, fp.myPath.pathType,
                    touchPath, fp.myPaint.paint)
                return touchPath
            }
            33 -> {
                touchDrawLine(fp.myPath.circleX, fp.myPath.circleY, fp.myPath.pathType,
                    touchPath, fp.myPaint.paint)
                return touchPath
            }
            44 -> {
                touchDrawLine(fp.myPath.circleX, fp.myPath.circleY, fp.myPath.pathType,
                    touchPath, fp.myPaint.paint)
                return touchPath
            }
            55 -> {
                touchDrawLine(fp.myPath.circleX, fp.myPath.circleY, fp.myPath.pathType,
                    touchPath, fp.myPaint.paint)
                return touchPath
            }
            66 -> {
                val triangePoint1X = fp.myPath.triangePoint1X
                val triangePoint1Y = fp.myPath.triangePoint1Y
                val triangePoint2X = fp.myPath.triangePoint2X
                val triangePoint2Y = fp.myPath.triangePoint2Y
                val triangePoint3X = fp.myPath.triangePoint3X
                val triangePoint3Y = fp.myPath.triangePoint3Y
                // While point 3 is still 0,0 the shape is a straight segment from point 1 to point
                // 2; once set, it becomes a quadratic curve from point 2 to point 1 with point 3
                // as control. A point 2 with either coordinate 0 also takes the curve branch.
                if (triangePoint3X == 0.0f && triangePoint3Y == 0.0f && triangePoint2X != 0.0f && triangePoint2Y != 0.0f) {
                    touchPath.moveTo(triangePoint1X, triangePoint1Y)
                    touchPath.lineTo(triangePoint2X, triangePoint2Y)
                } else {
                    touchPath.moveTo(triangePoint2X, triangePoint2Y)
                    touchPath.quadTo(triangePoint3X, triangePoint3Y, triangePoint1X,
                        triangePoint1Y)
                }
                return touchPath
            }
            77 -> {
                touchDrawLine(fp.myPath.circleX, fp.myPath.circleY, fp.myPath.pathType,
                    touchPath, fp.myPaint.paint)
                return touchPath
            }
            else -> {
                // Other types pass squearX/squearY, but touchDrawLine has no branch for them, so
                // the path keeps only the starting moveTo.
                touchDrawLine(fp.myPath.squearX, fp.myPath.squearY, fp.myPath.pathType,
                    touchPath, fp.myPaint.paint)
                return touchPath
            }
        }
    }

    /**
     * Previous point of the freehand curve; the live gesture and getMyPath both use it as the
     * control point.
     */
    private var lastX = 0f
    private var lastY = 0f

    // Draws the shape for the given path type from the touch-down point to (x, y)
    private fun touchDrawLine(x: Float, y: Float, pathType: Int, path: Path, paint: Paint) {
        when (pathType) {
            11 -> {
                // Uses the previous point as control and the midpoint to (x, y) as the end, so
                // that consecutive points join smoothly; from last (0,0) to (10,20) the segment
                // ends at (5,10).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                lastX = x
                lastY = y
            }
            22 -> {
                path.reset()
                path.moveTo(touchDownX, touchDownY)
                path.lineTo(x, y)
            }
            33 -> {
                path.reset()
                // The shaft goes straight onto drawCanvas while path keeps only the head, so
                // onDraw's drawPath adds just the head.
                drawCanvas?.drawLine(touchDownX, touchDownY, x, y, paint)
                // The head's wings sit 90% along the shaft, offset at right angles by 10% of its
                // length: from (0,0) to (100,0) they are (90,-10) and (90,10), joined through the
                // tip (100,0).
                path.moveTo(
                    touchDownX + ((1 - 0.1f) * (x - touchDownX) + (y - touchDownY) * 0.1f),
                    touchDownY + ((1 - 0.1f) * (y - touchDownY) - (x - touchDownX) * 0.1f))
                path.lineTo(x, y)
                path.lineTo(touchDownX + ((1 - 0.1f) * (x - touchDownX) - (y - touchDownY) * 0.1f),
                    touchDownY + (1 - 0.1f) * (y - touchDownY) + (x - touchDownX) * 0.1f)
            }
            44 -> {
                path.reset()
                drawCanvas?.drawLine(touchDownX, touchDownY, x, y, paint)
                // The same construction with the ends swapped puts a second head at the touch-down
                // point: for (0,0) to (100,0) its wings are (10,10) and (10,-10) around (0,0).
                path.moveTo(x + ((1 - 0.1f) * (touchDownX - x) + (touchDownY - y) * 0.1f),
                    y + ((1 - 0.1f) * (touchDownY - y) - (touchDownX - x) * 0.1f))
                path.lineTo(touchDownX, touchDownY)
                path.lineTo(x + ((1 - 0.1f) * (touchDownX - x) - (touchDownY - y) * 0.1f),
                    y + ((1 - 0.1f) * (touchDownY - y) + (touchDownX - x) * 0.1f))
                path.moveTo(touchDownX + ((1 - 0.1f) * (x - touchDownX) + (y - touchDownY) * 0.1f),
                    touchDownY + ((1 - 0.1f) * (y - touchDownY) - (x - touchDownX) * 0.1f))
                path.lineTo(x, y)
                path.lineTo(touchDownX + ((1 - 0.1f) * (x - touchDownX) - (y - touchDownY) * 0.1f),
                    (1 - 0.1f) * (y - touchDownY) + touchDownY + (x - touchDownX) * 0.1f)
            }
            55 -> {
                path.reset()
                addRectForDraw(x, y, path)
            }
            77 -> {
                path.reset()
                // The radius is the distance from touch-down to (x, y); from (0,0) to (30,40) it
                // is 50.
                path.addCircle(touchDownX, touchDownY,
                    sqrt((abs((touchDownX - x).toDouble()).pow(2.0) + abs((touchDownY - y).toDouble()).pow(2.0))).toFloat(),
                    Path.Direction.CW)
            }
        }
    }

    private fun addRectForDraw(x: Float, y: Float, path: Path) {
        // Orders the corners so that left is below right and top below bottom in any drag
        // direction; from (50,80) to (20,120) the second branch adds the rect 20,80,50,120. If x
        // or y equals the touch-down coordinate, no branch matches and no rectangle is added.
        if (touchDownX < x && touchDownY < y) {
            path.addRect(touchDownX, touchDownY, x, y, Path.Direction.CW)
        } else if (touchDownX > x && touchDownY < y) {
            path.addRect(x, touchDownY, touchDownX, y, Path.Direction.CW)
        } else if (touchDownX > x && touchDownY > y) {
            path.addRect(x, y, touchDownX, touchDownY, Path.Direction.CW)
        } else if (touchDownX < x && touchDownY > y) {
            path.addRect(touchDownX, y, x, touchDownY, Path.Direction.CW)
        }
    }

    /**
     * Builds a live Paint for the new model and stores the matching numeric codes in MyPaint,
     * which getMyPaint reads when a model has no Paint.
     */
    private fun createMyPaint(): MyPaint {
        val composPaint = MyPaint()
        composPaint.paint = Paint()
        // Converts DrawingConfig's brush size from dp to pixels; a size of 10 at density 3 gives
        // 30 px.
        brushSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            DrawingConfig.getBrushSize().toFloat(),
            getResources().getDisplayMetrics())
        if (eraseMode) {
            composPaint.maskFilter = -2
            composPaint.paint.setMaskFilter(EmbossMaskFilter(floatArrayOf(1.0f, 1.0f, 1.0f),
                0.4f,
                6.0f,
                3.5f))
            composPaint.colorLine = DrawingConfig.getEraserColor()
            composPaint.paint.color = DrawingConfig.getEraserColor()
            composPaint.setStrokeWidth(brushSizePx)
            composPaint.paint.setStrokeWidth(brushSizePx)
            composPaint.style = 3
            composPaint.paint.style = Paint.Style.STROKE
            composPaint.setPathEffect(1)
            composPaint.paint.setPathEffect(PathEffect())
            composPaint.paint.setStrokeCap(Paint.Cap.SQUARE)
            composPaint.paint.setStrokeJoin(Paint.Join.ROUND)
            // Because this clears useSquareCap, the cap block below then sets BUTT on the erase
            // paint after the SQUARE set above.
            setStokeType(0)
        } else {
            composPaint.colorLine = brushColor
            composPaint.paint.color = brushColor
            composPaint.setAntiAlias(true)
            composPaint.paint.setAntiAlias(true)
            composPaint.style = 3
            composPaint.paint.style = Paint.Style.STROKE
            composPaint.setStrokeJoin(2)
            composPaint.paint.setStrokeJoin(Paint.Join.MITER)
            composPaint.setStrokeWidth(brushSizePx)
            composPaint.paint.setStrokeWidth(brushSizePx)
        }
        composPaint.isSquer = useSquareCap
        if (useSquareCap) {
            composPaint.setStrokeCap(2)
            composPaint.paint.setStrokeCap(Paint.Cap.SQUARE)
        } else {
            composPaint.setStrokeCap(1)
            composPaint.paint.setStrokeCap(Paint.Cap.BUTT)
        }
        return composPaint
    }

    /**
     * Affects only models created afterwards, since each keeps the paint built at its own
     * touch-down; the pointer is resized to 5 dp.
     */
    fun setBrushConfig(erase: Boolean, color: Int) {
        eraseMode = erase
        brushColor = color
        setBitmapPointerAsSeekBar(5)
    }

    private var pointerBitmap: Bitmap

    /**
     * Default pointer image; setBitmapPointerAsSeekBar and erase-mode ACTION_DOWN replace it with
     * scaled copies.
     */
    init {
        pointerBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_target_one)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A draw type of 0 or below turns drawing off, and returning false leaves the event
        // unconsumed.
        if (DrawingConfig.getDrawType() <= 0) {
            return false
        }
        // Every event past the draw-type check discards the redo history, even one the else branch
        // then rejects.
        mUndonePaths.clear()
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val newPath = MyPath()
                newPath.path = Path()
                if (DrawingConfig.getDrawType() == 66) {
                    // A triangle spans two gestures. Only the first gesture creates a model. The
                    // second gesture keeps editing the same model through currentModel.
                    if (trianglePointCount == 0) {
                        mPaths.add(DrawModel(createMyPaint(), newPath))
                        currentModel = mPaths[mPaths.size - 1]
                        currentModel?.myPath?.triangePoint1X = x
                        currentModel?.myPath?.triangePoint1Y = y
                    }
                } else {
                    mPaths.add(DrawModel(createMyPaint(), newPath))
                    currentModel = mPaths.get(mPaths.size - 1)
                }
                touchListener?.onDrawStart()
                touchDownX = x
                touchDownY = y
                lastX = touchDownX
                lastY = touchDownY
                currentModel?.myPath?.touchX = touchDownX
                currentModel?.myPath?.touchY = touchDownY
                currentModel?.myPath?.path?.moveTo(touchDownX, touchDownY)
                currentModel?.myPath?.lstPoints?.add(XYPoint(lastX, lastY))
                // Blur is checked after emboss, so a model gets code 1 when both flags are set. In
                // erase mode createMyPaint has just cleared both flags, so neither applies.
                if (embossMaskFilter) {
                    currentModel?.myPaint?.maskFilter = 2
                }
                if (useBoxBlurFilter) {
                    currentModel?.myPaint?.maskFilter = 1
                }
                currentModel?.myPaint?.isErase = eraseMode
                if (eraseMode) {
                    // createScaledBitmap rejects a zero size, so 15 px is used instead; a 30 px
                    // brush gives a 30x30 pointer.
                    if (brushSizePx == 0.0f) {
                        brushSizePx = 15.0f
                    }
                    val pic = BitmapFactory.decodeResource(resources, R.drawable.ic_target_one)
                    pointerBitmap = Bitmap.createScaledBitmap(pic,
                        (brushSizePx).toInt(),
                        (brushSizePx).toInt(),
                        false)
                }


            }
            MotionEvent.ACTION_MOVE -> {
                pointerX = event.x
                pointerY = event.y
                // Freehand and erase gestures also extend the live path with the same midpoint
                // smoothing as touchDrawLine; onDraw then replaces it with the rebuilt path.
                if (DrawingConfig.getDrawType() == 11 || eraseMode) {
                    currentModel?.myPath?.path?.quadTo(lastX,
                        lastY,
                        (x + lastX) / 2,
                        (y + lastY) / 2)
                }
                updateCurrentPath(x, y)
            }


            MotionEvent.ACTION_UP -> {
                // The first lift fixes point 2 and raises the counter to 1, so the next gesture
                // edits point 3 of the same model. The second lift fixes point 3 and resets the
                // counter.
                if (DrawingConfig.getDrawType() == 66) {
                    if (trianglePointCount == 0) {
                        currentModel?.myPath?.triangePoint2Y = event.y
                        currentModel?.myPath?.triangePoint2X = event.x
                    }
                    trianglePointCount++
                    if (trianglePointCount > 1) {
                        currentModel?.myPath?.triangePoint3X = event.x
                        currentModel?.myPath?.triangePoint3Y = event.y
                        trianglePointCount = 0

                    }
                }
                touchListener?.onDrawEnd()
            }
            else -> return false
        }
        invalidate()
        return true
    }

    /**
     * Counts finished gestures of the current type-66 model; 0 means the next touch-down starts a
     * new model.
     */
    private var trianglePointCount = 0

    private fun updateCurrentPath(x: Float, y: Float) {
        // The type is read again on every move, so the stored type follows DrawingConfig as it
        // stands during the gesture.
        currentModel?.myPath?.pathType = DrawingConfig.getDrawType()
        when (DrawingConfig.getDrawType()) {
            11 -> {
                lastX = x
                lastY = y
                currentModel?.myPath?.lstPoints?.add(XYPoint(lastX, lastY))
            }
            // Only the end point matters for these types; getMyPath rebuilds the arrow heads from
            // circleX/circleY.
            22, 33, 44 -> {
                currentModel?.myPath?.circleX = x
                currentModel?.myPath?.circleY = y
                currentModel?.myPath?.path?.reset()
                currentModel?.myPath?.path?.moveTo(touchDownX, touchDownY)
                currentModel?.myPath?.path?.lineTo(x, y)
            }
            55 -> {
                currentModel?.myPath?.circleX = x
                currentModel?.myPath?.circleY = y
                currentModel?.myPath?.path?.reset()
                currentModel?.myPath?.path?.let { addRectForDraw(x, y, it) }
            }
            66 -> {
                // While the counter is 0, moves drag point 2; in the second gesture they drag
                // point 3, the curve's control point.
                if (trianglePointCount == 0) {
                    currentModel?.myPath?.triangePoint2Y = y
                    currentModel?.myPath?.triangePoint2X = x
                } else {
                    currentModel?.myPath?.triangePoint3Y = y
                    currentModel?.myPath?.triangePoint3X = x
                }
            }
            77 -> {
                currentModel?.myPath?.touchY = touchDownY
                currentModel?.myPath?.touchX = touchDownX
                currentModel?.myPath?.circleX = x
                currentModel?.myPath?.circleY = y
            }
        }
    }

    /**
     * Start point of the current gesture; getMyPath also rewrites it for each model it rebuilds.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * Maps a stroke type to the three flags read at ACTION_DOWN. 1 gives a square cap, 2 blur, 3
     * emboss, 4 a square cap with blur, and 0 turns all off; other values leave them unchanged.
     */
    private fun setStokeType(stokeType: Int) {
        when (stokeType) {
            0 -> {
                embossMaskFilter = false
                useSquareCap = false
                useBoxBlurFilter = false
                return
            }
            1 -> {
                embossMaskFilter = false
                useSquareCap = true
                useBoxBlurFilter = false
                return
            }
            2 -> {
                embossMaskFilter = false
                useSquareCap = false
                useBoxBlurFilter = true
                return
            }
            3 -> {
                embossMaskFilter = true
                useSquareCap = false
                useBoxBlurFilter = false
                return
            }
            4 -> {
                embossMaskFilter = false
                useSquareCap = true
                useBoxBlurFilter = true
                return
            }
            else -> return
        }
    }

    fun setTouchListener(touchListener: DrawingTouchListener?) {
        this.touchListener = touchListener
    }

    /*** set pointer icon as seekbar*/
    private fun setBitmapPointerAsSeekBar(seekBarProgress: Int) {
        // Scales the pointer to a seekBarProgress-dp square; setBrushConfig passes 5, which gives
        // 15 px at density 3.
        val progressSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            seekBarProgress.toFloat(),
            getResources().getDisplayMetrics())
        val pic: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_target_one)
        pointerBitmap = Bitmap.createScaledBitmap(pic, progressSize.toInt(), progressSize.toInt(),
            false)
        invalidate()
    }
}
