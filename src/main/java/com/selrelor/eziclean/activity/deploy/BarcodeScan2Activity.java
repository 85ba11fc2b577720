package com.selrelor.eziclean.activity.deploy;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.CloseActivity;
import com.selrelor.eziclean.activity.MainActivity;
import com.selrelor.eziclean.camera.CameraPreview;
import com.selrelor.eziclean.camera.ScanCallback;

import app.robot.util.ActivityNavigator;
import app.robot.util.ToastUtils;

/**
 * Adds a device: the camera reads the QR code on it, and its device code goes on to the Wi-Fi
 * step of the deploy flow ("intent_str"), which ends back on the main screen. The camera runs
 * while the screen is in front, once the user has allowed it.
 */
public class BarcodeScan2Activity extends BaseActivity implements ScanCallback {
    private static final int CAMERA_REQUEST = 1;
    private CameraPreview cameraPreview;
    private boolean permissionAsked;

    @Override
    protected int getContentViewId() {
        return R.layout.a_barcode_scan;
    }

    @Override
    protected void findViews() {
        cameraPreview = (CameraPreview) findViewById(R.id.scan_camera_preview);
    }

    @Override
    protected void init() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.scan_title);
        cameraPreview.setScanCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else if (!permissionAsked) {
            permissionAsked = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    @Override
    protected void onPause() {
        cameraPreview.stop();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once allowed, the camera starts in onResume, which follows the permission dialog.
        if (requestCode == CAMERA_REQUEST
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ToastUtils.show(context, R.string.scan_no_camera);
        }
    }

    private void startCamera() {
        if (!cameraPreview.start()) {
            ToastUtils.show(context, R.string.scan_no_camera);
        }
    }

    @Override
    public void onScanResult(String result) {
        cameraPreview.stop();
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", result.trim());
        CloseActivity.nextActivity = MainActivity.class;
        ActivityNavigator.navigate(context, DeployWifiActivity.class, bundle);
    }
}
