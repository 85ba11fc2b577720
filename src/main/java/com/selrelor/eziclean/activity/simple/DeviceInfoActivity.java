/*
 * Shows the hardware platform of the RobotInfo passed in the "intent_bean" extra. Tapping the
 * network row opens NetworkInfoActivity with that same bean.
 */
package com.selrelor.eziclean.activity.simple;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.RobotInfo;

import app.robot.util.ActivityNavigator;

public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener {

    private RobotInfo robotInfo;
    private TextView platformVersionText;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_info;
    }

    @Override
    protected void findViews() {
        platformVersionText = (TextView) findViewById(R.id.tv_platform_version);
        // The click listener is attached here because setListener is left empty.
        findViewById(R.id.robot_network_info).setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the method returns early, so the title and the back icon are not set
        // either.
        if (bundle == null)
            return;
        robotInfo = bundle.getParcelable("intent_bean");
        if (robotInfo != null)
            platformVersionText.setText(robotInfo.getHardware_platform());
        titleView.setTitle(R.string.device_info);
        super.titleView.setBackIcon(R.drawable.img_title_back_2, new DeviceInfoCloseListener(this));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.robot_network_info) {
            Bundle bundle = new Bundle();
            // The bean is forwarded under the same key this screen reads, so NetworkInfoActivity
            // can load it the same way.
            bundle.putParcelable("intent_bean", robotInfo);
            ActivityNavigator.startActivity(context, NetworkInfoActivity.class, bundle);
        }
    }
}
