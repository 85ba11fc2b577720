// Stands in for the ZBar barcode reader's Android binding (com.yanzhenjie.zbar), which no registry serves:
// one picture to read, its size, pixel format ("Y800" = 8-bit grey, one byte a pixel, row by row) and data.
package com.yanzhenjie.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
