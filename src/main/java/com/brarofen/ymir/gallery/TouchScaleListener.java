/*
 * Applies pinch zoom to a TouchImageView by scaling its matrix while keeping the image inside its
 * pan bounds. Each step's factor is held to 0.95–1.05, and the cumulative view.scale is held to
 * minScale–maxScale. right and bottom are recomputed as the largest pan offsets. While the scaled
 * image fits the view on either axis it scales about the view centre, otherwise about the gesture
 * focus; when shrinking, it translates the matrix back so translations stay within [-right, 0] and
 * [-bottom, 0].
 */
package com.brarofen.ymir.gallery;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

/**
 * 图片浏览的手势监听器
 */
final class TouchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private TouchImageView view;

    TouchScaleListener(TouchImageView imageView) {
        view = imageView;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale calls.
        view.onZoomStart();
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float mScaleFactor = detector.getScaleFactor();
        mScaleFactor = Math.max(0.95f, mScaleFactor);
        mScaleFactor = (float) Math.min(mScaleFactor, 1.05);
        float origScale = view.scale;
        view.scale *= mScaleFactor;
        // Clamping also rewrites the step factor so the matrix lands exactly on the bound. For
        // example, scale 2.9 with max 3 and factor 1.05 gives 3.045, so scale becomes 3 and the
        // factor becomes 3/2.9 ≈ 1.034.
        if (view.scale > view.maxScale) {
            view.scale = view.maxScale;
            mScaleFactor = view.maxScale / origScale;
        } else if (view.scale < view.minScale) {
            view.scale = view.minScale;
            mScaleFactor = view.minScale / origScale;
        }

        // For example, width 1000, scale 2 and extraSpaceX 100 give right = 2000 - 1000 - 400 =
        // 600, so the x translation may range from -600 to 0.
        view.right = view.viewWidth * view.scale - view.viewWidth - (2 * view.extraSpaceX * view.scale);
        view.bottom = view.viewHeight * view.scale - view.viewHeight - (2 * view.extraSpaceY * view.scale);
        if (view.origWidth * view.scale <= view.viewWidth || view.origHeight * view.scale <= view.viewHeight) {
            // 锁定图片中心点为缩放的原点
            view.matrix.postScale(mScaleFactor, mScaleFactor, view.viewWidth / 2, view.viewHeight / 2);
            if (mScaleFactor < 1) {
                view.matrix.getValues(view.matrixValues);
                float x = view.matrixValues[Matrix.MTRANS_X];
                float y = view.matrixValues[Matrix.MTRANS_Y];
                if (mScaleFactor < 1) {
                    // Only one axis is corrected here: the vertical one when the rounded scaled
                    // width is narrower than the view, and the horizontal one otherwise.
                    if (Math.round(view.origWidth * view.scale) < view.viewWidth) {
                        if (y < -view.bottom) {
                            view.matrix.postTranslate(0, -(y + view.bottom));
                        } else if (y > 0) {
                            view.matrix.postTranslate(0, -y);
                        }
                    } else {
                        if (x < -view.right) {
                            view.matrix.postTranslate(-(x + view.right), 0);
                        } else if (x > 0) {
                            view.matrix.postTranslate(-x, 0);
                        }
                    }
                }
            }
        } else {
            view.matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
            view.matrix.getValues(view.matrixValues);
            float x = view.matrixValues[Matrix.MTRANS_X];
            float y = view.matrixValues[Matrix.MTRANS_Y];

            // 计算缩放后的X或y偏移
            if (mScaleFactor < 1) {
                if (x < -view.right) {
                    view.matrix.postTranslate(-(x + view.right), 0);
                } else if (x > 0) {
                    view.matrix.postTranslate(-x, 0);
                }
                if (y < -view.bottom) {
                    view.matrix.postTranslate(0, -(y + view.bottom));
                } else if (y > 0) {
                    view.matrix.postTranslate(0, -y);
                }
            }
        }
        return true;
    }
}
