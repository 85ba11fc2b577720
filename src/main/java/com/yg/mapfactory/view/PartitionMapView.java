/*
 * Draws a map's partitions and walls and lets the user edit them. Partitions are painted as
 * markers or label bubbles at their view-space centers, walls are painted in map coordinates under
 * the viewport matrix, taps toggle partitions with size animations, and one wall endpoint can be
 * dragged. MapTouchListener shares pressPoint, movePoint and operatingMode with this view and
 * calls tryPickWall and later finishWallDrag, while selectedWall and selectedEnd hold the endpoint
 * between those calls. setViewport must have run before any touch, because screenToMap reads
 * viewRect.
 */
package com.yg.mapfactory.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.yg.mapfactory.model.Partition;
import com.yg.mapfactory.model.Wall;

import core.map.data.MapConfig;
import core.map.data.MapData;
import core.map.data.WallSet;
import core.map.data.util.GeometryUtils;

import java.util.ArrayList;

/** 分区点击选择视图，提供分区 toggle、标签气泡、标记图标和墙端点拖拽 */
@SuppressLint("ViewConstructor")
public class PartitionMapView extends View {

    private Context               context;
    private MapConfig              config;

    /**
     * Supplies the partition list and the scale factor; wall and partition drawing is skipped
     * while this is null.
     */
    private MapData                        data;
    /**
     * hitTestWallEnd, drawWalls, clearWalls and addWallAround all work on this same list, and
     * endpoint drags change its Wall objects in place.
     */
    private WallSet                         wallSet;
    private WholeMapView.MapViewListener mapViewListener;

    /**
     * Viewport in view pixels, set by setViewport and used to convert touches into map
     * coordinates.
     */
    private RectF     viewRect;
    private float[]   matrixValues  = new float[9];
    /**
     * Applied only to walls in onDraw; it is identity when setViewport received null or an
     * identity matrix.
     */
    private Matrix    matrix        = new Matrix();

    private Paint     strokePaint;
    private Paint     fillPaint;
    private Paint     textPaint;
    private Paint     dashPaint;

    /**
     * Decoded once in initPaints; checked and unchecked images serve plain markers, the disabled
     * image serves named partitions that are not checked in marker style.
     */
    private Bitmap    checkedBitmap;
    private Bitmap    uncheckedBitmap;
    private Bitmap    disabledBitmap;

    private OnTouchListener touchListener = new MapTouchListener  (this);

    /**
     * Wall and end picked by the last press; selectedEnd is non-null only between a successful
     * pick and the next release or cancel.
     */
    private Wall      selectedWall;
    private WallPoint selectedEnd;
    /**
     * Map-coordinate touch points written by MapTouchListener; movePoint is where the dragged
     * endpoint is drawn and finally placed.
     */
    PointF    pressPoint;
    PointF    movePoint;

    /**
     * Value 0 makes presses go unhandled; only 8 enables partition drawing, taps, wall picking and
     * addWallAround.
     */
    int operatingMode;

    /**
     * Paints and bitmaps are built here, so config must already hold marker sizes, colours and
     * resource ids; MapData arrives later through setData.
     */
    PartitionMapView(Context context, MapConfig config, WallSet wallSet) {
        super(context);
        this.config  = config;
        this.context = context;
        this.wallSet = wallSet;
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Partitions are drawn first in view coordinates; walls follow under the concatenated
        // matrix, and save/restore keeps that matrix from affecting any later drawing.
        drawPartitions(canvas);
        canvas.save();
        canvas.concat(matrix);
        drawWalls(canvas);
        canvas.restore();
    }

    @Override
    public void postInvalidate() {
        // Routed to refreshData so view centers are recomputed before the redraw.
        refreshData();
    }

    /** 设置墙集合数据 */
    public void setData(WallSet data) {
        // A null set is ignored and the previous walls stay.
        if (data == null) return;
        this.wallSet = data;
        refreshData();
    }

    /** 设置地图视图监听器 */
    public void setMapViewListener(WholeMapView.MapViewListener listener) {
        this.mapViewListener = listener;
    }

