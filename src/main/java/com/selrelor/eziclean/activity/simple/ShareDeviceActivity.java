/*
 * Screen for sharing a robot with another account. init reads the robot from the
 * "intent_robot_bean" extra. The share button checks that the typed account is an email or a
 * digits-only number, then turns it into a user id with the current user's place number. The share
 * runs as an AddMemberCallback on the TaskExecutor, and buildShareRequest makes the cloud call
 * with the admin account, identity id, target account, thing name and device language.
 */
package com.selrelor.eziclean.activity.simple;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.configs.TApplication;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.model.lambda.RequestShareDevice;
import com.selrelor.eziclean.view.AutoCompleteEditText;

import app.robot.core.task.TaskExecutor;
import app.robot.util.AppContextHolder;
import app.cloud.iot.RobotCloudService;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享设备给其它用户
 */

public class ShareDeviceActivity extends BaseActivity implements View.OnClickListener {
    private AutoCompleteEditText accountInput;
    private RobotInfo robotInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_share_device;
    }

    @Override
    protected void findViews() {
        accountInput = (AutoCompleteEditText) findViewById(R.id.share_dv_et_account);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.share_dv_btn_share).setOnClickListener(this);
    }

    private void initTitle() {
        titleView.setLeftButton(getString(R.string.cancel), new ShareFinishListener(this));
        titleView.setTitle(R.string.title_robotAddFamily);
    }

    @Override
    protected void init() {
        // Without extras the screen finishes without animation, but the title is still set up
        // afterward.
        if (getIntent() != null && getIntent().getExtras() != null) {
            robotInfo = getIntent().getExtras().getParcelable("intent_robot_bean");
        } else {
            finishNoAnim();
        }
        initTitle();
    }

    /**
     * The pattern needs word characters, optional parts joined by -, + or ., an @, a domain and at
     * least one dot suffix; "a.b@x-y.com" matches, "a@b" does not.
     */
    public boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email))
            return false;
        else
            return email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");//正则表达式
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_dv_btn_share:
                String input = accountInput.getText().toString();
                // Input passes if it is a valid email or a non-empty digit string;
                // TextUtils.isDigitsOnly alone returns true for an empty string, hence the extra
                // emptiness check.
                if (isValidEmail(input) || (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input))) {
                    // The user id combines the input with the logged-in user's place number, so
                    // TApplication's user bean must be set by now.
                    String userId = AppContextHolder.buildUserId(input, TApplication.getUserBean().getPlace_num());
                    shareToAccount(userId);
                    break;
                } else {
                    Toast.makeText(context, getString(R.string.toast_error_account), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    private void shareToAccount(String userId) {
        List<String> userList = new ArrayList<>();
        userList.add(userId);
        // A single-element list holding the built id is passed, together with a progress message
        // and true.
        TaskExecutor.execute(new AddMemberCallback(this, context, getString(R.string.process_hand), true, userList));
    }

    /**
     * Makes the share call synchronously and returns the cloud response. It needs robotInfo loaded
     * by init, which is null when the intent carried no extras.
     */
    final ResponseBean<BaseLambdaResultInfo> buildShareRequest(String userId) {
        RequestShareDevice requestShareDevice = new RequestShareDevice();
        requestShareDevice.setAdmin_User_Account(TApplication.getLoginName());
        requestShareDevice.setIdentity_Id(robotInfo.getIdentity_Id());
        requestShareDevice.setTarget_User_Account(userId);
        requestShareDevice.setThing_Name(robotInfo.getThing_Name());
        requestShareDevice.setLanguage(getResources().getString(R.string.device_language));
        return RobotCloudService.shareDevice(requestShareDevice);
    }
}
