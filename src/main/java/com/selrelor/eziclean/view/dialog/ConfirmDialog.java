package com.selrelor.eziclean.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selrelor.eziclean.R;

/**
 * Asks the user to confirm one action. The cancel button (R.id.commDel_txt_select1) closes the
 * dialog; the confirm button (R.id.commDel_txt_select2) goes to the caller's listener, which
 * tells it by that id. A warning dialog (for deleting or logging out) shows the confirm word in
 * red.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, String message, boolean warning, View.OnClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        ((TextView) findViewById(R.id.commDel_txt_title)).setText(message);
        TextView confirm = (TextView) findViewById(R.id.commDel_txt_select2);
        if (warning) {
            confirm.setTextColor(context.getResources().getColor(R.color.start_warn));
        }
        confirm.setOnClickListener(listener);
        findViewById(R.id.commDel_txt_select1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
