package com.selrelor.eziclean.activity.simple;

import app.robot.util.RobotHelper;

/**
 * Slides the device network view in, but not while the network error view is visible (0 is
 * View.VISIBLE).
 */
class HideLoadingRunnable implements Runnable {
	final FlowMapActivity activity;

	HideLoadingRunnable(FlowMapActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!(activity.networkErrorView != null
				&& activity.networkErrorView
						.getVisibility() == 0)) {
			RobotHelper
					.showViewSlide(activity.deviceNetworkView);
		}
	}
}
