// Stands in for the ZBar barcode reader's Android binding (com.yanzhenjie.zbar), which no registry serves:
// one code read from an image.
package com.yanzhenjie.zbar;

public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    /** The text the code holds. */
    public String getData() {
        return data;
    }
}
