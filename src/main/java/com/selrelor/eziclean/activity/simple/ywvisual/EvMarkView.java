package com.selrelor.eziclean.activity.simple.ywvisual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;

import com.selrelor.eziclean.model.GyroBean;
import com.yg.mapfactory.model.ProMapData;

import app.map.track.TrackPath;

/**
 * Draws a visual robot's map under the zoomable map view's transform: the grid cells, the
 * charger, the go-to target and the border of the explored area. The map is side_1x grid cells a
 * side and each cell is proportion map units, so the whole map is side map units, the size of
 * the image the transform is made for. The robot's track is handed to the listener as a
 * TrackPath for the graphics view to draw.
 * <p>
 * Grid points are mirrored into map units: live maps (shadow) put grid y on the map's x axis,
 * uploaded maps (ProMapData) keep the axes, and a history map follows the live map; all count
 * back from side_1x.
 */
public class EvMarkView extends View {

    public interface MapBuildListener {
        /** A new track was built; rect is the explored area in map units. */
        void onPathUpdated(RectF rect, TrackPath path);

        /** A map was drawn from uploaded data. */
        void onSyncComplete();
    }

    private static final int SIDE_1X = 256;
    private static final int PROPORTION = 8;
    private static final int THICKNESS = 4;

    private Bitmap cells;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageBounds = new RectF();
    private final Rect contentRect = new Rect();
    private boolean hasContent;
    private MapBuildListener mapBuildListener;
    private int pointNum;
    /** Whether the robot uploads its live map (axes kept); its history maps are drawn the same way. */
    private boolean uploadedMap;

    private boolean showCharger;
    private float chargerX, chargerY;
    private int chargerType;
    private boolean robotOnCharger;
    private boolean showGoto;
    private float gotoX, gotoY;
    private boolean drawBorder;
    private int borderColor = Color.rgb(172, 213, 253);

    private int floorColor = 0xff9fd3f5;
    private int obstacleColor = 0xff2f6fa3;

