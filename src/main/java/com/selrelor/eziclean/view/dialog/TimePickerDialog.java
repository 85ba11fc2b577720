package com.selrelor.eziclean.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selrelor.eziclean.R;

/**
 * Countdown picker: a wheel of the labels in the string array given (for example "1 hour",
 * "2 hours"), the start time line above it, the action button below (switch / OK) and a cancel
 * button for an existing countdown (hidden until the screen shows it). The screen swaps the
 * picker and the cancel button for the loading spinner while a request runs. Each choice on the
 * wheel, and the first one when the dialog opens, goes to the listener with its index.
 */
public class TimePickerDialog extends Dialog {

    public interface TimeSelectListener {
        void onTimeSelected(String label, int index);
    }

    public interface OnSelectListener {
        void onSelected(String label, int index);
    }

    private final String[] labels;
    private TimeSelectListener timeSelectListener;
    private OnSelectListener onSelectListener;
    private final View pickerView;
    private final TextView startTimeView;
    private final TextView switchButton;
    private final TextView cancelButton;
    private final View loadingView;

    public TimePickerDialog(Context context, TimeSelectListener listener, int labelsRes) {
        this(context, labelsRes);
        timeSelectListener = listener;
        select(0);
    }

    public TimePickerDialog(Context context, OnSelectListener listener, int labelsRes) {
        this(context, labelsRes);
        onSelectListener = listener;
        select(0);
    }

    private TimePickerDialog(Context context, int labelsRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time_picker);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        labels = context.getResources().getStringArray(labelsRes);
        pickerView = findViewById(R.id.dlg_tp_picker_view);
        startTimeView = (TextView) findViewById(R.id.dlg_tp_start_time);
        switchButton = (TextView) findViewById(R.id.dlg_tp_switch);
        cancelButton = (TextView) findViewById(R.id.dlg_tp_cancel);
        loadingView = findViewById(R.id.dlg_tp_loading);
        NumberPicker wheel = (NumberPicker) findViewById(R.id.dlg_tp_wheel);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(labels.length - 1, 0));
        wheel.setDisplayedValues(labels.length > 0 ? labels : null);
        wheel.setWrapSelectorWheel(false);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select(newVal);
            }
        });
    }

    private void select(int index) {
        if (index < 0 || index >= labels.length) {
            return;
        }
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelected(labels[index], index);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(labels[index], index);
        }
    }

    /** The wheel, start time and action button together. */
    public View getPickerView() {
        return pickerView;
    }

    public TextView getStartTimeView() {
        return startTimeView;
    }

    public TextView getStartTimeButton() {
        return startTimeView;
    }

    public TextView getSwitchButton() {
        return switchButton;
    }

    public TextView getLoadingButton() {
        return switchButton;
    }

    /** The button that cancels the countdown already set. */
    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getRefreshButton() {
        return cancelButton;
    }

    public View getCancelView() {
        return cancelButton;
    }

    public View getCountdownView() {
        return cancelButton;
    }

    public View getLoadingView() {
        return loadingView;
    }
}
