package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.FlowMapData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Draws a flow map (packets of x, y and point-type bytes) over GyroView and follows its zoom and
 * pan. FlowMapRenderer turns the packets into clean, obstacle and path points in map pixels (8 a
 * cell, 2048 a side, the same as GyroView's picture) and draws them into mapBitmap on a background
 * thread, one bitmap pixel a cell; BitmapCopyTask then hands a copy to the screen on the main
 * thread and tells the listener. Charger and go-to marks are given in map pixels.
 */
public class FlowMarkView extends View implements com.github.chrisbanes.photoview.j {

    public interface MapBuildListener {
        /** After each redraw: the drawn part of the map (map pixels) and the number of clean points. */
        void onMapBuild(RectF rect, int cleanCount);
    }

    static final int PROPORTION = 8;
    static final int SIDE = 2048;
    private static final int THICKNESS = 2;

    List<FlowMapData.MapDataBean> mapDataList;
    final List<Point> cleanPoints = new ArrayList<>();
    final List<Point> obstaclePoints = new ArrayList<>();
    final List<Point> pathPoints = new ArrayList<>();
    final Rect mapBounds = new Rect();
    Bitmap mapBitmap;
    Bitmap mapBitmapCopy;
    Canvas mapCanvas;
    final Paint pointPaint = new Paint();
    final Paint pathPaint = new Paint();
    int cleanColor;
    int obstacleColor;
    Point lastPathPoint;
    final Point robotPoint = new Point();
    final Handler mapHandler = new Handler(Looper.getMainLooper());
    final Runnable refreshRunnable = new BitmapCopyTask(this);
    RectF mapInfo = new RectF();
    MapBuildListener mapListener;

    private final ExecutorService renderThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "FlowMarkView");
        thread.setDaemon(true);
        return thread;
    });
    private final Runnable renderer = new FlowMapRenderer(this);
    private final Matrix drawMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markRadius;
    private PointF chargerMark;
    private PointF gotoMark;

    public FlowMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cleanColor = getResources().getColor(R.color.gyro_map_cleaned);
        obstacleColor = getResources().getColor(R.color.gyro_map_obstacle);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeCap(Paint.Cap.SQUARE);
        pointPaint.setStrokeWidth(PROPORTION);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(PROPORTION / 2f);
        pathPaint.setColor(getResources().getColor(R.color.gyro_map_route));
        markRadius = 5 * getResources().getDisplayMetrics().density;
        // Cells stay sharp squares when zoomed.
        bitmapPaint.setFilterBitmap(false);
    }

    public void setMapBuildListener(MapBuildListener listener) {
        mapListener = listener;
    }

    /** Redraws the map from the data's packets, in packet order, on the drawing thread. */
    public void setData(FlowMapData data) {
        if (data == null || data.getMap_data() == null) {
            return;
        }
        List<FlowMapData.MapDataBean> packets = new ArrayList<>(data.getMap_data());
        Collections.sort(packets, new PacketIndexComparator());
        mapDataList = packets;
        renderThread.execute(renderer);
    }

    /** Makes the bitmap on first use, else clears it; the canvas draws map pixels into cells. */
    void resetCanvas() {
        if (mapBitmap == null) {
            mapBitmap = Bitmap.createBitmap(SIDE / PROPORTION + 1, SIDE / PROPORTION + 1, Bitmap.Config.ARGB_8888);
            mapCanvas = new Canvas(mapBitmap);
            mapCanvas.scale(1f / PROPORTION, 1f / PROPORTION);
        } else {
            mapBitmap.eraseColor(0);
        }
    }

    int getMin(Integer[] values) {
        int min = Integer.MAX_VALUE;
        for (Integer value : values) {
            min = Math.min(min, value);
        }
        return values.length == 0 ? 0 : min;
    }

    boolean isPointExist(Point point) {
        return cleanPoints.contains(point);
    }

    /** Shows the latest copy; mapInfo becomes the drawn part for the listener. */
    void redraw() {
        mapInfo = getRectF();
        invalidate();
    }

    @Override
    public void a(RectF displayRect, Matrix matrix) {
        updateMatrix(displayRect, matrix);
    }

    /** Follows the attacher's matrix (map pixels to view pixels). */
    public void updateMatrix(RectF displayRect, Matrix matrix) {
        drawMatrix.set(matrix);
        invalidate();
    }

    public void setChargerPoint(boolean show, double x, double y) {
        chargerMark = show ? new PointF((float) x, (float) y) : null;
        invalidate();
    }

    public void showChargerMark(boolean show, double x, double y) {
        setChargerPoint(show, x, y);
    }

    public void setGotoPoint(boolean show, double x, double y) {
        gotoMark = show ? new PointF((float) x, (float) y) : null;
        invalidate();
    }

    public void showGotoMark(boolean show, double x, double y) {
        setGotoPoint(show, x, y);
    }

    /** The drawn part of the map in map pixels; the whole map while nothing is drawn. */
    public Rect getCurrentRect() {
        Rect rect = new Rect(mapBounds);
        return rect.isEmpty() ? new Rect(0, 0, SIDE, SIDE) : rect;
    }

    public RectF getRectF() {
        return new RectF(getCurrentRect());
    }

    /** The first path point, else the first clean point; (0, 0) while there is none. */
    public Point getFirstPoint() {
        List<Point> points = pathPoints.isEmpty() ? cleanPoints : pathPoints;
        return points.isEmpty() ? new Point() : new Point(points.get(0));
    }

    /** A map point as a point of GyroView's picture; they coincide. */
    public float[] mapPoint(Point point) {
        return new float[]{point.x, point.y};
    }

    public float[] toMapPoint(Point point) {
        return mapPoint(point);
    }

    public int getSide() {
        return SIDE;
    }

    /** Map pixels a cell. */
    public int getProportion() {
        return PROPORTION;
    }

    /** Width of a drawn line, in cells. */
    public int getThickness() {
        return THICKNESS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap copy = mapBitmapCopy;
        if (copy != null) {
            canvas.save();
            canvas.concat(drawMatrix);
            canvas.scale(PROPORTION, PROPORTION);
            canvas.drawBitmap(copy, 0, 0, bitmapPaint);
            canvas.restore();
        }
        if (chargerMark != null) {
            drawMark(canvas, chargerMark.x, chargerMark.y, R.color.gyro_map_dock);
        }
        if (gotoMark != null) {
            drawMark(canvas, gotoMark.x, gotoMark.y, R.color.gyro_map_goto);
        }
        if (lastPathPoint != null) {
            drawMark(canvas, robotPoint.x, robotPoint.y, R.color.gyro_map_robot);
        }
    }

    private void drawMark(Canvas canvas, float x, float y, int colorRes) {
        float[] point = {x, y};
        drawMatrix.mapPoints(point);
        markPaint.setColor(getResources().getColor(colorRes));
        canvas.drawCircle(point[0], point[1], markRadius, markPaint);
    }
}
