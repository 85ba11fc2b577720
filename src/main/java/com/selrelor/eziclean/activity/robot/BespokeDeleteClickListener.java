/*
 * Delete button of one list row: it keeps the row's bean and passes it to
 * DeviceBespokeActivity.deleteAuto, which starts the cloud delete request.
 */
package com.selrelor.eziclean.activity.robot;

import android.view.View;

import com.selrelor.eziclean.model.lambda.CountdownAutoBean;

/**
 * Deletes one appointment.
 */
class BespokeDeleteClickListener implements View.OnClickListener {
    final DeviceBespokeActivity activity;
    final CountdownAutoBean bean;

    BespokeDeleteClickListener(DeviceBespokeActivity activity, CountdownAutoBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        activity.deleteAuto(bean);
    }
}
