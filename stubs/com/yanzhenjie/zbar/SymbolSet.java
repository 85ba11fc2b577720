// Stands in for the ZBar barcode reader's Android binding (com.yanzhenjie.zbar), which no registry serves:
// the codes read by the last ImageScanner.scanImage, in the order found.
package com.yanzhenjie.zbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SymbolSet implements Iterable<Symbol> {
    private final List<Symbol> symbols;

    SymbolSet(List<Symbol> symbols) {
        this.symbols = Collections.unmodifiableList(new ArrayList<>(symbols));
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }
}
