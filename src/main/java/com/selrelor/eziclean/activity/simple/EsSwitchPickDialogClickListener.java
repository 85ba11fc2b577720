/*
 * Confirms the rename dialog: it dismisses the shared dialog, then passes the target view, the
 * stored text and the dialog's typed input to saveNickName.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;
import android.widget.TextView;

class EsSwitchPickDialogClickListener implements View.OnClickListener {
    final EsSwitchActivity activity;
    final TextView view;
    final String text;
    EsSwitchPickDialogClickListener(EsSwitchActivity activity, TextView view, String text) {
        this.activity = activity;
        this.view = view;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.saveNickName(view, text, activity.dialog.getInputText());
    }
}
