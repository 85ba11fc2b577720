/*
 * Lines up three arrow views with their labels in the GyroH320Activity, but only for robots that
 * are not the X500 model. For each label it reads the x position in the window and uses that x
 * plus 10 pixels as the left padding of the matching arrow. Any null view is skipped.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.util.RobotHelper;

class GyroOffsetRunnable implements Runnable {
	final GyroH320Activity activity;

	GyroOffsetRunnable(GyroH320Activity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!RobotHelper.isX500Model(this.activity.robotJid)) {
			// One array serves all three lookups. When a label is null, position keeps the
			// previous x (or 0 on the first lookup), and its arrow is padded from that value.
			int[] position = new int[2];
			if (this.activity.yunMoppingText != null) {
				this.activity.yunMoppingText.getLocationInWindow(position);
			}
			int location = position[0];
			if (this.activity.voiceSwitchText != null) {
				this.activity.voiceSwitchText.getLocationInWindow(position);
			}
			int location2 = position[0];
			if (this.activity.waterTankArrowsView != null) {
				this.activity.waterTankArrowsView.setPadding(location + 10,
						0, 0, 0);
			}
			if (this.activity.voiceArrowsView != null) {
				this.activity.voiceArrowsView.setPadding(location2 + 10,
						0, 0, 0);
			}
			if (this.activity.yunFanText != null) {
				this.activity.yunFanText.getLocationInWindow(position);
			}
			if (this.activity.yunFanArrowsView != null) {
				this.activity.yunFanArrowsView
						.setPadding(position[0] + 10, 0, 0, 0);
			}
		}
	}
}
