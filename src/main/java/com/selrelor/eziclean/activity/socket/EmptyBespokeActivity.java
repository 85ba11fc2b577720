package com.selrelor.eziclean.activity.socket;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;

/**
 * Appointment screen for users who are not the device's admin: only the admin can set
 * appointments, so this screen just says so. It takes no extras.
 */
public class EmptyBespokeActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.a_empty_bespoke;
    }

    @Override
    protected void init() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.robotDetail_bespoke);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.empty_bespoke_hint).setOnClickListener(new EmptyBespokeClickListener(this));
    }
}
