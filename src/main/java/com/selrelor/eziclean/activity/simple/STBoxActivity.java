package com.selrelor.eziclean.activity.simple;

import android.view.View;
import android.view.ViewGroup;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.RobotInfo;

import java.util.HashMap;
import java.util.Map;

import app.robot.core.task.TaskExecutor;
import app.robot.util.RobotHelper;

/**
 * Remote control of a set-top box ("intent_bean"): each key sends its ctrl_mode/ctrl_value pair
 * (the key's tag, "mode:value") to the box through a desired-state update of its shadow.
 */
public class STBoxActivity extends BaseActivity implements View.OnClickListener {
	/** The pair BoxControlCallback sends; it refills it for every key. */
	final Map<String, String> ctrlParams = new HashMap<>();
	RobotInfo robotInfo;

	@Override
	protected int getContentViewId() {
		return R.layout.a_st_box;
	}

	@Override
	protected void init() {
		robotInfo = getIntent().getParcelableExtra("intent_bean");
		if (robotInfo == null) {
			finish();
			return;
		}
		titleView.setLeftText(getString(R.string.back), new FinishOnClickListener(this));
		titleView.setTitle(RobotHelper.getRobotDisplayName(robotInfo));
	}

	@Override
	protected void setListener() {
		View pad = findViewById(R.id.stbox_pad);
		// Taps between the keys do nothing.
		pad.setOnClickListener(new STBoxClickListener(this));
		listenToKeys(pad);
	}

	private void listenToKeys(View view) {
		if (view.getTag() instanceof String) {
			view.setOnClickListener(this);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				listenToKeys(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Override
	public void onClick(View v) {
		String[] pair = ((String) v.getTag()).split(":", 2);
		TaskExecutor.execute(new BoxControlCallback(this, pair[0], pair[1]));
	}
}
