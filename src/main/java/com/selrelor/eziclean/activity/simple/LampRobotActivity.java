/*
 * Screen for a lamp robot: it switches the lamp on or off, selects a white, red, green or blue
 * preset or a mixed colour from a colour picker, and shows device state. The intent extra
 * "intent_bean" supplies the RobotInfo. updateLampView copies the robot's lamp status into the
 * four-slot lampColors array and the picker. User edits go through onClick or onColorChanged to
 * sendLampColor, which runs a LampStateCallback. Shadow updates arrive as event 8109 and are
 * checked against the reported state. One Handler runs the refresh, timeout and status-query
 * runnables, and it is cleared on pause.
 */
package com.selrelor.eziclean.activity.simple;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.robot.DeviceBespokeActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.view.LampView;
import com.selrelor.eziclean.view.color.ColorPickerModel;
import com.selrelor.eziclean.view.color.ColorPickerView;
import com.selrelor.eziclean.view.color.ValueView;

import java.util.List;

import app.robot.core.task.TaskExecutor;
import app.robot.util.ActivityNavigator;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.core.base.util.StatusBarTint;
import app.cloud.iot.IotClientManager;

public class LampRobotActivity extends BaseActivity implements View.OnClickListener, com.selrelor.eziclean.view.color.ColorPickerModel.ColorChangeListener {
	private ImageView blueView, greenView, redView, whiteView;
	/**
	 * The preset button currently chosen; it is kept disabled, and it is null while a mixed colour
	 * is shown.
	 */
	ImageView selectedView;
	private View bespokeCloseView, bespokeOpenView, closeLayout, colorLayout;
	/**
	 * One model shared by the picker and the value view, with this activity registered as its
	 * listener in findViews.
	 */
	ColorPickerModel colorPicker = new ColorPickerModel();
	private ColorPickerView colorPickerView;
	AWSIotDataClient iotDataClient;
	boolean isAwsRobot = false;
	private LampView lampView;
	/**
	 * Slots are white, red, green, blue in that order, matching the setLampColor indices used for
	 * event 8109; onColorChanged scales them to 0–255.
	 */
	private int[] lampColors = new int[4];
	private View networkErrorView,networkView;
	boolean lampOn = false;
	private TextView notWorkText;
	private View openLayout, openTextView;
	private ValueView valueView;
	RobotInfo robotInfo;
	
	private View.OnClickListener colorClickListener = new LampColorClickListener(this);
	
	protected void findViews() {
		this.openTextView = findViewById(R.id.lamp_txt_open);
		this.closeLayout = findViewById(R.id.lamp_ll_close);
		this.colorLayout = findViewById(R.id.lamp_ll_color);
		this.openLayout = findViewById(R.id.lamp_ll_open);
		this.bespokeOpenView = findViewById(R.id.lamp_bespoke_open);
		this.bespokeCloseView = findViewById(R.id.lamp_bespoke_close);
		this.lampView = (LampView) findViewById(R.id.lamp_view_lamp);
		this.whiteView = (ImageView) findViewById(R.id.lamp_view_w);
		this.redView = (ImageView) findViewById(R.id.lamp_view_r);
		this.greenView = (ImageView) findViewById(R.id.lamp_view_g);
		this.blueView = (ImageView) findViewById(R.id.lamp_view_b);
		// White is the starting preset until updateLampView applies the robot's real state.
		this.selectedView = this.whiteView;
		this.colorPickerView = (ColorPickerView) findViewById(R.id.lamp_colorPickerView);
		this.valueView = (ValueView) findViewById(R.id.lamp_valueView);
		// Both views share one model, so a change in either reaches onColorChanged and the other
		// view.
		this.colorPickerView.setColorModel(this.colorPicker);
		this.valueView.setColorModel(this.colorPicker);
		this.colorPicker.addListener(this);
		this.networkView = findViewById(R.id.device_network_view);
		this.notWorkText = (TextView) findViewById(R.id.robot_not_work);
		this.networkErrorView = findViewById(R.id.network_error);
	}

	protected int getContentViewId() {
		return R.layout.a_simple_lamp;
	}

