/*
 * Main control screen for a smart socket. It shows the on/off state of the robot passed in
 * "intent_bean", sends switch requests, and keeps the state current from status events with code
 * 8109. It tracks pending switch changes with timeoutTask and flags a network problem when the
 * requested and reported states disagree. It also runs the countdown feature: a picker dialog
 * sends countdown requests, applyCountdown turns a stored countdown into minute values, and
 * timerHandler ticks once a minute until the countdown ends and is deleted remotely. Remote work
 * runs on TaskExecutor through callback classes that use the package-visible members here.
 */
package com.selrelor.eziclean.activity.socket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.robot.core.task.TaskExecutor;

import app.robot.util.ActivityNavigator;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.robot.util.TimeUtils;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.robot.DeviceBespokeActivity;
import com.selrelor.eziclean.model.AppointmentBean;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.model.lambda.CountdownAutoBean;
import com.selrelor.eziclean.view.dialog.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SocketMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current on state. It is set from robotInfo in init and from status events, never by clicks.
     */
    boolean isOn = false;
    int[] presetMinutes = {30, 60, 120, 180, 240, 300, 360};

    private ImageView switchButton;
    private TextView stateView;
    private TextView countDownButton;
    private TextView bespokeButton;
    private TextView powerStatisticsButton;
    TextView countDownOffView;
    private RelativeLayout pageLayout;
    /**
     * Together with bespokeActive and isOn, decides whether countDownOffView is shown.
     */
    boolean countingDown = false;

    TimePickerDialog countDownDialog;
    /**
     * Handles countdown ticks; timeoutTask is also removed from this handler, and onDestroy clears
     * everything queued on it.
     */
    Handler timerHandler = new CountDownHandler(this);

    String TAG = SocketMainActivity.class.getSimpleName();

    /**
     * Message what value that marks countdown ticks; CountDownHandler ignores any other.
     */
    int countDownMessage = 100;
    String thingName = "";
    String regionInfo = "";

    /**
     * IDs of existing countdowns. A non-empty list makes the dialog's cancel button visible, and
     * DeleteCountDownCallback deletes exactly these.
     */
    List<String> autoIds = new ArrayList<>();

    /**
     * Countdown duration label, set by the picker listener or rebuilt by showCountDown, and shown
     * next to the start time.
     */
    String countDownText;
    int selectedIndex;
    int startHour;
    int startMinute;

    private String startTimeText;
    RobotInfo robotInfo;
    boolean bespokeActive;
    private AwsRobotStatus robotStatus;
    private View deviceNetworkView;
    private View networkErrorView;
    /**
     * isPending marks a switch change that is still waiting for its reported state.
     * networkErrorPending asks updateSwitchState to show the device network notice once.
     */
    boolean isPending = false;
    boolean networkErrorPending = false;
    /**
     * Runs when a pending change gets no matching report; it is removed from timerHandler once the
     * reported state matches.
     */
    Runnable timeoutTask = new CountDownTimeoutTask(this);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_socket_main;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void ServiceConnected() {
        // Status and countdown data are queried once the service is bound.
        requestStatus();
    }

    @Override
    protected void findViews() {
        switchButton = (ImageView) findViewById(R.id.socket_btn);
        stateView = (TextView) findViewById(R.id.socket_state);
        countDownOffView = (TextView) findViewById(R.id.socket_bespoke_off);
        bespokeButton = (TextView) findViewById(R.id.socket_bespoke);
        countDownButton = (TextView) findViewById(R.id.socket_count_down);
        powerStatisticsButton = (TextView) findViewById(R.id.socket_power_statistics);
        pageLayout = (RelativeLayout) findViewById(R.id.socket_page);
        deviceNetworkView = findViewById(R.id.device_network_view);
        networkErrorView = findViewById(R.id.network_error);
    }

    @Override
    protected void init() {
        initTitleBar();
        // Without the robot extra the screen cannot work, so it closes. The return keeps the rest
        // of init from dereferencing a null robotInfo.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return;
        }
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        thingName = robotInfo.getThing_Name();
        regionInfo = robotInfo.getRegion_Info();
        isOn = robotInfo.getmRobotStatus().isOn_off();
        // Draws the initial state before any status event arrives.
        updateSwitchState(isOn);
        TextView notWork = findViewById(R.id.robot_not_work);
        String format = String.format(getResources().getString(R.string.net_work_error), RobotHelper.getRobotDisplayName(robotInfo));
        notWork.setText(format);
        checkVersion(robotInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.socket_btn: {
                // Requests the opposite of the current state. isOn and the display change only
                // when a status event reports back.
                HashMap<String, Object> paramsMap = new HashMap<>();
                if (isOn) {
                    paramsMap.put("working_status", "off");
                } else {
                    paramsMap.put("working_status", "on");
                }
                sendWorkingStatus(paramsMap);
            }
            break;
            case R.id.socket_count_down:
                showCountDownDialog();
                break;
            case R.id.socket_bespoke:
                // Only admin users get the schedule editor; other users see EmptyBespokeActivity.
                if (RobotHelper.isRobotAdminUser(robotInfo)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("intent_bean", robotInfo);
                    ActivityNavigator.startWithBundle(context, DeviceBespokeActivity.class, bundle);
                } else {
                    ActivityNavigator.start(context, EmptyBespokeActivity.class);

                }
                break;
            case R.id.socket_power_statistics:
                Intent intent = new Intent(this, PowerStatisticActivity.class);
                intent.putExtra("intent_bean", robotInfo);
                startActivity(intent);
                break;
        }
    }

    public void onEventMainThread(EventBean event) {
        if (8109 == event.getWhat()) {
            AwsRobotStatus status = (AwsRobotStatus) event.getObj();

            if (!robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())) {
                return;
            }
            // The desired socket state becomes the shown state. The reported state is compared
            // below to detect a device that has not followed.
            robotInfo.getmRobotStatus().setOn_off(status.getSock1_status().equalsIgnoreCase("on"));
            robotInfo.getmRobotStatus().setPower_W(status.getPower_W());
            // When desired and reported differ, a pending change sets the network flag; otherwise
            // the flag is cleared. updateSwitchState acts on that flag only after isPending
            // clears. When the two states agree, the pending change is done and its timeout is
            // cancelled.
            if (robotInfo.getmRobotStatus().isOn_off() != status.getReported_sock1_status().equalsIgnoreCase("on")) {
                if (isPending) {
                    networkErrorPending = true;
                } else {
                    networkErrorPending = false;

                }
            } else {
                isPending = false;
                networkErrorPending = false;
                timerHandler.removeCallbacks(timeoutTask);
            }
            isOn = robotInfo.getmRobotStatus().isOn_off();
            updateSwitchState(isOn);

        }
    }

    @Override
    protected void setListener() {
        switchButton.setOnClickListener(this);
        powerStatisticsButton.setOnClickListener(this);
        countDownButton.setOnClickListener(this);
        bespokeButton.setOnClickListener(this);
    }

    final void refreshCountDownVisibility() {
        // Equivalent to countingDown && bespokeActive != isOn.
        if (bespokeActive && (!isOn) && countingDown) {
            countDownOffView.setVisibility(View.VISIBLE);
        } else if ((!bespokeActive) && isOn && countingDown) {
            countDownOffView.setVisibility(View.VISIBLE);
        } else {
            countDownOffView.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        titleView.setTitle(R.string.deploy_type_pb);
        titleView.setLeftBtn(R.drawable.thermostat_back,
                new SocketBackListener(this));
        titleView.setRightBtn(R.drawable.thermostat_setting,
                new SocketSettingClickListener(this));
    }


    final void cancelCountDown() {
        //删除倒计时
        TaskExecutor.execute(new DeleteCountDownCallback(this));
    }

    private void refreshSwitchText() {
        if (isOn) {
            // The button names the action, so a socket that is on offers to turn off.
            countDownDialog.getSwitchButton().setText(getString(R.string.close_device));
        } else {
            countDownDialog.getSwitchButton().setText(getString(R.string.open_device));
        }
    }

    private void showStartTime(int hourOfDay, int minute) {
        // Only valid after showCountDownDialog has created the dialog.
        if (countDownDialog == null) {
            return;
        }
        // Minutes are zero-padded but hours are not: 9 and 5 give "9:05".
        String text = hourOfDay + ":" + String.format(Locale.getDefault(), "%02d", minute);
        countDownDialog.getStartTimeView().setText(String.format(getString(R.string.start_time), text));
        startTimeText = text;
        startHour = hourOfDay;
        startMinute = minute;
    }

    /**
     * Both arguments are minutes since midnight: auto is the end, scheduleText the start. Example:
     * start 1380 and end 60 make the end 1500, a span of 120 minutes.
     */
    private void scheduleAutoOff(int auto, int scheduleText) {
        // an end time before the start time lies on the next day
        if (auto >= scheduleText) {
            startCountDownUntil(auto, scheduleText);
        } else {
            startCountDownUntil(auto + 24 * 60, scheduleText);
        }
    }

    final void updateSwitchState(boolean on) {
        // The network notice is shown once per flag and only when no change is pending. It is
        // skipped if networkErrorView is already visible.
        if (networkErrorPending && !isPending) {
            if (networkErrorView == null || networkErrorView.getVisibility() != View.VISIBLE) {
                RobotHelper.showViewSlide(deviceNetworkView);
            }
            networkErrorPending = false;
        }

        if (on) {
            switchButton.setImageResource(R.drawable.socket_on);
            pageLayout.setBackgroundColor(getResources().getColor(R.color.socket_bg_on));
            stateView.setText(getResources().getString(R.string.power_on));
        } else {
            switchButton.setImageResource(R.drawable.socket_off);
            pageLayout.setBackgroundColor(getResources().getColor(R.color.socket_bg_off));
            stateView.setText(getResources().getString(R.string.power_off));
        }
    }

    private void showCountDownDialog() {
        // A new dialog is built each time. Picks land in countDownText and selectedIndex through
        // CountDownTimeSelectListener.
        countDownDialog = new TimePickerDialog(context, new CountDownTimeSelectListener(this), R.array.socket_times);
        refreshSwitchText();
        Calendar now = Calendar.getInstance();
        showStartTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        countDownDialog.show();

        // The cancel button is made visible only when countdown IDs exist.
        if (autoIds.size() > 0) {
            countDownDialog.getCancelButton().setVisibility(View.VISIBLE);
        }

        countDownDialog.getSwitchButton().setOnClickListener(new CountDownClickListener(this));
        countDownDialog.getCancelButton().setOnClickListener(new CountdownViewClickListener(this));
    }

    final void requestStatus() {
        // Runs CountdownQueryCallback on TaskExecutor; this same method reloads state after a
        // countdown is deleted.
        TaskExecutor.execute(new CountdownQueryCallback(this));
    }

    /**
     * deadline and scheduleText are minutes since midnight, and deadline may exceed 1440. Example:
     * start 1380, deadline 1500, now 00:30 (30). Since 30 < 1380 and 1470 < 1500, now becomes
     * 1470, so the countdown has started. 30 minutes remain, and the first tick comes after the
     * rest of this minute.
     */
    private void startCountDownUntil(int deadline, int scheduleText) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int seconds = now.get(Calendar.SECOND);
        int currentMinutes = hour * 60 + minute;
        if (currentMinutes < scheduleText && currentMinutes + 24 * 60 < deadline) {
            currentMinutes += 24 * 60;
        }
        // Before the start, the full span is shown. This must run before updateCountDownView,
        // which reuses countDownText in its not-started text.
        if (scheduleText > currentMinutes) {
            showCountDown(deadline - scheduleText);
        }
        updateCountDownView(scheduleText <= currentMinutes, deadline - currentMinutes, 60 - seconds);
        refreshCountDownVisibility();
    }

    final void sendPowerRequest(boolean on) {

        TaskExecutor.execute(new AddCountdownCallback(this, on));
    }

    /**
     * minutesLeft travels in arg1 and seconds sets the delay; CountDownHandler shows minutesLeft -
     * 1 when the message arrives.
     */
    void sendCountDownTick(int minutesLeft, int seconds) {
        Logger.d("倒计时s:", seconds + "");
        Logger.d("倒计时time：", minutesLeft + "");
        Message message = timerHandler.obtainMessage();
        message.arg1 = minutesLeft;
        message.what = countDownMessage;
        timerHandler.sendMessageDelayed(message, seconds * 1000);
    }

    /**
     * Example: 150 minutes shows 2 hours and 30 minutes. The wording differs when bespokeActive is
     * set.
     */
    final void showCountDown(int remainingMinutes) {
        int remainingHour = remainingMinutes / 60;
        int remainingMinute = remainingMinutes % 60;
        countDownText = String.format(getString(R.string.count_down_time_hour), remainingHour) + String.format(Locale.getDefault(), getString(R.string.count_down_time_minute), remainingMinute);
        if (bespokeActive) {
            countDownOffView.setText(String.format(getString(R.string.count_down_time_2), countDownText));
        } else {
            countDownOffView.setText(String.format(getString(R.string.count_down_time), countDownText));
        }
    }

    /**
     * Converts the appointment's start and end times from its own time zone to local, then
     * schedules the countdown display. A start time with no colon or non-numeric parts is caught
     * and returns, leaving the display unchanged.
     */
    private void applyAppointment(AppointmentBean bespoke, AppointmentBean.AppointmentInfoBean it) {
        String start_time = it.getStart_time();
        String[] split1 = start_time.split(":");
        int[] scheduleBespoke;
        try {
            Integer scheduleHour = Integer.valueOf(split1[0]);
            Integer scheduleMinute = Integer.valueOf(split1[1]);

            int vacuumTimezone = TimeUtils.getTimeZoneOffset(bespoke.getTimeZone_id());
            scheduleBespoke = TimeUtils.convertTime(scheduleHour, scheduleMinute, vacuumTimezone, TimeUtils.getLocalTimeZoneOffset());

            startTimeText = scheduleBespoke[0] + ":" + String.format(Locale.getDefault(), "%02d", scheduleBespoke[1]);
            Logger.d(TAG, "初始化得到的时间：" + scheduleHour + "---" + scheduleMinute + "---" + startTimeText);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String auto_hour = it.getAppointment_hour();
        String auto_minute = it.getAppointment_minute();
        String bespoke_repeat_flag = it.getRepeat_flag();
        int appointmentTimezone = TimeUtils.getTimeZoneOffset(bespoke.getTimeZone_id());
        int local_timezone = TimeUtils.getLocalTimeZoneOffset();
        int[] autoDt = TimeUtils.convertTimeText(auto_hour, auto_minute, appointmentTimezone, local_timezone);
        String tx = TimeUtils.shiftRepeatFlag(bespoke_repeat_flag, autoDt[2]);
        int auto = autoDt[0] * 60 + autoDt[1];
        int scheduleText = scheduleBespoke[0] * 60 + scheduleBespoke[1];
        scheduleAutoOff(auto, scheduleText);
        Logger.d("预约周 ", tx);
    }

    /**
     * Same steps as applyAppointment, but both times are taken to be in TimeUtils' default time
     * zone rather than an appointment's own zone.
     */
    void applyCountdown(CountdownAutoBean it) {
        String auto_hour;
        String auto_minute;
        String auto_repeat_flag;
        String start_time = it.getStart_Time();
        String[] split1 = start_time.split(":");
        int[] scheduleBespoke;
        try {
            Integer scheduleHour = Integer.valueOf(split1[0]);
            Integer scheduleMinute = Integer.valueOf(split1[1]);

            int vacuumTimezone = TimeUtils.getTimeZoneOffset(TimeUtils.getDefaultTimeZoneId());
            scheduleBespoke = TimeUtils.convertTime(scheduleHour, scheduleMinute, vacuumTimezone, TimeUtils.getLocalTimeZoneOffset());
            String hour = String.format(Locale.getDefault(), "%02d", scheduleBespoke[1]);
            startTimeText = scheduleBespoke[0] + ":" + hour;
            Logger.d(TAG, "初始化得到的时间：" + scheduleHour + "---" + scheduleMinute + "---" + startTimeText);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        auto_hour = it.getAuto_Hour();
        auto_minute = it.getAuto_Minute();
        auto_repeat_flag = it.getRepeat_Flag();
        int appointmentTimezone = TimeUtils.getTimeZoneOffset(TimeUtils.getDefaultTimeZoneId());
        int local_timezone = TimeUtils.getLocalTimeZoneOffset();
        int[] autoDt = TimeUtils.convertTimeText(auto_hour, auto_minute, appointmentTimezone, local_timezone);
        String tx = TimeUtils.shiftRepeatFlag(auto_repeat_flag, autoDt[2]);
        // autoDt[0] and autoDt[1] are hour and minute, turned here into minutes since midnight;
        // the third element goes only to shiftRepeatFlag.
        int auto = autoDt[0] * 60 + autoDt[1];
        int scheduleText = scheduleBespoke[0] * 60 + scheduleBespoke[1];
        scheduleAutoOff(auto, scheduleText);
        Logger.d("预约周 ", tx);
    }

    /**
     * cont is true once the start time has passed. Then the per-minute ticks are scheduled and the
     * remaining time is shown; otherwise the notice shows the start time with the duration.
     */
    private void updateCountDownView(boolean cont, int remainingTime, int seconds) {
        if (cont) {
            sendCountDownTick(remainingTime, seconds);
            showCountDown(remainingTime);
        } else {
            if (bespokeActive) {
                countDownOffView.setText(String.format(getString(R.string.current_count_down_time_2), startTimeText, countDownText));
            } else {
                countDownOffView.setText(String.format(getString(R.string.current_count_down_time), startTimeText, countDownText));
            }
        }
    }

    private void sendWorkingStatus(HashMap<String, Object> paramsMap) {
        // Runs in the background through ThingStateQueryCallback.
        TaskExecutor.execute(new ThingStateQueryCallback(this, paramsMap));
    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected void onDestroy() {
        // Drops queued ticks and any posted timeout, so none run against a finished activity.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