    /** 设置当前操作模式 */
    public void setOperatingMode(int mode) {
        this.operatingMode = mode;
        refreshData();
    }

    /** 切换指定点所在的分区，触发动画并返回该分区 */
    private Partition togglePartitionAt(PointF pressPoint) {
        if (data == null) return null;
        if (data.getPartitions() == null) return null;
        ArrayList<Partition> list = data.getPartitions();
        // Scans from the end of the list, so where polygons overlap, the last-listed partition
        // containing the point is the one toggled.
        for (int i = list.size() - 1; i >= 0; i--) {
            Partition partition = list.get(i);
            if (GeometryUtils.isPointInPolygon(partition.vertexList, pressPoint)) {
                // The animation is chosen from the state before the flip: an unchecked partition
                // grows toward checkedMarkerSize, a checked one shrinks toward
                // uncheckedMarkerSize.
                if (!partition.isChecked) {
                    animateExpand(partition, config.checkedMarkerSize);
                } else {
                    animateCollapse(partition, config.uncheckedMarkerSize);
                }
                partition.isChecked = !partition.isChecked;
                return partition;
            }
        }
        return null;
    }

    /** 命中测试端点，如命中目标则记录 selectedWall 和 selectedEnd */
    private boolean hitTestWallEnd(PointF pressPoint) {
        ArrayList<Wall> wallList = wallSet.getWalls();
        if (wallList == null || wallList.size() < 1) return false;

        // The reach is twice 1.2 times the drawn endpoint radius; e.g. endpointRadiusScale 5 at
        // scale 2 gives thickness 12 and a reach of 24.
        float thickness = config.endpointRadiusScale * data.getScale() * 1.2f;
        // Only the first wall is tested, start before end, so when both ends are within reach the
        // start wins.
        Wall initWall = wallList.get(0);

        if (GeometryUtils.isWithinDistance(pressPoint.x, pressPoint.y, initWall.getStartX(), initWall.getStartY(), 2 * thickness)) {
            selectedEnd = WallPoint.Start;
            selectedWall = initWall;
            return true;
        }
        if (GeometryUtils.isWithinDistance(pressPoint.x, pressPoint.y, initWall.getEndX(), initWall.getEndY(), 2 * thickness)) {
            selectedEnd = WallPoint.End;
            selectedWall = initWall;
            return true;
        }
        return false;
    }

    /** 尝试拾取墙端点，成功返回 true 拦截事件 */
    boolean tryPickWall() {
        // Outside mode 8 the press is reported as unhandled.
        if (operatingMode != 8) return false;
        return hitTestWallEnd(pressPoint);
    }

    /** 清空所有分区的选中状态，可选保留一个例外（单选模式下只保留一个选中） */
    private void clearCheckedExcept(Partition exception) {
        if (data == null) return;
        if (data.getPartitions() == null) return;
        ArrayList<Partition> list = data.getPartitions();
        for (int i = list.size() - 1; i >= 0; i--) {
            Partition partition = list.get(i);
            // Besides unchecking, resetting partAnimW and partAnimV to 0 makes drawMarker fall
            // back to its default size and labels to a text ratio of 1.
            if (partition == exception) continue;
            partition.isChecked  = false;
            partition.partAnimW  = 0;
            partition.partAnimV  = 0;
        }
    }

    /** 遍历所有分区，根据显示模式分发给标记或标签绘制 */
    private void drawPartitions(Canvas canvas) {
        if (data == null || operatingMode != 8) return;
        ArrayList<Partition> list = data.getPartitions();
        if (list == null) return;
        // labelStyle 0 draws markers with any name as text below them, 1 draws label bubbles, and
        // any other value draws no partitions.
        switch (config.labelStyle) {
        case 0: drawPartitionMarkers(canvas, list); break;
        case 1: drawPartitionLabels (canvas, list); break;
        }
    }

