/*
 * Shows and controls the power switch of one socket-type robot, which is passed in the intent as
 * "intent_bean", and opens its booking screen for admin users. Robots flagged as AWS are switched
 * by writing a desired sock1_status to their device shadow, and the others by a power command run
 * on TaskExecutor. Shadow status arrives on the event bus as event 8109 and is compared with the
 * reported value to decide when to slide in the network warning. Events 2104 and 2105 close the
 * screen once the robot is gone. For non-AWS robots, onResume posts a refresh runnable on the
 * handler, and onPause clears every pending callback.
 */
package com.selrelor.eziclean.activity.simple;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.robot.DeviceBespokeActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.model.awsInfo.PBShadowUpdataInfo;
import app.cloud.iot.IotClientManager;
import app.robot.util.ActivityNavigator;
import app.robot.util.RobotHelper;
import app.robot.util.SystemBarUtils;
import app.robot.core.task.TaskExecutor;

import java.util.List;

public class PBRobotActivity extends BaseActivity implements View.OnClickListener {
    RobotInfo robotInfo;
    String contactJid;
    Handler handler = new Handler();
    /**
     * Wall-clock milliseconds of the last non-AWS power command, stamped in sendPowerCommand.
     */
    long lastSwitchTime = 0;
    /**
     * Delay in milliseconds that scheduleRefresh uses when it is asked for a delayed refresh;
     * otherwise the refresh is posted with no delay.
     */
    long delayMillis = 3000;
    private View closeView;
    private View openView;
    private View parentOnView;
    private View parentOffView;
    private View bespokeOpenView;
    private View bespokeCloseView;
    /**
     * Local switch state that drives updateSwitchUi. A click sets it before any reply arrives, and
     * updateStatusUi overwrites it from the robot status.
     */
    private boolean isOn = false;
    /**
     * Chooses between the shadow path and the power command path, and decides whether the IoT data
     * client is fetched in init.
     */
    boolean isAwsRobot = false;
    private AWSIotDataClient iotDataClient;
    private AWSIotMqttManager mqttManager;
    private CognitoCachingCredentialsProvider credentialsProvider;
    private Runnable timeoutRunnable = new PBRobotStatusRefresher(this);
    private View networkView;
    private View networkErrorView;


    /**
     * A mismatch between desired and reported state that is seen while waitingForReport is set
     * only marks networkErrorPending. updateStatusUi shows the warning once pending is set and
     * waiting is clear, and then resets pending.
     */
    boolean waitingForReport = false;
    boolean networkErrorPending = false;
    /**
     * Removed from the handler as soon as the reported state matches the desired one.
     */
    Runnable timeoutTask = new PBRobotResetRunnable(this);

    @Override
    protected int getContentViewId() {
        return R.layout.a_simple_pb;
    }

    @Override
    protected void findViews() {
        closeView = findViewById(R.id.pb_view_close);
        openView = findViewById(R.id.pb_view_open);
        parentOnView = findViewById(R.id.pb_parent_on);
        parentOffView = findViewById(R.id.pb_parent_off);
        bespokeOpenView = findViewById(R.id.pb_bespoke_open);
        bespokeCloseView = findViewById(R.id.pb_bespoke_close);
        networkView = findViewById(R.id.device_network_view);
        networkErrorView = findViewById(R.id.network_error);
    }

