package com.selrelor.eziclean.activity.simple.ywvisual;

import android.view.MotionEvent;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Touches on VisualGraphicsView. Modes 1, 2 and 5 draw a wall, an area or a forbidden area by
 * dragging; modes 3 (delete) and 4 (pick a point) act on the lifted finger. In mode 0 a touch on
 * a delete icon removes its shape, and any other touch is left to the map view underneath.
 */
class VisualGraphicsTouchListener implements View.OnTouchListener {

    private final VisualGraphicsView view;

    VisualGraphicsTouchListener(PhotoView view) {
        this.view = (VisualGraphicsView) view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int mode = view.operatingMode;
        boolean drawing = mode == 1 || mode == 2 || mode == 5;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (view.mapTouchListener != null) {
                    view.mapTouchListener.onMapTouch();
                }
                if (drawing) {
                    view.startX = view.endX = x;
                    view.startY = view.endY = y;
                    view.enabled = true;
                    view.invalidate();
                    return true;
                }
                if (mode == 3 || mode == 4) {
                    return true;
                }
                return view.drawDelIcon && removeShapeAt(x, y);
            case MotionEvent.ACTION_MOVE:
                if (drawing && view.enabled) {
                    view.endX = x;
                    view.endY = y;
                    view.invalidate();
                    return true;
                }
                return drawing || mode == 3 || mode == 4;
            case MotionEvent.ACTION_UP:
                if (drawing && view.enabled) {
                    if (!toMap()) {
                        view.enabled = false;
                        return true;
                    }
                    // A touch that did not move draws nothing.
                    if (view.startX != view.endX || view.startY != view.endY) {
                        view.finishOperation();
                    }
                    view.enabled = false;
                    view.refresh();
                    return true;
                }
                if (mode == 3 || mode == 4) {
                    view.startX = view.endX = x;
                    view.startY = view.endY = y;
                    if (toMap()) {
                        view.finishOperation();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                view.enabled = false;
                view.refresh();
                return drawing;
            default:
                return drawing || mode == 3 || mode == 4;
        }
    }

    /** Removes the shape whose delete icon is under the view point (x, y). */
    private boolean removeShapeAt(int x, int y) {
        view.startX = view.endX = x;
        view.startY = view.endY = y;
        if (!toMap()) {
            return false;
        }
        if (view.removeRectNear(view.startX, view.startY)
                || view.removeForbiddenRectNear(view.startX, view.startY)
                || view.removeLineNear(view.startX, view.startY)) {
            view.refresh();
            return true;
        }
        return false;
    }

    /**
     * Turns the drag's view points into map points. False until the map has been laid out, when
     * the view has no image bounds yet.
     */
    private boolean toMap() {
        try {
            view.snapStart();
            view.snapEnd();
            return true;
        } catch (NullPointerException noBoundsYet) {
            return false;
        }
    }
}
