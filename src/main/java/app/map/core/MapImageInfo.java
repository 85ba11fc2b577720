package app.map.core;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Where a map's coordinates sit on its bitmap: bitmap pixel = (map coordinate + origin + offset)
 * * scale. origin is the cell of map coordinate 0, offset the point inside a cell (0.5 is its
 * center) and scale the bitmap pixels per cell.
 */
public class MapImageInfo {

    private final Point origin;
    private final PointF offset;
    private final int scale;

    public MapImageInfo(Point origin, PointF offset, int scale) {
        this.origin = origin;
        this.offset = offset;
        this.scale = scale;
    }

    public Point getOrigin() {
        return origin;
    }

    public PointF getOffset() {
        return offset;
    }

    public int getScale() {
        return scale;
    }

    /** Bitmap x of map x. */
    public float toPixelX(float mapX) {
        return (mapX + origin.x + offset.x) * scale;
    }

    /** Bitmap y of map y. */
    public float toPixelY(float mapY) {
        return (mapY + origin.y + offset.y) * scale;
    }

    /** Map x of bitmap x, the inverse of toPixelX. */
    public float toMapX(float pixelX) {
        return pixelX / scale - origin.x - offset.x;
    }

    /** Map y of bitmap y, the inverse of toPixelY. */
    public float toMapY(float pixelY) {
        return pixelY / scale - origin.y - offset.y;
    }
}
