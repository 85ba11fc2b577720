/*
 * Shares a device with one member. sendRequest asks the ShareDeviceActivity to build the share
 * request from the first id in the list. On success it shows a toast, sets RESULT_OK and closes
 * the activity. On failure it shows an error dialog, but only while the activity is still open.
 */
package com.selrelor.eziclean.activity.simple;

import android.app.Activity;
import android.content.Context;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.view.dialog.CommonDialog;

import java.util.List;

import app.robot.common.net.BaseRequest;
import app.robot.util.ToastUtils;

class AddMemberCallback extends BaseRequest<BaseLambdaResultInfo> {
	final ShareDeviceActivity activity;
	final List ids;

	AddMemberCallback(ShareDeviceActivity activity, Context context, String message, boolean showDialog, List list) {
		super(context, message, showDialog);
		this.activity = activity;
		this.ids = list;
	}

	@Override
	public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
		// The dialog is skipped when the activity is finishing or its own isFinish flag is set, so
		// nothing is shown over a screen that is closing.
		if (!(this.activity.isFinishing() || this.activity.isFinish)) {
			new CommonDialog(this.activity.context).setMessage(
					this.activity.getString(R.string.robotAddFamily_add_no)).create().show();
		}
	}

	@Override
	public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
		ToastUtils.show(this.activity.context,
				R.string.robotAddFamily_add_yes);
		// RESULT_OK tells the caller that a member was added.
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}

	@Override
	public ResponseBean<BaseLambdaResultInfo> sendRequest() {
		// Only the first id is shared, so the list must hold at least one element; get(0) on an
		// empty list throws.
		return this.activity.buildShareRequest((String) this.ids.get(0));
	}
}
