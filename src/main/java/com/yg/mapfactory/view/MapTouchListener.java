/*
 * Maps raw touches on a PartitionMapView to wall-endpoint editing. A press converts the point to
 * map coordinates and asks the view to pick an endpoint, each move updates movePoint and redraws,
 * and up or cancel hands movePoint to finishWallDrag. Returning false on a press lets that event
 * fall through to the view's own onTouchEvent.
 */
package com.yg.mapfactory.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** 触摸事件分发：按下选中墙端点，移动拖拽，抬起释放 */
class MapTouchListener implements View.OnTouchListener {

    final PartitionMapView view;

    MapTouchListener(PartitionMapView view) {
        this.view = view;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: return handlePress   (event);
        case MotionEvent.ACTION_MOVE: return handleDrag    (event);
        case MotionEvent.ACTION_UP:   return handleRelease  ();
        case MotionEvent.ACTION_CANCEL: return handleRelease();
        }
        // Other actions are consumed without calling finishWallDrag. A picked
        // endpoint stays selected until the next ACTION_UP or ACTION_CANCEL.
        return true;
    }

    /** 按下：模式为 0 时不处理，否则尝试命中墙端点 */
    private boolean handlePress(MotionEvent event) {
        if (view.operatingMode == 0) return false;
        view.pressPoint = view.screenToMap(event.getX(), event.getY());
        // movePoint starts at the press point, so a release with no move drops the picked endpoint
        // exactly where the finger went down.
        view.movePoint  = view.pressPoint;
        return view.tryPickWall();
    }

    /** 拖拽：更新当前点并重绘 */
    private boolean handleDrag(MotionEvent event) {
        view.movePoint = view.screenToMap(event.getX(), event.getY());
        view.invalidate();
        return true;
    }

    /** 释放：应用拖拽结果并清理状态 */
    private boolean handleRelease() {
        view.finishWallDrag(view.movePoint);
        return true;
    }
}
