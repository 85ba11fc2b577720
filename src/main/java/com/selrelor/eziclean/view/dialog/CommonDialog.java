/*
 * Wraps a plain Dialog around the inflated dialog_common layout. Views in the layout stay hidden
 * until a setter fills them in and makes them visible. The many button setters are aliases that
 * each write to one of just two views: left (cancel/negative) or right (positive/confirm/OK). Only
 * the message and button setters return the dialog for chaining; setTitle and setInput return
 * nothing. show() checks which buttons are visible to decide whether to add a default one.
 */
package com.selrelor.eziclean.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelor.eziclean.R;

/**
 * General message dialog built step by step: an optional title, a message, an optional input
 * line and up to two buttons (left = cancel/negative, right = confirm/positive/ok). A button
 * without a listener just closes the dialog; a listener closes it itself when it is done (so it
 * can keep it open, e.g. for an empty input), except that the OK button always closes it first.
 * A dialog given no button at all gets an OK button that closes it. The setters return the dialog so calls can be chained; build()/create() end a
 * chain.
 */
public class CommonDialog {
    private final Context context;
    private final Dialog dialog;
    /**
     * The root view is kept so that setMessage(int, Integer) can change the dialog's background
     * drawable.
     */
    private final View root;
    private final TextView titleText;
    private final TextView messageText;
    private final EditText inputText;
    private final TextView leftButton;
    private final TextView rightButton;

    public CommonDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        root = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        titleText = (TextView) root.findViewById(R.id.dlg_common_title);
        messageText = (TextView) root.findViewById(R.id.dlg_common_message);
        inputText = (EditText) root.findViewById(R.id.dlg_common_input);
        leftButton = (TextView) root.findViewById(R.id.dlg_common_left);
        rightButton = (TextView) root.findViewById(R.id.dlg_common_right);
        // Android requires window features to be requested before content is set, so this call has
        // to come before setContentView.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            // The window is made transparent so that only the layout's own background drawable
            // shows, with its shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public void setTitle(int titleRes) {
        titleText.setText(titleRes);
        titleText.setVisibility(View.VISIBLE);
    }

    public CommonDialog setMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    /** The message plus the drawable resource that backs the dialog. */
    public CommonDialog setMessage(int messageRes, Integer backgroundRes) {
        // A null background leaves the layout's own background in place.
        if (backgroundRes != null) {
            root.setBackgroundResource(backgroundRes);
        }
        return setMessage(messageRes);
    }

    public CommonDialog setContent(String content) {
        return setMessage(content);
    }

    public CommonDialog setContent(int contentRes, Integer backgroundRes) {
        return setMessage(contentRes, backgroundRes);
    }

    /** Shows the input line holding text, on the drawable resource given. */
    public void setInput(String text, Integer backgroundRes) {
        inputText.setText(text);
        if (backgroundRes != null) {
            inputText.setBackgroundResource(backgroundRes);
        }
        inputText.setVisibility(View.VISIBLE);
    }

    /**
     * The int is boxed to a non-null Integer, so this overload always replaces the input's
     * background.
     */
    public void setEditContent(String text, int backgroundRes) {
        setInput(text, backgroundRes);
    }

    public String getInputText() {
        // The text is trimmed, so "  Kitchen " returns "Kitchen" and a blank entry returns "".
        return inputText.getText().toString().trim();
    }

    private CommonDialog button(TextView button, String text, Integer color, final View.OnClickListener listener) {
        button.setText(text);
        if (color != null) {
            button.setTextColor(color);
        }
        // A listener that is given replaces the default close action entirely. It must call
        // dismiss() itself if the dialog should close.
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // show() relies on this visibility to tell whether any button has been set.
        button.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setLeftButton(String text, View.OnClickListener listener) {
        return button(leftButton, text, null, listener);
    }

    public CommonDialog setLeftButtonWithColor(String text, int color, View.OnClickListener listener) {
        return button(leftButton, text, color, listener);
    }

    public CommonDialog setNegativeButton(String text, View.OnClickListener listener) {
        return button(leftButton, text, null, listener);
    }

    public CommonDialog setNegativeButton(String text, int color, View.OnClickListener listener) {
        return button(leftButton, text, color, listener);
    }

    public CommonDialog setCancelButton(String text, View.OnClickListener listener) {
        return button(leftButton, text, null, listener);
    }

    public CommonDialog setRightButton(String text, View.OnClickListener listener) {
        return button(rightButton, text, null, listener);
    }

    public CommonDialog setRightButtonWithColor(String text, int color, View.OnClickListener listener) {
        return button(rightButton, text, color, listener);
    }

    public CommonDialog setPositiveButton(String text, View.OnClickListener listener) {
        return button(rightButton, text, null, listener);
    }

    public CommonDialog setPositiveButton(String text, int color, View.OnClickListener listener) {
        return button(rightButton, text, color, listener);
    }

    public CommonDialog setOkButton(String text, int color, final View.OnClickListener listener) {
        return button(rightButton, text, color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, so a null listener
                // simply closes it.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public CommonDialog setConfirmButton(String text, View.OnClickListener listener) {
        return button(rightButton, text, null, listener);
    }

    /**
     * Setters apply their changes immediately, so build() and create() do no work.
     */
    public CommonDialog build() {
        return this;
    }

    public CommonDialog create() {
        return this;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        // The OK button is added only when neither side is visible. Because it makes the right
        // button visible, a later show() does not add it again.
        if (leftButton.getVisibility() != View.VISIBLE && rightButton.getVisibility() != View.VISIBLE) {
            setRightButton(context.getString(R.string.start_ok), null);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
