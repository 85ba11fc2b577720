package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.GyroBean;
import com.yg.mapfactory.model.ProMapData;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a gyro robot's map over GyroView and follows its zoom and pan (attacher.a(markView)).
 * The map is a grid of 256 x 256 cells (one byte of a track point is one cell, 0..255); a cell is
 * 8 picture pixels, so the map covers GyroView's 2048-pixel picture. The track marks the cells the
 * robot swept (THICKNESS cells wide) as cleaned and, when the data asks for it, its route; the
 * first track point is the start (dock) mark and the robot point the robot mark. The grid is kept
 * in a 256 x 256 bitmap, one pixel a cell, which MapBuilder measures.
 */
public class GyroMarkView extends View implements com.github.chrisbanes.photoview.j {

    public interface MapBuildListener {
        /** After each redraw: the drawn part of the map (picture pixels) and its cleaned cells. */
        void onMapBuilt(RectF rect, int cleanedCells);

        /** The map could not be kept in memory; the screen cannot show it. */
        void onCloseRequested();
    }

    static final int CELLS = 256;
    static final int PROPORTION = GyroView.SIDE / CELLS;
    static final int THICKNESS = 2;

    private static final byte EMPTY = 0, OBSTACLE = 1, CLEANED = 2, ROUTE = 3;

    private final byte[] grid = new byte[CELLS * CELLS];
    private final int[] colors = new int[4];
    private Bitmap mapBitmap;
    private boolean hasMap;
    private final List<Point> track = new ArrayList<>();
    private Point robotCell;
    private final Rect cellBounds = new Rect();
    private int clearTime;
    private int cleanedCells;
    private MapBuildListener listener;

    private final Matrix drawMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markRadius;

