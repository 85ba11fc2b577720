/*
 * Control screen for a gyro-type cleaning robot. It shows the cleaning trace, battery, area and
 * time, and offers start, stop, dock and three fan levels, plus slide-up mode and joystick panels.
 * Commands take one of two paths, chosen by awsRobot. Cloud robots get a key/value parameter
 * command, and their status arrives as event 8109. Other robots get a status-code command plus
 * timed refresh runnables. Work runs on TaskExecutor through helper classes that call back into
 * the package-private fields and methods. Two Handlers split the timers: handler is cleared in
 * onPause and commandHandler in onStop. pendingCount counts commands awaiting a reply.
 */
package com.selrelor.eziclean.activity.simple;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;
import com.selrelor.eziclean.activity.simple.gyro.GyroMarkView;
import com.selrelor.eziclean.activity.simple.gyro.GyroView;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.GyroBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.view.QwSwitchBtn;
import app.robot.util.DeviceUtils;
import app.robot.util.MarkViewMatrixListener;
import app.robot.util.RobotHelper;
import app.robot.util.SystemBarUtils;
import app.robot.util.ToastUtils;
import app.robot.core.constant.RobotCommand;
import app.robot.core.constant.RobotStatusCode;
import app.robot.core.task.TaskExecutor;
import app.robot.core.map.MapBuilder;
import app.robot.ui.anim.AnimationThrottle;

import java.util.HashMap;
import java.util.List;

public class GyroM178Activity extends BaseActivity implements View.OnClickListener, QwSwitchBtn.CheckedChangeListener {
    /**
     * 打扫、停止、返回按钮
     */
    private View cleanLayout;
    private TextView cleanText, stopText, backText;

    /**
     * 三个风力按钮
     */
    private TextView fan1Text, fan2Text, fan3Text;

    /**
     * 显示区域控件
     */
    PhotoViewAttacher attacher;
    GyroView gyroView;
    GyroMarkView markView;
    TextView areaText;
    private TextView powerText, timeText;

    /**
     * 模式按钮和遥控按钮图标
     */
    private View showModeView, showCtrlView;
    /**
     * 模式控件
     */
    private View modeParent, ctrlParent;

    /**
     * 摇杆控件
     */
    private GyroCtrlView ctrlView;

