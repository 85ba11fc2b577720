/*
 * Turns the master switch into one shadow update that sets every channel on or off together.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.view.QwSwitchBtn;

import java.util.HashMap;

class EsSwitchToggleListener implements QwSwitchBtn.CheckedChangeListener {

    final EsSwitchActivity activity;

    EsSwitchToggleListener(EsSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(QwSwitchBtn switchBtn, boolean isChecked) {
        // The UI is set to the new state before the request goes out.
        activity.setAllChecked(isChecked);
        HashMap params = new HashMap<>();
        params.put("channel_1_working_status", isChecked ? "on" : "off");
        params.put("channel_2_working_status", isChecked ? "on" : "off");
        params.put("channel_3_working_status", isChecked ? "on" : "off");
        // Channels 1 to 3 are always sent. The fourth key is channel_4 in isChannel4Mode and
        // channel_usb otherwise, so turning on in USB mode sends four keys, all "on".
        if (activity.isChannel4Mode) {
            params.put("channel_4_working_status", isChecked ? "on" : "off");
        } else {
            params.put("channel_usb_working_status", isChecked ? "on" : "off");
        }
        activity.sendWorkingStatus(params);
    }
}