    private final Runnable builtRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onMapBuilt(getRectF(), cleanedCells);
            }
        }
    };

    public GyroMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors[EMPTY] = 0;
        colors[OBSTACLE] = getResources().getColor(R.color.gyro_map_obstacle);
        colors[CLEANED] = getResources().getColor(R.color.gyro_map_cleaned);
        colors[ROUTE] = getResources().getColor(R.color.gyro_map_route);
        markRadius = 5 * getResources().getDisplayMetrics().density;
        // Cells stay sharp squares when zoomed.
        bitmapPaint.setFilterBitmap(false);
    }

    public void setMapBuildListener(MapBuildListener listener) {
        this.listener = listener;
    }

    /**
     * Draws the track of a GyroBean (the whole track so far). With reset the earlier drawing is
     * cleared first; without it the new track is drawn over what was swept before. A bean without
     * points leaves the map as it is. The robot status does not change the drawing.
     */
    public void setGyroData(GyroBean bean, boolean reset, int status) {
        if (bean == null || bean.getPointX() == null || bean.getPointY() == null) {
            return;
        }
        byte[] xs = bean.getPointX(), ys = bean.getPointY();
        int count = Math.min(xs.length, ys.length);
        if (bean.getPointNum() > 0) {
            count = Math.min(count, bean.getPointNum());
        }
        if (count <= 0) {
            return;
        }
        if (reset) {
            clearGrid();
        }
        track.clear();
        for (int i = 0; i < count; i++) {
            track.add(new Point(xs[i] & 0xff, ys[i] & 0xff));
        }
        List<Integer> robot = bean.getRobotPoint();
        robotCell = robot != null && robot.size() >= 2 ? new Point(robot.get(0), robot.get(1)) : track.get(count - 1);
        for (int i = 0; i < count; i++) {
            Point from = track.get(i == 0 ? 0 : i - 1), to = track.get(i);
            markSegment(from, to, THICKNESS, CLEANED);
        }
        if (bean.isDrawTrack()) {
            for (int i = 1; i < count; i++) {
                markSegment(track.get(i - 1), track.get(i), 1, ROUTE);
            }
        }
        clearTime = bean.getTime();
        mapChanged();
    }

    public void updateData(GyroBean bean, boolean reset, int status) {
        setGyroData(bean, reset, status);
    }

    public void updateMark(GyroBean bean, boolean reset, int status) {
        setGyroData(bean, reset, status);
    }

    /** The model flag does not change the drawing. */
    public void setMapData(GyroBean bean, boolean reset, int status, boolean legacyModel) {
        setGyroData(bean, reset, status);
    }

    /** The model flag does not change the drawing. */
    public void updateGyroData(GyroBean bean, boolean reset, int status, boolean newStyleModel) {
        setGyroData(bean, reset, status);
    }

    /**
     * Draws a whole map: its window of cells (1 obstacle, 2 cleaned) and its path of x, y cell
     * pairs. Cells outside the 256-cell grid are left out.
     */
    public void setData(ProMapData data) {
        if (data == null) {
            return;
        }
        clearGrid();
        track.clear();
        if (data.getMap_data() != null) {
            byte[] cells;
            try {
                cells = Base64.decode(data.getMap_data(), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                cells = new byte[0];
            }
            int width = data.getMap_width();
            for (int i = 0; width > 0 && i < cells.length && i < width * data.getMap_height(); i++) {
                int x = data.getX_min() + i % width, y = data.getY_min() + i / width;
                if (cells[i] == OBSTACLE || cells[i] == CLEANED) {
                    setCell(x, y, cells[i]);
                }
            }
        }
        int[] path = data.getPath();
        if (path != null) {
            for (int i = 0; i + 1 < path.length; i += 2) {
                track.add(new Point(path[i], path[i + 1]));
            }
            for (int i = 1; i < track.size(); i++) {
                markSegment(track.get(i - 1), track.get(i), 1, ROUTE);
            }
        }
        robotCell = track.isEmpty() ? null : track.get(track.size() - 1);
        clearTime = data.getClean_time_s();
        mapChanged();
    }

    /** Follows the attacher's matrix (picture pixels to view pixels). */
    @Override
    public void a(RectF displayRect, Matrix matrix) {
        updateMatrix(displayRect, matrix);
    }

    public void updateMatrix(RectF displayRect, Matrix matrix) {
        drawMatrix.set(matrix);
        invalidate();
    }

    public int getPointNum() {
        return track.size();
    }

    /** Clean time of the last data, in seconds. */
    public int getClearTime() {
        return clearTime;
    }

    /** The map, one pixel a cell; null before anything was drawn. */
    public Bitmap getMapBitmap() {
        return hasMap ? mapBitmap : null;
    }

    /** The drawn part of the map in picture pixels; the whole map while nothing is drawn. */
    public Rect getCurrentRect() {
        if (cellBounds.isEmpty()) {
            return new Rect(0, 0, GyroView.SIDE, GyroView.SIDE);
        }
        return new Rect(cellBounds.left * PROPORTION, cellBounds.top * PROPORTION,
                cellBounds.right * PROPORTION, cellBounds.bottom * PROPORTION);
    }

    public RectF getRectF() {
        return new RectF(getCurrentRect());
    }

    /** Centre of the drawn part, in picture pixels (x, y). */
    public float[] getMidpointDm() {
        RectF rect = getRectF();
        return new float[]{rect.centerX(), rect.centerY()};
    }

    /** The start of the track in picture pixels; (0, 0) while there is none. */
    public Point getFirstPoint() {
        if (track.isEmpty()) {
            return new Point();
        }
        return new Point(cellCentre(track.get(0).x), cellCentre(track.get(0).y));
    }

    /** A map point (picture pixels of this map) as a point of GyroView's picture; they coincide. */
    public float[] mapPoint(Point point) {
        return new float[]{point.x * GyroView.SIDE / (float) (CELLS * PROPORTION), point.y * GyroView.SIDE / (float) (CELLS * PROPORTION)};
    }

    /** Map side in picture pixels. */
    public int getSide() {
        return CELLS * PROPORTION;
    }

    /** Width of the swept track, in cells. */
    public int getThickness() {
        return THICKNESS;
    }

    /** Picture pixels a cell. */
    public int getProportion() {
        return PROPORTION;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasMap) {
            return;
        }
        canvas.save();
        canvas.concat(drawMatrix);
        canvas.scale(PROPORTION, PROPORTION);
        canvas.drawBitmap(mapBitmap, 0, 0, bitmapPaint);
        canvas.restore();
        if (!track.isEmpty()) {
            drawMark(canvas, track.get(0), R.color.gyro_map_dock);
        }
        if (robotCell != null) {
            drawMark(canvas, robotCell, R.color.gyro_map_robot);
        }
    }

    private void drawMark(Canvas canvas, Point cell, int colorRes) {
        float[] point = {cellCentre(cell.x), cellCentre(cell.y)};
        drawMatrix.mapPoints(point);
        markPaint.setColor(getResources().getColor(colorRes));
        canvas.drawCircle(point[0], point[1], markRadius, markPaint);
    }

    private static int cellCentre(int cell) {
        return cell * PROPORTION + PROPORTION / 2;
    }

    private void clearGrid() {
        java.util.Arrays.fill(grid, EMPTY);
        cellBounds.setEmpty();
    }

    /** Marks the cells along a segment, width cells wide (Bresenham steps). */
    private void markSegment(Point from, Point to, int width, byte kind) {
        int x = from.x, y = from.y;
        int dx = Math.abs(to.x - x), dy = -Math.abs(to.y - y);
        int sx = x < to.x ? 1 : -1, sy = y < to.y ? 1 : -1;
        int err = dx + dy;
        while (true) {
            for (int i = 0; i < width; i++) {
                for (int k = 0; k < width; k++) {
                    int cx = x + i - (width - 1) / 2, cy = y + k - (width - 1) / 2;
                    // A route mark never turns an obstacle into floor.
                    if (kind == CLEANED || inGrid(cx, cy) && grid[cy * CELLS + cx] != OBSTACLE) {
                        setCell(cx, cy, kind);
                    }
                }
            }
            if (x == to.x && y == to.y) {
                break;
            }
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                x += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y += sy;
            }
        }
    }

    private static boolean inGrid(int x, int y) {
        return x >= 0 && y >= 0 && x < CELLS && y < CELLS;
    }

    private void setCell(int x, int y, byte kind) {
        if (!inGrid(x, y)) {
            return;
        }
        // The route stays visible over cleaned floor; cleaning a routed cell keeps the route.
        if (kind == CLEANED && grid[y * CELLS + x] == ROUTE) {
            return;
        }
        grid[y * CELLS + x] = kind;
        if (cellBounds.isEmpty()) {
            cellBounds.set(x, y, x + 1, y + 1);
        } else {
            cellBounds.union(x, y);
            cellBounds.union(x + 1, y + 1);
        }
    }

    /** Puts the grid into the bitmap, counts the cleaned cells, redraws and tells the listener. */
    private void mapChanged() {
        if (mapBitmap == null) {
            try {
                mapBitmap = Bitmap.createBitmap(CELLS, CELLS, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                if (listener != null) {
                    listener.onCloseRequested();
                }
                return;
            }
        }
        int[] pixels = new int[CELLS * CELLS];
        int cleaned = 0;
        for (int i = 0; i < grid.length; i++) {
            pixels[i] = colors[grid[i]];
            if (grid[i] == CLEANED || grid[i] == ROUTE) {
                cleaned++;
            }
        }
        mapBitmap.setPixels(pixels, 0, CELLS, 0, 0, CELLS, CELLS);
        cleanedCells = cleaned;
        hasMap = true;
        invalidate();
        removeCallbacks(builtRunnable);
        post(builtRunnable);
    }
}
