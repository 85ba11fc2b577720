/*
 * Runs the control screen for one robot passed in through the intent. It draws the cleaning map,
 * shows area, time and battery, and sends cleaning-mode, fan, water-tank and voice commands. Taps
 * go through onClick, which updates buttons optimistically and hands each command to a
 * TaskExecutor task. Status comes back as events in onEventMainThread and through delayed
 * runnables on several Handlers, and both paths end in refreshTitleAndControls, which rebuilds the
 * title, enabled states and highlights from robotInfo's RobotStatus. The map is built either from
 * ProMapData topics or from gyro points in status events, chosen once in init by isS3MapSource,
 * and markView calls onMapBuilt to fit the view or upload a bitmap. Flags such as busyCount,
 * awaitingAck, pendingRefresh and lastUserActionTime coordinate these paths.
 */
package com.selrelor.eziclean.activity.simple;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;
import com.selrelor.eziclean.activity.simple.gyro.GyroMarkView;
import com.selrelor.eziclean.activity.simple.gyro.GyroView;
import com.selrelor.eziclean.activity.simple.ywvisual.MapDataCache;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.GyroBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.TopicData;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.view.swipemenulistview.MyScrollView;
import com.yg.mapfactory.model.ProMapData;

import app.robot.core.map.MapBuilder;
import app.robot.core.constant.RobotCommand;
import app.robot.core.constant.RobotStatusCode;
import app.robot.core.task.TaskExecutor;
import app.robot.util.DeviceUtils;
import app.robot.util.GsonHolder;
import app.robot.util.Logger;
import app.robot.util.MarkViewMatrixListener;
import app.robot.util.RobotHelper;
import app.robot.util.ToastUtils;
import app.robot.util.WindowUtils;
import app.robot.ui.anim.AnimationThrottle;

import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener for every button, so onClick dispatches on view id. It is
 * also markView's MapBuildListener, receiving onMapBuilt and onCloseRequested. The checked-change
 * callback has no cases.
 */
public class GyroH320Activity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, GyroMarkView.MapBuildListener {

    /**
     * The robot being controlled, set from the intent in getContentViewId. Status events mutate
     * its RobotStatus in place, and refreshTitleAndControls and the button updaters read it.
     */
    RobotInfo robotInfo;
    /**
     * Contact JID of the robot. It drives the RobotHelper model checks, matches contact-removal
     * events and map topics, and is the key the map is cached under in onDestroy.
     */
    String robotJid;

    GyroView gyroView;
    GyroMarkView markView;
    com.github.chrisbanes.photoview.u photoAttacher;
    private GyroCtrlView ctrlView;

    TextView areaText;
    TextView timeText;
    private TextView powerText;

    private TextView fanStrongText;

    private TextView autoText, spotText, edgeText, cleanText, backText, zText;

    private TextView startCleanText;
    private TextView stopCleanText;
    TextView moreText;
    private View moreLayout;

    private View fanLayout;
    TextView fanModeText;
    private TextView fanCloseText, fanQuietText, fanNormalText, fanStrongOptionText;
    private SeekBar progressSeekBar;

    View controlButtonsLayout;
    private View showCtrlView;
    private View parentCtrlLayout;


    private View deviceNetworkView;
    private TextView robotNotWorkText;
    /**
     * True until the first onMapBuilt callback, which fits the map to the view once and then
     * clears it.
     */
    boolean firstLayout = true;

    /**
     * Coarse fan state from fanSpeedToIndex: 1 for stop, 2 for strong, 0 for anything else. The
     * sw_txt_strong toggle sends strong only when this is 0.
     */
    private int fanSpeedIndex = 0;
    private int batteryLevel = 0;
    private MapBuilder mapHelper;
    private double cleanAreaSqM = 0;

    /**
     * Working state seen by the previous refreshTitleAndControls call, compared with the new one
     * to detect entry into a working state.
     */
    boolean isWorkingStatus = false;
    /**
     * Starts at the working code, so the first non-working status in a non-forced refresh counts
     * as a change and schedules an info refresh.
     */
    private int lastRobotStatus = RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code;

    private int spareCount = 0;
    private int spareIndex = 0;
    boolean spareFlag = true;

    private MyScrollView scrollView;

    TextView yunFanText;
    TextView yunMoppingText;
    TextView voiceSwitchText;

    private RadioButton waterTankOneRadio;
    private RadioButton waterTankTwoRadio;
    private RadioButton waterTankThreeRadio;
    private RadioButton waterTankOffRadio;

    private RadioGroup waterTankRadioGroup;
    /*开启声音*/
    private RadioButton voiceOnRadio;
    /*关闭声音*/
    private RadioButton voiceOffRadio;

    /*声音设置布局*/
    private View voiceSwitchLayout;
    /*水箱选择布局*/
    private View waterTankLayout;

    boolean isFirstLoad = true;
    /**
     * 云拖布下拉配置界面
     */
    private View yunFanModeLayout;
    /*展示下拉箭头*/
    View waterTankArrowsView, voiceArrowsView, yunFanArrowsView;
    /*风速下拉箭头图片*/
    ImageView fanArrowsImage, moreArrowsImage;
    /*正在清扫中*/
    private boolean isCleaning = false;
    /**
     * Set in findViews when the protocol's direction control equals "user_topic", ignoring case,
     * and passed on to ctrlView.
     */
    boolean isNewVersion = false;
    private int normalColorRes = R.color.txt_color_robot_ctrl_btn;
    private int selectedColorRes = R.color.main_color;
    /*点击最新的时间*/
    private long lastUserActionTime;
    /*超过3秒*/
    private long actionTimeoutMs = 3000;

    /**
     * Carries only actionTimeoutRunnable, which the AWS status handler restarts after recent taps.
     * It is emptied in onDestroy.
     */
    private Handler delayHandler = new Handler();
    /*超过3秒后的逻辑*/
    private Runnable actionTimeoutRunnable = new GyroToggleRunnable(this);

    /**
     * Carries infoRefreshRunnable and titleRefreshRunnable, and the AWS handler removes
     * pendingPathRunnable from it. onPause drops everything queued on it.
     */
    Handler mainHandler = new Handler();
    boolean useDefaultTitle = false;
    /**
     * Scratch map reused by each control click: it is cleared, then filled with one key, either
     * fan_status, voice_switch or water_level.
     */
    HashMap<String, Object> commandParams = new HashMap<>();
    /**
     * mapReadyRunnable is posted on markView in init. panelRunnable is posted on markView or on a
     * panel view so it runs after layout.
     */
    private Runnable mapReadyRunnable = new GyroPaddingRunnable(this);
    private Runnable panelRunnable = new GyroOffsetRunnable(this);
    private Runnable titleRefreshRunnable = new GyroRefreshRunnable(this);
    /**
     * Shared by showPanel and hidePanel. While isLocked() is true, both return without acting, so
     * a second panel animation cannot start over a running one.
     */
    private AnimationThrottle animationLock = new AnimationThrottle();
    private Runnable infoRefreshRunnable = new GyroInitRunnable(this);

