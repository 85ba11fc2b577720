package com.selrelor.eziclean.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * The camera picture of a scan screen, read as it shows: start() opens the camera and shows its
 * preview, each preview frame goes to CameraScanAnalysis, and the first code read reaches the
 * ScanCallback on the main thread; stop() closes the camera. Autofocus runs again every two
 * seconds while the preview shows.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {
	private static final long FOCUS_INTERVAL_MS = 2000;

	private final CameraManager mCameraManager;
	private final CameraScanAnalysis mPreviewCallback;
	private final SurfaceView mSurfaceView;

	private final Runnable mAutoFocusTask = new Runnable() {
		@Override
		public void run() {
			mCameraManager.autoFocus(mFocusCallback);
		}
	};

	private final Camera.AutoFocusCallback mFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			removeCallbacks(mAutoFocusTask);
			postDelayed(mAutoFocusTask, FOCUS_INTERVAL_MS);
		}
	};

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCameraManager = new CameraManager(context);
		mPreviewCallback = new CameraScanAnalysis();
		mSurfaceView = new SurfaceView(context);
		mSurfaceView.getHolder().addCallback(this);
		addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setScanCallback(ScanCallback callback) {
		mPreviewCallback.setScanCallback(callback);
	}

	/** Opens the camera and starts reading; false when the camera cannot be opened. */
	public boolean start() {
		try {
			mCameraManager.openDriver();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		mPreviewCallback.onStart();
		startCameraPreview(mSurfaceView.getHolder());
		return true;
	}

	public void stop() {
		removeCallbacks(mAutoFocusTask);
		mPreviewCallback.onStop();
		mCameraManager.stopPreview();
		mCameraManager.closeDriver();
	}

	/** The surface may not exist yet; then the preview starts again once it is created. */
	private void startCameraPreview(SurfaceHolder holder) {
		if (!mCameraManager.isOpen()) {
			return;
		}
		try {
			mCameraManager.startPreview(holder, mPreviewCallback);
			mCameraManager.autoFocus(mFocusCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startCameraPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (holder.getSurface() == null) {
			return;
		}
		mCameraManager.stopPreview();
		startCameraPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		removeCallbacks(mAutoFocusTask);
		mCameraManager.stopPreview();
	}
}
