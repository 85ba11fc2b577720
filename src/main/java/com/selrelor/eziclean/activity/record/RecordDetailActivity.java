package com.selrelor.eziclean.activity.record;

import android.os.Bundle;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.HistoryMapStatisticsResponse;
import com.selrelor.eziclean.model.RobotInfo;

import app.robot.core.task.TaskExecutor;
import app.robot.util.LoadingDialog;
import app.robot.util.RobotHelper;

/**
 * Cleaning records of the robot under "intent_bean": how often it has cleaned, the total area (in
 * the chosen area unit) and the total time, from the cloud's history-map statistics. Without a
 * robot the screen closes.
 */
public class RecordDetailActivity extends BaseActivity {
    RobotInfo robotInfo;
    private TextView countText, areaText, timeText;

    @Override
    protected int getContentViewId() {
        return R.layout.a_record_detail;
    }

    @Override
    protected void findViews() {
        countText = (TextView) findViewById(R.id.record_txt_count);
        areaText = (TextView) findViewById(R.id.record_txt_area);
        timeText = (TextView) findViewById(R.id.record_txt_time);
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
        titleView.setTitle(R.string.robotDetail_cleaning_record);
        LoadingDialog.show(context, R.string.process_loading, true);
        TaskExecutor.execute(new RecordStatisticsRequest(this));
    }

    /**
     * Time arrives in seconds and is shown in whole minutes.
     */
    final void showStatistics(HistoryMapStatisticsResponse statistics) {
        countText.setText(String.valueOf(statistics.getTotal_Clean_Count()));
        areaText.setText(RobotHelper.formatAreaText(context, statistics.getTotal_Clean_Area()));
        timeText.setText(getString(R.string.record_minutes, statistics.getTotal_Clean_Time() / 60));
    }
}
