/*
 * Shows a live cleaning map for one robot and lets the user send cleaning, docking, fan,
 * water-level and voice commands to it. getContentViewId reads the RobotInfo from the launch
 * intent. init configures the title bar and the zoom attacher, then posts mapReadyRunnable, which
 * fits the map, loads a cached map and starts two polling loops. refreshRunnable redraws the title
 * and controls every 3 s on handler, and statusRunnable requests robot info every 8 s on
 * delayHandler. Event-bus messages update robotInfo's status and replace mapData, which markView
 * draws and which onDestroy puts back into MapDataCache. Commands and parameter changes go to
 * TaskExecutor as callback tasks.
 */
package com.selrelor.eziclean.activity.simple;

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
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.simple.gyro.FlowMarkView;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;
import com.selrelor.eziclean.activity.simple.gyro.GyroView;
import com.selrelor.eziclean.activity.simple.ywvisual.MapDataCache;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.FlowMapData;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.TopicData;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.view.swipemenulistview.MyScrollView;
import app.robot.util.GsonHolder;
import app.robot.util.Logger;
import app.robot.util.MarkViewMatrixListener;
import app.robot.util.RobotHelper;
import app.robot.util.SystemBarUtils;
import app.robot.core.constant.RobotCommand;
import app.robot.core.constant.RobotStatusCode;
import app.robot.core.task.TaskExecutor;
import app.robot.ui.anim.AnimationThrottle;

import java.util.HashMap;
import java.util.List;

/**
 * 跟踪地图
 */
public class FlowMapActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, FlowMarkView.MapBuildListener {

    /**
     * Supplies the PhotoViewAttacher configured in init; markView is handed to that attacher and
     * to a MarkViewMatrixListener built on it.
     */
    GyroView gyroView;
    /**
     * Draws the current FlowMapData, reports rebuilds back through onMapBuild, and supplies the
     * side, thickness, proportion and rectangles used by computeFitScale and focusOnRobot.
     */
    FlowMarkView markView;
    private TextView areaText;
    private TextView powerText;
    private TextView timeText;
    private TextView autoText;
    private TextView spotText;
    private TextView edgeText;
    private TextView stopText;
    private TextView backText;

    private View showCtrlView;
    private View ctrlParentView;
    private GyroCtrlView ctrlView;

    TextView fanModeText;
    private TextView startCleanText;
    private TextView stopCleanText;
    TextView moreText;
    private View moreLayout;
    View buttonLayout;
    private View waterTankLayout;
    View deviceNetworkView;
    private TextView robotNotWorkText;
    TextView moppingText;
    private View fanLayout;
    ImageView moreArrows;
    ImageView fanArrows;
    private TextView fanCloseText;
    private TextView fanQuietText;
    private TextView fanStrongText;
    private TextView fanNormalText;
    private RadioButton waterTankThreeButton;
    private RadioButton waterTankTwoButton;
    private RadioButton waterTankOneButton;
    View waterTankArrows;
    private View voiceLayout;
    private TextView voiceSwitchText;
    private RadioButton openVoiceButton;
    private RadioButton closeVoiceButton;
    private RadioButton closeWaterTankButton;
    private RadioGroup waterTankGroup;
    private View yunFanLayout;
    private TextView yunFanText;
    private View yunFanArrows;
    /**
     * Area estimate last derived in updateCleanArea from markView's count; while the robot is
     * active, a nonzero value here keeps the displayed estimate from being overwritten.
     */
    private double cleanArea;

    private MyScrollView scrollView;
    private View voiceArrows;


    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected void findViews() {
        // Later code null-checks only some of these views; waterTankLayout, moreLayout,
        // ctrlParentView and the four water-tank radio buttons are used without checks, so the
        // layout must contain those ids.
        gyroView = (GyroView) findViewById(R.id.gyro_gyroView);

        markView = (FlowMarkView) findViewById(R.id.gyro_markView);
        areaText = (TextView) findViewById(R.id.gyro_txt_area);
        powerText = (TextView) findViewById(R.id.gyro_txt_power);
        timeText = (TextView) findViewById(R.id.gyro_txt_time);
        autoText = (TextView) findViewById(R.id.gyro_txt_auto);


        spotText = (TextView) findViewById(R.id.gyro_txt_spot);
        edgeText = (TextView) findViewById(R.id.gyro_txt_edge);
        stopText = (TextView) findViewById(R.id.gyro_txt_stop);
        backText = (TextView) findViewById(R.id.gyro_txt_back);

        showCtrlView = findViewById(R.id.gyro_showCtrl);
        ctrlParentView = findViewById(R.id.gyro_parent_ctrl);
        ctrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);

