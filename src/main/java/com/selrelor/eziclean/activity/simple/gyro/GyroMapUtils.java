/*
 * Static helpers for drawing a robot's map grid. They build a 128-entry color table keyed by cell
 * flag bits, convert grid cells to view or normalized coordinates, and find, mirror and crop the
 * bounding box of a byte grid stored row by row. applyBoundsToView combines them for a 200x200
 * grid: it finds the box around the non-zero cells and passes its edges to the view as fractions.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;

import com.github.chrisbanes.photoview.u;
import com.selrelor.eziclean.model.GyroBean;

public class GyroMapUtils {


    private static final int COLOR_NONE = 0x0;
    private static final int COLOR_ROBOT = 0xfffebb6c;
    private static final int COLOR_PATH = 0xfff4ded8;
    private static final int COLOR_EMPTY = 0x0;
    private static final int COLOR_UNKNOWN = 0xfffebb6c;
    private static final int COLOR_CLEANED = 0xfffebb6c;
    private static final int COLOR_WALL = 0xfffebb6c;
    private static final int COLOR_OCCUPIED = 0xfffebb6c;

    private GyroMapUtils() {
    }

    /**
     * 创建扫地机行走路径的颜色定义
     *
     * @return 创建的颜色数组
     */
    public static int[] createColorTable() {
        // There is one entry for each 7-bit cell value. Bits are tested in priority order: for
        // example, 0x22 has bit 0x20 set, so it becomes COLOR_EMPTY before bit 0x02 is ever
        // checked.
        int[] colorTable = new int[0x80];
        for (int i = 0; i < colorTable.length; i++) {
            if ((i & 0x40) == 0x40) {
                colorTable[i] = COLOR_WALL;
            } else if ((i & 0x08) == 0x08) {
                colorTable[i] = COLOR_WALL;
            } else if ((i & 0x04) == 0x04) {
                colorTable[i] = COLOR_WALL;
            } else if ((i & 0x20) == 0x20) {
                colorTable[i] = COLOR_EMPTY;
            } else if ((i & 0x03) == 0x3) {
                colorTable[i] = COLOR_WALL;
            } else if ((i & 0x02) == 0x2) {
                colorTable[i] = COLOR_PATH;
            } else if ((i & 0x01) == 0x1) {
                colorTable[i] = COLOR_WALL;
            } else {
                colorTable[i] = COLOR_EMPTY;
            }
        }
        return colorTable;
    }

    /**
     * 根据地图坐标以及地图区域，计算定点
     * <p>
     * 输入的定点是在地图上的坐标（像素定义），但是返回的点是一个按地图本身大小进行归一化后的结果（小数也像素定义）
     *
     * @param bounds 地图的边界
     * @param width  地图的宽
     * @param height 地图的高
     * @param src    地图某点坐标
     * @param dst    生成的点坐标
     */
    public static void mapPointCentered(RectF bounds, int width, int height, Point src, PointF dst, float originPix) {
        // Adds half a cell to reach the cell's centre, scales by the bounds, then divides by
        // originPix. Example: bounds left 0, bounds width 200, grid width 100 and src.x 10 give
        // (0.1 + 0.005) * 200 = 21, then 21 / originPix; an originPix of 0 yields Infinity or NaN.
        dst.set((bounds.left + (((float) src.x) / width + 0.5F / ((float) width)) * bounds.width()) / originPix,
                (bounds.top + (((float) src.y) / height + 0.5F / ((float) height)) * bounds.height()) / originPix);

    }

    /**
     * 根据地图上定点和辅助参数，来计算某点在控件上的坐标
     *
     * @param mapBounds 地图边界，单位是像素
     * @param width     地图定义的宽，单位是像素
     * @param height    地图定义的高，单位是像素
     * @param src       需要转换的点
     * @param dst       生成的点
     * @param xOff      x轴偏移量
     * @param yOff      y轴偏移量
     */
    public static void mapPointOffset(RectF mapBounds, int width, int height, Point src, PointF dst,
                                      float xOff, float yOff) {
        // xOff and yOff are in cell units: 0.5 gives the cell centre and 0 its top-left corner.
        // The result stays in the bounds' pixel space, with no division by originPix.
        dst.set(mapBounds.left + (((float) src.x) / width + xOff / width) * mapBounds.width(),
                mapBounds.top + (((float) src.y) / height + yOff / height) * mapBounds.height());
    }

    public static void mapPointFOffset(RectF mapBounds, int width, int height, PointF src, PointF dst,
                                       float xOff, float yOff) {
        // Same mapping as mapPointOffset, but it takes fractional source coordinates.
        dst.set(mapBounds.left + (src.x / width + xOff / width) * mapBounds.width(),
                mapBounds.top + (src.y / height + yOff / height) * mapBounds.height());
    }

    /**
     * Returns the inclusive row and column box around every byte that differs from colorSpace in a
     * row-major grid, or null when no byte differs, which includes an empty array. Each side has
     * its own scan: top from the first differing byte, left by columns from top downward, bottom
     * by rows upward from left, right by columns leftward between top and bottom. Example: a
     * 3-wide grid whose only differing byte is at index 4 gives top, left, bottom and right all
     * equal to 1.
     */
    @Nullable
    public static Rect findBoundingRect(byte[] data, int width, byte colorSpace) {
        Rect result = new Rect(-1, -1, -1, -1);
        int l,
                c,
                len_y = (data.length / width),
                len_x = width;

        //纵向
        for (c = 0; c < data.length; c++) {
            if (data[c] != colorSpace) {
                result.top = c / len_x;
                break;
            }
        }
        if (result.top == -1) {
            return null;
        }
        //横向正序
        columns:
        for (c = 0; c < len_x; c++) {
            // Scanning starts at row top, because no row above it has a differing byte.
            for (l = c + result.top * len_x; l < data.length; l += len_x) {
                if (data[l] != colorSpace) {
                    result.left = l % len_x;
                    break columns;
                }
            }
        }
        //纵向倒叙
        rows:
        for (c = len_y - 1; c >= 0; c--) {
            // Each row is checked only from column left rightward, because no column left of left
            // holds a differing byte.
            for (l = result.left + c * len_x; l < c * len_x + len_x; l++) {
                if (data[l] != colorSpace) {
                    result.bottom = l / len_x;
                    break rows;
                }
            }
        }
        //横向倒序
        for (c = len_x - 1; c >= 0; c--) {
            // For each column, scanning runs upward from row bottom to row top, so only rows
            // inside the box are checked.
            for (l = c + result.bottom * len_x; l >= c + result.top * len_x; l -= len_x) {
                if (data[l] != colorSpace) {
                    result.right = l % len_x;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * compute the rect expanded to be symmetric within width and height
     */
    public static Rect mirrorRect(Rect source, int width, int height) {

        // Widens the box to be symmetric about the grid centre. Example: width 200 gives wMax 199,
        // and with left 50, right 120 the test 199 - 50 = 149 > 120 holds, so right becomes 149
        // and the box spans 50 to 149.
        int wMax = (width - 1);
        int hMax = (height - 1);

        // Works on a copy, so source is left unchanged.
        Rect result = new Rect(source);
        if (wMax - result.left > result.right) {
            result.right = wMax - result.left;
        } else {
            result.left = wMax - result.right;
        }

        // Rows are handled the same way as columns: whichever edge is closer to its border moves
        // out to mirror the other.
        if (hMax - result.top > result.bottom) {
            result.bottom = hMax - result.top;
        } else {
            result.top = hMax - result.bottom;
        }

        return result;
    }

    /**
     * crop a byte array to rect
     *
     * @param src    字节数组
     * @param width  字节数组分布的宽
     * @param bounds 剪切边界
     * @return 剪切后的字节数组
     */
    public static byte[] cropBytes(byte[] src, int width, Rect bounds) {
        // Bounds are inclusive, hence the +1: left 2 and right 5 give w 4.
        int w = (bounds.right - bounds.left + 1),
                h = (bounds.bottom - bounds.top + 1);

        byte[] result = new byte[w * h];

        for (int l = 0; l < h; l++) {
            // Copies one row per step into the packed result. Bounds that fall outside src make
            // arraycopy throw IndexOutOfBoundsException.
            System.arraycopy(src, (bounds.top + l) * width + bounds.left, result, l * w, w);
        }

        return result;
    }

    /**
     * 获取到地图边界
     *
     * @param view  地图控件
     * @param data  地图数据（200x200）
     */
    public static void applyBoundsToView(u view, GyroBean data) {
        // Null data, or a grid that is not exactly 200x200 (40000 bytes), leaves the view
        // unchanged.
        if (null == data || data.getDatas() == null) {
            return;
        }
        if (data.getDatas().length != 40000) {
            return;
        }
        Rect rect = GyroMapUtils.findBoundingRect(data.getDatas(),
                200, (byte) 0);

        if (rect == null) {
            // When no byte is non-zero, the values 1, 1, 0, 0 are passed to the view.
            view.a(1F, 1F, 0F, 0F);
            return;
        }

        // right and bottom are inclusive cell indices, so +1 turns them into exclusive edges:
        // cells 50 to 149 give 0.25 and 0.75.
        view.a(((float) (rect.left)) / 200F,
                ((float) (rect.top)) / 200F,
                ((float) (rect.right + 1)) / 200F,
                ((float) (rect.bottom + 1)) / 200F);

    }

}
