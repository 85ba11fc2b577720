/*
 * Controls a lamp with a white mode and a colour mode. The device record comes from the launching
 * intent. refreshLampState pushes its cached status into the mode buttons, power icon, seek bars
 * and colour brightness. User actions build parameter maps, which sendCommand hands to a
 * background task. Status events for this device overwrite the cache with desired values and
 * compare each against its reported value to clear or keep the commandPending and
 * networkCheckPending flags, then refresh the screen. In colour mode, brightness is the HSV value
 * of the cached RGB colour, scaled to a percentage.
 */
package com.selrelor.eziclean.activity.simple;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.view.SquareColorPickerView;
import com.selrelor.eziclean.view.SquareColorPickerView2;
import app.robot.core.constant.RobotCommand;
import app.robot.core.task.TaskExecutor;
import app.robot.util.RobotHelper;

import java.util.HashMap;

public class FiveChannelLampActivity extends BaseActivity implements View.OnClickListener {
    private static final int MAX_CHANNELS = 8;
    private Button whiteButton;
    private Button colourButton;
    private SquareColorPickerView2 whitePicker;
    private SquareColorPickerView colourPicker;
    private LinearLayout saturationLayout;
    private LinearLayout brightnessLayout;
    private LinearLayout brightnessLayout2;
    private ImageButton powerButton;
    private SeekBar saturationSeekBar;
    SeekBar brightnessSeekBar;
    private SeekBar brightnessSeekBar2;
    private View networkView;
    private TextView notWorkText;
    private View networkErrorView;
    /**
     * These values are sent as working_status when the power button flips.
     */
    private static final String ON_VALUE = RobotCommand.ROBOT_IS_ON.value;
    private static final String OFF_VALUE = RobotCommand.ROBOT_IS_OFF.value;
    RobotInfo robotInfo;

    /**
     * Mode strings from the device are compared with these ignoring case.
     */
    static final String WHITE_MODE = RobotCommand.ROBOT_MODE_WHITE.value;
    private static final String COLOR_MODE = RobotCommand.ROBOT_MODE_COLOR.value;


    /**
     * networkCheckPending is set when a status still differs while a command is pending. Both
     * flags clear when the reported state matches the desired state.
     */
    boolean networkCheckPending;
    boolean commandPending;

    /**
     * isWhiteMode picks the power-on icon; isPowerOn is the last state shown and is what the power
     * button inverts.
     */
    private boolean isWhiteMode = true;
    private boolean isPowerOn = true;

    private Handler handler = new Handler();
    /**
     * Holds delayedRunnable, which is removed once the device confirms the desired state.
     */
    Handler delayHandler = new Handler();
    Runnable delayedRunnable = new FiveChannelRefreshRunnable(this);

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void findViews() {
        whiteButton = (Button) findViewById(R.id.five_channel_lamp_btn_white);
        colourButton = (Button) findViewById(R.id.five_channel_lamp_btn_colourful);
        whitePicker = (SquareColorPickerView2) findViewById(R.id.five_channel_lamp_colorPickerView2);
        colourPicker = (SquareColorPickerView) findViewById(R.id.five_channel_lamp_colorPickerView);
        saturationLayout = (LinearLayout) findViewById(R.id.five_channel_lamp_ll_saturation);
        powerButton = (ImageButton) findViewById(R.id.five_channel_lamp_btn_sw);


        saturationSeekBar = (SeekBar) findViewById(R.id.five_channel_lamp_sb_saturation);
        brightnessSeekBar = (SeekBar) findViewById(R.id.five_channel_lamp_sb_brightness);
        brightnessLayout = (LinearLayout) findViewById(R.id.five_channel_lamp_ll_brightness);
        brightnessLayout2 = (LinearLayout) findViewById(R.id.five_channel_lamp_ll_brightness2);
        brightnessSeekBar2 = (SeekBar) findViewById(R.id.five_channel_lamp_sb_brightness2);
        networkView = findViewById(R.id.device_network_view);
        notWorkText = (TextView) findViewById(R.id.robot_not_work);
        networkErrorView = findViewById(R.id.network_error);


    }

    @Override
    protected int getContentViewId() {
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return R.layout.activity_five_channel_lamp;
        }
        robotInfo = getIntent().getParcelableExtra("intent_bean");

