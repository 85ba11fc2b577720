// Stands in for the ZBar barcode reader's Android binding (com.yanzhenjie.zbar), which no registry serves:
// the configuration keys the app's camera scanning sets (see ImageScanner.setConfig).
package com.yanzhenjie.zbar;

public final class Config {
    /** Scan horizontal lines (every n-th row; 0 = do not scan across). */
    public static final int X_DENSITY = 0x100;
    /** Scan vertical lines (every n-th column; 0 = do not scan down). */
    public static final int Y_DENSITY = 0x101;

    private Config() {
    }
}
