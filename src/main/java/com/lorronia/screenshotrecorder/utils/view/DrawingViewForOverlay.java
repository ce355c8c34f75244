/*
 * Records each touch gesture as a DrawModel holding MyPaint settings and MyPath points, keeps
 * finished models in mainList and undone ones in undoList, and rebuilds every Paint and Path from
 * those models on each redraw. An ACTION_DOWN builds a model from the view's stroke flags and the
 * global settings in AppConstants, ACTION_MOVE feeds points through addPoint, and onDraw turns
 * each model back into a path through createPath, appendToPath and addRect. The fields startX,
 * startY, lastX and lastY are shared scratch state: touch handling sets them for the live stroke,
 * and createPath overwrites them for every model it rebuilds. getAllData and setData move both
 * lists and the background colour out and in through a DbModel.
 */
package com.lorronia.screenshotrecorder.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import listeners.DrawingTouchListener;

import com.lorronia.screenshotrecorder.R;
import com.lorronia.screenshotrecorder.datalayers.model.DbModel;
import com.lorronia.screenshotrecorder.datalayers.model.DrawModel;
import com.lorronia.screenshotrecorder.datalayers.model.MyPaint;
import com.lorronia.screenshotrecorder.datalayers.model.MyPath;
import com.lorronia.screenshotrecorder.datalayers.model.XYPoint;

import app.util.AppConstants;

import java.util.ArrayList;

public class DrawingViewForOverlay extends View {

    boolean dirty = false;
    /**
     * Position of the erase pointer; updated only on ACTION_MOVE, so before the first move it is
     * (0, 0).
     */
    private float pointerX;
    private float pointerY;
    private boolean embossEnabled = false;
    private boolean squareCap = false;
    private boolean blurEnabled = false;
    /**
     * Line colour for new non-erase strokes; setEraseMode replaces it.
     */
    private int color = getResources().getColor(R.color.drawColor);
    /**
     * Drawn in list order by onDraw, so later strokes cover earlier ones; undo takes from the end.
     */
    private ArrayList<DrawModel> mainList = new ArrayList<>();
    /**
     * Filled only by undo and emptied by every touch event and by clearCanvas; nothing in this
     * view moves entries back into mainList.
     */
    private ArrayList<DrawModel> undoList = new ArrayList<>();
    private DrawModel currentModel;
    private Canvas drawCanvas = new Canvas();
    /**
     * Pixel width from the most recent buildMyPaint call; onTouchEvent reuses it to size the erase
     * pointer.
     */
    private float brushSizePx;
    private boolean erasing = false;
    private DrawingTouchListener touchListener;
    private float startX = 0;
    private float startY = 0;
    private float lastX = 0;
    private float lastY = 0;
    public Bitmap pointerBitmap;

