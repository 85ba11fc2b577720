/*
 * Map settings screen for one robot, with a row that opens a clear-map confirmation and a switch
 * for whether maps are saved. The robot comes from the intent_bean extra. The switch starts
 * checked when save_map is "on" in any case, and its changes go to MapSaveSwitchListener.
 * sendSaveMapSetting runs a MapClearCallback on TaskExecutor with a copy of the given parameters
 * and the new switch state.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.view.dialog.CommonDialog;
import com.selrelor.eziclean.view.QwSwitchBtn;

import java.util.HashMap;

import app.robot.core.task.TaskExecutor;

public class MapSettingActivity extends BaseActivity implements View.OnClickListener {
    private QwSwitchBtn saveMapSwitch;
    RobotInfo robotInfo;

    /**
     * sendSaveMapSetting copies the map it receives, so later edits here do not reach a task that
     * is already queued.
     */
    HashMap<String, Object> paramMap = new HashMap<String, Object>();

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {
    }

    /**
     * 清理地图的dialog
     */
    public void showClearMapDialog() {
        CommonDialog dialog = new CommonDialog(context).setContent(context.getString(R.string.hint_clear_map));
        // Cancel goes to MapSettingDismissListener and Confirm goes to MapClearClickListener, both
        // holding this dialog. Tapping outside the dialog also cancels it.
        dialog.setCancelButton(getResources().getString(R.string.cancel),
                new MapSettingDismissListener(this, dialog));
        dialog.setConfirmButton(getResources().getString(R.string.confirm),
                new MapClearClickListener(this, dialog));
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected void findViews() {
        findViewById(R.id.rl_clear_map).setOnClickListener(this);

        saveMapSwitch = (QwSwitchBtn) findViewById(R.id.sb_save_map);
    }

    @Override
    protected int getContentViewId() {
        // robotInfo stays null when the intent has no extras.
        if (getIntent().getExtras() != null) {
            robotInfo = (RobotInfo) getIntent().getExtras().getParcelable("intent_bean");
        }

        return R.layout.a_map_setting;
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.map_setting);
        titleView.setBackBtn(R.string.back);

        // The comparison is called on the literal, so a null save_map reads as off.
        boolean isOn = "on".equalsIgnoreCase(robotInfo.getSave_map());

        saveMapSwitch.setChecked(isOn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_clear_map) {
            showClearMapDialog();
        }
    }

    @Override
    protected void setListener() {
        saveMapSwitch
                .setOnCheckedChangeListener(new MapSaveSwitchListener(this));
    }

    final void sendSaveMapSetting(final HashMap<String, Object> params, final boolean isOn) {
        // The copy is shallow: the task gets its own map, but the value objects are shared.
        TaskExecutor.execute(new MapClearCallback(this, new HashMap<>(params), isOn));
    }


}