        fanModeText = (TextView) findViewById(R.id.sw_txt_fen_mode);
        startCleanText = (TextView) findViewById(R.id.gyro_start_clean);
        stopCleanText = (TextView) findViewById(R.id.gyro_stop_clean);
        moreText = (TextView) findViewById(R.id.gyro_txt_more);
        moreLayout = findViewById(R.id.visual_rl_more);
        fanLayout = findViewById(R.id.visual_rl_fan);
        moreArrows = (ImageView) findViewById(R.id.more_view_arrows);
        fanArrows = (ImageView) findViewById(R.id.fan_view_arrows);
        fanCloseText = (TextView) findViewById(R.id.view_fan_close);
        fanQuietText = (TextView) findViewById(R.id.view_fan_quiet);
        fanStrongText = (TextView) findViewById(R.id.view_fan_strong);
        fanNormalText = (TextView) findViewById(R.id.view_fan_normal);
        buttonLayout = findViewById(R.id.gyro_ll_btn);
        deviceNetworkView = findViewById(R.id.device_network_view);
        robotNotWorkText = (TextView) findViewById(R.id.robot_not_work);
        yunFanText = (TextView) findViewById(R.id.gyro_txt_yun_fan);
        moppingText = (TextView) findViewById(R.id.gyro_txt_yun_mopping);
        voiceSwitchText = (TextView) findViewById(R.id.gyro_txt_voice_switch);
        openVoiceButton = (RadioButton) findViewById(R.id.gyro_txt_open_voice);
        closeVoiceButton = (RadioButton) findViewById(R.id.gyro_txt_close_voice);

        closeWaterTankButton = (RadioButton) findViewById(R.id.gyro_txt_close_water_tank);
        waterTankOneButton = (RadioButton) findViewById(R.id.gyro_txt_water_tank_one);
        waterTankTwoButton = (RadioButton) findViewById(R.id.gyro_txt_water_tank_two);
        waterTankThreeButton = (RadioButton) findViewById(R.id.gyro_txt_water_tank_three);
        waterTankGroup = (RadioGroup) findViewById(R.id.ll_water_tank);

        voiceLayout = findViewById(R.id.rl_voice_switch);
        waterTankLayout = findViewById(R.id.rl_water_tank);

