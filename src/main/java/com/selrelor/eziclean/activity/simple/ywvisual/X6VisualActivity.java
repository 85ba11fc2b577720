/*
 * Runs a map screen for one robot, named by the parcelable in the launching intent. It draws the
 * map, path, charger and goto markers, and sends cleaning, fan, water-level, virtual wall,
 * forbidden-zone and goto-point commands through the presenter made in init. State arrives three
 * ways: event-bus events for status pushes, map data and device list changes; presenter callbacks
 * for robot info and desired state; and polling tasks started in onResume and removed in onStop.
 * Each path writes into the shared robotInfo and then calls refreshStatusView. findViews and init
 * read robotInfo, which only getContentViewId assigns, so they depend on it running first.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import android.graphics.Matrix;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.map.track.TrackPath;
import app.robot.core.constant.RobotCommand;
import app.robot.core.constant.RobotStatusCode;
import app.robot.core.task.TaskExecutor;
import app.robot.util.DeviceUtils;
import app.robot.util.GsonHolder;
import app.robot.util.MatrixChangeListener;
import app.robot.util.RobotHelper;
import app.robot.util.WindowUtils;
import app.cloud.iot.RobotCloudService;
import app.robot.ui.anim.AnimationThrottle;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;
import com.selrelor.eziclean.configs.TApplication;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.GyroBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.TopicData;
import com.selrelor.eziclean.model.WallBean;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.yg.mapfactory.model.ProMapData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class X6VisualActivity extends BaseActivity implements View.OnClickListener, com.github.chrisbanes.photoview.j, ServiceConnectionListener, EvMarkView.MapBuildListener {

    /**
     * Robot record taken from the intent. It is shared state: status events, desired-state
     * callbacks and applyRobotInfo write into it, and every refresh method reads its status.
     */
    RobotInfo robotInfo;
    String thingName;
    /**
     * Map view whose getSide_1x and getProportion supply the grid-to-screen scale used by the
     * marker, wall and goto conversions below.
     */
    EvMarkView markView;
    private VisualGraphicsView graphicsView;
    VisualGyroView gyroView;
    com.github.chrisbanes.photoview.u photoAttacher;
    TextView cleanModeText;
    TextView moreText;
    ImageView arrowsImage;
    TextView waterText, fanModeText;
    /**
     * Rebuilt on each matching status event. sendVirtualWall, sendVirtualRect and sendGotoPoint
     * read its virtual_wall_ctl, so one such event must arrive before them.
     */
    WallBean wallBean;
    private TextView timeText, cleanButton, pointingText, lineText, rectangularText;
    /**
     * Reused for fan and water commands. It is cleared before each put, so each of those commands
     * carries a single key.
     */
    private HashMap<String, Object> param = new HashMap<>();

    private TextView zWetText, spotText, edgeText, backText, notWorkingText;
    private GyroCtrlView gyroCtrlView;
    private TextView directionText;
    private TextView powerText, areaText;
    private View ctrlLayout;

    LinearLayout buttonLayout;
    private View offlineView;

    private TextView moppingText;
    View cleanModeArrows;
    private View cleanModeLayout;
    AirControlPresenter robotCtrl;
    ProMapData proMapData;
    private View moreLayout;
    String lastStatusText;
    private TextView fanNormalText, fanQuietText, fanStrongText;
    private View fanLayout, waterTankLayout;
    private TextView waterTankOneText, waterTankTwoText, waterTankThreeText;
    String pendingStatusText;
    private HorizontalScrollView scrollView;
    /**
     * Current map-editing mode as the click handler sets it: 0 none, 1 line, 2 rectangle, 4
     * (pointingModeCode) goto point, 5 forbidden zone. Tapping the active mode's button sets it
     * back to 0.
     */
    int operatingMode;
    private final int pointingModeCode = 4;
    /**
     * Work status seen on the previous refresh. refreshStatusView compares against it to choose
     * the charger marker type only when the status changes.
     */
    int lastRobotStatus;
    // 状态回执超时
    boolean awaitingStatus, titleLocked = false;
    /**
     * Set by updatePathStatus when a reported path status differs from the stored one while
     * awaitingStatus is true. refreshStatusView shows the offline banner once and then clears it.
     */
    boolean networkErrorShown;
    // AWS MQTT字段属性
    private float[] gotoPoint;
    private float[] chargerPoint;
    /**
     * Tells what the clean button does next: true means the next tap sends a stop command, false
     * means it starts auto cleaning.
     */
    private boolean cleanRunning = false;
    /**
     * Runs restoreCleanTextTask after the 3000 ms grace period that follows a user command.
     */
    private Handler uiHandler = new Handler();
    /**
     * Throttles postMapRefreshTask so that a burst of status events leads to one run.
     */
    private Handler mapHandler = new Handler();
    /**
     * Only cleared in onDestroy; nothing else in this class posts to it.
     */
    private Handler panelHandler = new Handler();
    // 状态刷新节流间隔（毫秒）
    private static final int refreshDelayMs = 3000;
    long lastUpdateTime;
    /**
     * Time of the last clean, back or mode command. For refreshDelayMs after it, status events
     * leave the clean button as the user set it.
     */
    private long lastActionTime;
    // 历史地图数据
    private MapData historyMapData;
    // 界面元素默认颜色
    private int normalColorRes = R.color.txt_color_robot_ctrl_btn;
    // 选中状态颜色（主色）
    private int accentColorRes = R.color.main_color;

    /**
     * Assigned in computeFitScale and read by zoomToRobot, so computeFitScale must have run before
     * any zoom.
     */
    private int screenWidth;

    // 是否第一次加载地图
    private boolean firstLoad = true;

    // 是否为新版本
    boolean userTopicMode = false;

    /**
     * True when the protocol names "s3" as the map data source. It switches map input from the
     * status events to ProMapData and swaps the x/y order used for markers and goto points.
     */
    private boolean s3MapSource = false;
    /**
     * Last clean area estimated from the path point count. While charging, a zero reported area
     * keeps it instead of resetting it.
     */
    private double cleanAreaM2;

    private Runnable restoreCleanTextTask = new ModeSwitchTask(this);
    private Runnable postMapRefreshTask = new InitTask(this);
    Handler mapRefreshHandler = new Handler();
    public Runnable mapRefreshTask = new MapScheduler(this);
    private Runnable initialFitTask = new LayoutAdjustTask(this);
    private PointListener pointListener = new GotoPointListener(this);
    private MapTouchListener mapTouchListener = new ActivityUpdateCallback(this);
    private WallEditor.WallListener wallListener = new WallChangeHandler(this);
    /**
     * Posted 5000 ms after a working status is received. It is cancelled when the expected path
     * status arrives and on pause.
     */
    private Runnable statusTimeoutTask = new StatusTimeoutTask(this);
    private Handler statusHandler = new Handler();

    /**
     * Both handlers are started in onResume with no delay and cleared in onStop, so polling runs
     * only while the screen is visible.
     */
    private Handler pollHandler = new Handler();
    private Handler deviceHandler = new Handler();
    private Runnable robotPollTask = new RobotPollTask(this);
    private Runnable deviceRefreshTask = new DeviceRefreshTask(this);

    /**
     * show/hideViewAnimated skip their work while this reports throttled. It is posted to run 400
     * ms after each animation starts.
     */
    private AnimationThrottle animationGuard = new AnimationThrottle();
    /**
     * Set when the intent lacks the robot bean. onResume then skips all subscriptions and polling.
     */
    boolean intentMissing = false;

    @Override
    protected void findViews() {
        // robotInfo was set in getContentViewId. The result has to be computed before gyroCtrlView
        // receives it below.
        userTopicMode = robotInfo.getProtoInfo() != null
                && "user_topic".equalsIgnoreCase(robotInfo.getProtoInfo().getDirection_ctl());
        markView = (EvMarkView) findViewById(R.id.visual_markView);
        graphicsView = (VisualGraphicsView) findViewById(R.id.visual_graphicsView);
        gyroView = (VisualGyroView) findViewById(R.id.gyro_gyroView);
        areaText = (TextView) findViewById(R.id.gyro_txt_area);
        powerText = (TextView) findViewById(R.id.gyro_txt_power);
        timeText = (TextView) findViewById(R.id.gyro_txt_time);
        ctrlLayout = findViewById(R.id.gyro_parent_ctrl);
        buttonLayout = (LinearLayout) findViewById(R.id.visual_ll_btn);
        gyroCtrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);
        gyroCtrlView.setIsNewVersion(userTopicMode);
        cleanButton = (TextView) findViewById(R.id.gyro_txt_clean);
        pointingText = (TextView) findViewById(R.id.gyro_txt_pointing);
        lineText = (TextView) findViewById(R.id.visual_line);
        rectangularText = (TextView) findViewById(R.id.visual_rectangular);
        moreLayout = findViewById(R.id.visual_rl_more);
        moreText = (TextView) findViewById(R.id.gyro_txt_more);
        arrowsImage = (ImageView) findViewById(R.id.visual_iv_arrows);
        cleanModeText = (TextView) findViewById(R.id.clean_mode);
        cleanModeLayout = findViewById(R.id.rl_clean_mode);
        cleanModeArrows = findViewById(R.id.visual_clean_mode_arrows);
        offlineView = findViewById(R.id.device_network_view);
        moppingText = (TextView) findViewById(R.id.visual_clean_mopping);
        // Views that have no field get their click listener here. All clicks, from here and from
        // setListener, reach onClick.
        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);
        backText = (TextView) findViewById(R.id.gyro_txt_back);
        zWetText = (TextView) findViewById(R.id.visual_clean_z_wet);
        spotText = (TextView) findViewById(R.id.visual_clean_spot);
        edgeText = (TextView) findViewById(R.id.visual_clean_edge);
        findViewById(R.id.gyro_txt_reset).setOnClickListener(this);
        backText.setOnClickListener(this);
        edgeText.setOnClickListener(this);
        spotText.setOnClickListener(this);
        moppingText.setOnClickListener(this);
        cleanModeText.setOnClickListener(this);
        notWorkingText = (TextView) findViewById(R.id.robot_not_work);
        directionText = (TextView) findViewById(R.id.gyro_txt_direction);
        fanModeText = (TextView) findViewById(R.id.sw_txt_fan_mode);
        waterText = (TextView) findViewById(R.id.gyro_txt_water);
        fanLayout = findViewById(R.id.visual_rl_fan);
        waterTankLayout = findViewById(R.id.rl_water_tank);
        fanNormalText = (TextView) findViewById(R.id.view_fan_normal);
        fanQuietText = (TextView) findViewById(R.id.view_fan_quiet);
        fanStrongText = (TextView) findViewById(R.id.view_fan_strong);
        waterTankOneText = (TextView) findViewById(R.id.gyro_txt_water_tank_one);
        waterTankTwoText = (TextView) findViewById(R.id.gyro_txt_water_tank_two);
        waterTankThreeText = (TextView) findViewById(R.id.gyro_txt_water_tank_three);
        scrollView = findViewById(R.id.scroll_view);
        findViewById(R.id.gyro_clear_data).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_forbidden)).setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        // A missing intent or "intent_bean" extra marks the screen and finishes it. A layout id
        // must still be returned, so the same layout comes back in both cases.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            intentMissing = true;
            finish();
            return R.layout.a_simple_visual_x6;
        }
        if (!intentMissing) {
            robotInfo = getIntent().getParcelableExtra("intent_bean");
            thingName = robotInfo.getThing_Name();
        }
        return R.layout.a_simple_visual_x6;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void init() {
        // Decided before setUploadedMap and the map paths read it. Without protocol info the flag
        // stays false.
        if (robotInfo.getProtoInfo() != null) {
            s3MapSource = "s3".equalsIgnoreCase(robotInfo.getProtoInfo().getMapdata_src());
        }
        initTitleBar();
        robotCtrl = new AirControlPresenter(this);
        photoAttacher = gyroView.getAttacher();
        photoAttacher.a((com.github.chrisbanes.photoview.l) null);
        markView.setIfDrawBorder(false);
        markView.setBorderColor(172, 213, 253, 255);
        markView.setMapBuildListener(this);
        markView.setUploadedMap(s3MapSource);
        photoAttacher.c();
        photoAttacher.a(new MatrixChangeListener(photoAttacher, markView));
        // Besides returning the starting scale, this stores screenWidth for zoomToRobot.
        float fitScale = computeFitScale();
        photoAttacher.b(fitScale, 2, 8);
        photoAttacher.a(markView.getFirstPoint());
        photoAttacher.a((com.github.chrisbanes.photoview.j) this);
        // Finishes when the bitmap cannot be prepared or the map view is not ready.
        if (!gyroView.prepareBitmap(photoAttacher) || !markView.isReady()) {
            finish();
        }
        gyroView.getViewTreeObserver().addOnPreDrawListener(new PreDrawCenterListener(this));
        graphicsView.setOnPointListener(pointListener);
        graphicsView.setOnMapTouchListener(mapTouchListener);
        graphicsView.setWallListener(wallListener);
        graphicsView.setDrawDelIcon(true);
        // Posted so the fit runs after the map view has been laid out.
        markView.post(initialFitTask);
        // Shows the stop label at once if the robot is already working or heading to charge.
        if (isRobotBusy()) {
            setStopCleanState();
        }
        checkVersion(robotInfo);
    }

    @Override
    public void onClick(View v) {
        // Editing buttons toggle operatingMode and are blocked with a banner while the robot is
        // busy. Command buttons update the UI first, then send, and set lastActionTime so that
        // status events cannot undo the change for 3000 ms.
        switch (v.getId()) {
            case R.id.visual_line:
                // When drawing is not allowed the tap does nothing and shows no banner, unlike the
                // rectangle and forbidden buttons.
                if (canDrawLine()) {
                    if (operatingMode == 1) {
                        operatingMode = 0;
                        refreshOperatingMode();
                    } else {
                        operatingMode = 1;
                        refreshOperatingMode();
                    }
                    hideAllPanels();
                }
                break;
            case R.id.tv_forbidden:
                // Forbidden zones cannot be drawn while the robot is cleaning or heading to
                // charge; the slide-in banner explains why.
                if (isRobotBusy()) {
                    if (notWorkingText != null) {
                        notWorkingText.setText(R.string.robot_is_running);
                    }
                    RobotHelper.showViewSlide(offlineView);
                } else {
                    // 禁区模式
                    if (operatingMode == 5) {
                        operatingMode = 0;
                        refreshOperatingMode();
                    } else {
                        operatingMode = 5;
                        refreshOperatingMode();
                    }
                    hideAllPanels();
                }
                break;
            case R.id.visual_rectangular:
                if (isRobotBusy()) {
                    if (notWorkingText != null) {
                        notWorkingText.setText(R.string.robot_is_running);
                    }
                    RobotHelper.showViewSlide(offlineView);
                } else if (!graphicsView.hasRectCapacity(1)) {
                    if (notWorkingText != null) {
                        notWorkingText.setText(R.string.robot_rect_limit);
                    }
                    RobotHelper.showViewSlide(offlineView);
                } else {
                    if (operatingMode == 2) {
                        operatingMode = 0;
                        refreshOperatingMode();
                    } else {
                        operatingMode = 2;
                        refreshOperatingMode();
                    }
                    hideAllPanels();
                }
                break;
            case R.id.gyro_txt_more:
                // Scrolls the toolbar to its right end and clears any editing mode before toggling
                // the more panel.
                scrollView.fullScroll(View.FOCUS_RIGHT);
                operatingMode = 0;
                refreshOperatingMode();
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    hideMoreLayout();
                } else {
                    showMoreLayout();
                }
                break;
            case R.id.sw_txt_fan_mode:
                scrollView.fullScroll(View.FOCUS_LEFT);
                if (fanLayout.getVisibility() == View.VISIBLE) {
                    hideFanLayout();
                } else {
                    showFanLayout();
                }
                break;
            case R.id.gyro_txt_water:
                scrollView.fullScroll(View.FOCUS_LEFT);
                if (waterTankLayout.getVisibility() == View.VISIBLE) {
                    hideWaterLayout();
                } else {
                    showWaterLayout();
                }
                break;
            case R.id.gyro_closeCtrl:
                hideCtrlLayout();
                break;
            case R.id.gyro_txt_direction:
                if (isRobotBusy()) {
                    if (notWorkingText != null) {
                        notWorkingText.setText(R.string.robot_is_running);
                    }
                    RobotHelper.showViewSlide(offlineView);
                } else {
                    hideAllPanels();
                    operatingMode = 0;
                    refreshOperatingMode();
                    showCtrlLayout();
                }
                break;
            case R.id.gyro_txt_reset:
                hideAllPanels();
                zoomToRobot();
                // Centres the view on the robot before asking it to sound its location alarm.
                robotCtrl.sendCommand(thingName, RobotCommand.ROBOT_LOCATION_ALARM.value);
                break;
            case R.id.gyro_txt_clean:
                lastActionTime = System.currentTimeMillis();
                // The label flips before the command is sent. If the robot does not follow, a
                // status event after the 3000 ms grace period puts it back.
                if (cleanRunning) {
                    setStartCleanState();
                    robotCtrl.sendCommand(thingName, RobotCommand.ROBOT_CTRL_CLEAN_STOP.value);
                } else {
                    setStopCleanState();
                    robotCtrl.sendCommand(thingName, RobotCommand.ROBOT_CTRL_MODE_AUTO.value);
                }
                hideAllPanels();
                break;
            case R.id.gyro_txt_pointing:
                if (operatingMode == pointingModeCode) {
                    operatingMode = 0;
                    refreshOperatingMode();
                } else {
                    operatingMode = pointingModeCode;
                    refreshOperatingMode();
                }
                hideAllPanels();
                break;
            case R.id.gyro_txt_back:
                lastActionTime = System.currentTimeMillis();
                hideAllPanels();
                // Writes the go-charge status locally so isRobotBusy and the button dimming react
                // before the robot reports it.
                if (robotInfo != null && robotInfo.getmRobotStatus() != null) {
                    robotInfo.getmRobotStatus().setRobotStatus(RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code);
                }
                operatingMode = 0;
                refreshOperatingMode();
                setStopCleanState();
                robotCtrl.sendCommand(thingName, RobotCommand.ROBOT_CTRL_CLEAN_CHARGE.value);
                hideAllPanels();
                break;
            case R.id.visual_clean_z_wet:
                hideAllPanels();
                setStopCleanState();
                lastActionTime = System.currentTimeMillis();
                robotCtrl.sendCommand(thingName, RobotCommand.ROBOT_CTRL_MODE_AUTO.value);
                break;
            case R.id.visual_clean_edge:
                hideAllPanels();
                setStopCleanState();
                lastActionTime = System.currentTimeMillis();
                robotCtrl.sendCommand(thingName, RobotCommand.ROBOT_CTRL_MODE_EDGE.value);
                break;
            case R.id.visual_clean_spot:
                hideAllPanels();
                setStopCleanState();
                lastActionTime = System.currentTimeMillis();
                robotCtrl.sendCommand(thingName, RobotCommand.ROBOT_CTRL_MODE_SPOT.value);
                break;
            case R.id.clean_mode:
                scrollView.fullScroll(View.FOCUS_LEFT);
                operatingMode = 0;
                refreshOperatingMode();
                if (cleanModeLayout.getVisibility() == View.VISIBLE) {
                    hideCleanModeLayout();
                } else {
                    showCleanModeLayout();
                }
                break;
            case R.id.visual_clean_mopping:
                hideAllPanels();
                setStopCleanState();
                lastActionTime = System.currentTimeMillis();
                robotCtrl.sendCommand(thingName, RobotCommand.ROBOT_CTRL_MODE_MOPPING.value);
                break;
            // hideFanLayout first redraws the stored fan level; the refreshFanMode call afterwards
            // shows the chosen level at once.
            case R.id.view_fan_normal:
                hideFanLayout();
                param.clear();
                param.put("fan_status", RobotCommand.ROBOT_CTRL_SPEED_NORMAL.value);
                robotCtrl.sendCommand(thingName, param);
                refreshFanMode(RobotHelper.parseSpeedLevel(RobotCommand.ROBOT_CTRL_SPEED_NORMAL.value));
                break;
            case R.id.view_fan_quiet:
                hideFanLayout();
                param.clear();
                param.put("fan_status", RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP.value);
                robotCtrl.sendCommand(thingName, param);
                refreshFanMode(RobotHelper.parseSpeedLevel(RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP.value));
                break;
            case R.id.view_fan_strong:
                hideFanLayout();
                param.clear();
                param.put("fan_status", RobotCommand.ROBOT_CTRL_SPEED_STRONG.value);
                robotCtrl.sendCommand(thingName, param);
                refreshFanMode(RobotHelper.parseSpeedLevel(RobotCommand.ROBOT_CTRL_SPEED_STRONG.value));
                break;
            // The water-level string sent to the robot is the same value that
            // refreshWaterTankButtons matches on.
            case R.id.gyro_txt_water_tank_one:
                hideWaterLayout();
                param.clear();
                param.put("water_level", RobotCommand.ROBOT_WATER_TANK_LOW.value);
                robotCtrl.sendCommand(thingName, param);
                refreshWaterTankButtons(RobotCommand.ROBOT_WATER_TANK_LOW.value);
                break;
            case R.id.gyro_txt_water_tank_two:
                hideWaterLayout();
                param.clear();
                param.put("water_level", RobotCommand.ROBOT_WATER_TANK_DEFAULT.value);
                robotCtrl.sendCommand(thingName, param);
                refreshWaterTankButtons(RobotCommand.ROBOT_WATER_TANK_DEFAULT.value);
                break;
            case R.id.gyro_txt_water_tank_three:
                hideWaterLayout();
                param.clear();
                param.put("water_level", RobotCommand.ROBOT_WATER_TANK_HIGH.value);
                robotCtrl.sendCommand(thingName, param);
                refreshWaterTankButtons(RobotCommand.ROBOT_WATER_TANK_HIGH.value);
                break;
            case R.id.gyro_clear_data:
                hideAllPanels();
                // Asks the cloud service to delete the history map for this robot, passing its sub
                // type, thing name and the current user id.
                String currentUserId = app.robot.common.util.api.RobotApi.getUserId();
                RobotCloudService.sendHistoryMapRequest(robotInfo.getSub_type(), robotInfo.getThing_Name(), currentUserId, "del_history_map");
                break;
            default:
                break;
        }
    }

    /**
     * Alpha 0.5 dims buttons whose action is unavailable in the current state. The buttons still
     * receive clicks, and onClick makes its own checks.
     */
    final void refreshButtonAlpha() {
        rectangularText.setAlpha(canDrawRect() ? 1.0f : 0.5f);
        lineText.setAlpha(canDrawLine() ? 1.0f : 0.5f);
        directionText.setAlpha(isRobotBusy() ? 0.5f : 1.0f);
    }

    /**
     * Converts grid coordinates to screen distances as proportion × (side_1x − grid). With side_1x
     * 100, proportion 4 and grid 30 this gives 280. S3 maps use index 0 then 1, other sources use
     * 1 then 0. A null array, or one with fewer than two values, hides the marker.
     */
    final void refreshGotoMarker() {
        if (gotoPoint != null && gotoPoint.length > 1) {
            double startDist;
            double endDist;
            if (s3MapSource) {
                startDist = markView.getProportion() * (markView.getSide_1x() - gotoPoint[0]);
                endDist = markView.getProportion() * (markView.getSide_1x() - gotoPoint[1]);
            } else {
                startDist = markView.getProportion() * (markView.getSide_1x() - gotoPoint[1]);
                endDist = markView.getProportion() * (markView.getSide_1x() - gotoPoint[0]);
            }
            markView.setGotoMarker(true, startDist, endDist);
        } else {
            markView.setGotoMarker(false, 0.0d, 0.0d);
        }
    }

    private void resetMoppingModeButtons() {
        setIconTint(waterTankOneText, R.drawable.img_mopping_mode, normalColorRes);
        setIconTint(waterTankTwoText, R.drawable.img_mopping_mode_normal, normalColorRes);
        setIconTint(waterTankThreeText, R.drawable.img_mopping_mode_quick, normalColorRes);
    }

    /**
     * Returns early without a status, so the water icons keep whatever they showed before.
     */
    private void refreshWaterLevel() {
        if (robotInfo.getmRobotStatus() != null) {
            refreshWaterTankButtons(robotInfo.getmRobotStatus().getWater_level());
        }
    }

    /**
     * Pushes the mode to the zoom layer and the drawing overlay, then redraws the pointing, line
     * and rectangle icons. Mode 5 has no icon of its own here, so all three show their plain
     * versions.
     */
    final void refreshOperatingMode() {
        photoAttacher.a(operatingMode);
        graphicsView.setOperatingM(operatingMode);
        setIconTint(pointingText, operatingMode == pointingModeCode ? R.drawable.img_which_pointing_min_on : R.drawable.img_which_pointing_min, normalColorRes);
        setIconTint(lineText, operatingMode == 1 ? R.drawable.img_visual_line_min_on : R.drawable.img_visual_line_min, normalColorRes);
        setIconTint(rectangularText, operatingMode == 2 ? R.drawable.img_wall_min_on : R.drawable.img_wall_min, normalColorRes);
    }

    /**
     * Rebuilds everything that depends on robotInfo's status. The water button is enabled only
     * while the path mode is Z or auto and the water level is not "None". The fan button needs the
     * same modes with the level "None", so at most one of the two is active. Example: path AUTO
     * with water "None" enables the fan button and dims the water button.
     */
    final void refreshStatusView() {
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setSmallTitleVisibility(View.VISIBLE);
        titleView.setSmallTitle(getResources().getString(isMapResearchCompleted() ? R.string.robot_sw_state : R.string.map_research));
        if (!titleLocked) {
            titleView.setTitle(RobotHelper.getDetailedStatusText(robotInfo, context));
        }
        // The banner needs a mismatch seen while a command was pending (networkErrorShown) and
        // that command no longer pending. Clearing the flag afterwards stops it from showing again
        // on every refresh.
        if (networkErrorShown && !awaitingStatus) {
            if (notWorkingText != null) {
                notWorkingText.setText(String.format(getResources().getString(R.string.net_work_error), RobotHelper.getRobotDisplayName(robotInfo)));
            }
            RobotHelper.showViewSlide(offlineView);
            networkErrorShown = false;
        }
        refreshButtonAlpha();
        refreshCleanModeButtons();
        RobotStatus status = robotInfo.getmRobotStatus();
        if (status == null) {
            return;
        }
        // On a status change, the charger type follows whether the previous status was a charging
        // one, before the robot icon takes the new status.
        if (status.getRobotStatus() != lastRobotStatus) {
            markView.setChargerType(isChargingStatus(lastRobotStatus) ? 1 : 0);
        }
        markView.setRobotIconToCharge(isChargingStatus(status.getRobotStatus()));
        lastRobotStatus = status.getRobotStatus();
        boolean waterLevelNone = "None".equalsIgnoreCase(status.getWater_level());
        boolean cleaning = status.getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_Z.code
                || status.getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_AUTO.code;
        if (waterText != null) {
            waterText.setEnabled(cleaning && !waterLevelNone);
        }
        if (waterText != null) {
            waterText.setAlpha((cleaning && !waterLevelNone) ? 1.0f : 0.5f);
        }
        if (fanModeText != null) {
            fanModeText.setEnabled(cleaning && waterLevelNone);
        }
        if (fanModeText != null) {
            fanModeText.setAlpha((cleaning && waterLevelNone) ? 1.0f : 0.5f);
        }
        refreshFanStatus();
        refreshWaterLevel();
    }

    /**
     * Without a wall record from a status event, nothing is drawn. The "array" form needs the map
     * scale to convert the grid values; other forms are passed as they are.
     */
    final void refreshVirtualWall() {
        if (wallBean == null) {
            return;
        }
        // 根据虚拟墙是否为数组方式显示
        String wallArrayCtl = wallBean.getVirtual_wall_ctl();
        if ("array".equalsIgnoreCase(wallArrayCtl)) {
            graphicsView.loadVirtualInfo(wallBean, markView.getSide_1x(), markView.getProportion());
        } else {
            graphicsView.setData(wallBean);
        }
    }

    /**
     * 设置开始清扫状态
     */
    final void setStartCleanState() {
        // The next tap on this button starts cleaning.
        cleanRunning = false;
        cleanButton.setText(R.string.start_clean);
        setIconTint(cleanButton, R.drawable.img_start_clean_b, normalColorRes);
    }

    /**
     * 设置停止清扫状态
     */
    final void setStopCleanState() {
        // The next tap on this button stops cleaning.
        cleanRunning = true;
        cleanButton.setText(R.string.gyro_stop);
        setIconTint(cleanButton, R.drawable.img_stop_clean_b, normalColorRes);
    }

    /**
     * Same conversion and index order as refreshGotoMarker, applied to the charger point.
     */
    final void refreshChargerMarker() {
        if (chargerPoint != null && chargerPoint.length > 1) {
            double startDist;
            double endDist;
            if (s3MapSource) {
                startDist = markView.getProportion() * (markView.getSide_1x() - chargerPoint[0]);
                endDist = markView.getProportion() * (markView.getSide_1x() - chargerPoint[1]);
            } else {
                startDist = markView.getProportion() * (markView.getSide_1x() - chargerPoint[1]);
                endDist = markView.getProportion() * (markView.getSide_1x() - chargerPoint[0]);
            }
            markView.setChargerMarker(true, startDist, endDist);
        } else {
            markView.setChargerMarker(false, 0.0d, 0.0d);
        }
    }

    /**
     * All mode buttons are reset first. One is highlighted only while the work status is WORKING,
     * chosen by the path mode; a FIXED path highlights the spot button. Other path modes, or any
     * other work status, leave all four plain.
     */
    private void refreshCleanModeButtons() {
        if (robotInfo == null || robotInfo.getmRobotStatus() == null) {
            return;
        }
        int workStatus = robotInfo.getmRobotStatus().getRobotStatus();
        int pathStatus = robotInfo.getmRobotStatus().getRobotPathStatus();
        if (workStatus == RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code) {
            resetCleanModeButtons();
            if (pathStatus == RobotStatusCode.ROBOT_CTRL_MODE_MOPPING.code) {
                setIconTint(moppingText, R.drawable.img_mopping_yg2_checked2, accentColorRes);
            } else if (pathStatus == RobotStatusCode.ROBOT_CTRL_MODE_AUTO.code) {
                setIconTint(zWetText, R.drawable.img_plan_clean2_checked2, accentColorRes);
            } else if (pathStatus == RobotStatusCode.ROBOT_CTRL_MODE_FIXED.code) {
                setIconTint(spotText, R.drawable.img_spot_clean2_checked2, accentColorRes);
            } else if (pathStatus == RobotStatusCode.ROBOT_CTRL_MODE_EDGE.code) {
                setIconTint(edgeText, R.drawable.img_edge_clean2_checked2, accentColorRes);
            }
        } else {
            resetCleanModeButtons();
        }
    }

    private void resetCleanModeButtons() {
        setIconTint(moppingText, R.drawable.img_x6_mopping, normalColorRes);
        setIconTint(zWetText, R.drawable.img_auto_clean, normalColorRes);
        setIconTint(spotText, R.drawable.img_spot_clean_b, normalColorRes);
        setIconTint(edgeText, R.drawable.img_edge_clean_normal, normalColorRes);
    }

    private void resetFanButtons() {
        setIconTint(fanNormalText, R.drawable.img_visual_normal_b, normalColorRes);
        setIconTint(fanQuietText, R.drawable.img_fan_mode_b, normalColorRes);
        setIconTint(fanStrongText, R.drawable.img_visual_strong_b, normalColorRes);
    }

    /**
     * Without a status the fan icons are left unchanged.
     */
    private void refreshFanStatus() {
        RobotStatus status = robotInfo.getmRobotStatus();
        if (status != null) {
            refreshFanMode(status.getRobotFanStatus());
        }
    }

    private void hideCleanModeLayout() {
        hideViewAnimated(cleanModeLayout);
    }

    /**
     * Brings back the button row that showCtrlLayout hid.
     */
    private void hideCtrlLayout() {
        hideViewAnimated(ctrlLayout);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the fan icons from the stored status as the panel closes.
     */
    private void hideFanLayout() {
        hideViewAnimated(fanLayout);
        refreshFanStatus();
    }

    private void hideMoreLayout() {
        hideViewAnimated(moreLayout);
    }

    private void hideWaterLayout() {
        hideViewAnimated(waterTankLayout);
        refreshWaterLevel();
    }

    /**
     * Fits the map side into the shorter screen edge and clamps the result to 0.25..1. Example:
     * 1080×2340 with side 2000 gives 1080/2000 = 0.54. With side 800 the value is 1.35 and becomes
     * 1.0. A side of 0 gives infinity, which also becomes 1.0.
     */
    private float computeFitScale() {
        int mapSide = markView.getSide();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int minEdge = screenWidth < screenHeight ? screenWidth : screenHeight;
        float fitScale = minEdge / (float) mapSide;
        if (fitScale < 0.25d) {
            fitScale = 0.25f;
        }
        return fitScale > 1.0f ? 1.0f : fitScale;
    }

    private void requestMap() {
        // The request runs on TaskExecutor rather than on the UI thread.
        TaskExecutor.execute(new MapRequestTask(this));
    }

    /**
     * The cache is keyed by thing name, and only ProMapData entries are used. A cached map is
     * drawn only for S3 sources. A fetch starts when nothing usable is cached and the source is
     * S3.
     */
    final void loadCachedMap() {
        if (MapDataCache.getInstance().get(robotInfo.getThing_Name()) instanceof ProMapData) {
            proMapData = (ProMapData) MapDataCache.getInstance().get(robotInfo.getThing_Name());
            if (proMapData != null && s3MapSource) {
                markView.setData(proMapData);
                setCleanTimeText(proMapData.getClean_time_s());
            }
        }
        if (proMapData == null && s3MapSource) {
            requestMap();
        }
    }

    @Override
    protected void onDestroy() {
        // Stores the current map so the next opening for the same thing can draw it at once. It
        // then drops tasks on three handlers before releasing the bitmaps they could otherwise
        // touch.
        super.onDestroy();
        MapDataCache.getInstance().put(thingName, proMapData);
        panelHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        mapHandler.removeCallbacksAndMessages(null);
        gyroView.releaseBitmap();
        markView.release();
        System.gc();
    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {
    }

    /**
     * Chooses the action by event code. 2104 and 2105 close the screen when this robot leaves the
     * device list or is named. 8109 applies a status push. 8133 stores a history map. 2026 asks
     * the presenter to refresh. 8141 parses an S3 map. Events for other robots are ignored.
     */
    public void onEventMainThread(EventBean eventBean) {
        if (2104 == eventBean.getWhat()) {
            // 设备列表变更
            boolean found = false;
            // An empty list leaves found false, so the screen closes.
            for (String targetId : (List<String>) eventBean.getObj()) {
                found |= targetId.equals(thingName);
            }
            if (!found) {
                finish();
            }
        } else if (2105 == eventBean.getWhat()) {
            // 设备消息
            if (thingName != null && thingName.equals(eventBean.getObj())) {
                finish();
            }
        } else if (8109 == eventBean.getWhat()) {
            // AWS设备状态更新
            AwsRobotStatus awsStatus = (AwsRobotStatus) eventBean.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(awsStatus.getThing_Name())) {
                RobotHelper.copyStatusToInfo(robotInfo, awsStatus);
                robotInfo.setVoicepack_id(awsStatus.getVoicepack_id());
                robotInfo.setUndisturb_mode(awsStatus.getUndisturb_mode());
                if (robotInfo.getContact() != null) {
                    // Contact status becomes 500 when the push reports the robot online and 100
                    // otherwise.
                    robotInfo.getContact().setStatus(awsStatus.isOnline() ? 500 : 100);
                }
                if (robotInfo.getmRobotStatus() != null) {
                    // Compares the stored path status with the reported one to settle the
                    // pending-command flags used by refreshStatusView.
                    updatePathStatus(awsStatus.getReported_working_status());
                    robotInfo.getmRobotStatus().setRobotError(awsStatus.getError_info());
                    robotInfo.getmRobotStatus().setMap_research_completed(awsStatus.isMap_research_completed());
                    robotInfo.getmRobotStatus().setRobotFanStatus(awsStatus.getFan_status());
                    robotInfo.getmRobotStatus().setWater_level(awsStatus.getWater_level());
                    robotInfo.getmRobotStatus().setContinue_clean(awsStatus.isContinue_clean());
                    robotInfo.getmRobotStatus().setOver_ridge(awsStatus.isOver_ridge());
                }
                markView.setIfDrawBorder(false);
                if (!s3MapSource) {
                    // 非S3地图源：使用状态中的地图数据
                    GyroBean prevBean = RobotHelper.buildGyroBeanFromStatus(awsStatus);
                    int prevCount = markView.getPointNum();
                    String mapData = awsStatus.getMap_data();
                    markView.setMapData(prevBean, false, awsStatus.getWorking_status(),
                            new MapData().parse(mapData, awsStatus.getFull_map_version(), awsStatus.getUl_pos(), awsStatus.getDr_pos()));
                    // Zooms only when the map gains points for the first time: the previous count
                    // was 0 or less and the new one is positive.
                    if (prevBean != null && prevCount <= 0 && prevBean.getPointNum() > 0) {
                        zoomToRobot();
                    }
                    // A point count of 0 means a non-positive reported area shows 0, unless the
                    // robot is charging and an estimate exists.
                    refreshCleanArea(awsStatus.getClean_area(), 0);
                    setCleanTimeText(awsStatus.getCleanTime());
                }
                setBatteryText(awsStatus.getBattery_level());
                gotoPoint = awsStatus.getGoto_point();
                chargerPoint = awsStatus.getCharger_point();
                wallBean = RobotHelper.buildWallBean(awsStatus);
                if (robotInfo.getProtoInfo() != null) {
                    wallBean.setVirtual_wall_ctl(robotInfo.getProtoInfo().getVirtual_wall_ctl());
                }
                // More than refreshDelayMs since lastUpdateTime runs the refresh now. Otherwise
                // any pending run is replaced by one 3000 ms later, so rapid events collapse into
                // a single refresh.
                long elapsed = System.currentTimeMillis() - lastUpdateTime;
                if (elapsed > refreshDelayMs) {
                    mapHandler.post(postMapRefreshTask);
                } else {
                    mapHandler.removeCallbacks(postMapRefreshTask);
                    mapHandler.postDelayed(postMapRefreshTask, refreshDelayMs);
                }
                // Inside the 3000 ms after a user command, the button keeps the user's choice and
                // the restore task is pushed back another 3000 ms.
                long actionElapsed = System.currentTimeMillis() - lastActionTime;
                if (actionElapsed > refreshDelayMs) {
                    if (isRobotBusy()) {
                        setStopCleanState();
                    } else {
                        setStartCleanState();
                    }
                } else {
                    uiHandler.removeCallbacks(restoreCleanTextTask);
                    uiHandler.postDelayed(restoreCleanTextTask, 3000L);
                }
                refreshStatusView();
            }
        } else if (8133 == eventBean.getWhat()) {
            // 设备地图数据
            MapData mapData = (MapData) eventBean.getObj();
            if (mapData != null && robotInfo.getThing_Name().equalsIgnoreCase(mapData.getThingName())) {
                // A history map arrived for this robot, so the pending device refresh polls are
                // dropped.
                deviceHandler.removeCallbacksAndMessages(null);
                historyMapData = mapData;
                markView.setHistoricalMapData(historyMapData);
            }
        } else if (2026 == eventBean.getWhat()) {
            if (robotCtrl != null) {
                robotCtrl.refreshThing(thingName);
            }
        } else if (8141 == eventBean.getWhat()) {
            // Payload is ProMapData JSON for one thing. Parse errors, and a null thingName field,
            // are printed and ignored, so the old map stays.
            TopicData topicData = (TopicData) eventBean.getObj();
            try {
                String jsonData = topicData.result;
                String targetThing = topicData.thingName;
                if (thingName.equalsIgnoreCase(targetThing)) {
                    ProMapData mapData = GsonHolder.get().fromJson(jsonData, ProMapData.class);
                    if (mapData != null) {
                        proMapData = mapData;
                        markView.setData(proMapData);
                        setCleanTimeText(proMapData.getClean_time_s());
                        refreshVirtualWall();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back press closes one open panel, checked in the order control, more, clean mode,
        // fan, water. With none open the press goes to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (ctrlLayout.getVisibility() == View.VISIBLE) {
                hideCtrlLayout();
                return true;
            }
            if (moreLayout.getVisibility() == View.VISIBLE) {
                hideMoreLayout();
                return true;
            }
            if (cleanModeLayout.getVisibility() == View.VISIBLE) {
                hideCleanModeLayout();
                return true;
            }
            if (fanLayout.getVisibility() == View.VISIBLE) {
                hideFanLayout();
                return true;
            }
            if (waterTankLayout.getVisibility() == View.VISIBLE) {
                hideWaterLayout();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean tintBar() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the status timeout; awaitingStatus keeps its value until the next matching
        // status.
        statusHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes to shadow and device updates and starts the device refresh and poll with no
        // delay. S3 sources also subscribe to notifications for this thing.
        if (!intentMissing) {
            RobotHelper.resubscribeShadowUpdate(robotInfo.getThing_Name());
            RobotHelper.subscribeDeviceChange(robotInfo.getThing_Name());
            scheduleDeviceRefresh(false);
            scheduleRobotPoll(false);
            if (s3MapSource) {
                RobotHelper.subscribeNotifyByThing(thingName);
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        pollHandler.removeCallbacksAndMessages(null);
        deviceHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setListener() {
        directionText.setOnClickListener(this);
        zWetText.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        pointingText.setOnClickListener(this);
        lineText.setOnClickListener(this);
        rectangularText.setOnClickListener(this);
        moreText.setOnClickListener(this);
        // The control pad is set up for AWS robots, and its events go to AwsCtrlHandler.
        gyroCtrlView.setIsAwsRobot(true);
        gyroCtrlView.setOnAwsCtrlListener(new AwsCtrlHandler(this));
        fanModeText.setOnClickListener(this);
        waterText.setOnClickListener(this);
        fanNormalText.setOnClickListener(this);
        fanQuietText.setOnClickListener(this);
        fanStrongText.setOnClickListener(this);
        waterTankOneText.setOnClickListener(this);
        waterTankTwoText.setOnClickListener(this);
        waterTankThreeText.setOnClickListener(this);
    }

    /**
     * False when robotInfo or its status is missing.
     */
    private boolean isMapResearchCompleted() {
        return robotInfo != null && robotInfo.getmRobotStatus() != null && robotInfo.getmRobotStatus().isMap_research_completed();
    }

    private boolean canDrawLine() {
        // X600 robots may draw lines only when stopped or charging. Other robots need the map
        // research to be complete. Both need the overlay to report capacity for 4.
        if (RobotHelper.isX600Model(thingName)) {
            int currentStatus = robotInfo.getmRobotStatus().getRobotStatus();
            // 仅在停止或充电时允许画线
            boolean idle = currentStatus == RobotStatusCode.ROBOT_CTRL_CLEAN_STOP.code
                    || currentStatus == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING.code;
            return idle && graphicsView.hasLineCapacity(4);
        } else {
            return isMapResearchCompleted() && graphicsView.hasLineCapacity(4);
        }
    }

    private boolean canDrawRect() {
        // Rectangles need an idle robot and room for one more rectangle in the overlay.
        return !isRobotBusy() && graphicsView.hasRectCapacity(1);
    }

    private void showCleanModeLayout() {
        hideAllPanels();
        showViewAnimated(cleanModeLayout);
    }

    private void showCtrlLayout() {
        // The more panel is hidden without animation, and the button row is hidden so the control
        // pad replaces it until hideCtrlLayout.
        if (moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.GONE);
        }
        buttonLayout.setVisibility(View.INVISIBLE);
        showViewAnimated(ctrlLayout);
    }

    /**
     * Every show method closes the other panels first, so at most one of them is open.
     */
    private void showFanLayout() {
        hideAllPanels();
        showViewAnimated(fanLayout);
        refreshFanStatus();
    }

    private void showMoreLayout() {
        hideAllPanels();
        showViewAnimated(moreLayout);
    }

    private void showWaterLayout() {
        hideAllPanels();
        showViewAnimated(waterTankLayout);
        refreshWaterLevel();
    }

    @Override
    public void onRobotInfoReceived(ResponseBean<RobotInfo> responseBean) {
        try {
            applyRobotInfo(responseBean.getObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRobotInfoError(ResponseBean<RobotInfo> responseBean) {

    }

    @Override
    public void onDesiredReceived(ResponseBean<String> responseBean) {
        // Reads state.desired. The working status is always applied. Fan and water values are
        // applied only when present and non-empty, the fan string being turned into its numeric
        // level first. Malformed JSON is printed and leaves the status unchanged.
        try {
            JSONObject desired = new JSONObject(responseBean.getObject()).optJSONObject("state").optJSONObject("desired");
            String statusText = desired.optString("working_status");
            RobotHelper.updateWorkingStatus(robotInfo, statusText);
            String fanText = desired.optString("fan_status", "");
            String waterText = desired.optString("water_level", "");
            if (!TextUtils.isEmpty(fanText)) {
                int fanValue = RobotHelper.parseSpeedLevel(fanText);
                robotInfo.getmRobotStatus().setRobotFanStatus(fanValue);
            }
            if (!TextUtils.isEmpty(waterText)) {
                robotInfo.getmRobotStatus().setWater_level(waterText);
            }
            refreshStatusView();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onWorkingStatusReceived(ResponseBean<String> responseBean) {
        // Control commands are dropped before any refresh. Any other status is stored, and the
        // 5000 ms timeout starts with awaitingStatus true until updatePathStatus sees the reported
        // path status match. refreshStatusView still runs after a JSON error.
        try {
            String statusText = new JSONObject(responseBean.getObject())
                    .optJSONObject("state")
                    .optJSONObject("desired")
                    .optString("working_status");
            if (RobotHelper.isControlCommand(statusText)) {
                return;
            }
            RobotHelper.updateWorkingStatus(robotInfo, statusText);
            if (statusHandler != null) {
                networkErrorShown = false;
                awaitingStatus = true;
                statusHandler.removeCallbacks(statusTimeoutTask);
                statusHandler.postDelayed(statusTimeoutTask, 5000L);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        refreshStatusView();
    }

    @Override
    public void onStringError(ResponseBean<String> responseBean) {

    }

    @Override
    public void onStateError(ResponseBean<String> responseBean) {

    }

    /**
     * Whole minutes, truncated. Example: 3725 s → 62 min → "1 h 2 min" form. 1800 s → 30 min,
     * shown in the minutes-only form.
     */
    private void setCleanTimeText(int cleanTimeSeconds) {
        int totalMinutes = cleanTimeSeconds / 60;
        if (cleanTimeSeconds >= 3600) {
            timeText.setText(getString(R.string.gyro_time2, totalMinutes / 60, totalMinutes % 60));
        } else {
            timeText.setText(getString(R.string.gyro_time, totalMinutes));
        }
    }

    private void setBatteryText(int battery) {
        powerText.setText(getString(R.string.percent_d, battery));
    }

    private boolean isGoingCharge() {
        return robotInfo != null && robotInfo.getmRobotStatus() != null && robotInfo.getmRobotStatus().getRobotStatus() == RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code;
    }

    /**
     * Three codes count as charging: charging, the second charging code and charge over.
     */
    private boolean isChargingStatus(int status) {
        return status == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING.code
                || status == RobotStatusCode.ROBOT_WORK_STATUS_CHARGING2.code
                || status == RobotStatusCode.ROBOT_WORK_STATUS_CHARGE_OVER.code;
    }

    /**
     * Without a status the robot counts as idle. Heading to charge counts as busy along with the
     * active statuses.
     */
    final boolean isRobotBusy() {
        if (robotInfo.getmRobotStatus() == null) {
            return false;
        }
        int status = robotInfo.getmRobotStatus().getRobotStatus();
        return RobotHelper.isActiveStatus(status) || status == RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code;
    }

    /**
     * The array form needs proMapData; without it nothing is sent. The other form sends point
     * counts with x and y arrays, and nothing when no plan is built.
     */
    void sendVirtualWall(ArrayList<WallSegment> pointList) {
        if ("array".equalsIgnoreCase(wallBean.getVirtual_wall_ctl())) {
            if (proMapData == null) {
                return;
            }
            int[] rawData = ShapeHitTester.buildVirtualArray(pointList, markView.getSide_1x(), markView.getProportion());
            HashMap<String, Object> params = new HashMap<>();
            params.put("virtual_line_info", rawData);
            robotCtrl.sendCommand(thingName, params);
        } else {
            PlanResult plan = ShapeHitTester.buildVirtualWall(pointList, markView.getSide_1x(), markView.getProportion());
            if (plan != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("virtual_wall_line_point_num", plan.getPointNums());
                params.put("virtual_wall_line_x", plan.getXValues());
                params.put("virtual_wall_line_y", plan.getYValues());
                robotCtrl.sendCommand(thingName, params);
            }
        }
    }

    /**
     * Same two encodings as sendVirtualWall, under rect keys. When addWorkingStatus is true, the
     * PLANNING_RECT working status goes in the same message.
     */
    void sendVirtualRect(ArrayList<WallSegment> pointList, boolean addWorkingStatus) {
        if ("array".equalsIgnoreCase(wallBean.getVirtual_wall_ctl())) {
            if (proMapData == null) {
                return;
            }
            int[] rawData = ShapeHitTester.buildVirtualArray(pointList, markView.getSide_1x(), markView.getProportion());
            HashMap<String, Object> params = new HashMap<>();
            if (addWorkingStatus) {
                params.put("working_status", RobotCommand.PLANNING_RECT.value);
            }
            params.put("virtual_rect_info", rawData);
            robotCtrl.sendCommand(thingName, params);
        } else {
            PlanResult plan = ShapeHitTester.buildVirtualWall(pointList, markView.getSide_1x(), markView.getProportion());
            if (plan != null) {
                HashMap<String, Object> params = new HashMap<>();
                if (addWorkingStatus) {
                    params.put("working_status", RobotCommand.PLANNING_RECT.value);
                }
                params.put("virtual_wall_rect_point_num", plan.getPointNums());
                params.put("virtual_wall_rect_x", plan.getXValues());
                params.put("virtual_wall_rect_y", plan.getYValues());
                robotCtrl.sendCommand(thingName, params);
            }
        }
    }

    /**
     * Always uses the array encoding, whatever the wall control setting, and needs proMapData.
     */
    void sendForbiddenRect(ArrayList<WallSegment> pointList) {
        if (proMapData == null) {
            return;
        }
        int[] rawData = ShapeHitTester.buildVirtualArray(pointList, markView.getSide_1x(), markView.getProportion());
        HashMap<String, Object> params = new HashMap<>();
        params.put("forbidden_rect_info", rawData);
        robotCtrl.sendCommand(thingName, params);
    }

    void sendGotoPoint(float xPos, float yPos) {
        // Inverse of the marker mapping: grid = side_1x - screen / proportion, rounded half to
        // even by Math.rint. With side_1x 100 and proportion 4, a tap at 280 gives 30. Array wall
        // control and S3 maps take x before y, as the markers of S3 maps are drawn. wallBean must
        // already exist, and it is assigned in the matching status event.
        if ("array".equalsIgnoreCase(wallBean.getVirtual_wall_ctl()) || s3MapSource) {
            if (proMapData == null) {
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            int[] pos = new int[]{
                    (int) Math.rint(markView.getSide_1x() - xPos / markView.getProportion()),
                    (int) Math.rint(markView.getSide_1x() - yPos / markView.getProportion())
            };
            params.put("working_status", "PlanningLocation");
            params.put("goto_point", pos);
            robotCtrl.sendCommand(thingName, params);
        } else {
            // Other robots take y before x, matching the swapped order used when drawing the
            // markers of other map sources.
            HashMap<String, Object> params = new HashMap<>();
            params.put("working_status", "PlanningLocation");
            params.put("goto_point", new int[]{
                    (int) Math.rint(markView.getSide_1x() - yPos / markView.getProportion()),
                    (int) Math.rint(markView.getSide_1x() - xPos / markView.getProportion())
            });
            robotCtrl.sendCommand(thingName, params);
        }
    }

    /**
     * Passes each rect and matrix change to both the map view and the drawing overlay so that
     * their drawing stays in step with the zoom layer.
     */
    @Override
    public void a(RectF rect, Matrix matrix) {
        markView.updateImageTransform(rect, matrix);
        graphicsView.updateImageTransform(rect, matrix);
    }

    @Override
    public void onSyncComplete() {

    }

    /**
     * Only the first path update recentres on the robot. For S3 sources the clean area is then
     * recomputed, with the path point count as fallback.
     */
    @Override
    public void onPathUpdated(RectF rect, TrackPath mapData) {
        graphicsView.setPTrackPath(mapData);
        if (firstLoad) {
            zoomToRobot();
            firstLoad = false;
        }
        if (s3MapSource && proMapData != null) {
            refreshCleanArea(proMapData.getClean_area_m2(), countPathPoints(mapData));
        }
    }

    /**
     * Points are stored as flat x,y pairs, so half the array length rounded gives the count. 7
     * values give round(3.5) = 4; a null array gives 0.
     */
    int countPathPoints(TrackPath mapData) {
        if (mapData.getPoints() == null) {
            return 0;
        }
        return Math.round(mapData.getPoints().length / 2.0f);
    }

    /**
     * A positive reported area is shown as it is. Otherwise the estimate is pointCount × 0.0256
     * m², so 100 points show 2.56. While charging, a nonzero earlier estimate is kept rather than
     * replaced.
     */
    private void refreshCleanArea(double cleanArea, int pointCount) {
        if (cleanArea > 0.0d) {
            areaText.setText(RobotHelper.formatAreaText(context, cleanArea));
        } else {
            if (robotInfo.getmRobotStatus() != null && RobotHelper.isChargingStatus(robotInfo.getmRobotStatus().getRobotStatus()) && cleanAreaM2 != 0.0d) {
                return;
            }
            cleanAreaM2 = pointCount * 0.0256d;
            areaText.setText(RobotHelper.formatAreaText(context, cleanAreaM2));
        }
    }

    /**
     * Bounds must be set for setCompoundDrawables to draw the icon, which is placed above the
     * text. A null view is ignored.
     */
    private void setIconTint(TextView textView, int iconRes, int colorRes) {
        if (textView == null) {
            return;
        }
        Drawable icon = getResources().getDrawable(iconRes);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        textView.setCompoundDrawables(null, icon, null, null);
        textView.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * Closes the panels without animation. It then redraws the fan and water icons from the stored
     * status, replacing any choice not yet stored there.
     */
    final void hideAllPanels() {
        moreLayout.setVisibility(View.GONE);
        cleanModeLayout.setVisibility(View.GONE);
        fanLayout.setVisibility(View.GONE);
        waterTankLayout.setVisibility(View.GONE);
        refreshFanStatus();
        refreshWaterLevel();
    }

    /**
     * All three fan buttons are reset and the one matching the level is highlighted. An unknown
     * level shows the generic fan icon and highlights none.
     */
    private void refreshFanMode(int level) {
        if (fanModeText == null) {
            return;
        }
        resetFanButtons();
        if (level == RobotStatusCode.ROBOT_CTRL_SPEED_NORMAL.code) {
            setIconTint(fanModeText, R.drawable.img_visual_normal_b, normalColorRes);
            setIconTint(fanNormalText, R.drawable.img_x6_fan_q3, accentColorRes);
        } else if (level == RobotStatusCode.ROBOT_CTRL_SPEED_SOUND_STOP.code) {
            setIconTint(fanModeText, R.drawable.img_fan_mode_b, normalColorRes);
            setIconTint(fanQuietText, R.drawable.img_x6_fan_c3, accentColorRes);
        } else if (level == RobotStatusCode.ROBOT_CTRL_SPEED_STRONG.code) {
            setIconTint(fanModeText, R.drawable.img_visual_strong_b, normalColorRes);
            setIconTint(fanStrongText, R.drawable.img_x6_fan_s3, accentColorRes);
        } else {
            setIconTint(fanModeText, R.drawable.img_fan_mode_b, normalColorRes);
        }
    }

    /**
     * Matching ignores case. A null level leaves the icons unchanged. An unknown level shows the
     * low-level icon on the main button and highlights no tank button.
     */
    private void refreshWaterTankButtons(String waterLevel) {
        if (waterText == null || waterLevel == null) {
            return;
        }
        resetMoppingModeButtons();
        if (waterLevel.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_LOW.value)) {
            setIconTint(waterText, R.drawable.img_mopping_mode, normalColorRes);
            setIconTint(waterTankOneText, R.drawable.img_x6_water_one3, accentColorRes);
        } else if (waterLevel.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_DEFAULT.value)) {
            setIconTint(waterText, R.drawable.img_mopping_mode_normal, normalColorRes);
            setIconTint(waterTankTwoText, R.drawable.img_x6_water_two3, accentColorRes);
        } else if (waterLevel.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_HIGH.value)) {
            setIconTint(waterText, R.drawable.img_mopping_mode_quick, normalColorRes);
            setIconTint(waterTankThreeText, R.drawable.img_x6_water_three3, accentColorRes);
        } else {
            setIconTint(waterText, R.drawable.img_mopping_mode, normalColorRes);
        }
    }

    /**
     * Visibility changes at once while the 300 ms fade plays. The guard is posted at 400 ms, and a
     * call made while it is throttled does nothing, so the panel keeps its state.
     */
    private void hideViewAnimated(View view) {
        if (view == null) {
            return;
        }
        if (!animationGuard.isThrottled()) {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(300L);
            view.setAnimation(fadeOut);
            view.setVisibility(View.GONE);
            view.postDelayed(animationGuard, fadeOut.getDuration() + 100);
        }
    }

    /**
     * Same timing and throttling as hideViewAnimated, with a fade in.
     */
    private void showViewAnimated(View view) {
        if (view == null) {
            return;
        }
        if (!animationGuard.isThrottled()) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(300L);
            view.setAnimation(fadeIn);
            view.setVisibility(View.VISIBLE);
            view.postDelayed(animationGuard, fadeIn.getDuration() + 100);
        }
    }

    private void initTitleBar() {
        WindowUtils.setTranslucent(this);
        WindowUtils.setLightStatusBar(this, true);
        titleView.setStatusBar(DeviceUtils.getStatusBarHeight(context), R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setTitleColor(R.color.ctrl_title_color);
        titleView.setBackBtnImg(R.drawable.img_title_back_2);
        titleView.setSmallTitle(R.string.robot_sw_state);
        // The right title button opens settings through SettingClickListener.
        titleView.setRightButton(R.drawable.img_laser_setting_b, new SettingClickListener(this));
    }

    /**
     * Fits the current rect to the screen. The margin is (thickness/2) × proportion, using integer
     * division. Wide rects fit screenWidth − margin and tall ones fit height − margin. Example:
     * thickness 10, proportion 4, margin 20, rect 200×100 and screen 1080 give 1060/200 = 5.3. The
     * scale is then clamped between two values read from photoAttacher, and the view pans to the
     * rect's centre.
     */
    private void zoomToRobot() {
        Rect targetRect = markView.getCurrentRect();
        int mapWidth = markView.getThickness();
        int proportionVal = markView.getProportion();
        int originalHeight = markView.getHeight();
        int margin = (mapWidth / 2) * proportionVal;
        int fitHeight = originalHeight - margin;
        float fitScale;
        if (targetRect.width() > targetRect.height()) {
            fitScale = (screenWidth - margin) / (float) targetRect.width();
        } else {
            fitScale = fitHeight / (float) targetRect.height();
        }
        if (fitScale > photoAttacher.g()) {
            fitScale = photoAttacher.g();
        }
        if (fitScale < photoAttacher.h()) {
            fitScale = photoAttacher.h();
        }
        photoAttacher.a(fitScale, 0.5f, 0.5f);
        Point focusPoint = new Point(targetRect.centerX(), targetRect.centerY());
        float[] panPoint = markView.mapPointToImage(focusPoint);
        photoAttacher.a(panPoint[0], panPoint[1]);
    }

    void scheduleDeviceRefresh(boolean scheduled) {
        // true waits 10 s and false runs at once. Pending runs are not removed here.
        deviceHandler.postDelayed(deviceRefreshTask, scheduled ? 10000L : 0L);
    }

    void scheduleRobotPoll(boolean scheduled) {
        // true waits 15 s and false runs at once.
        pollHandler.postDelayed(robotPollTask, scheduled ? 15000L : 0L);
    }

    /**
     * A different path status while a command is pending marks a network error, and otherwise
     * clears it. A matching one means the expected state arrived, so waiting stops and the timeout
     * is cancelled. The stored status must be non-null.
     */
    private void updatePathStatus(int pathStatus) {
        if (robotInfo.getmRobotStatus().getRobotPathStatus() != pathStatus) {
            if (awaitingStatus) {
                networkErrorShown = true;
            } else {
                networkErrorShown = false;
            }
        } else {
            awaitingStatus = false;
            networkErrorShown = false;
            statusHandler.removeCallbacks(statusTimeoutTask);
        }
    }

    void scheduleMapRefresh(boolean shouldDelay) {
        // Removes all pending runs first, so only the latest request counts: 2000 ms when delayed,
        // otherwise immediate.
        mapRefreshHandler.removeCallbacksAndMessages(null);
        mapRefreshHandler.postDelayed(mapRefreshTask, shouldDelay ? 2000L : 0L);
    }

    /**
     * Only the status object is copied into robotInfo; other fields keep their stored values. A
     * null status still replaces the stored one and skips the text updates. Busy sets the stop
     * label, but idle does not reset it to start.
     */
    void applyRobotInfo(RobotInfo freshInfo) {
        if (freshInfo == null) {
            return;
        }
        RobotStatus status = freshInfo.getmRobotStatus();
        robotInfo.setmRobotStatus(status);
        if (status != null) {
            refreshCleanArea(status.getClean_area(), 0);
            setCleanTimeText(status.getCleanTime());
            setBatteryText(status.getRobotPower());
        }
        if (!s3MapSource) {
            GyroBean mapBean = RobotHelper.buildGyroBeanFromInfo(freshInfo);
            int prevCount = markView.getPointNum();
            String mapData = freshInfo.getMap_data();
            markView.setMapData(mapBean, false, 0,
                    new MapData().parse(mapData, freshInfo.getFull_map_version(), freshInfo.getUl_pos(), freshInfo.getDr_pos()));
            if (mapBean != null && prevCount <= 0 && mapBean.getPointNum() > 0) {
                zoomToRobot();
            }
        }
        if (isRobotBusy()) {
            setStopCleanState();
        }
        // The read's points are placed by the same methods as those of status events.
        gotoPoint = freshInfo.getGoto_point();
        chargerPoint = freshInfo.getCharger_point();
        refreshGotoMarker();
        refreshChargerMarker();
        refreshFanStatus();
        refreshStatusView();
    }

}
