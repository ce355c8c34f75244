// Stand-in for CropIwa (com.steelkiwi:cropiwa), which the Maven registry does not serve: a view
// that shows an image (decoded from a Uri through the ContentResolver) fitted inside it, with a
// crop rectangle that starts centred; dragging inside the rectangle moves it, dragging a corner
// resizes it. crop(config) writes the part of the image under the rectangle to the config's Uri,
// in its format and quality, on a background thread as the library does: the file is there only
// when the CropSaveCompleteListener is called (on the main thread); a failure is logged.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropIwaView extends View {

    private static final String TAG = "CropIwaView";
    /** Larger images are decoded at a reduced size, halving until the long side fits. */
    private static final int MAX_DECODE_SIZE = 2048;
    /** Share of the image each side of the starting crop rectangle covers. */
    private static final float INITIAL_CROP_SHARE = 0.8f;

    private Bitmap bitmap;
    /** The crop rectangle, in bitmap pixels. */
    private final RectF cropRect = new RectF();
    /** Bitmap pixels to view pixels. */
    private final Matrix imageMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;
    private int touchMode = NONE;
    private float lastX, lastY;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CropSaveCompleteListener cropSaveCompleteListener;

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        cropSaveCompleteListener = listener;
    }

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropIwaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageUri(Uri uri) {
        bitmap = decode(uri);
        if (bitmap != null) {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            float dx = w * (1 - INITIAL_CROP_SHARE) / 2, dy = h * (1 - INITIAL_CROP_SHARE) / 2;
            cropRect.set(dx, dy, w - dx, h - dy);
        } else {
            cropRect.setEmpty();
        }
        updateMatrix();
        invalidate();
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = open(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot load image " + uri, e);
            return null;
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new FileInputStream(new File(uri.getPath()));
        }
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No stream for " + uri);
        }
        return in;
    }

    public void crop(CropIwaSaveConfig config) {
        if (bitmap == null || cropRect.isEmpty()) {
            report(null, new IOException("Nothing to crop: no image loaded"));
            return;
        }
        int left = Math.max(0, Math.round(cropRect.left));
        int top = Math.max(0, Math.round(cropRect.top));
        int right = Math.min(bitmap.getWidth(), Math.round(cropRect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(cropRect.bottom));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top,
                Math.max(1, right - left), Math.max(1, bottom - top));
        Uri dst = config.getDstUri();
        new Thread(() -> {
            try (OutputStream out = "file".equals(dst.getScheme())
                    ? new FileOutputStream(new File(dst.getPath()))
                    : getContext().getContentResolver().openOutputStream(dst)) {
                if (out == null) {
                    throw new IOException("No stream for " + dst);
                }
                cropped.compress(config.getCompressFormat(), config.getQuality(), out);
                report(dst, null);
            } catch (IOException | RuntimeException e) {
                report(null, e);
            }
        }, "CropIwa").start();
    }

    /**
     * Errors are only logged; the library hands them to the view's ErrorListener, which this stub
     * lacks.
     */
    private void report(Uri saved, Throwable error) {
        mainHandler.post(() -> {
            if (error != null) {
                Log.e(TAG, "Cannot save the crop", error);
            } else if (cropSaveCompleteListener != null) {
                cropSaveCompleteListener.onCroppedRegionSaved(saved);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Fits the whole bitmap inside the view, centred. */
    private void updateMatrix() {
        imageMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF dst = new RectF(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        imageMatrix.invert(inverseMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(image);
        RectF crop = new RectF(cropRect);
        imageMatrix.mapRect(crop);
        canvas.drawRect(image.left, image.top, image.right, crop.top, dimPaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, dimPaint);
        canvas.drawRect(crop, borderPaint);
    }

    /**
     * Only the rectangle moves; the image stays fitted, whereas the library also lets the user
     * zoom and move the image.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        inverseMatrix.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = modeAt(event.getX(), event.getY(), p[0], p[1]);
                if (touchMode == NONE) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode != NONE) {
                    onDrag(p[0] - lastX, p[1] - lastY, p[0], p[1]);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                break;
            default:
                break;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    /** Which part of the rectangle a touch at view (vx, vy) = bitmap (bx, by) takes hold of. */
    private int modeAt(float vx, float vy, float bx, float by) {
        RectF crop = new RectF(cropRect);
        imageMatrix.mapRect(crop);
        float reach = 24 * getResources().getDisplayMetrics().density;
        boolean nearLeft = Math.abs(vx - crop.left) <= reach;
        boolean nearRight = Math.abs(vx - crop.right) <= reach;
        boolean nearTop = Math.abs(vy - crop.top) <= reach;
        boolean nearBottom = Math.abs(vy - crop.bottom) <= reach;
        if (nearLeft && nearTop) return LEFT_TOP;
        if (nearRight && nearTop) return RIGHT_TOP;
        if (nearLeft && nearBottom) return LEFT_BOTTOM;
        if (nearRight && nearBottom) return RIGHT_BOTTOM;
        if (cropRect.contains(bx, by)) return MOVE;
        return NONE;
    }

    private void onDrag(float dx, float dy, float x, float y) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // The rectangle never gets smaller than 32 dp on screen (or than the image).
        float viewToBitmap = w / Math.max(1f, mappedWidth());
        float min = Math.min(Math.min(w, h), 32 * getResources().getDisplayMetrics().density * viewToBitmap);
        // No aspect ratio is kept while resizing; the library can hold one set through its overlay
        // config.
        switch (touchMode) {
            case MOVE:
                dx = Math.max(-cropRect.left, Math.min(w - cropRect.right, dx));
                dy = Math.max(-cropRect.top, Math.min(h - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
                break;
            case LEFT_TOP:
                cropRect.left = clamp(x, 0, cropRect.right - min);
                cropRect.top = clamp(y, 0, cropRect.bottom - min);
                break;
            case RIGHT_TOP:
                cropRect.right = clamp(x, cropRect.left + min, w);
                cropRect.top = clamp(y, 0, cropRect.bottom - min);
                break;
            case LEFT_BOTTOM:
                cropRect.left = clamp(x, 0, cropRect.right - min);
                cropRect.bottom = clamp(y, cropRect.top + min, h);
                break;
            case RIGHT_BOTTOM:
                cropRect.right = clamp(x, cropRect.left + min, w);
                cropRect.bottom = clamp(y, cropRect.top + min, h);
                break;
            default:
                break;
        }
    }

    private float mappedWidth() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(image);
        return image.width();
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
