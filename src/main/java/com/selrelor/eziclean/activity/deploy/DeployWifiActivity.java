package com.selrelor.eziclean.activity.deploy;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.CloseActivity;
import com.selrelor.eziclean.fragment.DcrpFragment1;
import com.selrelor.eziclean.fragment.DcrpFragment2;

import java.util.Arrays;

import app.robot.common.adapter.MainPagerAdapter;
import app.robot.util.DeviceUtils;
import app.robot.util.RobotHelper;
import app.robot.util.ToastUtils;

/**
 * Wi-Fi step of setting up the robot: the network the phone is on is filled
 * in with its stored password. Deploy keeps the password for next time and shows the
 * deployment-complete pages (DcrpFragment1/2, swiped) in deploy_container; Done ends the flow
 * through CloseActivity, back to the screen that started it.
 */
public class DeployWifiActivity extends BaseActivity {
    private EditText ssidEdit, passwordEdit;
    private View formView, doneView;

    @Override
    protected int getContentViewId() {
        return R.layout.a_deploy_wifi;
    }

    @Override
    protected void findViews() {
        ssidEdit = (EditText) findViewById(R.id.deploy_wifi_et_ssid);
        passwordEdit = (EditText) findViewById(R.id.deploy_wifi_et_password);
        formView = findViewById(R.id.deploy_wifi_form);
        doneView = findViewById(R.id.deploy_wifi_done);
    }

    @Override
    protected void init() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.robotDetail_wifi);
        String ssid = DeviceUtils.getWifiSsid(context);
        if (!TextUtils.isEmpty(ssid)) {
            ssid = ssid.replaceAll("^[\"](.*)[\"]$", "$1");
            ssidEdit.setText(ssid);
            // The network's security is not known here, so a stored password is always offered.
            RobotHelper.fillSavedWifiPassword(ssid, null, passwordEdit);
        }
    }

    @Override
    protected void setListener() {
        DeployWifiClickListener listener = new DeployWifiClickListener(this);
        findViewById(R.id.deploy_wifi_btn_deploy).setOnClickListener(listener);
        findViewById(R.id.deploy_wifi_btn_done).setOnClickListener(listener);
    }

    final void deploy() {
        String ssid = ssidEdit.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtils.show(context, R.string.deploy_wifi_empty);
            return;
        }
        RobotHelper.saveWifiPassword(ssid, passwordEdit.getText().toString());
        formView.setVisibility(View.GONE);
        doneView.setVisibility(View.VISIBLE);
        ViewPager pages = new ViewPager(context);
        pages.setId(R.id.deploy_pager);
        ((ViewGroup) findViewById(R.id.deploy_container)).addView(pages);
        pages.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), Arrays.asList(new DcrpFragment1(), new DcrpFragment2())));
    }

    final void done() {
        startActivity(new Intent(context, CloseActivity.class));
        finish();
    }
}
