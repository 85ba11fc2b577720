/*
 * Turns one-finger drags, pinches and flings into changes of a single image-to-view Matrix and
 * keeps that matrix within bounds. resetMatrix computes a fit scale, baseScale, and the zoom
 * limits and getScale are measured against it. Each change made here ends in applyMatrix, which
 * first pulls the image back into the view with checkBounds and then notifies the listener and
 * invalidates the view. Touches arrive through onTouchEvent, which feeds GestureState (drag
 * centroid plus a ScaleGestureDetector) and a GestureDetector for flings; drag and pinch steps go
 * to the handler built in the constructor. FlingRunner steps an OverScroller once per frame and
 * edits the same matrix.
 */
package com.yg.mapfactory.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Pan, pinch-zoom and fling for a view that draws an image of imageWidth x imageHeight pixels
 * through transformMatrix (image to view). The image starts fitted and centred; zoom stays
 * between minScale and maxScale times that fit and the image is kept on screen. The owner feeds
 * it touches with onTouchEvent and is told of every change through the MatrixListener.
 */
class TouchMapView {

    /** Told whenever transformMatrix changes. */
    interface MatrixListener {
        /**
         * displayRect is the image rectangle in view pixels after clamping, as returned by
         * getDisplayRect.
         */
        void onMatrixChanged(Matrix matrix, RectF displayRect);
    }

    /** Told of each pinch step that is applied. */
    interface OnScaleChangedListener {
        void onScale(float scaleFactor, float focusX, float focusY);
    }

    /** Flings are only taken with at most this many fingers. */
    static int maxFlingPointers = 1;
    /** Beyond this zoom (times the fit) flings are ignored. */
    static float maxFlingZoom = 16f;

    final View view;
    /**
     * Maps image pixels to view pixels; the owner reads it when drawing, and the edits made in
     * this class all finish with applyMatrix so the owner redraws.
     */
    final Matrix transformMatrix = new Matrix();
    /**
     * Zoom bounds applied by centerOn, in multiples of baseScale.
     */
    float minScale = 1f;
    float maxScale = 8f;
    boolean allowParentInterceptOnEdge = true;
    boolean blockParentIntercept = false;
    /** 0 when the image's left edge is on screen, 1 its right edge, 2 both, -1 neither. */
    int scrollEdge = 2;

    GestureCallbacks gestureCallbacks;
    OnScaleChangedListener onScaleListener;
    GestureDetector.OnGestureListener flingListener;
    View.OnLongClickListener longClickListener;
    FlingRunner flingRunner;
    final GestureState gestureState;

    private final GestureCallbacks handler;
    private final GestureDetector gestureDetector;
    private MatrixListener matrixListener;
    private float imageWidth;
    private float imageHeight;
    /**
     * Fit scale from resetMatrix; it is 1 while there is no image or the view has no size, so
     * getScale then returns the raw matrix scale.
     */
    private float baseScale = 1f;

    TouchMapView(View view) {
        this.view = view;
        Context context = view.getContext();
        // Drag and pinch steps from GestureState go to this handler; the fling GestureDetector has
        // its own listener.
        handler = new MapGestureHandler(this);
        gestureState = new GestureState(context);
        gestureDetector = new GestureDetector(context, new MapFlingListener(this));
        flingListener = new FlingStarter();
    }

    void setMatrixListener(MatrixListener listener) {
        this.matrixListener = listener;
    }

    /** A new image size: the image is fitted and centred again. */
    void setImageSize(float width, float height) {
        imageWidth = width;
        imageHeight = height;
        resetMatrix();
    }

    boolean hasImage() {
        return imageWidth > 0 && imageHeight > 0;
    }