    /** 在地图坐标中绘制所有墙 */
    void drawWalls(Canvas canvas) {
        if (data == null) return;
        // Partitions are passed down so each wall can trace the outline of the checked partition.
        ArrayList<Partition> parts = data.getPartitions();
        ArrayList<Wall> walls = wallSet.getWalls();
        if (walls == null) return;
        for (int i = 0; i < walls.size(); i++) {
            Wall wall = walls.get(i);
            // While an endpoint is held, the selected wall is drawn from movePoint instead of its
            // stored end, so the model itself changes only on release.
            if (selectedEnd != null && wall == selectedWall) {
                drawMovingWall(parts, canvas, wall, movePoint);
            } else {
                drawWallSegment(parts, new PointF(wall.getStartX(), wall.getStartY()), new PointF(wall.getEndX(), wall.getEndY()), canvas);
            }
        }
    }

    /** 绘制正在拖拽中的墙，被拖拽的端点取当前触摸点 */
    private void drawMovingWall(ArrayList<Partition> parts, Canvas canvas, Wall wall, PointF pressPoint) {
        // The held end follows the touch point while the other end stays at the wall's stored
        // coordinate.
        switch (selectedEnd) {
        case Start: drawWallSegment(parts, pressPoint, new PointF(wall.getEndX(), wall.getEndY()), canvas); break;
        case End:   drawWallSegment(parts, pressPoint, new PointF(wall.getStartX(), wall.getStartY()), canvas); break;
        }
    }

