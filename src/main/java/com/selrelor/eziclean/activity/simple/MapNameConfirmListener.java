/*
 * Confirm handler for a map-name dialog that passes the typed text to the presenter's applyMapName
 * for the given item.
 */
package com.selrelor.eziclean.activity.simple;

import android.text.TextUtils;
import android.view.View;

import com.selrelor.eziclean.activity.simple.management.MapItem;
import com.selrelor.eziclean.view.dialog.CommonDialog;

class MapNameConfirmListener implements View.OnClickListener {
    final MapManagementActivity activity;
    final CommonDialog dialog;
    final MapItem mapManagementItem;

    MapNameConfirmListener(MapManagementActivity activity, CommonDialog dialog, MapItem mapManagementItem) {
        this.activity = activity;
        this.dialog = dialog;
        this.mapManagementItem = mapManagementItem;
    }

    @Override
    public void onClick(View v) {
        String mapName = dialog.getInputText();
        // Null or empty input is ignored and the dialog stays open; whitespace-only text is not
        // empty, so it passes.
        if (!TextUtils.isEmpty(mapName)) {
            // The dialog is closed before the presenter call, and only once the input is accepted.
            dialog.dismiss();
            activity.presenter.applyMapName(mapName, mapManagementItem);
        }
    }
}