    @Override
    protected void findViews() {
        // Reads robotInfo, so getContentViewId must already have set it.
        isNewVersion = robotInfo.getProtoInfo() != null && "user_topic".equalsIgnoreCase(robotInfo.getProtoInfo().getDirection_ctl());
        gyroView = findViewById(R.id.gyro_gyroView);
        markView = findViewById(R.id.gyro_markView);
        areaText = findViewById(R.id.gyro_txt_area);
        powerText = findViewById(R.id.gyro_txt_power);
        timeText = findViewById(R.id.gyro_txt_time);

        cleanText = findViewById(R.id.gyro_txt_clean);
        autoText = findViewById(R.id.gyro_txt_auto);
        spotText = findViewById(R.id.gyro_txt_spot);
        if (RobotHelper.isX500Model(robotJid) && spotText != null) {//X500 型号显示为聚焦清扫
            spotText.setText(R.string.focus_clean);
        }
        edgeText = findViewById(R.id.gyro_txt_edge);
        backText = findViewById(R.id.gyro_txt_back);
        zText = findViewById(R.id.gyro_txt_z);

        showCtrlView = findViewById(R.id.gyro_showCtrl);
        parentCtrlLayout = findViewById(R.id.gyro_parent_ctrl);
        ctrlView = findViewById(R.id.gyro_ctrlView);
        ctrlView.setIsNewVersion(isNewVersion);

        fanModeText = findViewById(R.id.sw_txt_fen_mode);
        startCleanText = findViewById(R.id.gyro_start_clean);
        stopCleanText = findViewById(R.id.gyro_stop_clean);
        moreText = findViewById(R.id.gyro_txt_more);
        moreLayout = findViewById(R.id.visual_rl_more);

        fanLayout = findViewById(R.id.visual_rl_fan);
        moreArrowsImage = findViewById(R.id.more_view_arrows);
        fanArrowsImage = findViewById(R.id.fan_view_arrows);
        fanCloseText = findViewById(R.id.view_fan_close);
        fanQuietText = findViewById(R.id.view_fan_quiet);

        fanStrongOptionText = findViewById(R.id.view_fan_strong);
        fanNormalText = findViewById(R.id.view_fan_normal);

        controlButtonsLayout = findViewById(R.id.gyro_ll_btn);
        fanStrongText = findViewById(R.id.sw_txt_strong);
        deviceNetworkView = findViewById(R.id.device_network_view);
        robotNotWorkText = findViewById(R.id.robot_not_work);

        yunFanText = findViewById(R.id.gyro_txt_yun_fan);
        yunMoppingText = findViewById(R.id.gyro_txt_yun_mopping);
        voiceSwitchText = findViewById(R.id.gyro_txt_voice_switch);
        voiceOnRadio = findViewById(R.id.gyro_txt_open_voice);
        voiceOffRadio = findViewById(R.id.gyro_txt_close_voice);
        waterTankOffRadio = findViewById(R.id.gyro_txt_close_water_tank);

        waterTankOneRadio = findViewById(R.id.gyro_txt_water_tank_one);
        waterTankTwoRadio = findViewById(R.id.gyro_txt_water_tank_two);
        waterTankThreeRadio = findViewById(R.id.gyro_txt_water_tank_three);

        waterTankRadioGroup = findViewById(R.id.ll_water_tank);
        voiceSwitchLayout = findViewById(R.id.rl_voice_switch);
        waterTankLayout = findViewById(R.id.rl_water_tank);

        waterTankArrowsView = findViewById(R.id.img_water_tank_arrows);
        voiceArrowsView = findViewById(R.id.img_voice_arrows);
        scrollView = findViewById(R.id.scroll_view);
        progressSeekBar = findViewById(R.id.progress);

        yunFanModeLayout = findViewById(R.id.rl_yun_fan_mode);
        yunFanArrowsView = findViewById(R.id.img_yun_fan_arrows);

        // X500 models show the mopping button and post panelRunnable on markView to run after
        // layout. Other models hide the mopping button.
        if (RobotHelper.isX500Model(robotJid)) {

            if (yunMoppingText != null) {
                yunMoppingText.setVisibility(View.VISIBLE);
            }

            if (markView != null) {
                markView.post(panelRunnable);
            }

        } else {
            if (yunMoppingText != null) {
                yunMoppingText.setVisibility(View.GONE);
            }
        }

        // Checked in refreshTitleAndControls so the device-network banner does not slide in while
        // this error view is visible.
        networkErrorView = findViewById(R.id.network_error);


    }

    @Override
    protected int getContentViewId() {
        // Sets robotInfo and robotJid from the "intent_bean" extra, which findViews and init
        // dereference. Without the extra the activity is finished, but the layout id is still
        // returned.
        if (getIntent() != null && getIntent().getParcelableExtra("intent_bean") != null) {
            robotInfo = getIntent().getParcelableExtra("intent_bean");
            robotJid = robotInfo.getContact().getJID();
        } else {
            finish();
        }
        return R.layout.a_simple_gyro_xs_x5;
    }

    /*获取是否自动上传地图*/
    boolean isS3MapSource = false;

    @Override
    protected void init() {

        // Picks the map pipeline once. A source of "s3", in any case, makes onMapBuilt and event
        // 8141 use ProMapData. Otherwise AWS status events feed gyro points and the drawn map is
        // uploaded.
        if (robotInfo.getProtoInfo() != null) {
            isS3MapSource = "s3".equalsIgnoreCase(robotInfo.getProtoInfo().getMapdata_src());
        }
        // mapHandler wraps GyroAreaHandler and is created on the main thread, so MapBuilder's
        // results come back through the main looper.
        mapHelper = new MapBuilder(this, mapHandler);//上传地图
        markView.setMapBuildListener(this);//生成地图的监听

        // Decides which ctrlView listener setListener attaches. It makes scheduleInfoRefresh
        // return early, and in onClick it picks raw command strings over sendModeCommand for the
        // mode buttons.
        isAwsRobot = robotInfo.getIsAwsRobot();

        WindowUtils.setTranslucent(this);
        WindowUtils.setLightStatusBar(this, true);

        // Apply transparent app bar
        titleView.setStatusBar(DeviceUtils.getStatusBarHeight(context), R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);

        titleView.setBackBtn(R.string.back);
        titleView.setTitleColor(R.color.ctrl_title_color);
        titleView.setBackBtnImg(R.drawable.img_title_back_2);

        titleView.setSmallTitle(R.string.robot_sw_state);
        titleView.setRightBtn(R.drawable.img_laser_setting_b, new GyroDetailClickListener(this));
        // The attacher taken from gyroView is configured and wired to markView and photoListener,
        // then handed back with setupAttacher.
        photoAttacher = gyroView.getAttacher();
        photoAttacher.a((com.github.chrisbanes.photoview.l) null);
        photoAttacher.c();
        photoAttacher.a(new MarkViewMatrixListener(photoAttacher, markView));

        // computeMapScale also stores screenWidth, which fitMapToRect divides with, so it has to
        // run before any fit.
        float scale = computeMapScale();//设置图片的缩放比例
        photoAttacher.b(scale, 2f, 8f);

        photoAttacher.a(markView);
        photoAttacher.a(photoListener);
        gyroView.setupAttacher(photoAttacher);

        // GyroCenterOnPreDrawListener is registered on gyroView's tree observer, so it runs before
        // a draw, once layout has given the views their sizes.
        gyroView.getViewTreeObserver().addOnPreDrawListener(new GyroCenterOnPreDrawListener(this));

        // Zero placeholders until status or map data arrive.
        areaText.setText(RobotHelper.formatAreaText(context, 0.0));
        timeText.setText(getString(R.string.gyro_time, 0));

        // force=true only suppresses the status-change info refresh inside
        // refreshTitleAndControls. The scheduleInfoRefresh(false) that follows still requests one,
        // subject to isResume and isAwsRobot.
        refreshTitleAndControls(true);
        scheduleInfoRefresh(false);

        robotNotWorkText.setText(String.format(getResources().getString(R.string.net_work_error), RobotHelper.getRobotDisplayName(robotInfo)));

        if (markView != null) {
            markView.post(mapReadyRunnable);
        }

        if (voiceSwitchLayout != null) {
            voiceSwitchLayout.post(panelRunnable);
        }

        // The clean button starts from the status already stored in robotInfo, before any event
        // arrives.
        if (isCleaningActive()) {
            showStopCleanState();
        }
        checkVersion(robotInfo);

    }

