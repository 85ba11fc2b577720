/*
 * Drives the live map and control screen for one cleaning robot: it shows the robot's map, status,
 * battery, cleaned area and time, and sends cleaning, charging, go-to and virtual-wall commands
 * through AirControlPresenter. Robot state arrives on two paths: EventBean events in
 * onEventMainThread, and presenter callbacks such as onShadowStateReceived, onRobotInfoReceived
 * and onWorkingStatusReceived. Both paths write into the shared robotInfo and then call
 * refreshStatusViews to redraw the title and buttons. Several Handlers hold timed work: status
 * polling, history-map retries, a working-status timeout and deferred redraws. Each lifecycle
 * callback cancels its own share of that work. getContentViewId reads the robot from the Intent,
 * and init, the click handlers and the callbacks depend on the robotInfo and thingName it sets.
 */
package com.selrelor.eziclean.activity.simple;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.simple.gyro.FlowMarkView;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;
import com.selrelor.eziclean.activity.simple.ywvisual.AirControlPresenter;
import com.selrelor.eziclean.activity.simple.ywvisual.HistoricalMapActivity;
import com.selrelor.eziclean.activity.simple.ywvisual.MapData;
import com.selrelor.eziclean.activity.simple.ywvisual.MapDataCache;
import com.selrelor.eziclean.activity.simple.ywvisual.MapPointListener;
import com.selrelor.eziclean.activity.simple.ywvisual.MapTouchListener;
import com.selrelor.eziclean.activity.simple.ywvisual.PlanResult;
import com.selrelor.eziclean.activity.simple.ywvisual.ServiceConnectionListener;
import com.selrelor.eziclean.activity.simple.ywvisual.ShapeHitTester;
import com.selrelor.eziclean.activity.simple.ywvisual.VisualGraphicsView;
import com.selrelor.eziclean.activity.simple.ywvisual.VisualGyroView;
import com.selrelor.eziclean.activity.simple.ywvisual.WallPainter;
import com.selrelor.eziclean.activity.simple.ywvisual.WallSegment;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.FlowMapData;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.TopicData;
import com.selrelor.eziclean.model.WallBean;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

import app.robot.ui.anim.AnimationThrottle;
import app.robot.core.constant.RobotCommand;
import app.robot.core.constant.RobotStatusCode;
import app.robot.util.ActivityNavigator;
import app.robot.util.GsonHolder;
import app.robot.util.MatrixChangeListener;
import app.robot.util.RobotHelper;
import app.robot.util.SystemBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the click and presenter callbacks, the activity takes map-build notices from
 * FlowMarkView through onMapBuild, and receives a RectF and Matrix in a(), which it hands to both
 * map views.
 */
