/*
 * Lets the user rename a robot. The edit box starts with the robot's current display name, and the
 * title bar carries a save button. saveNickname rejects an empty name with a toast and otherwise
 * runs a save request with the new name on TaskExecutor.
 */
package com.selrelor.eziclean.activity.simple;

import android.widget.EditText;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.RobotInfo;
import app.robot.util.RobotHelper;
import app.robot.util.ToastUtils;
import app.robot.core.task.TaskExecutor;

public class SRobotNoteActivity extends BaseActivity {
    RobotInfo robotInfo;
    private EditText nameEdit;

    @Override
    protected int getContentViewId() {
        return R.layout.a_robot_note;
    }

    @Override
    protected void findViews() {
        nameEdit = (EditText) findViewById(R.id.robotNote_edit_name);
    }

    @Override
    protected void init() {
        // Without extras, the screen finishes without animation and the edit box stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
            nameEdit.setText(RobotHelper.getRobotDisplayName(robotInfo));
        } else {
            finishNoAnim();
        }
        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_robotNote);
        titleView.setRightBtn(getString(R.string.save), new SRobotNoteClickListener(this));
    }

    @Override
    protected void setListener() {
    }

    final void saveNickname() {
        String nameStr = nameEdit.getText().toString();
        // Only an exactly empty string is rejected. A name made only of spaces passes unchanged,
        // because the text is not trimmed.
        if (nameStr.length() == 0) {
            ToastUtils.show(context, R.string.toast_nick_null);
        } else {
            TaskExecutor.execute(new SRobotNoteSaveRequest(this, nameStr));
        }
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

}
