/*
 * Settings screen for a thermostat device. It shows the current control mode and lets the user
 * change it or open system settings. The device info and mode string come from the intent. The
 * first row starts the mode picker for result with request code 0. onActivityResult maps the
 * returned mode to a label and sends it to the device through sendControlRequest, which queues a
 * ControlModeRequest on TaskExecutor. The second row opens system settings with the same device
 * info.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.robot.core.task.TaskExecutor;
import app.robot.util.ActivityNavigator;
import app.robot.util.Logger;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.view.TitleView;

public class TctSettingActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private RelativeLayout modeRow;
    private RelativeLayout systemRow;
    private RelativeLayout thirdRow;
    private RelativeLayout fourthRow;
    private RelativeLayout fifthRow;
    private RelativeLayout sixthRow;
    private RelativeLayout seventhRow;

    private TextView modelText;

    /**
     * Device info read from the "intent_bean" extra; it is passed on to system settings.
     */
    RobotInfo robotInfo;

    /**
     * Mode string from the "control_mode" extra; it is handed to the mode picker.
     */
    String controlMode;

    private void showModelName(String mode) {
        int index = -1;
        // Compares the mode's hash with each case constant, and then confirms the match with
        // equals. This maps "inter" to 0, "outer" to 1 and "double" to 2, and any other string to
        // -1.
        switch (mode.hashCode()) {
            default:
                break;
            case -1325958191:
                if (mode.equals("double")) {
                    index = 2;
                }
                break;
            case 100361436:
                if (mode.equals("inter")) {
                    index = 0;
                }
                break;
            case 106111099:
                if (mode.equals("outer")) {
                    index = 1;
                }
                break;
        }
        // For -1 nothing is set, so the label keeps its layout text.
        switch (index) {
            default:
                break;
            case 0:
                modelText.setText(R.string.thermostat_model_a);
                break;
            case 1:
                modelText.setText(R.string.thermostat_model_b);
                break;
            case 2:
                modelText.setText(R.string.thermostat_model_c);
                break;
        }
    }

    @Override
    protected void findViews() {
        titleView = (TitleView) findViewById(R.id.tct_set_view_title);
        modeRow = (RelativeLayout) findViewById(R.id.thermostat_set_rl1);
        systemRow = (RelativeLayout) findViewById(R.id.thermostat_set_rl2);
        thirdRow = (RelativeLayout) findViewById(R.id.thermostat_set_rl3);
        fourthRow = (RelativeLayout) findViewById(R.id.thermostat_set_rl4);
        fifthRow = (RelativeLayout) findViewById(R.id.thermostat_set_rl5);
        sixthRow = (RelativeLayout) findViewById(R.id.thermostat_set_rl6);
        seventhRow = (RelativeLayout) findViewById(R.id.thermostat_set_rl7);
        modelText = (TextView) findViewById(R.id.thermostat_set_model);
    }

    @Override
    protected int getContentViewId() {
        // finish does not stop this method, so the layout id is still returned and the view is
        // built.
        if ((getIntent() == null) || (getIntent().getParcelableExtra("intent_bean") == null)) {
            finish();
        }
        return R.layout.activity_thermostat_setting;
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_setting);
        titleView.setLeftBtn(R.drawable.thermostat_back, new BackClickListener(this));
        Bundle bundle = getIntent().getExtras();
        robotInfo = (RobotInfo) bundle.getParcelable("intent_bean");
        // The "" default gives showModelName a non-null string that matches no mode.
        controlMode = bundle.getString("control_mode", "");
        showModelName(controlMode);
    }

    @Override
    protected void setListener() {
        modeRow.setOnClickListener(this);
        systemRow.setOnClickListener(this);
        thirdRow.setOnClickListener(this);
        fourthRow.setOnClickListener(this);
        fifthRow.setOnClickListener(this);
        sixthRow.setOnClickListener(this);
        seventhRow.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mode string is read before the request code is checked.
        String currentModel = data.getStringExtra("currentModel");
        // Request code 0 is the one used when the mode picker is started.
        if (requestCode == 0) {
            int i = -1;
            switch (currentModel.hashCode()) {
                default:
                    break;
                case -1325958191:
                    if (currentModel.equals("double")) {
                        i = 2;
                    }
                    break;
                case 100361436:
                    if (currentModel.equals("inter")) {
                        i = 0;
                    }
                    break;
                case 106111099:
                    if (currentModel.equals("outer")) {
                        i = 1;
                    }
                    break;
            }
            switch (i) {
                default:
                    break;
                case 0:
                    modelText.setText(R.string.thermostat_model_a);
                    // Each recognised mode updates the label and sends index 5 with the mode
                    // string; an unknown mode changes nothing and sends nothing.
                    sendControlRequest(5, "inter", false);
                    break;
                case 1:
                    modelText.setText(R.string.thermostat_model_b);
                    sendControlRequest(5, "outer", false);
                    break;
                case 2:
                    modelText.setText(R.string.thermostat_model_c);
                    sendControlRequest(5, "double", false);
                    break;
            }
            Logger.log("look-setting", currentModel);
        }
    }

    @Override
    public void onClick(View view) {
        // Rows three to seven also have this listener, but their clicks fall to default and do
        // nothing.
        switch (view.getId()) {
            default:
                break;
            case R.id.thermostat_set_rl1:
                Bundle modeExtras = new Bundle();
                modeExtras.putString("control_mode", controlMode);
                // Request code 0 is what onActivityResult checks for.
                ActivityNavigator.startForResult(this, TemperaCtrlModelActivity.class, modeExtras, 0);
                break;
            case R.id.thermostat_set_rl2:
                Bundle robotExtras = new Bundle();
                robotExtras.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.start(context, TctSysSettingActivity.class, robotExtras);
                break;
        }
    }

    public void sendControlRequest(int index, String str, boolean hasParameter) {
        Logger.log("look-aws-request", "调用了awsCtrl");
        // Queues the request on the background executor, passing this activity, the index, the
        // value and the flag.
        TaskExecutor.execute(new ControlModeRequest(this, index, str, hasParameter));
    }
}
