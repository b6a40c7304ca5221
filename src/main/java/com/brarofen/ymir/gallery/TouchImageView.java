/*
 * Displays one local picture in a matrix-scaled ImageView. setLocalPath decodes off the UI thread
 * and posts the result back, where showBitmap swaps it in and fit places it whole and centred at
 * scale 1. Every touch event updates the shared matrix, then clampTranslation keeps the picture
 * centred or against the view edges and updateEdges refreshes atLeftEdge and atRightEdge. Taps are
 * paired through tapTimer: a second tap within the double-tap timeout zooms to twice the fit or
 * back to it.
 */
package com.brarofen.ymir.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.util.Timer;

/**
 * 大图浏览的图片视图: shows a local picture fit to the view; pinch or double tap zooms, one finger
 * pans the zoomed picture, a single tap goes to the click listener once the double-tap time is over.
 */
public class TouchImageView extends ImageView {

    static final float DOUBLE_TAP_SCALE = 2f;

    Matrix matrix = new Matrix();
    float[] matrixValues = new float[9];
    /**
     * Zoom is relative to the fitted picture: 1 means the fit that fit() computes, not the
     * bitmap's own pixel size.
     */
    float scale = 1f;
    float minScale = 1f;
    float maxScale = 3f;
    float right;
    float bottom;
    float viewWidth;
    float viewHeight;
    float extraSpaceX;
    float extraSpaceY;
    float origWidth;
    float origHeight;
    /**
     * True when the picture's left (or right) side is at or inside the view's, with one pixel of
     * slack; both hold while the whole picture fits.
     */
    public boolean atLeftEdge = true;
    public boolean atRightEdge = true;

