package com.selrelor.eziclean.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * This object wraps the Camera service object. The implementation encapsulates the steps needed
 * to take preview-sized images, which are used for both preview and decoding.
 */
public final class CameraManager {

	/**
	 * mCamera is null whenever the driver is closed. Every method checks it, so calls on a closed
	 * camera do nothing.
	 */
	private final CameraConfiguration mConfiguration;
	private Camera mCamera;

	public CameraManager(Context context) {
		mConfiguration = new CameraConfiguration(context);
	}

	/** Asks the camera hardware to perform an autofocus. */
	public void autoFocus(Camera.AutoFocusCallback autoFocusCallback) {
		// Autofocus can throw on hardware that rejects it. The error is only logged so scanning
		// continues.
		if (null != mCamera) {
			try {
				mCamera.autoFocus(autoFocusCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Close the camera driver if it is open. */
	public synchronized void closeDriver() {
		if (null != mCamera) {
			// The preview callback is cleared before release so no frame reaches it after the
			// camera is gone.
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	/** Gets the CameraConfiguration. */
	public CameraConfiguration getConfiguration() {
		return mConfiguration;
	}

	/** Tells whether the Camera has been opened. */
	public boolean isOpen() {
		return null != mCamera;
	}

	/**
	 * Opens the camera driver and initializes the hardware parameters.
	 *
	 * @throws IOException Indicates the camera driver failed to open.
	 */
	public synchronized void openDriver() throws Exception {
		// Opening twice is a no-op, which keeps the already configured camera.
		if (null != mCamera) {
			return;
		}
		mCamera = Camera.open();
		// Camera.open() returns null when the device has no back-facing camera.
		if (null == mCamera) {
			throw new IOException("The camera is occupied.");
		}
		mConfiguration.initFromCameraParameters(mCamera);
		Camera.Parameters parameter=mCamera.getParameters();
		List<Camera.Size> list=parameter.getSupportedPreviewSizes();
		for(Camera.Size size:list){
			System.out.println(size.width+"  -------    "+size.height);
		}

		// The parameters are saved as a flattened string before any changes, so they can be
		// restored if applying the desired ones fails.
		final String flattenParameters;
		if (null == parameter) {
			flattenParameters = null;
		} else {
			flattenParameters = parameter.flatten();
		}

		try {
			mConfiguration.setDesiredCameraParameters(mCamera, false);
		} catch (RuntimeException re) {
			// On failure the saved parameters are reapplied, then configuration is retried with
			// the second argument true. A second failure is only logged, leaving the camera open.
			if (null != flattenParameters) {
				parameter = mCamera.getParameters();
				parameter.unflatten(flattenParameters);
				try {
					mCamera.setParameters(parameter);
					mConfiguration.setDesiredCameraParameters(mCamera, true);
				} catch (RuntimeException ree) {
					ree.printStackTrace();
				}
			}
		}
	}

	/**
	 * Asks the camera hardware to begin drawing preview frames to the screen.
	 *
	 * @param holder The SurfaceHolder to display preview on.
	 * @param previewCallback The callback to deal with the preview data.
	 * @throws IOException Indicates the method failed.
	 */
	public void startPreview(SurfaceHolder holder, Camera.PreviewCallback previewCallback) throws IOException {
		if (null != mCamera) {
			// A rotation of 90 degrees shows the sensor image upright in portrait.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
		}
	}

	/** Tells the camera to stop drawing preview frames. */
	public void stopPreview() {
		// Both steps swallow errors so this can be called whatever state the preview is in.
		if (null != mCamera) {
			try {
				mCamera.stopPreview();
			} catch (Exception e) {}
			try {
				mCamera.setPreviewDisplay(null);
			} catch (IOException e) {}
		}
	}
}
