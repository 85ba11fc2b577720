/*
 * Shows DeviceBespokeActivity.autoList in a list with one row per entry. It reads that list
 * directly, so the activity's notifyDataSetChanged after showAutos is what refreshes the rows.
 * Each row formats hour and minute, renders the repeat days through RobotHelper, and attaches new
 * switch and delete listeners bound to that row's bean, which call back into the activity.
 */
package com.selrelor.eziclean.activity.robot;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.lambda.CountdownAutoBean;

import java.util.Locale;

import app.robot.util.RobotHelper;

/**
 * One row per appointment: time, days, on/off switch and a delete button.
 */
class BespokeAdapter extends BaseAdapter {
    final DeviceBespokeActivity activity;

    BespokeAdapter(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.autoList.size();
    }

    @Override
    public CountdownAutoBean getItem(int position) {
        return activity.autoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id means a different entry after showAutos rebuilds the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and every field below is rewritten, so no value from an
        // earlier row stays visible.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_bespoke, null);
        }
        // Hour and minute are stored as strings and parsed here, so hour "7" and minute "5" show
        // as "07:05"; a non-numeric value makes Integer.parseInt throw.
        CountdownAutoBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.bespoke_item_time)).setText(String.format(Locale.US, "%02d:%02d",
                Integer.parseInt(bean.getAuto_Hour()), Integer.parseInt(bean.getAuto_Minute())));
        ((TextView) convertView.findViewById(R.id.bespoke_item_days)).setText(RobotHelper.getRepeatDaysText(
                RobotHelper.parseIntegerList(bean.getRepeat_Flag()), activity, bean.getRepeat_Times()));
        CheckBox switchBox = (CheckBox) convertView.findViewById(R.id.bespoke_item_switch);
        // The old listener must come off before setChecked; otherwise setting a recycled box would
        // fire the previous row's listener and send a switch request for the wrong entry.
        switchBox.setOnCheckedChangeListener(null);
        switchBox.setChecked("on".equalsIgnoreCase(bean.getAuto_OnOff()));
        // The listener is attached only after the state is set, so only a user change reaches
        // switchAuto.
        switchBox.setOnCheckedChangeListener(new BespokeSwitchListener(activity, bean));
        convertView.findViewById(R.id.bespoke_item_delete).setOnClickListener(new BespokeDeleteClickListener(activity, bean));
        return convertView;
    }
}