    Handler clickHandler = new ClickHandler(this);
    OnClickListener clickListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private Bitmap bitmap;
    private String currentPath;
    private Timer tapTimer;
    private PointF last = new PointF();
    private PointF down = new PointF();
    private boolean moved;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new TouchScaleListener(this));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Decodes the file off the UI thread, downsampled to the view (or screen) size.
     */
    public void setLocalPath(final String path) {
        currentPath = path;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int reqWidth = getWidth() > 0 ? getWidth() : dm.widthPixels;
        final int reqHeight = getHeight() > 0 ? getHeight() : dm.heightPixels;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decode(path, reqWidth, reqHeight);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Opening A then B quickly: A's result arrives with currentPath already B,
                        // so it is recycled. After release currentPath is null, so every late
                        // result is recycled.
                        if (path.equals(currentPath)) {
                            showBitmap(decoded);
                        } else if (decoded != null) {
                            decoded.recycle();
                        }
                    }
                });
            }
        }, "gallery-decode").start();
    }

    static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving would still leave either side at or above the target. A
        // 4000x3000 file for 1080x1920 goes to sample 2; the next halving would give 1000x750,
        // both below target, so it stops and decodes 2000x1500.
        while (options.outWidth / (sample * 2) >= reqWidth || options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void showBitmap(Bitmap decoded) {
        // Recycles the bitmap being replaced, unless the same object is shown again; a null result
        // clears the view and leaves it blank.
        if (bitmap != null && bitmap != decoded) {
            bitmap.recycle();
        }
        bitmap = decoded;
        setImageBitmap(decoded);
        fit();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void release() {
        cancelTap();
        currentPath = null;
        // The bitmap is detached from the view before it is recycled, so the view never draws a
        // recycled bitmap.
        setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void resetZoom() {
        fit();
    }

    public boolean isDefaultScale() {
        return scale == minScale;
    }

    /**
     * Stored only: ClickHandler calls performClick() and then this listener itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    void onZoomStart() {
        cancelTap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** The picture whole and centred, at scale 1. */
    private void fit() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Scale is reset even when there is nothing to fit, so isDefaultScale is true with no
        // bitmap or before layout.
        scale = 1f;
        if (bitmap == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // View 1080x1920, bitmap 2000x1500: s = min(0.54, 1.28) = 0.54, the picture becomes
        // 1080x810, extraSpaceX is 0 and extraSpaceY is 555.
        float s = Math.min(viewWidth / bw, viewHeight / bh);
        extraSpaceX = (viewWidth - s * bw) / 2;
        extraSpaceY = (viewHeight - s * bh) / 2;
        origWidth = viewWidth - 2 * extraSpaceX;
        origHeight = viewHeight - 2 * extraSpaceY;
        right = 0;
        bottom = 0;
        matrix.setScale(s, s);
        matrix.postTranslate(extraSpaceX, extraSpaceY);
        updateEdges();
        setImageMatrix(matrix);
    }

    /** Zooms to the given scale around a point, keeping the picture inside its bounds. */
    void zoomTo(float target, float px, float py) {
        float factor = target / scale;
        scale = target;
        // This is the amount by which the zoomed fit exceeds the view, equal to origWidth*scale -
        // viewWidth. With the numbers from fit at scale 2, right = 1080 and bottom = 1620 - 1920 =
        // -300, which stays negative while the picture is still shorter than the view.
        right = viewWidth * scale - viewWidth - (2 * extraSpaceX * scale);
        bottom = viewHeight * scale - viewHeight - (2 * extraSpaceY * scale);
        matrix.postScale(factor, factor, px, py);
        clampTranslation();
        setImageMatrix(matrix);
    }

    private void clampTranslation() {
        if (bitmap == null) {
            return;
        }
        matrix.getValues(matrixValues);
        float contentWidth = bitmap.getWidth() * matrixValues[Matrix.MSCALE_X];
        float contentHeight = bitmap.getHeight() * matrixValues[Matrix.MSCALE_Y];
        float x = matrixValues[Matrix.MTRANS_X];
        float y = matrixValues[Matrix.MTRANS_Y];
        // A narrower picture is centred. A wider one keeps x between viewWidth - contentWidth and
        // 0, so no gap shows: with content 2160 and view 1080, x = 50 moves to 0 and x = -1200
        // moves to -1080.
        float dx = contentWidth <= viewWidth ? (viewWidth - contentWidth) / 2 - x
                : Math.min(0, Math.max(viewWidth - contentWidth, x)) - x;
        float dy = contentHeight <= viewHeight ? (viewHeight - contentHeight) / 2 - y
                : Math.min(0, Math.max(viewHeight - contentHeight, y)) - y;
        matrix.postTranslate(dx, dy);
        updateEdges();
    }

    private void updateEdges() {
        matrix.getValues(matrixValues);
        float x = matrixValues[Matrix.MTRANS_X];
        float contentWidth = bitmap == null ? 0 : bitmap.getWidth() * matrixValues[Matrix.MSCALE_X];
        atLeftEdge = x >= -1;
        atRightEdge = x + contentWidth <= viewWidth + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(curr);
                down.set(curr);
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(curr.x - down.x) > touchSlop || Math.abs(curr.y - down.y) > touchSlop) {
                    moved = true;
                }
                // One-finger panning works only while zoomed and not during a pinch; at the fitted
                // scale a drag leaves the picture still.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && !isDefaultScale()) {
                    matrix.postTranslate(curr.x - last.x, curr.y - last.y);
                }
                last.set(curr);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    onTap(curr.x, curr.y);
                }
                break;
            default:
                break;
        }
        clampTranslation();
        setImageMatrix(matrix);
        return true;
    }

    /** A second tap before the timer fires is a double tap: zoom in, or back to the whole picture. */
    private void onTap(float x, float y) {
        // A pending timer means a first tap came within the double-tap timeout, so this tap
        // completes a double tap.
        if (tapTimer != null) {
            cancelTap();
            if (isDefaultScale()) {
                zoomTo(DOUBLE_TAP_SCALE, x, y);
            } else {
                fit();
            }
            return;
        }
        tapTimer = new Timer("gallery-tap", true);
        tapTimer.schedule(new DoubleTapTask(this), ViewConfiguration.getDoubleTapTimeout());
    }

    private void cancelTap() {
        if (tapTimer != null) {
            tapTimer.cancel();
            tapTimer = null;
        }
    }

    @Override
    public boolean performClick() {
        // Clearing tapTimer makes the next tap start a new pair instead of completing a double
        // tap.
        cancelTap();
        return super.performClick();
    }
}
