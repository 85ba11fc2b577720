package com.selrelor.eziclean.activity.simple;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.ResultCheckDeviceVersion;
import com.selrelor.eziclean.model.lambda.ResultCheckVersion;

import app.cloud.iot.IotClientManager;
import app.robot.core.task.TaskExecutor;
import app.robot.util.ActivityNavigator;
import app.robot.util.ToastUtils;

/**
 * Firmware page of one robot, opened by its admin from the settings screen with the robot
 * ("intent_bean"), the version shown there ("intent_str") and the last check result
 * ("intent_robot_bean", may be null). The update button checks again with the device-version
 * check; when an upgrade is offered it asks the robot to upgrade and follows it on the upgrade
 * state screen.
 */
public class SRobotVersionActivity extends BaseActivity {
    RobotInfo robotInfo;
    private TextView currentText, latestText;

    @Override
    protected int getContentViewId() {
        return R.layout.a_robot_version;
    }

    @Override
    protected void findViews() {
        currentText = (TextView) findViewById(R.id.version_txt_current);
        latestText = (TextView) findViewById(R.id.version_txt_latest);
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
        titleView.setTitle(R.string.title_check_version);
        currentText.setText(bundle.getString("intent_str", ""));
        ResultCheckVersion versionResult = bundle.getParcelable("intent_robot_bean");
        if (versionResult != null) {
            showVersions(versionResult.getCurrent_Version(), versionResult.getLatest_Version());
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.version_btn_update).setOnClickListener(new SRobotVersionClickListener(this));
    }

    /**
     * Empty values keep the text already shown.
     */
    final void showVersions(String current, String latest) {
        if (!TextUtils.isEmpty(current)) {
            currentText.setText(current);
        }
        if (!TextUtils.isEmpty(latest)) {
            latestText.setText(latest);
        }
    }

    void checkUpdate() {
        TaskExecutor.execute(new DeviceVersionRequest(this, context, getString(R.string.process_loading), true));
    }

    /**
     * Called with a fresh check result: without an upgrade only a toast says the firmware is the
     * latest; with one the robot is asked to upgrade, timed from now, and the state screen takes
     * over.
     */
    final void onDeviceVersion(ResultCheckDeviceVersion result) {
        showVersions(result.getCurrent_Version(), result.getLatest_Version());
        if (!result.isUpgrade_Flag()) {
            ToastUtils.show(context, R.string.version_latest_toast);
            return;
        }
        IotClientManager.subscribeDeviceUpgrade();
        UpgradeState.upgrading = true;
        UpgradeState.upgradeStartTime = System.currentTimeMillis();
        TaskExecutor.execute(new UpgradeNotifyTask(robotInfo, result.getLatest_Version()));
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", robotInfo);
        ActivityNavigator.startWithBundle(context, SRobotVersionStateActivity.class, bundle);
        finish();
    }
}
