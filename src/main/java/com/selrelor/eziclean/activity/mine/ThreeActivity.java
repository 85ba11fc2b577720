/*
 * Lists the voice assistants the robot can work with and opens the guide for the one tapped. init
 * reads the robot from "intent_bean" once, if there is one. Each of the five rows maps by view id
 * to an XmlActivity.XmlPage, whose ordinal is sent as "intent_type" together with the robot.
 */
package com.selrelor.eziclean.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.RobotInfo;

import app.robot.util.ActivityNavigator;

/**
 * Third-party services the robot works with: one row per voice assistant, each opening that
 * assistant's guide (XmlActivity) for the robot under "intent_bean".
 */
public class ThreeActivity extends BaseActivity implements View.OnClickListener {
    private RobotInfo robotInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.a_three;
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            robotInfo = bundle.getParcelable("intent_bean");
        }
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.robotDetail_third);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.three_rl_tmall).setOnClickListener(this);
        findViewById(R.id.three_rl_xiaodu).setOnClickListener(this);
        findViewById(R.id.three_rl_xiaoai).setOnClickListener(this);
        findViewById(R.id.three_rl_alexa).setOnClickListener(this);
        findViewById(R.id.three_rl_google).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        XmlActivity.XmlPage page;
        // A click from any other view reaches default and returns without navigating.
        switch (v.getId()) {
            case R.id.three_rl_tmall:
                page = XmlActivity.XmlPage.TIAN_MAO;
                break;
            case R.id.three_rl_xiaodu:
                page = XmlActivity.XmlPage.XIAO_DU;
                break;
            case R.id.three_rl_xiaoai:
                page = XmlActivity.XmlPage.XIAO_AI;
                break;
            case R.id.three_rl_alexa:
                page = XmlActivity.XmlPage.ALEXA;
                break;
            case R.id.three_rl_google:
                page = XmlActivity.XmlPage.GOOGLE_HOME;
                break;
            default:
                return;
        }
        Bundle bundle = new Bundle();
        // XmlActivity turns this ordinal back into a page through XmlPage.values() and closes
        // itself for any value outside 0 to 4.
        bundle.putInt("intent_type", page.ordinal());
        // Left out when no robot was passed; the guide then uses its generic robot name.
        if (robotInfo != null) {
            bundle.putParcelable("intent_bean", robotInfo);
        }
        ActivityNavigator.navigate(context, XmlActivity.class, bundle);
    }
}
