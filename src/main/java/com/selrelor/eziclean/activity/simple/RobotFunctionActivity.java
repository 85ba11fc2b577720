/*
 * Edits a robot's voice prompt settings. A switch turns voice on or off, and a seek bar that is
 * shown only while voice is on holds the volume. Initial values come from the RobotStatus in the
 * "intent_bean" parcel. A switch change is sent as a key/value map to a send task on TaskExecutor,
 * and the robot is identified by thingName.
 */
package com.selrelor.eziclean.activity.simple;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.view.QwSwitchBtn;
import app.robot.core.task.TaskExecutor;

import java.util.HashMap;

public class RobotFunctionActivity extends BaseActivity implements QwSwitchBtn.CheckedChangeListener {
    String thingName;
    private SeekBar seekBar;
    private View seekBarView;
    private QwSwitchBtn voiceSwitch;
    private TextView voiceTryText;
    private HashMap<String, Object> params = new HashMap<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_robot_function;
    }

    @Override
    protected void findViews() {
        voiceSwitch = (QwSwitchBtn) findViewById(R.id.robot_voice_switch);
        voiceTryText = (TextView) findViewById(R.id.voice_try);
        seekBarView = findViewById(R.id.seek_bar_view);
        seekBar = (SeekBar) findViewById(R.id.seek_bar_progress);
    }

    @Override
    protected void init() {
        // Without extras or a parcel, init returns early, and the screen keeps its layout defaults
        // with no title or back button set.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        RobotInfo info = bundle.getParcelable("intent_bean");
        if (info == null) {
            return;
        }
        thingName = info.getThing_Name();
        RobotStatus status = info.getmRobotStatus();
        // A voice_switch of "off", in any case, counts as off. Any other value, including null,
        // turns the switch on. The volume goes directly into the seek bar as its progress.
        if (status != null) {
            boolean isOff = "off".equalsIgnoreCase(status.getVoice_switch());
            voiceSwitch.setChecked(!isOff);
            int progress = status.getVolume();
            seekBar.setProgress(progress);
            if (isOff) {
                seekBarView.setVisibility(View.INVISIBLE);
            } else {
                seekBarView.setVisibility(View.VISIBLE);
            }
        }
        titleView.setTitle(R.string.robot_function_setting);
        titleView.setLeftImageBtn(R.drawable.img_title_back_2, new RobotFunctionCloseListener(this));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected void setListener() {
        voiceSwitch.setOnCheckedChangeListener(this);
        seekBar.setOnSeekBarChangeListener(new RobotFunctionVolumeListener(this));
        voiceTryText.setOnClickListener(new RobotFunctionAuditionListener(this));
    }

    @Override
    public void onSwitchChanged(QwSwitchBtn switchBtn, boolean isChecked) {
        // Only the voice switch is handled; any other switch id has no effect.
        switch (switchBtn.getId()) {
            case R.id.robot_voice_switch:
                // A new map replaces the shared one so only voice_switch is sent, without keys left
                // from an earlier change.
                params = new HashMap<>();
                params.put("voice_switch", isChecked ? "on" : "off");
                // The volume bar is shown or hidden together with the switch before the request is
                // sent, so the UI does not wait for the robot.
                seekBarView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                sendParams(params);
                break;
            default:
                break;
        }

    }

    /**
     * Runs the send on TaskExecutor, off the calling thread, and hands the task the map reference.
     */
    final void sendParams(HashMap<String, Object> map) {
        TaskExecutor.execute(new RobotFunctionSendTask(this, map));
    }
}
