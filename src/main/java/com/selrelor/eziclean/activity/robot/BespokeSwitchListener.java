/*
 * On/off switch of one row: it forwards the new checked state and the row's bean to
 * DeviceBespokeActivity.switchAuto, which sets Auto_OnOff on that bean and sends it as an update.
 */
package com.selrelor.eziclean.activity.robot;

import android.widget.CompoundButton;

import com.selrelor.eziclean.model.lambda.CountdownAutoBean;

/**
 * Switches one appointment on or off.
 */
class BespokeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final DeviceBespokeActivity activity;
    final CountdownAutoBean bean;

    BespokeSwitchListener(DeviceBespokeActivity activity, CountdownAutoBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.switchAuto(bean, isChecked);
    }
}
