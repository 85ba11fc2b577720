/*
 * Shows a robot's live map and controls for a single robot, sends the user's commands to it, and
 * redraws as status and map updates arrive. The launching intent's RobotInfo is read in
 * getContentViewId, and findViews and init both dereference it. init builds the command presenter
 * and region planner, then requests the map. Event-bus events and presenter callbacks update
 * robotInfo in place and call refreshUi. Taps in onClick set operatingMode, which
 * refreshModeButtons pushes to the map view and uses to slide down one planning panel. That
 * panel's start button converts the drawn shapes and stores them in laserMapData. planMode,
 * gotoPoint and cleaning decide what the start/stop button sends next.
 */
package com.selrelor.eziclean.activity.simple;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;
import com.selrelor.eziclean.activity.simple.ywvisual.AirControlPresenter;
import com.selrelor.eziclean.activity.simple.ywvisual.LaserHintView;
import com.selrelor.eziclean.activity.simple.ywvisual.LaserRegionPlanner;
import com.selrelor.eziclean.activity.simple.ywvisual.PlanResult;
import com.selrelor.eziclean.activity.simple.ywvisual.RobotResponseListener;
import com.selrelor.eziclean.activity.simple.ywvisual.ServiceConnectionListener;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.TopicData;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.yg.mapfactory.model.LaserMapData;
import com.yg.mapfactory.model.MapBean;
import com.yg.mapfactory.model.Wall;
import com.yg.mapfactory.view.WholeMapView;

import app.map.core.MapImageInfo;
import app.map.core.MapParser;
import app.robot.core.constant.RobotCommand;
import app.robot.core.constant.RobotStatusCode;
import app.robot.core.task.TaskExecutor;
import app.robot.core.theme.MapTheme;
import app.robot.util.ActivityNavigator;
import app.robot.util.DeviceUtils;
import app.robot.core.util.DialogUtils;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.robot.util.WindowUtils;
import app.robot.ui.anim.AnimationThrottle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every control wired in findViews and setListener, and is passed
 * as this to collaborators that take a RobotResponseListener or ServiceConnectionListener.
 */
public class LaserVisualActivity extends BaseActivity implements View.OnClickListener, RobotResponseListener,ServiceConnectionListener {

    private WholeMapView wholeMapView;
    /**
     * Sends one-off commands via sendCommand(thing name, command value) and desired-state maps via
     * sendState; its replies come back through onCommandResult and onGyroResult.
     */
    AirControlPresenter robotCommander;
    /**
     * Last LaserMapData parsed in handleNotify; it stays null until a map notify arrives, so the
     * apply methods check it before writing overlays.
     */
    private LaserMapData laserMapData;
    private TextView areaText;
    private TextView powerText;
    private TextView timeText;
    private TextView spotCleanText;
    /**
     * Set only in getContentViewId and then updated field by field by the event handlers; nearly
     * every method reads its cached RobotStatus.
     */
    RobotInfo robotInfo;

    /**
     * Chooses what toggleClean sends when starting: Normal sends auto clean, while each pause
     * value makes the next start resume a go-to point or a planning rect, after which toggleClean
     * sets it back to Normal.
     */
    public enum PlanMode {
        Normal,
        PausePlanLocation,
        PausePlanRect
    }

    PlanMode planMode = PlanMode.Normal;
    /**
     * Last go-to target sent by sendGotoPoint, in robot map coordinates; toggleClean treats (0,0)
     * as no stored target.
     */
    private Point gotoPoint = new Point();
    private static final int REQUEST_CODE = 1;

    private int normalColor = 0xFF6A6A6A;

    // Operating modes: 0 none, 1 wall line, 4 go-to point, 5 forbidden zone, 6 planning rect
    private int operatingMode;
    /**
     * True when version_info is newer than "1.0"; only then does syncLaserData copy overlays and
     * the status event refresh wall data.
     */
    private boolean isVersion10 = false;

    private RelativeLayout fanLayout;
    private View   rectLayout, wallLayout, pointLayout;
    private TextView backText;
    TextView moreText;
    TextView fanText;
    TextView waterText;
    ImageView fanArrowsImage;
    private TextView cleanText;
    private TextView lineText;
    private TextView rectangularText;
    private TextView directionText;
    private TextView fanQuietText;
    private TextView fanNormalText;
    private TextView fanStrongText;
    private TextView pointingText;
    private RelativeLayout ctrlLayout;
    private GyroCtrlView gyroCtrlView;

    private TextView mapManagerText;
    /**
     * True when version_info is newer than "1.1"; onResume uses it to choose between the
     * notify-result subscription and the upload-map subscription.
     */
    private boolean isVersion11;

    private TextView waterTankOneText;
    private TextView waterTankTwoText;
    private TextView waterTankThreeText;

    private LinearLayout buttonBar;

    private HorizontalScrollView laserScrollView;
    private View waterTankLayout;
    private RelativeLayout moreLayout;
    LaserHintView laserHintView;
    View networkView;
    TextView robotNotWorkText;
    /**
     * Set only when refreshUi slid the error banner in, so refreshUi slides the banner out only if
     * it showed it itself.
     */
    private boolean networkHintShown;


    String thingNameCopy;
    private String thingName;
    private LaserRegionPlanner  regionPlanner;
    private View inaccessibleLayout;
    private TextView inaccessibleText;
    /**
     * Text colour for the selected option inside the fan and water panels; updateFanButtons and
     * updateWaterButtons apply it.
     */
    private int highlightColor = 0xFF6A6A6A;


    /**
     * When true, refreshUi leaves the title text as it is instead of rewriting it from the robot
     * status.
     */
    boolean titleFixed = false;


    /**
     * Mirrors the label on the clean button: only showStopButton sets it true and only
     * showStartButton sets it false, and toggleClean branches on it.
     */
    private boolean cleaning = false;


    /**
     * All callbacks on this handler are removed in onStop.
     */
    Handler mainHandler = new Handler();
    Runnable refreshTask = new LaserVisualPollTask(this);