public class YgVsobsActivity extends BaseActivity implements View.OnClickListener, com.github.chrisbanes.photoview.j,
        ServiceConnectionListener, FlowMarkView.MapBuildListener {
    float[] gotoPoint;
    float[] chargerPoint;
    String thingName;
    RobotInfo robotInfo;
    WallBean wallBean;
    View networkErrorView;
    View networkView;
    FlowMarkView markView;
    VisualGraphicsView graphicsView;
    VisualGyroView gyroView;
    TextView notWorkText;
    private TextView cleanText;
    private TextView backText;
    private TextView edgeText;
    private TextView spotText;
    private TextView wetText;
    TextView cleanModeText;
    View cleanModeArrows;
    private TextView moppingText;
    private TextView directionText;
    private TextView lineText;
    private TextView rectangularText;
    ImageView arrowsImage;
    TextView moreText;
    private TextView pointingText;
    private TextView areaText;
    private TextView powerText;
    private TextView timeText;

    private RelativeLayout ctrlLayout;
    private RelativeLayout cleanModeLayout;
    private RelativeLayout gyroBtnLayout;
    private RelativeLayout moreLayout;
    LinearLayout visualBtnLayout;
    private GyroCtrlView ctrlView;

    /**
     * Values this class assigns are 0 for no drawing mode, 1 for the line button, 2 for the
     * rectangle button and 4 for the pointing button. Pressing the same button again sets it back
     * to 0, and every change must be followed by applyOperatingMode.
     */
    int operatingMode;
    /**
     * Multiplier read from markView in init. It converts robot coordinates to view pixels in
     * applyRobotInfo and back in sendGotoLocation, so it must be set before either runs.
     */
    int proportion;
    /**
     * Filled in by computeInitialScale and read by focusOnRobot, which therefore relies on init
     * having run first.
     */
    private int screenWidth;
    /**
     * Last area derived from the cleaned count. While the robot is active and this is nonzero,
     * showCleanArea keeps it instead of recomputing.
     */
    private double cleanArea;
    /** Whether the clean button is in its stop state */
    private boolean cleaning = false;

    com.github.chrisbanes.photoview.u photoAttacher;
    /**
     * Set when the Intent carries no robot. onResume then skips every subscription and the
     * polling, because robotInfo is null.
     */
    boolean invalidIntent = false;
    /**
     * When true, refreshStatusViews leaves the main title text unchanged.
     */
    boolean titleLocked = false;
    /**
     * Time of the last command sent from a button. For REFRESH_DELAY after it, status events do
     * not flip the clean button back.
     */
    private long lastControlTime;
    /**
     * Compared with REFRESH_DELAY to decide whether a status event posts refreshRunnable at once
     * or postpones it.
     */
    long lastRefreshTime;
    String lastStatusKey;
    /**
     * Latest map parsed from an 8141 event. onDestroy stores it in MapDataCache under thingName,
     * and loadCachedFlowMap restores it.
     */
    private FlowMapData flowMapData;
    /**
     * Stays null until an 8133 event arrives. It is then handed to HistoricalMapActivity as
     * "intent_bean2".
     */
    private MapData historyMapData;
    AirControlPresenter presenter;

    /**
     * Runs statusRunnable, and onDestroy clears it together with delayHandler.
     */
    private Handler mainHandler = new Handler();
    /**
     * Runs refreshRunnable, so bursts of status events collapse into one delayed refresh.
     */
    private Handler delayHandler = new Handler();

    public final int modeCount = 4;

    /**
     * Lets fitMapOnce zoom and centre the map only for the first map data shown, so later updates
     * keep the user's own zoom.
     */
    private boolean firstLoad = true;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void findViews() {
        markView = (FlowMarkView) findViewById(R.id.visual_markView);
        graphicsView = (VisualGraphicsView) findViewById(R.id.visual_graphicsView);
        gyroView = (VisualGyroView) findViewById(R.id.gyro_gyroView);
        areaText = (TextView) findViewById(R.id.gyro_txt_area);
        powerText = (TextView) findViewById(R.id.gyro_txt_power);
        timeText = (TextView) findViewById(R.id.gyro_txt_time);

        ctrlLayout = (RelativeLayout) findViewById(R.id.gyro_parent_ctrl);
        gyroBtnLayout = (RelativeLayout) findViewById(R.id.gyro_ll_btn);
        visualBtnLayout = (LinearLayout) findViewById(R.id.visual_ll_btn);
        ctrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);

        cleanText = (TextView) findViewById(R.id.gyro_txt_clean);
        pointingText = (TextView) findViewById(R.id.gyro_txt_pointing);
        lineText = (TextView) findViewById(R.id.visual_line);
        rectangularText = (TextView) findViewById(R.id.visual_rectangular);
        moreLayout = (RelativeLayout) findViewById(R.id.visual_rl_more);
        moreText = (TextView) findViewById(R.id.gyro_txt_more);
        arrowsImage = (ImageView) findViewById(R.id.visual_iv_arrows);
        cleanModeText = (TextView) findViewById(R.id.clean_mode);
        cleanModeLayout = (RelativeLayout) findViewById(R.id.rl_clean_mode);
        cleanModeArrows = findViewById(R.id.visual_clean_mode_arrows);
        networkView = findViewById(R.id.device_network_view);
        moppingText = (TextView) findViewById(R.id.visual_clean_mopping);

        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);
        backText = (TextView) findViewById(R.id.gyro_txt_back);
        wetText = (TextView) findViewById(R.id.visual_clean_z_wet);
        spotText = (TextView) findViewById(R.id.visual_clean_spot);
        edgeText = (TextView) findViewById(R.id.visual_clean_edge);
        findViewById(R.id.gyro_txt_reset).setOnClickListener(this);
        backText.setOnClickListener(this);
        edgeText.setOnClickListener(this);
        spotText.setOnClickListener(this);
        moppingText.setOnClickListener(this);
        cleanModeText.setOnClickListener(this);
        this.notWorkText = (TextView) findViewById(R.id.robot_not_work);
        directionText = (TextView) findViewById(R.id.gyro_txt_direction);
        findViewById(R.id.btn_history_map).setOnClickListener(this);
        networkErrorView = findViewById(R.id.network_error);
    }

    @Override
    protected int getContentViewId() {
        // Without a robot in "intent_bean" the activity finishes. finish() does not stop this
        // method, though, so the layout is still returned while robotInfo and thingName stay null.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            invalidIntent = true;
            finish();
        }
        if (!invalidIntent) {
            robotInfo = getIntent().getParcelableExtra("intent_bean");
            thingName = robotInfo.getThing_Name();
        }
        return R.layout.a_simple_yg_vsobs;
    }

    @Override
    protected void init() {
        setupTitleBar();
        presenter = new AirControlPresenter(this);
        photoAttacher = gyroView.getAttacher();
        photoAttacher.a((com.github.chrisbanes.photoview.l) null);
        photoAttacher.c();
        photoAttacher.a(new MatrixChangeListener(photoAttacher, markView));
        markView.setMapBuildListener(this);

        // Initial zoom ratio
        float scale = computeInitialScale();
        photoAttacher.b(scale, 2f, 8f);
        photoAttacher.a(markView.getFirstPoint());
        photoAttacher.a((com.github.chrisbanes.photoview.j) this);

        // If the bitmap cannot be prepared the screen closes. finish() returns normally, so the
        // rest of init still runs.
        if (!gyroView.prepareBitmap(photoAttacher)) {
            finish();
        }
        gyroView.getViewTreeObserver().addOnPreDrawListener(new YgCenterOnPreDrawListener(this));

        // Zero placeholders stay until a map or status update brings real numbers.
        areaText.setText(RobotHelper.formatAreaText(context, 0.0));
        timeText.setText(getString(R.string.gyro_time, 0));

        // Read once here, after markView is set up. Later calls reuse this copy.
        proportion = markView.getProportion();

        graphicsView.setOnPointListener(pointListener);
        graphicsView.setOnMapTouchListener(mapTouchListener);
        graphicsView.setWallListener(wallListener);
        graphicsView.setDrawDelIcon(true);

        // Posted rather than run directly, so initRunnable runs on the UI thread after init has
        // returned.
        markView.post(initRunnable);
        // Sets the clean button to its stop state at once when the stored status already shows
        // work or returning to charge.
        if (isRobotRunning()) {
            showStopState();
        }
        checkVersion(robotInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gyro_closeCtrl:
                hideCtrlLayout();
                break;
            case R.id.visual_line: {
                // Ignored without feedback unless map research is complete and graphicsView still
                // has room for lines (capacity check of 4).
                if (!canDrawLine()) {
                    return;
                }
                if (operatingMode == 1) {
                    operatingMode = 0;
                    applyOperatingMode();
                } else {
                    operatingMode = 1;
                    applyOperatingMode();
                }
                resetModeButtons();
                break;
            }
            case R.id.visual_rectangular: {

                // The rectangle tool is refused in two cases: while the robot runs, and when
                // graphicsView has no room for one more rectangle. Each case sets its own message
                // and slides networkView in to show it.
                if (isRobotRunning()) {
                    if (notWorkText != null) {
                        notWorkText.setText(R.string.robot_is_running);
                    }
                    RobotHelper.showViewSlide(networkView);
                } else {
                    if (graphicsView.hasRectCapacity(1)) {
                        if (operatingMode == 2) {
                            operatingMode = 0;
                            applyOperatingMode();
                        } else {
                            operatingMode = 2;
                            applyOperatingMode();
                        }
                        resetModeButtons();
                    } else {
                        if (notWorkText != null) {
                            notWorkText.setText(R.string.robot_rect_limit);
                        }
                        RobotHelper.showViewSlide(networkView);
                    }
                }

                break;
            }
            case R.id.gyro_txt_more:
                // Any drawing mode is cleared before the more panel toggles, so map touches no
                // longer draw while the panel is open.
                operatingMode = 0;
                applyOperatingMode();
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    hideMoreLayout();
                } else {
                    showMoreLayout();
                }
                break;
            case R.id.gyro_txt_pointing:
                if (operatingMode == 4) {
                    operatingMode = 0;
                    applyOperatingMode();
                } else {
                    operatingMode = 4;
                    applyOperatingMode();
                }
                resetModeButtons();
                break;
            case R.id.gyro_txt_reset:
                resetModeButtons();
                focusOnRobot();
                // Centres and zooms on the robot's area locally, then sends the location alarm
                // command.
                presenter.sendCommand(thingName, RobotCommand.ROBOT_LOCATION_ALARM.command);
                break;
            case R.id.gyro_txt_back:
                lastControlTime = System.currentTimeMillis();
                resetModeButtons();

                if (robotInfo != null && robotInfo.getmRobotStatus() != null) {
                    // The status is marked as going to charge locally before the robot confirms.
                    // This makes isChargingStatus and isRobotRunning, and so the grey stop icon,
                    // show charging at once.
                    robotInfo.getmRobotStatus().setRobotStatus(RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.awsStatus);
                }
                operatingMode = 0;
                applyOperatingMode();
                showStopState();
                presenter.sendCommand(thingName, RobotCommand.ROBOT_CTRL_CLEAN_CHARGE.command);
                resetModeButtons();
                break;
            case R.id.visual_clean_z_wet:
                resetModeButtons();
                showStopState();
                lastControlTime = System.currentTimeMillis();
                presenter.sendCommand(thingName, RobotCommand.ROBOT_CTRL_MODE_AUTO.command);
                break;
            case R.id.visual_clean_spot:
                resetModeButtons();
                showStopState();
                lastControlTime = System.currentTimeMillis();
                presenter.sendCommand(thingName, RobotCommand.ROBOT_CTRL_MODE_SPOT.command);
                break;
            case R.id.visual_clean_edge:
                resetModeButtons();
                showStopState();
                lastControlTime = System.currentTimeMillis();
                presenter.sendCommand(thingName, RobotCommand.ROBOT_CTRL_MODE_EDGE.command);
                break;
            case R.id.gyro_txt_clean:
                lastControlTime = System.currentTimeMillis();
                // The choice follows the button's own cleaning flag, not the robot status.
                // Stopping shows the start state, and starting sends auto mode and shows the stop
                // state.
                if (cleaning) {
                    showStartState();
                    presenter.sendCommand(thingName, RobotCommand.ROBOT_CTRL_CLEAN_STOP.command);
                } else {
                    showStopState();
                    presenter.sendCommand(thingName, RobotCommand.ROBOT_CTRL_MODE_AUTO.command);
                }
                resetModeButtons();
                break;
            case R.id.clean_mode:
                operatingMode = 0;
                applyOperatingMode();
                if (cleanModeLayout.getVisibility() == View.VISIBLE) {
                    hideCleanModeLayout();
                } else {
                    showCleanModeLayout();
                }
                break;
            case R.id.gyro_txt_direction:
                // Manual direction control is blocked while the robot runs. Otherwise the mode
                // panels close, drawing mode is cleared, and the control pad replaces the bottom
                // buttons.
                if (isRobotRunning()) {
                    if (notWorkText != null) {
                        notWorkText.setText(R.string.robot_is_running);
                    }
                    RobotHelper.showViewSlide(networkView);
                } else {
                    resetModeButtons();
                    operatingMode = 0;
                    applyOperatingMode();
                    showCtrlLayout();
                }
                break;
            case R.id.btn_history_map: {
                // historyMapData may still be null here if no 8133 event has arrived yet.
                Bundle bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                bundle.putParcelable("intent_bean2", historyMapData);

                ActivityNavigator.startActivity(context, HistoricalMapActivity.class, bundle,
                         R.anim.open_enter_bt, R.anim.open_exit_tb);
                break;

            }
            case R.id.visual_clean_mopping:
                resetModeButtons();
                showStopState();
                lastControlTime = System.currentTimeMillis();
                presenter.sendCommand(thingName, RobotCommand.ROBOT_CTRL_MODE_MOPPING.command);
                break;
        }
    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is cached under thingName so loadCachedFlowMap can show it straight away when
        // the screen reopens. Both handlers are then emptied so no queued runnable touches the
        // destroyed views.
        MapDataCache.getInstance().put(thingName, flowMapData);
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        gyroView.releaseBitmap();
        System.gc();
    }


    /**
     * Dispatches on the event code. 2104 and 2105 close the screen when this robot is no longer
     * listed or is the one named. 8109 merges a fresh status, 8133 stores history map data, and
     * 2026 asks for the shadow again. 8141 parses a live map for this robot.
     */
    public void onEventMainThread(EventBean bean) {
        if (bean.getWhat() == 2104) {
            List<String> deviceIdList = (List<String>) bean.getObj();
            boolean hasId = false;
            for (String deviceId : deviceIdList) {
                // The loop always runs over the whole list. An empty list leaves hasId false, so
                // the screen finishes.
                hasId |= deviceId.equals(thingName);
            }
            if (!hasId) {
                finish();
            }
        } else if (bean.getWhat() == 2105) {
            if (thingName != null && thingName.equals(bean.getObj())) {
                finish();
            }
        } else if (bean.getWhat() == 8109) {//Refresh status
            AwsRobotStatus status = (AwsRobotStatus) bean.getObj();
            // Thing names are compared case-insensitively, here and in the other events.
            if (robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())) {
                RobotHelper.copyStatusToInfo(robotInfo, status);

                if (robotInfo.getContact() != null) {
                    robotInfo.getContact().setStatus(status.isOnline() ? 500 : 100);
                }
                // Once the reported working status matches the path status already stored, the
                // 5-second timeout posted by onWorkingStatusReceived is cancelled.
                if (robotInfo.getmRobotStatus() != null
                        && robotInfo.getmRobotStatus().getRobotPathStatus() == status.getReported_working_status()) {
                    workingHandler.removeCallbacks(workingStatusRunnable);
                }
                if (robotInfo.getmRobotStatus() != null) {
                    robotInfo.getmRobotStatus().setRobotError(status.getError_info());
                    robotInfo.getmRobotStatus().setMap_research_completed(status.isMap_research_completed());
                }

                gotoPoint = status.getGoto_point();
                chargerPoint = status.getCharger_point();

                wallBean = RobotHelper.buildWallBean(status);

                // Example: if the last refresh was more than 3 s ago, the refresh is posted now.
                // If it was 1 s ago, any pending refresh is removed and one is posted 3 s later,
                // so a burst of events produces a single refresh.
                if (System.currentTimeMillis() - lastRefreshTime > REFRESH_DELAY) {
                    delayHandler.post(refreshRunnable);
                } else {
                    delayHandler.removeCallbacks(refreshRunnable);
                    delayHandler.postDelayed(refreshRunnable, REFRESH_DELAY);
                }

                // Within 3 s of a button command the clean button is left alone, and
                // statusRunnable is pushed back 3 s on each such event. This way the optimistic
                // state is not replaced by a status sent before the command took effect.
                if (System.currentTimeMillis() - lastControlTime > REFRESH_DELAY) {
                    if (isRobotRunning()) {
                        showStopState();
                    } else {
                        showStartState();
                    }
                } else {
                    mainHandler.removeCallbacks(statusRunnable);
                    mainHandler.postDelayed(statusRunnable, REFRESH_DELAY);
                }

                refreshStatusViews();
            }

        } else if (bean.getWhat() == 8133) {
            MapData mapData = (MapData) bean.getObj();
            if (mapData != null && robotInfo.getThing_Name().equalsIgnoreCase(mapData.getThingName())) {
                // A map has arrived, so any pending 10-second retry from scheduleMapRefresh is
                // dropped.
                mapHandler.removeCallbacksAndMessages(null);
                historyMapData = mapData;
            }
        } else if (bean.getWhat() == 2026) {
            if (presenter != null) {
                presenter.requestShadow(thingName);
            }
        } else if (bean.getWhat() == 8141) {
            TopicData topicData = (TopicData) bean.getObj();

            try {
                String result = topicData.result;
                String deviceId = topicData.thingName;
                // Maps for other robots are ignored. A parse failure or a null result is caught
                // and logged, and the previously shown map stays.
                if (thingName.equalsIgnoreCase(deviceId)) {
                    FlowMapData flowMapData = GsonHolder.getGson().fromJson(result, FlowMapData.class);
                    flowMapData.setThingName(deviceId);
                    this.flowMapData = flowMapData;
                    // fitMapOnce runs before setData so the first map is framed at maximum zoom
                    // and centred on the robot.
                    fitMapOnce();
                    markView.setData(flowMapData);
                    showCleanTime(flowMapData.getClean_time_s());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending working-status timeout so it cannot fire while the screen is paused.
        workingHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        // Subscriptions are renewed on every resume, and schedulePoll(false) posts the poll task
        // with no delay.
        super.onResume();

        if (!invalidIntent) {
            RobotHelper.resubscribeShadowUpdate(robotInfo.getThing_Name());
            RobotHelper.subscribeDeviceChange(robotInfo.getThing_Name());
            schedulePoll(false);
            RobotHelper.resubscribeNotifyByThing(thingName);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops polling and map retries. onResume starts polling again, but map retries only
        // restart through setSyncing or scheduleMapRefresh.
        pollHandler.removeCallbacksAndMessages(null);
        mapHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setListener() {
        directionText.setOnClickListener(this);
        wetText.setOnClickListener(this);
        cleanText.setOnClickListener(this);
        pointingText.setOnClickListener(this);
        lineText.setOnClickListener(this);
        rectangularText.setOnClickListener(this);
        moreText.setOnClickListener(this);

        ctrlView.setIsAwsRobot(true);
        ctrlView.setOnAwsCtrlListener(new GyroCtrlListener(this));
    }

    /**
     * The back button shows its checked icon only while the status equals go-charge.
     */
    private void updateChargeButton() {
        setButtonIcon(backText, isChargingStatus()
                ? R.drawable.img_bv_charge_checked
                : R.drawable.img_bv_charge);
    }

    /**
     * Update the title and the control buttons from the robot status
     */
    final void refreshStatusViews() {

        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setSmallTitleVisibility(View.VISIBLE);
        titleView.setSmallTitle(getResources()
                        .getString(isMapResearchCompleted() ? R.string.robot_sw_state : R.string.map_research));
        if (!titleLocked) {
            titleView.setTitle(RobotHelper.getDetailedStatusText(robotInfo, context));
        }
        updateButtonAlpha();
        updateModeButtons();
        updateChargeButton();
    }

    /**
     * Length of the 3000 ms window used both for throttling map refreshes and for guarding the
     * clean button after a command.
     */
    private static final int REFRESH_DELAY = 3000;
    private Runnable statusRunnable = new StatusRefreshTask(this);
    private Runnable refreshRunnable = new YgRefreshMapRunnable(this);
    private Runnable initRunnable = new YgLayoutPaddingRunnable(this);
    private MapPointListener pointListener = new YgPositionListener(this);
    private MapTouchListener mapTouchListener = new YgCallbackListener(this);
    private WallPainter.WallListener wallListener = new YgRouteListener(this);

    /**
     * Sets cleaning to false, so the next tap on the clean button sends auto mode.
     */
    final void showStartState() {
        cleaning = false;
        cleanText.setText(R.string.start_clean);
        setButtonIcon(cleanText, R.drawable.img_bv_start);
    }

    /**
     * Sets cleaning to true, so the next tap sends stop. The grey stop icon is used while the
     * robot is returning to charge.
     */
    final void showStopState() {
        cleaning = true;
        cleanText.setText(R.string.gyro_stop);
        setButtonIcon(cleanText,
                isChargingStatus() ? R.drawable.img_bv_stop_gray : R.drawable.img_bv_stop);
    }

    private Runnable workingStatusRunnable = new YgNetworkErrorRunnable(this);
    private Handler workingHandler = new Handler();
    private Handler pollHandler = new Handler();
    private Handler mapHandler = new Handler();
    private Runnable pollRunnable = new YgVsobsDelayedSendTask(this);
    private Runnable mapRunnable = new RobotSyncTask(this);
    private AnimationThrottle animationGate = new AnimationThrottle();

    /**
     * Posts pollRunnable after 8 s when delayed, or at once otherwise. A pending post is not
     * removed, so each call queues one more run.
     */
    void schedulePoll(boolean delayed) {
        pollHandler.postDelayed(pollRunnable, delayed ? 8000L : 0);
    }

    /** Reads the robot's shadow, then polls again (after 8 s when delayed). */
    void refreshStatus(boolean delayed) {
        presenter.requestShadow(thingName);
        schedulePoll(delayed);
    }

    /** While syncing, the history map is asked for again every 10 s until one arrives. */
    void setSyncing(boolean syncing) {
        if (syncing) {
            scheduleMapRefresh(true);
        }
    }

    /**
     * Clears mapHandler first, so at most one map task is queued, due in 10 s or at once.
     */
    void scheduleMapRefresh(boolean delayed) {
        mapHandler.removeCallbacksAndMessages(null);
        mapHandler.postDelayed(mapRunnable, delayed ? 10000L : 0);
    }

    /**
     * Reset the mode icons and hide the mode panels
     */
    final void resetModeButtons() {
        setButtonIcon(moreText, R.drawable.img_bv_more);
        setButtonIcon(cleanModeText, R.drawable.img_bv_mopping);
        moreLayout.setVisibility(View.GONE);
        cleanModeLayout.setVisibility(View.GONE);
    }

    /**
     * Icon first, then fade, so the button looks closed even if the fade is skipped while the
     * animation gate is busy.
     */
    private void hideCleanModeLayout() {
        setButtonIcon(cleanModeText, R.drawable.img_bv_mopping);
        fadeOut(cleanModeLayout);
    }

    /**
     * The control pad fades out and the regular button row is shown again immediately.
     */
    private void hideCtrlLayout() {
        fadeOut(ctrlLayout);
        gyroBtnLayout.setVisibility(View.VISIBLE);
    }

    private void hideMoreLayout() {
        setButtonIcon(moreText, R.drawable.img_bv_more);
        fadeOut(moreLayout);
    }

    /**
     * Fits the map side to the shorter screen side, clamped to 0.25–1, and stores screenWidth for
     * focusOnRobot. Example: a 1080×2340 screen with map side 2048 gives 0.527. A side of 8192
     * gives 0.13, raised to 0.25, and a side of 512 gives 2.1, cut to 1.
     */
    private float computeInitialScale() {
        int mapSide = markView.getSide();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int windowWidth = screenWidth < screenHeight ? screenWidth : screenHeight;

        float scale = windowWidth / (float) mapSide;
        if (scale < 0.25f) {
            scale = 0.25f;
        }
        if (scale > 1f) {
            scale = 1f;
        }

        return scale;
    }

    /**
     * The instanceof test also rejects a missing entry. A cached map is shown exactly as a live
     * 8141 map would be.
     */
    final void loadCachedFlowMap() {

        if (MapDataCache.getInstance().get(robotInfo.getThing_Name()) instanceof FlowMapData) {
            flowMapData = (FlowMapData) MapDataCache.getInstance().get(robotInfo.getThing_Name());

            if (flowMapData != null) {
                fitMapOnce();
                markView.setData(flowMapData);
                showCleanTime(flowMapData.getClean_time_s());
            }
        }
    }

    /**
     * The content is padded by the right and bottom bar insets, and the top inset goes to the
     * title view, so the map can sit under a transparent status bar.
     */
    private void setupTitleBar() {
        SystemBarUtils.SystemBarInsets barsInsets = tintManager.getConfig();
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDarkTrans);
        tintManager.setStatusBarTintEnabled(false);
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(0, 0, barsInsets.getRightInset(), barsInsets.getBottomInset());
        }
        titleView.setStatusBar(barsInsets.getTopInset(), R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back2);
        titleView.setTitleColor(R.color.white);
        titleView.setSmallTitleColor(R.color.white);
        titleView.setSmallTitle(R.string.robot_sw_state);
    }

    private boolean isMapResearchCompleted() {
        return robotInfo != null && robotInfo.getmRobotStatus() != null && robotInfo.getmRobotStatus().isMap_research_completed();
    }

    /**
     * Line drawing needs completed map research and room for more lines. The same test drives the
     * line button's opacity.
     */
    private boolean canDrawLine() {
        return isMapResearchCompleted() && graphicsView.hasLineCapacity(4);
    }

    /**
     * The same conditions onClick checks before enabling the rectangle tool. Here they only set
     * the button's opacity.
     */
    private boolean canDrawRect() {
        return !isRobotRunning() && graphicsView.hasRectCapacity(1);
    }

    /**
     * Closes the other panel state first, so only one panel is open at a time.
     */
    private void showCleanModeLayout() {
        resetModeButtons();
        setButtonIcon(cleanModeText, R.drawable.img_bv_mopping_checked);
        fadeIn(cleanModeLayout);
    }

    /**
     * INVISIBLE keeps the button row's space in the layout, so the control pad does not shift
     * anything while it fades in.
     */
    private void showCtrlLayout() {
        if (moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.GONE);
        }
        gyroBtnLayout.setVisibility(View.INVISIBLE);

        fadeIn(ctrlLayout);
    }

    private void showMoreLayout() {
        resetModeButtons();
        setButtonIcon(moreText, R.drawable.img_bv_more_open);
        fadeIn(moreLayout);
    }

    /**
     * Zooms so the markView's current rectangle fills the screen, then centres on it. Example:
     * thickness 5 and proportion 4 give a border of (5/2)*4 = 8. A 400×200 rect with screenWidth
     * 1080 then gets (1080-8)/400 = 2.68, bounded by the two attacher values before use.
     */
    private void focusOnRobot() {
        Rect rect = markView.getCurrentRect();
        int wallThickness = markView.getThickness();
        int mapProportion = markView.getProportion();
        int borderSize = (wallThickness / 2) * mapProportion;

        int cHeight = markView.getHeight() - borderSize;
        int width = rect.width();
        int height = rect.height();

        float scale;
        if (width > height) {
            scale = (screenWidth - borderSize) / (float) width;
        } else {
            scale = cHeight / (float) height;
        }
        if (scale > photoAttacher.g()) {
            scale = photoAttacher.g();
        }
        if (scale < photoAttacher.h()) {
            scale = photoAttacher.h();
        }
        photoAttacher.a(scale, 0.5f, 0.5f);

        Point point = new Point(rect.centerX(), rect.centerY());
        float[] coords = markView.toMapPoint(point);
        photoAttacher.a(coords[0], coords[1]);
        // A copy is kept so that onMapBuild can tell when the same frame is rebuilt and refocus.
        // Later changes to markView's rect do not alter it.
        savedRect = new RectF(markView.getRectF());
    }

    private RectF savedRect;

    /**
     * Null-tolerant: a missing robot or status counts as not charging.
     */
    private boolean isChargingStatus() {
        return robotInfo != null && robotInfo.getmRobotStatus() != null
                && robotInfo.getmRobotStatus().getRobotStatus() == RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.awsStatus;
    }

    /** Whether the robot is in operation */
    final boolean isRobotRunning() {
        if (robotInfo.getmRobotStatus() == null) {
            return false;
        }
        return RobotHelper.isActiveStatus(robotInfo.getmRobotStatus().getRobotStatus())
                || robotInfo.getmRobotStatus().getRobotStatus() == RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.awsStatus;
    }

    /**
     * Only in the WORKING status is one mode button highlighted, chosen by path status. All other
     * statuses clear every highlight, and a missing status leaves the icons as they are.
     */
    private void updateModeButtons() {
        if (robotInfo != null && robotInfo.getmRobotStatus() != null) {
            int robotStatus = robotInfo.getmRobotStatus().getRobotStatus();
            int robotPathStatus = robotInfo.getmRobotStatus().getRobotPathStatus();
            if (robotStatus == RobotStatusCode.ROBOT_WORK_STATUS_WORKING.awsStatus) {
                resetModeIcons();
                if (robotPathStatus == RobotStatusCode.ROBOT_CTRL_MODE_MOPPING.awsStatus) {
                    setButtonIcon(moppingText, R.drawable.img_mopping_yg2_checked);
                } else if (robotPathStatus == RobotStatusCode.ROBOT_CTRL_MODE_AUTO.awsStatus) {
                    setButtonIcon(wetText, R.drawable.img_plan_clean2_checked);
                } else if (robotPathStatus == RobotStatusCode.ROBOT_CTRL_MODE_FIXED.awsStatus) {
                    setButtonIcon(spotText, R.drawable.img_spot_clean2_checked);
                } else if (robotPathStatus == RobotStatusCode.ROBOT_CTRL_MODE_EDGE.awsStatus) {
                    setButtonIcon(edgeText, R.drawable.img_edge_clean2_checked);
                }
            } else {
                resetModeIcons();
            }
        }
    }

    private void resetModeIcons() {
        setButtonIcon(moppingText, R.drawable.img_mopping_yg2);
        setButtonIcon(wetText, R.drawable.img_plan_clean2);
        setButtonIcon(spotText, R.drawable.img_spot_clean2);
        setButtonIcon(edgeText, R.drawable.img_edge_clean2);
    }

    /**
     * Runs only for the first map shown. It zooms to the attacher's value g() about the centre and
     * then calls focusOnRobot.
     */
    private void fitMapOnce() {
        if (firstLoad) {
            firstLoad = false;
            photoAttacher.a(photoAttacher.g(), 0.5f, 0.5f);

            focusOnRobot();
        }
    }

    /**
     * Unavailable tools are dimmed to half opacity but stay clickable, so onClick still checks and
     * explains.
     */
    final void updateButtonAlpha() {
        rectangularText.setAlpha(canDrawRect() ? 1.0f : 0.5f);
        lineText.setAlpha(canDrawLine() ? 1.0f : 0.5f);
        directionText.setAlpha(isRobotRunning() ? 0.5f : 1.0f);
    }

    /**
     * The attacher and graphicsView must always get the same mode, so every change to
     * operatingMode goes through here.
     */
    final void applyOperatingMode() {
        photoAttacher.a(operatingMode);
        graphicsView.setOperatingM(operatingMode);
    }

    @Override
    public void onShadowStateReceived(ResponseBean<String> bean) {

        try {
            JSONObject object = new JSONObject(bean.getObject());
            object = object.optJSONObject("state").optJSONObject("desired");
            String robotPathStatus = object.optString("working_status");
            RobotHelper.updateWorkingStatus(robotInfo, robotPathStatus);
            String fanLevel = object.optString("fan_status", "");
            int pathStatus = RobotHelper.parseSpeedLevel(fanLevel);
            robotInfo.getmRobotStatus().setRobotFanStatus(pathStatus);
            refreshStatusViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRobotInfoReceived(ResponseBean<RobotInfo> bean) {
        try {
            applyRobotInfo(bean.getObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRobotDetailReceived(ResponseBean<RobotInfo> bean) {

    }

    @Override
    public void onShadowDeltaReceived(ResponseBean<String> bean) {

    }

    @Override
    public void onFanStatusReceived(ResponseBean<String> bean) {

    }

    /**
     * A positive reported area is shown as is. Otherwise the area is derived from the cleaned
     * count, e.g. 1000 × 0.0256 = 25.6. During active work an earlier nonzero value is kept, so
     * the figure does not drop between map builds.
     */
    private void showCleanArea(int area, int cleaned) {
        if (area > 0) {
            areaText.setText(RobotHelper.formatAreaText(context, (double) area));
        } else {
            if (robotInfo.getmRobotStatus() != null
                    && RobotHelper.isActiveStatus(robotInfo.getmRobotStatus().getRobotStatus()) && cleanArea != 0.0) {
                return;
            }
            cleanArea = cleaned * 0.0256d;
            areaText.setText(RobotHelper.formatAreaText(context, cleanArea));
        }
    }

    @Override
    public void onWorkingStatusReceived(ResponseBean<String> bean) {
        try {
            String robotPathStatus = new JSONObject(bean.getObject()).optJSONObject("state").optJSONObject("desired")
                    .optString("working_status");
            if (RobotHelper.isControlCommand(robotPathStatus)) {
                return;
            }
            RobotHelper.updateWorkingStatus(robotInfo, robotPathStatus);
            workingHandler.removeCallbacks(workingStatusRunnable);
            workingHandler.postDelayed(workingStatusRunnable, 5000L);

        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshStatusViews();
    }

    /**
     * The parameter shadows the field. Only the status object is copied into this.robotInfo, while
     * the points and walls go straight to the views. Example: goto point [10, 20] with proportion
     * 4 is drawn at x=(256-20)*4=944, y=(256-10)*4=984. A missing or one-element array hides the
     * marker.
     */
    void applyRobotInfo(RobotInfo robotInfo) {
        if (robotInfo == null) {
            return;
        }

        RobotStatus robotStatus = robotInfo.getmRobotStatus();
        this.robotInfo.setmRobotStatus(robotStatus);
        if (robotStatus != null) {
            powerText.setText(getString(R.string.percent_d, robotStatus.getRobotPower()));
        }

        if (isRobotRunning()) {
            showStopState();
        }

        float[] gotoPoint = robotInfo.getGoto_point();
        if (gotoPoint != null && gotoPoint.length > 1) {
            markView.setGotoPoint(true, (256f - gotoPoint[1]) * proportion, (256f - gotoPoint[0]) * proportion);
        } else {
            markView.setGotoPoint(false, 0.0, 0.0);
        }

        float[] chargerPoint = robotInfo.getCharger_point();
        if (chargerPoint != null && chargerPoint.length > 1) {
            markView.setChargerPoint(true, (256f - chargerPoint[1]) * proportion, (256f - chargerPoint[0]) * proportion);
        } else {
            markView.setChargerPoint(false, 0.0, 0.0);
        }

        WallBean data = RobotHelper.buildWallBeanFromInfo(robotInfo);
        graphicsView.setData(data);

        refreshStatusViews();
    }

    /**
     * Example: 3725 s gives 62 minutes, shown as 1 hour 2 minutes. 59 s gives 0 minutes, because
     * the division truncates.
     */
    private void showCleanTime(int seconds) {

        int minutes = seconds / 60;
        if (seconds >= 3600) {
            timeText.setText(getString(R.string.gyro_time2, minutes / 60, minutes % 60));
        } else {
            timeText.setText(getString(R.string.gyro_time, minutes));
        }
    }

    @Override
    public void onMapBuild(RectF frame, int cleaned) {

        if (savedRect != null && savedRect.equals(frame)) {
            focusOnRobot();
        }

        if (flowMapData != null) {
            showCleanArea(flowMapData.getClean_area_m2(), cleaned);
        }
    }

    @Override
    public void a(RectF rect, Matrix matrix) {
        markView.updateMatrix(rect, matrix);
        graphicsView.updateImageTransform(rect, matrix);
    }

    /**
     * The segments are turned into point lists in a 256 grid scaled by proportion. Nothing is sent
     * when buildPlan returns null.
     */
    void sendVirtualWallLine(ArrayList<WallSegment> lineSegments) {
        PlanResult planResult = ShapeHitTester.buildPlan(lineSegments, 256, proportion);
        if (planResult != null) {

            HashMap<String, Object> params = new HashMap<>();
            params.put("virtual_wall_line_point_num", planResult.getPointNum());
            params.put("virtual_wall_line_x", planResult.getXList());
            params.put("virtual_wall_line_y", planResult.getYList());
            presenter.sendParams(thingName, params);
        }
    }

    /**
     * With isPlanningRect the same message also sets working_status to the rectangle-planning
     * command. Without it, only the wall rectangle is stored.
     */
    void sendVirtualWallRect(ArrayList<WallSegment> segments, boolean isPlanningRect) {
        PlanResult result = ShapeHitTester.buildPlan(segments, 256, proportion);
        if (result != null) {
            HashMap<String, Object> params = new HashMap<>();
            if (isPlanningRect) {
                params.put("working_status", RobotCommand.PLANNING_RECT.command);
            }
            params.put("virtual_wall_rect_point_num", result.getPointNum());
            params.put("virtual_wall_rect_x", result.getXList());
            params.put("virtual_wall_rect_y", result.getYList());
            presenter.sendParams(thingName, params);
        }
    }

    /**
     * Reverses the conversion in applyRobotInfo. Example: x=944, y=984 and proportion 4 give
     * [256-246, 256-236] = [10, 20]. The divisions are integer divisions, so pixels within one
     * cell map to the same point, and proportion must be nonzero.
     */
    void sendGotoLocation(int x, int y) {
        HashMap<String, Object> params = new HashMap<>();
        int[] gotoPoint = new int[]{(int) Math.rint(256 - (y / proportion)),
                (int) Math.rint(256 - (x / proportion))};
        params.put("working_status", "PlanningLocation");
        params.put("goto_point", gotoPoint);
        presenter.sendParams(thingName, params);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
     * minimum size before the icon is placed above the text.
     */
    private void setButtonIcon(TextView textView, int drawableRes) {
        if (textView == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * While the animation gate is busy the call does nothing at all, and the view keeps its
     * visibility. Otherwise the gate is posted to run 400 ms later (300 ms of fade plus 100).
     */
    private void fadeOut(View view) {
        if (view == null) {
            return;
        }

        if (animationGate.isBusy()) {
            return;
        }

        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);

        view.setAnimation(animation);
        view.setVisibility(View.GONE);

        view.postDelayed(animationGate, animation.getDuration() + 100);
    }

    /**
     * Same gating as fadeOut. A fade-in requested during another panel's fade is dropped, not
     * queued.
     */
    private void fadeIn(View view) {
        if (view == null) {
            return;
        }

        if (animationGate.isBusy()) {
            return;
        }

        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);

        view.setAnimation(animation);
        view.setVisibility(View.VISIBLE);

        view.postDelayed(animationGate, animation.getDuration() + 100);
    }
}
