/*
 * Closes the dialog it is attached to when its button is pressed.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final TctEditActivity activity;

    DialogDismissListener(TctEditActivity tctEditActivity) {
        activity = tctEditActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