    @Override
    protected boolean tintBar() {
        return false;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void findViews() {
        wholeMapView = findViewById(R.id.whole_map_view);
        areaText = findViewById(R.id.gyro_txt_area);
        powerText = findViewById(R.id.gyro_txt_power);
        timeText = findViewById(R.id.gyro_txt_time);
        fanLayout = findViewById(R.id.visual_rl_fan);
        ctrlLayout = findViewById(R.id.gyro_parent_ctrl);
        buttonBar = findViewById(R.id.visual_ll_btn);
        gyroCtrlView = findViewById(R.id.gyro_ctrlView);
        cleanText = findViewById(R.id.gyro_txt_clean);
        fanText = findViewById(R.id.gyro_txt_fan);
        waterText = findViewById(R.id.gyro_txt_water);
        waterTankLayout = findViewById(R.id.rl_water_tank);
        waterTankOneText = findViewById(R.id.gyro_txt_water_tank_one);
        waterTankTwoText = findViewById(R.id.gyro_txt_water_tank_two);
        waterTankThreeText = findViewById(R.id.gyro_txt_water_tank_three);
        pointingText = findViewById(R.id.gyro_txt_pointing);
        lineText = findViewById(R.id.visual_line);
        rectangularText = findViewById(R.id.visual_rectangular);
        fanArrowsImage = findViewById(R.id.visual_iv_fan_arrows);
        networkView = findViewById(R.id.device_network_view);
        directionText = findViewById(R.id.gyro_txt_direction);
        robotNotWorkText = findViewById(R.id.robot_not_work);
        inaccessibleText = findViewById(R.id.visual_inaccessible);
        inaccessibleLayout = findViewById(R.id.inaccessible_ll);
        rectLayout = findViewById(R.id.rect_ll);
        wallLayout = findViewById(R.id.wall_ll);
        pointLayout = findViewById(R.id.point_ll);
        backText = findViewById(R.id.gyro_txt_back);
        backText.setOnClickListener(this);
        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);
        fanQuietText=findViewById(R.id.visual_fan_quiet);
        fanQuietText.setOnClickListener(this);
        fanNormalText=findViewById(R.id.visual_fan_normal);
        fanNormalText.setOnClickListener(this);
        fanStrongText=findViewById(R.id.visual_fan_strong);
        fanStrongText.setOnClickListener(this);
        findViewById(R.id.ib_exit).setOnClickListener(this);
        findViewById(R.id.ib_add_ib_area).setOnClickListener(this);
        findViewById(R.id.ib_start).setOnClickListener(this);
        findViewById(R.id.ib_rect_exit).setOnClickListener(this);
        findViewById(R.id.ib_rect_add).setOnClickListener(this);
        findViewById(R.id.ib_rect_start).setOnClickListener(this);
        findViewById(R.id.wall_exit).setOnClickListener(this);

        findViewById(R.id.wall_start).setOnClickListener(this);

        laserHintView = findViewById(R.id.laser_hint_view);

        findViewById(R.id.ib_point_exit).setOnClickListener(this);
        findViewById(R.id.ib_point_start).setOnClickListener(this);
        spotCleanText = findViewById(R.id.tv_spot_clean);
        spotCleanText.setOnClickListener(this);

        laserScrollView = findViewById(R.id.laser_scroll_view);

        findViewById(R.id.gyro_clear_data).setOnClickListener(this);
        moreLayout = findViewById(R.id.visual_rl_more);
        moreText = findViewById(R.id.gyro_txt_more);
        moreText.setOnClickListener(this);
        // robotInfo must already be set here; getContentViewId is the only place that assigns it.
        String yunosSoftVerStr = robotInfo.getYugong_software_version();
        String wifiSoftVerStr = robotInfo.getVendor_firmware_version();
        View view = findViewById(R.id.tv_reset);
        view.setOnClickListener(this);
        // The position-reset control is removed when the software version is newer than "1.2.4";
        // otherwise it stays visible and clickable.
        if (RobotHelper.isVersionNewer(yunosSoftVerStr, "1.2.4")) {
            view.setVisibility(View.GONE);
        }

        // Map management is shown only when both firmware versions are new enough
        boolean yuns = RobotHelper.isVersionNewer(yunosSoftVerStr, "1.3.5");
        boolean wifi = RobotHelper.isVersionNewer(wifiSoftVerStr, "3.03.21");

        if (yuns && wifi) {
            // mapManagerText stays null unless both versions pass, which is why refreshUi checks
            // it for null.
            mapManagerText = findViewById(R.id.tv_map_manager);
            mapManagerText.setVisibility(View.VISIBLE);
            mapManagerText.setOnClickListener(this);
        }

    }

    @Override
    protected int getContentViewId() {
        // If the intent or its "intent_bean" extra is missing, the activity finishes and robotInfo
        // stays null; the layout id is returned in both cases.
        if (getIntent()==null || getIntent().getParcelableExtra("intent_bean")==null){
            finish();
        }else{
            robotInfo = (RobotInfo)getIntent().getParcelableExtra("intent_bean");
            thingName=robotInfo.getThing_Name();
        }
        return R.layout.a_simple_laser_x8;
    }

    /**
     * True only when RobotHelper.isRobotIdle returns false and the map view already holds a map;
     * the go-to-point tool requires this, and updateControlAlpha dims that tool when it is false.
     */
    private boolean isPlanAllowed() {
        return !RobotHelper.isRobotIdle(robotInfo) && wholeMapView.hasMap();
    }

    /**
     * Builds the presenter and planner before anything can send, derives the version flags, then
     * fills the status texts from the cached status. It then hooks up the map view, formats the
     * banner text, runs refreshUi and finally requests the map.
     */
    @Override
    protected void init() {
        setupTitleBar();
        robotCommander=new AirControlPresenter(this);
        regionPlanner=new LaserRegionPlanner(this);
        isVersion10 = RobotHelper.isVersionNewer(robotInfo.getVersion_info(), "1.0");
        isVersion11 = RobotHelper.isVersionNewer(robotInfo.getVersion_info(), "1.1");
        RobotStatus mRobotStatus = robotInfo.getmRobotStatus();
        if (mRobotStatus != null) {
            updateStatusText(mRobotStatus.getClean_area(),mRobotStatus.getCleanTime(),mRobotStatus.getRobotPower());
        }

        wholeMapView.setMapViewListener(mapListener);
        wholeMapView.setMapTheme(new MapTheme());
        // View.post runs postTask later on the UI thread, once the arrow image is attached, rather
        // than during init.
        fanArrowsImage.post(postTask);

        // 检测固件版本号
        checkVersion(robotInfo);

        // Default banner text naming the robot; refreshUi replaces it with the error text whenever
        // one exists.
        robotNotWorkText.setText(
                String.format(   getResources().getString(R.string.net_work_error),
                        RobotHelper.getRobotDisplayName(robotInfo)));
        refreshUi();
        requestMapData();
    }