    /** 绘制所有分区的白色轮廓线 */
    private void drawPartitionOutlines(Canvas canvas) {
        if (data == null) return;
        ArrayList<Partition> list = data.getPartitions();
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            ArrayList<PointF> vertex = list.get(i).vertexList;
            Path path = GeometryUtils.buildPath(vertex);
            strokePaint.setColor(0xffffffff);
            canvas.drawPath(path, strokePaint);
        }
    }

    /** 绘制所有分区的标签（支持名称、选中、标记三种状态） */
    private void drawPartitionLabels(Canvas canvas, ArrayList<Partition> list) {
        for (Partition partition : list) {
            PointF centerForView = partition.centerForView;
            // Partitions whose view center is missing are skipped.
            if (centerForView == null) continue;

            String name = partition.displayRoomName;
            // A non-empty name selects a text label scaled by partAnimV; unnamed partitions fall
            // back to a marker bitmap.
            if (name != null && name.length() > 0) {
                if (partition.isChecked) {
                    drawCheckedLabel (canvas, name, centerForView, partition);
                } else {
                    drawLabelBubble  (canvas, name, centerForView, partition);
                }
            } else {
                if (partition.isChecked) {
                    drawMarker(partition, canvas, centerForView, checkedBitmap, config.checkedMarkerSize);
                } else {
                    drawMarker(partition, canvas, centerForView, uncheckedBitmap, config.uncheckedMarkerSize);
                }
            }
        }
    }

    /** 绘制所有分区的标记图标，已选中用 checked 位图 */
    private void drawPartitionMarkers(Canvas canvas, ArrayList<Partition> list) {
        for (int i = 0; i < list.size(); i++) {
            Partition partition = list.get(i);
            PointF centerForView = partition.centerForView;
            if (centerForView == null) continue;
            String name = partition.displayRoomName;
            // Named partitions show their text with a marker above it, unnamed ones only the
            // marker.
            if (name != null && name.length() > 0) {
                drawUncheckedLabel(partition, canvas, name, centerForView);
            } else {
                if (partition.isChecked) {
                    drawMarker(partition, canvas, centerForView, checkedBitmap, config.checkedMarkerSize);
                } else {
                    drawMarker(partition, canvas, centerForView, uncheckedBitmap, config.uncheckedMarkerSize);
                }
            }
        }
    }

    /** 绘制一个标记图标：底部中点对齐 center，尺寸由 partAnimW 或 defaultSize 决定 */
    private void drawMarker(Partition partition, Canvas canvas, PointF center, Bitmap mark, float defaultSize) {
        if (mark == null) return;
        // A running or finished animation size wins over defaultSize, and height keeps the
        // bitmap's aspect ratio; e.g. a 40×60 image at width 30 gives height 45, with the bottom
        // edge on center.y.
        float width  = partition.partAnimW > 0 ? partition.partAnimW
                : defaultSize;
        float ratio  = mark.getWidth() / (float) mark.getHeight();
        float height = width / ratio;
        RectF rect = new RectF(center.x - width / 2, center.y - height, center.x + width / 2, center.y);
        canvas.drawBitmap(mark, null, rect, strokePaint);
    }

    /** 绘制选中状态的标签气泡：白色背景、彩色圆点勾选标记和文字 */
    private void drawCheckedLabel(Canvas canvas, String text, PointF center, Partition partition) {
        // partAnimV is the animation's size ratio, e.g. 1.2 at the expand peak, so text swells and
        // settles with the marker; 0 means no animation and a ratio of 1.
        float ratio    = partition.partAnimV > 0 ? partition.partAnimV : 1;
        float textSize = ratio * GeometryUtils.spToPx(context, config.labelTextSize);
        textPaint.setTextSize(textSize);

        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // Worked case: text bounds of 60×20 give r = 12 and an inner box of 92×24 with the check
        // circle at its left and the text right-aligned; the background adds 14 and 12 of padding,
        // making 120×48.
        float r = textBounds.height() * 0.6f;

        float width  = textBounds.width() + r * 2 + 8;
        float height = r * 2;

        RectF rect   = new RectF(center.x - width / 2, center.y - height / 2, center.x + width / 2, center.y + height / 2);
        PointF point = new PointF(rect.left + r, rect.centerY());
        PointF tPoint = new PointF(rect.right - textBounds.width(), rect.centerY() + textBounds.height() / 2f - 2);
        RectF bgRect = new RectF(rect.left - 14, rect.top - 12, rect.right + 14, rect.bottom + 12);
        RectF ovRect = new RectF(point.x - r, point.y - r, point.x + r, point.y + r);

        fillPaint.setColor(0xffffffff);
        // A corner radius equal to the full height gives pill-shaped ends; the white fill goes
        // first and the grey outline last so the outline stays on top.
        canvas.drawRoundRect(bgRect, bgRect.height(), bgRect.height(), fillPaint);
        fillPaint.setColor(partition.color);
        canvas.drawCircle(point.x, point.y, r, fillPaint);
        drawCheckMark(ovRect, canvas);
        textPaint.setColor(0xff696969);
        canvas.drawText(text, tPoint.x, tPoint.y, textPaint);
        strokePaint.setColor(0xff979797);
        // Stroke width changes here for the outline; drawWallSegment sets it again before each
        // wall.
        strokePaint.setStrokeWidth(1f);
        canvas.drawRoundRect(bgRect, bgRect.height(), bgRect.height(), strokePaint);
    }

    /** 绘制未选中状态的半透明气泡背景和文字 */
    private void drawLabelBubble(Canvas canvas, String text, PointF center, Partition partition) {
        float ratio    = partition.partAnimV > 0 ? partition.partAnimV : 1;
        float textSize = ratio * GeometryUtils.spToPx(context, config.labelTextSize);
        textPaint.setTextSize(textSize);

        Rect textBounds = new Rect();
        textPaint.setColor(0xffffffff);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // point is the baseline start that centres the text bounds on center; the background
        // reaches 14 beyond the text at each side and 12 above and below.
        PointF point = new PointF(center.x - textBounds.width() / 2f, center.y + textBounds.height() / 2f);
        RectF  rect  = new RectF(point.x - 14, point.y - textBounds.height() - 12, point.x + textBounds.width() + 14, point.y + 12);

        // About a quarter-opaque white, so the map stays visible behind unchecked labels.
        fillPaint.setColor(0x40ffffff);
        canvas.drawRoundRect(rect, rect.height(), rect.height(), fillPaint);
        canvas.drawText(text, point.x, point.y - 2, textPaint);
    }

    /** 绘制带名称的分区：文字及其上方的标记图标，选中用 checked 位图，未选中用 disabled 位图 */
    private void drawUncheckedLabel(Partition partition, Canvas canvas, String text, PointF center) {
        Rect textBounds = new Rect();
        textPaint.setColor(0xffffffff);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // The text size is whatever textPaint last held, since this method does not set it.
        PointF point  = new PointF(center.x - textBounds.width() / 2f, center.y + textBounds.height() / 2f);
        canvas.drawText(text, point.x, point.y - 2, textPaint);

        // The marker's bottom sits 4 pixels above the top of the centred text, so it stands over
        // the name.
        PointF markPt = new PointF(center.x, center.y - textBounds.height() / 2f - 4);
        if (partition.isChecked) {
            drawMarker(partition, canvas, markPt, checkedBitmap, config.checkedMarkerSize);
        } else {
            drawMarker(partition, canvas, markPt, disabledBitmap, config.uncheckedMarkerSize);
        }
    }

    /** 绘制勾选标记：从左中到底部到右上方 */
    private void drawCheckMark(RectF rect, Canvas canvas) {
        // Tick points are fractions of the circle's bounds: left-middle, lower-middle and
        // upper-right.
        PointF point1 = new PointF(rect.left  + rect.width()  * 0.2f, rect.centerY());
        PointF point2 = new PointF(rect.left  + rect.width()  * 0.4f, rect.top + rect.height() * 0.8f);
        PointF point3 = new PointF(rect.left  + rect.width()  * 0.8f, rect.top + rect.height() * 0.32f);

        strokePaint.setColor(0xffffffff);
        strokePaint.setStrokeWidth(2f);
        canvas.drawLine(point1.x, point1.y, point2.x, point2.y, strokePaint);
        canvas.drawLine(point2.x, point2.y, point3.x, point3.y, strokePaint);
    }

    /** 将屏幕坐标按视口比例转换为地图坐标 */
    PointF screenToMap(float x, float y) {
        // ratio is view pixels per map unit; e.g. viewRect left 100 and width 800 with mapSize 400
        // give ratio 2, so screen x 300 becomes (300 - 100) / 2 = 100.
        float ratio = viewRect.width() / config.mapSize;
        return new PointF((x - viewRect.left) / ratio, (y - viewRect.top) / ratio);
    }

    /** 绘制一条墙：虚线路径 + 两端带环圆形端点 */
    private void drawWallSegment(ArrayList<Partition> parts, PointF sp, PointF ep, Canvas canvas) {
        strokePaint.setColor(config.wallColor);
        // Width and colours are set on every segment because labels drawn earlier leave
        // strokePaint at widths 1 or 2 and other colours.
        strokePaint.setStrokeWidth(data.getScale() * config.wallWidthScale);
        fillPaint.setColor(config.wallColor);
        float thickness = config.endpointRadiusScale * data.getScale();
        // Drawing order: the outline path of the checked partition, the dashed wall line, then
        // each endpoint as a filled dot ringed in white.
        drawPathAroundPartition(parts, sp, ep, canvas);
        canvas.drawLine(sp.x, sp.y, ep.x, ep.y, dashPaint);
        strokePaint.setColor(0xffffffff);
        canvas.drawCircle(sp.x, sp.y, thickness, fillPaint);
        canvas.drawCircle(sp.x, sp.y, thickness, strokePaint);
        canvas.drawCircle(ep.x, ep.y, thickness, fillPaint);
        canvas.drawCircle(ep.x, ep.y, thickness, strokePaint);
    }

    /** 当有选中的分区时，根据其轮廓计算并绘制墙两端点之间的路径 */
    private void drawPathAroundPartition(ArrayList<Partition> parts, PointF sp, PointF ep, Canvas canvas) {
        Partition selected = findCheckedPartition(parts);
        // Nothing is traced unless some partition is checked, and only the first checked one is
        // used.
        if (selected == null) return;
        ArrayList<PointF> linePoints = GeometryUtils.computeLinePoints(selected.vertexList, sp, ep, true);
        // Fewer than two points cannot form a segment, so nothing is drawn.
        if (linePoints.size() < 2) return;
        Path path = new Path();
        for (int j = 0; j < linePoints.size(); j++) {
            PointF pointF = linePoints.get(j);
            if (j == 0) {
                path.moveTo(pointF.x, pointF.y);
            } else {
                path.lineTo(pointF.x, pointF.y);
            }
        }
        canvas.drawPath(path, strokePaint);
    }

    /** 在列表中查找第一个已选中的分区 */
    private Partition findCheckedPartition(ArrayList<Partition> parts) {
        if (parts == null) return null;
        for (Partition p : parts) {
            if (p.isChecked) return p;
        }
        return null;
    }

    /** 重新计算分区的视图中心点坐标，并触发重绘 */
    private void refreshData() {
        // Centers are recomputed before invalidate because partition drawing reads centerForView.
        computeViewCenters();
        invalidate();
    }

    /** 设置地图数据，根据比例尺调整画笔线宽 */
    public void setData(MapData data) {
        if (data == null) return;
        this.data = data;
        // Stroke widths follow the map scale, e.g. wallWidthScale 1.5 at scale 2 gives 3 pixels.
        int scale = data.getScale();
        strokePaint.setStrokeWidth(config.wallWidthScale * scale);
        dashPaint.setStrokeWidth  (config.wallWidthScale * scale);
        refreshData();
    }

    /** 设置视口边界和变换矩阵 */
    public void setViewport(RectF viewRect, Matrix matrix) {
        if (this.viewRect  == null) this.viewRect  = new RectF();
        this.viewRect.set(viewRect);
        // An identity matrix is treated like null, and this.matrix is rewritten only when it
        // differs; set(null) resets it to identity.
        if (matrix != null && matrix.isIdentity()) matrix = null;
        if ((matrix == null && !this.matrix.isIdentity()) ||
                (matrix != null && !this.matrix.equals(matrix))) {
            this.matrix.set(matrix);
            this.matrix.getValues(matrixValues);
        }
        refreshData();
    }

    /** 公开的重绘接口 */
    public void redraw() {
        refreshData();
    }

    /** 将选中的墙端点移动到指定位置 */
    private void moveSelectedWallEnd(PointF pressPoint) {
        // Without a pick this does nothing, so a release after a missed press leaves the walls as
        // they were.
        if (selectedWall == null || selectedEnd == null) return;
        // The new position is written into the Wall object inside wallSet itself.
        switch (selectedEnd) {
        case Start:
            selectedWall.setStartX(pressPoint.x);
            selectedWall.setStartY(pressPoint.y);
            break;
        case End:
            selectedWall.setEndX(pressPoint.x);
            selectedWall.setEndY(pressPoint.y);
            break;
        }
    }

    /** 松手时应用端点位置并清理拖拽状态 */
    void finishWallDrag(PointF pressPoint) {
        moveSelectedWallEnd(pressPoint);
        // Clearing selectedEnd makes drawWalls use the wall's stored ends again.
        selectedEnd  = null;
        selectedWall = null;
    }

    /** 处理点击：切换命中的分区，返回是否命中 */
    boolean handleTap(PointF pressPoint) {
        if (operatingMode != 8) return false;
        Partition target = togglePartitionAt(pressPoint);
        // In single selection, the others are cleared only when the tap checked its target;
        // unchecking one leaves the rest as they were.
        if (config.singleSelection && target != null && target.isChecked) {
            clearCheckedExcept(target);
        }
        // The listener hears about every hit, whether it checked or unchecked the partition.
        if (target != null && mapViewListener != null)
            mapViewListener.onPartitionSelected();
        refreshData();
        return target != null;
    }

    /** 重置所有分区的选中状态 */
    public void clearSelection() {
        clearCheckedExcept(null);
        refreshData();
    }

    /** 启动分区展开动画（半尺寸→1.2倍→原尺寸） */
    private void animateExpand(Partition partition, float defaultW) {
        // Grows from half size to 1.2 times and back to full over 200 ms; e.g. defaultW 40 runs
        // 20, 48, 40 while partAnimV goes 0.5, 1.2, 1.
        float w = defaultW / 2f;
        partition.partAnimW = w;
        partition.partAnimV = w / defaultW;
        ValueAnimator anim = ValueAnimator.ofFloat(w, defaultW * 1.2f, defaultW);
        anim.setDuration(200);
        anim.addUpdateListener(new ExpandAnimListener(this, partition, defaultW));
        anim.start();
    }

    /** 清空所有墙并重绘 */
    public void clearWalls() {
        // The list is cleared in place, so anything else holding this WallSet sees it empty too.
        wallSet.getWalls().clear();
        refreshData();
    }

    /** 启动分区收起动画（1.5倍→原尺寸） */
    private void animateCollapse(Partition partition, float defaultW) {
        // Shrinks from 1.5 times to full size over 150 ms; e.g. defaultW 40 runs from 60 to 40
        // while partAnimV goes from 1.5 to 1.
        float w = defaultW * 1.5f;
        partition.partAnimW = w;
        partition.partAnimV = w / defaultW;
        ValueAnimator anim = ValueAnimator.ofFloat(w, defaultW);
        anim.setDuration(150);
        anim.addUpdateListener(new CollapseAnimListener(this, partition, defaultW));
        anim.start();
    }

    /** 初始化所有 Paint、位图和触摸事件 */
    @SuppressLint("ClickableViewAccessibility")
    private void initPaints() {
        setOnTouchListener(touchListener);
        float density = getResources().getDisplayMetrics().density;
        // Marker sizes are turned into pixels by multiplying into config itself, so every later
        // reader of this config sees pixel values.
        config.uncheckedMarkerSize *= density;
        config.checkedMarkerSize *= density;

        strokePaint = new Paint();
        strokePaint.setColor(config.wallColor);
        strokePaint.setStrokeWidth(2.0f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
        strokePaint.setAlpha(255);

        fillPaint = new Paint();
        fillPaint.setColor(0xffffb63f);
        fillPaint.setStrokeWidth(2.0f);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setAntiAlias(true);
        fillPaint.setAlpha(255);

        float textSize = GeometryUtils.spToPx(context, config.labelTextSize);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setFakeBoldText(false);

        dashPaint = new Paint();
        dashPaint.setColor(config.wallColor);
        dashPaint.setStrokeWidth(2.0f);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setAlpha(255);
        dashPaint.setAntiAlias(true);
        // Dashes of 10 with gaps of 8 give the wall line its dashed look.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0));

        checkedBitmap   = BitmapFactory.decodeResource(context.getResources(), config.checkedMarkerRes);
        uncheckedBitmap = BitmapFactory.decodeResource(context.getResources(), config.uncheckedMarkerRes);
        disabledBitmap  = BitmapFactory.decodeResource(context.getResources(), config.disabledMarkerRes);
        setLayerType(View.LAYER_TYPE_SOFTWARE, strokePaint);
    }

    /** 根据视口计算所有分区在视图中的中心点坐标 */
    private void computeViewCenters() {
        if (data == null) return;
        ArrayList<Partition> parts = data.getPartitions();
        if (parts == null) return;
        for (Partition i : parts) {
            // Each partition's center is mapped through the viewport, with the map treated as
            // mapSize by mapSize, into its centerForView.
            GeometryUtils.toViewPoint(viewRect, config.mapSize, config.mapSize,
                    i.center, i.centerForView,
                    0.5f, 0.5f);
        }
    }

    /** 清空现有的墙，并在分区矩形中线上添加一条横贯分区的墙 */
    public boolean addWallAround(Partition partition) {
        if (data == null || operatingMode != 8) return false;
        RectF r = partition.currentRect;
        if (r == null) return false;
        // The offset is twice the endpoint radius, so both dots sit outside the rectangle; e.g.
        // radius scale 5 at scale 2 gives 20, and a rectangle spanning x 100 to 300 with centerY
        // 150 yields a wall from (80,150) to (320,150).
        float offset = config.endpointRadiusScale * 2.0f * data.getScale();
        // All existing walls are dropped, leaving exactly this one.
        wallSet.getWalls().clear();
        wallSet.getWalls().add(new Wall().setData(r.left - offset, r.centerY(), r.right + offset, r.centerY()));
        refreshData();
        return true;
    }
}
