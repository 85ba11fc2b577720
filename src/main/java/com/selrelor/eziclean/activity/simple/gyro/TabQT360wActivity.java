/*
 * Drives a screen that shows one robot's cleaning map, battery level, cleaning time and work
 * status, and sends cleaning-mode commands to it. init reads the RobotInfo from the intent, sets
 * up the zoomable map and its mark overlay, then calls refreshUi and scheduleRefresh. Robots with
 * isAwsRobot false are polled: updateTask calls queryStatus through handler. AWS robots instead
 * receive status in onEventMainThread. Button taps go to sendCommand for AWS robots and to
 * sendModeCommand for the others, and both run their work on TaskExecutor. The helper tasks and
 * runnables are built with this activity, and taskCount, pendingRetry and errorPending are fields
 * they can reach.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.robot.constant.AwsRobotCommand;
import app.robot.constant.RobotConstant;
import app.robot.core.constant.RobotStatusCode;
import app.robot.map.MapSender;
import app.robot.core.task.TaskExecutor;
import app.robot.util.MarkViewMatrixListener;
import app.robot.util.RobotHelper;
import app.robot.util.TintManager;
import app.robot.util.ToastUtils;
import app.robot.ui.anim.AnimationThrottle;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.GyroBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

import java.util.List;

public class TabQT360wActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts at the WORKING status, so the first non-forced refreshUi with an idle status counts
     * as a change and triggers one more poll.
     */
    private int lastRobotStatus = RobotConstant.ROBOT_WORK_STATUS_WORKING.status;
    boolean isAwsRobot;
    /**
     * Carries updateTask and refreshTask. onPause clears every pending callback on it.
     */
    Handler handler = new Handler();
    boolean isWorking = false;
    /**
     * Posted only by scheduleRefresh; each run starts one queryStatus.
     */
    private Runnable updateTask = new Runnable() {

        @Override
        public void run() {
            queryStatus();
        }
    };
    RobotInfo robotInfo;
    String robotJid;
    GyroView gyroView;
    GyroMarkView markView;
    PhotoViewAttacher photoAttacher;
    TextView areaText;
    private TextView powerText;
    private TextView timeText;
    private TextView autoText;
    private TextView moppingText;
    private TextView edgeText;
    private TextView stopText;
    private TextView backText;
    private GyroWaterView autoWaterView;
    private GyroWaterView moppingWaterView;
    private GyroWaterView edgeWaterView;
    private GyroWaterView stopWaterView;
    private GyroWaterView backWaterView;
    private View showCtrlView;
    private View parentCtrlView;
    private GyroCtrlView ctrlView;
    private int batteryLevel;
    private MapSender mapBuilder;
    private int retryCount = 0;
    boolean enabled = true;
    /**
     * Incremented by showLoading and onCommandSent and decremented by onCommandFailed. queryStatus
     * hands its current value to RobotInfoTask.
     */
    int taskCount = 0;
    /**
     * Latches true after the first bitmap is handed to mapBuilder, so updateTimeText sends the map
     * at most once per activity instance.
     */
    boolean mapSent = false;
    boolean ready = true;
    private boolean active = true;
    /**
     * Holds only timeoutTask. It is cleared in onStop rather than onPause, so a pending timeout
     * survives a pause.
     */
    private Handler uiHandler = new Handler();
    private View networkView;
    private TextView notWorkText;
    private TextView spotText;
    Runnable timeoutTask = new ReportStatusRunnable(this);

    /**
     * Removing first keeps at most one timeoutTask pending. A delayed call waits 8000 ms; a
     * non-delayed call posts with zero delay.
     */
    void scheduleTimeout(boolean delayed) {
        uiHandler.removeCallbacks(timeoutTask);
        uiHandler.postDelayed(timeoutTask, delayed ? 8000 : 0);
    }

    /**
     * Cancels any pending map reload from refreshTask and swaps the title for the progress
     * indicator. Only refreshUi makes the title visible again.
     */
    private void showLoading() {
        taskCount++;
        handler.removeCallbacks(refreshTask);
        titleView.getIndicatorView().setVisibility(View.VISIBLE);
        titleView.setTitleVisibility(View.GONE);
        titleView.setSmallTitleVisibility(View.GONE);
    }

    /**
     * Slides the view up from one own-height below into place over 300 ms. The call is ignored
     * while clickDebouncer reports busy, and the debouncer is posted to run 400 ms later (300 +
     * 100).
     */
    private void showView(final View view) {
        if (clickDebouncer.isBusy()) {
            return;
        }

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,

                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        view.setAnimation(animation);
        view.setVisibility(View.VISIBLE);
        view.postDelayed(clickDebouncer, animation.getDuration() + 100);
    }

    /**
     * Mirror of showView. The view becomes GONE at once while the animation slides it down by its
     * own height.
     */
    private void hideView(final View view) {
        if (clickDebouncer.isBusy()) {
            return;
        }

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,

                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(300);
        view.setAnimation(animation);
        view.setVisibility(View.GONE);
        view.postDelayed(clickDebouncer, animation.getDuration() + 100);
    }

    private AnimationThrottle clickDebouncer = new AnimationThrottle();
    /**
     * Callback handler that init passes to MapSender; AreaUpdateHandler receives its messages.
     */
    private Handler mHandler = new Handler(new AreaUpdateHandler(this));

    @Override
    protected int getContentViewId() {
        return R.layout.a_simple_gyro_qt360;
    }


    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    /**
     * Posted by scheduleDelayedRefresh and cancelled by showLoading.
     */
    private Runnable refreshTask = new LoadMapRunnable(this);
    @Override
    protected void findViews() {
        gyroView = (GyroView) findViewById(R.id.gyro_gyroView);
        markView = (GyroMarkView) findViewById(R.id.gyro_markView);
        areaText = (TextView) findViewById(R.id.gyro_txt_area);
        powerText = (TextView) findViewById(R.id.gyro_txt_power);
        timeText = (TextView) findViewById(R.id.gyro_txt_time);
        autoText = (TextView) findViewById(R.id.gyro_txt_auto);
        edgeText = (TextView) findViewById(R.id.gyro_txt_edge);
        stopText = (TextView) findViewById(R.id.gyro_txt_stop);
        backText = (TextView) findViewById(R.id.gyro_txt_back);
        moppingText = (TextView) findViewById(R.id.gyro_txt_mopping);
        autoWaterView = (GyroWaterView) findViewById(R.id.gyro_water_auto);
        moppingWaterView = (GyroWaterView) findViewById(R.id.gyro_water_mopping);
        edgeWaterView = (GyroWaterView) findViewById(R.id.gyro_water_edge);
        stopWaterView = (GyroWaterView) findViewById(R.id.gyro_water_stop);
        backWaterView = (GyroWaterView) findViewById(R.id.gyro_water_back);
        showCtrlView = findViewById(R.id.gyro_showCtrl);
        parentCtrlView = findViewById(R.id.gyro_parent_ctrl);
        ctrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);
        networkView = findViewById(R.id.device_network_view);
        notWorkText = (TextView) findViewById(R.id.robot_not_work);
        spotText = (TextView) findViewById(R.id.gyro_txt_spot);
        this.networkErrorView = findViewById(R.id.network_error);
    }

    @Override
    protected void init() {
        // Everything below dereferences robotInfo, so the screen closes if the intent carries no
        // RobotInfo extra.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return;
        }
        mapBuilder = new MapSender(this, mHandler);
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        robotJid = robotInfo.getContact().getJID();
        isAwsRobot = robotInfo.getIsAwsRobot();
        // The content view takes padding for the right and bottom insets, and the top inset goes
        // to titleView as its status-bar height.
        TintManager.SystemBarInsets systemBarInsets = tintManager.getSystemBarInsets();
        tintManager.setStatusBarColor(R.color.colorPrimaryDarkTrans);
        tintManager.setStatusBarTint(false);
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(0, 0, systemBarInsets.getRightInset(), systemBarInsets.getBottomInset());
        }
        titleView.setStatusBar(systemBarInsets.getTopInset(), R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back2);
        titleView.setTitleColor(R.color.white);
        titleView.setSmallTitleColor(R.color.white);
        titleView.setSmallTitle(R.string.robot_sw_state);

        photoAttacher = gyroView.getAttacher();
        photoAttacher.a((com.github.chrisbanes.photoview.l) null);
        photoAttacher.c();
        photoAttacher.a(new MarkViewMatrixListener(photoAttacher, markView));
        photoAttacher.b(2.0F, 4.0F, 8.0F);
        photoAttacher.a(markView);
        gyroView.setAttacher(photoAttacher);
        // Registered before the first draw, with this activity passed to CenterViewOnPreDraw.
        gyroView.getViewTreeObserver().addOnPreDrawListener(new CenterViewOnPreDraw(this));
        areaText.setText(RobotHelper.formatAreaText(context, 0.0));
        timeText.setText(getString(R.string.gyro_time, 0));
        // Passing true skips the idle-status-change poll inside refreshUi. scheduleRefresh(false)
        // then posts an immediate query, but only for a resumed, non-AWS robot.
        refreshUi(true);
        scheduleRefresh(false);
        notWorkText.setText(String.format(getResources().getString(R.string.net_work_error), RobotHelper.getRobotDisplayName(robotInfo)));
        checkVersion(robotInfo);
    }

    @Override
    protected void setListener() {
        autoText.setOnClickListener(this);
        edgeText.setOnClickListener(this);
        stopText.setOnClickListener(this);
        backText.setOnClickListener(this);
        moppingText.setOnClickListener(this);
        findViewById(R.id.gyro_parent_ctrl).setOnClickListener(this);
        showCtrlView.setOnClickListener(this);
        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);
        // Exactly one listener is installed on ctrlView, chosen by robot type.
        if(isAwsRobot){
            ctrlView.setIsAwsRobot(isAwsRobot);
            ctrlView.setOnAwsCtrlListener(new CtrlEventListener(this));
        }else{
            ctrlView.setOnCtrlListener(new CtrlStateListener(this));
        }
        spotText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the panel itself are consumed with no action.
            case R.id.gyro_parent_ctrl: {
                break;
            }
            case R.id.gyro_showCtrl: {
                showView(parentCtrlView);
                break;
            }
            case R.id.gyro_closeCtrl: {
                hideView(parentCtrlView);
                break;
            }

            // Each mode button sends a command string on AWS robots. On other robots
            // sendModeCommand first shows the loading indicator.
            case R.id.gyro_txt_auto: {
                if(isAwsRobot){
                    sendCommand(AwsRobotCommand.ROBOT_CTRL_MODE_AUTO.command);
                }else{
                    sendModeCommand(RobotConstant.ROBOT_CTRL_MODE_AUTO);
                }
                break;
            }
            case R.id.gyro_txt_edge: {
                if(isAwsRobot){
                    sendCommand(AwsRobotCommand.ROBOT_CTRL_MODE_EDGE.command);
                }else{
                    sendModeCommand(RobotConstant.ROBOT_CTRL_MODE_EDGE);
                }
                break;
            }
            case R.id.gyro_txt_stop: {
                if(isAwsRobot){
                    sendCommand(AwsRobotCommand.ROBOT_CTRL_CLEAN_STOP.command);
                }else{
                    sendModeCommand(RobotConstant.ROBOT_CTRL_CLEAN_STOP);
                }
                break;
            }
            case R.id.gyro_txt_back: {
                if(isAwsRobot){
                    sendCommand(AwsRobotCommand.ROBOT_CTRL_CLEAN_CHARGE.command);
                }else{
                    sendModeCommand(RobotConstant.ROBOT_CTRL_CLEAN_CHARGE);
                }
                break;
            }
            case R.id.gyro_txt_mopping: {
                if(isAwsRobot){
                    sendCommand(AwsRobotCommand.ROBOT_CTRL_MODE_MOPPING.command);
                }else{
                    sendModeCommand(RobotConstant.ROBOT_CTRL_MODE_MOPPING);
                }
                break;
            }
            // Spot mode exists only for AWS robots; on other robots the tap does nothing.
            case R.id.gyro_txt_spot: {
                if(isAwsRobot){
                    sendCommand(AwsRobotCommand.ROBOT_CTRL_MODE_SPOT.command);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Dispatches on bean.getWhat(). Unmatched codes are ignored.
     */
    public void onEventMainThread(EventBean bean) {
        if (2004 == bean.getWhat()) {
            // Runs timeoutTask at once and drops any delayed copy.
            scheduleTimeout(false);
        } else if (2104 == bean.getWhat()) {
            // bean.getObj() is a list of JIDs, and the screen closes when robotJid is not in it.
            // The non-short-circuit | still gives an any-match result. Example: list [a, b] with
            // robotJid b sets the flag, so the screen stays open.
            boolean needFinish = false;
            for (String jid : (List<String>) bean.getObj()) {
                needFinish = jid.equals(robotJid) | needFinish;
            }
            if (!needFinish) {
                finish();
            }
        } else if (2105 == bean.getWhat()) {
            // Closes only when the event carries this robot's JID. A null robotJid never matches.
            if (robotJid != null && robotJid.equals(bean.getObj())) {
                finish();
            }
        } else if (8109 == bean.getWhat()) {
            AwsRobotStatus status = (AwsRobotStatus) bean.getObj();
            // Status for another device is ignored; thing names are compared case-insensitively.
            if(robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())){
                RobotHelper.copyStatusToInfo(robotInfo, status);
                // After the copy, this compares the stored path status with the reported working
                // status. On a mismatch, errorPending follows pendingRetry, and refreshUi shows
                // networkView only once pendingRetry is false. On a match, both flags clear and
                // resetStateRunnable is cancelled.
                if(robotInfo.getmRobotStatus().getRobotPathStatus() != status.getReported_working_status()){
                    if(pendingRetry){
                        errorPending = true;
                    }else{
                        errorPending = false;
                    }
                }else{
                    pendingRetry = false;
                    errorPending = false;
                    handler.removeCallbacks(resetStateRunnable);
                }
                // The error is stored before refreshUi so the title text built from robotInfo
                // includes it.
                robotInfo.getmRobotStatus().setRobotError(status.getError_info());
                refreshUi(false);
                GyroBean gyroBean = RobotHelper.buildGyroBeanFromStatus(status);
                if (gyroBean != null) {
                    int oldPointNum = markView.getPointNum();

                    markView.updateMark(gyroBean, false, status.getWorking_status());
                    // Centers the map only when points first appear (old count 0 or less, new
                    // count above 0). Later updates leave the user's pan and zoom alone.
                    if (oldPointNum <= 0 && gyroBean.getPointNum() > 0) {
                        moveToMidpoint();
                    }
                    updateTimeText(gyroBean.getPointNum(), gyroBean.getTime());
                }
                // The reported battery level overrides the value refreshUi just displayed from
                // robotStatus.
                batteryLevel = status.getBattery_level();
                powerText.setText(getString(R.string.percent_d, batteryLevel));

                // Keep the battery level in the robot's status object
                if (robotInfo.getmRobotStatus() != null) {
                    robotInfo.getmRobotStatus().setRobotPower(batteryLevel);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open control panel and consumes the key; only a second press
            // reaches the base class.
            if (parentCtrlView.getVisibility() == View.VISIBLE) {
                hideView(parentCtrlView);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This stops every task on handler, including updateTask, refreshTask and resetStateRunnable.
        // onResume posts them again.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onResume() {
        super.onResume();

        // While the inherited token refresh is in progress, no polling, map reload or timeout is
        // scheduled.
        if (tokenIsRefreshing) {
            return;
        }
        // scheduleRefresh is a no-op for AWS robots. The map reload and timeout run immediately
        // for every robot.
        scheduleRefresh(false);
        scheduleDelayedRefresh(false);
        scheduleTimeout(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending timeoutTask, which onPause leaves in place.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * pendingRetry holds back the network-error slide. errorPending is consumed (reset) by the
     * next refreshUi that shows it.
     */
    boolean pendingRetry = false;
    boolean errorPending = false;

    /**
     * Runs GyroDataTask on TaskExecutor, with this activity passed in.
     */
    final void loadMap() {
        TaskExecutor.execute(new GyroDataTask(this));
    }

    final void moveToMidpoint() {
        float[] midpoint = markView.getMidpointDm();
        photoAttacher.a(midpoint[0], midpoint[1]);
    }


    /**
     * Does nothing unless resumed and not AWS. A forced call delays 1000 ms, otherwise 0. Removing
     * first keeps one pending updateTask.
     */
    final void scheduleRefresh(boolean force) {
        if (!isResume || isAwsRobot) {
            return;
        }
        handler.removeCallbacks(updateTask);
        handler.postDelayed(updateTask, force ? 1000 : 0);
    }

    /**
     * Unlike scheduleRefresh this also applies to AWS robots. A forced call delays 2000 ms.
     */
    private void scheduleDelayedRefresh(boolean force) {
        if (!isResume) {
            return;
        }
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, force ? 2000 : 0);
    }

    /**
     * Undoes the increment from showLoading and schedules a map reload; scheduleDelayedRefresh
     * itself skips this when not resumed. The toast and the title restore also happen only when
     * resumed, so a paused screen keeps the loading indicator.
     */
    void onCommandFailed(String errorTips) {
        taskCount--;
        scheduleDelayedRefresh(true);
        if (!isResume) {
            return;
        }
        ToastUtils.show(context, errorTips);
        refreshUi(false);
    }

    final void refreshUi(boolean force) {

        // Restores the title after showLoading hid it.
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setSmallTitleVisibility(View.VISIBLE);
        titleView.setTitle(RobotHelper.getDetailedStatusText(robotInfo, context));


        // Slides networkView in at most once per errorPending, and not while networkErrorView is
        // already visible.
        if (errorPending && !pendingRetry) {
            errorPending = false;
            if (networkErrorView != null && networkErrorView.getVisibility() == View.VISIBLE) {

            } else {
                RobotHelper.showViewSlide(networkView);
            }
        }

        RobotStatus robotStatus = robotInfo.getmRobotStatus();
        // A missing status disables every command button and the panel toggle.
        boolean powerLevelCurrent = robotStatus != null;
        setViewsEnabled(powerLevelCurrent, autoText, moppingText, edgeText, stopText, backText, showCtrlView);
        if (powerLevelCurrent) {
            powerText.setText(getString(R.string.percent_d, robotStatus.getRobotPower()));
            boolean wasWorking = isWorking;
            // Five statuses count as working. Going from not working to working restarts polling
            // at once.
            isWorking =  RobotConstant.ROBOT_WORK_STATUS_WORKING.status == robotStatus.getRobotStatus()
                    || RobotConstant.ROBOT_WORK_STATUS_GO_CHARGE.status == robotStatus.getRobotStatus()
                    || RobotConstant.ROBOT_WORK_STATUS_WORK_OVER.status == robotStatus.getRobotStatus()
                    || RobotConstant.ROBOT_WORK_STATUS_LOWPOWER.status == robotStatus.getRobotStatus()
                    || RobotConstant.ROBOT_WORK_STATUS_ERROR.status == robotStatus.getRobotStatus();
            if (!wasWorking && isWorking) {
                scheduleRefresh(false);
            }
            // When not forced, an idle robot whose status differs from the last call gets one
            // extra poll.
            if (!force) {
                if (!isWorking && lastRobotStatus != robotStatus.getRobotStatus()) {
                    scheduleRefresh(false);
                }
            }
            lastRobotStatus = robotStatus.getRobotStatus();
        } else {
            // With no status, power shows 0% and an open control panel is closed.
            powerText.setText(getString(R.string.percent_d, 0));
            if (parentCtrlView.getVisibility() == View.VISIBLE) {
                hideView(parentCtrlView);
            }
        }

    }

    /**
     * Counts the command and reloads the map 2000 ms later, which gives the robot time to act.
     */
    final void onCommandSent() {
        taskCount++;
        scheduleDelayedRefresh(true);

    }

    /**
     * The AWS path calls neither showLoading nor the taskCount increment in it.
     */
    void sendCommand(String command) {
        TaskExecutor.execute(new GetWorkingStatusTask(this, command));
    }

    private void sendModeCommand(final RobotConstant mode) {
        showLoading();

        TaskExecutor.execute(new ModeCommandRunnable(this, mode));
    }

    /**
     * Shows loading, then runs SendCommandTask with the given status code on TaskExecutor.
     */
    final void handleCommandOutcome(RobotStatusCode statusCode) {
        showLoading();
        TaskExecutor.execute(new SendCommandTask(this, statusCode));
    }

    public void queryStatus() {
        final int oldTaskCount = taskCount;
        // Gives RobotInfoTask the taskCount value as it stood when the query was issued.
        TaskExecutor.execute(new RobotInfoTask(this, oldTaskCount));
    }

    /**
     * mapSent is set only when both a bitmap and mapBuilder exist; otherwise the next
     * updateTimeText tries again.
     */
    private void sendMapToDevice() {
        Bitmap bitmap = markView.getMapBitmap();
        if (bitmap != null && mapBuilder != null) {
            mapSent = true;
            mapBuilder.sendBitmap(bitmap, 2);
        }
    }

    /**
     * When markView exists, its clear time is used instead of the time argument, read as seconds.
     * Example: 4500 gives 75 minutes, which is at least 3600 s, so gyro_time2 is shown with 1 and
     * 15. 3000 gives gyro_time with 50.
     */
    void updateTimeText(int pointNum, int time) {
        int clearTime = markView != null  ? markView.getClearTime() : time;
        if (!mapSent) {
            sendMapToDevice();
        }
        time = clearTime / 60;
        if (clearTime < 60 * 60) {
            timeText.setText(getString(R.string.gyro_time, time));
        } else {
            timeText.setText(getString(R.string.gyro_time2, time / 60, time % 60));
        }
    }

    /**
     * Applies one enabled flag to each view given; a null view in the list would throw.
     */
    private void setViewsEnabled(boolean enabled, View... views) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }
    /**
     * Looked up in findViews; refreshUi checks it for null before reading its visibility.
     */
    private View networkErrorView;
    private int ReConnectTime = 0;

    /**
     * Cancelled in onEventMainThread when the reported status matches the path status, and cleared
     * by onPause.
     */
    Runnable resetStateRunnable = new ResetStateRunnable(this);


}
