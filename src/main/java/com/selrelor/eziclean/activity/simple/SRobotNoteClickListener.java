/*
 * Sends a click on to activity.saveNickname().
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class SRobotNoteClickListener implements View.OnClickListener {

    final SRobotNoteActivity activity;

    SRobotNoteClickListener(SRobotNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveNickname();
    }
}