    /**
     * Map management is started with REQUEST_CODE, so returning from it reloads the map and drops
     * any paused plan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            requestMapData();
            planMode = PlanMode.Normal;
        }
    }

    /**
     * Panel toggles first close the other panels. Mode buttons set operatingMode (1 line, 4 point,
     * 5 forbidden zone, 6 rect) and call refreshModeButtons. A second tap on the active mode calls
     * resetMode. The exit/start buttons of each planning panel slide it away and either discard
     * the drawing or apply it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gyro_clear_data:
                hideAllPanels();
                // The planning panels are hidden before the clear-map command so no panel keeps a
                // drawing of the old map.
                robotCommander.sendCommand(robotInfo.getThing_Name(),RobotCommand.ROBOT_CLEAR_MAP.value);
                break;
            case R.id.gyro_closeCtrl:
                hideCtrlPanel();
                break;
            case R.id.gyro_txt_back:
                if (fanLayout.getVisibility() == View.VISIBLE){
                    fanLayout.setVisibility(View.GONE);
                }
                if (waterTankLayout.getVisibility() == View.VISIBLE){
                    waterTankLayout.setVisibility(View.GONE);
                }
                // Clearing operatingMode also hides any planning panel through refreshModeButtons
                // before the charge command is sent.
                operatingMode = 0;
                refreshModeButtons();
                robotCommander.sendCommand(robotInfo.getThing_Name(), RobotCommand.ROBOT_CTRL_CLEAN_CHARGE.value);
                break;
            case R.id.gyro_txt_clean:
                toggleClean();
                break;
            case R.id.gyro_txt_direction:
                // The direction pad is refused with a hint when the robot is idle or on the
                // charger; the same two conditions dim it in updateControlAlpha.
                if (RobotHelper.isRobotIdle(robotInfo)) {
                    laserHintView.setHint(getResources().getString(R.string.robot_is_running)).show();
                    return;
                }
                if (RobotHelper.isRobotOnCharger(robotInfo)) {
                    laserHintView.setHint(getResources().getString(R.string.hint_robot_charging)).show();
                    return;
                }
                operatingMode = 0;
                refreshModeButtons();
                showCtrlPanel();
                break;
            case R.id.gyro_txt_fan:
                operatingMode = 0;
                refreshModeButtons();
                if (fanLayout.getVisibility() == View.VISIBLE) {
                    hideFanPanel();
                } else {
                    showFanPanel();
                }
                break;
            case R.id.gyro_txt_more:
                operatingMode = 0;
                refreshModeButtons();
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    hideMorePanel();
                } else {
                    showMorePanel();
                }
                break;
            // Toggles go-to-point mode 4. Entering the mode requires isPlanAllowed; without a map
            // it returns with no hint, and any old drawing is cleared first.
            case R.id.gyro_txt_pointing:
                hideOtherPanels(null);
                if (operatingMode == 4) {
                    resetMode();
                } else {
                    if (RobotHelper.isRobotIdle(robotInfo)) {
                        laserHintView.setHint(getResources().getString(R.string.robot_is_running)).show();
                        return;
                    }
                    if (!isPlanAllowed()) return;

                    wholeMapView.clearDrawing();
                    operatingMode = 4;
                    refreshModeButtons();
                }
                break;
            case R.id.visual_line:
                hideOtherPanels(null);
                if (operatingMode == 1) {
                    resetMode();
                } else {
                    if (RobotHelper.isRobotIdle(robotInfo)) {
                        laserHintView.setHint(getResources().getString(R.string.robot_is_running)).show();
                        return;
                    }
                    // Only a loaded map is required here, because the idle case has already
                    // returned with a hint; the rect and forbidden-zone cases below follow the
                    // same pattern.
                    if (!wholeMapView.hasMap()) return;

                    wholeMapView.clearDrawing();
                    operatingMode = 1;
                    refreshModeButtons();
                }
                break;
            case R.id.visual_rectangular:
                hideOtherPanels(null);
                if (operatingMode == 6) {
                    resetMode();
                } else {
                    if (RobotHelper.isRobotIdle(robotInfo)) {
                        laserHintView.setHint(getResources().getString(R.string.robot_is_running)).show();
                        return;
                    }
                    if (!wholeMapView.hasMap()) return;
                    wholeMapView.clearDrawing();
                    operatingMode = 6;
                    refreshModeButtons();
                }
                break;
            case R.id.visual_inaccessible:
                hideOtherPanels(null);
                if (operatingMode == 5) {
                    resetMode();
                } else {
                    if (RobotHelper.isRobotIdle(robotInfo)) {
                        laserHintView.setHint(getResources().getString(R.string.robot_is_running)).show();
                        return;
                    }
                    if (!wholeMapView.hasMap()) return;
                    wholeMapView.clearDrawing();
                    operatingMode = 5;
                    refreshModeButtons();
                }
                break;
            case R.id.gyro_txt_water:
                if (waterTankLayout.getVisibility() == View.VISIBLE) {
                    hideWaterPanel();
                } else {
                    showWaterPanel();
                }
                break;

            // Each tank option closes the water panel and sends one of the three water levels as
            // desired state.
            case R.id.gyro_txt_water_tank_one:
                hideWaterPanel();
                sendWaterLevel(RobotCommand.ROBOT_WATER_TANK_LOW.value);
                break;
            case R.id.gyro_txt_water_tank_two:
                hideWaterPanel();
                sendWaterLevel(RobotCommand.ROBOT_WATER_TANK_DEFAULT.value);
                break;
            case R.id.gyro_txt_water_tank_three:
                hideWaterPanel();
                sendWaterLevel(RobotCommand.ROBOT_WATER_TANK_HIGH.value);
                break;

            case R.id.ib_add_ib_area:
                // When the map view refuses another zone, the same hint as for rectangles is shown
                // and the panel stays open.
                if (!wholeMapView.addForbiddenZone()) {
                    laserHintView.setHint(getResources().getString(R.string.hint_add_rect)).show();
                }
                break;
            case R.id.ib_exit:
                slideUpHide(inaccessibleLayout);
                resetMode();
                break;
            case R.id.tv_reset:
                wholeMapView.resetLocation();
                // Resets the map view's robot location locally and also sends the location command
                // to the robot.
                robotCommander.sendCommand(thingName,RobotCommand.ROBOT_LOCATION_ALARM.value);//复位
                hideMorePanel();
                break;
            case R.id.ib_start:
                // The drawn zones are converted by applyForbiddenZone before refreshModeButtons
                // switches the map view back to mode 0.
                slideUpHide(inaccessibleLayout);
                applyForbiddenZone();
                operatingMode = 0;
                refreshModeButtons();
                break;
            case R.id.ib_rect_exit:
                slideUpHide(rectLayout);
                resetMode();
                break;
            case R.id.ib_rect_add:
                if (!wholeMapView.addRect()) {
                    laserHintView.setHint(getResources().getString(R.string.hint_add_rect)).show();
                }
                break;
            case R.id.ib_rect_start:
                slideUpHide(rectLayout);
                applyPlanningRect();
                operatingMode = 0;
                refreshModeButtons();
                break;
            case R.id.wall_exit:
                slideUpHide(wallLayout);
                resetMode();
                break;
            case R.id.wall_start:
                slideUpHide(wallLayout);
                applyWallLine();
                operatingMode = 0;
                refreshModeButtons();
                break;


            case R.id.ib_point_exit:
                slideUpHide(pointLayout);
                resetMode();
                break;
            case R.id.ib_point_start:
                // With no chosen point, the hint is shown and the point panel stays open, so the
                // user can tap the map and try again.
                PointF p = wholeMapView.getGoToPoint();
                if (p == null) {
                    laserHintView.setHint(getResources().getString(R.string.hint_no_point)).show();
                    break;
                }
                slideUpHide(pointLayout);
                sendGotoPoint(p);
                operatingMode = 0;
                refreshModeButtons();
                // A fresh go-to replaces any paused plan, so the next start sends auto clean.
                planMode = PlanMode.Normal;
                break;

            case R.id.tv_spot_clean:
                robotCommander.sendCommand(robotInfo.getThing_Name(), RobotCommand.ROBOT_CTRL_MODE_SPOT.value);
                hideMorePanel();
                break;
            case R.id.visual_fan_normal:
                hideFanPanel();
                sendFanStatus(RobotCommand.ROBOT_CTRL_SPEED_NORMAL.value);
                break;
            case R.id.visual_fan_quiet:
                hideFanPanel();
                sendFanStatus(RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP_2.value);
                break;
            case R.id.visual_fan_strong:
                hideFanPanel();
                sendFanStatus(RobotCommand.ROBOT_CTRL_SPEED_STRONG.value);
                break;
            // Opened for a result with REQUEST_CODE so onActivityResult reloads the map on return.
            case R.id.tv_map_manager:
                Bundle bundle=new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                bundle.putString("intent_str2", "yw_ls");
                ActivityNavigator.startForResult(context, MapManagementActivity.class, bundle, REQUEST_CODE);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }


    /**
     * Dispatches bus events by their what code. 2104 carries a list of thing names; 8109 carries a
     * status update; 8134 and 8141 carry topic data; 2103 finishes the screen; 8146 resets the
     * map. Other codes are ignored.
     */
    public void onEventMainThread(EventBean bean){
        if (2104 == bean.getWhat()) {
            // Exact, case-sensitive match against thingName, unlike the other branches. For
            // example, the list ["a","b"] with thingName "c" leaves isContain false and the screen
            // finishes.
            List<String> thingList = (List<String>) bean.getObj();
            boolean isContain = false;
            for (String s : thingList) {
                isContain = isContain | s.equals(thingName);
            }
            if (!isContain) {
                finish();
            }
        } else if (8109 == bean.getWhat()) {
            AwsRobotStatus awsRobotStatus = (AwsRobotStatus) bean.getObj();
            // Updates for other robots are dropped; the name comparison ignores case.
            if (robotInfo.getThing_Name().equalsIgnoreCase(awsRobotStatus.getThing_Name())) {
                RobotHelper.copyStatusToInfo(robotInfo, awsRobotStatus);
                robotInfo.setVoicepack_id(awsRobotStatus.getVoicepack_id());
                robotInfo.setUndisturb_mode(awsRobotStatus.getUndisturb_mode());
                if (robotInfo.getContact()!=null) {
                    robotInfo.getContact().setStatus(awsRobotStatus.isOnline() ? 500 : 100);
                }
                if(robotInfo.getmRobotStatus().getRobotPathStatus()==awsRobotStatus.getReported_working_status()){
                    // The reported status matches, so the pending timeout check is no longer needed
                    timeoutHandler.removeCallbacks(timeoutTask);
                }

                // Plan geometry is copied into robotInfo first, so syncLaserData below can push it
                // into laserMapData.
                robotInfo.setGoto_point(awsRobotStatus.getGoto_point());
                robotInfo.setForbidden_zone_x(awsRobotStatus.getForbidden_zone_x());
                robotInfo.setForbidden_zone_y(awsRobotStatus.getForbidden_zone_y());
                robotInfo.setPlanning_rect_x(awsRobotStatus.getPlanning_rect_x());
                robotInfo.setPlanning_rect_y(awsRobotStatus.getPlanning_rect_y());
                robotInfo.setLaser_wall_line_x(awsRobotStatus.getLaser_wall_line_x());
                robotInfo.setLaser_wall_line_y(awsRobotStatus.getLaser_wall_line_y());

                RobotStatus s = robotInfo.getmRobotStatus();
                if (s != null) {
                    s.setWater_level(awsRobotStatus.getWater_level());
                    s.setRobotError(awsRobotStatus.getError_info());
                    s.setRobotFanStatus(awsRobotStatus.getFan_status());
                    s.setVolume(awsRobotStatus.getVolume());
                    s.setContinue_clean(awsRobotStatus.isContinue_clean());
                    s.setOver_ridge(awsRobotStatus.isOver_ridge());
                }
                // refreshUi recomputes the controls from the updated robotInfo; the status texts
                // use the event's own area, time and battery level.
                refreshUi();
                updateStatusText(awsRobotStatus.getClean_area(),awsRobotStatus.getCleanTime(),awsRobotStatus.getBattery_level());
                // Redraws walls and overlays only on firmware newer than "1.0", the same gate
                // syncLaserData applies internally.
                if (isVersion10) {
                    syncLaserData();
                    wholeMapView.setWallData(laserMapData);
                }

                if (isRobotWorking()) {
                    showStopButton();
                } else {
                    showStartButton();
                }
                refreshFanStatus();
            }
        } else if(8134 == bean.getWhat() ||8141 == bean.getWhat()){
            // Map notifications for other robots are ignored; only a matching thing name reaches
            // handleNotify.
            TopicData nt= (TopicData) bean.getObj();
            String data = nt.result;
            String deviceTN=nt.thingName;
            if (thingName.equalsIgnoreCase(deviceTN)) {
                handleNotify(data);
            }
        } else if(2103==bean.getWhat()){
            finish();
        }else if(8146==bean.getWhat()){
            String tn= (String) bean.getObj();
            if(robotInfo.getThing_Name().equalsIgnoreCase(tn)){
                wholeMapView.resetMap();
            }
        }
    }


