/*
 * Back button handler that closes the ManualDirectionActivity it was created with.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class ManualFinishListener implements View.OnClickListener {
	final ManualDirectionActivity activity;

	ManualFinishListener(ManualDirectionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
