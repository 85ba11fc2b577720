/*
 * ExpandableListView that lets SwipeItemLayout rows be dragged sideways while vertical moves still
 * scroll the list. onInterceptTouchEvent and onTouchEvent run the same per-gesture state machine
 * over shared fields: a down picks a row or closes the open one, a move past touchSlop chooses
 * between a horizontal drag and list scrolling, and an up flings the row with its horizontal
 * velocity. Each gesture ends in resetTouch, which clears the flags but keeps swipeItem so the
 * next gesture can find a row left open.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ExpandableListView;

public class SwipeExpandableListView extends ExpandableListView {

    /**
     * Anchor of the active pointer. In DRAG mode it moves to each event's point, so dx is the step
     * since the last move rather than since the down.
     */
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * Cap, in pixels per second, on the release velocity passed to fling.
     */
    private int maxFlingVelocity;
    /**
     * Row the current or last gesture started on. resetTouch keeps it, so a row left open is found
     * and closed by a later gesture.
     */
    private SwipeItemLayout swipeItem;
    private VelocityTracker velocityTracker;
    /**
     * Pointer whose coordinates drive dx and dy. The value -1 means none, so a move then finds no
     * index and is ignored.
     */
    private int activePointerId;
    /**
     * Set when the list's own handling has claimed the gesture; from then on, moves go to the list
     * and the row is kept closed.
     */
    private boolean handled;
    private boolean dragging;
    /**
     * Set when a down outside the open row closed it; every later event of that gesture is
     * swallowed until up or cancel.
     */
    private boolean closing;

    public SwipeExpandableListView(Context context) {
        this(context, null);
    }

    public SwipeExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        activePointerId = -1;
        handled = false;
        dragging = false;
        closing = false;
    }

    /**
     * Ends a gesture by clearing the per-gesture flags and recycling the tracker, which the next
     * event obtains again; swipeItem is left as it is.
     */
    void resetTouch() {
        handled = false;
        dragging = false;
        closing = false;
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Does nothing when no row is remembered or that row is already closed.
     */
    public void closeSwipeItem() {
        if (swipeItem != null && swipeItem.isOpen()) {
            swipeItem.close();
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports true in both directions while a row is being dragged, is open, or is closing, so
        // any caller that asks whether the list can scroll gets yes.
        return dragging || (swipeItem != null && swipeItem.isOpen()) || closing || super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        // While an open item is closing, swallow the whole gesture.
        if (closing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                resetTouch();
            }
            return true;
        }
        // Created lazily and freed in resetTouch, so each gesture starts with an empty tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
        boolean result = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                closing = false;
                activePointerId = e.getPointerId(0);
                float downX = e.getX(0);
                float downY = e.getY(0);
                this.downX = downX;
                this.downY = downY;

                // target is the row under the finger, or null when the down lands elsewhere or on
                // a view that is not a SwipeItemLayout.
                SwipeItemLayout target = null;
                boolean isDiffItem = true;

                View view = SwipeItemLayout.findSwipeItemAt(this, (int) downX, (int) downY);
                if (view != null && (view instanceof SwipeItemLayout)) {
                    target = (SwipeItemLayout) view;
                    isDiffItem = false;
                }

                // A down off the remembered row while that row is open only closes it.
                // Intercepting and setting closing swallows the rest of the gesture, so the tap
                // does not also reach the item under the finger.
                if (isDiffItem || swipeItem != target) {
                    if (swipeItem != null && swipeItem.isOpen()) {
                        swipeItem.close();
                        swipeItem = null;
                        closing = true;
                        result = true;
                        break;
                    } else {
                        // Otherwise the touched row becomes the remembered one, starting in TAP
                        // mode until a move shows the gesture's direction.
                        if (target != null) {
                            swipeItem = target;
                            swipeItem.setTouchMode(SwipeItemLayout.TouchMode.TAP);
                        } else {
                            swipeItem = null;
                        }
                    }
                } else {
                    boolean forceAllowIntercept = false;
                    // A down on the same row while it is still in FLING mode catches it: DRAG mode
                    // and dragging make this down intercepted, so the finger takes over the moving
                    // row.
                    if (swipeItem.getTouchMode() == SwipeItemLayout.TouchMode.FLING) {
                        swipeItem.setTouchMode(SwipeItemLayout.TouchMode.DRAG);
                        dragging = true;
                        forceAllowIntercept = true;
                    } else {
                        swipeItem.setTouchMode(SwipeItemLayout.TouchMode.TAP);
                        // When an open row is touched again, the parent is asked not to intercept,
                        // so it cannot take the following moves.
                        if (swipeItem.isOpen()) {
                            forceAllowIntercept = true;
                        }
                    }
                    if (forceAllowIntercept) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                // Unless a drag has begun, ExpandableListView decides whether to intercept, and
                // handled records that choice.
                if (!dragging) {
                    handled = super.onInterceptTouchEvent(e);
                }
                result = dragging || handled;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Once the list has claimed the gesture, the row stays closed and every move goes
                // to the list.
                if (handled) {
                    if (swipeItem != null) {
                        swipeItem.close();
                    }
                    result = super.onInterceptTouchEvent(e);
                    break;
                }

                int pointerIndex = e.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                // Rounds to the nearest pixel, so 130.6 becomes 131.
                int x = (int) (e.getX(pointerIndex) + 0.5f);
                int y = (int) (e.getY(pointerIndex) + 0.5f);
                int dx = (int) (x - this.downX);
                int dy = (int) (y - this.downY);
                int adx = Math.abs(dx);
                int ady = Math.abs(dy);
                if (swipeItem == null) {
                    handled = super.onInterceptTouchEvent(e);
                } else {
                    if (swipeItem.getTouchMode() == SwipeItemLayout.TouchMode.TAP) {
                        // A horizontal move past the slop starts a drag. Example: down at x=100,
                        // touchSlop 16, move to x=130 with little change in y. adx=30 beats both
                        // 16 and ady, so dx becomes 30-16=14 and the row moves 14 px instead of
                        // jumping by the slop.
                        if (adx > touchSlop && adx > ady) {
                            dragging = true;
                            swipeItem.setTouchMode(SwipeItemLayout.TouchMode.DRAG);
                            getParent().requestDisallowInterceptTouchEvent(true);
                            if (dx > 0) {
                                dx -= touchSlop;
                            } else {
                                dx += touchSlop;
                            }
                        } else {
                            // Smaller or mainly vertical moves let the list decide whether it
                            // wants the gesture.
                            handled = super.onInterceptTouchEvent(e);
                        }
                    }

                    // Re-anchors at this point, so the next dx is measured from here. Continuing
                    // the example, a move to x=135 drags 5 px.
                    if (swipeItem.getTouchMode() == SwipeItemLayout.TouchMode.DRAG) {
                        this.downX = x;
                        this.downY = y;
                        swipeItem.drag(dx);
                    }
                }

                if (handled) {
                    if (swipeItem != null) {
                        swipeItem.close();
                    }
                }
                result = dragging || handled;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (swipeItem != null) {
                    // The row is told to cancel and the list clears its own state before
                    // resetTouch.
                    swipeItem.cancel();
                }
                super.onInterceptTouchEvent(e);
                resetTouch();
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (dragging && swipeItem != null) {
                    if (swipeItem.getTouchMode() == SwipeItemLayout.TouchMode.DRAG) {
                        VelocityTracker vt = velocityTracker;
                        // A units value of 1000 gives pixels per second, capped at
                        // maxFlingVelocity; only the horizontal speed of the active pointer is
                        // passed to fling.
                        vt.computeCurrentVelocity(1000, maxFlingVelocity);
                        int xvel = (int) vt.getXVelocity(activePointerId);
                        swipeItem.fling(xvel);
                        result = true;
                    }
                } else {
                    // Without a drag, the list's ordinary handling of the release still runs.
                    result = super.onInterceptTouchEvent(e);
                }
                resetTouch();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                int actionIndex = e.getActionIndex();
                // When the active finger lifts, the other of the first two pointers takes over: a
                // lifted index 0 picks 1, and any other index picks 0. Re-anchoring at that
                // pointer keeps dx from jumping.
                if (e.getPointerId(actionIndex) == activePointerId) {
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = e.getPointerId(newIndex);
                    downX = e.getX(newIndex);
                    downY = e.getY(newIndex);
                }
                result = super.onInterceptTouchEvent(e);
                break;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        int actionIndex = e.getActionIndex();

        // Same rule as during interception: a closing gesture is swallowed here too.
        if (closing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                resetTouch();
            }
            return true;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The swipe state for this down was already set up by onInterceptTouchEvent, so
                // the list just handles it as usual.
                return super.onTouchEvent(e);
            }

            case MotionEvent.ACTION_MOVE: {
                if (handled) {
                    if (swipeItem != null) {
                        swipeItem.close();
                    }
                    return super.onTouchEvent(e);
                }

                int pointerIndex = e.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                int x = (int) (e.getX(pointerIndex) + 0.5f);
                int y = (int) (e.getY(pointerIndex) + 0.5f);
                int dx = (int) (x - this.downX);
                int dy = (int) (y - this.downY);
                int adx = Math.abs(dx);
                int ady = Math.abs(dy);
                if (swipeItem == null) {
                    handled = super.onTouchEvent(e);
                } else {
                    if (swipeItem.getTouchMode() == SwipeItemLayout.TouchMode.TAP) {
                        if (adx > touchSlop && adx > ady) {
                            dragging = true;
                            swipeItem.setTouchMode(SwipeItemLayout.TouchMode.DRAG);
                            getParent().requestDisallowInterceptTouchEvent(true);
                            if (dx > 0) {
                                dx -= touchSlop;
                            } else {
                                dx += touchSlop;
                            }
                        } else if (ady > touchSlop) {
                            handled = true;
                            super.onTouchEvent(e);
                        }
                    }

                    if (swipeItem.getTouchMode() == SwipeItemLayout.TouchMode.DRAG) {
                        this.downX = x;
                        this.downY = y;
                        swipeItem.drag(dx);
                    }
                }

                if (handled) {
                    if (swipeItem != null) {
                        swipeItem.close();
                    }
                }
                // Always returns true so this view keeps receiving the gesture's later events.
                return true;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (swipeItem != null) {
                    swipeItem.cancel();
                }
                super.onTouchEvent(e);
                resetTouch();
                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (dragging && swipeItem != null) {
                    if (swipeItem.getTouchMode() == SwipeItemLayout.TouchMode.DRAG) {
                        VelocityTracker vt = velocityTracker;
                        vt.computeCurrentVelocity(1000, maxFlingVelocity);
                        int xvel = (int) vt.getXVelocity(activePointerId);
                        swipeItem.fling(xvel);
                    }
                } else {
                    super.onTouchEvent(e);
                }
                resetTouch();
                return true;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A newly added finger becomes the active pointer and the anchor, so dx continues
                // from where it touched down.
                activePointerId = e.getPointerId(actionIndex);
                float downX = e.getX(actionIndex);
                float downY = e.getY(actionIndex);
                this.downX = downX;
                this.downY = downY;
                return super.onTouchEvent(e);
            }

            case MotionEvent.ACTION_POINTER_UP: {
                int pointerId = e.getPointerId(actionIndex);
                if (pointerId == activePointerId) {
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = e.getPointerId(newIndex);
                    downX = e.getX(newIndex);
                    downY = e.getY(newIndex);
                }
                return super.onTouchEvent(e);
            }
        }
        // Other actions, and moves whose pointer is gone, are consumed.
        return true;
    }

    /**
     * Closes the remembered row if it is open, using the same check as closeSwipeItem.
     */
    public void closeSwipeItemOnGroup(ViewGroup listView) {
        if (swipeItem != null && swipeItem.isOpen()) {
            swipeItem.close();
        }
    }

}
