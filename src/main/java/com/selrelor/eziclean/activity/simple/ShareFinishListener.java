/*
 * Closes the ShareDeviceActivity it was built with when the view is clicked.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class ShareFinishListener implements View.OnClickListener {
	final ShareDeviceActivity activity;

	ShareFinishListener(ShareDeviceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
