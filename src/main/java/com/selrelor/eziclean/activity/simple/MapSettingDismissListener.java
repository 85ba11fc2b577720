/*
 * Click handler that only dismisses the given dialog, leaving the activity and its paramMap
 * unchanged.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import com.selrelor.eziclean.view.dialog.CommonDialog;

class MapSettingDismissListener implements View.OnClickListener {
    final MapSettingActivity activity;
    final CommonDialog dialog;

    MapSettingDismissListener(MapSettingActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
