/*
 * Closes the given STBoxActivity when the view it is attached to is clicked.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	final STBoxActivity activity;

	FinishOnClickListener(STBoxActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