    /**
     * 模式控件
     */
    private QwSwitchBtn jingModeBtn, yanModeBtn, shuangModeBtn;
    /**
     * Carries refreshRunnable, indicatorRunnable and resetRunnable; onPause removes everything on
     * it.
     */
    Handler handler = new Handler();
    boolean working = false, showFlag = true, mapSent = false, stateReady = true;
    private boolean firstShow = true;
    /**
     * Raised by showBusyIndicator and markCommandPending, lowered by showCommandError;
     * fetchStatusAsync hands a snapshot of it to its task.
     */
    int pendingCount = 0;
    private int battery;
    /**
     * Status code seen at the previous refreshUi, used to spot a change in the robot's task.
     */
    private int robotWorkStatus = RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code;
    String jid;
    HashMap<String, String> commandParams;
    RobotInfo robotInfo;
    boolean awsRobot;
    private View deviceNetworkView;
    private TextView robotNotWorkText;
    private View networkErrorView;
    /**
     * Carries only queryRunnable, so the status query survives onPause and is cleared in onStop.
     */
    private Handler commandHandler = new Handler();

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Dispatches on the event's what code: 2004 restarts the status query at once, 2104 and 2105
     * may close the screen, and 8109 carries a cloud status push for some robot.
     */
    public void onEventMainThread(EventBean eventBean) {
        if (2004 == eventBean.getWhat()) {
            scheduleQuery(false);
        }
        // 机器人列表中没有当前机器人时关闭页面
        else if (2104 == eventBean.getWhat()) {
            // OR-ing over the list marks the robot present if any entry equals jid; an empty list
            // leaves it false and closes the screen.
            boolean isExist = false;
            List<String> list = (List<String>) eventBean
                    .getObj();
            for (String str : list) {
                isExist |= str.equals(jid);
            }
            if (!isExist) {
                finish();
            }
        } else if (2105 == eventBean.getWhat()) {
            if (jid != null && jid.equals(eventBean.getObj())) {
                finish();
            }
        } else if(8109 == eventBean.getWhat()){
            final AwsRobotStatus status = (AwsRobotStatus) eventBean.getObj();
            // Pushes for other robots are ignored; the thing name match ignores case.
            if(robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())){
                RobotHelper.copyStatusToInfo(robotInfo, status);
                // When the path status disagrees with the reported working status, errorPending
                // takes the value of waiting. When they agree, all pending state and resetRunnable
                // are cleared.
                if(robotInfo.getmRobotStatus().getRobotPathStatus() != status.getReported_working_status()){
                    if(waiting)
                        errorPending = true;
                    else
                        errorPending = false;
                }else
                    clearPending();

                robotInfo.getmRobotStatus().setRobotError(status.getError_info());
                refreshUi(false);
                final GyroBean gyroBean = RobotHelper.buildGyroBeanFromStatus(status);
                if(gyroBean != null){
                    int pointNum = markView.getPointNum();
                    markView.updateData(gyroBean, false, status.getWorking_status());
                    // Centers the map only when the view had no points before this update and now
                    // has some, so later pushes do not keep re-centering.
                    if(pointNum <= 0 && gyroBean.getPointNum() > 0)
                        moveToMidpoint();
                    updateTimeText(gyroBean.getPointNum(), gyroBean.getTime());
                }
                // 电池电量
                battery = status.getBattery_level();
                powerText.setText(getString(R.string.percent_d, battery));
                if (robotInfo.getmRobotStatus() != null)
                    robotInfo.getmRobotStatus().setRobotPower(battery);
            }
        }
    }


    @Override
    protected void findViews() {
        gyroView = (GyroView) findViewById(R.id.gyro_gyroView);
        markView = (GyroMarkView) findViewById(R.id.gyro_markView);
        areaText = (TextView) findViewById(R.id.gyro_txt_area);
        powerText = (TextView) findViewById(R.id.gyro_txt_power);
        timeText = (TextView) findViewById(R.id.gyro_txt_time);

        cleanLayout = findViewById(R.id.gyro_rl_clean);
        cleanText = (TextView) findViewById(R.id.gyro_txt_clean);
        stopText = (TextView) findViewById(R.id.gyro_txt_stop);
        backText = (TextView) findViewById(R.id.gyro_txt_back);

        fan1Text = (TextView) findViewById(R.id.gyro_txt_fan1);
        fan2Text = (TextView) findViewById(R.id.gyro_txt_fan2);
        fan3Text = (TextView) findViewById(R.id.gyro_txt_fan3);

        showModeView = findViewById(R.id.gyro_showMode);
        showCtrlView = findViewById(R.id.gyro_showCtrl);

        modeParent = findViewById(R.id.gyro_parent_mode);
        ctrlParent = findViewById(R.id.gyro_parent_ctrl);

        ctrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);

        jingModeBtn = (QwSwitchBtn) findViewById(R.id.gyro_btn_jingMode);
        yanModeBtn = (QwSwitchBtn) findViewById(R.id.gyro_btn_yanMode);
        shuangModeBtn = (QwSwitchBtn) findViewById(R.id.gyro_btn_shuangMode);

        deviceNetworkView = findViewById(R.id.device_network_view);
        robotNotWorkText = (TextView)findViewById(R.id.robot_not_work);
        networkErrorView = findViewById(R.id.network_error);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_simple_gyro_m178;
    }

    @Override
    protected void init() {

        // Without a RobotInfo parcel under "intent_bean" nothing below can work, so the screen
        // closes at once.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return;
        }
        // Built with mHandler, whose messages are dispatched to GyroM178MessageHandler.
        mapUploader = new MapBuilder(this, mHandler);
        robotInfo = (RobotInfo) getIntent().getParcelableExtra("intent_bean");
        jid = robotInfo.getContact().getJID();
        awsRobot = robotInfo.getIsAwsRobot();
        // 设置标题栏
        SystemBarUtils.SystemBarInsets systemBarInsets = tintManager.getInsets();
        tintManager.setTintResource(R.color.colorPrimaryDarkTrans);
        tintManager.setTintEnabled(false);
        final View view = findViewById(android.R.id.content);
        if (view != null)
            view.setPadding(0, 0, systemBarInsets.getRightInset(), systemBarInsets
                    .getBottomInset());
        titleView.setStatusBar(systemBarInsets.getTopInset(),
                R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans,
                false);
        titleView.setBackBtn(R.string.back);// back按钮文字
        titleView.setBackBtnImg(R.drawable.img_title_back2);
        titleView.setTitleColor(R.color.white);
        titleView.setSmallTitleColor(R.color.white);

        // 更新标题栏状态
        titleView.setSmallTitle(R.string.robot_sw_state);

        attacher = gyroView.getAttacher();
        attacher.a((com.github.chrisbanes.photoview.l) null);
        attacher.c();
        attacher.a(new MarkViewMatrixListener(attacher,
                markView));
        attacher.b(2.0f, 4.0f, 8.0f);
        attacher.a(markView);
        gyroView.bindAttacher(attacher);

        gyroView.getViewTreeObserver().addOnPreDrawListener(new GyroM178PreDrawListener(this));

        areaText.setText(RobotHelper.formatAreaText(context, 0.0));

        timeText.setText(getString(R.string.gyro_time, 0));

        commandParams = new HashMap<String, String>();

        // 设置按钮边距
        int selfWidth = (int) (getResources().getDisplayMetrics().widthPixels - 4.5f
                * DeviceUtils.dpToPx(context, 72.0f));

        // Splits the space left after 4.5 buttons of 72 dp into side margins. For example, at 1080
        // px wide and 216 px per 72 dp, selfWidth is 1080 - 972 = 108 and margin is 108*72/2/324 =
        // 12 px.
        int margin = selfWidth * 72 / 2 / 324;
        int pading = selfWidth * 36 / 324 - margin;

        LinearLayout parent = (LinearLayout) cleanLayout.getParent();
        parent.setPadding(pading, 0, 0, pading);

        setMargins(margin, cleanLayout, stopText, backText, fan1Text, fan2Text, fan3Text);

        stateReady = true;
        refreshUi(true);
        scheduleRefresh(false);
        robotNotWorkText.setText(String.format(getResources().getString(R.string.net_work_error), RobotHelper.getRobotDisplayName(robotInfo)));
        // 检查是否需要升级
        checkVersion(robotInfo);
    }

    @Override
    protected void setListener() {
        cleanText.setOnClickListener(this);
        stopText.setOnClickListener(this);
        backText.setOnClickListener(this);
        fan1Text.setOnClickListener(this);
        fan2Text.setOnClickListener(this);
        fan3Text.setOnClickListener(this);

        findViewById(R.id.gyro_parent_ctrl).setOnClickListener(this);
        findViewById(R.id.gyro_parent_mode).setOnClickListener(this);

        showCtrlView.setOnClickListener(this);
        showModeView.setOnClickListener(this);

        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);
        findViewById(R.id.gyro_closeMode).setOnClickListener(this);
        // Cloud robots get a joystick listener for the cloud path; others get the status-code
        // control listener.
        if (awsRobot) {
            ctrlView.setIsAwsRobot(true);
            ctrlView.setOnAwsCtrlListener(new GyroM178StatusListener(this));
        } else
            ctrlView.setOnCtrlListener(new GyroM178ControlListener(this));

        jingModeBtn.setOnCheckedChangeListener(this);
        yanModeBtn.setOnCheckedChangeListener(this);
        shuangModeBtn.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the login token is being refreshed, no timers are started.
        if (tokenIsRefreshing) return;
        scheduleRefresh(false);
        scheduleIndicator(false);
        scheduleQuery(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        commandHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 清除刷新应用
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gyro_txt_stop:
                sendCommand(RobotCommand.ROBOT_CTRL_CLEAN_STOP.value,
                        null,
                        RobotStatusCode.ROBOT_CTRL_CLEAN_STOP);
                break;
            case R.id.gyro_txt_clean:
                // Start sends the auto-mode value as its working status, while the status-code
                // path uses the clean-begin code.
                sendCommand(RobotCommand.ROBOT_CTRL_MODE_AUTO.value,
                        null,
                        RobotStatusCode.ROBOT_CTRL_CLEAN_BEGIN);
                break;
            case R.id.gyro_txt_back:
                sendCommand(RobotCommand.ROBOT_CTRL_CLEAN_CHARGE.value,
                        null,
                        RobotStatusCode.ROBOT_CTRL_CLEAN_CHARGE);
                break;
            case R.id.gyro_txt_fan1:
                // Fan buttons pass no working status, so the parameter map carries only
                // fan_status.
                sendCommand(null,
                        RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP.value,
                        RobotStatusCode.ROBOT_CTRL_SPEED_SOUND_STOP);
                break;
            case R.id.gyro_txt_fan2:
                sendCommand(null,
                        RobotCommand.ROBOT_CTRL_SPEED_NORMAL.value,
                        RobotStatusCode.ROBOT_CTRL_SPEED_NORMAL);
                break;
            case R.id.gyro_txt_fan3:
                sendCommand(null,
                        RobotCommand.ROBOT_CTRL_SPEED_STRONG.value,
                        RobotStatusCode.ROBOT_CTRL_SPEED_STRONG);
                break;
            case R.id.gyro_showMode:
                showWithAnimation(modeParent);
                break;
            case R.id.gyro_showCtrl:
                showWithAnimation(ctrlParent);
                break;
            case R.id.gyro_closeMode:
                hideWithAnimation(modeParent);
                break;
            case R.id.gyro_closeCtrl:
                hideWithAnimation(ctrlParent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the joystick panel first, then the mode panel, and consumes the key;
            // only with both hidden does the screen handle back normally.
            if (ctrlParent.getVisibility() == View.VISIBLE) {
                hideWithAnimation(ctrlParent);
                return true;
            } else if (modeParent.getVisibility() == View.VISIBLE) {
                hideWithAnimation(modeParent);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showWithAnimation(final View view) {
        if (animationLock.isLocked())
            return;

        // Slides the panel up from one own-height below into place over 300 ms.
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 00.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(300);
        view.setAnimation(anim);
        view.setVisibility(View.VISIBLE);

        // animationLock runs 400 ms later (300 ms duration + 100); while it reports locked, show
        // and hide calls return at once.
        view.postDelayed(animationLock, anim.getDuration() + 100);
    }

    private void hideWithAnimation(final View view) {
        if (animationLock.isLocked())
            return;

        // Mirror of the show animation: slides the panel from its place down by its own height
        // before it is gone.
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 00.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(300);
        view.setAnimation(anim);
        view.setVisibility(View.GONE);

        view.postDelayed(animationLock, anim.getDuration() + 100);
    }

    @Override
    public void onSwitchChanged(QwSwitchBtn view, boolean isChecked) {
        // All three switches are read, not only the one that changed, so the request always
        // carries the full mode set.
        final boolean isJingMode = jingModeBtn.isSwitchOn(), yanMode = yanModeBtn.isSwitchOn(),
                shuangMode = shuangModeBtn.isSwitchOn();
        showBusyIndicator();
        TaskExecutor.execute(new GyroM178SwitchRequest(this, isJingMode, yanMode, shuangMode));
    }

    /**
     * 拼装command
     *
     * @param working_status
     * @param fan_status
     */
    private void putCommandParams(String working_status, String fan_status) {
        // The map is cleared first so keys from an earlier command never leak in; null or empty
        // arguments add no key, so two nulls leave it empty.
        commandParams.clear();
        if (fan_status != null && !TextUtils.isEmpty(fan_status))
            commandParams.put("fan_status", fan_status);
        if (working_status != null && !TextUtils.isEmpty(working_status))
            commandParams.put("working_status", working_status);
    }

    /**
     * 状态查询定时器
     */
    Runnable queryRunnable = new GyroM178LoadRunnable(this);

    /**
     * 等待message的long runable
     */
    boolean waiting = false, errorPending = false;
    Runnable resetRunnable = new GyroM178ResetRunnable(this);
    /**
     * 清楚pending状态
     */
    private void clearPending() {
        // Resets both flags and drops the pending resetRunnable.
        waiting = false;
        errorPending = false;
        handler.removeCallbacks(resetRunnable);
    }
    /**
     * 移动到中心点
     */
    final void moveToMidpoint() {
        final float[] point = markView.getMidpointDm();
        attacher.a(point[0], point[1]);
    }

    final void scheduleRefresh(boolean hasSend) {
        // Cloud robots are not polled this way, and nothing is scheduled while the screen is not
        // resumed. The delay is 1000 ms after a send and 0 otherwise.
        if (isResume && !awsRobot) {
            handler.removeCallbacks(refreshRunnable);
            final long delay = hasSend ? 1000 : 0;
            handler.postDelayed(refreshRunnable, delay);
        }
    }

    void scheduleQuery(boolean hasSend) {
        commandHandler.removeCallbacks(queryRunnable);
        // Only one query is pending at a time; after a send it waits 8000 ms, otherwise it runs at
        // once.
        final long delay = hasSend ? 8000 : 0;
        commandHandler.postDelayed(queryRunnable, delay);
    }

    final void scheduleIndicator(boolean hasSend) {
        postIndicatorHide(hasSend, 3000);
    }
    /**
     * 定时刷新对象
     */
    private Runnable refreshRunnable = new GyroM178RefreshRunnable(this);

    public void fetchStatusAsync() {
        // The count is copied now so the task sees the value at the time of the request.
        final int psCount = pendingCount;
        TaskExecutor.execute(new GyroM178InfoTask(this, psCount));

    }

    private void showBusyIndicator() {
        // Also cancels any scheduled indicator hide so the spinner stays until a reply arrives.
        pendingCount++;
        handler.removeCallbacks(indicatorRunnable);
        titleView.getIndicatorView().setVisibility(View.VISIBLE);
        titleView.setTitleVisibility(View.GONE);
        titleView.setSmallTitleVisibility(View.GONE);
    }

    final void markCommandPending() {
        // Counts a command and hides the indicator after 3000 ms.
        pendingCount++;
        scheduleIndicator(true);
    }

    /**
     * 地图更新对象
     */
    private MapBuilder mapUploader;

    private void uploadMap() {
        final Bitmap bitmap = markView.getMapBitmap();
        if (bitmap != null && mapUploader != null) {
            // Set before the upload, so later updateTimeText calls skip uploading while it stays
            // true.
            mapSent = true;
            mapUploader.upload(bitmap, 0);
        }
    }

    /**
     * 异步回调对象
     */
    private Handler mHandler = new Handler(new GyroM178MessageHandler(this));

    void showCommandError(String message) {
        // Undoes the count taken when the command was sent; the toast and UI reset happen only
        // while resumed.
        pendingCount--;
        scheduleIndicator(true);
        if (isResume) {
            ToastUtils.show(context, message);
            refreshUi(false);
        }
    }

    private void postIndicatorHide(boolean active, long delay) {
        if (isResume) {
            handler.removeCallbacks(indicatorRunnable);
            // An inactive call hides the indicator at once; an active one waits the given delay
            // (3000 ms from scheduleIndicator).
            delay = active ? delay : 0;
            handler.postDelayed(indicatorRunnable, delay);
        }
    }

    /**
     * 设置indicator的runnable对象
     */
    private Runnable indicatorRunnable = new GyroM178FetchRunnable(this);

    /**
     * 统一的按钮锁
     */
    private AnimationThrottle animationLock = new AnimationThrottle();

    final void refreshUi(boolean sendSucceed) {
        // 修改为主状态显示
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setSmallTitleVisibility(View.VISIBLE);

        // 显示网络异常动画
        if (errorPending && !waiting) {
            // Cleared so the slide-in runs once per pending error, and not when the network error
            // view is already showing.
            errorPending = false;
            boolean show = true;
            if (networkErrorView != null && networkErrorView.getVisibility() == View.VISIBLE)
                show = false;
            if (show)
                RobotHelper.showViewSlide(deviceNetworkView);
        }

        // 选择文字描述
        titleView.setTitle(RobotHelper.getDetailedStatusText(robotInfo, context));
        // 设置是否可以操作按钮
        final RobotStatus status = robotInfo.getmRobotStatus();
        // Buttons are enabled only when a RobotStatus exists.
        final boolean enabled = (status != null) ? true : false;
        setViewsEnabled(enabled, cleanText, stopText, backText, fan1Text, fan2Text, fan3Text, showModeView,
                showCtrlView);

        if (status != null) {
            // 电量
            powerText.setText(getString(R.string.percent_d, status.getRobotPower()));
            // 设置风力模式
            jingModeBtn.setChecked(status.isJingSwitch());
            yanModeBtn.setChecked(status.isYanSwitch());
            shuangModeBtn.setChecked(status.isShuangSwitch());

            // working becomes true only when the status is one of WORKING, GO_CHARGE, WORK_OVER,
            // LOWPOWER or ERROR. Any other code makes it false.
            final boolean preWorking = working;
            // 设置状态
            working = RobotStatusCode.ROBOT_WORK_STATUS_WORKING.code != status.getRobotStatus()
                    && RobotStatusCode.ROBOT_WORK_STATUS_GO_CHARGE.code != status.getRobotStatus()
                    && RobotStatusCode.ROBOT_WORK_STATUS_WORK_OVER.code != status.getRobotStatus()
                    && RobotStatusCode.ROBOT_WORK_STATUS_LOWPOWER.code != status.getRobotStatus()
                    && RobotStatusCode.ROBOT_WORK_STATUS_ERROR.code != status.getRobotStatus() ? false : true;
            // Starting work triggers a refresh. A non-working robot whose status code changed
            // since the last call also triggers one, unless this call follows a successful send.
            if (!preWorking && working)
                scheduleRefresh(false);
            // 当指令发送完成或机器人任务结束时
            if (!sendSucceed && !working && robotWorkStatus != status.getRobotStatus())
                scheduleRefresh(false);
            // Remembered for the change test on the next call.
            robotWorkStatus = status.getRobotStatus();
        } else {
            powerText.setText(getString(R.string.percent_d, 0));

            if (ctrlParent.getVisibility() == View.VISIBLE)
                hideWithAnimation(ctrlParent);
            if (modeParent.getVisibility() == View.VISIBLE)
                hideWithAnimation(modeParent);
        }
    }

    private void sendCommand(String working_status, String fan_status, RobotStatusCode commandCode) {
        // Cloud robots take the parameter path and ignore commandCode; other robots take the
        // status-code path and ignore the two strings.
        if (awsRobot)
            sendParamCommand(working_status, fan_status);
        else
            sendStatusCommand(commandCode);
    }


    /**
     * 发送带参数的command
     *
     * @param working_status
     * @param fan_status
     */
    void sendParamCommand(final String working_status, final String fan_status) {
        // Fills commandParams before the request is queued.
        putCommandParams(working_status, fan_status);
        TaskExecutor.execute(new GyroM178StatusRequest(this));
    }

    /**
     * 发送机器人指令
     */
    void sendStatusCommand(final RobotStatusCode commandStatusCode) {
        // Unlike the parameter path, this shows the busy indicator and raises pendingCount before
        // sending.
        showBusyIndicator();

        TaskExecutor.execute(new GyroM178SendRequest(this, commandStatusCode));
    }

    /**
     * 设置view的enableb状态
     */
    private void setViewsEnabled(boolean enabled, View... views) {
        for (View view : views)
            view.setEnabled(enabled);
    }

    /**
     * 设置view的margin值
     *
     * @param margin
     * @param views
     */
    private void setMargins(int margin, View... views) {
        LinearLayout.LayoutParams params;
        for (View view : views) {
            params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            view.setLayoutParams(params);
        }
    }

    /**
     * 更新时间的文字
     *
     * @param area_num
     * @param clear_time
     */
    void updateTimeText(int area_num, int clear_time) {
        // When markView exists, its own clear time replaces the passed value.
        if (this.markView != null)
            clear_time = markView.getClearTime();
        if (!mapSent)
            uploadMap();
        // clear_time is in seconds and time in whole minutes. For example, 3900 s gives 65
        // minutes, shown as 1 hour 5 minutes.
        int time = clear_time / 60;

        // 时间大于一个小时
        if (clear_time >= 3600) {
            timeText.setText(getString(R.string.gyro_time2, time / 60, time % 60));
        } else
            timeText.setText(getString(R.string.gyro_time, time));
    }

    final void queryStatus() {
        // Status fetch is queued on TaskExecutor through GyroM178BeanTask.
        TaskExecutor.execute(new GyroM178BeanTask(this));
    }
}
