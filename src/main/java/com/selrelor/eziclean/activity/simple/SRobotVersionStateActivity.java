/*
 * It shares UpgradeState's static fields with SRobotVersionActivity. upgrading and
 * upgradeStartTime are set when an upgrade starts, and init sets them only if no start time is
 * recorded. An 8121 result for this robot calls UpgradeState.reset. EventBus delivers events to
 * onEventMainThread: 8109 status updates refresh the stage text, and 8121 results set the result
 * text and the retry button. upgradeHandler runs UpgradeTimeoutRunnable after 3 s, and onDestroy
 * removes that callback.
 */
package com.selrelor.eziclean.activity.simple;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

import org.json.JSONException;
import org.json.JSONObject;

import app.cloud.iot.IotClientManager;
import app.robot.core.task.TaskExecutor;

/**
 * Follows a firmware upgrade of the robot under "intent_bean": which part is being upgraded (from
 * the robot's "upgrading_*" working status), and the result the robot reports on the upgrade topic
 * (event 8121). UpgradeTimeoutRunnable checks every 3 s for an upgrade that has run past its time.
 * After a failure the upgrade can be asked for again.
 */
public class SRobotVersionStateActivity extends BaseActivity {
    RobotInfo robotInfo;
    /**
     * With no argument, the Handler uses the looper of the thread that creates the activity, so
     * the runnable runs on the UI thread.
     */
    Handler upgradeHandler = new Handler();
    /**
     * Only one instance is created, so removeCallbacks in onDestroy matches what was posted.
     */
    Runnable upgradeCheckRunnable = new UpgradeTimeoutRunnable(this);
    private TextView stageText, resultText;
    private View retryButton;

    @Override
    protected int getContentViewId() {
        return R.layout.a_robot_version_state;
    }

    @Override
    protected void findViews() {
        stageText = (TextView) findViewById(R.id.upgrade_txt_stage);
        resultText = (TextView) findViewById(R.id.upgrade_txt_result);
        retryButton = findViewById(R.id.upgrade_btn_retry);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        robotInfo = bundle == null ? null : (RobotInfo) bundle.getParcelable("intent_bean");
        if (robotInfo == null) {
            finishNoAnim();
            return;
        }
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.upgrade_title);
        // Opened from the device list for a robot that is already upgrading: time it from now.
        if (UpgradeState.upgradeStartTime == 0) {
            UpgradeState.upgrading = true;
            UpgradeState.upgradeStartTime = System.currentTimeMillis();
        }
        // Subscribing here as well makes results arrive even when this screen did not come from
        // onDeviceVersion.
        IotClientManager.subscribeDeviceUpgrade();
        showStage();
        // The first timeout check runs 3000 ms after init.
        upgradeHandler.postDelayed(upgradeCheckRunnable, 1000 * 3);
    }

    @Override
    protected void setListener() {
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private void showStage() {
        // Types 1, 2 and 3 pick the Wi-Fi, vendor and chassis texts; any other value falls back to
        // the general firmware text.
        switch (UpgradeState.getUpgradeType(robotInfo)) {
            case 1:
                stageText.setText(R.string.upgrade_stage_wifi);
                break;
            case 2:
                stageText.setText(R.string.upgrade_stage_vendor);
                break;
            case 3:
                stageText.setText(R.string.upgrade_stage_chassis);
                break;
            default:
                stageText.setText(R.string.upgrade_stage_firmware);
                break;
        }
    }

    /**
     * Asks the robot to upgrade again and times the new attempt from now.
     */
    void retry() {
        UpgradeState.upgrading = true;
        UpgradeState.upgradeStartTime = System.currentTimeMillis();
        IotClientManager.subscribeDeviceUpgrade();
        // A null version makes UpgradeNotifyTask send an empty Upgrade_Version.
        TaskExecutor.execute(new UpgradeNotifyTask(robotInfo, null));
        resultText.setText(R.string.upgrade_running);
        retryButton.setVisibility(View.GONE);
    }

    public void onEventMainThread(EventBean eventBean) {
        // For 8121 the event object is a JSON string.
        if (eventBean.getWhat() == 8121) {
            try {
                JSONObject object = new JSONObject((String) eventBean.getObj());
                // optString gives "" for a missing name, so such an event is ignored rather than
                // throwing; results for other robots leave UpgradeState untouched.
                if (!object.optString("Thing_Name").equals(robotInfo.getThing_Name())) {
                    return;
                }
                // Any result from this robot ends the tracked upgrade, whether it succeeded or
                // failed.
                UpgradeState.reset();
                // The comparison ignores case. Any other value, including a missing field that
                // reads as "", counts as a failure and shows the retry button.
                if ("success".equalsIgnoreCase(object.optString("Upgrade_Result"))) {
                    resultText.setText(R.string.upgrade_success);
                    retryButton.setVisibility(View.GONE);
                } else {
                    resultText.setText(R.string.upgrade_fail);
                    retryButton.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                // An unparsable payload is only logged, and the screen stays as it was.
                e.printStackTrace();
            }
        } else if (eventBean.getWhat() == 8109) {
            // The cast assumes that an 8109 event carries an AwsRobotStatus.
            AwsRobotStatus status = (AwsRobotStatus) eventBean.getObj();
            // Unlike the 8121 check, the thing name here is compared ignoring case. A null status
            // string is skipped, so the last known stage stays shown.
            if (robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())
                    && status.getWorking_status_str() != null) {
                robotInfo.setWorking_status_str(status.getWorking_status_str());
                showStage();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, a pending check could run after the activity is destroyed.
        upgradeHandler.removeCallbacks(upgradeCheckRunnable);
        super.onDestroy();
    }
}
