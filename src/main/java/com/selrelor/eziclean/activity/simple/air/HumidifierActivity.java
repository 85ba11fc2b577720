/*
 * Runs the humidifier control screen from a RobotInfo passed in the intent. findViews binds the
 * layout, setListener routes taps and colour-switch changes back to this activity, and init loads
 * the animation, creates both presenters, asks for missing permissions and draws the first state.
 * Fan levels, lamp modes and lamp colours go out as one-key shadow updates through
 * AirControlPresenter, and the power button sends a working-status command. Status events and
 * update results are written into robotInfo, and refreshView turns it into colours, visibilities
 * and icons. Timer start and end times are reduced to minutes since midnight and counted down
 * through delayed messages to timerHandler.
 */
package com.selrelor.eziclean.activity.simple.air;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.robot.core.constant.RobotCommand;
import app.robot.listener.ResponseListener;
import com.robot.sdk.presenter.DevicePresenter;
import app.robot.core.task.TaskExecutor;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.robot.util.SystemBarUtils;
import app.robot.util.TimeUtils;
import app.robot.ui.anim.AnimationThrottle;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.simple.ywvisual.AirControlPresenter;
import com.selrelor.eziclean.activity.simple.ywvisual.ServiceConnectionListener;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.model.lambda.CountdownAutoBean;
import com.selrelor.eziclean.model.lambda.LambdaWeatherResponse;
import com.selrelor.eziclean.view.AirSwitchBtn;
import com.selrelor.eziclean.view.dialog.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HumidifierActivity extends BaseActivity implements View.OnClickListener, ResponseListener,
        ServiceConnectionListener, AirSwitchBtn.SwitchCheckListener {
    private ImageView animImage;

    private RelativeLayout fanPanel;

    private RelativeLayout lampPanel;

    /**
     * Package-private, like roundLampButton, because FanArrowAligner reads its left edge and width
     * to place the arrow view.
     */
    TextView fanButton;

    TextView roundLampButton;

    private TextView weatherText;

    private RelativeLayout backgroundLayout;

    private ImageView grayAnimImage;
    /**
     * Package-private so HumidifierNetworkHint can put the formatted network-error text into it.
     */
    TextView robotNotWorkText;

    /**
     * Posted in findViews rather than run directly, because button positions and widths are only
     * known after layout.
     */
    private Runnable arrowsRunnable = new FanArrowAligner(this);

    private TextView timingButton;

    /**
     * Shared by sendLampCommand and sendFanLevel; each clears it first, so every shadow update
     * carries exactly one key.
     */
    private HashMap<String, Object> commandParams = new HashMap<>();

    private DevicePresenter devicePresenter;

    private AirControlPresenter airControlPresenter;

    private TextView fanLevelOneText, fanLevelTwoText, fanLevelThreeText;

    private TextView lampOffText, lampOnText;

    private AirSwitchBtn redBtn, blueBtn, greenBtn, yellowBtn, purpleBtn;

    /**
     * Holds the five colour switches in red, blue, green, yellow, purple order, so
     * uncheckOtherColors and setListener can treat them as a group.
     */
    private ArrayList<AirSwitchBtn> colorBtns;

    private TextView stateText;
    private TextView gearText;

    private String thingName;
    /**
     * Round-lamp values. sendLampCommand sends them under ROUND_LAMP_KEY, and refreshView matches
     * robotInfo.getRound_lamp() against them case-sensitively to choose a switch or icon.
     */
    private static final String RED = "red";
    private static final String BLUE = "blue";
    private static final String GREEN = "green";
    private static final String YELLOW = "yellow";
    private static final String PURPLE = "purple";
    private static final String CYCLE = "cycle";
    private static final String OFF = "off";

    private static final String FAN_LEVEL_KEY = "fan_level";
    private static final String ROUND_LAMP_KEY = "round_lamp";

    /**
     * When it holds any entry, showTimePicker makes the dialog's refresh button visible.
     */
    List<String> timerSlots = new ArrayList<>();

    TimePickerDialog timePicker;

    View networkView;

    boolean hasCountdown = false;
    boolean countdownPowerOn;
    String countdownLabel;

    @Override
    protected void findViews() {

        animImage = (ImageView) findViewById(R.id.iv_anim);
        fanPanel = (RelativeLayout) findViewById(R.id.air_rl_fan);
        // The runnable fires after air_ll_view is laid out. By then fanButton and roundLampButton,
        // assigned below, exist and have real positions; running it immediately would meet a null
        // fanButton.
        findViewById(R.id.air_ll_view).post(arrowsRunnable);

        fanButton = (TextView) findViewById(R.id.air_btn_fan);
        lampPanel = (RelativeLayout) findViewById(R.id.air_rl_lamp);
        roundLampButton = (TextView) findViewById(R.id.air_btn_round_lamp);
        weatherText = (TextView) findViewById(R.id.air_tv_weather);
        backgroundLayout = (RelativeLayout) findViewById(R.id.air_rl_bg);
        grayAnimImage = (ImageView) findViewById(R.id.iv_anim_gray);
        timingButton = (TextView) findViewById(R.id.air_btn_timing);

        findViewById(R.id.air_iv_cross).setOnClickListener(this);

        robotNotWorkText = (TextView) findViewById(R.id.robot_not_work);

        colorBtns = new ArrayList<>();
        // Assigning inside add keeps each colour field and its list entry the same object.
        colorBtns.add(redBtn = (AirSwitchBtn) findViewById(R.id.air_btn_color_r));
        colorBtns.add(blueBtn = (AirSwitchBtn) findViewById(R.id.air_btn_color_b));
        colorBtns.add(greenBtn = (AirSwitchBtn) findViewById(R.id.air_btn_color_g));
        colorBtns.add(yellowBtn = (AirSwitchBtn) findViewById(R.id.air_btn_color_y));
        colorBtns.add(purpleBtn = (AirSwitchBtn) findViewById(R.id.air_btn_color_p));

        stateText = (TextView) findViewById(R.id.air_tv_state);
        gearText = (TextView) findViewById(R.id.air_tv_gear);

        fanLevelOneText = (TextView) findViewById(R.id.air_btn_fan_t1);
        fanLevelTwoText = (TextView) findViewById(R.id.air_btn_fan_t2);
        fanLevelThreeText = (TextView) findViewById(R.id.air_btn_fan_t3);

        lampOffText = (TextView) findViewById(R.id.air_btn_lamp_off);
        lampOnText = (TextView) findViewById(R.id.air_btn_lamp_on);
    }

    @Override
    protected int getContentViewId() {

        // The RobotInfo in "intent_bean" supplies thingName, which addresses every shadow update
        // and working-status command from this screen, and it is the state refreshView draws.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
        }
        robotInfo = getIntent().getParcelableExtra("intent_bean");


        thingName = robotInfo.getThing_Name();
        return R.layout.activity_humidifier;

    }

    int startHour;
    int startMinute;
    private String startTimeText;

    /**
     * Does nothing until showTimePicker has created the dialog. Otherwise it writes the time into
     * the start button and keeps the hour, minute and text in fields.
     */
    private void setStartTime(int hour, int minute) {

        if (timePicker == null) {
            return;
        }
        // Minutes are zero-padded but hours are not, so 9 and 5 give "9:05" and 14 and 30 give
        // "14:30".
        String str = hour + ":" + String.format(Locale.getDefault(), "%02d", minute);

        timePicker.getStartTimeButton().setText(
                String.format(getString(R.string.start_time), str));

        startTimeText = str;
        startHour = hour;
        startMinute = minute;

    }

    RobotInfo robotInfo;

    @Override
    protected void init() {

        //For title bar.
        setupTitleBar();

        // RESOURCE caches the decoded animation on disk, so later openings skip decoding the
        // drawable again.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(this)
                .load(R.drawable.anim_humidif)
                .apply(options)
                .into(animImage);

        airControlPresenter = new AirControlPresenter(this);

        devicePresenter = new DevicePresenter(this, this);


        // Permissions are requested before start; if any were missing, onRequestPermissionsResult
        // calls start again once all are granted.
        findDevice(DevicePresenter.PERMISSIONS);
        devicePresenter.start();

        // Draws the state carried in the intent before any status event arrives.
        refreshView();
    }

    /**
     * Set only by refreshView; the power button reads it to send the opposite state.
     */
    boolean isOff;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The fan and lamp buttons toggle their own panel; fadeInView closes the other panel
            // first, so at most one is open.
            case R.id.air_btn_fan: {

                if (fanPanel.getVisibility() == View.VISIBLE) {
                    fadeOutView(fanPanel);
                } else {
                    fadeInView(fanPanel);
                }
            }

            break;

            case R.id.air_btn_power:
                // Sends ON while the screen shows the device off, and OFF otherwise. The view
                // changes only once a result or event updates robotInfo.
                airControlPresenter.sendWorkingStatus(thingName, isOff ? RobotCommand.ROBOT_IS_ON.value : RobotCommand.ROBOT_IS_OFF.value);

                break;

            case R.id.air_btn_round_lamp: {

                if (lampPanel.getVisibility() == View.VISIBLE) {
                    fadeOutView(lampPanel);

                } else {

                    fadeInView(lampPanel);
                }
            }
            break;

            // Each level button closes the panel and sends its level, 1 to 3, under FAN_LEVEL_KEY.
            case R.id.air_btn_fan_t1:
                fadeOutView(fanPanel);
                sendFanLevel(1);
                break;

            case R.id.air_btn_fan_t2:
                fadeOutView(fanPanel);
                sendFanLevel(2);
                break;

            case R.id.air_btn_fan_t3:
                fadeOutView(fanPanel);
                sendFanLevel(3);
                break;

            // The lamp's off choice sends the working-status OFF value, while its on choice sends
            // CYCLE.
            case R.id.air_btn_lamp_off:
                fadeOutView(lampPanel);
                sendLampCommand(RobotCommand.ROBOT_IS_OFF.value);
                break;

            case R.id.air_btn_lamp_on:
                fadeOutView(lampPanel);
                sendLampCommand(CYCLE);
                break;

            // A tap on the background closes both panels at once, without animation.
            case R.id.air_rl_bg:
                hidePanels();
                break;

            case R.id.air_btn_timing:

                showTimePicker();
                break;

            case R.id.air_iv_cross:
                findViewById(R.id.air_rl_hint_filter).setVisibility(View.GONE);
                hintVisible = false;
                break;

            default:
                break;
        }
    }

    private boolean hintVisible = true;

    /**
     * Applies only status events whose what is 8109 and whose thing name matches this robot,
     * ignoring case, then redraws from the updated robotInfo.
     */
    public void onEventMainThread(EventBean bean) {
        if (8109 == bean.getWhat()) {
            AwsRobotStatus status = (AwsRobotStatus) bean.getObj();

            if (robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())) {

                // Compares the status held locally, before the next step overwrites it, with the
                // reported one; a match cancels the pending network hint posted by onUpdateResult.
                if (robotInfo.getWorking_status_str().equalsIgnoreCase(status.getReported_working_status_str())) {
                    handler.removeCallbacks(hintRunnable);
                }

                robotInfo.setWorking_status_str(status.getWorking_status_str());

                robotInfo.setFan_level(status.getFan_level());
                robotInfo.setRound_lamp(status.getRound_lamp());
                robotInfo.setSwing_switch(status.getSwing_switch());
                robotInfo.setFilter_left_percent(status.getFilter_left_percent());

                refreshView();

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open fan or lamp panel and consumes the key; only with both panels
        // hidden does the activity handle it normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (fanPanel.getVisibility() == View.VISIBLE) {
                hidePanels();
                return true;
            } else if (lampPanel.getVisibility() == View.VISIBLE) {
                hidePanels();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers findDevice's request. The presenter is started again only when every requested
        // permission was granted, and an empty result also counts as granted.
        if (1240 == requestCode) {
            boolean permissionResult = true;
            for (int i = 0; i < permissions.length; i++) {
                boolean grant = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (!grant) permissionResult = false;
            }

            if (permissionResult)
                devicePresenter.start();
        }

    }

    /**
     * Asks, with request code 1240, for those of the permissions not granted yet.
     */
    final void findDevice(String[] permissions) {
        // When nothing is missing, no request is made, so onRequestPermissionsResult is not called
        // for it.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), 1240);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.air_btn_power).setOnClickListener(this);
        fanButton.setOnClickListener(this);
        roundLampButton.setOnClickListener(this);
        timingButton.setOnClickListener(this);

        networkView = findViewById(R.id.device_network_view);

        backgroundLayout.setOnClickListener(this);
        fanLevelOneText.setOnClickListener(this);
        fanLevelTwoText.setOnClickListener(this);
        fanLevelThreeText.setOnClickListener(this);

        lampOffText.setOnClickListener(this);
        lampOnText.setOnClickListener(this);

        // Colour switches report through onCheckedChanged rather than onClick.
        for (AirSwitchBtn btn : colorBtns) {
            btn.setOnCheckedChangeListener(this);
        }
    }


    void setPowerAsync(boolean on) {
        TaskExecutor.execute(new AddCountdownTask(this, on));
    }

    private void sendLampCommand(String color) {
        // Clearing first drops any fan level left over from an earlier command.
        commandParams.clear();
        commandParams.put(ROUND_LAMP_KEY, color);

        airControlPresenter.updateShadow(thingName, commandParams);
    }

    int countdownValue;


    private void hidePanels() {
        try {
            fanPanel.setVisibility(View.INVISIBLE);
            lampPanel.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
    }

    String countdownText;
    /**
     * One to eight hours, in minutes: 60, 120, up to 480.
     */
    int[] minuteOptions = new int[]{1 * 60, 2 * 60, 3 * 60, 4 * 60, 5 * 60, 6 * 60, 7 * 60, 8 * 60};

    /**
     * Builds a new dialog on every tap, fills its start time with the current hour and minute, and
     * wires its loading and refresh buttons to listeners that hold this activity.
     */
    private void showTimePicker() {
        timePicker = new TimePickerDialog(context, new ValueSelectListener(this), R.array.socket_times2);
        styleOkButton();

        final Calendar cal = Calendar.getInstance();
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        // Must follow the dialog's creation, since setStartTime returns early while timePicker is
        // null.
        setStartTime(hour, minute);

        timePicker.show();

        // The refresh button is shown only when timer slots are already known.
        if (timerSlots.size() > 0) {
            timePicker.getRefreshButton().setVisibility(View.VISIBLE);
        }

        timePicker.getLoadingButton().setOnClickListener(new LoadingClickListener(this));
        timePicker.getRefreshButton().setOnClickListener(new RefreshClickListener(this));
    }

    final void scheduleRefresh() {
        TaskExecutor.execute(new QueryCountdownTask(this));
    }

    private Handler handler = new Handler();

    private Runnable hintRunnable = new HumidifierNetworkHint(this);


    private void setupTitleBar() {

        // The insets give the status bar height for the title view and the right and bottom
        // padding for the content.
        SystemBarUtils.SystemBarInsets insets = tintManager.getInsets();


        tintManager.setTintResource(R.color.colorPrimaryDarkTrans);
        tintManager.setTintEnabled(false);

        //For translucent status bar
        View contentView = findViewById(android.R.id.content);

        if (contentView != null) {
            contentView.setPadding(0, 0, insets.getRight(), insets.getBottom());
        }


        titleView.setStatusBar(insets.getTop(), R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);



        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back_white);
        titleView.setTitleColor(R.color.white);
        titleView.setTitle(RobotHelper.getRobotDisplayName(robotInfo));
        titleView.setRightBtn(R.drawable.img_laser_setting, new DetailClickListener(this));

    }

    final void requestStatusUpdate() {
        TaskExecutor.execute(new DeleteCountdownTask(this));
    }

    private void styleOkButton() {
        timePicker.getLoadingButton().setText(getString(R.string.ok));
        timePicker.getLoadingButton().setTextColor(getResources().getColor(R.color.thermostat_txt_orange));
    }

    /**
     * Targets earlier than the reference time fall on the next day: a 06:00 end (360) against a
     * 22:00 start (1320) becomes 360 + 1440 = 1800.
     */
    private void scheduleCountdown(int targetMinutes, int referenceMinutes) {
        if (targetMinutes >= referenceMinutes) {
            this.startCountdown(targetMinutes, referenceMinutes);

        } else {
            // The end time lies on the next day
            this.startCountdown(targetMinutes + 24 * 60, referenceMinutes);

        }
    }

    private void sendFanLevel(int level) {
        commandParams.clear();
        commandParams.put(FAN_LEVEL_KEY, level);
        airControlPresenter.updateShadow(thingName, commandParams);
    }

    private void uncheckOtherColors(AirSwitchBtn self) {
        for (AirSwitchBtn btn : colorBtns) {
            if (btn != self) {
                btn.setChecked(false);
            }
        }
    }

    /**
     * Works in minutes since midnight. The current time is moved to the next day when it is before
     * the reference and a day's shift still leaves it before the target.
     */
    private void startCountdown(int targetMinutes, int referenceMinutes) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        int seconds = c.get(Calendar.SECOND);

        int currentMinutes = hour * 60 + minutes;
        // With reference 1320 and target 1800, 01:00 (60) becomes 1500 and leaves 300 minutes, but
        // 12:00 (720) stays put because 2160 passes the target.
        if (currentMinutes < referenceMinutes && currentMinutes + 24 * 60 < targetMinutes) {
            currentMinutes += 24 * 60;
        }

        // Counts down only once the reference time has passed. The first message waits for the
        // rest of the current minute, for example 40 s at 23:30:20.
        this.startCountdownIf(referenceMinutes <= currentMinutes, targetMinutes - currentMinutes, 60 - seconds);
    }

    /**
     * The what value set on each countdown message sent to timerHandler.
     */
    int messageWhat = 100;

    @SuppressLint("HandlerLeak")
    Handler timerHandler = new CountdownHandler(this);

    boolean isReady;

    /**
     * Splits minutes into hours and remainder, so 390 gives 6 and 30, and formats each with its
     * string resource into countdownText.
     */
    void formatCountdown(int countdownTime) {

        int hour = countdownTime / 60;
        int minute = countdownTime % 60;
        countdownText = "";
        countdownText += String.format(getString(R.string.count_down_time_hour), hour) + (String.format(Locale.getDefault(),
                getString(R.string.count_down_time_minute), minute));

    }

    private void startCountdownIf(boolean condition, int countdownMinutes, int extraSeconds) {
        if (condition) {
            this.sendDelayedMessage(countdownMinutes, extraSeconds);
            this.formatCountdown(countdownMinutes);
        }
    }

    void sendDelayedMessage(int countdownMinutes, int extraSeconds) {

        Logger.d("倒计时s:", "" + extraSeconds);
        Logger.d("倒计时time：", "" + countdownMinutes);

        // Send message for counting down
        Message message = timerHandler.obtainMessage();
        // The message carries the remaining minutes in arg1. The delay is given in milliseconds,
        // so 40 seconds become 40000.
        message.arg1 = countdownMinutes;
        message.what = messageWhat;
        this.timerHandler.sendMessageDelayed(message, extraSeconds * 1000);
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    /**
     * Ignores a null view. setCompoundDrawables draws with the bounds already on the drawable, so
     * those bounds are set to its minimum size first.
     */
    private void setTopDrawable(TextView v, int id) {

        if (v == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(id);

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        v.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Checked before every fade and posted as a runnable 400 ms after each one (100 ms plus the
     * 300 ms animation); fades requested while it reports busy are dropped.
     */
    private AnimationThrottle animationGate = new AnimationThrottle();


    private void fadeOutView(final View view) {
        if (view == null)
            return;

        if (animationGate.isBusy()) {
            return;

        }

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);

        view.setAnimation(fadeOut);
        view.setVisibility(View.GONE);

        view.postDelayed(animationGate, 100 + fadeOut.getDuration());
    }

    private void fadeInView(View view) {
        // An already visible panel is left as it is; otherwise both panels are hidden before this
        // one fades in.
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }


        hidePanels();

        if (animationGate.isBusy()) {
            return;

        }

        AlphaAnimation fadeOut = new AlphaAnimation(0.0f, 1.0f);
        fadeOut.setDuration(300);

        view.setAnimation(fadeOut);
        view.setVisibility(View.VISIBLE);

        view.postDelayed(animationGate, 100 + fadeOut.getDuration());
    }

    /**
     * Draws everything from robotInfo. The device counts as off when its working status equals the
     * OFF value, ignoring case. Off greys the background, swaps the animations, disables and
     * half-fades the fan and timer buttons, and closes the panels.
     */
    private void refreshView() {
        final String workingStatus = robotInfo.getWorking_status_str();
        isOff = RobotCommand.ROBOT_IS_OFF.value.equalsIgnoreCase(workingStatus);

        // Change background color
        backgroundLayout.setBackgroundColor((isOff) ? 0xFF565656
                : 0xFF4162F8);

        grayAnimImage.setVisibility(isOff ? View.VISIBLE : View.INVISIBLE);
        animImage.setVisibility(isOff ? View.INVISIBLE : View.VISIBLE);
        gearText.setVisibility((isOff) ? View.INVISIBLE : View.VISIBLE);

        // Hide the open panels
        if (isOff) {
            hidePanels();
        }

        fanButton.setEnabled(!isOff);
        timingButton.setEnabled(!isOff);

        fanButton.setAlpha(isOff ? 0.5f : 1f);
        timingButton.setAlpha(isOff ? 0.5f : 1f);

        stateText.setVisibility(isOff ? View.INVISIBLE : View.VISIBLE);

        // Resets the lamp button to its default icon, so only the off and cycle cases below
        // replace it.
        setTopDrawable(roundLampButton, R.drawable.img_humidifier_round_lamp);

        // Concatenating with "" gives the switch a non-null string whatever the getter returns.
        final String roundLampStatus = robotInfo.getRound_lamp() + "";
        final int color;
        // Passing null matches no switch, so all five are cleared before at most one is checked
        // below.
        uncheckOtherColors(null);

        // Maps the exact lamp value to 0 through 6; for example, "blue" gives 1, which checks
        // blueBtn. An unknown or differently cased value gives -1 and changes nothing.
        switch (roundLampStatus) {
            case RED:
                color = 0;
                break;
            case BLUE:
                color = 1;
                break;
            case GREEN:
                color = 2;
                break;
            case YELLOW:
                color = 3;
                break;
            case PURPLE:
            	color = 4;
                break;
            case OFF:
            	color = 5;
                break;
            case CYCLE:
            	color = 6;
                break;
            default:
            	color = -1;
        }

        int cycleImage = R.drawable.img_humidifier_lamp_cycle;
        int offImage = R.drawable.img_humidifier_swing_off;
        switch (color) {
            case 0:
                redBtn.setChecked(true);
                break;
            case 1:
                blueBtn.setChecked(true);
                break;
            case 2:
                greenBtn.setChecked(true);
                break;
            case 3:
                yellowBtn.setChecked(true);
                break;
            case 4:
                purpleBtn.setChecked(true);
                break;
            case 5:
                setTopDrawable(roundLampButton, offImage);
                break;
            case 6:
                setTopDrawable(roundLampButton, cycleImage);
                break;
        }

        // These use equalsIgnoreCase, unlike the switch above: the matching panel entry gets the
        // full icon and the other gets its "_g" variant.
        offImage = roundLampStatus.equalsIgnoreCase(OFF) ? R.drawable.img_humidifier_swing_off : R.drawable.img_humidifier_swing_off_g;
        cycleImage = roundLampStatus.equalsIgnoreCase(CYCLE) ? R.drawable.img_humidifier_lamp_cycle : R.drawable.img_humidifier_lamp_cycle_g;

        setTopDrawable(lampOffText, offImage);
        setTopDrawable(lampOnText, cycleImage);

        int onDrawable;
        // Levels 1 to 3 set the fan button icon and the gear text; any other level leaves both as
        // they were.
        switch (onDrawable = robotInfo.getFan_level()) {
            case 1:
                setTopDrawable(fanButton, R.drawable.img_humidifier_gear_one);
                this.gearText.setText(getResources().getString(R.string.txt_water_tank_one));
                break;
            case 2:
                setTopDrawable(fanButton, R.drawable.img_humidifier_gear_two);
                this.gearText.setText(getResources().getString(R.string.txt_water_tank_two));
                break;
            case 3:
                setTopDrawable(fanButton, R.drawable.img_humidifier_gear_three);
                this.gearText.setText(getResources().getString(R.string.txt_water_tank_three));
                break;
        }

        // Only the panel entry equal to the current level gets its normal icon; for example, level
        // 2 shows gear two normally and gears one and three in their "_g" form.
        final int gear1 = (onDrawable == 1) ? R.drawable.img_humidifier_gear_one : R.drawable.img_humidifier_gear_one_g;
        final int gear2 = (onDrawable == 2) ? R.drawable.img_humidifier_gear_two : R.drawable.img_humidifier_gear_two_g;
        final int gear3 = (onDrawable == 3) ? R.drawable.img_humidifier_gear_three : R.drawable.img_humidifier_gear_three_g;

        setTopDrawable(fanLevelOneText, gear1);
        setTopDrawable(fanLevelTwoText, gear2);
        setTopDrawable(fanLevelThreeText, gear3);

    }

    @Override
    public void onCheckedChanged(AirSwitchBtn btn, boolean isCheck) {
        switch (btn.getId()) {

            case R.id.air_btn_color_r:
                uncheckOtherColors(redBtn);
                sendLampCommand(RED);
                break;
            case R.id.air_btn_color_b:
                uncheckOtherColors(blueBtn);
                sendLampCommand(BLUE);
                break;
            case R.id.air_btn_color_g:
                uncheckOtherColors(greenBtn);
                sendLampCommand(GREEN);
                break;
            case R.id.air_btn_color_y:
                uncheckOtherColors(yellowBtn);
                sendLampCommand(YELLOW);
                break;
            case R.id.air_btn_color_p:
                uncheckOtherColors(purpleBtn);
                sendLampCommand(PURPLE);
                break;

        }
    }

    @Override
    public void onCommandResult(ResponseBean<String> bean) {

    }

    @Override
    public void onShadowResult(ResponseBean<String> bean) {

    }

    @Override
    public void onRobotInfoResult(ResponseBean<RobotInfo> bean) {

    }

    @Override
    public void onRobotInfoUpdated(ResponseBean<RobotInfo> bean) {

    }

    @Override
    public void onUpdateResult(ResponseBean<String> bean) {

        try {
            // Reads state.desired.working_status from the update's JSON; optString gives an empty
            // string when the key is absent.
            JSONObject desiredObj = new JSONObject(bean.getObject()).optJSONObject("state").optJSONObject("desired");
            final String workingStatus = desiredObj.optString("working_status");

            RobotHelper.updateWorkingStatus(robotInfo, workingStatus);

            if (handler != null) {
                // Removing before posting keeps only one pending hint and restarts its five-second
                // wait on each update; a matching status event cancels it.
                handler.removeCallbacks(hintRunnable);

                handler.postDelayed(hintRunnable, 5000);
            }
            refreshView();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onShadowDeleted(ResponseBean<String> bean) {

    }

    @Override
    public void onResponse(Object obj) {
        // Treats a non-null response as weather data and shows the outdoor humidity label, a
        // space, the value and a percent sign.
        if (obj != null) {
            LambdaWeatherResponse shLambdaResponse = (LambdaWeatherResponse) obj;
            String humidityDesc = getResources().getString(
                    R.string.humidity_outdoor)
                    + " " + shLambdaResponse.getHumidity() + "%";
            weatherText.setText(humidityDesc);
        }
    }

    /**
     * Converts the auto-schedule's start and end times from the server time zone's offset to the
     * local one, then schedules a countdown from start to end in minutes. An unparsable start time
     * returns before anything is scheduled.
     */
    void applyAutoSchedule(CountdownAutoBean bean) {
        final int[] countdownResult;
        final int[] adjustedStart;

        String[] parts = bean.getStart_Time().split(":");
        try {
            // These locals hide the startHour and startMinute fields, which stay unchanged.
            int startHour = Integer.valueOf(parts[0]);
            int startMinute = Integer.valueOf(parts[1]);
            int[] addHour = TimeUtils.convertTime(startHour, startMinute,
                    TimeUtils.getOffset(TimeUtils.getServerTimeZone()), TimeUtils.getLocalOffset());
            adjustedStart = addHour;
            startTimeText = addHour[0] + ":" + String.format(Locale.getDefault(), "%02d", addHour[1]);
            Logger.d("look------", "初始化得到的时间：" + startHour + "---" + startMinute + "---" + startTimeText);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        int[] adjusted = TimeUtils.convertTime(bean.getAuto_Hour(), bean.getAuto_Minute(),
                TimeUtils.getOffset(TimeUtils.getServerTimeZone()), TimeUtils.getLocalOffset());
        countdownResult = adjusted;
        // Repeat days are derived from the flag and the third element of the converted end time.
        String repeatDay = TimeUtils.getRepeatDays(bean.getRepeat_Flag(), countdownResult[2]);

        // A converted end of 6:30 and start of 22:00 give 390 and 1320, which scheduleCountdown
        // turns into a target of 1830.
        int adjustedHour = (countdownResult[0] * 60) + countdownResult[1];
        int adjustedStartTime = (adjustedStart[0] * 60) + adjustedStart[1];

        scheduleCountdown(adjustedHour, adjustedStartTime);

        Logger.d("预约周 ", repeatDay);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown messages so none reach timerHandler after the activity is gone.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
