/*
 * Screen for one robot, identified by the thing name taken from the "intent_bean" extra. It
 * subscribes to EventBus and closes itself when event 2104 lists names that leave out this robot,
 * or when event 2105 names this robot. Status polling runs through a single Handler: onResume
 * calls schedulePoll unless shadowSynced is set, schedulePoll posts pollTask only while isResume
 * is set, and onPause drops every pending post. loadStatus and sendSock1Status hand their work to
 * TaskExecutor as separate task objects that take this activity.
 */
package com.selrelor.eziclean.activity.simple;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.awsInfo.PBShadowUpdataInfo;

import java.util.List;

import app.robot.core.task.TaskExecutor;
import app.robot.util.SystemBarUtils;
import app.cloud.iot.IotClientManager;

public class ECRobotActivity extends BaseActivity implements View.OnClickListener {

    String thingName;
    RobotInfo robotInfo;
    private AWSIotDataClient dataClient;
    private AWSIotMqttManager mqttManager;
    private CognitoCachingCredentialsProvider credentialsProvider;

    private TextView sw1Text;
    private TextView sw2Text;
    private TextView sw3Text;
    private TextView sw4Text;
    private TextView usbText;
    private TextView timingText;

    private Handler handler = new Handler();
    /**
     * loadStatus sets this to the time of its latest request; pollInterval is 5000 ms.
     */
    long lastRequestTime = 0;
    long pollInterval = 1000 * 5;
    private boolean pollingEnabled = false;
    private boolean shadowSynced = false;
    /**
     * pollTask is the only runnable that schedulePoll posts on handler.
     */
    private Runnable pollTask = new ECRobotRefreshRunnable(this);

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_simple_ec1;
    }

    @Override
    protected void findViews() {
        sw1Text = (TextView) findViewById(R.id.ec1_txt_sw1);
        sw2Text = (TextView) findViewById(R.id.ec1_txt_sw2);
        sw3Text = (TextView) findViewById(R.id.ec1_txt_sw3);
        sw4Text = (TextView) findViewById(R.id.ec1_txt_sw4);
        usbText = (TextView) findViewById(R.id.ec1_txt_usb);
        timingText = (TextView) findViewById(R.id.ec1_txt_timing);
    }

    /**
     * Both branches call updateStatus, but getmRobotStatus is still called first, so robotInfo
     * must already have been set by init.
     */
    public void refreshStatus() {
        if (robotInfo.getmRobotStatus() != null) {
            updateStatus();
        } else {
            updateStatus();
        }
    }

    private void updateStatus() {

    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // The robot and title bar are set up only when the extra is present; otherwise thingName
        // stays null, which the 2105 check below allows for.
        if (intent != null && null != intent.getParcelableExtra("intent_bean")) {
            robotInfo = intent.getParcelableExtra("intent_bean");
            thingName = robotInfo.getThing_Name();
            SystemBarUtils.SystemBarInsets mInsets = tintManager.getConfig();
            titleView.setStatusBar(mInsets.getStatusBarHeight(), R.color.colorPrimaryTrans);
            titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
            titleView.setBackBtn(R.string.back);
        }
    }

    @Override
    protected void setListener() {
        sw1Text.setOnClickListener(this);
        sw2Text.setOnClickListener(this);
        sw3Text.setOnClickListener(this);
        sw4Text.setOnClickListener(this);
        usbText.setOnClickListener(this);
        timingText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void ServiceConnected() {
    }


    @Override
    public void ServiceDisconnected() {
    }


    public void onEventMainThread(EventBean eventBean) {
        if (2104 == eventBean.getWhat()) {
            // The event payload is cast to a list of thing names. Example: names ["a","b"] with
            // thingName "c" leaves find false and the screen finishes; with a null thingName no
            // name matches, so it also finishes.
            List<String> names = (List<String>) eventBean.getObj();
            boolean find = false;
            for (String name : names)
                find |= name.equals(thingName);

            if (!find)
                finish();
        } else if (2105 == eventBean.getWhat()) {
            // Event 2105 carries a single name and closes the screen only when that name equals
            // thingName.
            if (thingName != null && thingName.equals(eventBean.getObj()))
                finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message on handler, including pollTask,
        // so no poll fires while the screen is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!shadowSynced)
            schedulePoll(false);
    }

    private void loadStatus(boolean loop) {
        // The timestamp is taken before the task is queued, so it marks when the request started
        // rather than when it finished.
        lastRequestTime = System.currentTimeMillis();
        TaskExecutor.execute(new ECRobotPowerTask(this, loop));
    }

    private void sendSock1Status(String status) {

        // The payload nests state.desired.sock1_status as a shadow update. It is queued before
        // ECRobotNoopRunnable on the same executor.
        PBShadowUpdataInfo updateInfo = new PBShadowUpdataInfo();
        PBShadowUpdataInfo.StateBean stateBean = new PBShadowUpdataInfo.StateBean();
        PBShadowUpdataInfo.StateBean.DesiredBean desiredBean = new PBShadowUpdataInfo.StateBean.DesiredBean();
        desiredBean.setSock1_status(status);
        stateBean.setDesired(desiredBean);
        updateInfo.setState(stateBean);
        TaskExecutor.execute(new ECRobotShadowUpdateTask(this, updateInfo));

        TaskExecutor.execute(new ECRobotNoopRunnable(this));
    }

    public void connectIot() {
        dataClient = IotClientManager.getInstance().getIotDataClient();
    }

    public void refreshDevice() {
        TaskExecutor.execute(new ECRobotInfoTask(this));
    }

    /**
     * Pending posts are cleared first so at most one pollTask is queued. The delay traces as: true
     * gives pollInterval (5000 ms) and false gives 0 ms. Calls made while not resumed do nothing.
     */
    void schedulePoll(boolean immediate) {
        if (isResume) {
            handler.removeCallbacksAndMessages(null);
            long delay = immediate ? pollInterval : 0;
            handler.postDelayed(pollTask, delay);
        }
    }
}
