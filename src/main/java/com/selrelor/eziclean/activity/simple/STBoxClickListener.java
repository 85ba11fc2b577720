package com.selrelor.eziclean.activity.simple;

import android.view.View;

/**
 * Keeps its STBoxActivity; onClick takes no action on any click.
 */
class STBoxClickListener implements View.OnClickListener{
	final STBoxActivity activity;

	STBoxClickListener(STBoxActivity activity){
		this.activity=activity;
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {

	}
}
