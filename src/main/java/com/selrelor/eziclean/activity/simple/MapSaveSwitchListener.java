/*
 * Sends the save-map switch state through the activity's sendSaveMapSetting: "on" when enabled and
 * "off" otherwise.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.view.QwSwitchBtn;

class MapSaveSwitchListener implements QwSwitchBtn.CheckedChangeListener {
    final MapSettingActivity activity;

    MapSaveSwitchListener(MapSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn switchButton, boolean enabled) {
        // Cleared first because paramMap is shared and may still hold the clear-map key.
        activity.paramMap.clear();
        activity.paramMap.put("save_map", enabled ? "on" : "off");
        activity.sendSaveMapSetting(activity.paramMap, false);
    }
}
