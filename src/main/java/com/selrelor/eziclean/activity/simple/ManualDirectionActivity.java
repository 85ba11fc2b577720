/*
 * Manual direction control for an AWS robot. init reads the thing name from the intent's RobotInfo
 * and sets up the title bar. setListener wires the control view to ManualCtrlListener, which sends
 * each command through sendStatus. ManualResendRunnable then repeats that command every 250 ms
 * while running is true, and onDestroy stops the loop.
 */
package com.selrelor.eziclean.activity.simple;

import android.os.Bundle;
import android.os.Handler;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.simple.gyro.YGLaserCtrlView;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;

import java.util.HashMap;

import app.robot.core.task.TaskExecutor;

public class ManualDirectionActivity extends BaseActivity {
	/**
	 * Set only when the intent carries a RobotInfo; otherwise it stays null.
	 */
	String thingName;
	private YGLaserCtrlView ctrlView;
	/**
	 * running and workingStatus are shared with the listener and the resend runnable: whether to
	 * keep repeating, and which command to repeat.
	 */
	boolean running;
	String workingStatus;
	Handler handler = new Handler();
	Runnable resendRunnable = new ManualResendRunnable(this);

	protected void findViews() {
		this.ctrlView = (YGLaserCtrlView) findViewById(R.id.gyro_ctrlView);
	}

	public void ServiceConnected() {
	}

	public void ServiceDisconnected() {
	}

	protected int getContentViewId() {
		return R.layout.activity_manual_direction;
	}

	protected void init() {
			RobotInfo robotInfo;
			Bundle bundle = getIntent().getExtras();
			// Without a bundle or RobotInfo, the title and back button are left unset and the
			// screen stays open.
			if (bundle != null && (robotInfo = (RobotInfo) bundle
					.getParcelable("intent_bean")) != null) {
				this.thingName = robotInfo.getThing_Name();
				robotInfo.getmRobotStatus();
				this.titleView.setTitle(R.string.direction_ctrl_manual);
				this.titleView.setLeftButton(R.drawable.img_title_back_2,
						new ManualFinishListener(this));
			}
	}

	public void onEventMainThread(EventBean eventBean) {
		eventBean.getWhat();
	}

	protected boolean useEventBus() {
		return true;
	}

	protected void setListener() {
			this.ctrlView.setIsAwsRobot(true);
			this.ctrlView
					.setOnAwsCtrlListener(new ManualCtrlListener(this));
	}

	final void sendStatus(HashMap<String, Object> hashMap) {
		// Each call runs a separate ManualDirectionRequest on TaskExecutor, so every 250 ms resend
		// is its own task.
		TaskExecutor.execute(new ManualDirectionRequest(this, hashMap));
	}

	@Override
	protected void onDestroy() {
		// running is cleared and the pending resend removed, so the loop cannot post itself again
		// after the screen is gone.
		this.running = false;
		this.handler.removeCallbacks(this.resendRunnable);
		super.onDestroy();
	}
}
