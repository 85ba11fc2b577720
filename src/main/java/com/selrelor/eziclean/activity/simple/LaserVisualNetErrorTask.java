/*
 * Slides in the activity's network error view, first filling its text with the robot's display
 * name. It does nothing when that view is already visible, so repeated runs do not replay the
 * animation.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import app.robot.util.RobotHelper;
import com.selrelor.eziclean.R;

class LaserVisualNetErrorTask implements Runnable{
	final LaserVisualActivity activity;

	LaserVisualNetErrorTask(LaserVisualActivity activity){
		this.activity=activity;
	}

	public void run() {
		if (activity.networkView.getVisibility() != View.VISIBLE) {
			activity.robotNotWorkText
					.setText(String.format(activity.getResources().getString(R.string.net_work_error),
							RobotHelper.getRobotDisplayName(activity.robotInfo)));
			RobotHelper.showViewSlide(activity.networkView);
		}
	}
}
