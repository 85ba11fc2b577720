/*
 * Shows an occupancy grid from LaserMapData with the robot's path and markers and editable
 * overlays, and turns touches into edits of those overlays or into pan and zoom. setMapData
 * decodes the base64 cells into a bitmap of one pixel per cell (rebuildBitmap), derives room
 * rectangles (buildPartitions) and converts the robot's zones, rectangles, lines and go-to point
 * from map coordinates to image pixels (applyOverlays); committed keeps that robot data so
 * clearDrawing can restore it. onDraw concatenates the TouchMapView matrix once, so every overlay
 * is drawn and hit-tested in image pixels. onTouchEvent first lets the current operating mode
 * claim an event and passes the rest to TouchMapView, whose matrix changes are forwarded to the
 * room layer so it stays aligned.
 */
package com.yg.mapfactory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.yg.mapfactory.model.LaserMapData;
import com.yg.mapfactory.model.MapBean;
import com.yg.mapfactory.model.Partition;
import com.yg.mapfactory.model.Wall;

import java.util.ArrayList;
import java.util.List;

import app.map.core.MapImageInfo;
import app.robot.core.theme.MapTheme;
import core.map.data.MapConfig;
import core.map.data.MapData;
import core.map.data.WallSet;

/**
 * A laser robot's whole map with its overlays, zoomable and pannable. The map is drawn into a
 * square image of SCALE pixels a cell (see getImgInfo for how map coordinates sit on it); walls,
 * zones, rectangles and the go-to point are kept in image pixels.
 * <p>
 * Operating modes: 0 look around (a tap is reported), 1 draw wall lines by dragging, 4 tap a
 * go-to point, 5 forbidden zones and 6 planning rectangles (added with addForbiddenZone/addRect,
 * dragged to move, the lower right handle resizes, the upper right one deletes), 8 rooms (a tap
 * toggles the room under it on the partition layer). Lines are deleted by tapping their middle.
 */
public class WholeMapView extends View implements TouchMapView.MatrixListener {

    /** Told of the map and of what the user draws on it. */
    public interface MapViewListener {
        /**
         * imgInfo is null when resetMap calls this.
         */
        default void onMapChanged(MapImageInfo imgInfo) {
        }

        /**
         * Sent on every touch down in mode 0, before any pan or zoom.
         */
        default void onMapTouched() {
        }

        /** The number of planning rectangles changed. */
        default void onRectCountChanged(int count) {
        }

        /** The map was reset, and with it every drawn region. */
        default void onRegionReset() {
        }

        /** type is the operating mode the wall was drawn in; walls is that mode's whole list. */
        default void onWallAdded(int type, Wall wall, ArrayList<Wall> walls) {
        }

        /**
         * type is 1 for lines or 5 or 6 for zones and rectangles; walls is the list after the
         * removal.
         */
        default void onWallDeleted(int type, Wall wall, ArrayList<Wall> walls) {
        }

        /** A room was selected or unselected on the partition layer. */
        default void onPartitionSelected() {
        }
    }

    /** Image pixels per map cell. */
    public static final int SCALE = 4;
    /**
     * MAX_LINES is checked when a line is started in onTouchEvent; MAX_RECTS and MAX_FORBIDDEN are
     * checked by addCenteredRect.
     */
    public static final int MAX_LINES = 10;
    public static final int MAX_RECTS = 5;
    public static final int MAX_FORBIDDEN = 10;

    private final TouchMapView touch;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only the line still being drawn uses the dashed paint.
     */
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MapTheme theme = new MapTheme();
    private MapViewListener listener;