    /** Fits the whole image into the view, centred. */
    void resetMatrix() {
        // Starting from identity discards any earlier zoom and pan.
        transformMatrix.reset();
        int viewWidth = getViewWidth(view);
        int viewHeight = getViewHeight(view);
        // Without an image or a measured view there is nothing to fit, so the identity matrix is
        // kept.
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            baseScale = 1f;
            applyMatrix();
            return;
        }
        // Example: a 400x200 image in a 1000x800 view gives min(2.5, 4) = 2.5, so the image is
        // 1000x500 and is moved down by (800 - 500) / 2 = 150.
        baseScale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        transformMatrix.postScale(baseScale, baseScale);
        transformMatrix.postTranslate((viewWidth - imageWidth * baseScale) / 2f, (viewHeight - imageHeight * baseScale) / 2f);
        applyMatrix();
    }

    /** Zooms to scale (times the fit) and puts the image point (x, y) in the view's middle. */
    void centerOn(float x, float y, float scale) {
        // setScale replaces the whole matrix, so the earlier pan has no effect on the result.
        float s = Math.max(minScale, Math.min(maxScale, scale));
        transformMatrix.setScale(baseScale * s, baseScale * s);
        float[] p = {x, y};
        // p becomes the point's view position at the new zoom; translating by its distance from
        // the view middle puts it there, though checkBounds can move it back when the point is
        // near the image's edge.
        transformMatrix.mapPoints(p);
        transformMatrix.postTranslate(getViewWidth(view) / 2f - p[0], getViewHeight(view) / 2f - p[1]);
        applyMatrix();
    }

    boolean onTouchEvent(MotionEvent event) {
        // A new finger stops a running fling so the image halts under it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && flingRunner != null) {
            flingRunner.cancel();
        }
        boolean handled = gestureState.onTouchEvent(event);
        // Both detectors see every event; the result is always true because GestureState returns
        // true.
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    /** Zoom relative to the fit. */
    float getScale() {
        float[] values = new float[9];
        transformMatrix.getValues(values);
        // The length of the matrix's first column gives the scale even if the matrix were rotated;
        // dividing by baseScale makes 1 mean fitted.
        float scale = (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
        return scale / baseScale;
    }

    int getViewWidth(View v) {
        return v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
    }

    int getViewHeight(View v) {
        return v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
    }

    void onPivotChanged(float focusX, float focusY) {
        applyMatrix();
    }

    /** Where the image lies in the view. */
    RectF getDisplayRect() {
        RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        transformMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the image on screen, then tells the listener and redraws. */
    void applyMatrix() {
        // Clamping comes first so the listener and the next draw see the corrected matrix.
        checkBounds();
        if (matrixListener != null) {
            matrixListener.onMatrixChanged(transformMatrix, getDisplayRect());
        }
        view.invalidate();
    }

    private void checkBounds() {
        if (!hasImage()) {
            return;
        }
        // Each axis is handled on its own: an image no larger than the view is centred, and a
        // larger one may not leave a gap, so an edge that has moved inside the view is pulled back
        // to it.
        RectF rect = getDisplayRect();
        float viewWidth = getViewWidth(view);
        float viewHeight = getViewHeight(view);
        float dx = 0;
        float dy = 0;
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // Example with a view 1000 wide: a rect from 50 to 1500 is wider and its left is above 0,
        // so dx = -50 and scrollEdge is 0; a rect from -600 to 900 ends short of 1000, so dx = 100
        // and scrollEdge is 1.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2f - rect.left;
            scrollEdge = 2;
        } else if (rect.left > 0) {
            dx = -rect.left;
            scrollEdge = 0;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
            scrollEdge = 1;
        } else {
            scrollEdge = -1;
        }
        // The correction is post-applied in view pixels, so it shifts the image without changing
        // the zoom.
        transformMatrix.postTranslate(dx, dy);
    }

    /** Pinch and drag tracking. */
    class GestureState implements ScaleGestureDetector.OnScaleGestureListener {

        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private float lastX;
        private float lastY;
        /**
         * Cleared on each ACTION_DOWN and set once the centroid moves a touch slop away from where
         * it last settled.
         */
        private boolean dragging;

        GestureState(Context context) {
            scaleDetector = new ScaleGestureDetector(context, this);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        /** True once the touch has moved beyond the slop, so it is no tap. */
        boolean isDragging() {
            return dragging;
        }

        boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first; pinch steps reach handler.onScale through
            // onScale below.
            scaleDetector.onTouchEvent(event);
            float x = 0;
            float y = 0;
            int count = event.getPointerCount();
            // On ACTION_POINTER_UP the lifting finger is still counted by getPointerCount, so it
            // is skipped to get the centroid of the fingers that stay.
            int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            int used = 0;
            for (int i = 0; i < count; i++) {
                if (i == skip) {
                    continue;
                }
                x += event.getX(i);
                y += event.getY(i);
                used++;
            }
            // Example: fingers at (100, 200) and (300, 400) give a centroid of (200, 300).
            if (used > 0) {
                x /= used;
                y /= used;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // A finger coming or going moves the centroid at once; resetting the last
                    // point here keeps that jump from being taken as a drag.
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (!dragging) {
                        // Until the slop is passed lastX and lastY stay at the down point, so the
                        // first delta sent includes the whole slop distance and the image catches
                        // up with the finger.
                        dragging = Math.hypot(dx, dy) >= touchSlop;
                    }
                    if (dragging) {
                        handler.onTranslate(dx, dy);
                        lastX = x;
                        lastY = y;
                    }
                    break;
                default:
                    break;
            }
            // Always true so the detectors keep receiving the rest of the gesture.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            handler.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to call onScale.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /** Hands flings to the gesture handler. */
    private class FlingStarter extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only the last event's position and the velocities are passed on.
            handler.startFling(e2.getX(), e2.getY(), velocityX, velocityY);
            return true;
        }
    }

    /** Moves the image along a fling, one step a frame. */
    class FlingRunner implements Runnable {

        private final OverScroller scroller;
        private int currentX;
        private int currentY;

        FlingRunner(Context context) {
            scroller = new OverScroller(context);
        }

        /**
         * Works in scroll coordinates: the position is how far the image's left and top lie beyond
         * the view's, from 0 up to the overhang. Example: a display rect with left -200 and width
         * 1500 in a 1000-wide view gives startX 200 and maxX 500.
         */
        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
            int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
            currentX = startX;
            currentY = startY;
            if (maxX > 0 || maxY > 0) {
                // Velocities are negated because the image moves opposite to the scroll position;
                // when the image fits on both axes no fling is started.
                scroller.fling(startX, startY, -velocityX, -velocityY, 0, maxX, 0, maxY);
            }
        }

        void cancel() {
            // The scroller stops where it is; run then sees it finished and stops posting itself.
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            // computeScrollOffset advances the scroller to the current frame time and returns
            // false once the fling has ended.
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // The scroll went from the current to the new value, so the image moves by the old
            // minus the new.
            transformMatrix.postTranslate(currentX - newX, currentY - newY);
            applyMatrix();
            currentX = newX;
            currentY = newY;
            // Runs again on the next animation frame until the fling ends or cancel is called.
            view.postOnAnimation(this);
        }
    }
}
