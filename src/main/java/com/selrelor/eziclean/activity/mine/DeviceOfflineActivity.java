package com.selrelor.eziclean.activity.mine;

import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;

/**
 * Help for a device that shows as offline. The "intent_type" extra picks the text: 1 for a plug,
 * socket or lamp, 0 (or none) for a robot.
 */
public class DeviceOfflineActivity extends BaseActivity {
    private TextView tipsText;

    @Override
    protected int getContentViewId() {
        return R.layout.a_device_offline;
    }

    @Override
    protected void findViews() {
        tipsText = (TextView) findViewById(R.id.offline_txt_tips);
    }

    @Override
    protected void init() {
        titleView.setBackBtn(R.string.start_title_back);
        titleView.setTitle(R.string.start_offline_title);
        titleView.setTitleBackground(R.color.white, true);
        int type = getIntent().getIntExtra("intent_type", 0);
        tipsText.setText(type == 1 ? R.string.start_offline_plug : R.string.start_offline_robot);
    }
}