        return R.layout.activity_five_channel_lamp;
    }

    @Override
    protected void init() {
        tintManager.setTintResource(R.color.status_bar_gray);
        // Ranges must be set before refreshLampState sets progress, because SeekBar clamps
        // progress to its maximum and the default maximum is 100, below the 255 white range.
        initSeekBars();
        refreshLampState();
        initTitle();
        bindColorPicker1();
        bindColorPicker2();
        notWorkText.setText(String.format(getResources().getString(R.string.net_work_error), RobotHelper.getRobotDisplayName(robotInfo)));
        checkVersion(robotInfo);
    }

    /**
     * Cached lamp colour. sendLampColor keeps its hue and saturation and replaces its value with
     * brightnessPercent.
     */
    int lampColorRgb = Color.WHITE;
    /**
     * Scratch array reused by sendLampColor for the HSV conversion.
     */
    private final float[] hsvValues = new float[]{0, 0, 0};
    int pendingRed;
    int pendingGreen;
    /**
     * Colour brightness as a percentage from 0 to 100, shown on brightnessSeekBar2.
     */
    int brightnessPercent;


    final void refreshLampState() {
        // A pending network check shows the banner only once no command is pending, and is then
        // consumed.
        if (networkCheckPending && !commandPending) {
            if(networkErrorView == null || networkErrorView.getVisibility() != View.VISIBLE) {
                RobotHelper.showViewSlide(networkView);
            }
            networkCheckPending = false;
        }

        // An unknown mode string leaves the mode buttons as they are. Concatenation turns null
        // into "null", which matches neither mode.
        String currentMode = robotInfo.getmRobotStatus().getWorking_mode() + "";
        if (currentMode.equalsIgnoreCase(WHITE_MODE)) {
            setWhiteMode(true);
        } else if (currentMode.equalsIgnoreCase(COLOR_MODE)) {
            setWhiteMode(false);
        }

        boolean isLampOn = robotInfo.getmRobotStatus().isOn_off();
        setPowerState(isLampOn);

        int saturation = robotInfo.getmRobotStatus().getColor_saturation();
        saturationSeekBar.setProgress(saturation);

        // White brightness uses the 0–255 bar.
        int brightness = robotInfo.getmRobotStatus().getWhite_value_new();
        brightnessSeekBar.setProgress(brightness);

        int red = robotInfo.getmRobotStatus().getLampColor(1);
        int green = robotInfo.getmRobotStatus().getLampColor(2);
        int blue = robotInfo.getmRobotStatus().getLampColor(3);

        // For example, RGB (255,128,0) has HSV value 1.0, giving 100; (128,64,0) has value about
        // 0.502, giving 50 after truncation.
        lampColorRgb = Color.rgb(red, green, blue);
        float[] hsv = new float[]{0, 0, 0};
        Color.RGBToHSV(red, green, blue, hsv);
        brightnessPercent = (int) (hsv[2] * 100);
        // Guards the percentage so it never exceeds the bar's maximum of 100.
        if (brightnessPercent > 100) {
            brightnessPercent = 100;
        }
        brightnessSeekBar2.setProgress(brightnessPercent);
    }

    private void initTitle() {
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setLeftButton(R.drawable.img_title_back_2, new FinishClickListener(this));
    }

    final void sendLampColor() {
        // Brightness below 1% is raised to 1%, so the HSV value passed on is never zero.
        if (brightnessPercent < 1) {
            brightnessPercent = 1;
        }
        // For example, 50% with a pure red cached colour gives HSV (0, 1, 0.5), sent as about
        // (128, 0, 0).
        float brightness = brightnessPercent / 100.0f;
        Color.colorToHSV(lampColorRgb, hsvValues);
        int color = Color.HSVToColor(new float[]{hsvValues[0], hsvValues[1], brightness});
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        HashMap<String, Object> param = new HashMap<String, Object>();
        // A colour command carries the mode, RGB and saturation. White value and colour
        // temperature go as null entries.
        param.put("working_mode", COLOR_MODE);
        param.put("color_red_value", red);
        param.put("color_green_value", green);
        param.put("color_blue_value", blue);
        param.put("color_saturation", saturationSeekBar.getProgress());
        param.put("white_value", null);
        param.put("color_temperature", null);
        sendCommand(param);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.five_channel_lamp_btn_white:
                // Mode buttons send only when the mode actually changes, and the screen switches
                // before the command is sent.
                if (!isWhiteMode) {
                    setWhiteMode(true);
                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("working_mode", WHITE_MODE);
                    sendCommand(param);
                }
                break;
            case R.id.five_channel_lamp_btn_colourful:
                if (isWhiteMode) {
                    setWhiteMode(false);
                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("working_mode", COLOR_MODE);
                    sendCommand(param);
                }
                break;
            case R.id.five_channel_lamp_btn_sw:
                // Power flips at once on screen, and the inverse of the previous state is sent as
                // ON_VALUE or OFF_VALUE.
                boolean wasPowerOn = isPowerOn;
                setPowerState(!wasPowerOn);
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("working_status", !wasPowerOn ? ON_VALUE : OFF_VALUE);
                sendCommand(param);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(EventBean msg) {
        if (8109 == msg.getWhat()) {
            AwsRobotStatus status = (AwsRobotStatus) msg.getObj();
            // Only events for this device apply. Desired values overwrite the cache, and lamp
            // status counts as on when it equals "on" ignoring case.
            if (robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())) {
                robotInfo.getmRobotStatus().setLampColor(1, status.getRed_value());
                robotInfo.getmRobotStatus().setLampColor(2, status.getGreen_value());
                robotInfo.getmRobotStatus().setLampColor(3, status.getBlue_value());

                robotInfo.getmRobotStatus().setWhite_value_new(status.getWhite_value_new());
                robotInfo.getmRobotStatus().setWorking_mode(status.getWorking_mode());
                robotInfo.getmRobotStatus().setColor_saturation(status.getColor_saturation());
                robotInfo.getmRobotStatus().setOn_off(status.getLamp_status().equalsIgnoreCase("on"));

                // Every desired field must match its reported one. Colour slots 1–3 are the red,
                // green and blue set just above.
                if (robotInfo.getmRobotStatus().isOn_off() == status.getReported_lamp_status().equalsIgnoreCase("on") &&
                        robotInfo.getmRobotStatus().getLampColor()[1] == status.getReported_red_value() &&
                        robotInfo.getmRobotStatus().getLampColor()[2] == status.getReported_green_value() &&
                        robotInfo.getmRobotStatus().getLampColor()[3] == status.getReported_blue_value() &&
                        robotInfo.getmRobotStatus().getWhite_value_new() == status.getReported_white_value_new() &&
                        robotInfo.getmRobotStatus().getWorking_mode().equalsIgnoreCase(status.getReported_working_mode()) &&
                        robotInfo.getmRobotStatus().getColor_saturation() == status.getReported_color_saturation()) {
                    // The device has caught up, so both flags clear and the delayed runnable is
                    // cancelled.
                    commandPending = false;
                    networkCheckPending = false;
                    delayHandler.removeCallbacks(delayedRunnable);
                } else {
                    // A mismatch counts as a network check only while a command is pending.
                    if (commandPending)
                        networkCheckPending = true;
                    else
                        networkCheckPending = false;
                }

                // Refreshes after every matching event. If a command is still pending, the banner
                // waits, because refreshLampState requires commandPending to be false.
                refreshLampState();
            }
        }

    }

    @Override
    protected void setListener() {
        whiteButton.setOnClickListener(this);
        colourButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
    }

    private void setPowerState(boolean powerOn) {
        if (powerOn) {
            // The on icon depends on the mode; the off icon is the same for both.
            powerButton.setImageResource(isWhiteMode ? R.drawable.btn_white_on : R.drawable.btn_colours_on);
        } else {
            powerButton.setImageResource(R.drawable.btn_colours_off);
        }
        isPowerOn = powerOn;
    }

    private void bindColorPicker1() {
        SquareColorPickerView colorPickerView = (SquareColorPickerView) findViewById(R.id.five_channel_lamp_colorPickerView);
        // The colour picker reports to FiveChannelColorPickerListener, while the white picker
        // below uses ColorPickerListener.
        colorPickerView.setOnColorPickerChangeListener(new FiveChannelColorPickerListener(this));
    }

    private void bindColorPicker2() {
        SquareColorPickerView2 colorPickerView = (SquareColorPickerView2) findViewById(R.id.five_channel_lamp_colorPickerView2);
        colorPickerView.setOnColorPickerChangeListener(new ColorPickerListener(this));
    }

    private void initSeekBars() {
        // Saturation and colour brightness run 0–100 and white brightness runs 0–255. The colour
        // brightness bar starts full until refreshLampState overwrites it.
        int maxSaturation = 100;
        int maxBrightness = 255;
        int maxWhiteBrightness = 100;
        int progressWhiteBrightness = 100;
        saturationSeekBar.setMax(maxSaturation);
        brightnessSeekBar.setMax(maxBrightness);
        brightnessSeekBar2.setMax(maxWhiteBrightness);
        brightnessSeekBar2.setProgress(progressWhiteBrightness);

        saturationSeekBar.setOnSeekBarChangeListener(new FiveChannelSaturationListener(this));
        brightnessSeekBar.setOnSeekBarChangeListener(new FiveChannelWhiteListener(this));
        brightnessSeekBar2.setOnSeekBarChangeListener(new FiveChannelColorSeekListener(this));
    }

    private void setWhiteMode(boolean whiteMode) {
        // Exactly one mode button is highlighted. The other mode's picker and sliders become
        // INVISIBLE, so they keep their space in the layout.
        whiteButton.setBackgroundResource(whiteMode ? R.drawable.five_lamp_left : R.color.trans);
        whiteButton.setTextColor(getResources().getColor(whiteMode ? R.color.white : R.color.gray_five_lamp));
        colourButton.setBackgroundResource(!whiteMode ? R.drawable.five_lamp_right : R.color.trans);
        colourButton.setTextColor(getResources().getColor(!whiteMode ? R.color.white : R.color.gray_five_lamp));
        colourPicker.setVisibility(whiteMode ? View.INVISIBLE : View.VISIBLE);
        whitePicker.setVisibility(whiteMode ? View.VISIBLE : View.INVISIBLE);
        saturationLayout.setVisibility(whiteMode ? View.INVISIBLE : View.VISIBLE);
        brightnessLayout.setVisibility(whiteMode ? View.VISIBLE : View.INVISIBLE);
        brightnessLayout2.setVisibility(whiteMode ? View.INVISIBLE : View.VISIBLE);
        isWhiteMode = whiteMode;

        // Redraws the power icon, whose on image depends on the mode just set.
        setPowerState(isPowerOn);
    }


    final void sendCommand(HashMap<String, Object> param) {
        // Each command map goes, with this activity, to a background task.
        TaskExecutor.execute(new FiveChannelUpdateCallback(this, param));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