    /**
     * Back closes the first visible panel, checked in order control pad, fan, water, more, and
     * consumes the key. With no panel open, the key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ctrlLayout.getVisibility() == View.VISIBLE) {
                hideCtrlPanel();
                return true;
            } else if (fanLayout.getVisibility() == View.VISIBLE) {
                hideFanPanel();
                return true;
            } else if (waterTankLayout.getVisibility() == View.VISIBLE) {
                hideWaterPanel();
                return true;
            }else if(moreLayout!=null && moreLayout.getVisibility() == View.VISIBLE){
                hideMorePanel();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending timeoutTask so it cannot fire while the screen is paused.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shadow updates are resubscribed on each resume. Map data then comes from notify results
        // on firmware newer than "1.1" and from map uploads otherwise.
        RobotHelper.resubscribeShadowUpdate(robotInfo.getThing_Name());
        if(isVersion11){
            RobotHelper.subscribeNotifyByThingResult(robotInfo.getThing_Name());
        }else{
            RobotHelper.subscribeUploadMap(robotInfo.getThing_Name());
        }
        // With false, autoHideTask is posted with no delay.
        scheduleAutoHide(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // timeoutHandler is cleared in onPause; these two handlers are cleared here.
        mainHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {

    }

    /**
     * Connects the controls not wired in findViews, and switches the gyro pad to its Aws mode with
     * a LaserVisualGyroListener reporting back to this activity.
     */
    @Override
    protected void setListener() {
        cleanText.setOnClickListener(this);
        pointingText.setOnClickListener(this);
        lineText.setOnClickListener(this);
        rectangularText.setOnClickListener(this);
        fanText.setOnClickListener(this);
        directionText.setOnClickListener(this);
        inaccessibleText.setOnClickListener(this);
        waterText.setOnClickListener(this);
        waterTankOneText.setOnClickListener(this);
        waterTankTwoText.setOnClickListener(this);
        waterTankThreeText.setOnClickListener(this);
        gyroCtrlView.setIsAwsRobot(true);
        gyroCtrlView.setOnAwsCtrlListener(new LaserVisualGyroListener(this));
    }

