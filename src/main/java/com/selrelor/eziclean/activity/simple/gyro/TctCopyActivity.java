/*
 * Shows a timing-list screen whose title bar has a back button handled by TctCopyCloseListener and
 * a black copy button handled by NoOpClickListener. findViews must run before init, because
 * setupTitle uses the titleView it finds.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.view.TitleView;

public class TctCopyActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_tct_copy;
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected void findViews() {
        titleView = (TitleView) findViewById(R.id.view_title);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        setupTitle();
    }

    private void setupTitle() {
        titleView.setTitle(R.string.tct_list_timing);

        titleView.setBackButton(R.drawable.thermostat_back, new TctCopyCloseListener(this));

        titleView.setRightButton(getResources().getString(R.string.copy), new NoOpClickListener(this), getResources().getColor(R.color.black));

    }

    @Override
    public void onClick(View v) {
        // Reads the clicked view's id but takes no action for any view.
        v.getId();
    }
}
