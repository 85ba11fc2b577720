/*
 * Decodes barcodes from camera preview frames off the main thread and reports each decoded text on
 * the main thread. onPreviewFrame wraps a frame in a zbar Image and hands it to a single-thread
 * executor. The allowAnalysis flag lets only one frame be analysed at a time. A failed scan
 * reopens the flag. A successful one leaves it closed and posts the text through mHandler to the
 * ScanCallback, so scanning stays paused until onStart is called.
 */
package com.selrelor.eziclean.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.yanzhenjie.zbar.Config;
import com.yanzhenjie.zbar.Image;
import com.yanzhenjie.zbar.ImageScanner;
import com.yanzhenjie.zbar.Symbol;
import com.yanzhenjie.zbar.SymbolSet;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class CameraScanAnalysis implements Camera.PreviewCallback {

    private ExecutorService executorService; // 线程池
    private Image barcode; // 保存着摄像头输入的预览数据
    private ScanCallback mCallback;
    /**
     * Read and written from the preview thread, the executor thread and callers of onStart/onStop,
     * hence volatile.
     */
    private volatile boolean allowAnalysis; // 允许解码
    private Runnable mAnalysisTask;
    private ImageScanner mImageScanner;

    private Handler mHandler; // UI线程通讯

    CameraScanAnalysis() {
        executorService = Executors.newSingleThreadExecutor();
        mAnalysisTask =  new Runnable() {
            @Override
            public void run() {
                int result = mImageScanner.scanImage(barcode);
                String resultStr = null;
                if (result != 0) {
                    SymbolSet syms = mImageScanner.getResults();
                    // When several symbols are found, the last one iterated wins.
                    for (Symbol sym : syms) {
                        resultStr = sym.getData();
                    }
                }
                if (!TextUtils.isEmpty(resultStr)) {
                    Message msg = mHandler.obtainMessage();// 目前msg.what没有用
                    msg.obj = resultStr;
                    msg.sendToTarget();
                } else {
                    // No text was decoded, so the gate reopens and the next preview frame is
                    // analysed.
                    allowAnalysis = true;
                }
            }
        };
        allowAnalysis = true;

        mImageScanner = new ImageScanner();
        mImageScanner.setConfig(0, Config.X_DENSITY, 3);
        mImageScanner.setConfig(0, Config.Y_DENSITY, 3);

        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mCallback != null)
                    mCallback.onScanResult((String) msg.obj);
            }
        };
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (allowAnalysis) {
            allowAnalysis = false;
            Camera.Size size = camera.getParameters().getPreviewSize(); // 获取预览大小
            // A new Image is built only for an accepted frame, and the executor reads barcode
            // later. Frames arriving in the meantime are skipped by the flag, so barcode is not
            // replaced mid-scan.
            barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            executorService.execute(mAnalysisTask);
        }

    }

    void onStart() {
        allowAnalysis = true;
    }

    void onStop() {
        allowAnalysis = false;
    }

    void setScanCallback(ScanCallback callback) {
        mCallback = callback;
    }
}