        waterTankArrows = findViewById(R.id.img_water_tank_arrows);
        voiceArrows = findViewById(R.id.img_voice_arrows);

        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        yunFanLayout = findViewById(R.id.rl_yun_fan_mode);
        yunFanArrows = findViewById(R.id.img_yun_fan_arrows);
        networkErrorView = findViewById(R.id.network_error);
    }

    /**
     * Created with the constructing thread's looper; carries refreshRunnable and pathRunnable, and
     * onPause removes everything queued on it.
     */
    Handler handler = new Handler();

    /**
     * Contact JID of the robot; used as the MapDataCache key in onDestroy and compared with event
     * payloads in onEventMainThread.
     */
    private String robotJid;
    RobotInfo robotInfo;


    @Override
    protected int getContentViewId() {
        // robotInfo and robotJid are set here from the "intent_bean" extra, and init, the status
        // methods and the event handler all read them. When the extra is absent, the activity is
        // finished but the same layout id is still returned.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return R.layout.a_simple_flow;
        }
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        robotJid = robotInfo.getContact().getJID();

        return R.layout.a_simple_flow;

    }

    /**
     * Stays null until init; mapReadyRunnable checks for null before using it.
     */
    PhotoViewAttacher attacher;

    @Override
    protected void init() {
        // Registers this activity so onMapBuild receives each new map rectangle and the area
        // count.
        this.markView.setMapBuildListener(this);
        isAwsRobot = robotInfo.getIsAwsRobot();
        // Pads the content only on the right and bottom by the system-bar insets; the status-bar
        // height is given to titleView instead, so the translucent title covers the top inset.
        SystemBarUtils.SystemBarInsets systemBarInsets = tintManager.getInsets();
        tintManager.setTintResource(R.color.colorPrimaryDarkTrans);
        tintManager.setTintEnabled(false);
        View contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.setPadding(0, 0, systemBarInsets.getPixelInsetRight(), systemBarInsets.getPixelInsetBottom());
        }
        titleView.setStatusBar(systemBarInsets.getStatusBarHeight(),
                R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back2);
        titleView.setTitleColor(R.color.white);
        titleView.setSmallTitleColor(R.color.white);
        titleView.setSmallTitle(R.string.robot_sw_state);
        attacher = gyroView.getAttacher();

        attacher.a((com.github.chrisbanes.photoview.l) null);
        attacher.c();
        attacher.a(new MarkViewMatrixListener(attacher, markView));
        // The screen-fit factor, already clamped to 0.25..1.0 by verifyScale, is the first of
        // three values passed to attacher.b, together with 2 and 8.
        float minScale = computeFitScale();
        attacher.b(minScale, 2f, 8f);
        attacher.a(markView);
        attacher.a(scaleListener);

        gyroView.bindAttacher(attacher);

        // Waits for a pre-draw with a nonzero measured size, then unregisters itself; it returns
        // true on both paths, so no frame is cancelled.
        gyroView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (gyroView.getMeasuredWidth() == 0 || gyroView.getMeasuredHeight() == 0) {
                    return true;
                }
                gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        // Shows zero area and zero minutes until map data arrives from the cache or from an event.
        this.areaText.setText(RobotHelper.formatAreaText(context, 0.0));
        this.timeText.setText(getString(R.string.gyro_time, 0));

        // Fills the title and enables or disables the controls from whatever status robotInfo
        // already carries.
        refreshTitleAndStatus(true);
        robotNotWorkText.setText(String.format(FlowMapActivity.this.getResources().getString(R.string.net_work_error), RobotHelper.getRobotDisplayName(robotInfo)));

        if (markView != null) {
            // Posting defers the fit to a later pass of the UI queue, after init returns, when
            // markView has a size for focusOnRobot to measure.
            markView.post(mapReadyRunnable);
        }
        super.checkVersion(robotInfo);

    }

    private com.github.chrisbanes.photoview.d scaleListener = new com.github.chrisbanes.photoview.d() {
        @Override
        public void a(Matrix matrix, RectF rect) {

        }
    };


    String savedTitle;


    @Override
    protected void setListener() {
        autoText.setOnClickListener(this);
        spotText.setOnClickListener(this);
        edgeText.setOnClickListener(this);

        if (stopText != null) {
            stopText.setOnClickListener(this);
        }

        backText.setOnClickListener(this);

        // The control overlay gets a click listener even though onClick has no case for its id, so
        // taps on the overlay are consumed and do not reach the map beneath it.
        findViewById(R.id.gyro_parent_ctrl).setOnClickListener(this);
        showCtrlView.setOnClickListener(this);
        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);

        // Every command string the control pad emits goes through sendCommand, the same path the
        // mode buttons use.
        ctrlView.setIsAwsRobot(true);
        ctrlView.setOnAwsCtrlListener(new GyroCtrlView.OnAwsCtrlListener() {
            @Override
            public void control(String command) {
                sendCommand(command);
            }
        });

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
        if (fanStrongText != null) {
            fanStrongText.setOnClickListener(this);
        }
        if (fanNormalText != null) {
            fanNormalText.setOnClickListener(this);
        }
        if (yunFanText != null) {
            yunFanText.setOnClickListener(this);
        }
        if (moppingText != null) {
            moppingText.setOnClickListener(this);
        }
        if (voiceSwitchText != null) {
            voiceSwitchText.setOnClickListener(this);
        }
        if (openVoiceButton != null) {
            openVoiceButton.setOnClickListener(this);
        }
        if (closeVoiceButton != null) {
            closeVoiceButton.setOnClickListener(this);
        }

        // These four buttons are not null-checked, unlike the optional views above.
        closeWaterTankButton.setOnClickListener(this);
        waterTankOneButton.setOnClickListener(this);
        waterTankTwoButton.setOnClickListener(this);
        waterTankThreeButton.setOnClickListener(this);

        if (scrollView != null) {
            // Any scroll of the page closes the water-tank, voice and suction popups.
            scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                    hideAllLayouts();
                }

            });
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the fan popup; the branch does nothing when the layout has no fan popup.
            case R.id.sw_txt_fen_mode:
                if (fanLayout == null) {
                    return;
                }

                if (fanLayout.getVisibility() == View.VISIBLE) {
                    hideFanLayout();
                } else {
                    showFanLayout();
                }
                break;
            case R.id.gyro_txt_more:
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    hideMoreLayout();
                } else {
                    showMoreLayout();
                }
                break;
            case R.id.gyro_txt_auto:
                // Mode buttons send their command first and then close the "more" menu and the
                // three popups.
                sendCommand(RobotCommand.ROBOT_CTRL_MODE_AUTO.code);
                hideMoreLayout();
                hideAllLayouts();
                break;
            case R.id.gyro_txt_spot:
                sendCommand(RobotCommand.ROBOT_CTRL_MODE_SPOT.code);
                hideMoreLayout();
                hideAllLayouts();
                break;
            case R.id.gyro_txt_edge:
                sendCommand(RobotCommand.ROBOT_CTRL_MODE_EDGE.code);
                hideMoreLayout();
                hideAllLayouts();

                break;

            case R.id.gyro_txt_stop:
                sendCommand(RobotCommand.ROBOT_CTRL_CLEAN_STOP.code);
                hideAllLayouts();

                break;
            case R.id.gyro_txt_back:

                sendCommand(RobotCommand.ROBOT_CTRL_CLEAN_CHARGE.code);

                hideAllLayouts();

                break;
            case R.id.gyro_start_clean:
                // Start uses the same automatic-mode command as the auto button.
                sendCommand(RobotCommand.ROBOT_CTRL_MODE_AUTO.code);
                break;
            case R.id.gyro_stop_clean:
                sendCommand(RobotCommand.ROBOT_CTRL_CLEAN_STOP.code);
                hideAllLayouts();
                break;
            case R.id.gyro_showCtrl:
                // INVISIBLE keeps the "more" menu's space in the layout, while the fan popup is
                // removed with GONE before the control pad fades in.
                moreLayout.setVisibility(View.INVISIBLE);
                if (fanLayout != null && fanLayout.getVisibility() == View.VISIBLE) {
                    fanLayout.setVisibility(View.GONE);
                }
                showView(ctrlParentView);
                hideAllLayouts();
                break;
            case R.id.gyro_closeCtrl:
                hideView(ctrlParentView);
                hideAllLayouts();
                break;

            case R.id.gyro_txt_open_voice:
                // paramMap is shared scratch space, so it is cleared first so that only this key
                // is sent. sendParams copies the map, so the later clears do not affect a task
                // that is already queued.
                paramMap.clear();
                paramMap.put("voice_switch", RobotCommand.ROBOT_VOICE_CTRL_ON.code);
                sendParams(paramMap);
                break;
            case R.id.gyro_txt_close_voice:
                hideVoiceLayout();
                paramMap.clear();
                paramMap.put("voice_switch", RobotCommand.ROBOT_VOICE_CTRL_OFF.code);
                sendParams(paramMap);
                break;
            case R.id.gyro_txt_voice_switch:
                if (voiceLayout == null) {
                    return;
                }

                if (voiceLayout.getVisibility() == View.VISIBLE) {
                    hideVoiceLayout();
                } else {
                    showVoiceLayout();

                }
                break;
            // Buttons one, two and three map to the low, default and high water levels, and the
            // close button maps to the off level.
            case R.id.gyro_txt_water_tank_one:
                hideWaterTankLayout();
                paramMap.clear();
                paramMap.put("water_level", RobotCommand.ROBOT_WATER_TANK_LOW.code);
                sendParams(paramMap);
                break;
            case R.id.gyro_txt_water_tank_two:
                hideWaterTankLayout();
                paramMap.clear();
                paramMap.put("water_level", RobotCommand.ROBOT_WATER_TANK_DEFAULT.code);
                sendParams(paramMap);
                break;
            case R.id.gyro_txt_water_tank_three:
                hideWaterTankLayout();
                paramMap.clear();
                paramMap.put("water_level", RobotCommand.ROBOT_WATER_TANK_HIGH.code);
                sendParams(paramMap);
                break;

            case R.id.gyro_txt_close_water_tank:
                hideWaterTankLayout();
                paramMap.clear();
                paramMap.put("water_level", RobotCommand.ROBOT_WATER_TANK_OFF.code);
                sendParams(paramMap);
                break;
            case R.id.view_fan_quiet:
                hideFanLayout();
                paramMap.clear();
                paramMap.put("fan_status", RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP.code);
                sendParams(paramMap);
                // The icon is set right away from the code just sent, converted through
                // parseSpeedLevel; the next status refresh replaces it with the fan status the
                // robot reports.
                updateFanIcon(RobotHelper.parseSpeedLevel(RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP.code));

                break;
            case R.id.view_fan_close:
                hideFanLayout();
                paramMap.clear();
                paramMap.put("fan_status", RobotCommand.ROBOT_CTRL_SPEED_STOP.code);
                sendParams(paramMap);
                updateFanIcon(RobotHelper.parseSpeedLevel(RobotCommand.ROBOT_CTRL_SPEED_STOP.code));

                break;

            case R.id.view_fan_normal:
                hideFanLayout();
                paramMap.clear();
                paramMap.put("fan_status", RobotCommand.ROBOT_CTRL_SPEED_NORMAL.code);
                sendParams(paramMap);
                updateFanIcon(RobotHelper.parseSpeedLevel(RobotCommand.ROBOT_CTRL_SPEED_NORMAL.code));

                break;
            case R.id.view_fan_strong:
                hideFanLayout();
                paramMap.clear();
                paramMap.put("fan_status", RobotCommand.ROBOT_CTRL_SPEED_STRONG.code);
                sendParams(paramMap);
                updateFanIcon(RobotHelper.parseSpeedLevel(RobotCommand.ROBOT_CTRL_SPEED_STRONG.code));

                break;
            case R.id.gyro_txt_yun_fan:
                // yunFanLayout is dereferenced here without the null check that hideAllLayouts
                // uses.
                if (yunFanLayout.getVisibility() == View.VISIBLE) {
                    hideYunFanLayout();
                } else {
                    showYunFanLayout();
                }

                break;

            case R.id.gyro_txt_yun_mopping:

                // Toggles the water-level popup; showWaterTankLayout closes the other popups
                // first.
                if (waterTankLayout.getVisibility() == View.VISIBLE) {
                    hideWaterTankLayout();
                } else {
                    showWaterTankLayout();
                }

                break;


        }
    }

    private int refreshCount = 0;


    private int retryCount = 0;


    void sendCommand(String key) {
        // Each call builds a new FlowMapCommandCallback holding this activity and the command key,
        // and hands it to TaskExecutor.
        TaskExecutor.execute(new FlowMapCommandCallback(FlowMapActivity.this, key));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs on every destroy and stores mapData, which may still be null, under robotJid;
        // loadLocalMapData reads the cache by robotInfo's thing name instead.
        MapDataCache.getInstance().put(robotJid, mapData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the token refresh flag inherited from BaseActivity is set, neither loop is
        // restarted and no sync is requested.
        if (tokenIsRefreshing) {
            return;
        }
        // Both loops restart with no delay; each scheduler removes its pending runnable first, so
        // repeated resumes keep only one instance of each loop.
        scheduleRefresh(false);
        scheduleStatusPoll(false);
        RobotHelper.syncRobot(robotJid);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the title refresh loop and any pending pathRunnable; the status poll on
        // delayHandler keeps running until onStop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        delayHandler.removeCallbacksAndMessages(null);
    }

    private void updateMopIcon(String water_level) {
        // Restricted models keep whatever mop icon they have.
        if (RobotHelper.isRestrictedModel(robotJid)) {
            return;
        }

        if (moppingText == null || water_level == null) {
            return;
        }

        // Low and any unrecognised level share the base mopping icon; only default and high get
        // their own.
        if (water_level.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_LOW.code)) {
            setTopIcon(moppingText, R.drawable.img_mopping_mode);
        } else if (water_level.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_DEFAULT.code)) {
            setTopIcon(moppingText, R.drawable.img_mopping_mode_normal);
        } else if (water_level.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_HIGH.code)) {
            setTopIcon(moppingText, R.drawable.img_mopping_mode_quick);
        } else {
            setTopIcon(moppingText, R.drawable.img_mopping_mode);
        }
    }

    private boolean firstLoad = true;

    /**
     * Passed to every FlowMapRobotInfoRequest; nothing in this class changes it from 0.
     */
    int requestCode = 0;
    private boolean isAwsRobot = false;
    private boolean waiting = false;
    /**
     * While true, refreshTitleAndStatus leaves the title text unchanged; no method in this class
     * sets it.
     */
    boolean robotWorking = false;

    private void hideFanLayout() {
        hideView(fanLayout);
    }

    private void hideMoreLayout() {
        hideView(moreLayout);
    }

    /**
     * Hides the three popups at once with no fade, so the animation guard cannot block it. The fan
     * popup and the "more" menu are not touched here.
     */
    void hideAllLayouts() {
        waterTankLayout.setVisibility(View.GONE);
        if (voiceLayout != null) {
            voiceLayout.setVisibility(View.GONE);
        }
        if (yunFanLayout != null) {
            yunFanLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Also stores the display width in screenWidth, which focusOnRobot reads later. Example: a
     * 1080×1920 display and a side of 2000 give 1080/2000 = 0.54; a side of 800 gives 1.35,
     * clamped to 1.0. A side of 0 yields Infinity, which is also clamped to 1.0.
     */
    private float computeFitScale() {
        int sourceSide = markView.getSide();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int dest = screenWidth < screenHeight ? screenWidth : screenHeight;
        return verifyScale((float) dest / sourceSide);
    }

    private float verifyScale(float scale) {
        // Example: 0.135 becomes 0.25, and 0.54 passes through unchanged.
        if (scale < 0.25) {
            scale = 0.25f;
        }
        if (scale > 1.0f) {
            scale = 1.0f;
        }
        return scale;
    }

    void loadLocalMapData() {
        // The instanceof test rejects both a missing entry and a cached map of another type.
        // Fitting happens before setData, and only on the first map, because of needFit.
        if (MapDataCache.getInstance().get(robotInfo.getThing_Name()) instanceof FlowMapData) {
            mapData = (FlowMapData) MapDataCache.getInstance().get(robotInfo.getThing_Name());
            if (mapData != null) {
                initMapFit();
                markView.setData(mapData);
                updateCleanTime(mapData.getClean_time_s());
            }
        }
    }

    private void hideVoiceLayout() {
        hideView(voiceLayout);
    }

    private void hideWaterTankLayout() {
        hideView(waterTankLayout);
    }

    private void hideYunFanLayout() {
        hideView(yunFanLayout);
    }

    private void showFanLayout() {
        // The "more" menu is removed with GONE, but the water-level popup is made INVISIBLE, so
        // its space is kept under the fan popup.
        if (moreLayout != null && moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.GONE);
        }
        waterTankLayout.setVisibility(View.INVISIBLE);

        showView(fanLayout);
    }

    private void showMoreLayout() {
        // fanLayout is read here without a null check, unlike in the fan toggle branch of onClick.
        if (fanLayout.getVisibility() == View.VISIBLE) {
            fanLayout.setVisibility(View.GONE);
        }
        waterTankLayout.setVisibility(View.INVISIBLE);

        showView(moreLayout);
    }

    private void showVoiceLayout() {
        // The voice and suction popups exclude each other and the water popup by hiding the others
        // with GONE before fading in.
        waterTankLayout.setVisibility(View.GONE);
        if (yunFanLayout != null) {
            yunFanLayout.setVisibility(View.GONE);
        }
        showView(voiceLayout);
    }

    private void showWaterTankLayout() {
        if (voiceLayout != null) {
            voiceLayout.setVisibility(View.GONE);
        }
        if (yunFanLayout != null) {
            yunFanLayout.setVisibility(View.GONE);
        }

        if (moreLayout != null) {
            // INVISIBLE here, rather than GONE, keeps the bottom menus' space while the water
            // popup is open.
            moreLayout.setVisibility(View.INVISIBLE);
        }

        if (fanLayout != null) {
            fanLayout.setVisibility(View.INVISIBLE);
        }
        showView(waterTankLayout);
    }

    private void showYunFanLayout() {
        waterTankLayout.setVisibility(View.GONE);
        if (voiceLayout != null) {
            voiceLayout.setVisibility(View.GONE);
        }
        showView(yunFanLayout);

    }

    /**
     * Zooms so the current robot rectangle fills the free width or height, then centres on it. The
     * margin is (thickness/2)*proportion with integer division: thickness 5 and proportion 4 give
     * 2*4 = 8. A 536×300 rect on a 1080-wide screen is wider than tall, so scale = (1080-8)/536 =
     * 2.0, which is then capped by attacher.g() and raised to at least attacher.h().
     */
    private void focusOnRobot() {
        Rect rect = markView.getCurrentRect();
        int thickness = markView.getThickness();
        int proportion = markView.getProportion();
        int viewHeight = markView.getHeight();
        int width = screenWidth;
        int elementHalfThick = (thickness / 2) * proportion;
        width -= elementHalfThick;
        viewHeight -= elementHalfThick;

        float scale;
        if (rect.width() > rect.height()) {
            // A zero-sized rect divides by zero and gives Infinity, which the following cap
            // replaces with attacher.g().
            scale = (float) width / rect.width();
        } else {
            scale = (float) viewHeight / rect.height();
        }

        if (scale > attacher.g()) {
            scale = attacher.g();
        }

        if (scale < attacher.h()) {
            scale = attacher.h();
        }

        attacher.a(scale, 0.5f, 0.5f);
        Point center = new Point(rect.centerX(), rect.centerY());
        // The rect centre is in map coordinates; markView.mapPoint converts it before it is passed
        // to the attacher.
        float[] c = markView.mapPoint(center);
        attacher.a(c[0], c[1]);
        // Copies the rectangle so onMapBuild can tell whether the map bounds are unchanged since
        // this fit.
        lastRect = new RectF(markView.getRectF());
    }

    /**
     * Set by computeFitScale during init; focusOnRobot uses it in place of the view width.
     */
    private int screenWidth;
    private RectF lastRect;

    /**
     * Carries only statusRunnable; onStop clears it.
     */
    private Handler delayHandler = new Handler();

    private Runnable mapReadyRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs after init has assigned both fields; the guard covers a run without them.
            if (attacher == null || markView == null) {
                return;
            }
            attacher.a(attacher.g(), markView.getRectF().width() / 2,
                    markView.getRectF().height() / 2);
            focusOnRobot();

            loadLocalMapData();

            // Starts both loops here as well as in onResume; because each scheduler removes its
            // pending runnable first, only one instance of each loop stays queued.
            scheduleRefresh(false);
            scheduleStatusPoll(false);
        }
    };

    /**
     * One-shot flag: only the first map, whether cached or from an event, triggers a fit, and
     * later updates leave the current zoom and pan alone.
     */
    private boolean needFit = true;

    private void initMapFit() {
        if (needFit) {
            needFit = false;
            attacher.a(attacher.g(), 0.5f, 0.5f);
            focusOnRobot();
        }
    }

    private FlowMapData mapData;

    private void updateVoiceSwitch() {
        if (robotInfo.getmRobotStatus() == null || openVoiceButton == null || closeVoiceButton == null) {
            return;
        }

        String voice_switch = robotInfo.getmRobotStatus().getVoice_switch();
        // An empty or unrecognised value leaves both radio buttons as they are.
        if (TextUtils.isEmpty(voice_switch)) {
            return;
        }
        if (voice_switch.equalsIgnoreCase(RobotCommand.ROBOT_VOICE_CTRL_ON.code)) {
            if (!openVoiceButton.isChecked()) {
                openVoiceButton.setChecked(true);
            }
            closeVoiceButton.setChecked(false);
        } else if (voice_switch.equalsIgnoreCase(RobotCommand.ROBOT_VOICE_CTRL_OFF.code)) {
            if (!closeVoiceButton.isChecked()) {
                closeVoiceButton.setChecked(true);
            }
            openVoiceButton.setChecked(false);
        }
    }

    private void updateCleanTime(int clean_time_s) {
        // Integer division drops leftover seconds. Example: 3725 s gives 62 minutes, which is at
        // least an hour, so it shows 1 h 2 min; 59 s shows 0 minutes.
        int minute = clean_time_s / 60;

        if (clean_time_s >= 3600) {
            timeText.setText(getString(R.string.gyro_time2, minute / 60, minute % 60));
        } else {
            timeText.setText(getString(R.string.gyro_time, minute));
        }

    }

    private void updateFanIcon(int type) {
        if (fanModeText == null) {
            return;
        }
        // Quiet and normal use the same icon; a value that matches no case leaves the icon
        // unchanged.
        if (type == RobotStatusCode.ROBOT_CTRL_SPEED_STOP.value) {
            setTopIcon(fanModeText, R.drawable.img_fan_mode);
        } else if (type == RobotStatusCode.ROBOT_CTRL_SPEED_SOUND_STOP.value) {
            setTopIcon(fanModeText, R.drawable.img_visual_normal);
        } else if (type == RobotStatusCode.ROBOT_CTRL_SPEED_STRONG.value) {
            setTopIcon(fanModeText, R.drawable.img_visual_strong);
        } else if (type == RobotStatusCode.ROBOT_CTRL_SPEED_NORMAL.value) {
            setTopIcon(fanModeText, R.drawable.img_visual_normal);
        }
    }

    void scheduleRefresh(boolean delay) {
        // Posts only while the inherited isResume flag is set; otherwise the loop stops until the
        // next onResume or mapReadyRunnable call.
        if (isResume) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, delay ? 3000 : 0);
        }
    }


    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshTitleAndStatus(false);
            scheduleRefresh(true);
        }
    };

    private void setTopIcon(TextView textView, int resId) {
        if (textView == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables does not size the drawable itself, so the bounds must be set first
        // or the icon will not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);

    }

    private void updateStartStopButtons(int state) {
        // Stop is shown while the robot is active or heading to the dock, and Start in every other
        // state; INVISIBLE keeps both slots in the layout.
        if (RobotHelper.isActiveStatus(state) || state == RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.value) {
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

    private void updateBattery(int battery) {

        // On models where showLowPowerText is true, 20 % or less shows the low-power text instead
        // of a number. Example: 20 gives the text, and 21 gives "21" through percent_d.
        if (RobotHelper.showLowPowerText(robotJid)) {
            String powerStr;
            if (battery <= 20) {
                powerStr = getResources().getString(R.string.low_power);
            } else {
                powerStr = getString(R.string.percent_d, battery);
            }
            powerText.setText(powerStr);
        } else {
            powerText.setText(getString(R.string.percent_d, battery));
        }
    }

    HashMap<String, Object> paramMap = new HashMap<>();


    private void sendParams(HashMap<String, Object> map) {
        // Copying the map keeps the queued ControlRobotCallback independent of later clears of
        // paramMap in onClick.
        TaskExecutor.execute(new ControlRobotCallback(FlowMapActivity.this, new HashMap<>(map)));
    }

    private void updateWaterTankChecks(RobotStatus status) {
        // The suction toggle is disabled while the robot's path status is the mopping mode.
        boolean isStartingMopping = (status.getRobotPathStatus() == RobotStatusCode.ROBOT_CTRL_MODE_MOPPING.value);

        if (yunFanText != null) {
            yunFanText.setEnabled(!isStartingMopping);
        }

        // A "none" water level returns before any radio button is changed.
        if (status.getWater_level().equalsIgnoreCase("none")) {
            return;
        }

        // Outside mopping mode, all four water-level buttons are unchecked, so none looks
        // selected.
        if (!isStartingMopping) {
            waterTankOneButton.setChecked(false);
            waterTankTwoButton.setChecked(false);
            waterTankThreeButton.setChecked(false);
            closeWaterTankButton.setChecked(false);
            return;
        }

        if (status.getWater_level().equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_LOW.code)) {
            if (!waterTankOneButton.isChecked()) {
                // Clearing the group first avoids two checked buttons when switching levels; a
                // level that matches no case leaves the group as it is.
                waterTankGroup.clearCheck();
                waterTankOneButton.setChecked(true);
            }
        } else if (status.getWater_level().equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_DEFAULT.code)) {
            if (!waterTankTwoButton.isChecked()) {
                waterTankGroup.clearCheck();
                waterTankTwoButton.setChecked(true);
            }
        } else if (status.getWater_level().equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_HIGH.code)) {
            if (!waterTankThreeButton.isChecked()) {
                waterTankGroup.clearCheck();
                waterTankThreeButton.setChecked(true);
            }
        } else if (status.getWater_level().equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_OFF.code)) {
            if (!closeWaterTankButton.isChecked()) {
                waterTankGroup.clearCheck();
                closeWaterTankButton.setChecked(true);
            }
        }
    }


    /**
     * showView and hideView return without any change while animationGuard.isBusy() is true, and
     * each accepted call posts animationGuard to run 400 ms later (a 300 ms fade plus 100 ms), so
     * a toggle tapped inside that window has no effect.
     */
    private AnimationThrottle animationGuard = new AnimationThrottle();

    private void showView(View view) {
        if (view == null) {
            return;
        }
        if (animationGuard.isBusy()) {
            return;
        }
        Animation animation = new AlphaAnimation(0, 1.0f);
        animation.setDuration(300);
        view.setAnimation(animation);
        view.setVisibility(View.VISIBLE);
        // The visibility changes immediately, and the fade only animates that change.
        view.postDelayed(animationGuard, animation.getDuration() + 100);
    }

    public  void requestStatus() {

        // Each request is a new FlowMapRobotInfoRequest task holding this activity and
        // requestCode.
        TaskExecutor.execute(new FlowMapRobotInfoRequest(this, requestCode));

    }

    Runnable statusRunnable = new Runnable() {
        @Override
        public void run() {
            requestStatus();
            // Reschedules itself every 8 s; unlike scheduleRefresh there is no isResume check, so
            // it runs until onStop clears delayHandler.
            scheduleStatusPoll(true);
        }
    };

    void scheduleStatusPoll(boolean delay) {
        // Removing the pending runnable first means an immediate poll, such as the one for event
        // 2004, replaces the pending 8 s wait instead of adding a second loop.
        delayHandler.removeCallbacks(statusRunnable);
        delayHandler.postDelayed(statusRunnable, delay ? 8000 : 0);
    }

    void refreshTitleAndStatus(boolean initWas) {
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setSmallTitleVisibility(View.VISIBLE);
        if (!robotWorking) {
            titleView.setTitle(RobotHelper.getDetailedStatusText(robotInfo, context));
        }
        RobotStatus status = robotInfo.getmRobotStatus();
        // Without a status, the listed controls are disabled, the status fields are not touched,
        // and an open control pad is faded out.
        boolean isEnabled = status != null;
        setViewsEnabled(isEnabled, autoText,
                spotText, edgeText, stopText, backText, showCtrlView);

        if (isEnabled) {
            updateBattery(status.getRobotPower());
            updateWaterTankChecks(status);
            updateVoiceSwitch();
            updateFanIcon(status.getRobotFanStatus());
            updateMopIcon(status.getWater_level());
            updateStartStopButtons(status.getRobotStatus());
        } else if (ctrlParentView.getVisibility() == View.VISIBLE) {
            hideView(ctrlParentView);

        }
    }

    private void setViewsEnabled(boolean enabled, View... views) {
        for (View v : views) {
            // A missing view is logged and skipped, so the other views are still updated.
            if (v == null) {
                Logger.d("有View为null", "----");
                continue;
            }
            v.setEnabled(enabled);
        }
    }

    /**
     * Sets GONE at once and plays a fade on the view; subject to the same 400 ms guard as
     * showView.
     */
    private void hideView(View view) {
        if (view == null) {
            return;
        }
        if (animationGuard.isBusy()) {
            return;
        }

        Animation animation = new AlphaAnimation(1.0f, 0);
        animation.setDuration(300);
        view.setAnimation(animation);
        view.setVisibility(View.GONE);
        view.postDelayed(animationGuard, animation.getDuration() + 100);
    }

    private void updateCleanArea(int cleanArea, int proportion) {
        // An area reported by the robot takes priority and is shown without being stored in the
        // cleanArea field.
        if (cleanArea > 0) {
            this.areaText.setText(RobotHelper.formatAreaText(context, cleanArea));
        } else {
            // While the robot is active and an estimate already exists, the estimate shown is kept
            // and the new count is ignored.
            if (robotInfo.getmRobotStatus() != null
                    && RobotHelper.isActiveStatus(robotInfo.getmRobotStatus().getRobotStatus())
                    && this.cleanArea != 0) {
                return;
            }
            // The estimate is the count times 0.0256; for example, a count of 500 shows 12.8.
            this.cleanArea = proportion * 0.0256d;
            this.areaText.setText(RobotHelper.formatAreaText(context, this.cleanArea));
        }
    }

    @Override
    protected boolean useEventBus() {
        // Enables delivery of EventBean messages to onEventMainThread.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the control pad first, then the fan popup; otherwise, including when a popup
        // is open but not one of these, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ctrlParentView != null && ctrlParentView.getVisibility() == View.VISIBLE) {
                hideView(ctrlParentView);
                return true;
            } else if (fanLayout != null && fanLayout.getVisibility() == View.VISIBLE) {
                hideView(fanLayout);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onMapBuild(RectF rectF, int cleanArea) {
        // Refocuses only when the new bounds equal those stored at the last focus, so changed
        // bounds do not move the view.
        if (lastRect != null && lastRect.equals(rectF)) {
            focusOnRobot();
        }
        // Area updates wait until mapData exists, since the reported area comes from it.
        if (mapData != null) {
            updateCleanArea(mapData.getClean_area_m2(), cleanArea);
        }
    }

    Runnable pathRunnable = new Runnable() {
        @Override
        public void run() {
            // Only 8109 handling in this class refers to it, removing it from handler when the
            // reported working status matches.
            new HideLoadingRunnable(FlowMapActivity.this).run();
        }
    };

    /**
     * Assigned in findViews.
     */
    View networkErrorView;

    public void onEventMainThread(EventBean bean) {
        // 2004 triggers an immediate status poll.
        if (2004 == bean.getWhat()) {
            scheduleStatusPoll(false);
        } else if (2104 == bean.getWhat()) {
            // The activity closes unless robotJid is in the payload list; an empty list also
            // closes it.
            boolean found = false;
            List<String> obj = (List<String>) bean.getObj();
            for (String contact : obj) {
                found |= contact.equals(robotJid);
            }
            if (!found) {
                finish();
            }
        } else if (2105 == bean.getWhat()) {
            if (robotJid != null && robotJid.equals(bean.getObj())) {
                finish();
            }
        } else if (8109 == bean.getWhat()) {
            // Applies only to the status whose thing name matches this robot, ignoring case.
            AwsRobotStatus status = (AwsRobotStatus) bean.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())) {
                RobotHelper.copyStatusToInfo(robotInfo, status);
                if (robotInfo.getContact() != null) {
                    robotInfo.getContact().setStatus(status.isOnline() ? 500 : 100);
                }
                // When the stored path status already equals the reported working status, the
                // pending pathRunnable is cancelled.
                if (robotInfo.getmRobotStatus().getRobotPathStatus() == status.getReported_working_status()) {
                    handler.removeCallbacks(pathRunnable);
                }

                // These fields are copied explicitly after copyStatusToInfo, so the refresh below
                // reads the reported fan, error, voice, water and battery values.
                robotInfo.getmRobotStatus().setRobotFanStatus(status.getFan_status());
                robotInfo.getmRobotStatus().setRobotError(status.getError_info());
                robotInfo.getmRobotStatus().setVoice_switch(status.getVoice_switch());
                robotInfo.getmRobotStatus().setWater_level(status.getWater_level());
                robotInfo.getmRobotStatus().setRobotPower(status.getBattery_level());
                refreshTitleAndStatus(false);
                updateBattery(status.getBattery_level());

            }

        } else if (8141 == bean.getWhat()) {

            TopicData topicData = (TopicData) bean.getObj();
            // Any exception while parsing or applying the map is printed and swallowed, and the
            // screen keeps drawing the earlier map.
            try {
                String map = topicData.result;
                String thingName = topicData.thingName;
                if (robotJid.equalsIgnoreCase(thingName)) {
                    FlowMapData mapData = GsonHolder.getGson().fromJson(map, FlowMapData.class);
                    mapData.setThingName(thingName);
                    // mapData is replaced before initMapFit, so the first map to arrive triggers
                    // the one-time fit, and onDestroy caches this map.
                    this.mapData = mapData;
                    initMapFit();
                    markView.setData(mapData);
                    updateCleanTime(mapData.getClean_time_s());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
