/*
 * Repeats the last working_status every 250 ms while the activity's running flag is true. Once
 * running is false, it returns without posting itself again.
 */
package com.selrelor.eziclean.activity.simple;

import java.util.HashMap;

class ManualResendRunnable implements Runnable {
	final ManualDirectionActivity activity;

	ManualResendRunnable(ManualDirectionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Removing first leaves at most one pending copy on the handler.
		this.activity.handler.removeCallbacks(this.activity.resendRunnable);
		if (this.activity.running) {
			HashMap hashMap = new HashMap();
			hashMap.put("working_status", this.activity.workingStatus);
			this.activity.sendStatus(hashMap);
			this.activity.handler.postDelayed(this.activity.resendRunnable,
					250);
		}
	}
}
