package com.selrelor.eziclean.activity.deploy;

import android.os.Bundle;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;

import app.robot.util.ActivityNavigator;

/**
 * First step of setting a robot up again as its admin: it names the robot ("intent_str", its id)
 * and says how to put it into set-up mode; Next goes on to the Wi-Fi step for the same robot.
 */
public class DeployAdminActivity extends BaseActivity {
    String jid;

    @Override
    protected int getContentViewId() {
        return R.layout.a_deploy_admin;
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        jid = bundle == null ? null : bundle.getString("intent_str");
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.robotDetail_admin);
        ((TextView) findViewById(R.id.deploy_admin_txt_id)).setText(jid == null ? "" : jid.toUpperCase());
    }

    @Override
    protected void setListener() {
        findViewById(R.id.deploy_admin_btn_next).setOnClickListener(new DeployNextClickListener(this));
    }

    final void next() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", jid);
        ActivityNavigator.navigate(context, DeployWifiActivity.class, bundle);
    }
}