    public DrawingViewForOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_target_one);
    }


    /**
     * Maps stored MyPaint codes onto an android Paint: style 3 gives STROKE (otherwise Paint keeps
     * its default FILL), join 3 gives ROUND, cap 2 gives ROUND, and a square-cap paint gets SQUARE
     * only when its join code is 3.
     */
    private Paint createPaint(DrawModel drawModel) {

        Paint paint = new Paint();
        MyPaint myPaint = drawModel.getMyPaint();
        // An erase stroke paints over the drawing in the same colour onDraw fills the background
        // with, so it only looks like erasing against that fill.
        if (myPaint.isErase()) {
            paint.setMaskFilter(null);
            paint.setColor(AppConstants.getDrawBackgroundColor());
            paint.setStrokeWidth(drawModel.getMyPaint().getBrushSize());
            if (drawModel.getMyPaint().getStyle() == 3) {
                paint.setStyle(Paint.Style.STROKE);
            }
            paint.setPathEffect(new PathEffect());

        } else {
            paint.setColor(drawModel.getMyPaint().getColorLine());
            paint.setAntiAlias(drawModel.getMyPaint().isAlias());
            if (drawModel.getMyPaint().getStyle() == 3) {
                paint.setStyle(Paint.Style.STROKE);
            }
            if (drawModel.getMyPaint().getJoin() == 3) {
                paint.setStrokeJoin(Paint.Join.ROUND);
            }
            paint.setStrokeWidth(drawModel.getMyPaint().getBrushSize());


        }

        // Erase strokes from buildMyPaint arrive with isSquer false and cap 2, because it resets
        // the stroke flags before reading squareCap, so they end up with ROUND caps.
        if (myPaint.isSquer()) {
            if (drawModel.getMyPaint().getJoin() == 3) {
                paint.setStrokeCap(Paint.Cap.SQUARE);
            }
        } else {
            if (drawModel.getMyPaint().getCap() == 2) {
                paint.setStrokeCap(Paint.Cap.ROUND);
            }
        }

        // 1: blur, 2: emboss
        if (drawModel.getMyPaint().getMaskFilter() == 1) {
            paint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
        } else if (drawModel.getMyPaint().getMaskFilter() == 2) {
            paint.setMaskFilter(new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6, 3.5f));
        }


        // Codes other than 1 and 2, such as the -2 that buildMyPaint stores for erase strokes,
        // leave the paint with no mask filter.
        return paint;
    }


    /**
     * Needs at least one recorded point, since it reads index 0 unconditionally; every model
     * created by onTouchEvent gets its touch-down point at once.
     */
    private Path createPath(DrawModel drawModel) {
        Path path = new Path();

        float x = drawModel.getMyPath().getLstPoints().get(0).getX();
        float y = drawModel.getMyPath().getLstPoints().get(0).getY();
        // Restarting lastX/lastY here makes freehand smoothing begin at this stroke's own first
        // point rather than where the previously rebuilt model ended.
        lastX = x;
        lastY = y;
        path.moveTo(lastX, lastY);
        // appendToPath and addRect read the shape anchor from these fields, not from the model, so
        // they must be reassigned per model before the shape is appended.
        startX = drawModel.getMyPath().getTouchX();
        startY = drawModel.getMyPath().getTouchY();
        // 77: circle, 55: rectangle, 22: straight line, 11: freehand
        if (drawModel.getMyPath().getPathType() == 77
                || drawModel.getMyPath().getPathType() == 55
                || drawModel.getMyPath().getPathType() == 22) {
            appendToPath(drawModel.getMyPath().getCircleX(), drawModel.getMyPath().getCircleY(), drawModel.getMyPath().getPathType(), path);
        } else if (drawModel.getMyPath().getPathType() == 11) {


            // Index 0 is already the moveTo target, so appending starts at 1.
            for (int i = 1; i < drawModel.getMyPath().getLstPoints().size(); i++) {
                XYPoint xyPoints = drawModel.getMyPath().getLstPoints().get(i);
                appendToPath(xyPoints.getX(), xyPoints.getY(), drawModel.getMyPath().getPathType(), path);
            }
        } else {
            // No type reaching this branch matches a case in appendToPath's switch, so the path
            // holds only its moveTo.
            appendToPath(drawModel.getMyPath().getSquearX(), drawModel.getMyPath().getSquearY(), drawModel.getMyPath().getPathType(), path);
        }
        return path;
    }






    /**
     * Snapshots the current settings for a stroke about to start and refreshes brushSizePx.
     * Example: a brush size of 10 dp on a density-2.0 display gives 20 px.
     */
    private MyPaint buildMyPaint() {
        MyPaint myPaint = new MyPaint();
        brushSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                AppConstants.getBrushSize(), getResources().getDisplayMetrics());

        if (erasing) {
            myPaint.setMaskFilter(-2);
            myPaint.setColorLine(AppConstants.getDrawBackgroundColor());
            myPaint.setStrokeWidth(brushSizePx);
            myPaint.setStyle(3);
            myPaint.setPathEffect(1);
            // Runs before squareCap is read below and before onTouchEvent checks the emboss and
            // blur flags, so an erase stroke keeps mask filter -2 and cap code 2.
            setStokeType(0);

        } else {
            myPaint.setColorLine(color);
            myPaint.setAntiAlias(true);
            myPaint.setStyle(3);
            myPaint.setStrokeJoin(3);
            myPaint.setStrokeWidth(brushSizePx);
        }
        myPaint.setSquer(squareCap);
        // createPaint picks SQUARE from isSquer rather than from this code, and turns only code 2
        // into ROUND.
        if (squareCap) {
            myPaint.setStrokeCap(3);
        } else {
            myPaint.setStrokeCap(2);
        }


        return myPaint;
    }


    /**
     * The path type is set again on every move from the current draw type. Freehand appends
     * each point. Line, rectangle and circle keep only the latest point in circleX/circleY. Other
     * types record nothing here.
     */
    public void addPoint(float x, float y) {
        // Requires the model from the last ACTION_DOWN. Because the type is stored again on every
        // move, switching the draw type mid-stroke changes how the whole stroke is rebuilt.
        currentModel.getMyPath().setPathType(AppConstants.getDrawType());
        switch (AppConstants.getDrawType()) {
            case 11:
                lastX = x;
                lastY = y;
                currentModel.getMyPath().getLstPoints().add(new XYPoint(lastX, lastY));
                break;
            case 22:
                currentModel.getMyPath().setCircleX(x);
                currentModel.getMyPath().setCircleY(y);
                break;
            case 55:
                currentModel.getMyPath().setCircleX(x);
                currentModel.getMyPath().setCircleY(y);
                break;

            case 77:
                // createPath reassigns startX/startY for each model during onDraw; as long as the
                // live stroke is the last entry of mainList, they again hold its own touch point
                // after a redraw.
                currentModel.getMyPath().setTouchY(startY);
                currentModel.getMyPath().setTouchX(startX);
                currentModel.getMyPath().setCircleX(x);
                currentModel.getMyPath().setCircleY(y);
                break;
        }


    }


    public void appendToPath(float x, float y, int type, Path path) {

        switch (type) {
            case 11:
                // Each raw point becomes the control point and the curve ends halfway to the next
                // one. Example: last (0, 0), next (10, 20) gives quadTo(0, 0, 5, 10), and (10, 20)
                // becomes the new last point.
                float previousControlX = lastX;
                float previousControlY = lastY;
                float currentStartX = (previousControlX + x) / 2;
                float currentStartY = (previousControlY + y) / 2;
                path.quadTo(previousControlX, previousControlY, currentStartX, currentStartY);
                lastX = x;
                lastY = y;


                break;
            case 22:
                // Shape types rebuild from scratch on each call, so only the latest far point
                // counts.
                path.reset();
                path.moveTo(startX, startY);
                path.lineTo(x, y);
                break;
            case 55:
                path.reset();
                addRect(x, y, path);
                break;

            case 77:
                path.reset();
                // The radius is the distance from the anchor to the far point. Example: anchor (0,
                // 0) and point (3, 4) give radius 5.
                double distance = Math.sqrt(Math.pow(Math.abs(startX - x), 2) + Math.pow(Math.abs(startY - y), 2));
                path.addCircle(startX, startY, (float) (distance), Path.Direction.CW);
                break;
        }

    }

    /**
     * Orders the two corners so left < right and top < bottom. Example: anchor (100, 50) and point
     * (40, 80) match the second branch, giving (40, 50, 100, 80). If x equals startX or y equals
     * startY, no branch matches and the reset path stays empty.
     */
    public void addRect(float x, float y, Path path) {
        if (startX < x && startY < y) {
            path.addRect(startX, startY, x, y, Path.Direction.CW);
        } else if (startX > x && startY < y) {
            path.addRect(x, startY, startX, y, Path.Direction.CW);

        } else if (startX > x && startY > y) {
            path.addRect(x, y, startX, startY, Path.Direction.CW);

        } else if (startX < x && startY > y) {
            path.addRect(startX, y, x, startY, Path.Direction.CW);

        }


    }


    /**
     * Empties both lists, so nothing cleared here can be brought back by undo.
     */
    public void clearCanvas() {
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mainList.clear();
        undoList.clear();
        invalidate();

    }

    /**
     * The colour passed here also becomes the line colour for later non-erase strokes, and the
     * pointer is resized to 5 dp.
     */
    public void setEraseMode(boolean type, int color) {
        erasing = type;
        this.color = color;
        setBitmapPointerAsSeekBar(5);


    }


    /**
     * Bundles both lists with the current global background colour.
     */
    public DbModel getAllData() {

        return new DbModel(mainList, undoList, AppConstants.getDrawBackgroundColor());
    }

    public boolean getErase() {

        return erasing;
    }


    public int getMainListSize() {
        return mainList.size();
    }

    public int getPathListSize() {
        // Returns the same count as getMainListSize.
        return mainList.size();

    }

    public int getUndoListSize() {
        return undoList.size();

    }


    public void undo() {
        // An empty mainList makes this a no-op; the moved model is dropped from undoList by the
        // next touch event.
        if (mainList.size() > 0) {
            undoList.add(mainList.remove(mainList.size() - 1));
            invalidate();
        }


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(AppConstants.getDrawBackgroundColor());
        for (DrawModel drawModel : mainList) {
            // A model without MyPaint gets no paint, and its path is then skipped as well.
            Paint paint = null;
            if (drawModel.getMyPaint() != null) {
                drawModel.getMyPaint().setBackGroundColor(AppConstants.getDrawBackgroundColor());
                paint = createPaint(drawModel);
            }

            if (drawModel.getBitmap() == null) {
                Path path = null;
                if (drawModel.getMyPaint() != null) {
                    path = createPath(drawModel);
                }
                if (path != null && paint != null) {
                    canvas.drawPath(path, paint);
                }

            } else {
                // Without a matrix the bitmap is drawn unscaled at the view's top-left; with one
                // it is centred and tinted, and the stored matrix itself is not applied.
                if (drawModel.getMatrix() == null) {
                    Matrix matrix = new Matrix();
                    canvas.drawBitmap(drawModel.getBitmap(), matrix, null);
                } else {

                    // The subtraction and halving are integer operations before widening. Example:
                    // view height 1001 and bitmap height 400 give 601 / 2 = 300.
                    float top = (this.getHeight() - drawModel.getBitmap().getHeight()) / 2;
                    float left = (this.getWidth() - drawModel.getBitmap().getWidth()) / 2;
                    MyPaint myPaint = new MyPaint();

                    Paint bitmapPaint = new Paint();
                    if (AppConstants.getDrawBackgroundColor() == Color.WHITE) {

                        // SRC_IN keeps the bitmap's alpha and replaces its colour: black on a
                        // white background, white otherwise.
                        bitmapPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
                        myPaint.setColorFilter(Color.BLACK);
                    } else {
                        bitmapPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                        myPaint.setColorFilter(Color.WHITE);
                    }

                    canvas.drawBitmap(drawModel.getBitmap(), left, top, bitmapPaint);
                }
            }


        }

        // The pointer bitmap is centred on the last ACTION_MOVE position.
        if (erasing) {
            if (pointerBitmap != null) {
                try {
                    canvas.drawBitmap(pointerBitmap, pointerX - pointerBitmap.getWidth() / 2, pointerY - pointerBitmap.getHeight() / 2, null);
                } catch (Exception exception) {

                }

            }

        }

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawCanvas = new Canvas();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Redo history is dropped on every event, including MOVE and UP.
        undoList.clear();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // setTouchListener must be called before the first touch, since DOWN and UP call
                // the listener without a null check.
                touchListener.onDrawStart();
                mainList.add(new DrawModel(buildMyPaint(), new MyPath()));
                currentModel = mainList.get(mainList.size() - 1);
                startX = event.getX();
                startY = event.getY();
                lastX = startX;
                lastY = startY;
                currentModel.getMyPath().setTouchX(startX);
                currentModel.getMyPath().setTouchY(startY);
                currentModel.getMyPath().getLstPoints().add(new XYPoint(lastX, lastY));
                if (embossEnabled) {
                    currentModel.getMyPaint().setMaskFilter(2);
                }
                // Checked after emboss, so if both flags were set, the blur code 1 would overwrite
                // 2.
                if (blurEnabled) {
                    currentModel.getMyPaint().setMaskFilter(1);
                }
                currentModel.getMyPaint().setErase(erasing);
                if (erasing) {
                    // Bitmap.createScaledBitmap rejects a width or height of 0, so a brush under 1
                    // px keeps the previous pointer.
                    if ((int) brushSizePx > 0) {
                        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_target_one);
                        pointerBitmap = Bitmap.createScaledBitmap(temp, (int) brushSizePx, (int) brushSizePx, false);
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE:
                pointerX = event.getX();
                pointerY = event.getY();
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchListener.onDrawEnd();
                break;
            default:
                // Other actions, such as ACTION_CANCEL, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * Size is in dp. Example: 5 dp at density 3.0 gives a 15 px square pointer.
     */
    public void setBitmapPointerAsSeekBar(int size) {
        float brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                size, getResources().getDisplayMetrics());
        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_target_one);
        pointerBitmap = Bitmap.createScaledBitmap(temp, (int) brushSize, (int) brushSize, false);
        invalidate();


    }


    /**
     * Replaces both lists with those held by drawingData and sets the global background colour
     * that onDraw and erase strokes use.
     */
    public void setData(DbModel drawingData) {
        this.mainList = drawingData.getLstAllData();
        this.undoList = drawingData.getLstUndoData();
        AppConstants.setDrawBackgroundColor(drawingData.getColorBackground());
        invalidate();

    }


    /**
     * Choices 0 to 4 give plain, square, blur, emboss, and square with blur. Any other value
     * leaves the flags unchanged. The flags take effect only at the next ACTION_DOWN.
     */
    public void setStokeType(int choice) {

        switch (choice) {
            case 0:
                embossEnabled = false;
                squareCap = false;
                blurEnabled = false;
                break;

            case 1:
                embossEnabled = false;
                squareCap = true;
                blurEnabled = false;
                break;

            case 2:
                embossEnabled = false;
                squareCap = false;
                blurEnabled = true;
                break;

            case 3:
                embossEnabled = true;
                squareCap = false;
                blurEnabled = false;
                break;
            case 4:
                embossEnabled = false;
                squareCap = true;
                blurEnabled = true;
                break;


        }

    }


    public void setTouchListener(DrawingTouchListener drawingTouchListener) {
        touchListener = drawingTouchListener;
    }
}