    public EvMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            cells = Bitmap.createBitmap(SIDE_1X, SIDE_1X, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            cells = null;
        }
        resetContent();
    }

    public boolean isReady() {
        return cells != null;
    }

    public int getSide() {
        return SIDE_1X * PROPORTION;
    }

    public int getSide_1x() {
        return SIDE_1X;
    }

    public int getProportion() {
        return PROPORTION;
    }

    public int getThickness() {
        return THICKNESS;
    }

    public int getPointNum() {
        return pointNum;
    }

    /** Where the map view first looks: the middle of the map. */
    public Point getFirstPoint() {
        return new Point(getSide() / 2, getSide() / 2);
    }

    /** The explored area in map units; a quarter of the map around its middle before any data. */
    public Rect getCurrentRect() {
        return new Rect(contentRect);
    }

    /** Picture coordinates of a point in map units: the picture is the map, side pixels a side. */
    public float[] mapPointToImage(Point point) {
        return new float[]{point.x, point.y};
    }

    public void setMapBuildListener(MapBuildListener listener) {
        this.mapBuildListener = listener;
    }

    public void setUploadedMap(boolean uploadedMap) {
        this.uploadedMap = uploadedMap;
    }

    public void setIfDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
        invalidate();
    }

    public void setBorderColor(int r, int g, int b, int a) {
        borderColor = Color.argb(a, r, g, b);
        invalidate();
    }

    public void setChargerMarker(boolean show, double x, double y) {
        showCharger = show;
        chargerX = (float) x;
        chargerY = (float) y;
        invalidate();
    }

    /** 1 draws the charger as a ring (the robot has just left it), 0 as a dot. */
    public void setChargerType(int type) {
        chargerType = type;
        invalidate();
    }

    public void setRobotIconToCharge(boolean onCharger) {
        robotOnCharger = onCharger;
        invalidate();
    }

    public void setGotoMarker(boolean show, double x, double y) {
        showGoto = show;
        gotoX = (float) x;
        gotoY = (float) y;
        invalidate();
    }

    /** Marks a point the user picked, in map units. */
    public void setMarker(boolean show, int x, int y) {
        setGotoMarker(show, x, y);
    }

    /** Takes the map view's displayed image rect and its transform from image to view. */
    public void updateImageTransform(RectF rect, Matrix matrix) {
        if (rect != null) {
            imageBounds.set(rect);
        }
        imageMatrix.set(matrix == null || matrix.isIdentity() ? null : matrix);
        invalidate();
    }

    /**
     * The live map: cells from the shadow's map window (if any), track from the status points.
     * The track goes to the listener.
     */
    public void setMapData(GyroBean bean, boolean redrawAll, int workingStatus, MapData map) {
        if (cells == null) {
            return;
        }
        if (redrawAll) {
            cells.eraseColor(Color.TRANSPARENT);
            resetContent();
        }
        if (map != null) {
            drawWindow(map.getCells(), map.getUpperLeft(), map.getWidth(), map.getHeight(), true);
        }
        if (bean != null && bean.getPointX() != null && bean.getPointY() != null) {
            byte[] xs = bean.getPointX();
            byte[] ys = bean.getPointY();
            int count = Math.min(xs.length, ys.length);
            float[] points = new float[count * 2];
            for (int i = 0; i < count; i++) {
                int gx = xs[i] & 0xff;
                int gy = ys[i] & 0xff;
                points[2 * i] = (SIDE_1X - gy) * PROPORTION;
                points[2 * i + 1] = (SIDE_1X - gx) * PROPORTION;
            }
            publishTrack(points);
        }
        invalidate();
    }

    /** A map the robot uploaded: its window of cells and its track. */
    public void setData(ProMapData data) {
        if (cells == null || data == null) {
            return;
        }
        byte[] bytes = decode(data.getMap_data());
        drawWindow(bytes, new int[]{data.getX_min(), data.getY_min()}, data.getMap_width(), data.getMap_height(), false);
        int[] path = data.getPath();
        if (path != null) {
            float[] points = new float[path.length / 2 * 2];
            for (int i = 0; i + 1 < path.length; i += 2) {
                points[i] = (SIDE_1X - path[i]) * PROPORTION;
                points[i + 1] = (SIDE_1X - path[i + 1]) * PROPORTION;
            }
            publishTrack(points);
        }
        invalidate();
        if (mapBuildListener != null) {
            mapBuildListener.onSyncComplete();
        }
    }

    /** A history map: only its cells, drawn over what is shown with the live map's axes. */
    public void setHistoricalMapData(MapData map) {
        if (cells == null || map == null) {
            return;
        }
        drawWindow(map.getCells(), map.getUpperLeft(), map.getWidth(), map.getHeight(), !uploadedMap);
        invalidate();
    }

    public void release() {
        if (cells != null && !cells.isRecycled()) {
            cells.recycle();
        }
        cells = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cells == null) {
            return;
        }
        canvas.save();
        canvas.concat(imageMatrix);
        canvas.save();
        canvas.scale(PROPORTION, PROPORTION);
        paint.setFilterBitmap(false);
        canvas.drawBitmap(cells, 0, 0, paint);
        canvas.restore();
        if (drawBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(THICKNESS);
            paint.setColor(borderColor);
            canvas.drawRect(contentRect, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (showCharger) {
            paint.setColor(0xff3c8f3c);
            if (chargerType == 1) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(THICKNESS);
            }
            canvas.drawCircle(chargerX, chargerY, PROPORTION * 2, paint);
            paint.setStyle(Paint.Style.FILL);
            if (robotOnCharger) {
                paint.setColor(0xff27c0af);
                canvas.drawCircle(chargerX, chargerY, PROPORTION, paint);
            }
        }
        if (showGoto) {
            paint.setColor(0xfff08a24);
            canvas.drawCircle(gotoX, gotoY, PROPORTION * 2, paint);
        }
        canvas.restore();
    }

    private void publishTrack(float[] points) {
        pointNum = points.length / 2;
        for (int i = 0; i + 1 < points.length; i += 2) {
            include((int) points[i], (int) points[i + 1]);
        }
        if (mapBuildListener != null) {
            mapBuildListener.onPathUpdated(new RectF(contentRect), new TrackPath(points, PROPORTION));
        }
    }

    /**
     * Paints the window's cells. swapAxes is true for live maps from the shadow (and history maps
     * beside them), whose grid y runs along the map's x axis.
     */
    private void drawWindow(byte[] bytes, int[] upperLeft, int width, int height, boolean swapAxes) {
        if (bytes == null || upperLeft == null || upperLeft.length < 2 || width <= 0 || height <= 0) {
            return;
        }
        for (int i = 0; i < bytes.length && i < width * height; i++) {
            int value = bytes[i] & 0xff;
            if (value == 0) {
                continue;
            }
            int gx = upperLeft[0] + i % width;
            int gy = upperLeft[1] + i / width;
            int bx = SIDE_1X - (swapAxes ? gy : gx);
            int by = SIDE_1X - (swapAxes ? gx : gy);
            if (bx < 0 || by < 0 || bx >= SIDE_1X || by >= SIDE_1X) {
                continue;
            }
            cells.setPixel(bx, by, value == 1 ? obstacleColor : floorColor);
            include(bx * PROPORTION, by * PROPORTION);
        }
    }

    private void resetContent() {
        hasContent = false;
        int quarter = getSide() / 4;
        contentRect.set(getSide() / 2 - quarter, getSide() / 2 - quarter, getSide() / 2 + quarter, getSide() / 2 + quarter);
    }

    private void include(int x, int y) {
        if (!hasContent) {
            hasContent = true;
            contentRect.set(x, y, x + PROPORTION, y + PROPORTION);
        } else {
            contentRect.union(x, y, x + PROPORTION, y + PROPORTION);
        }
    }

    private static byte[] decode(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
