package com.selrelor.eziclean.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a voice package asks the robot to switch to it.
 */
class VoiceItemClickListener implements AdapterView.OnItemClickListener {
    final VoiceActivity activity;

    VoiceItemClickListener(VoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectPackage(activity.packages.get(position));
    }
}
