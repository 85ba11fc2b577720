package com.selrelor.eziclean.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Picks the camera settings for scanning: the preview size whose shape is nearest the screen's
 * (in the sensor's landscape orientation, since the preview is turned 90 degrees), and an
 * autofocus mode when the camera has one.
 */
public final class CameraConfiguration {

	private final Context mContext;
	private Point mCameraResolution;

	CameraConfiguration(Context context) {
		mContext = context;
	}

	/** Reads what the camera supports once, after it is opened, and chooses the preview size. */
	void initFromCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		// The sensor is landscape: the long side of the screen matches the preview width.
		int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
		int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
		mCameraResolution = findPreviewSize(parameters, screenLong, screenShort);
	}

	/**
	 * Applies the chosen preview size. Unless safeMode, an autofocus mode is set as well; safeMode
	 * is the retry after the camera refused the full set.
	 */
	void setDesiredCameraParameters(Camera camera, boolean safeMode) {
		Camera.Parameters parameters = camera.getParameters();
		if (!safeMode) {
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
		}
		if (mCameraResolution != null) {
			parameters.setPreviewSize(mCameraResolution.x, mCameraResolution.y);
		}
		camera.setParameters(parameters);
	}

	private static Point findPreviewSize(Camera.Parameters parameters, int screenLong, int screenShort) {
		Camera.Size current = parameters.getPreviewSize();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes == null || sizes.isEmpty() || screenShort <= 0) {
			return current == null ? null : new Point(current.width, current.height);
		}
		float screenRatio = (float) screenLong / screenShort;
		Camera.Size best = null;
		float bestDiff = Float.MAX_VALUE;
		for (Camera.Size size : sizes) {
			int longSide = Math.max(size.width, size.height);
			int shortSide = Math.min(size.width, size.height);
			if (shortSide <= 0) {
				continue;
			}
			float diff = Math.abs((float) longSide / shortSide - screenRatio);
			// Among equally shaped sizes the larger one gives the decoder more detail.
			if (best == null || diff < bestDiff - 0.01f
					|| (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
				best = size;
				bestDiff = Math.min(diff, bestDiff);
			}
		}
		return best == null ? null : new Point(best.width, best.height);
	}
}
