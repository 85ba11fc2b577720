/*
 * Draws a track path, virtual walls, virtual areas and forbidden areas over a zoomable map image,
 * and lets the user draw, pick or delete them by touch. Shapes are held as WallSegment lists in
 * map coordinates. They are filled from WallBean data by setData or loadVirtualInfo, or by
 * finishOperation after a drag whose endpoints snapStart and snapEnd have converted from view
 * coordinates. updateImageTransform must supply the image bounds and matrix first, because
 * snapping needs the bounds and onDraw concatenates the matrix so shapes follow zoom and pan.
 * operatingMode selects what finishOperation does and how shapes are drawn, and changes are
 * reported through the wall and point listeners.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.gyro.GyroMapUtils;
import com.selrelor.eziclean.model.WallBean;

import robot.track.map.TrackData;

import java.util.ArrayList;

public class VisualGraphicsView extends PhotoView {

    /**
     * Side length of the map in map units; snapStart and snapEnd divide the image width by it to
     * get view pixels per unit.
     */
    private final int mapSize = 2048;
    /**
     * setData subtracts each unsigned byte from this, so a byte of 0 maps to 256 and 255 maps to 1
     * before multiplying by scale.
     */
    private final int unitMax = 256;
    /**
     * 画布
     */
    private Paint fillPaint = new Paint();  // 画圈
    private Paint strokePaint = new Paint();  // 画虚拟墙、区、禁区
    private Paint dashPaint = new Paint();
    private Paint handlePaint = new Paint();  // 删除
    /**
     * 计算
     */
    private Matrix imageMatrix = new Matrix();
    private float[] matrixValues = new float[9];
    private float handleRadius;
    private float handleRadiusLarge;
    /**
     * Set by setOperatingM: 1 draws walls, 2 a virtual area, 3 deletes, 4 picks a point, 5 a
     * forbidden area; finishOperation, drawOperation and drawShapes all branch on it.
     */
    int operatingMode;
    public final int modeCount = 2;
    private Paint pathPaint;  // 路径绘画
    /**
     * A non-null pathStart also makes onDraw draw the pulse and keep re-invalidating.
     */
    private PointF pathStart;  // 开始
    private PointF pathEnd;  // 结束
    private Path trackPath;  // 路径
    /**
     * Grid step in map units. It starts at 8 and is replaced by setPTrackPath, and it multiplies
     * setData coordinates and sets the snap grid, so data loaded before a track is set uses 8.
     */
    private int scale = 8;
    /**
     * 虚拟墙
     */
    ArrayList<WallSegment> lines = new ArrayList<>();
    /**
     * 虚拟区
     */
    ArrayList<WallSegment> virtualRects = new ArrayList<>();
    /**
     * 禁区
     */
    ArrayList<WallSegment> forbiddenRects = new ArrayList<>();
    /**
     * 虚拟墙、区、禁区
     */
    boolean enabled = false;
    /**
     * Drag endpoints hold view coordinates until snapStart and snapEnd rewrite them in place as
     * grid-aligned map units, which drawOperation and finishOperation then read.
     */
    int startX;
    int startY;
    int endX;
    int endY;
    private int lineColor = 0xffeeca6a;  // 黄色
    private int rectColor = 0xffeeca6a;
    /**
     * 禁区
     */
    private int forbiddenColor = 0xffb435f0;
    /**
     * 删除图标
     */
    private int crossIconRes = R.drawable.img_cross;
    private int crossRectIconRes = R.drawable.img_cross_rect_i;
    /**
     * Radius of delete icons in map units; the icon hit tests use (int) iconRadius * 2 = 12 as
     * their radius.
     */
    float iconRadius = 6f;
    /**
     * 图片
     */
    private RectF imageBounds;
    private Paint guidePaint = new Paint();
    /**
     * View-coordinate position of the track start; refresh recomputes it and onDraw draws the
     * pulse there outside the image matrix.
     */
    private PointF centerPoint = new PointF();
    private PointF guideCenter = new PointF();
    public int guideColor = 0xffeeca6a;
    public int startColor = 0xff27c0af;
    private int startPulseColor = 0xff23ffff;
    private int endPulseColor = 0xff62dcf6;
    private View.OnTouchListener touchListener = new VisualGraphicsTouchListener(this);
    /**
     * 触摸监听
     */
    MapTouchListener mapTouchListener;
    private WallEvents.WallListener wallListener;
    /**
     * 取点回调
     */
    private MapPointListener pointListener;
    /**
     * 动画时间
     */
    public long pulseDuration = 2000;
    public final int pulseAlpha = 102;
    // 是否绘制删除图标
    boolean drawDelIcon = false;

    public VisualGraphicsView(Context context) {
        this(context, null);
    }

    public VisualGraphicsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualGraphicsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads colors and icon resources from the styleable by index, keeping each field's default
     * when the attribute is absent, then configures the paints. Colors are copied into the paints
     * here, so later field changes only reach the paints that drawShapes or drawOperation recolor
     * each frame.
     */
    private void init(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    robot.visual.map.R.styleable.VisualGraphicsView);
            if (ta != null) {
                lineColor = ta.getColor(4,
                        lineColor);
                rectColor = ta.getColor(5,
                        rectColor);
                crossIconRes = ta.getResourceId(1,
                        crossIconRes);
                crossRectIconRes = ta.getResourceId(0,
                        crossRectIconRes);
                startPulseColor = ta.getColor(2,
                        startPulseColor);
                startColor = ta.getColor(3,
                        startColor);
                endPulseColor = ta.getColor(6,
                        endPulseColor);
                ta.recycle();
            }
        }

        setOnTouchListener(touchListener);
        // 4 and 9 are density-independent sizes converted to pixels; on a density-2 screen
        // handleRadius becomes 8 px.
        handleRadius = 4 * getResources().getDisplayMetrics().density;
        handleRadiusLarge = 9 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(0xffff0000);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(lineColor);
        strokePaint.setStrokeWidth(2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setAlpha(255);
        CornerPathEffect pathEffect = new CornerPathEffect(2);
        pathPaint = new Paint();
        pathPaint.setColor(startColor);
        pathPaint.setStrokeWidth(1);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setAlpha(255);
        pathPaint.setAntiAlias(true);
        pathPaint.setPathEffect(pathEffect);  // 路径
        dashPaint.setColor(lineColor);
        dashPaint.setStrokeWidth(2);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAlpha(255);
        // Dashes 10 units on, 5 off.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setStrokeWidth(1);

        guidePaint.setColor(guideColor);
        guidePaint.setStrokeWidth(1);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setAlpha(255);
        guidePaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));

        setLayerType(LAYER_TYPE_SOFTWARE, dashPaint);  // 软件层绘制虚线
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();  // 保存
        // Shapes and the track are stored in map coordinates, so drawing them under imageMatrix
        // keeps them aligned with the zoomed, panned image; the track goes beneath the drag
        // preview and the stored shapes.
        canvas.concat(imageMatrix);
        drawTrack(canvas);
        drawOperation(canvas);
        drawShapes(canvas);
        canvas.restore();  // 恢复
        // draw map position pulse circles point
        if (pathStart != null) {
            drawPulse(canvas, centerPoint, endPulseColor);
            drawHandle(canvas, centerPoint, startPulseColor);
            invalidate();
        }
    }

    /**
     * ===========================================对外使用===========================================
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 接收数据
     *
     * @param wallBean
     */
    public void setData(WallBean wallBean) {
        if (wallBean == null) {
            return;
        }
        byte[] wLineX = wallBean.getWall_line_x();
        byte[] wLineY = wallBean.getWall_line_y();
        byte[] wRectX = wallBean.getWall_rect_x();
        byte[] wRectY = wallBean.getWall_rect_y();

        // 虚拟墙数据
        lines.clear();
        // 虚拟区数据
        virtualRects.clear();
        if (wLineX != null && wLineY != null
                && wLineX.length == wLineY.length && wLineX.length > 1) {
            int total = wLineX.length;
            for (int i = 1; i <= total; i++) {
                // On each even i, entries i-2 and i-1 form one pair, so indices (0,1), (2,3) and
                // so on are consumed.
                if (i % 2 == 0) {
                    int a, b, c, d;
                    // Bytes are read unsigned, flipped against unitMax and multiplied by scale;
                    // with scale 8, a byte of 64 gives (256-64)*8 = 1536 and a byte of -1 (255)
                    // gives 8.
                    a = (unitMax - (wLineX[i - 2] & 0XFF)) * scale;
                    b = (unitMax - (wLineY[i - 2] & 0XFF)) * scale;
                    c = (unitMax - (wLineX[i - 1] & 0XFF)) * scale;
                    d = (unitMax - (wLineY[i - 1] & 0XFF)) * scale;
                    WallSegment segment = new WallSegment();
                    // Y values go in as the first coordinate of each point and X as the second, so
                    // the stored axes are swapped relative to the arrays.
                    segment.setPoints(b, a, d, c);
                    lines.add(segment);
                }
            }
        }
        if (wRectX != null && wRectY != null
                && wRectX.length == wRectY.length && wRectX.length > 1) {
            int totalRects = wRectX.length;
            for (int i = 1; i <= totalRects; i++) {
                if (i % 2 == 0) {
                    int a, b, c, d;
                    a = (unitMax - (wRectX[i - 2] & 0XFF)) * scale;
                    b = (unitMax - (wRectY[i - 2] & 0XFF)) * scale;
                    c = (unitMax - (wRectX[i - 1] & 0XFF)) * scale;
                    d = (unitMax - (wRectY[i - 1] & 0XFF)) * scale;
                    WallSegment segment = new WallSegment();
                    segment.setPoints(b, a, d, c);
                    virtualRects.add(segment);
                }
            }
        }

        refresh();
    }

    /**
     * 是否绘制删除图标
     *
     * @param b
     */
    public void setDrawDelIcon(boolean b) {
        this.drawDelIcon = b;
    }

    /**
     * 接收中心点
     *
     * @param listener
     */
    public void setOnMapTouchListener(MapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    /**
     * 接收取点
     *
     * @param listener
     */
    public void setOnPointListener(MapPointListener listener) {
        this.pointListener = listener;
    }

    /**
     * setOperatingM
     *
     * @param operatingModeTab 区域设置(操作模式)
     *                         --虚拟墙1,虚拟区2,删除3,取点4,禁区5
     */
    public void setOperatingM(int operatingModeTab) {
        // Refreshing right away lets drawShapes switch between dashed and solid outlines for the
        // new mode.
        this.operatingMode = operatingModeTab;
        refresh();
    }

    /**
     * 路径
     *
     * @param trackData
     */
    public void setPTrackPath(TrackData trackData) {
        // trackData must be non-null. The new scale sets both stroke widths to a quarter of it
        // (scale 8 gives 2) and also changes the snap grid and later setData conversions.
        scale = trackData.getScale();
        float strokeWidth = (float) scale / 4;
        pathPaint.setStrokeWidth(strokeWidth);
        guidePaint.setStrokeWidth(strokeWidth);
        pathStart = trackData.getStartPoint();
        pathEnd = trackData.getEndPoint();
        trackPath = trackData.getTrackPath();
        refresh();
    }

    /**
     * 接收线、区数据
     */
    public void setWallListener(WallEvents.WallListener listener) {
        this.wallListener = listener;
    }

    /**
     * 虚拟区数量是否小于上限
     *
     * @param overWeight
     * @return
     */
    public boolean hasRectCapacity(int overWeight) {
        // Strict comparison: with a limit of 1 this is true only while no virtual area exists.
        return virtualRects.size() < overWeight;
    }

    /**
     * @param wallBean
     * @param map_size
     * @param unitMax
     */
    public void loadVirtualInfo(WallBean wallBean, int map_size, int unitMax) {
        if (wallBean == null) {
            return;
        }
        int[] vLineInfo = wallBean.getVirtual_line_info();
        int[] vRectInfo = wallBean.getVirtual_rect_info();
        int[] fRectInfo = wallBean.getForbidden_rect_info();
        // 虚拟墙
        if (vLineInfo != null) {
            lines.clear();
            for (int i = 0; i < vLineInfo.length; i++) {
                // Fires at i = 3, 7, 11 and so on, reading the four entries that end at i.
                if ((i + 1) % 4 == 0) {
                    int startX = (map_size - vLineInfo[i - 3]) * unitMax;
                    int startY = (map_size - vLineInfo[i - 2]) * unitMax;
                    int endX = (map_size - vLineInfo[i - 1]) * unitMax;
                    int endY = (map_size - vLineInfo[i]) * unitMax;
                    WallSegment segment = new WallSegment();
                    // Walls store the end point first, while areas keep start then end.
                    segment.setPoints(endX, endY, startX, startY);
                    lines.add(segment);
                }
            }
        }
        // 虚拟区
        if (vRectInfo != null) {
            virtualRects.clear();
            for (int i = 0; i < vRectInfo.length; i++) {
                if ((i + 1) % 4 == 0) {
                    int startX = (map_size - vRectInfo[i - 3]) * unitMax;
                    int startY = (map_size - vRectInfo[i - 2]) * unitMax;
                    int endX = (map_size - vRectInfo[i - 1]) * unitMax;
                    int endY = (map_size - vRectInfo[i]) * unitMax;
                    WallSegment segment = new WallSegment();
                    segment.setPoints(startX, startY, endX, endY);
                    virtualRects.add(segment);
                }
            }
        }
        // 禁区
        if (fRectInfo != null) {
            forbiddenRects.clear();
            for (int i = 0; i < fRectInfo.length; i++) {
                if ((i + 1) % 4 == 0) {
                    int startX = (map_size - fRectInfo[i - 3]) * unitMax;
                    int startY = (map_size - fRectInfo[i - 2]) * unitMax;
                    int endX = (map_size - fRectInfo[i - 1]) * unitMax;
                    int endY = (map_size - fRectInfo[i]) * unitMax;
                    WallSegment segment = new WallSegment();
                    segment.setPoints(startX, startY, endX, endY);
                    forbiddenRects.add(segment);
                }
            }
        }
        refresh();
    }


    /**
     * ===========================================
     * ===========================================操作===========================================
     * ===========================================
     */

    /**
     * 画图时，终点换算为地图坐标并对齐网格
     */
    final void snapEnd() {
        float width = imageBounds.width();
        float res = width / (float) mapSize;
        endX = (int) Math.rint((endX - imageBounds.left) / res / scale) * scale;
        endY = (int) Math.rint((endY - imageBounds.top) / res / scale) * scale;
    }

    /**
     * 画图时，起点换算为地图坐标并对齐网格
     */
    final void snapStart() {
        float width = imageBounds.width();
        float res = width / (float) mapSize;
        startX = (int) Math.rint((startX - imageBounds.left) / res / scale) * scale;
        startY = (int) Math.rint((startY - imageBounds.top) / res / scale) * scale;
    }

    /**
     * 画区、线后让其停止
     */
    final void finishOperation() {
        switch (operatingMode) {
            case 1:  // 画虚拟墙
                if (!enabled) {
                    return;
                }
                // 2个经过点可画虚拟墙
                WallSegment segment = new WallSegment();
                segment.setPoints(startX, startY, endX, endY);  // 设置虚拟墙
                lines.add(segment);
                if (wallListener != null) {
                    wallListener.onShapeAdded(0, segment, lines);
                }
                refresh();
                break;
            case 2:  // 画虚拟区
                if (!enabled) {
                    return;
                }
                // The three swaps make start the smaller x and y whenever both axes differ; e.g.
                // start (300,100) and end (100,200) match only the third test, which swaps x to
                // give (100,100)-(300,200). When one axis is equal, the other is left as drawn.
                if (startX > endX && startY > endY) {
                    int temp = startX;
                    startX = endX;
                    endX = temp;
                    temp = startY;
                    startY = endY;
                    endY = temp;
                }
                if (startX < endX && startY > endY) {  // 大左边上、小右边下
                    int temp = startY;
                    startY = endY;
                    endY = temp;
                }
                if (startX > endX && startY < endY) {  // 大右边下、小左边上
                    int temp = startX;
                    startX = endX;
                    endX = temp;
                }
                WallSegment segment2 = new WallSegment();
                segment2.setPoints(startX, startY, endX, endY);
                virtualRects.clear();  // 仅能添加一个虚拟区，清除以前
                virtualRects.add(segment2);
                refresh();
                // Here the listener runs after refresh, whereas walls notify before it; both see
                // the list already updated.
                if (wallListener != null) {
                    wallListener.onShapeAdded(1, segment2, virtualRects);
                }
                break;
            case 5:  // 画禁区
                if (!enabled) {
                    return;
                }
                // Same normalization as the virtual area, but forbidden areas accumulate instead
                // of replacing the previous one.
                if (startX > endX && startY > endY) {  // 反向，大的变小
                    int temp = startX;
                    startX = endX;
                    endX = temp;
                    temp = startY;
                    startY = endY;
                    endY = temp;
                }
                if (startX < endX && startY > endY) {  // 大左边上、小右边下
                    int temp = startY;
                    startY = endY;
                    endY = temp;
                }
                if (startX > endX && startY < endY) {  // 大右边下、小左边上
                    int temp = startX;
                    startX = endX;
                    endX = temp;
                }

                WallSegment segment3 = new WallSegment();
                segment3.setPoints(startX, startY, endX, endY);
                this.forbiddenRects.add(segment3);
                refresh();
                if (wallListener != null) {
                    wallListener.onShapeAdded(2, segment3, forbiddenRects);
                }
                break;
            case 4:  // 取点
                if (pointListener != null) {
                    // Reports the start point, already in map units if snapStart ran.
                    pointListener.onPointSelected(startX, startY);
                }
                break;
            case 3:
                // remove shapes near this point.
                boolean isRemoveRect = removeRectNear(startX, startY);
                if (isRemoveRect) {
                    refresh();
                } else {
                    boolean isRemoveForbidd = removeForbiddenRectNear(startX, startY);
                    if (isRemoveForbidd) {
                        refresh();
                    } else {
                        boolean isRemoVd = removeLineHit(startX, startY);
                        if (isRemoVd) {
                            refresh();
                        }
                    }
                }
                break;

        }

    }

    /**
     * 绘画
     */
    final void refresh() {
        if (pathStart != null && imageBounds != null) {
            GyroMapUtils.mapPointFOffset(imageBounds, 2048, 2048, pathStart, centerPoint, 0.5F, 0.5F);
        }
        invalidate();  // 更新图纸
    }

    /**
     * 点击虚拟墙删除图标
     *
     * @param x
     * @param y
     * @return
     */
    final boolean removeLineNear(float x, float y) {
        if (lines == null || lines.size() < 1) {
            return false;
        }
        for (int i = lines.size() - 1; i >= 0; i--) {
            int distanceOfCircle = (int) iconRadius * 2;
            PointF pointF = ShapeHitTester.getHandlePoint(lines.get(i));
            float spaceX, spaceY;
            spaceX = Math.abs(pointF.x - x);
            spaceY = Math.abs(pointF.y - y);
            float dis = (float) Math.sqrt(Math.pow(spaceX, 2) + Math.pow(spaceY, 2));
            WallSegment removeLine = lines.get(i);
            if (dis < distanceOfCircle) {
                try {
                    lines.remove(lines.get(i));
                    if (wallListener != null) {
                        wallListener.onShapeRemoved(0, removeLine, lines);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Tests each forbidden area's top-right corner, where drawShapes puts its delete icon; e.g.
     * corner (400,100) and point (405,108) are about 9.4 apart, under 12, so that area goes.
     */
    final boolean removeForbiddenRectNear(float x, float y) {
        if (forbiddenRects == null || forbiddenRects.size() < 1) {
            return false;
        }
        for (int i = forbiddenRects.size() - 1; i >= 0; i--) {
            int distanceOfCircle = (int) iconRadius * 2;
            RectF rect = ShapeHitTester.toRect(forbiddenRects.get(i));
            float spaceX, spaceY;
            spaceX = Math.abs(rect.right - x);
            spaceY = Math.abs(rect.top - y);
            float dis = (float) Math.sqrt(Math.pow(spaceX, 2) + Math.pow(spaceY, 2));
            WallSegment removeLine = forbiddenRects.get(i);
            if (dis < distanceOfCircle) {
                try {
                    forbiddenRects.remove(forbiddenRects.get(i));
                    if (wallListener != null) {
                        wallListener.onShapeRemoved(2, removeLine, forbiddenRects);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 点击虚拟墙线段删除
     *
     * @param x
     * @param y
     * @return
     */
    private boolean removeLineHit(float x, float y) {
        if (lines == null || lines.size() < 1) {
            return false;
        }
        for (int i = lines.size() - 1; i >= 0; i--) {
            WallSegment ii = lines.get(i);
            if (ShapeHitTester.isPointNearLine(ii.getX1(),
                    ii.getY1(), ii.getX2(), ii.getY2(), 14, x, y)) {
                try {
                    lines.remove(lines.get(i));
                    if (wallListener != null) {
                        wallListener.onShapeRemoved(0, ii, lines);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    public boolean hasLineCapacity(int overWeight) {
        return lines.size() < overWeight;
    }

    /**
     * 点击虚拟区删除图标
     *
     * @param x
     * @param y
     * @return
     */
    final boolean removeRectNear(float x, float y) {
        if (virtualRects == null || virtualRects.size() < 1) {
            return false;
        }
        for (int i = virtualRects.size() - 1; i >= 0; i--) {
            int distanceOfCircle = (int) iconRadius * 2;
            RectF rect = ShapeHitTester.toRect(virtualRects.get(i));
            float spaceX, spaceY;
            spaceX = Math.abs(rect.right - x);
            spaceY = Math.abs(rect.top - y);
            float dis = (float) Math.sqrt(Math.pow(spaceX, 2) + Math.pow(spaceY, 2));
            WallSegment removeLine = virtualRects.get(i);
            if (dis < distanceOfCircle) {
                try {
                    virtualRects.remove(virtualRects.get(i));
                    if (wallListener != null) {
                        wallListener.onShapeRemoved(1, removeLine, virtualRects);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Draws a filled circle, then a white cross whose arms reach iconRadius * cos45 ≈ 4.24 units
     * from the center along each diagonal, inside the 6-unit circle. handlePaint stays white
     * afterward.
     */
    void drawDeleteIcon(Canvas canvas, float x, float y, int iconColor) {  // 删除
        handlePaint.setColor(iconColor);
        canvas.drawCircle(x, y, iconRadius, handlePaint);
        float cos45 = (float) Math.cos(Math.toRadians(45.0));
        handlePaint.setColor(0xffffffff);
        canvas.drawLine(x + iconRadius * cos45, y + iconRadius * cos45,
                x - iconRadius * cos45, y - iconRadius * cos45, handlePaint);
        canvas.drawLine(x - iconRadius * cos45, y + iconRadius * cos45,
                x + iconRadius * cos45, y - iconRadius * cos45, handlePaint);
    }

    /**
     * 更新imageBounds、imageMatrix
     *
     * @param bounds
     * @param matrix
     */
    public void updateImageTransform(RectF bounds, Matrix matrix) {
        if (imageBounds == null) {
            imageBounds = new RectF();
        }
        imageBounds.set(bounds);
        if (matrix != null) {
            if (matrix.isIdentity()) {
                matrix = null;
            }
        }
        if (matrix != null || !imageMatrix.isIdentity()) {  // 转变
            if (matrix == null || !imageMatrix.equals(matrix)) {
                imageMatrix.set(matrix);
                imageMatrix.getValues(matrixValues);
            }
        }
        refresh();
    }

    /**
     * ===========================================画图===========================================
     */
    private void drawHandle(Canvas canvas,
                            PointF point,
                            int handleColor) {
        fillPaint.setColor(handleColor);  // 圆点
        canvas.drawCircle(point.x, point.y, handleRadius, fillPaint);
    }

    /**
     * Fraction of the current period elapsed by the wall clock; with duration 2000 and time % 2000
     * = 500 it is 0.25.
     */
    private float cycleProgress(long duration) {
        return
                (float) (System.currentTimeMillis() % duration) / duration;
    }

    /**
     * Triangle wave from 1 down to 0 and back; progress 0.25 gives |1 - 0.5| = 0.5.
     */
    private float pulseScale(long duration) {
        return Math.abs(1f - cycleProgress(duration) * 2f);
    }

    /**
     * The radius runs from handleRadius to twice that; at 0.5 it is 1.5 times handleRadius. The
     * reduced alpha lasts until drawHandle's setColor, whose color carries its own alpha.
     */
    private void drawPulse(Canvas canvas, PointF focus, int color) {
        float percent = pulseScale(pulseDuration);
        fillPaint.setColor(color);
        fillPaint.setAlpha(pulseAlpha);
        canvas.drawCircle(focus.x, focus.y,
                handleRadius + percent * handleRadius, fillPaint);
    }

    private void drawTrack(Canvas canvas) {
        if (trackPath == null) {
            return;
        }
        canvas.drawPath(trackPath, pathPaint);
    }

    /**
     * strokePaint and dashPaint are shared, so each group recolors them first. In mode 3 areas are
     * dashed and always show their delete icon, while walls are dashed but show handles only when
     * drawDelIcon is set.
     */
    private void drawShapes(Canvas canvas) {
        strokePaint.setColor(lineColor);
        dashPaint.setColor(lineColor);
        // 虚拟墙
        for (WallSegment line : lines) {
            canvas.drawLine(line.getX1(),
                    line.getY1(), line.getX2(), line.getY2(),
                    operatingMode == 3 ?
                            dashPaint : strokePaint);
            drawLineHandle(canvas, line);
        }
        strokePaint.setColor(rectColor);
        dashPaint.setColor(rectColor);
        // 虚拟区
        for (WallSegment segment : virtualRects) {
            RectF rect = ShapeHitTester.toRect(segment);
            if (rect == null) {
                continue;
            }
            if (operatingMode == 3) {  // 删除状态
                canvas.drawRect(rect, dashPaint);
                drawDeleteIcon(canvas, rect.right, rect.top, rectColor);
            } else {
                canvas.drawRect(rect, strokePaint);
                if (drawDelIcon) {
                    drawDeleteIcon(canvas, rect.right, rect.top, rectColor);
                }
            }
        }
        strokePaint.setColor(forbiddenColor);
        dashPaint.setColor(forbiddenColor);
        // 禁区
        for (WallSegment segment : forbiddenRects) {
            RectF rect = ShapeHitTester.toRect(segment);
            if (rect == null) {
                continue;
            }
            if (operatingMode == 3) {
                canvas.drawRect(rect, dashPaint);
                drawDeleteIcon(canvas, rect.right, rect.top, forbiddenColor);
            } else {
                canvas.drawRect(rect, strokePaint);
                if (drawDelIcon) {
                    drawDeleteIcon(canvas, rect.right, rect.top, forbiddenColor);
                }
            }
        }
    }

    /**
     * @param canvas 画布
     */
    private void drawOperation(Canvas canvas) {
        if (!enabled) {  // 不让操作
            return;
        }
        // Previews the shape being dragged from the raw start and end fields; the rectangle path
        // passes all four corners, so it draws in any drag direction before finishOperation
        // reorders the corners. Modes 3 and 4 draw nothing.
        switch (operatingMode) {
            case 1:  // 画虚拟墙
                strokePaint.setColor(lineColor);
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
                break;
            case 2:  // 画虚拟区
                Path path = new Path();
                path.moveTo(startX, startY);
                path.lineTo(endX, startY);
                path.lineTo(endX, endY);
                path.lineTo(startX, endY);
                path.close();
                strokePaint.setColor(rectColor);
                canvas.drawPath(path, strokePaint);
                break;
            case 5:  // 画禁区
                Path path2 = new Path();  // 禁区
                path2.moveTo(startX, startY);
                path2.lineTo(endX, startY);
                path2.lineTo(endX, endY);
                path2.lineTo(startX, endY);
                path2.close();
                strokePaint.setColor(forbiddenColor);
                canvas.drawPath(path2, strokePaint);
                break;
        }
    }

    /**
     * The icon sits at ShapeHitTester.getHandlePoint, the same point removeLineNear tests.
     */
    private void drawLineHandle(Canvas canvas, WallSegment ii) {
        if (!drawDelIcon) {
            return;
        }
        PointF pointF = ShapeHitTester.getHandlePoint(ii);
        drawDeleteIcon(canvas, pointF.x, pointF.y, lineColor);
    }

}
