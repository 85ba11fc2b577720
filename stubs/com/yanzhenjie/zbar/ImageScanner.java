// Stands in for the ZBar barcode reader's Android binding (com.yanzhenjie.zbar), which no registry serves.
// The reading is handed on to ZXing (com.google.zxing core): a "Y800" (grey) image is read along its rows
// when the X density is not 0 and, turned a quarter, along its columns when the Y density is not 0, so a
// bar code lying either way is found (ZXing reads 2-D codes such as QR in any orientation). Each code
// text is reported once.
package com.yanzhenjie.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageScanner {
    private int xDensity = 1;
    private int yDensity = 1;
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    /** Sets a Config key; symbology 0 means all kinds of code (the only kind this reader tells apart). */
    public void setConfig(int symbology, int config, int value) {
        if (config == Config.X_DENSITY) {
            xDensity = value;
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        }
    }

    /** Reads the image; the number of codes found (0 for none), which getResults then lists. */
    public int scanImage(Image image) {
        if (!"Y800".equals(image.format) && !"GREY".equals(image.format)) {
            throw new IllegalArgumentException("unsupported image format " + image.format);
        }
        int size = image.width * image.height;
        if (image.data == null || image.data.length < size) {
            throw new IllegalArgumentException("image data shorter than " + image.width + "x" + image.height);
        }
        Set<String> found = new LinkedHashSet<>();
        if (xDensity > 0) {
            read(image.data, image.width, image.height, found);
        }
        if (yDensity > 0) {
            read(quarterTurn(image.data, image.width, image.height), image.height, image.width, found);
        }
        List<Symbol> symbols = new ArrayList<>();
        for (String text : found) {
            symbols.add(new Symbol(text));
        }
        results = new SymbolSet(symbols);
        return symbols.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    private static void read(byte[] grey, int width, int height, Set<String> found) {
        LuminanceSource source = new PlanarYUVLuminanceSource(grey, width, height, 0, 0, width, height, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result[] codes = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
            for (Result code : codes) {
                if (code.getText() != null) {
                    found.add(code.getText());
                }
            }
        } catch (NotFoundException e) {
            // nothing readable this way
        }
    }

    /** The picture turned clockwise by a quarter: columns become rows. */
    private static byte[] quarterTurn(byte[] grey, int width, int height) {
        byte[] turned = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = grey[y * width + x];
            }
        }
        return turned;
    }
}