	protected void init() {
		// Without a RobotInfo extra the screen closes at once, the rest of init is skipped and
		// robotInfo stays null.
		if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
			finish();
		} else {
			this.robotInfo = (RobotInfo) getIntent().getParcelableExtra("intent_bean");
			this.contactJid = this.robotInfo.getContact().getJID();
			this.isAwsRobot = this.robotInfo.getIsAwsRobot();
			// The content is padded by the right and bottom insets, while the status bar height
			// goes to the title view.
			StatusBarTint.SystemBarInsets insets = this.tintManager.getInsets();
			this.tintManager.setTintColorRes(R.color.colorPrimaryDarkTrans);
			this.tintManager.setTintEnabled(false);
			View contentView = findViewById(android.R.id.content);
			if (contentView != null) {
				contentView.setPadding(0, 0, insets.getInsetRight(), insets.getInsetBottom());
			}
			this.titleView.setStatusBar(insets.getStatusBarHeight(), R.color.colorPrimaryTrans);
			this.titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
			this.titleView.setBackBtnImg(R.drawable.img_title_back2);
			this.titleView.setBackBtn(R.string.back);
			// The schedule buttons are made visible only for robot admin users.
			if (RobotHelper.isRobotAdminUser(this.robotInfo)) {
				this.bespokeOpenView.setVisibility(View.VISIBLE);
				this.bespokeCloseView.setVisibility(View.VISIBLE);
			}
			// AWS robots use the IoT data client; other robots are polled from onResume instead.
			if (this.isAwsRobot) {
				initAwsClient();
			}
			// true makes updateLampView copy the lamp colours from the robot status into the
			// picker and presets.
			updateLampView(true);
			this.notWorkText.setText(String.format(getResources().getString(R.string.net_work_error), new Object[]{RobotHelper.getRobotDisplayName(this.robotInfo)}));
			checkVersion(this.robotInfo);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lamp_bespoke_open:
			case R.id.lamp_bespoke_close:
				Bundle bundle = new Bundle();
				bundle.putParcelable("intent_bean", this.robotInfo);
				ActivityNavigator.start(this.context, DeviceBespokeActivity.class, bundle);
				break;
			// Open and close switch the two panels and send the current lampColors with the new
			// power state; the colours themselves are unchanged.
			case R.id.lamp_txt_open:
					this.openLayout.setVisibility(View.INVISIBLE);
					this.colorLayout.setVisibility(View.VISIBLE);
					this.lampOn = true;
					sendLampColor(this.lampOn, this.lampColors[0], this.lampColors[1], this.lampColors[2], this.lampColors[3]);
					break;
			case R.id.lamp_ll_close:
					this.openLayout.setVisibility(View.VISIBLE);
					this.colorLayout.setVisibility(View.INVISIBLE);
					this.lampOn = false;
					sendLampColor(this.lampOn, this.lampColors[0], this.lampColors[1], this.lampColors[2], this.lampColors[3]);
					break;
			default:
				break;
		}
	}

	/**
	 * The robot contact's JID, compared against events 2104 and 2105 to decide whether to close
	 * the screen.
	 */
	String contactJid;
	
	public void onEventMainThread(EventBean bean) {
		boolean isTrue = false;
		// Event 2104 carries a list of JIDs, and the screen stays open only if contactJid is in
		// it, so an empty list also closes it.
		if (2104 == bean.getWhat()) {
			for (String jid1 : (List<String>) bean.getObj()) {
				isTrue |= jid1.equals(this.contactJid);
			}
			if (!isTrue) {
				finish();
			}
		} else if (2105 == bean.getWhat()) {
			// Event 2105 carries a single JID and closes the screen when it matches contactJid.
			if (this.contactJid != null && this.contactJid.equals(bean.getObj())) {
				finish();
			}
		} else if (8109 == bean.getWhat()) {
			Logger.d("灯的话题", "已接受");
			AwsRobotStatus awsRobotStatus = (AwsRobotStatus) bean.getObj();
			// Status for another thing name is ignored.
			if (this.robotInfo.getThing_Name().equalsIgnoreCase(awsRobotStatus.getThing_Name())) {
				this.robotInfo.getmRobotStatus().setLampColor(0, awsRobotStatus.getWhite_value());
				this.robotInfo.getmRobotStatus().setLampColor(1, awsRobotStatus.getRed_value());
				this.robotInfo.getmRobotStatus().setLampColor(2, awsRobotStatus.getGreen_value());
				this.robotInfo.getmRobotStatus().setLampColor(3, awsRobotStatus.getBlue_value());
				this.robotInfo.getmRobotStatus().setOn_off(awsRobotStatus.getLamp_status().equalsIgnoreCase("on"));
				// When desired and reported agree on power and all four channels, the change has
				// been applied: waiting ends and the pending timeout is cancelled. If they differ
				// while a reply is awaited, needsRefresh defers showing the network view until
				// updateLampView finds waitingReply false.
				if (this.robotInfo.getmRobotStatus().isOn_off() == awsRobotStatus.getReported_lamp_status().equalsIgnoreCase("on") && this.robotInfo.getmRobotStatus().getLampColor()[0] == awsRobotStatus.getReported_white_value() && this.robotInfo.getmRobotStatus().getLampColor()[1] == awsRobotStatus.getReported_red_value() && this.robotInfo.getmRobotStatus().getLampColor()[2] == awsRobotStatus.getReported_green_value() && this.robotInfo.getmRobotStatus().getLampColor()[3] == awsRobotStatus.getReported_blue_value()) {
					this.waitingReply = false;
					this.needsRefresh = false;
					this.handler.removeCallbacks(this.timeoutRunnable);
				} else if (this.waitingReply) {
					this.needsRefresh = true;
				} else {
					this.needsRefresh = false;
				}
				updateLampView(true);
			}
		}
	}

	protected boolean useEventBus() {
		return true;
	}

	/**
	 * This removes every posted runnable on the shared handler, so the refresh, timeout and
	 * status-query runnables stop while paused.
	 */
	public void onPause() {
		super.onPause();
		this.handler.removeCallbacksAndMessages(null);
	}

	public void onResume() {
		super.onResume();
		// No polling starts while a token refresh is in progress, and AWS robots are not polled
		// here.
		if (!this.tokenIsRefreshing) {
			Logger.d("是否定时加载状态", "" + this.isAwsRobot);
			if (!this.isAwsRobot) {
				scheduleStatusQuery(false);
			}
		}
	}

	protected void setListener() {
		this.openTextView.setOnClickListener(this);
		this.closeLayout.setOnClickListener(this);
		this.bespokeOpenView.setOnClickListener(this);
		this.bespokeCloseView.setOnClickListener(this);
		this.whiteView.setOnClickListener(this.colorClickListener);
		this.redView.setOnClickListener(this.colorClickListener);
		this.greenView.setOnClickListener(this.colorClickListener);
		this.blueView.setOnClickListener(this.colorClickListener);
	}

	public void ServiceConnected() {
	}

	public void ServiceDisconnected() {
	}

	private Runnable refreshRunnable = new LampRobotSyncRunnable(this);
	/**
	 * Cleared when an 8109 event shows that desired and reported state agree.
	 */
	boolean waitingReply = false;
	/**
	 * Set when a mismatch arrives while waiting for a reply; updateLampView uses it to show the
	 * network view once, then clears it.
	 */
	boolean needsRefresh = false;
	Runnable timeoutRunnable = new LampRefreshRunnable(this);

	/**
	 * Acts only while resumed. It drops all pending runnables, including a pending timeout or
	 * refresh, then runs the status query at once, or after sendDelay (5000 ms) when changed is
	 * true.
	 */
	final void scheduleStatusQuery(boolean changed) {
		if (this.isResume) {
			this.handler.removeCallbacksAndMessages(null);
			this.handler.postDelayed(this.statusQueryRunnable, changed ? this.sendDelay : 0);
		}
	}

	long sendDelay = 5000;
	private Runnable statusQueryRunnable = new RefreshRunnable(this);

	/**
	 * Like scheduleStatusQuery, this clears every pending runnable first, then runs the refresh
	 * after 3000 ms.
	 */
	private void scheduleRefresh() {
		this.handler.removeCallbacksAndMessages(null);
		this.handler.postDelayed(this.refreshRunnable, 3000);
	}

	public void updateLampView(boolean changed) {
		boolean visible = false;
		RobotStatus robotStatus = this.robotInfo.getmRobotStatus();
		// The open button is enabled only while a RobotStatus exists.
		this.openTextView.setEnabled(robotStatus != null);
		// A deferred refresh shows the network view once no reply is awaited, unless the error
		// view is visible, and the flag is then cleared.
		if (this.needsRefresh && !this.waitingReply) {
			if (this.networkErrorView == null || this.networkErrorView.getVisibility() != View.VISIBLE) {
				RobotHelper.showViewSlide(this.networkView);
			}
			this.needsRefresh = false;
		}
		if (robotStatus != null) {
			boolean on = robotStatus.isOn_off();
			this.lampOn=on;
			// 4 is View.INVISIBLE and 0 is View.VISIBLE: the open panel shows only when the lamp
			// is off, the colour panel only when it is on.
			this.openLayout.setVisibility(on?4:0);
			colorLayout.setVisibility(lampOn?0:4);
			// With changed false only visibility is refreshed, so the colour the user is editing
			// is left alone.
			if (changed) {
				lampColors[0] = robotStatus.getLampColor(0);
				lampColors[1] = robotStatus.getLampColor(1);
				lampColors[2] = robotStatus.getLampColor(2);
				lampColors[3] = robotStatus.getLampColor(3);
				// A single non-zero channel selects its preset; anything else is a mixed colour
				if (lampColors[1] == 0 && lampColors[2] == 0 && lampColors[3] == 0) {
					// Red, green and blue all zero selects white with brightness from the white
					// slot, and this includes the case where every channel is 0.
					selectChannel(whiteView, lampPresets[0], lampColors[0]);
				} else if (lampColors[1] != 0 && lampColors[2] == 0 && lampColors[3] == 0) {
					selectChannel(redView, lampPresets[1], lampColors[1]);
				} else if (lampColors[2] != 0 && lampColors[1] == 0 && lampColors[3] == 0) {
					selectChannel(greenView, lampPresets[2], lampColors[2]);
				} else if (lampColors[3] != 0 && lampColors[1] == 0 && lampColors[2] == 0) {
					selectChannel(blueView, lampPresets[3], lampColors[3]);
				} else {
					// Example: white 0, red 200, green 50, blue 0 fails every single-channel test
					// and becomes opaque argb(255, 200, 50, 0); the white slot is ignored here.
					int argb = Color.argb(255, lampColors[1], lampColors[2], lampColors[3]);
					colorPicker.setColor(argb, this);
					lampView.setColor(argb);
					if (selectedView != null) {
						selectedView.setEnabled(true);
					}
					// null marks a mixed colour, so later value changes in onColorChanged are
					// treated as RGB rather than white brightness.
					selectedView = null;
				}
			}
		} else {
			// Without a status the lamp is treated as off: the open panel is visible and the
			// colour panel is hidden.
			this.lampOn = false;
			this.openLayout.setVisibility(this.lampOn ? View.INVISIBLE : View.VISIBLE);
			View linearLayout = this.colorLayout;
			if (this.lampOn) {
				visible = true;
			}
			linearLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void initAwsClient() {
		this.iotDataClient = IotClientManager.getInstance().getIotDataClient();
	}

	public void fetchStatusAsync() {
		TaskExecutor.execute(new RobotInfoCallback(this));
	}

	/**
	 * Re-enables the previous preset and disables the new one, so the chosen preset cannot be
	 * clicked again. The picker takes the preset colour and a value of lampColor / 255 (for
	 * example 128 gives about 0.502), and the lamp preview shows the result.
	 */
	private void selectChannel(ImageView selectView, int color, int lampColor) {
		if (this.selectedView != null) {
			this.selectedView.setEnabled(true);
		}
		this.selectedView = selectView;
		this.selectedView.setEnabled(false);
		this.colorPicker.setColor(color, this);
		this.colorPicker.setValue(((float) lampColor) / 255.0f, this, -1);
		this.lampView.setColor(this.colorPicker.getColor());
	}

	/**
	 * Records the send time, then runs the request on TaskExecutor. The callback takes its
	 * arguments as white, blue, red, green, which is not the order this method uses.
	 */
	private void sendLampColor(boolean on, int white, int red, int green, int blue) {
		this.lastSendTime = System.currentTimeMillis();
		TaskExecutor.execute(new LampStateCallback(this, white, blue, red, green, on));
	}

	/**
	 * Indexes match the lampColors slots: white, red, green, blue. colorPresets refers to the same
	 * array object.
	 */
	int[] lampPresets = new int[] { Color.WHITE, Color.RED, Color.GREEN, Color.BLUE };
	int[] colorPresets = lampPresets;
	/**
	 * Bound to the looper of the thread that creates the activity; every runnable here is posted
	 * on it.
	 */
	Handler handler = new Handler();
	/**
	 * Wall-clock time in ms of the last sendLampColor call.
	 */
	long lastSendTime = 0;
	/**
	 * Every change updates the lamp preview, but only type 1 sends a command, and it always sends
	 * with power on.
	 */
	@Override
	public void onColorChanged(ColorPickerModel model, int type, int source)
	{
		this.lampView.setColor(model.getColor());
		if (1 == type) {
			// With source 1 and the white preset chosen, the value alone becomes white brightness
			// (for example 0.5 gives 127) and red, green and blue are zeroed.
			if ((1 == source) && (this.selectedView == this.whiteView))
			{
				this.lampColors[0] = ((int)(255.0F * model.getValue()));
				this.lampColors[3] = 0;
				this.lampColors[2] = 0;
				this.lampColors[1] = 0;
				Logger.d("白模式：", this.lampColors[1] + "---" + this.lampColors[2] + "---" + this.lampColors[3] + "---" + this.lampColors[0] + "----" + model.getValue());
			}
			else
			{
				// Source 0 drops the preset selection; in every non-white case the picker colour
				// is split into red, green and blue with white set to 0.
				if (source == 0)
				{
					if (this.selectedView != null)
					{
						this.selectedView.setEnabled(true);
					}
					this.selectedView = null;
				}
				int color = model.getColor();
				this.lampColors[0] = 0;
				this.lampColors[1] = Color.red(color);
				this.lampColors[2] = Color.green(color);
				this.lampColors[3] = Color.blue(color);
				Logger.d("其他模式：", this.lampColors[1] + "---" + this.lampColors[2] + "---" + this.lampColors[3] + "---" + this.lampColors[0] + "----" + color);
			}
			sendLampColor(true, this.lampColors[0], this.lampColors[1], this.lampColors[2], this.lampColors[3]);
		}
	}
}