    private LaserMapData mapData;
    /**
     * The last overlays received from the robot; clearDrawing reapplies them, dropping local
     * edits.
     */
    private LaserMapData committed;
    private MapImageInfo imgInfo;
    private Bitmap mapBitmap;
    /**
     * Side of the square image in pixels, the longer map side times SCALE; 0 without a map.
     */
    private int imageSide;
    private final ArrayList<Partition> partitions = new ArrayList<>();
    private PartitionMapView partitionView;
    /**
     * Handed to the PartitionMapView from createPartitionView, and read back by getPartitionWalls.
     */
    private final WallSet partitionWalls = new WallSet();

    private int operatingMode;
    private final ArrayList<Wall> lineList = new ArrayList<>();
    private final ArrayList<Wall> rectList = new ArrayList<>();
    private final ArrayList<Wall> forbiddenList = new ArrayList<>();
    private PointF goToPoint;

    private float downX;
    private float downY;
    /**
     * Previous touch point in image pixels; moveDragged shifts a rectangle by the difference and
     * then replaces it.
     */
    private PointF lastPoint;
    /**
     * Rectangle under the finger in modes 5 and 6; resizing says whether its lower right corner is
     * being pulled instead of the whole rectangle being moved.
     */
    private Wall dragged;
    private boolean resizing;
    /**
     * Line being drawn in mode 1, drawn dashed until the finger lifts.
     */
    private Wall drawing;