    /**
     * Translates the view by its own height along +Y over 200 ms and sets it GONE. animationHelper
     * is posted to run at 200 + 100 = 300 ms. Unlike the fades, this is not skipped when
     * animationHelper is busy.
     */
    private void slideUpHide(View v) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f);

        translateAnimation.setDuration(200);
        v.setAnimation(translateAnimation);
        v.setVisibility(View.GONE);
        v.postDelayed(animationHelper, translateAnimation.getDuration() + 100L);
    }

    /**
     * Sends the level under the "water_level" key as desired state rather than as a command.
     */
    private void sendWaterLevel(String waterLevel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("water_level", waterLevel);
        robotCommander.sendState(robotInfo.getThing_Name(), map);
    }


    /**
     * Notifications of the three listed kinds carry no map and are skipped. Anything else goes
     * through MapParser, and only a LaserMapData result replaces laserMapData. Overlays from
     * robotInfo are copied in before the view draws it. Any parse failure is logged and the
     * previous map stays.
     */
    void handleNotify(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String notifyInfo = json.optString("notify_info");
            Logger.info("look------", notifyInfo);

            switch (notifyInfo) {
                case "zone_cmd_rsp":
                case "select_hismap":
                case "map_info_set_rsp":
                    return;

            }
            MapBean mapBean = MapParser.parse(data, "yw_ls");
            if (mapBean instanceof LaserMapData) {
                laserMapData = (LaserMapData) mapBean;
                syncLaserData();
                wholeMapView.setMapData(laserMapData, "yw_ls");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the fan speed under the "fan_status" key as desired state.
     */
    private void sendFanStatus(String fanStatus) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fan_status", fanStatus);
        robotCommander.sendState(robotInfo.getThing_Name(), map);
    }


    private void hideCtrlPanel() {
        // The button bar hidden by showCtrlPanel comes back when the pad fades out.
        fadeOutView(ctrlLayout);
        buttonBar.setVisibility(View.VISIBLE);
    }

    private void hideFanPanel() {
        fadeOutView(fanLayout);
        // Fan icons are recomputed from cached status so a pending choice does not stay
        // highlighted.
        refreshFanStatus();
    }

    private void hideMorePanel() {
        fadeOutView(moreLayout);
    }

    private void hideWaterPanel() {
        fadeOutView(waterTankLayout);
        refreshWaterStatus();
    }

    private void showCtrlPanel() {
        // hideOtherPanels makes the button bar visible, so the bar has to be hidden after that
        // call, not before.
        hideOtherPanels(ctrlLayout);
        buttonBar.setVisibility(View.INVISIBLE);
        fadeInView(ctrlLayout);
    }

    private void showFanPanel() {
        hideOtherPanels(fanLayout);
        // Scrolls the tool strip back to its left end before the fan panel fades in.
        laserScrollView.fullScroll(View.FOCUS_LEFT);
        fadeInView(fanLayout);
        refreshFanStatus();
    }

    private void showInaccessiblePanel() {
        // The button bar goes INVISIBLE rather than GONE, so it keeps its layout space under the
        // sliding panel; the point, rect and wall panels below do the same.
        slideDownView(inaccessibleLayout);
        buttonBar.setVisibility(View.INVISIBLE);
    }

    private void showMorePanel() {
        hideOtherPanels(moreLayout);
        fadeInView(moreLayout);
    }

    private void showPointPanel() {
        slideDownView(pointLayout);
        buttonBar.setVisibility(View.INVISIBLE);
    }

    private void showRectPanel() {
        slideDownView(rectLayout);
        buttonBar.setVisibility(View.INVISIBLE);
    }

    private void showWallPanel() {

        slideDownView(wallLayout);
        buttonBar.setVisibility(View.INVISIBLE);
    }

    private void showWaterPanel() {
        hideOtherPanels(waterTankLayout);
        // hideAllPanels also hides any open planning panel and restores the button bar before the
        // water panel fades in.
        hideAllPanels();
        fadeInView(waterTankLayout);
        refreshWaterStatus();
    }

    /**
     * Copies forbidden zones, planning rects, wall lines and the go-to point from robotInfo into
     * the current map. It does nothing before the first map arrives or on firmware not newer than
     * "1.0".
     */
    private void syncLaserData() {
        if (laserMapData == null || !isVersion10) return;
        laserMapData.setForbidden_zone_x(robotInfo.getForbidden_zone_x());
        laserMapData.setForbidden_zone_y(robotInfo.getForbidden_zone_y());

        laserMapData.setPlanning_rect_x(robotInfo.getPlanning_rect_x());
        laserMapData.setPlanning_rect_y(robotInfo.getPlanning_rect_y());

        laserMapData.setLaser_wall_line_x(robotInfo.getLaser_wall_line_x());
        laserMapData.setLaser_wall_line_y(robotInfo.getLaser_wall_line_y());

        laserMapData.setGoto_point(robotInfo.getGoto_point());
    }


    private Handler hideHandler = new Handler();

    /**
     * Either value first removes a pending autoHideTask, so at most one is queued. The flag
     * chooses the delay: true waits 15000 ms, false posts immediately.
     */
    void scheduleAutoHide(boolean removeCallbacks) {
        hideHandler.removeCallbacks(autoHideTask);
        hideHandler.postDelayed(autoHideTask, removeCallbacks ? 15000 : 0);
    }


    private Runnable autoHideTask = new LaserSendRunnable(this);

    /**
     * Each animation posts this object to run 100 ms after the animation's duration, and
     * fadeInView and fadeOutView skip their work while isBusy() returns true.
     */
    private AnimationThrottle animationHelper = new AnimationThrottle();

    /**
     * When animationHelper reports busy, the view's visibility is not changed at all, so a tap
     * during another animation has no effect on this view.
     */
    private void fadeInView(View v) {
        if (v != null) {
            if (!animationHelper.isBusy()) {
                AlphaAnimation fadeInAnim = new AlphaAnimation(0, 1);
                fadeInAnim.setDuration(300);
                v.setAnimation(fadeInAnim);
                v.setVisibility(View.VISIBLE);
                v.postDelayed(animationHelper, fadeInAnim.getDuration() + 100L);
            }
        }
    }

    private void fadeOutView(View ll_btn) {
        if (ll_btn != null) {
            if (!animationHelper.isBusy()) {
                AlphaAnimation AlphaAnimation = new AlphaAnimation(1, 0);
                AlphaAnimation.setDuration(300);
                ll_btn.setAnimation(AlphaAnimation);
                ll_btn.setVisibility(View.GONE);
                ll_btn.postDelayed(animationHelper, AlphaAnimation.getDuration() + 100L);
            }
        }
    }

    /**
     * Slides the view in from one own height along +Y to its place over 200 ms; it is not gated by
     * animationHelper.
     */
    private void slideDownView(View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0);

        translateAnimation.setDuration(200);
        view.setAnimation(translateAnimation);
        view.setVisibility(View.VISIBLE);
        view.postDelayed(animationHelper, translateAnimation.getDuration() + 100L);
    }

    private void resetMode() {
        // Mode 0 makes refreshModeButtons hide every planning panel and restore the button bar.
        operatingMode = 0;
        refreshModeButtons();
    }

    /**
     * Converts the drawn forbidden zones to x/y value lists using the map image info. A null
     * result, or no map yet, leaves laserMapData unchanged.
     */
    private void applyForbiddenZone() {
        ArrayList<Wall> walls = wholeMapView.getForbiddenList();

        PlanResult result = regionPlanner.toForbiddenZone(walls, thingName,  wholeMapView.getImgInfo());
        if (result != null && laserMapData != null) {
            laserMapData.setForbidden_zone_x(result.getXValues());
            laserMapData.setForbidden_zone_y(result.getYValues());
        }
    }

    private void applyPlanningRect() {
        // Same conversion as applyForbiddenZone, but for planning rectangles.
        ArrayList<Wall> walls = wholeMapView.getRectList();

        PlanResult result = regionPlanner.toPlanningRect(walls, thingName,   wholeMapView.getImgInfo());
        if (result != null && laserMapData != null) {
            laserMapData.setPlanning_rect_x(result.getXValues());
            laserMapData.setPlanning_rect_y(result.getYValues());
        }
    }

    private void applyWallLine() {
        // Same conversion, for wall lines.
        ArrayList<Wall> walls = wholeMapView.getLineList();
        PlanResult result = regionPlanner.toWallLine(walls, thingName,   wholeMapView.getImgInfo());
        if (result != null && laserMapData != null) {
            laserMapData.setLaser_wall_line_x(result.getXValues());
            laserMapData.setLaser_wall_line_y(result.getYValues());
        }
    }

    /**
     * Hides the four planning panels at once without animation and brings the button bar back.
     */
    private void  hideAllPanels() {
        wallLayout.setVisibility(View.INVISIBLE);
        rectLayout.setVisibility(View.INVISIBLE);
        inaccessibleLayout.setVisibility(View.INVISIBLE);
        pointLayout.setVisibility(View.INVISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
    }

    private void requestMapData() {
        // The map request is handed to TaskExecutor; the reply reaches handleNotify through the
        // bus events.
        TaskExecutor.execute(new LaserVisualMapRequest(this));
    }

    private Runnable postTask = new ArrowAlignRunnable(this);

    private WholeMapView.MapViewListener mapListener = new LaserVisualMapListener(this);

    /**
     * Resets all three fan options to their default icons and colour; updateFanButtons then
     * highlights at most one.
     */
    private void resetFanButtons() {
        setDrawableTint(fanNormalText, R.drawable.img_visual_normal_b, normalColor);
        setDrawableTint(fanQuietText, R.drawable.img_fan_mode_b, normalColor);
        setDrawableTint(fanStrongText, R.drawable.img_visual_strong_b, normalColor);
    }

    private void refreshFanStatus(){
        // With no cached status, the fan icons keep whatever they showed before.
        RobotStatus s = robotInfo.getmRobotStatus();
        if (s != null) {
            updateFanButtons(s.getRobotFanStatus());
        }
    }

    private void refreshWaterStatus(){
        RobotStatus s = robotInfo.getmRobotStatus();
        if(s!=null){
            updateWaterButtons(s.getWater_level());
        }
    }

    /**
     * Armed for 5000 ms by handleControlResponse. It is removed when a status event reports a
     * matching path status, and cleared in onPause.
     */
    private Runnable timeoutTask = new LaserVisualNetErrorTask(this);

    private Handler timeoutHandler = new Handler();

    /**
     * Dims to 0.5 the tools that onClick would refuse. For example, an idle robot dims all five,
     * while a missing map dims only the four map tools. Only alpha changes here; onClick re-checks
     * the same conditions.
     */
    final void updateControlAlpha() {
        pointingText.setAlpha(isPlanAllowed() ?  1.0F : 0.5F);
        lineText.setAlpha(  RobotHelper.isRobotIdle(robotInfo)||!wholeMapView.hasMap() ? 0.5f : 1.0f);
        rectangularText.setAlpha(  RobotHelper.isRobotIdle(robotInfo)||!wholeMapView.hasMap() ? 0.5f : 1.0f);
        inaccessibleText.setAlpha( RobotHelper.isRobotIdle(robotInfo)||!wholeMapView.hasMap() ? 0.5f : 1.0f);
        directionText.setAlpha( RobotHelper.isRobotIdle(robotInfo)||RobotHelper.isRobotOnCharger(robotInfo) ? 0.5f : 1.0f);
    }

    /**
     * Recomputes the title, error banner, tool alpha, start/stop label, water/fan availability,
     * spot clean, back and map manager from robotInfo alone.
     */
    private void refreshUi(){
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        if(!titleFixed) {
            titleView.setTitle(RobotHelper.getDetailedStatusText(robotInfo, context));
        }

        String errorText = RobotHelper.getErrorStatusText(robotInfo, context);
        // A non-empty error text shows the banner unless it is already visible; an empty one hides
        // it only if this method showed it.
        if (!TextUtils.isEmpty(errorText)) {
            robotNotWorkText.setText(errorText);
            if (networkView.getVisibility() != View.VISIBLE) {
                RobotHelper.animateSlide(networkView, false);
                networkHintShown = true;
            }
        } else {
            if (networkHintShown && networkView.getVisibility() == View.VISIBLE) {
                RobotHelper.slideViewOut(networkView);
                networkHintShown = false;
            }
        }

        updateControlAlpha();

        if(isRobotWorking()){
            showStopButton();
        }else{
            showStartButton();
        }


        RobotStatus s = robotInfo.getmRobotStatus();
        if (s != null) {
            // An empty or "None" water level disables and dims the water button and enables the
            // fan button; any other level does the reverse. For example, "None" gives water at 0.5
            // and fan at 1.0.
            boolean noWater = TextUtils.isEmpty(s.getWater_level()) || "None".equalsIgnoreCase(s.getWater_level());
            waterText.setEnabled(!noWater);
            waterText.setAlpha(noWater ? 0.5F : 1.0F);
            fanText.setEnabled(noWater);
            fanText.setAlpha(noWater ? 1.0F : 0.5F);

            int status = s.getRobotStatus();
            boolean enable = false;
            // Spot clean is enabled only in the standby status or the clean-stop status.
            if (status == RobotStatusCode.ROBOT_WORK_STATUS_STANDBY.code || status == RobotStatusCode.ROBOT_CTRL_CLEAN_STOP.code) enable = true;
            spotCleanText.setAlpha(enable ? 1.0f : 0.5f);
            spotCleanText.setEnabled(enable);
        }

        refreshWaterStatus();
        refreshFanStatus();


        // Returning to the charger is disabled while the robot is on the charger.
        boolean isCharging = RobotHelper.isRobotOnCharger(robotInfo);
        backText.setAlpha(isCharging ? 0.5F : 1.0F);
        backText.setEnabled(!isCharging);

        // When RobotHelper.isRobotStopped is true, map management is dimmed and disabled.
        boolean isWorking = RobotHelper.isRobotStopped(robotInfo);
        if (mapManagerText != null) {
            mapManagerText.setAlpha(isWorking ? 0.5F : 1.0F);
            mapManagerText.setEnabled(!isWorking);
        }

    }

    /**
     * False when there is no cached status; otherwise true for any status RobotHelper counts as
     * active, and also while the robot is going to charge.
     */
    private boolean isRobotWorking() {
        RobotStatus robotStatus = robotInfo.getmRobotStatus();
        if (robotStatus == null) return false;
        boolean active = RobotHelper.isActiveStatus(robotInfo.getmRobotStatus().getRobotStatus());
        boolean goCharge= robotInfo.getmRobotStatus().getRobotStatus()==RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code;
        return active || goCharge;
    }

    /**
     * The label shows the next action: showStartButton offers start and marks the robot as not
     * cleaning.
     */
    final void showStartButton() {
        cleaning = false;
        cleanText.setText(R.string.start);
        setDrawableTint(cleanText,  R.drawable.img_start_clean_b,  normalColor);
    }

    private void showStopButton() {
        cleaning = true;
        cleanText.setText(R.string.gyro_stop);
        setDrawableTint(cleanText, R.drawable.img_stop_clean_b, normalColor);
    }

    private void setupTitleBar() {
        titleView.setStatusBar(DeviceUtils.getStatusBarHeight(context), R.color.trans);
        WindowUtils.setTranslucentStatusBar(this);
        WindowUtils.setStatusBarDarkText(this, true);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back_2);
        titleView.setTitleColor(R.color.ctrl_title_color);

        // The right title icon opens the detail screen through OpenDetailClickListener.
        titleView.setRightIcon(R.drawable.img_laser_setting_b, new OpenDetailClickListener(this));
    }

    private void refreshModeButtons() {
        // The map view must learn the new mode first, so taps on the map are interpreted for the
        // shown panel.
        wholeMapView.setOperatingM(operatingMode);
        setDrawableTint(pointingText, operatingMode == 4 ? R.drawable.img_which_pointing_min_on : R.drawable.img_which_pointing_min, normalColor);
        setDrawableTint(lineText, operatingMode == 1 ? R.drawable.img_visual_line_min_on : R.drawable.img_visual_line_min, normalColor);
        setDrawableTint(rectangularText, operatingMode == 6 ? R.drawable.img_wall_min_on : R.drawable.img_wall_min, normalColor);
        setDrawableTint(inaccessibleText, operatingMode == 5 ? R.drawable.img_inaccessible_area_checked : R.drawable.img_inaccessible_area, normalColor);
        // Each case hides every planning panel before showing its own, so at most one is open;
        // mode 0 leaves only the button bar.
        switch (operatingMode) {
            case 6:
                hideAllPanels();
                showRectPanel();
                break;
            case 1:
                hideAllPanels();
                showWallPanel();
                break;
            case 4:
                hideAllPanels();
                showPointPanel();
                break;
            case 5:
                hideAllPanels();
                showInaccessiblePanel();
                break;
            default:
                hideAllPanels();
                break;
        }
    }

    /**
     * While cleaning, a running planned location or rect asks for confirmation through
     * stopConfirmListener; any other run is stopped at once. When idle, the planMode entry is
     * sent. The button label is switched before the command, not after its reply.
     */
    private void toggleClean() {
        if (cleaning) {
            if (isRobotRunningPlanLocation() || isRobotRunningPlanRect()) {
                DialogUtils.showConfirm(this, R.string.pause, R.string.stop_planning_rect, stopConfirmListener);
            } else {
                showStartButton();
                robotCommander.sendCommand(robotInfo.getThing_Name(), RobotCommand.ROBOT_CTRL_CLEAN_STOP.value);
            }
        } else {
            showStopButton();
            switch (planMode) {
                case Normal:
                    robotCommander.sendCommand(robotInfo.getThing_Name(), RobotCommand.ROBOT_CTRL_MODE_AUTO.value);
                    break;
                case PausePlanLocation: {
                    // A stored target of (0,0) sends nothing but still resets planMode. A target
                    // of (12,-3) sends working_status PLANNING_LOCATION with goto_point [12,-3].
                    if (gotoPoint.x != 0 || gotoPoint.y != 0) {
                        int goto_point[] = {gotoPoint.x, gotoPoint.y};
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("working_status", RobotCommand.PLANNING_LOCATION.value);
                        params.put("goto_point", goto_point);
                        robotCommander.sendState(robotInfo.getThing_Name(), params);
                    }
                    planMode = PlanMode.Normal;
                }
                break;
                case PausePlanRect: {
                    robotCommander.sendCommand(robotInfo.getThing_Name(), RobotCommand.PLANNING_RECT.value);
                    planMode = PlanMode.Normal;
                }
                break;
            }
        }
        // Fan and water panels are closed instantly, without the fade used elsewhere.
        if (fanLayout.getVisibility() == View.VISIBLE) {
            fanLayout.setVisibility(View.GONE);
        }
        if (waterTankLayout.getVisibility() == View.VISIBLE) {
            waterTankLayout.setVisibility(View.GONE);
        }
    }

    private DialogUtils.ConfirmListener stopConfirmListener = new LaserVisualPauseListener(this);

    @Override
    public void onRobotInfoUpdate(ResponseBean<RobotInfo> bean) {
        try {
            RobotInfo info = bean.getObject();

            updateStatusText(info.getmRobotStatus().getClean_area(),info.getmRobotStatus().getCleanTime(),info.getmRobotStatus().getRobotPower());

            // This check reads the status held before the next line replaces it; refreshUi later
            // recomputes the button from the new status.
            if (isRobotWorking()) {
                showStopButton();
            }
            robotInfo.setmRobotStatus(info.getmRobotStatus());
            // Panels and icons are refreshed only when isResume is true; any exception, such as a
            // missing status, is logged and the update is dropped.
            if (isResume) {
                refreshFanStatus();
                refreshUi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRobotRunningPlanLocation() {
        // Null-safe: true only when the status is working and the path status is planning
        // location; the rect variant below differs only in the path code.
        return robotInfo != null && robotInfo.getmRobotStatus() != null
                && robotInfo.getmRobotStatus().getRobotStatus() == RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code
                && robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.PLANNING_LOCATION.code;
    }

    public boolean isRobotRunningPlanRect() {
        return robotInfo != null && robotInfo.getmRobotStatus() != null
                && robotInfo.getmRobotStatus().getRobotStatus() == RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code
                && robotInfo.getmRobotStatus().getRobotPathStatus() == RobotStatusCode.PLANNING_RECT.code;
    }

    /** The planned region kept with the map; null clears it. */
    void applyRegion(PlanResult region) {
        // Until a map is parsed there is nowhere to keep the region, so the call does nothing.
        if (laserMapData != null) {
            laserMapData.setPlanning_rect_x(region == null ? null : region.getXValues());
            laserMapData.setPlanning_rect_y(region == null ? null : region.getYValues());
        }
    }

    /**
     * Converts a view point to robot map coordinates: divide by scale, then subtract origin and
     * offset, then round. For example, p=(400,300), scale 4, origin (50,40), offset (0.5,0.5)
     * gives 49.5→50 and 34.5→35. It returns quietly with no image info.
     */
    private void sendGotoPoint(PointF p) {
        MapImageInfo mapInfo = wholeMapView.getImgInfo();
        if (mapInfo == null) return;
        Point start = mapInfo.getOrigin();
        int scale = mapInfo.getScale();
        PointF offset = mapInfo.getOffset();
        try {

            HashMap<String, Object> params = new HashMap<>();
            int goto_point[] = new int[2];
            goto_point[0] = Math.round(p.x / scale - start.x - offset.x);
            goto_point[1] = Math.round(p.y / scale - start.y - offset.y);
            params.put("working_status", RobotCommand.PLANNING_LOCATION.value);
            params.put("goto_point", goto_point);
            // These steps run in order inside the try, so a failure at the last step still leaves
            // the command sent and gotoPoint stored.
            robotCommander.sendState(robotInfo.getThing_Name(), params);
            gotoPoint.set(goto_point[0], goto_point[1]);
            laserMapData.setGoto_point(new float[]{goto_point[0], goto_point[1]});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRobotInfoResult(ResponseBean<RobotInfo> bean) {

    }

    @Override
    public void onSettingResult(ResponseBean<String> bean) {

    }

    @Override
    public void onStatusResult(ResponseBean<String> bean) {

    }

    @Override
    public void onCommandResult(ResponseBean<String> bean) {
        // Command and gyro replies share one handler, which also arms the timeout.
        handleControlResponse(bean);
    }

    @Override
    public void onGyroResult(ResponseBean<String> bean) {
        handleControlResponse(bean);
    }

    /**
     * A null level leaves the buttons as they are. Otherwise all three options are reset and the
     * one matching case-insensitively is highlighted. An unknown level highlights none and gives
     * the main button its low-level icon.
     */
    private void updateWaterButtons(String waterLevel) {
        if (waterText==null || waterLevel == null) {
            return;
        }
        resetWaterButtons();
        if (waterLevel.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_LOW.value)) {
            setDrawableTint(waterText, R.drawable.img_mopping_mode, normalColor);
            setDrawableTint(waterTankOneText,R.drawable.img_x6_water_one3, highlightColor);
        } else if (waterLevel.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_DEFAULT.value)) {
            setDrawableTint(waterText,R.drawable.img_mopping_mode_normal, normalColor);
            setDrawableTint(waterTankTwoText,R.drawable.img_x6_water_two3, highlightColor);
        } else if (waterLevel.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_HIGH.value)) {
            setDrawableTint(waterText,R.drawable.img_mopping_mode_quick, normalColor);
            setDrawableTint(waterTankThreeText,R.drawable.img_x6_water_three3, highlightColor);
        } else {
            setDrawableTint(waterText,R.drawable.img_mopping_mode, normalColor);
        }
    }

    private void resetWaterButtons() {
        setDrawableTint(waterTankOneText, R.drawable.img_mopping_mode, normalColor);
        setDrawableTint(waterTankTwoText, R.drawable.img_mopping_mode_normal, normalColor);
        setDrawableTint(waterTankThreeText, R.drawable.img_mopping_mode_quick, normalColor);
    }

    /**
     * Resets the three options, then highlights the one whose status code matches; any other code
     * highlights none and shows the default fan icon.
     */
    private void updateFanButtons(int fanStatus) {
        if (fanText == null) return;
        resetFanButtons();
        if (fanStatus == RobotStatusCode.ROBOT_CTRL_SPEED_NORMAL.code) {
            setDrawableTint(fanText, R.drawable.img_visual_normal_b, normalColor);
            setDrawableTint(fanNormalText, R.drawable.img_x6_fan_q3, highlightColor);
        } else if (fanStatus == RobotStatusCode.ROBOT_CTRL_SPEED_SOUND_STOP.code) {
            setDrawableTint(fanText, R.drawable.img_fan_mode_b, normalColor);
            setDrawableTint(fanQuietText,R.drawable.img_x6_fan_c3, highlightColor);
        } else if (fanStatus == RobotStatusCode.ROBOT_CTRL_SPEED_STRONG.code) {
            setDrawableTint(fanText, R.drawable.img_visual_strong_b, normalColor);
            setDrawableTint(fanStrongText, R.drawable.img_x6_fan_s3, highlightColor);
        } else {
            setDrawableTint(fanText,R.drawable.img_fan_mode_b, normalColor);
        }
    }

    /**
     * Reads the echoed desired working_status and stores it in robotInfo. Control commands stop
     * there. Other statuses re-arm the 5000 ms timeout, removing the pending one first so only one
     * is queued, and refresh the UI. Only JSONException is caught.
     */
    private void handleControlResponse(ResponseBean<String> bean) {
        Logger.debug(LaserVisualActivity.class.getSimpleName(), "控制机器人：" + bean.getObject());
        try {
            JSONObject json = new JSONObject(bean.getObject());
            String status = json.optJSONObject("state").optJSONObject("desired").optString("working_status");
            RobotHelper.updateWorkingStatus(robotInfo, status);
            if (RobotHelper.isControlCommand(status)) {
                return;
            }
            if(timeoutHandler!=null){
                timeoutHandler.removeCallbacks(timeoutTask);
                timeoutHandler.postDelayed(timeoutTask, 5000);
            }

            refreshUi();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateStatusText(double area,int time, int power) {
        areaText.setText(RobotHelper.formatAreaText(context, area));
        powerText.setText(getString(R.string.percent_d,power));

        // Values of 60 or more are split into time/60 and time%60 for the two-part string. For
        // example, 135 gives 2 and 15, while 45 uses the single-value string.
        if (time >= 60) {
            int h = time / 60;
            int m = time % 60;
            timeText.setText(getString(R.string.gyro_time2, h, m));
        } else {
            timeText.setText(getString(R.string.gyro_time, time));
        }
    }

    private void setDrawableTint(TextView tv, int resId, int color) {
        if (tv == null) return;
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size; the colour argument affects only the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
        tv.setTextColor(color);
    }

    /**
     * Hides every popup panel except v, instantly: the control pad goes GONE and the others
     * INVISIBLE. It then shows the button bar and refreshes the fan and water icons. Pass null to
     * hide them all.
     */
    private void hideOtherPanels(View v) {
        if (v != waterTankLayout && waterTankLayout.getVisibility() == View.VISIBLE) {
            waterTankLayout.setVisibility(View.INVISIBLE);
        }
        if (v != fanLayout && fanLayout.getVisibility() == View.VISIBLE) {
            fanLayout.setVisibility(View.INVISIBLE);
        }
        if (v != ctrlLayout && ctrlLayout.getVisibility() == View.VISIBLE) {
            ctrlLayout.setVisibility(View.GONE);
        }
        if (v != moreLayout && moreLayout!=null  && moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.INVISIBLE);
        }
        buttonBar.setVisibility(View.VISIBLE);

        refreshFanStatus();
        refreshWaterStatus();
    }



}
