package com.selrelor.eziclean.activity.simple;

import android.view.View;

import app.robot.util.RobotHelper;

/**
 * Slides the device network view in, but not while the network error view is visible.
 */
class HideLoadingRunnable implements Runnable {
	final FlowMapActivity activity;

	HideLoadingRunnable(FlowMapActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!(activity.networkErrorView != null
				&& activity.networkErrorView
						.getVisibility() == View.VISIBLE)) {
			RobotHelper
					.showViewSlide(activity.deviceNetworkView);
		}
	}
}