    @Override
    protected void init() {

        // Both the intent and its parcel must be present; otherwise the activity finishes and init
        // returns before any view setup, because the rest depends on robotInfo.
        if (getIntent() != null && getIntent().getParcelableExtra("intent_bean") != null) {
            robotInfo = getIntent().getParcelableExtra("intent_bean");
            contactJid = robotInfo.getContact().getJID();
            isAwsRobot = robotInfo.getIsAwsRobot();

        } else {
            finish();
            return;
        }
        // The content view is padded right and bottom by the system bar insets, and the title view
        // takes the top inset as its status bar height.
        SystemBarUtils.SystemBarInsets insets = tintManager.getSystemBarInsets();
        tintManager.setTintResource(R.color.colorPrimaryDarkTrans);
        tintManager.setTintEnabled(false);
        View view = findViewById(android.R.id.content);
        if (view != null) {
            view.setPadding(0, 0, insets.getRight(), insets.getBottom());
        }
        titleView.setStatusBar(insets.getTop(), R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);

        if (isAwsRobot) {
            initIotClient();
        }


        // The booking buttons are made visible only for admin users and otherwise keep their
        // layout visibility.
        if (RobotHelper.isRobotAdminUser(robotInfo)) {
            bespokeOpenView.setVisibility(View.VISIBLE);
            bespokeCloseView.setVisibility(View.VISIBLE);
        }
        // Draws the initial switch state from the status carried in the intent parcel.
        updateStatusUi();
        TextView robotNetWork = (TextView) findViewById(R.id.robot_not_work);
        robotNetWork.setText(String.format(getResources().getString(R.string.net_work_error), RobotHelper.getRobotDisplayName(robotInfo)));
        checkVersion(robotInfo);

    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // Both booking buttons open DeviceBespokeActivity with the same robot parcel.
            case R.id.pb_bespoke_close:
            case R.id.pb_bespoke_open:
                bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.startActivity(context, DeviceBespokeActivity.class, bundle);
                break;
            // The switch updates isOn and redraws at once, without waiting for the robot to
            // confirm.
            case R.id.pb_view_close:
                if (isAwsRobot) {
                    sendShadowUpdate("off");
                    isOn = false;
                } else {
                    isOn = false;
                    sendPowerCommand(false);
                }
                updateSwitchUi();
                break;
            case R.id.pb_view_open:
                if (isAwsRobot) {
                    sendShadowUpdate("on");
                    isOn = true;
                } else {
                    isOn = true;
                    sendPowerCommand(true);
                }
                updateSwitchUi();
                break;
        }
    }

    /**
     * Runs the power command off the main thread with the requested state, after stamping the
     * switch time.
     */
    private void sendPowerCommand(final boolean isOn) {
        lastSwitchTime = System.currentTimeMillis();
        TaskExecutor.execute(new PBRobotPowerTask(this, isOn));
    }

    /**
     * Nests the value as state, then desired, then sock1_status, runs the shadow update task and
     * queues a second task on the same executor.
     */
    private void sendShadowUpdate(String value) {
        PBShadowUpdataInfo pbShadowUpdataInfo = new PBShadowUpdataInfo();
        PBShadowUpdataInfo.StateBean stateBean = new PBShadowUpdataInfo.StateBean();
        PBShadowUpdataInfo.StateBean.DesiredBean desiredBean = new PBShadowUpdataInfo.StateBean.DesiredBean();
        desiredBean.setSock1_status(value);
        stateBean.setDesired(desiredBean);
        pbShadowUpdataInfo.setState(stateBean);
        TaskExecutor.execute(new PBRobotShadowUpdateTask(this, pbShadowUpdataInfo));
        TaskExecutor.execute(new PBRobotNoopRunnable(this));
    }


    /**
     * The on and off overlays are mutually exclusive, and the back button image changes with them.
     */
    private void updateSwitchUi() {
        parentOnView.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
        parentOffView.setVisibility(isOn ? View.INVISIBLE : View.VISIBLE);
        titleView.setBackBtnImg(isOn ? R.drawable.img_title_back3 : R.drawable.img_title_back2);
    }

    @Override
    protected void setListener() {
        closeView.setOnClickListener(this);
        openView.setOnClickListener(this);
        bespokeOpenView.setOnClickListener(this);
        bespokeCloseView.setOnClickListener(this);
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

    public void onEventMainThread(EventBean event) {
        // Event 2104 carries the list of JIDs still bound. The screen closes if contactJid is not
        // among them, and an empty list closes it as well.
        if (2104 == event.getWhat()) {
            boolean isRobotExist = false;
            List<String> jids = (List<String>) event.getObj();
            for (String jid : jids) {
                isRobotExist |= jid.equals(contactJid);
            }
            if (!isRobotExist) finish();
        } else if (2105 == event.getWhat() && contactJid != null && contactJid.equals(event.getObj())) {
            finish();
        } else if (8109 == event.getWhat()) {
            AwsRobotStatus awsRobotStatus = (AwsRobotStatus) event.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(awsRobotStatus.getThing_Name())) {
                // on_off follows getSock1_status, matched against "on" without regard to case,
                // whereas the reported value below is compared case-sensitively.
                robotInfo.getmRobotStatus().setOn_off(awsRobotStatus.getSock1_status().equalsIgnoreCase("on"));
                // the reported socket state does not match the desired one yet
                if (robotInfo.getmRobotStatus().isOn_off() != awsRobotStatus.getReported_sock1_status().equals("on")) {
                    // Example: with desired "on" and reported "off" while waitingForReport is
                    // true, networkErrorPending is set, but updateStatusUi does not show the
                    // warning yet because waiting is still set.
                    if (waitingForReport) {
                        networkErrorPending = true;
                    } else {
                        networkErrorPending = false;
                    }
                } else {
                    // Once reported matches desired, the wait ends, any pending warning is dropped
                    // and the timeout runnable is cancelled.
                    waitingForReport = false;
                    networkErrorPending = false;
                    handler.removeCallbacks(timeoutTask);
                }
                updateStatusUi();
            }
        }
    }

    public void initIotClient() {
        iotDataClient = IotClientManager.getInstance().getIotDataClient();
    }

    public void queryRobotStatus() {
        TaskExecutor.execute(new PBRobotInfoTask(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the token is being refreshed, resume schedules nothing. AWS robots never schedule
        // the polling refresh here and get their status through event 8109.
        if (tokenIsRefreshing) {
            return;
        }
        if (!isAwsRobot) {
            scheduleRefresh(false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending runnable and message on this handler, so none of them
        // runs while the screen is paused.
        handler.removeCallbacksAndMessages(null);
    }

    public void updateStatusUi() {
        RobotStatus status = robotInfo.getmRobotStatus();
        // Without a status, the off overlay is disabled and the switch is drawn as off.
        parentOffView.setEnabled(status != null);
        if (networkErrorPending && !waitingForReport) {
            // The slide animation is skipped when the network error view is already visible.
            // Pending is cleared either way, so each mismatch raises the warning at most once.
            if (networkErrorView == null || networkErrorView.getVisibility() != View.VISIBLE) {
                RobotHelper.showViewSlide(networkView);
            }
            networkErrorPending = false;
        }
        if (status != null) {
            isOn = status.isOn_off();
            updateSwitchUi();
        } else {
            isOn = false;
            updateSwitchUi();
        }
    }

    /**
     * Acts only while the screen is resumed. It first drops all queued handler work, which
     * includes a queued timeoutTask, so at most one refreshTask stays pending. It then posts that
     * task after delayMillis or at once.
     */
    void scheduleRefresh(boolean needDelay) {
        if (isResume) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(refreshTask, needDelay ? delayMillis : 0);
        }
    }

    /**
     * This field is initialised with the instance, so it already exists when onResume first calls
     * scheduleRefresh.
     */
    private Runnable refreshTask = new PBRobotRefreshRunnable(this);


}
