/*
 * Stand-in for the PhotoView library (com.github.chrisbanes.photoview, an obfuscated build whose
 * classes and methods have single-letter names); written from this app's calls only.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The attacher: zooms and pans an ImageView's picture through its image matrix. The scale is
 * absolute (view pixels per picture pixel) and kept between the minimum h() and the maximum g().
 * Panning stops once the view centre would leave the content rect (the whole picture, or the part
 * set with a(l, t, r, b)). One finger pans, two fingers zoom, a double tap steps through the three
 * scale levels; in an operating mode other than 0 the gestures are left to other views.
 */
public class u implements View.OnTouchListener, View.OnLayoutChangeListener {

    private final ImageView view;
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private final List<d> layoutListeners = new ArrayList<>();
    private final List<j> matrixListeners = new ArrayList<>();
    private final RectF content = new RectF(0f, 0f, 1f, 1f);
    private l tapListener;
    private Point homePoint;
    private int mode;
    private boolean laidOut;

    float minScale = 1f;
    float midScale = 1.75f;
    float maxScale = 3f;
    private float scale = 1f;
    private float transX;
    private float transY;

    public u(ImageView imageView) {
        view = imageView;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleGestures.isInProgress()) {
                    return false;
                }
                transX -= dx;
                transY -= dy;
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float next = scale < midScale - 0.01f ? midScale : scale < maxScale - 0.01f ? maxScale : minScale;
                zoomAround(next, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.a(view, (e.getX() - transX) / scale, (e.getY() - transY) / scale);
                }
                return tapListener != null;
            }
        });
        scaleGestures = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** Tap listener; null removes it. */
    public void a(l listener) {
        tapListener = listener;
    }

    /** Adds a layout and matrix listener. */
    public void a(d listener) {
        if (listener != null && !layoutListeners.contains(listener)) {
            layoutListeners.add(listener);
            listener.a(new Matrix(matrix), getDisplayRect());
        }
    }

    /** Adds a matrix listener; it is told the current matrix at once. */
    public void a(j listener) {
        if (listener != null && !matrixListeners.contains(listener)) {
            matrixListeners.add(listener);
            listener.a(getDisplayRect(), new Matrix(matrix));
        }
    }

    /**
     * The picture point (picture pixels) that a new layout centres on; null, or a point with a 0
     * coordinate (the app's "no point yet"), for none.
     */
    public void a(Point point) {
        homePoint = point == null || point.x == 0 || point.y == 0 ? null : new Point(point);
        if (homePoint != null && laidOut) {
            a(homePoint.x, homePoint.y);
        }
    }

    /** Operating mode: 0 takes the gestures, any other mode leaves them to other views. */
    public void a(int operatingMode) {
        mode = operatingMode;
    }

    /** Zooms to scale (kept within the levels) about a focus given as fractions of the view size. */
    public void a(float newScale, float focusX, float focusY) {
        zoomAround(newScale, focusX * view.getWidth(), focusY * view.getHeight());
    }

    public void setScale(float newScale, float focusX, float focusY) {
        a(newScale, focusX, focusY);
    }

    public float getScale() {
        return scale;
    }

    /** Pans so that the picture point (x, y), in picture pixels, is at the view centre. */
    public void a(float x, float y) {
        transX = view.getWidth() / 2f - x * scale;
        transY = view.getHeight() / 2f - y * scale;
        apply();
    }

    /**
     * The content rect as fractions of the picture (left, top, right, bottom); an empty rect means
     * the whole picture.
     */
    public void a(float left, float top, float right, float bottom) {
        if (right <= left || bottom <= top) {
            content.set(0f, 0f, 1f, 1f);
        } else {
            content.set(left, top, right, bottom);
        }
        apply();
    }

    /** Centres on a point of a side x side map laid over the whole picture. */
    public void b(Point point, int side) {
        Drawable drawable = view.getDrawable();
        if (point == null || side <= 0 || drawable == null) {
            return;
        }
        a(point.x * (float) drawable.getIntrinsicWidth() / side, point.y * (float) drawable.getIntrinsicHeight() / side);
    }

    /** Sets the minimum, middle and maximum scale; the current scale is brought within them. */
    public void b(float min, float mid, float max) {
        minScale = min;
        midScale = Math.max(mid, min);
        maxScale = Math.max(max, midScale);
        zoomAround(scale, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Resets to the minimum scale with the picture centred. */
    public void c() {
        scale = minScale;
        centrePicture();
        apply();
    }

    /** Maximum scale. */
    public float g() {
        return maxScale;
    }

    /** Minimum scale. */
    public float h() {
        return minScale;
    }

    /** Updates after the picture changed: keeps the scale within the levels and tells the layout listeners. */
    public void n() {
        if (homePoint != null && laidOut) {
            a(homePoint.x, homePoint.y);
        } else {
            apply();
        }
        for (d listener : new ArrayList<>(layoutListeners)) {
            listener.a();
        }
    }

    public RectF getDisplayRect() {
        RectF rect = new RectF(0f, 0f, pictureWidth(), pictureHeight());
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mode != 0 || view.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left, height = bottom - top;
        int oldWidth = oldRight - oldLeft, oldHeight = oldBottom - oldTop;
        if (width == oldWidth && height == oldHeight && laidOut) {
            return;
        }
        if (!laidOut) {
            laidOut = true;
            if (homePoint != null) {
                a(homePoint.x, homePoint.y);
            } else {
                centrePicture();
                apply();
            }
        } else {
            transX += (width - oldWidth) / 2f;
            transY += (height - oldHeight) / 2f;
            apply();
        }
        for (d listener : new ArrayList<>(layoutListeners)) {
            listener.a();
        }
    }

    private void zoomAround(float newScale, float focusX, float focusY) {
        float clamped = Math.max(minScale, Math.min(maxScale, newScale));
        float factor = clamped / scale;
        transX = focusX - (focusX - transX) * factor;
        transY = focusY - (focusY - transY) * factor;
        scale = clamped;
        apply();
    }

    private void centrePicture() {
        transX = (view.getWidth() - pictureWidth() * scale) / 2f;
        transY = (view.getHeight() - pictureHeight() * scale) / 2f;
    }

    private float pictureWidth() {
        Drawable drawable = view.getDrawable();
        return drawable == null ? 0 : Math.max(0, drawable.getIntrinsicWidth());
    }

    private float pictureHeight() {
        Drawable drawable = view.getDrawable();
        return drawable == null ? 0 : Math.max(0, drawable.getIntrinsicHeight());
    }

    /** Keeps the view centre inside the content rect, then hands the matrix to the view and listeners. */
    private void apply() {
        float w = pictureWidth(), h = pictureHeight();
        if (w > 0 && h > 0 && view.getWidth() > 0 && view.getHeight() > 0) {
            float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
            float left = transX + content.left * w * scale, right = transX + content.right * w * scale;
            float top = transY + content.top * h * scale, bottom = transY + content.bottom * h * scale;
            if (cx < left) {
                transX += cx - left;
            } else if (cx > right) {
                transX += cx - right;
            }
            if (cy < top) {
                transY += cy - top;
            } else if (cy > bottom) {
                transY += cy - bottom;
            }
        }
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(transX, transY);
        view.setImageMatrix(matrix);
        RectF displayRect = getDisplayRect();
        for (j listener : new ArrayList<>(matrixListeners)) {
            listener.a(new RectF(displayRect), new Matrix(matrix));
        }
        for (d listener : new ArrayList<>(layoutListeners)) {
            listener.a(new Matrix(matrix), new RectF(displayRect));
        }
    }
}
