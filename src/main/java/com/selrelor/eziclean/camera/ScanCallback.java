/*
 * Receives each decoded barcode text, delivered on the main thread by CameraScanAnalysis.
 */
package com.selrelor.eziclean.camera;

public interface ScanCallback {

    void onScanResult(String result);

}