    @Override
    protected void setListener() {
        autoText.setOnClickListener(this);
        spotText.setOnClickListener(this);
        edgeText.setOnClickListener(this);
        if (cleanText != null) {
            cleanText.setOnClickListener(this);
        }
        backText.setOnClickListener(this);
        if (zText != null) {
            zText.setOnClickListener(this);
        }
        findViewById(R.id.gyro_parent_ctrl).setOnClickListener(this);
        showCtrlView.setOnClickListener(this);
        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);
        // AWS robots get the AWS control listener; others get the plain control listener. Only one
        // of the two is attached.
        if (isAwsRobot) {
            ctrlView.setIsAwsRobot(true);
            ctrlView.setOnAwsCtrlListener(new GyroH320StatusListener(this));
        } else {
            ctrlView.setOnCtrlListener(new GyroH320ControlListener(this));
        }
        if (fanStrongText != null) {
            fanStrongText.setOnClickListener(this);
        }
        if (moreText != null) {
            moreText.setOnClickListener(this);
        }
        if (startCleanText != null) {
            startCleanText.setOnClickListener(this);
        }
        if (stopCleanText != null) {
            stopCleanText.setOnClickListener(this);
        }
        if (fanModeText != null) {
            fanModeText.setOnClickListener(this);
        }
        if (fanCloseText != null) {
            fanCloseText.setOnClickListener(this);
        }
        if (fanQuietText != null) {
            fanQuietText.setOnClickListener(this);
        }
        if (fanStrongOptionText != null) {
            fanStrongOptionText.setOnClickListener(this);
        }
        if (fanNormalText != null) {
            fanNormalText.setOnClickListener(this);
        }
        if (yunFanText != null) {
            yunFanText.setOnClickListener(this);
        }
        if (yunMoppingText != null) {
            yunMoppingText.setOnClickListener(this);
        }
        if (voiceSwitchText != null) {
            voiceSwitchText.setOnClickListener(this);
        }
        if (voiceOnRadio != null) {
            voiceOnRadio.setOnClickListener(this);
        }
        if (voiceOffRadio != null) {
            voiceOffRadio.setOnClickListener(this);
        }
        if (waterTankOffRadio != null) {
            waterTankOffRadio.setOnClickListener(this);
        }
        if (waterTankOneRadio != null) {
            waterTankOneRadio.setOnClickListener(this);
        }
        if (waterTankTwoRadio != null) {
            waterTankTwoRadio.setOnClickListener(this);
        }
        if (waterTankThreeRadio != null) {
            waterTankThreeRadio.setOnClickListener(this);
        }
        if (scrollView != null) {
            scrollView.setScrollViewListener(new GyroH320ScrollListener(this));
        }
        if (progressSeekBar != null) {
            progressSeekBar.setOnSeekBarChangeListener(new GyroH320FanSeekListener(this));
        }
    }


    @Override
    protected boolean tintBar() {
        return false;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    @Override
    public void onClick(View v) {
        // Mode buttons stamp lastUserActionTime and switch the UI before the robot answers. Fan,
        // voice and water options close their panel and send one parameter through
        // sendControlParams.
        switch (v.getId()) {
            // Opening the direction-control overlay first hides the more menu and any open fan
            // panel. hideControlPanels then closes the tank, voice and mop panels.
            case R.id.gyro_showCtrl:
                if (moreLayout != null) {
                    moreLayout.setVisibility(View.INVISIBLE);
                }
                if (fanLayout != null && fanLayout.getVisibility() == View.VISIBLE) {
                    fanLayout.setVisibility(View.GONE);
                }
                showPanel(parentCtrlLayout);
                hideControlPanels();
                break;

            case R.id.gyro_closeCtrl:
                hidePanel(parentCtrlLayout);
                hideControlPanels();
                break;

            case R.id.gyro_txt_clean:

                // For actionTimeoutMs (3000 ms) after this stamp, AWS status events do not rewrite
                // the clean button and defer that to actionTimeoutRunnable. A status that predates
                // the command therefore does not flip this optimistic state back.
                lastUserActionTime = System.currentTimeMillis();//点击的时间
                // isCleaning is the button's own state, not the robot's. It flips at once, and a
                // later status refresh reconciles it.
                if (isCleaning) {
                    // 如果正在清扫中，修改UI为开始清扫
                    showStartCleanState();
                    sendCommandAsync(RobotCommand.ROBOT_CTRL_CLEAN_STOP.value);
                } else {
                    // 如果不是正在清扫中，修改UI为停止清扫中
                    showStopCleanState();
                    sendCommandAsync(RobotCommand.ROBOT_CTRL_MODE_AUTO.value);
                }
                hideControlPanels();
                break;
            // AWS robots take the raw command string through ControlRobotRequest. Others use
            // sendModeCommand, which also swaps the title for the busy indicator.
            case R.id.gyro_txt_z:
                lastUserActionTime = System.currentTimeMillis();
                // 执行Z字清扫
                if (isAwsRobot) {
                    sendCommandAsync(RobotCommand.ROBOT_CTRL_MODE_Z.value);
                } else {
                    sendModeCommand(RobotStatusCode.ROBOT_CTRL_MODE_Z);
                }

                showStopCleanState();

                hideAllPanels();

                break;
            case R.id.gyro_txt_back:
                lastUserActionTime = System.currentTimeMillis();
                // 回充
                sendCommandAsync(RobotCommand.ROBOT_CTRL_CLEAN_CHARGE.value);

                // Returning to the dock counts as active, as in isCleaningActive, so the button
                // shows its stop state.
                showStopCleanState();

                hideControlPanels();
                break;
            case R.id.gyro_txt_spot:
                lastUserActionTime = System.currentTimeMillis();
                // 重点清扫
                if (isAwsRobot) {
                    sendCommandAsync(RobotCommand.ROBOT_CTRL_MODE_SPOT.value);
                } else {
                    sendModeCommand(RobotStatusCode.ROBOT_CTRL_MODE_FIXED);
                }

                // FIXED is the code updateModeButtons uses to highlight spotText, for AWS and
                // non-AWS robots alike.
                updateModeButtons(RobotStatusCode.ROBOT_CTRL_MODE_FIXED.code);

                showStopCleanState();

                hideMorePanelUnused();
                break;
            case R.id.gyro_txt_edge:
                // 沿边清扫
                lastUserActionTime = System.currentTimeMillis();
                if (isAwsRobot) {
                    sendCommandAsync(RobotCommand.ROBOT_CTRL_MODE_EDGE.value);
                } else {
                    sendModeCommand(RobotStatusCode.ROBOT_CTRL_MODE_EDGE);
                }
                updateModeButtons(RobotStatusCode.ROBOT_CTRL_MODE_EDGE.code);

                showStopCleanState();

                hideMorePanelUnused();
                break;
            case R.id.gyro_txt_auto:
                lastUserActionTime = System.currentTimeMillis();
                // 自动清扫
                if (isAwsRobot) {
                    sendCommandAsync(RobotCommand.ROBOT_CTRL_MODE_AUTO.value);
                } else {
                    sendModeCommand(RobotStatusCode.ROBOT_CTRL_MODE_AUTO);
                }
                updateModeButtons(RobotStatusCode.ROBOT_CTRL_MODE_AUTO.code);

                showStopCleanState();

                hideMorePanelUnused();
                break;

            case R.id.sw_txt_strong:
                // 切换风速
                commandParams.clear();
                // A toggle. With fanSpeedIndex 0 it sends strong; with 1 (stop) or 2 (strong) it
                // sends normal. Icons are not changed here and wait for the next status refresh.
                commandParams.put("fan_status", fanSpeedIndex == 0 ? RobotCommand.ROBOT_CTRL_SPEED_STRONG.value : RobotCommand.ROBOT_CTRL_SPEED_NORMAL.value);
                sendControlParams(commandParams);

                break;
            case R.id.sw_txt_fen_mode:

                // The tap toggles the fan panel. Returning here leaves onClick entirely when there
                // is no fan panel.
                if (fanLayout == null) {
                    return;
                }

                if (fanLayout.getVisibility() == View.VISIBLE) {
                    hideFanPanel();
                } else {
                    showFanPanel();
                }

                break;
            case R.id.view_fan_max:
                hideFanPanel();
                commandParams.clear();
                commandParams.put("fan_status", RobotCommand.ROBOT_CTRL_SPEED_MAX.value);
                sendControlParams(commandParams);

                // Highlighting uses parseSpeedLevel on the value just sent, so the icons change
                // before the robot confirms.
                updateFanModeButtons(RobotHelper.parseSpeedLevel(RobotCommand.ROBOT_CTRL_SPEED_MAX.value));
                break;
            case R.id.view_fan_strong:
                hideFanPanel();
                commandParams.clear();
                commandParams.put("fan_status", RobotCommand.ROBOT_CTRL_SPEED_STRONG.value);
                sendControlParams(commandParams);
                updateFanModeButtons(RobotHelper.parseSpeedLevel(RobotCommand.ROBOT_CTRL_SPEED_STRONG.value));
                break;
            case R.id.view_fan_normal:

                hideFanPanel();
                commandParams.clear();
                commandParams.put("fan_status", RobotCommand.ROBOT_CTRL_SPEED_NORMAL.value);
                sendControlParams(commandParams);
                updateFanModeButtons(RobotHelper.parseSpeedLevel(RobotCommand.ROBOT_CTRL_SPEED_NORMAL.value));
                break;
            case R.id.view_fan_quiet:
                hideFanPanel();
                commandParams.clear();
                commandParams.put("fan_status", RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP.value);
                sendControlParams(commandParams);
                updateFanModeButtons(RobotHelper.parseSpeedLevel(RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP.value));
                break;
            case R.id.view_fan_close:
                hideFanPanel();
                commandParams.clear();
                commandParams.put("fan_status", RobotCommand.ROBOT_CTRL_SPEED_STOP.value);
                sendControlParams(commandParams);
                updateFanModeButtons(RobotHelper.parseSpeedLevel(RobotCommand.ROBOT_CTRL_SPEED_STOP.value));
                break;

            case R.id.gyro_txt_open_voice:
                //打开声音开关
                commandParams.clear();
                // Turning voice on leaves the voice panel open; turning it off, below, closes the
                // panel first.
                commandParams.put("voice_switch", RobotCommand.ROBOT_VOICE_CTRL_ON.value);
                sendControlParams(commandParams);

                break;

            case R.id.gyro_txt_close_voice:
                //关闭声音开关
                hideVoiceSwitch();

                commandParams.clear();
                commandParams.put("voice_switch", RobotCommand.ROBOT_VOICE_CTRL_OFF.value);
                sendControlParams(commandParams);

                break;

            case R.id.gyro_txt_voice_switch:

                // 声音开关
                if (voiceSwitchLayout == null) {
                    return;
                }
                if (voiceSwitchLayout.getVisibility() == View.VISIBLE) {
                    hideVoiceSwitch();
                } else {

                    showVoiceSwitch();
                }
                break;

            // Each water-level option closes the tank panel, then sends one water_level value.
            // Radio checks are not set here; updateWaterTankRadios sets them from the next
            // non-X500 status refresh.
            case R.id.gyro_txt_water_tank_two:
                //默认
                hideWaterTankOnly();
                commandParams.clear();
                commandParams.put("water_level", RobotCommand.ROBOT_WATER_TANK_DEFAULT.value);
                sendControlParams(commandParams);
                break;
            case R.id.gyro_txt_water_tank_one:
                //低
                hideWaterTankOnly();
                commandParams.clear();
                commandParams.put("water_level", RobotCommand.ROBOT_WATER_TANK_LOW.value);
                sendControlParams(commandParams);
                break;
            case R.id.gyro_txt_water_tank_three:
                //高
                hideWaterTankOnly();
                commandParams.clear();
                commandParams.put("water_level", RobotCommand.ROBOT_WATER_TANK_HIGH.value);
                sendControlParams(commandParams);
                break;
            case R.id.gyro_txt_close_water_tank:
                hideWaterTankOnly();
                //关闭水箱
                commandParams.clear();
                commandParams.put("water_level", RobotCommand.ROBOT_WATER_TANK_OFF.value);
                sendControlParams(commandParams);

                break;

            // Toggles the mop-mode panel; showYunFanModeLayout hides the tank and voice panels
            // before showing it.
            case R.id.gyro_txt_yun_fan:

                //云拖布模式
                if (yunFanModeLayout.getVisibility() == View.VISIBLE) {
                    hideYunFanModeLayout();
                } else {
                    showYunFanModeLayout();

                }

                break;

            case R.id.tv_mop:

                //云拖布模式
                lastUserActionTime = System.currentTimeMillis();
                // Mopping mode is sent as a raw command for every robot type, and the clean button
                // switches to stop.
                sendCommandAsync(RobotCommand.ROBOT_CTRL_MODE_MOPPING.value);

                showStopCleanState();
                break;

            case R.id.gyro_txt_yun_mopping:

                //  水箱
                if (waterTankLayout == null) {
                    return;
                }
                if (waterTankLayout.getVisibility() == View.VISIBLE) {
                    hideWaterTankOnly();
                } else {
                    showWaterTankLayout();
                }

                break;

            case R.id.gyro_txt_more:
                // Toggles the more menu; showing it hides the fan panel and the tank panel first.
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    hideMorePanelUnused();
                } else {
                    showMorePanelUnused();
                }
                break;
            // Unlike gyro_txt_clean, neither button touches isCleaning or lastUserActionTime. The
            // start/stop pair is swapped only by updateStartStopButtons when status arrives.
            case R.id.gyro_start_clean:
                sendCommandAsync(RobotCommand.ROBOT_CTRL_MODE_AUTO.value);
                break;
            case R.id.gyro_stop_clean:
                sendCommandAsync(RobotCommand.ROBOT_CTRL_CLEAN_STOP.value);
                hideControlPanels();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the event's what code. Every branch touches views or activity state, so this
     * must run on the main thread.
     */
    public void onEventMainThread(EventBean eventBean) {

        if (2004 == eventBean.getWhat()) {
            // Runs statusRefreshRunnable immediately.
            scheduleStatusCheck(false);
        } else if (2104 == eventBean.getWhat()) {
            // The list is scanned for this robot's JID. If it is absent, including when the list
            // is empty, the screen closes.
            List<String> jidList = (List<String>) eventBean.getObj();
            boolean isSelf = false;
            for (String jid : jidList) {
                isSelf |= jid.equals(robotJid);
            }
            if (!isSelf) {
                finish();
            }
        } else if (2105 == eventBean.getWhat()) {
            // The robotJid null check comes first, and equals accepts a null payload, so neither
            // side can throw here.
            if (robotJid != null && robotJid.equals(eventBean.getObj())) {
                finish();
            }
        } else if (8109 == eventBean.getWhat()) {//aws 的状态刷新
            // Status for any other thing is ignored; thing names are compared ignoring case.
            AwsRobotStatus awsRobotStatus = (AwsRobotStatus) eventBean.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(awsRobotStatus.getThing_Name())) {
                //更新数据
                RobotHelper.copyStatusToInfo(robotInfo, awsRobotStatus);
                if (robotInfo.getContact() != null) {
                    robotInfo.getContact().setStatus(awsRobotStatus.isOnline() ? 500 : 100);
                }
                // These flags track whether the stored path mode has caught up with the reported
                // one. A mismatch while awaitingAck is set marks a refresh pending, which
                // refreshTitleAndControls turns into the network banner once awaitingAck clears. A
                // match clears both flags and cancels pendingPathRunnable.
                if (robotInfo.getmRobotStatus().getRobotPathStatus() != awsRobotStatus.getReported_working_status()) {
                    if (awaitingAck) {
                        pendingRefresh = true;
                    } else {
                        pendingRefresh = false;
                    }
                } else {
                    //前后同步了数据
                    awaitingAck = false;
                    pendingRefresh = false;
                    mainHandler.removeCallbacks(pendingPathRunnable);
                }

                Logger.debug("haoran有话题过来：", "------");
                robotInfo.getmRobotStatus().setRobotFanStatus(awsRobotStatus.getFan_status());

                robotInfo.getmRobotStatus().setRobotError(awsRobotStatus.getError_info());
                robotInfo.getmRobotStatus().setVoice_switch(awsRobotStatus.getVoice_switch());
                robotInfo.getmRobotStatus().setWater_level(awsRobotStatus.getWater_level());

                // With no tap in the last 3000 ms, the clean button follows isCleaningActive at
                // once. After a recent tap, actionTimeoutRunnable is restarted instead, so each
                // event inside the window pushes the reconciliation back another 3000 ms.
                if (System.currentTimeMillis() - lastUserActionTime > actionTimeoutMs) {
                    if (isCleaningActive()) {
                        showStopCleanState();
                    } else {
                        showStartCleanState();
                    }
                } else {//延时优化UI
                    delayHandler.removeCallbacks(actionTimeoutRunnable);
                    delayHandler.postDelayed(actionTimeoutRunnable, actionTimeoutMs);
                }
                // force=false lets a change of robot status schedule an info refresh.
                refreshTitleAndControls(false);

                // Only the non-S3 pipeline takes map points and clean time from status events; the
                // S3 pipeline gets both from event 8141.
                if (!isS3MapSource) {
                    GyroBean gyroBean = RobotHelper.buildGyroBeanFromStatus(awsRobotStatus);
                    int pointNum = markView.getPointNum();
                    markView.updateGyroData(gyroBean, false, awsRobotStatus.getWorking_status(), RobotHelper.isNewStyleModel(robotInfo.getThing_Name()));
                    // pointNum is read before updateGyroData, so the view is fitted when points
                    // first appear. Going from 0 to 12 points fits once; going from 12 to 40 does
                    // not.
                    if (pointNum <= 0 && gyroBean.getPointNum() > 0) {
                        fitMapToRect();
                    }
                    updateCleanTimeText(awsRobotStatus.getCleanTime());
                }
                // The battery is shown and also written back into RobotStatus, so later refreshes
                // show the same value.
                batteryLevel = awsRobotStatus.getBattery_level();

                updateBatteryText(batteryLevel);
                if (robotInfo.getmRobotStatus() != null) {
                    robotInfo.getmRobotStatus().setRobotPower(batteryLevel);
                }
            }
        } else if (8141 == eventBean.getWhat()) {
            // Map topic: the JSON body is parsed into ProMapData only when thingName matches
            // robotJid, ignoring case. Any parse or field error is caught and printed, so a bad
            // payload leaves the current map as drawn.
            TopicData data = (TopicData) eventBean.getObj();
            try {
                String body = data.result;
                String thingName = data.thingName;
                if (robotJid.equalsIgnoreCase(thingName)) {
                    ProMapData proMapData = GsonHolder.getGson().fromJson(body, ProMapData.class);
                    if (proMapData != null) {
                        // Kept for the area shown in onMapBuilt and for the cache written in
                        // onDestroy.
                        cachedMapData = proMapData;
                        updateCleanTimeText(proMapData.getClean_time_s());
                        markView.setData(proMapData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the control overlay first, then the fan panel, consuming the key each time.
        // Only when neither is open does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (parentCtrlLayout != null && parentCtrlLayout.getVisibility() == View.VISIBLE) {
                hidePanel(parentCtrlLayout);
                return true;
            }

            if (fanLayout != null && fanLayout.getVisibility() == View.VISIBLE) {
                hidePanel(fanLayout);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onResume() {
        super.onResume();
        // While tokenIsRefreshing is set, none of the three refreshes is scheduled on resume.
        if (tokenIsRefreshing) {
            return;
        }
        // With force=false each task runs on the next loop pass. The info refresh and status poll
        // also need isResume to be true; the status check does not.
        scheduleInfoRefresh(false);
        scheduleStatusPoll(false);
        scheduleStatusCheck(false);
        if (isS3MapSource) {
            // The S3 pipeline subscribes to this robot's notifications on every resume.
            RobotHelper.subscribeNotifyByThing(robotJid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only delayHandler is emptied here; mainHandler and refreshHandler were already emptied
        // in onPause and onStop.
        delayHandler.removeCallbacksAndMessages(null);
        /*退出界面更新缓存*/
        MapDataCache.getInstance().put(robotJid, cachedMapData);

    }

    @Override
    public void onMapBuilt(RectF rectF, int lineWidth) {
        // The first build of the map always fits the view, whatever the pipeline.
        if (firstLayout) {
            fitMapToRect();
            firstLayout = false;
        }

        // For S3 maps the view is refit only when the new bounds equal lastRect, the rect recorded
        // by the last fit. The area comes from cachedMapData, with lineWidth passed as the count
        // used when the reported area is not positive.
        if (isS3MapSource) {//S3
            if (lastRect != null && lastRect.equals(rectF)) {
                fitMapToRect();
            }
            if (cachedMapData != null) {
                updateCleanArea(cachedMapData.getClean_area_m2(), lineWidth);
            }
        } else {

            // 将地图绘制成Bitmap
            if (!mapBitmapSent) {
                // 第一次回调绘制完成后再上传
                uploadMapBitmap();
            }
        }

    }

    @Override
    public void onCloseRequested() {
        // The close request from markView ends the activity without a transition animation.
        finishNoAnim();
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    /**
     * Set by computeMapScale from the display metrics and used as the horizontal fit width in
     * fitMapToRect; it is 0 until init runs.
     */
    private int screenWidth;

    /**
     * Bounds recorded at the end of fitMapToRect, compared in onMapBuilt to decide whether an S3
     * map needs a refit.
     */
    private RectF lastRect;

    /*判断是否正在清扫中*/
    final boolean isCleaningActive() {
        // No status yet counts as not cleaning. Going to the charger counts as active, so the
        // button offers stop during a return.
        if (robotInfo.getmRobotStatus() == null) {
            return false;
        }

        return RobotHelper.isActiveStatus(robotInfo.getmRobotStatus().getRobotStatus())
                || robotInfo.getmRobotStatus().getRobotStatus() == RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code;
    }

    void scheduleInfoRefresh(boolean force) {
        // Does nothing while paused or for AWS robots, whose status comes from events instead.
        if (!isResume || isAwsRobot) {
            return;
        }
        // 获取机器人基本信息
        mainHandler.removeCallbacks(infoRefreshRunnable);
        // Removing first keeps at most one pending infoRefreshRunnable. force delays it by 1000
        // ms; otherwise it runs on the next loop pass.
        mainHandler.postDelayed(infoRefreshRunnable, force ? 1000 : 0);
    }

    /**
     * Puts the three mode buttons back to their unselected icon and color, so updateModeButtons
     * can then select at most one.
     */
    private void resetModeButtons() {
        setButtonIconAndColor(autoText, R.drawable.img_auto_clean, normalColorRes);
        setButtonIconAndColor(spotText, R.drawable.img_spot_clean_b, normalColorRes);
        setButtonIconAndColor(edgeText, R.drawable.img_edge_clean_normal, normalColorRes);
    }

    private void updateModeButtons(int mode) {
        resetModeButtons();

        // Separate ifs on distinct codes select at most one button. A code matching none, such as
        // Z or mopping, leaves all three unselected.
        if (mode == RobotStatusCode.ROBOT_CTRL_MODE_AUTO.code) {
            setButtonIconAndColor(autoText, R.drawable.img_auto_clean_selected, selectedColorRes);
        }
        if (mode == RobotStatusCode.ROBOT_CTRL_MODE_FIXED.code) {
            setButtonIconAndColor(spotText, R.drawable.img_spot_clean_b_selected, selectedColorRes);
        }
        if (mode == RobotStatusCode.ROBOT_CTRL_MODE_EDGE.code) {
            setButtonIconAndColor(edgeText, R.drawable.img_edge_clean_normal_selected, selectedColorRes);
        }
    }

    /*设置云拖布的高中低 交互*/
    private void updateWaterTankRadios(RobotStatus status) {
        // Used only for non-X500 models, from refreshTitleAndControls.
        boolean isYunTuoMode = false;

        if (status.getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_MOPPING.code) {
            isYunTuoMode = true;
        }
        //拖布模式不能切换风速
        if (yunFanText != null) {
            // Fan switching is disabled in mopping mode. This runs before the water-level checks,
            // which may return early.
            yunFanText.setEnabled(!isYunTuoMode);
        }

        String water = status.getWater_level();
        // An empty or "none" level, in any case, leaves the radios as they are.
        if (TextUtils.isEmpty(water)) {
            return;
        }

        if (water.equalsIgnoreCase("none")) {
            return;
        }

        // Outside mopping mode, all four radios are shown unchecked.
        if (!isYunTuoMode) {
            //不是拖布模式
            if (waterTankOneRadio != null) {
                waterTankOneRadio.setChecked(false);

            }
            if (waterTankTwoRadio != null) {
                waterTankTwoRadio.setChecked(false);
            }
            if (waterTankThreeRadio != null) {
                waterTankThreeRadio.setChecked(false);
            }
            if (waterTankOffRadio != null) {
                waterTankOffRadio.setChecked(false);

            }
            return;
        }

        if (water.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_LOW.value)) {
            if (waterTankOneRadio != null && !waterTankOneRadio.isChecked()) {
                Logger.debug("更新水箱one", "------" + water);
                // The isChecked guards skip redundant updates. clearCheck on the group drops the
                // previous choice before the matching radio is checked.
                waterTankRadioGroup.clearCheck();
                waterTankOneRadio.setChecked(true);
            }

        } else if (water.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_DEFAULT.value)) {
            if (waterTankTwoRadio != null && !waterTankTwoRadio.isChecked()) {
                Logger.debug("更新水箱two", "------" + water);

                waterTankRadioGroup.clearCheck();

                waterTankTwoRadio.setChecked(true);
            }
        } else if (water.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_HIGH.value)) {
            if (waterTankThreeRadio != null && !waterTankThreeRadio.isChecked()) {

                Logger.debug("更新水箱three", "------" + water);
                waterTankRadioGroup.clearCheck();
                waterTankThreeRadio.setChecked(true);
            }
        } else if (water.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_OFF.value)) {

            if (waterTankOffRadio != null && !waterTankOffRadio.isChecked()) {


                Logger.debug("更新水箱close", "------" + water);
                waterTankRadioGroup.clearCheck();
                waterTankOffRadio.setChecked(true);
            }
        }

    }

    private void updateStartStopButtons(int status) {

        // Same active test as isCleaningActive. INVISIBLE rather than GONE keeps the hidden
        // button's space, so the visible one does not move.
        if (RobotHelper.isActiveStatus(status) || status == RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code) {
            if (stopCleanText != null) {
                stopCleanText.setVisibility(View.VISIBLE);
            }
            if (startCleanText != null) {
                startCleanText.setVisibility(View.INVISIBLE);
            }
        } else {
            if (startCleanText != null) {
                startCleanText.setVisibility(View.VISIBLE);
            }
            if (stopCleanText != null) {
                stopCleanText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * For example, the stop code gives 1, the strong code gives 2, and normal, quiet or max give
     * 0.
     */
    private int fanSpeedToIndex(int fanSpeed) {
        if (RobotStatusCode.ROBOT_CTRL_SPEED_STOP.code == fanSpeed) {
            return 1;
        } else if (RobotStatusCode.ROBOT_CTRL_SPEED_STRONG.code == fanSpeed) {
            return 2;
        }
        return 0;
    }

    private void updateFanModeButtons(int fanStatus) {
        if (null == fanModeText) {
            return;
        }
        // All options are reset first, but fanModeText is not. STOP and SOUND_STOP both mark the
        // quiet option, STRONG and MAX both mark the strong option, and a code matching none
        // leaves fanModeText with its previous icon.
        applyFanModeIcons();
        if (fanStatus == RobotStatusCode.ROBOT_CTRL_SPEED_STOP.code) {
            setButtonIconAndColor(fanModeText, R.drawable.img_fan_mode_b, normalColorRes);
            setButtonIconAndColor(fanQuietText, R.drawable.img_x6_fan_c3, selectedColorRes);
        } else if (fanStatus == RobotStatusCode.ROBOT_CTRL_SPEED_SOUND_STOP.code) {
            setButtonIconAndColor(fanModeText, R.drawable.img_fan_mode_b, normalColorRes);
            setButtonIconAndColor(fanQuietText, R.drawable.img_x6_fan_c3, selectedColorRes);
        } else if (fanStatus == RobotStatusCode.ROBOT_CTRL_SPEED_STRONG.code) {
            setButtonIconAndColor(fanModeText, R.drawable.img_visual_strong_b, normalColorRes);
            setButtonIconAndColor(fanStrongOptionText, R.drawable.img_x6_fan_s3, selectedColorRes);
        } else if (fanStatus == RobotStatusCode.ROBOT_CTRL_SPEED_NORMAL.code) {
            setButtonIconAndColor(fanModeText, R.drawable.img_visual_normal_b, normalColorRes);
            setButtonIconAndColor(fanNormalText, R.drawable.img_x6_fan_q3, selectedColorRes);
        } else if (fanStatus == RobotStatusCode.ROBOT_CTRL_SPEED_MAX.code) {
            setButtonIconAndColor(fanModeText, R.drawable.img_fan_max, normalColorRes);
            setButtonIconAndColor(fanStrongOptionText, R.drawable.img_x6_fan_s3, selectedColorRes);

        }
    }

    private void applyFanModeIcons() {
        setButtonIconAndColor(fanNormalText, R.drawable.img_visual_normal_b, normalColorRes);
        setButtonIconAndColor(fanQuietText, R.drawable.img_fan_mode_b, normalColorRes);
        setButtonIconAndColor(fanStrongOptionText, R.drawable.img_visual_strong_b, normalColorRes);

    }

    private void applyMoppingIcons() {
        setButtonIconAndColor(waterTankOneRadio, R.drawable.img_mopping_mode, normalColorRes);
        setButtonIconAndColor(waterTankTwoRadio, R.drawable.img_mopping_mode_normal, normalColorRes);
        setButtonIconAndColor(waterTankThreeRadio, R.drawable.img_mopping_mode_quick, normalColorRes);
    }

    private void updateWaterTankButtons(String waterLevel) {

        // Returns unchanged for no-mop models, a missing mopping button or a null level. Otherwise
        // the three radios are reset; an unrecognised level, such as off, shows the low icon on
        // the mopping button and highlights no radio.
        if (RobotHelper.isNoMopModel(robotJid)) {
            return;
        }

        if (null == yunMoppingText) {
            return;
        }

        if (waterLevel == null) {
            return;
        }
        applyMoppingIcons();
        if (waterLevel.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_LOW.value)) {
            setButtonIconAndColor(yunMoppingText, R.drawable.img_mopping_mode, normalColorRes);
            setButtonIconAndColor(waterTankOneRadio, R.drawable.img_x6_water_one3, selectedColorRes);

        } else if (waterLevel.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_DEFAULT.value)) {
            setButtonIconAndColor(yunMoppingText, R.drawable.img_mopping_mode_normal, normalColorRes);
            setButtonIconAndColor(waterTankTwoRadio, R.drawable.img_x6_water_two3, selectedColorRes);

        } else if (waterLevel.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_HIGH.value)) {
            setButtonIconAndColor(yunMoppingText, R.drawable.img_mopping_mode_quick, normalColorRes);
            setButtonIconAndColor(waterTankThreeRadio, R.drawable.img_x6_water_three3, selectedColorRes);

        } else {
            setButtonIconAndColor(yunMoppingText, R.drawable.img_mopping_mode, normalColorRes);
        }

    }

    void scheduleStatusCheck(boolean force) {
        // Runs statusRefreshRunnable on refreshHandler at once, or after 15000 ms when forced. It
        // does not check isResume, and its queue is emptied only in onStop.
        refreshHandler.removeCallbacks(statusRefreshRunnable);
        refreshHandler.postDelayed(statusRefreshRunnable, force ? 15000 : 0);
    }

    private View networkErrorView;

    /**
     * Counts command round trips in flight. showIndicatorTitle and beginPendingRefresh add one,
     * handleFanCommandResult removes one, and requestRobotStatus passes the current value to its
     * callback.
     */
    int busyCount = 0;

    private void showIndicatorTitle() {
        // Cancels any queued titleRefreshRunnable and swaps the title for the progress indicator.
        // refreshTitleAndControls swaps them back.
        busyCount++;
        mainHandler.removeCallbacks(titleRefreshRunnable);
        titleView.getIndicatorView().setVisibility(View.VISIBLE);
        titleView.setTitleVisibility(View.GONE);
        titleView.setSmallTitleVisibility(View.GONE);
    }

    /**
     * awaitingAck is cleared when a status event's path mode matches the stored one.
     * pendingRefresh, set on a mismatch while awaitingAck holds, is consumed by
     * refreshTitleAndControls to show the network banner.
     */
    boolean awaitingAck = false;
    boolean pendingRefresh = false;
    private Handler refreshHandler = new Handler();
    /**
     * Scheduled through scheduleStatusCheck on refreshHandler, immediately or 15000 ms later.
     */
    Runnable statusRefreshRunnable = new GyroDelayedSendTask(this);
    String extraText, statusText;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

        }
    }

    void scheduleStatusPoll(boolean force) {
        // Only while resumed; force delays the poll by 3000 ms, otherwise it runs on the next loop
        // pass.
        if (isResume) {
            mainHandler.removeCallbacks(titleRefreshRunnable);
            mainHandler.postDelayed(titleRefreshRunnable, force ? 3000 : 0);
        }
    }

    final void beginPendingRefresh() {
        busyCount++;
        // Adds a busy count and polls status again in 3000 ms.
        scheduleStatusPoll(true);
    }

    /*刷新UI*/
    final void refreshTitleAndControls(boolean force) {
        // The title is restored first, undoing showIndicatorTitle whatever the status below turns
        // out to be.
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setSmallTitleVisibility(View.VISIBLE);

        if (!useDefaultTitle) {
            titleView.setTitle(RobotHelper.getDetailedStatusText(robotInfo, context));
        }

        // A mismatch recorded while waiting that is still outstanding after the wait ends slides
        // in the device-network banner once, unless the network-error view is already showing.
        if (pendingRefresh && !awaitingAck) {
            pendingRefresh = false;
            if (networkErrorView == null || networkErrorView.getVisibility() != View.VISIBLE) {
                RobotHelper.showViewSlide(deviceNetworkView);
            }

        }

        // Enable/disable buttons
        RobotStatus status = robotInfo.getmRobotStatus();
        // A null status is treated as offline: the mode buttons and the control toggle are
        // disabled, and an open control overlay is hidden.
        boolean robotOnline = status != null;

        setViewsEnabled(robotOnline, autoText, spotText,
                edgeText, cleanText, backText, showCtrlView);
        if (robotOnline) {
            updateBatteryText(status.getRobotPower());

            /*云拖布模式*/
            if (RobotHelper.isX500Model(this.robotJid)) {
                //自动和Z字可以切换风速，可以开启拖布
                boolean yunTuoEnabled = false;
                // On X500 models mopping may be controlled only in Z or auto mode.
                if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_Z.code
                        || robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_AUTO.code) {
                    yunTuoEnabled = true;
                }

                //水箱选择None 默认不能控制拖布
                boolean waterNone = "None".equalsIgnoreCase(status.getWater_level());

                // Inside this X500 branch the inner model check always holds, so the result is
                // Z-or-auto and not "None". Auto with water level "None" gives false; auto with
                // any other level gives true.
                boolean yunTuoEnable = !waterNone;
                if (RobotHelper.isX500Model(robotJid)) {
                    yunTuoEnable = yunTuoEnabled && !waterNone;
                }

                if (yunMoppingText != null) {
                    yunMoppingText.setEnabled(yunTuoEnable);
                }

                if (yunMoppingText != null) {
                    yunMoppingText.setAlpha(yunTuoEnable ? 1 : 0.5f);
                }
                if (RobotHelper.isX500Model(robotJid)) {
                    if (fanModeText != null) {
                        // The fan button is enabled, at full alpha, only in Z or auto mode with
                        // water level "None". Auto with a real water level enables mopping at
                        // alpha 1 and dims the fan button to 0.5 and disables it.
                        fanModeText.setEnabled(yunTuoEnabled && !yunTuoEnable);
                    }

                    if (fanModeText != null) {
                        fanModeText.setAlpha(!yunTuoEnabled || yunTuoEnable ? 0.5f : 1f);
                    }
                }

            } else {
                // 水箱处理
                updateWaterTankRadios(status);
            }

            // 更新声音开关

            syncVoiceSwitchState();

            // A switch from non-working to working (working, going to charge, finished, low power
            // or error) schedules an info refresh.
            boolean wasWorking = isWorkingStatus;
            isWorkingStatus = RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code == status.getRobotStatus() ||
                    RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code == status.getRobotStatus() ||
                    RobotStatusCode.ROBOT_WORK_STATUS_WORK_OVER.code == status.getRobotStatus() ||
                    RobotStatusCode.ROBOT_WORK_STATUS_LOWPOWER.code == status.getRobotStatus() ||
                    RobotStatusCode.ROBOT_WORK_STATUS_ERROR.code == status.getRobotStatus();
            if (!wasWorking && isWorkingStatus) {
                scheduleInfoRefresh(false);
            }

            // In a non-forced refresh, any change between non-working statuses also schedules one.
            if (!force && !isWorkingStatus && lastRobotStatus != status.getRobotStatus()) {
                scheduleInfoRefresh(false);
            }
            lastRobotStatus = status.getRobotStatus();

            // 更新选择风速，水箱
            updateFanModeButtons(status.getRobotFanStatus());
            // The index is derived after the icons are set, from the same status fan code.
            fanSpeedIndex = fanSpeedToIndex(status.getRobotFanStatus());

            updateWaterTankButtons(status.getWater_level());

            updateModeButtons(status.getRobotPathStatus());

            updateStartStopButtons(status.getRobotStatus());

        } else if (parentCtrlLayout.getVisibility() == View.VISIBLE) {
            // Offline with the control overlay open: it is hidden with the usual animation.
            hidePanel(parentCtrlLayout);
        }
    }

    private void updateBatteryText(int power) {
        // For models that show a low-power text, 20 or below shows low_power instead of a number,
        // so 20 shows the text and 21 shows the formatted 21.
        if (RobotHelper.showLowPowerText(robotJid)) {
            String percent = power <= 20 ? getResources().getString(R.string.low_power) : getString(R.string.percent_d, power);
            powerText.setText(percent);
        } else {
            powerText.setText(getString(R.string.percent_d, power));
        }
    }

    /**
     * Null views are logged and skipped, so optional buttons absent from the layout can be passed
     * in.
     */
    private void setViewsEnabled(boolean e, View... views) {
        for (View view : views) {
            if (view == null) {
                Logger.debug("有View为null", "----");
            } else {
                view.setEnabled(e);
            }
        }
    }

    private void hideMorePanelUnused() {hidePanel(moreLayout);}

    private void showMorePanelUnused() {
        // Opening the more menu hides the fan panel and makes the tank panel INVISIBLE first.
        if (fanLayout.getVisibility() == View.VISIBLE) {
            fanLayout.setVisibility(View.GONE);
        }
        if (waterTankLayout != null) {
            waterTankLayout.setVisibility(View.INVISIBLE);
        }
        showPanel(moreLayout);
    }

    // 发送控制参数(风速、声音或水箱)
    void sendControlParams(HashMap<String, Object> params) {
        // A copy is handed to GyroStatusRequest, so clearing commandParams for the next click does
        // not change a request already queued.
        TaskExecutor.execute(new GyroStatusRequest(this, new HashMap<>(params)));
    }

    void sendModeCommand(RobotStatusCode mode) {
        // Shows the busy title, adding one to busyCount, before queueing GyroRequestCallback with
        // the mode.
        showIndicatorTitle();
        TaskExecutor.execute(new GyroRequestCallback(this, mode));
    }

    public void requestRobotStatus() {
        // The busyCount at the moment of the request is captured and passed to
        // GyroRobotInfoCallback.
        int count = this.busyCount;
        TaskExecutor.execute(new GyroRobotInfoCallback(this, count));
    }

    final void requestMapData() {
        // Queues GyroDataCallback on TaskExecutor.
        TaskExecutor.execute(new GyroDataCallback(this));
    }

    final void loadCachedMap() {
        // instanceof also rejects a missing entry. The data is kept as cachedMapData either way,
        // but drawn and timed only when the S3 pipeline is in use.
        if (MapDataCache.getInstance().get(robotInfo.getThing_Name()) instanceof ProMapData) {
            cachedMapData = (ProMapData) MapDataCache.getInstance().get(robotInfo.getThing_Name());
            ProMapData data = cachedMapData;
            if (data != null && isS3MapSource) {
                markView.setData(data);
                updateCleanTimeText(cachedMapData.getClean_time_s());
            }
        }
    }

    void handleFanCommandResult(String resultText) {
        // Releases one busy count and polls status again in 3000 ms. The result text and a redraw
        // of the controls happen only while resumed.
        busyCount--;
        scheduleStatusPoll(true);
        if (isResume) {
            ToastUtils.show(context, resultText);
            refreshTitleAndControls(false);
        }
    }

    private void sendCommandAsync(String command) {
        // Raw command strings go through ControlRobotRequest without showing the busy title.
        TaskExecutor.execute(new ControlRobotRequest(this, command));
    }

    final void fitMapToRect() {
        // Take lineWidth 3 and proportion 4: inset = (3 / 2) * 4 = 4, using integer division. A
        // 400×200 rect is wider than tall, so on a 1080-pixel screen the factor is (1080 - 4) /
        // 400 = 2.69. A taller rect divides markView's height minus the inset by the rect height
        // instead.
        Rect rect = markView.getCurrentRect();

        int lineWidth = markView.getThickness();
        int scale = markView.getProportion();

        int imageHeight = markView.getHeight();
        int inset = (lineWidth / 2) * scale;

        // scale rect to fit bounding box
        int topSpace = imageHeight - inset;

        float scaleFactor;
        if (rect.width() > rect.height()) {
            scaleFactor = (screenWidth - inset) / (float) rect.width();
        } else {
            scaleFactor = topSpace / (float) rect.height();
        }

        // The factor is clamped above by g() and below by h() before it is applied.
        if (scaleFactor > photoAttacher.g()) {
            scaleFactor = photoAttacher.g();
        }
        if (scaleFactor < photoAttacher.h()) {
            scaleFactor = photoAttacher.h();
        }

        // Applied with 0.5f, 0.5f. The rect's centre, converted by markView.mapPoint, is then
        // passed on to centre the map.
        photoAttacher.a(scaleFactor, 0.5f, 0.5f);

        // center rect to screen area
        Point center = new Point(rect.centerX(), rect.centerY());
        float[] vector = markView.mapPoint(center);

        photoAttacher.a(vector[0], vector[1]);
        // Recorded for onMapBuilt, which refits an S3 map when the built bounds equal this rect.
        lastRect = new RectF(markView.getRectF());
    }

    private float computeMapScale() {
        // The shorter screen side divided by markView's side, kept as a float and clamped to
        // 0.25..1. A 1080×2340 screen with side 2000 gives 0.54; side 5000 gives 0.216, raised to
        // 0.25; side 800 gives 1.35, lowered to 1.
        int visualWidth = markView.getSide();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // float division, so the fit scale keeps its fraction
        float scale = (screenHeight < screenWidth ? screenHeight : screenWidth) / (float) visualWidth;
        if (scale < 0.25f) {
            scale = 0.25f;
        }
        if (scale > 1f) {
            scale = 1f;
        }
        return scale;
    }

    private void updateCleanArea(double area, int lineCount) {
        // A reported area above 0 is shown as is. Otherwise, while the robot is active and an area
        // was already computed, the text is kept. Failing that, each line counts 0.0256 m², so
        // 1000 lines show 25.6 m².
        if (area > 0) {
            areaText.setText(RobotHelper.formatAreaText(context, area));
        } else {
            if (robotInfo.getmRobotStatus() != null && RobotHelper.isActiveStatus(robotInfo.getmRobotStatus().getRobotStatus()) && cleanAreaSqM != 0.0) {
                return;
            }
            // 清洁面积单位 m²
            cleanAreaSqM = lineCount * 0.0256;
            areaText.setText(RobotHelper.formatAreaText(context, cleanAreaSqM));
        }
    }

    /**
     * Set by uploadMapBitmap after a bitmap is handed over, so non-S3 maps are uploaded at most
     * once per activity.
     */
    boolean mapBitmapSent = false;
    /**
     * Built with GyroAreaHandler as its callback and given to MapBuilder in init.
     */
    private Handler mapHandler = new Handler(new GyroAreaHandler(this));
    private ProMapData cachedMapData;
    /**
     * scheduleCleanTimeUpdate empties this handler before posting, so only one cleanTimeRunnable
     * is queued; force delays it by 2000 ms.
     */
    Handler cleanTimeHandler = new Handler();
    public Runnable cleanTimeRunnable = new GyroH320StopRunnable(this);

    void scheduleCleanTimeUpdate(boolean force) {
        cleanTimeHandler.removeCallbacksAndMessages(null);
        cleanTimeHandler.postDelayed(cleanTimeRunnable, force ? 2000 : 0);
    }

    void updateCleanTimeText(int cleanTime) {
        // Seconds are floored to whole minutes. 3725 s gives 62 minutes, and since that is at
        // least 3600 s it shows as 1 hour 2 minutes; 59 s shows 0 minutes.
        int timeInMinutes = cleanTime / 60;

        if (cleanTime >= 60 * 60) {
            timeText.setText(getString(R.string.gyro_time2, timeInMinutes / 60, timeInMinutes % 60));
        } else {
            timeText.setText(getString(R.string.gyro_time, timeInMinutes));
        }
    }

    private void showPanel(View panelLayout) {
        if (panelLayout == null) {
            return;
        }
        // Ignored while the shared throttle reports a running animation.
        if (animationLock.isLocked()) {
            return;
        }
        Animation animation;
        // New-style, no-mop and X500 models fade the panel in; other models slide it up from one
        // panel height below.
        if (RobotHelper.isNewStyleModel(robotJid) || RobotHelper.isNoMopModel(robotJid) || RobotHelper.isX500Model(robotJid)) {
            animation = new AlphaAnimation(0.0F, 1.0F);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        }
        animation.setDuration(300);
        panelLayout.setAnimation(animation);
        panelLayout.setVisibility(View.VISIBLE);
        // The throttle is posted to run 400 ms later, the 300 ms animation plus 100 ms.
        panelLayout.postDelayed(animationLock, animation.getDuration() + 100);
    }

    private void hidePanel(View panelLayout) {
        if (panelLayout == null) {
            return;
        }
        if (animationLock.isLocked()) {
            return;
        }
        Animation animation;
        if (RobotHelper.isNewStyleModel(robotJid) || RobotHelper.isNoMopModel(robotJid) || RobotHelper.isX500Model(robotJid)) {
            animation = new AlphaAnimation(1.0F, 0.0F);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        }

        animation.setDuration(300);
        panelLayout.setAnimation(animation);
        panelLayout.setVisibility(View.GONE);
        panelLayout.postDelayed(animationLock, animation.getDuration() + 100);
    }

    private void showFanPanel() {

        // The more menu becomes GONE and the tank panel INVISIBLE before the fan panel opens, so
        // only one dropdown shows.
        if (moreLayout != null && moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.GONE);
        }

        if (waterTankLayout != null) {
            waterTankLayout.setVisibility(View.INVISIBLE);
        }

        showPanel(fanLayout);
    }

    private void hideFanPanel() {
        hidePanel(fanLayout);
    }

    /*隐藏风速和右侧控制*/
    private void hideControlPanels() {
        // Closes the tank, voice and mop panels and makes the more menu INVISIBLE. The fan panel
        // is not touched.
        hideAllPanels();

        if (moreLayout != null) {
            moreLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the queued info refresh, status poll and pending-path runnables; onResume
        // schedules the first two again.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // refreshHandler holds statusRefreshRunnable, which therefore keeps running while paused
        // but stops once the activity is stopped.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    final void showStartCleanState() {
        // Sets only the button's state, text and icon; the robot is not contacted here.
        isCleaning = false;
        cleanText.setText(R.string.start_clean);
        setButtonIconAndColor(cleanText, R.drawable.img_start_clean_b, normalColorRes);

    }

    final void showStopCleanState() {
        isCleaning = true;
        cleanText.setText(R.string.gyro_stop);
        setButtonIconAndColor(cleanText, R.drawable.img_stop_clean_b, normalColorRes);
    }

    /*Voice switch*/

    private void syncVoiceSwitchState() {
        // Needs a status and both radios. An on or off value, in any case, checks its radio and
        // unchecks the other; any other value changes nothing.
        if (robotInfo.getmRobotStatus() != null && voiceOnRadio != null && voiceOffRadio != null) {
            String voice_switch = robotInfo.getmRobotStatus().getVoice_switch();
            if (!TextUtils.isEmpty(voice_switch)) {
                if (voice_switch.equalsIgnoreCase(RobotCommand.ROBOT_VOICE_CTRL_ON.value)) {
                    if (!voiceOnRadio.isChecked()) {
                        voiceOnRadio.setChecked(true);
                    }
                    voiceOffRadio.setChecked(false);
                } else if (voice_switch.equalsIgnoreCase(RobotCommand.ROBOT_VOICE_CTRL_OFF.value)) {
                    if (!voiceOffRadio.isChecked()) {
                        voiceOffRadio.setChecked(true);
                    }
                    voiceOnRadio.setChecked(false);
                }
            }
        }
    }

    /*水箱模式隐藏*/
    private void hideWaterTankOnly() {
        hidePanel(waterTankLayout);
    }

    /*水箱模式显示*/
    private void showWaterTankLayout() {
        // The other dropdowns are hidden, and panelRunnable is posted on the tank panel to run
        // after layout, before the tank panel is shown.
        if (voiceSwitchLayout != null) {
            voiceSwitchLayout.setVisibility(View.GONE);
        }
        if (yunFanModeLayout != null) {
            yunFanModeLayout.setVisibility(View.GONE);
        }
        if (waterTankLayout != null) {
            waterTankLayout.post(panelRunnable);
        }
        if (moreLayout != null) {
            moreLayout.setVisibility(View.INVISIBLE);
        }
        if (fanLayout != null) {
            fanLayout.setVisibility(View.INVISIBLE);
        }
        showPanel(waterTankLayout);
    }

    /*拖布模式显示*/
    private void showYunFanModeLayout() {
        // The tank panel becomes INVISIBLE and the voice panel GONE, with panelRunnable posted on
        // the voice panel, before the mop panel is shown.
        if (waterTankLayout != null) {
            waterTankLayout.setVisibility(View.INVISIBLE);
        }
        if (voiceSwitchLayout != null) {
            voiceSwitchLayout.setVisibility(View.GONE);
        }
        if (voiceSwitchLayout != null) {
            voiceSwitchLayout.post(panelRunnable);
        }
        showPanel(yunFanModeLayout);
    }

    /*拖布模式隐藏*/
    private void hideYunFanModeLayout() {

        hidePanel(yunFanModeLayout);
    }

    /*声音隐藏模式*/
    private void hideVoiceSwitch() {
        hidePanel(voiceSwitchLayout);
    }

    /*声音显示开关*/
    private void showVoiceSwitch() {
        if (waterTankLayout != null) {
            waterTankLayout.setVisibility(View.INVISIBLE);
        }
        if (yunFanModeLayout != null) {
            yunFanModeLayout.setVisibility(View.GONE);
        }
        if (voiceSwitchLayout != null) {
            voiceSwitchLayout.post(panelRunnable);
        }
        showPanel(voiceSwitchLayout);
    }

    final void hideAllPanels() {

        // The tank panel becomes INVISIBLE while the voice and mop panels become GONE. The fan and
        // more panels are left to the callers.
        if (waterTankLayout != null) {
            waterTankLayout.setVisibility(View.INVISIBLE);
        }
        if (voiceSwitchLayout != null) {
            voiceSwitchLayout.setVisibility(View.GONE);
        }
        if (yunFanModeLayout != null) {
            yunFanModeLayout.setVisibility(View.GONE);
        }
    }


    private void uploadMapBitmap() {
        // mapBitmapSent is set only after a non-null bitmap is passed to a built mapHelper, so
        // otherwise the next onMapBuilt tries again.
        Bitmap mapBitmap = markView.getMapBitmap();
        if (mapBitmap != null && mapHelper != null) {
            mapBitmapSent = true;
            mapHelper.uploadMap(mapBitmap, 1);//上传地图
        }
    }


    /**
     * GyroFirstPointListener is registered on the attacher in init.
     */
    private com.github.chrisbanes.photoview.d photoListener = new GyroFirstPointListener(this);
    boolean isAwsRobot = false;

    private void setButtonIconAndColor(TextView btn, int icon, int color) {

        if (null == btn) {
            return;
        }

        Drawable iconDraw = getResources().getDrawable(icon);
        // setCompoundDrawables draws using each drawable's own bounds, so the bounds are set from
        // its minimum size first. Without them the icon would have empty bounds and not appear.
        iconDraw.setBounds(0, 0, iconDraw.getMinimumWidth(), iconDraw.getMinimumHeight());
        btn.setCompoundDrawables(null, iconDraw, null, null);

        btn.setTextColor(getResources().getColor(color));
    }


    /*应答网络请求始终没有结果刷新UI*/
    Runnable pendingPathRunnable = new GyroResetTask(this);

}