    public WholeMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touch = new TouchMapView(this);
        touch.setMatrixListener(this);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dash lengths are in image pixels because lines are drawn under the view matrix, so the
        // dashes grow with zoom.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));
    }

    public void setMapViewListener(MapViewListener listener) {
        this.listener = listener;
    }

    public void setMapTheme(MapTheme theme) {
        this.theme = theme;
        // Cell colours come from the theme, so the bitmap is repainted.
        rebuildBitmap();
        invalidate();
    }

    public void setOperatingM(int mode) {
        this.operatingMode = mode;
        if (partitionView != null) {
            // The room layer keeps its own mode and is given this one.
            partitionView.setOperatingMode(mode);
        }
        invalidate();
    }

    public boolean hasMap() {
        return mapData != null;
    }

    /** How map coordinates sit on the image; null without a map. */
    public MapImageInfo getImgInfo() {
        return imgInfo;
    }

    /**
     * Shows a new map with the robot's overlays from it. The zoom is kept while the map keeps
     * its size.
     */
    public void setMapData(LaserMapData data, String mapType) {
        if (data == null) {
            return;
        }
        // Example: a 300x200 map gives a side of 300 * 4 = 1200 image pixels; the bitmap stays
        // 300x200 and is scaled up when drawn.
        int side = Math.max(data.getWidth(), data.getHeight()) * SCALE;
        // Computed before mapData is replaced; only a first map or a change of side refits the
        // view, so an update of the same size keeps the user's zoom and pan.
        boolean newSize = side != imageSide || mapData == null;
        mapData = data;
        imageSide = side;
        imgInfo = new MapImageInfo(new Point(data.getOrigin_x(), data.getOrigin_y()), new PointF(0.5f, 0.5f), SCALE);
        rebuildBitmap();
        buildPartitions(data);
        if (newSize) {
            touch.setImageSize(side, side);
        }
        committed = data;
        // New map data also replaces the overlays, dropping anything drawn and not sent.
        applyOverlays(data);
        if (listener != null) {
            listener.onMapChanged(imgInfo);
        }
        invalidate();
    }

    /**
     * The robot's current zones, rectangles, walls and go-to point. While the user draws (any
     * mode but 0) they are only kept, and shown again by clearDrawing.
     */
    public void setWallData(LaserMapData data) {
        if (data == null) {
            return;
        }
        committed = data;
        // In a drawing mode applyOverlays would clear the lists and wipe the user's unsent edits.
        if (operatingMode == 0) {
            applyOverlays(data);
            invalidate();
        }
    }

    /** Drops what was drawn and not sent, showing the robot's overlays again. */
    public void clearDrawing() {
        // With committed null, as after resetMap, this only empties the lists.
        applyOverlays(committed);
        goToPoint = null;
        invalidate();
    }

    /** Forgets the map and everything drawn on it. */
    public void resetMap() {
        mapData = null;
        committed = null;
        imgInfo = null;
        imageSide = 0;
        if (mapBitmap != null) {
            // The bitmap's pixel memory is released now rather than when it is collected.
            mapBitmap.recycle();
            mapBitmap = null;
        }
        partitions.clear();
        lineList.clear();
        rectList.clear();
        forbiddenList.clear();
        goToPoint = null;
        // A size of 0 makes resetMatrix fall back to the identity with baseScale 1.
        touch.setImageSize(0, 0);
        if (listener != null) {
            listener.onRegionReset();
            listener.onMapChanged(null);
        }
        invalidate();
    }

    /** Zooms in on the robot, or fits the map when its position is unknown. */
    public void resetLocation() {
        if (mapData == null) {
            return;
        }
        float[] robot = mapData.getRobot_pos();
        if (robot != null && robot.length > 1) {
            // 2 means twice the fit zoom; centerOn clamps it between minScale and maxScale.
            touch.centerOn(imgInfo.toPixelX(robot[0]), imgInfo.toPixelY(robot[1]), 2f);
        } else {
            touch.resetMatrix();
        }
    }

    /** Adds a planning rectangle in the middle of the view; false without a map or at the limit. */
    public boolean addRect() {
        // 6 and 5 are the mode numbers, passed to onWallAdded as the wall type.
        return addCenteredRect(rectList, MAX_RECTS, 6);
    }

    /** Adds a forbidden zone in the middle of the view; false without a map or at the limit. */
    public boolean addForbiddenZone() {
        return addCenteredRect(forbiddenList, MAX_FORBIDDEN, 5);
    }

    /**
     * These getters return the live lists, so changes made through them change what is drawn.
     */
    public ArrayList<Wall> getLineList() {
        return lineList;
    }

    public ArrayList<Wall> getRectList() {
        return rectList;
    }

    public ArrayList<Wall> getForbiddenList() {
        return forbiddenList;
    }

    /** The picked go-to point in image pixels, or null when none was picked. */
    public PointF getGoToPoint() {
        return goToPoint;
    }

    /**
     * A room layer over this map for editing: rooms of the current map, and walls that can be
     * dragged by their ends. The caller lays it over this view, the same size.
     */
    public PartitionMapView createPartitionView(MapConfig config) {
        // The image side, or 1 when no map is loaded, so mapSize is never zero.
        config.mapSize = Math.max(imageSide, 1);
        partitionView = new PartitionMapView(getContext(), config, partitionWalls);
        partitionView.setMapViewListener(listener);
        partitionView.setData(new MapData(partitions, SCALE));
        partitionView.setOperatingMode(operatingMode);
        // The current viewport is handed over now; later changes arrive through onMatrixChanged.
        RectF rect = touch.getDisplayRect();
        partitionView.setViewport(rect, touch.transformMatrix);
        return partitionView;
    }

    /** The first selected room, or null. */
    public Partition getCheckedPartition() {
        // Partitions are built in room-number order, so with several selected the lowest number is
        // returned.
        for (Partition partition : partitions) {
            if (partition.isChecked) {
                return partition;
            }
        }
        return null;
    }

    /** The walls of the room layer, in image pixels. */
    public ArrayList<Wall> getPartitionWalls() {
        return partitionWalls.getWalls();
    }

    @Override
    public void onMatrixChanged(Matrix matrix, RectF displayRect) {
        if (partitionView != null) {
            partitionView.setViewport(displayRect, matrix);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize refits and drops any zoom and pan.
        touch.resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mapData == null) {
            // Without a map, events are taken but ignored, so there is no pan or zoom.
            return true;
        }
        // Every hit test below works in image pixels, through the inverse of the view matrix.
        PointF p = toImage(event.getX(), event.getY());
        boolean oneFinger = event.getPointerCount() == 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastPoint = p;
                // A new gesture starts with nothing grabbed and no line being drawn.
                dragged = null;
                drawing = null;
                resizing = false;
                if (listener != null && operatingMode == 0) {
                    listener.onMapTouched();
                }
                if (operatingMode == 5 || operatingMode == 6) {
                    // pickRect may set dragged; a press on a delete handle grabs nothing, so the
                    // lift arrives as a tap that deletes.
                    pickRect(operatingMode == 5 ? forbiddenList : rectList, p);
                }
                // A press on an existing line's middle starts no new line, so a tap there can
                // delete that line instead.
                if (operatingMode == 1 && lineList.size() < MAX_LINES && nearLineMiddle(p) == null) {
                    drawing = new Wall().setData(p.x, p.y, p.x, p.y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A grabbed rectangle or a line being drawn keeps the move from TouchMapView, so
                // the map does not pan under the finger.
                if (oneFinger && dragged != null) {
                    moveDragged(p);
                    invalidate();
                    return true;
                }
                if (oneFinger && drawing != null) {
                    drawing.setEndX(p.x);
                    drawing.setEndY(p.y);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Moves taken above never reach TouchMapView, so its drag flag alone cannot rule
                // out a drag; the distance from the down point is checked as well.
                boolean tap = !touch.gestureState.isDragging()
                        && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Ending a rectangle drag never counts as a tap, even if the finger barely moved.
                if (dragged != null) {
                    dragged = null;
                    invalidate();
                    return true;
                }
                if (drawing != null) {
                    // finishLine discards a line that was ended by a tap.
                    finishLine(tap);
                    return true;
                }
                if (tap) {
                    onTap(p);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A line being drawn is dropped; a rectangle that was moved keeps its new place.
                dragged = null;
                drawing = null;
                invalidate();
                break;
            default:
                break;
        }
        if (event.getPointerCount() > 1) {
            // A second finger turns any drawing into a pinch.
            dragged = null;
            drawing = null;
        }
        // Events not returned above reach TouchMapView, including every down, so its drag state
        // and any fling are reset with each new touch.
        touch.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mapBitmap == null || imgInfo == null) {
            return;
        }
        canvas.save();
        canvas.concat(touch.transformMatrix);
        canvas.save();
        // The bitmap has one pixel per cell, so scaling by SCALE makes it as large as the image;
        // filtering is off so cells stay sharp squares.
        canvas.scale(SCALE, SCALE);
        paint.setFilterBitmap(false);
        canvas.drawBitmap(mapBitmap, 0, 0, paint);
        canvas.restore();
        drawPath(canvas);
        // Radii are in image pixels, 4.8 for the charger and 3.2 for the robot, so the markers
        // grow with zoom.
        drawMarker(canvas, mapData.getCharger_pos(), theme.chargerColor, SCALE * 1.2f);
        drawMarker(canvas, mapData.getRobot_pos(), theme.robotColor, SCALE * 0.8f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SCALE / 2f);
        paint.setColor(theme.lineColor);
        for (Wall wall : lineList) {
            canvas.drawLine(wall.getStartX(), wall.getStartY(), wall.getEndX(), wall.getEndY(), paint);
            // Middle handles are shown only in mode 1, where tapping them deletes the line.
            if (operatingMode == 1) {
                drawHandle(canvas, (wall.getStartX() + wall.getEndX()) / 2, (wall.getStartY() + wall.getEndY()) / 2, theme.lineColor);
            }
        }
        if (drawing != null) {
            dashPaint.setColor(theme.lineColor);
            dashPaint.setStrokeWidth(SCALE / 2f);
            canvas.drawLine(drawing.getStartX(), drawing.getStartY(), drawing.getEndX(), drawing.getEndY(), dashPaint);
        }
        // Forbidden zones are drawn after planning rectangles and so lie on top of them.
        drawRects(canvas, rectList, theme.rectColor, operatingMode == 6);
        drawRects(canvas, forbiddenList, theme.forbiddenColor, operatingMode == 5);
        if (goToPoint != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(theme.gotoColor);
            canvas.drawCircle(goToPoint.x, goToPoint.y, SCALE, paint);
        }
        canvas.restore();
    }

    private void onTap(PointF p) {
        switch (operatingMode) {
            case 1:
                // The tap has to land within the handle radius of a line's middle.
                Wall line = nearLineMiddle(p);
                if (line != null) {
                    lineList.remove(line);
                    if (listener != null) {
                        listener.onWallDeleted(1, line, lineList);
                    }
                    invalidate();
                }
                break;
            case 4:
                // Points outside the map's own width and height, including the unused part of the
                // square image, are ignored.
                if (insideMap(p)) {
                    goToPoint = p;
                    invalidate();
                }
                break;
            case 5:
            case 6:
                ArrayList<Wall> list = operatingMode == 5 ? forbiddenList : rectList;
                Wall rect = rectAtDeleteHandle(list, p);
                if (rect != null) {
                    list.remove(rect);
                    if (listener != null) {
                        listener.onWallDeleted(operatingMode, rect, list);
                        // Only planning rectangles report a new count.
                        if (operatingMode == 6) {
                            listener.onRectCountChanged(list.size());
                        }
                    }
                    invalidate();
                }
                break;
            case 8:
                if (partitionView != null) {
                    // The image point is passed on to the room layer, which handles the selection.
                    partitionView.handleTap(p);
                }
                break;
            default:
                break;
        }
    }

    private void finishLine(boolean tap) {
        Wall line = drawing;
        drawing = null;
        float length = (float) Math.hypot(line.getEndX() - line.getStartX(), line.getEndY() - line.getStartY());
        // Lines shorter than SCALE * 2 = 8 image pixels (two cells) are dropped, as is anything
        // ended by a tap; a 5-pixel stroke, for example, is not kept.
        if (!tap && length >= SCALE * 2) {
            lineList.add(line);
            if (listener != null) {
                listener.onWallAdded(1, line, lineList);
            }
        }
        invalidate();
    }

    private boolean addCenteredRect(ArrayList<Wall> list, int max, int type) {
        if (mapData == null || list.size() >= max) {
            return false;
        }
        // The view's middle in image pixels, so the rectangle appears where the user is looking at
        // any zoom.
        PointF center = toImage(getWidth() / 2f, getHeight() / 2f);
        // Example: a 1200-pixel image gives half = 120, a 240-pixel square; small maps still get
        // at least 24 on each side.
        float half = Math.max(SCALE * 6, imageSide / 10f);
        Wall rect = new Wall().setData(center.x - half, center.y - half, center.x + half, center.y + half);
        list.add(rect);
        if (listener != null) {
            listener.onWallAdded(type, rect, list);
            if (type == 6) {
                listener.onRectCountChanged(list.size());
            }
        }
        invalidate();
        return true;
    }

    private void pickRect(ArrayList<Wall> list, PointF p) {
        float handle = handleRadius();
        // Searched from last to first because later rectangles are drawn on top and should win;
        // the resize handle is tested before the delete handle and the body, so a touch at either
        // handle never moves the whole rectangle.
        for (int i = list.size() - 1; i >= 0; i--) {
            Wall rect = list.get(i);
            if (Math.hypot(p.x - rect.getEndX(), p.y - rect.getEndY()) <= handle) {
                dragged = rect;
                resizing = true;
                return;
            }
            // A press on the delete handle grabs nothing; onTap deletes the rectangle when the
            // finger lifts.
            if (atDeleteHandle(rect, p, handle)) {
                return;
            }
            // The body test only matches when start is at most end on both axes.
            if (p.x >= rect.getStartX() && p.x <= rect.getEndX() && p.y >= rect.getStartY() && p.y <= rect.getEndY()) {
                dragged = rect;
                return;
            }
        }
    }

    private void moveDragged(PointF p) {
        float dx = p.x - lastPoint.x;
        float dy = p.y - lastPoint.y;
        // lastPoint moves with every step, so each step shifts by the finger's motion since the
        // previous event.
        lastPoint = p;
        if (resizing) {
            // The lower right corner is kept at least SCALE * 4 = 16 image pixels (four cells)
            // right of and below the upper left one, so the rectangle never turns inside out.
            float minSide = SCALE * 4;
            dragged.setEndX(Math.max(dragged.getStartX() + minSide, p.x));
            dragged.setEndY(Math.max(dragged.getStartY() + minSide, p.y));
        } else {
            dragged.setData(dragged.getStartX() + dx, dragged.getStartY() + dy, dragged.getEndX() + dx, dragged.getEndY() + dy);
        }
    }

    private Wall rectAtDeleteHandle(ArrayList<Wall> list, PointF p) {
        float handle = handleRadius();
        for (int i = list.size() - 1; i >= 0; i--) {
            Wall rect = list.get(i);
            if (atDeleteHandle(rect, p, handle)) {
                return rect;
            }
        }
        return null;
    }

    /** The delete handle sits on the rectangle's upper right corner. */
    private static boolean atDeleteHandle(Wall rect, PointF p, float handle) {
        return Math.hypot(p.x - rect.getEndX(), p.y - rect.getStartY()) <= handle;
    }

    /**
     * Newest line first, matching the rectangles.
     */
    private Wall nearLineMiddle(PointF p) {
        float handle = handleRadius();
        for (int i = lineList.size() - 1; i >= 0; i--) {
            Wall line = lineList.get(i);
            float mx = (line.getStartX() + line.getEndX()) / 2;
            float my = (line.getStartY() + line.getEndY()) / 2;
            if (Math.hypot(p.x - mx, p.y - my) <= handle) {
                return line;
            }
        }
        return null;
    }

    /** Handles are about 16 screen pixels whatever the zoom. */
    private float handleRadius() {
        float[] values = new float[9];
        touch.transformMatrix.getValues(values);
        // Example: density 2 at a matrix scale of 4 gives 16 * 2 / 4 = 8 image pixels, which the
        // matrix turns back into 32 screen pixels; the fallback of 1 avoids dividing by zero or by
        // a negative scale.
        float scale = values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
        return 16f * getResources().getDisplayMetrics().density / scale;
    }

    private boolean insideMap(PointF p) {
        // Uses the map's own size, not the square imageSide, so the empty band beside or below a
        // non-square map counts as outside.
        return mapData != null && p.x >= 0 && p.y >= 0 && p.x < mapData.getWidth() * SCALE && p.y < mapData.getHeight() * SCALE;
    }

    private PointF toImage(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse is rebuilt on each call, so it always matches the current pan and zoom.
        touch.transformMatrix.invert(inverse);
        float[] xy = {x, y};
        inverse.mapPoints(xy);
        return new PointF(xy[0], xy[1]);
    }

    private void drawRects(Canvas canvas, ArrayList<Wall> list, int color, boolean editing) {
        for (Wall rect : list) {
            paint.setStyle(Paint.Style.FILL);
            // The same colour at alpha 0x40 gives a translucent fill, then an opaque outline is
            // drawn over it.
            paint.setColor((color & 0x00ffffff) | 0x40000000);
            canvas.drawRect(rect.getStartX(), rect.getStartY(), rect.getEndX(), rect.getEndY(), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(SCALE / 2f);
            paint.setColor(color);
            canvas.drawRect(rect.getStartX(), rect.getStartY(), rect.getEndX(), rect.getEndY(), paint);
            if (editing) {
                // Delete handle at the upper right and resize handle at the lower right, the same
                // corners pickRect tests.
                drawHandle(canvas, rect.getEndX(), rect.getStartY(), color);
                drawHandle(canvas, rect.getEndX(), rect.getEndY(), color);
            }
        }
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        // Drawn at half the hit radius, so the touch area is larger than the dot.
        float r = handleRadius() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(r / 4);
        canvas.drawCircle(x, y, r, paint);
    }

    private void drawMarker(Canvas canvas, float[] pos, int color, float radius) {
        if (pos == null || pos.length < 2) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Positions are in map coordinates and pass through imgInfo into image pixels.
        canvas.drawCircle(imgInfo.toPixelX(pos[0]), imgInfo.toPixelY(pos[1]), radius, paint);
    }

    private void drawPath(Canvas canvas) {
        float[] xs = mapData.getPath_x();
        float[] ys = mapData.getPath_y();
        // A path needs at least two points; extra entries in the longer array are ignored.
        if (xs == null || ys == null || xs.length < 2) {
            return;
        }
        Path path = new Path();
        int count = Math.min(xs.length, ys.length);
        path.moveTo(imgInfo.toPixelX(xs[0]), imgInfo.toPixelY(ys[0]));
        for (int i = 1; i < count; i++) {
            path.lineTo(imgInfo.toPixelX(xs[i]), imgInfo.toPixelY(ys[i]));
        }
        paint.setStyle(Paint.Style.STROKE);
        // Half an image pixel.
        paint.setStrokeWidth(SCALE / 8f);
        paint.setColor(theme.pathColor);
        canvas.drawPath(path, paint);
    }

    /** Paints the grid into a bitmap of one pixel a cell. */
    private void rebuildBitmap() {
        if (mapData == null) {
            return;
        }
        byte[] cells = decode(mapData.getMap_data());
        int width = mapData.getWidth();
        int height = mapData.getHeight();
        // A bitmap of the same size in cells is reused and only repainted.
        if (mapBitmap == null || mapBitmap.getWidth() != width || mapBitmap.getHeight() != height) {
            if (mapBitmap != null) {
                mapBitmap.recycle();
            }
            mapBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        int[] pixels = new int[width * height];
        // cells is null for an empty or malformed string; cells that are missing keep the value 0,
        // which is fully transparent in ARGB_8888. Masking with 0xff reads each byte as 0 to 255.
        for (int i = 0; cells != null && i < pixels.length && i < cells.length; i++) {
            pixels[i] = cellColor(cells[i] & 0xff);
        }
        mapBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private int cellColor(int value) {
        // Example: value 13 with four room colours uses roomColors[3]; 0 and 3 to 9 give the
        // unknown colour.
        if (value == 1) {
            return theme.wallColor;
        }
        if (value == 2) {
            return theme.floorColor;
        }
        if (value >= 10 && theme.roomColors.length > 0) {
            return theme.roomColors[(value - 10) % theme.roomColors.length];
        }
        return theme.unknownColor;
    }

    /** Rooms are the cells 10 + n; each becomes a partition over its bounding rectangle. */
    private void buildPartitions(LaserMapData data) {
        partitions.clear();
        byte[] cells = decode(data.getMap_data());
        if (cells == null) {
            return;
        }
        int width = data.getWidth();
        ArrayList<RectF> bounds = new ArrayList<>();
        // Reads cells in row-major order, bounded by both the decoded length and width * height.
        for (int i = 0; i < cells.length && i < width * data.getHeight(); i++) {
            int value = cells[i] & 0xff;
            if (value < 10) {
                continue;
            }
            int room = value - 10;
            // The list is indexed by room number and padded with nulls up to the number just seen.
            while (bounds.size() <= room) {
                bounds.add(null);
            }
            // Example: with width 100, i = 205 is column 5 and row 2, which gives the image square
            // from (20, 8) to (24, 12).
            float x = (i % width) * SCALE;
            float y = (i / width) * SCALE;
            RectF r = bounds.get(room);
            if (r == null) {
                bounds.set(room, new RectF(x, y, x + SCALE, y + SCALE));
            } else {
                r.union(x, y, x + SCALE, y + SCALE);
            }
        }
        // Names come only from a MapBean and are matched by room number.
        List<String> names = data instanceof MapBean ? ((MapBean) data).getRoom_names() : null;
        for (int room = 0; room < bounds.size(); room++) {
            RectF r = bounds.get(room);
            // Room numbers with no cells get no partition, so ids can have gaps.
            if (r == null) {
                continue;
            }
            Partition partition = new Partition();
            partition.id = room;
            partition.currentRect = r;
            partition.vertexList.add(new PointF(r.left, r.top));
            partition.vertexList.add(new PointF(r.right, r.top));
            partition.vertexList.add(new PointF(r.right, r.bottom));
            partition.vertexList.add(new PointF(r.left, r.bottom));
            partition.center.set(r.centerX(), r.centerY());
            // Same colour rule as cellColor, so a partition matches its room on the bitmap.
            partition.color = theme.roomColors[room % theme.roomColors.length];
            partition.displayRoomName = names != null && room < names.size() ? names.get(room) : null;
            partitions.add(partition);
        }
    }

    /** Overlays in map coordinates become image rectangles and lines. */
    private void applyOverlays(LaserMapData data) {
        // The lists are cleared even when there is nothing to apply, so a null argument empties
        // them.
        lineList.clear();
        rectList.clear();
        forbiddenList.clear();
        if (data == null || imgInfo == null) {
            return;
        }
        addQuads(forbiddenList, data.getForbidden_zone_x(), data.getForbidden_zone_y());
        addQuads(rectList, data.getPlanning_rect_x(), data.getPlanning_rect_y());
        float[] xs = data.getLaser_wall_line_x();
        float[] ys = data.getLaser_wall_line_y();
        if (xs != null && ys != null) {
            // Wall lines come as point pairs: points 0 and 1 form the first line, 2 and 3 the
            // second, and an unpaired last point is ignored.
            for (int i = 0; i + 1 < xs.length && i + 1 < ys.length; i += 2) {
                lineList.add(new Wall().setData(imgInfo.toPixelX(xs[i]), imgInfo.toPixelY(ys[i]),
                        imgInfo.toPixelX(xs[i + 1]), imgInfo.toPixelY(ys[i + 1])));
            }
        }
        float[] go = data.getGoto_point();
        goToPoint = go != null && go.length > 1 ? new PointF(imgInfo.toPixelX(go[0]), imgInfo.toPixelY(go[1])) : null;
    }

    /** Four corners a rectangle. */
    private void addQuads(ArrayList<Wall> list, float[] xs, float[] ys) {
        if (xs == null || ys == null) {
            return;
        }
        // Each four points form one zone, and their bounding box is taken, so the corners may come
        // in any order; points left over after the last full group of four are ignored.
        for (int i = 0; i + 3 < xs.length && i + 3 < ys.length; i += 4) {
            float left = Math.min(Math.min(xs[i], xs[i + 1]), Math.min(xs[i + 2], xs[i + 3]));
            float right = Math.max(Math.max(xs[i], xs[i + 1]), Math.max(xs[i + 2], xs[i + 3]));
            float top = Math.min(Math.min(ys[i], ys[i + 1]), Math.min(ys[i + 2], ys[i + 3]));
            float bottom = Math.max(Math.max(ys[i], ys[i + 1]), Math.max(ys[i + 2], ys[i + 3]));
            list.add(new Wall().setData(imgInfo.toPixelX(left), imgInfo.toPixelY(top), imgInfo.toPixelX(right), imgInfo.toPixelY(bottom)));
        }
    }

    /**
     * Empty or malformed base64 gives null, which rebuildBitmap and buildPartitions treat as no
     * cells.
     */
    private static byte[] decode(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
