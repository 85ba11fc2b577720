/*
 * Centres three arrow images under their labels in the GyroH320Activity, then loads the cached
 * map. Each left padding is the label's x in the window plus half the difference between the label
 * width and the arrow width. A pair is skipped when any view it needs is null.
 */
package com.selrelor.eziclean.activity.simple;

class GyroPaddingRunnable implements Runnable {
	final GyroH320Activity activity;

	GyroPaddingRunnable(GyroH320Activity activity) {
		this.activity = activity;
	}

	public void run() {
		int[] position = new int[2];
		if (this.activity.moreText != null
				&& this.activity.controlButtonsLayout != null
				&& this.activity.moreArrowsImage != null) {
			this.activity.moreText.getLocationInWindow(position);
			// Example: a label at x=100 that is 80 px wide, with an arrow 20 px wide, gives 100 +
			// (80 - 20) / 2 = 130. getWidth is 0 before layout, so the result depends on the views
			// having been measured.
			int measuredWidth = position[0]
					+ ((this
							.activity.moreText
							.getWidth() - this.activity.moreArrowsImage
							.getWidth()) / 2);
			this.activity.moreArrowsImage.setPadding(measuredWidth, 0, 0,
					0);
		}
		if (this.activity.fanModeText != null
				&& this.activity.fanArrowsImage != null) {
			this.activity.fanModeText.getLocationInWindow(position);
			int measuredWidth = position[0]
					+ ((this
							.activity.fanModeText
							.getWidth() - this.activity.fanArrowsImage
							.getWidth()) / 2);
			this.activity.fanArrowsImage.setPadding(measuredWidth, 0, 0, 0);
		}
		if (this.activity.yunMoppingText != null
				&& this.activity.waterTankArrowsView != null) {
			this.activity.yunMoppingText.getLocationInWindow(position);
			int measuredWidth = position[0]
					+ ((this
							.activity.yunMoppingText
							.getWidth() - this.activity.waterTankArrowsView
							.getWidth()) / 2);
			this.activity.waterTankArrowsView.setPadding(
					measuredWidth, 0, 0, 0);
		}
		// The cached map is loaded after the padding step, even when every view was null.
		this.activity.loadCachedMap();
	}
}
