/*
 * Lets the user edit one entry of a weekly thermostat schedule, where each entry is a time plus a
 * temperature stored as a string such as "07:30_038C". init reads the whole schedule from the
 * intent and picks the entry at groupPosition/childPosition. It builds hour, minute and
 * temperature wheels, then moves them to the saved value with applySavedValue. The selectedHour,
 * selectedMinute and selectedTemp fields hold the current choice, and the wheel listeners receive
 * this activity. applyToData writes the choice back into dataList, re-sorts that day and pads it.
 * serializeWeekData turns a day into a comma-separated string, and sendRequest hands the send to
 * TaskExecutor behind a loading dialog.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.robot.core.task.TaskExecutor;
import app.robot.util.LoadingDialog;
import app.robot.util.Logger;
import core.picker.wheel.adapter.ListWheelAdapter;

import com.bigkoo.pickerview.lib.WheelView;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.TemperDataInfo;
import com.selrelor.eziclean.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TctEditActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    TextView timeText;
    private RelativeLayout timeRow;
    private View topDivider;
    private View bottomDivider;
    private RelativeLayout numberRow;
    TextView tempText;

    private LinearLayout timeLayout;
    private LinearLayout numberLayout;

    private LinearLayout hiddenLayout;

    WheelView hourWheel;
    WheelView minuteWheel;
    private WheelView leftWheel;
    private WheelView rightWheel;

    WheelView tempWheel;
    private WheelView spareLeftWheel;
    private WheelView spareRightWheel;

    /**
     * -1 means not chosen yet. selectedHour holds the hour itself, which equals its wheel index.
     * selectedMinute holds the minute value from minuteValues, not the wheel index. selectedTemp
     * holds a count of half degrees, e.g. 38 for 19.0.
     */
    int selectedHour = -1;
    int selectedMinute = -1;
    int selectedTemp = -1;

    private boolean changed = false;
    /**
     * The whole schedule from the intent; applyToData edits its day lists in place.
     */
    ArrayList<TemperDataInfo> dataList;
    String thingName;
    int groupPosition;
    private int childPosition;

    private ArrayList<String> hourItems = new ArrayList<String>();
    private ArrayList<String> minuteItems = new ArrayList<String>();
    private ArrayList<String> emptyItems = new ArrayList<String>();
    private ArrayList<String> tempItems = new ArrayList<String>();
    private ArrayList<String> emptyTempItems = new ArrayList<String>();

    private String[] weekNames;
    private List<String> weekLabels;
    /**
     * The minute wheel offers only these values, and wheel index i shows minuteValues[i].
     */
    int[] minuteValues = {0, 10, 20, 30, 40, 50};
    /**
     * Upper limit in whole degrees; doubled to 180 it is the top half-degree count. MIN_TEMP is
     * already a half-degree count, so the lowest temperature is 10/2 = 5.0.
     */
    private int MAX_HALF_TEMP = 90;
    private static final int MIN_TEMP = 10;

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tct_add;
    }

    @Override
    protected void findViews() {
        titleView = (TitleView) findViewById(R.id.view_title);
        timeText = (TextView) findViewById(R.id.tct_add_tv1);
        timeRow = (RelativeLayout) findViewById(R.id.tct_add_rl1);
        topDivider = findViewById(R.id.tct_add_v);
        bottomDivider = findViewById(R.id.tct_add_v3);
        numberRow = (RelativeLayout) findViewById(R.id.tct_add_rl2);
        tempText = (TextView) findViewById(R.id.tct_add_tv2);
        timeLayout = (LinearLayout) findViewById(R.id.tct_add_time);
        numberLayout = (LinearLayout) findViewById(R.id.tct_add_number);
        hiddenLayout = (LinearLayout) findViewById(R.id.tct_add_ll1);
    }

    @Override
    protected void init() {
        hiddenLayout.setVisibility(View.GONE);
        dataList = getIntent().getParcelableArrayListExtra("data_size");
        // Without schedule data there is nothing to edit, so the screen closes before any view is
        // set up.
        if (dataList == null || dataList.size() == 0) {
            finish();
            return;
        }
        thingName = getIntent().getStringExtra("thing_name");
        // The default of 0 selects the first group and its first entry when the extras are absent.
        groupPosition = getIntent().getIntExtra("groupPosition", 0);
        childPosition = getIntent().getIntExtra("childPosition", 0);
        final List<String> childList = dataList.get(groupPosition).getWeekData();
        final String mEditText = childList.get(childPosition);
        Logger.d("传递结果：", mEditText);
        // The wheels must be built and given adapters before applySavedValue moves them to the
        // saved time and temperature.
        initTitleBar();
        initTimeWheels();
        initTempWheels();
        applySavedValue(mEditText);
    }

    @Override
    public void onClick(View view) {
        // Each row toggles its own picker panel and always hides the other one, so at most one
        // panel is open.
        switch (view.getId()) {
            case R.id.tct_add_rl1:
                if (timeLayout.getVisibility() == View.GONE) {
                    timeLayout.setVisibility(View.VISIBLE);
                }else {
                    timeLayout.setVisibility(View.GONE);
                }
                numberLayout.setVisibility(View.GONE);
                break;
            case R.id.tct_add_rl2:
                if (numberLayout.getVisibility() == View.GONE) {
                    numberLayout.setVisibility(View.VISIBLE);
                }else {
                    numberLayout.setVisibility(View.GONE);
                }
                timeLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        timeRow.setOnClickListener(this);
        numberRow.setOnClickListener(this);
    }

    // Stored as "HH:mm_NNNC", where NNN is the temperature in half degrees
    private void applySavedValue(String savedValue) {
        // Parsing goes ahead only when there is exactly one "_". A parse error inside the try is
        // printed, and any selection not yet set stays -1.
        String[] splitString = savedValue.split("_");
        if (splitString.length == 2) {
            try {
                String[] hourMinuteStr = splitString[0].trim().split(":");
                if (hourMinuteStr.length == 2) {
                    // A one-digit hour is padded for display: "7:30" is shown as "07:30".
                    if (hourMinuteStr[0].trim().length() == 1) {
                        timeText.setText("0" + splitString[0].trim());
                    } else {
                        timeText.setText(splitString[0].trim());
                    }
                }
                String[] ints = splitString[0].trim().split(":");

                // Hour items are 0..23, so the parsed hour is also the wheel index.
                hourWheel.setCurrentItem(Integer.valueOf(ints[0]));
                selectedHour = hourWheel.getCurrentItem();

                int mInt = 0;
                // Finds the index of the saved minute: "30" gives index 3. A minute that is not a
                // multiple of ten leaves index 0, so 0 is selected.
                for (int i = 0; i < minuteValues.length; i++) {
                    if (Integer.valueOf(ints[1]).intValue() == minuteValues[i]) {
                        mInt = i;
                    }
                }
                minuteWheel.setCurrentItem(mInt);
                if (minuteWheel.getCurrentItem() < minuteValues.length) {
                    selectedMinute = minuteValues[minuteWheel.getCurrentItem()];
                }
                String tmpStr = splitString[1].trim();
                if (tmpStr != null && tmpStr.length() > 1) {
                    // Drops the trailing unit letter: "038C" gives 38.0 half degrees, which is
                    // shown as "19.0".
                    Double d = Double.valueOf(tmpStr.substring(0, tmpStr.length() - 1));
                    String str = (d / 2) + "";
                    // Values outside 10..180 return before the text and selectedTemp are set, so
                    // selectedTemp stays -1 and hasValidSelection is false.
                    if (d > (MAX_HALF_TEMP * 2)
                            || d < MIN_TEMP) {
                        return;
                    }
                    tempText.setText(str);
                    // Wheel index is the half-degree count minus 10: 38 gives 28, whose label is
                    // (28+10)/2f = "19.0". Adding MIN_TEMP back gives 38 again.
                    tempWheel.setCurrentItem((int) Math.ceil(d - MIN_TEMP));
                    selectedTemp = tempWheel.getCurrentItem() + MIN_TEMP;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    final boolean hasValidSelection() {
        // Only the hour and temperature are checked; the minute is not.
        return selectedHour != -1 && selectedTemp != -1;
    }

    private void initTempWheels() {

        tempWheel = (WheelView) findViewById(R.id.bespoke_wheel_HH2);
        spareLeftWheel = (WheelView) findViewById(R.id.bespoke_wheel_left2);
        spareRightWheel = (WheelView) findViewById(R.id.bespoke_wheel_right2);
        // Builds 171 labels for 10..180 half degrees, from "5.0" to "90.0". Position k stands for
        // k+10 half degrees.
        for (int i = MIN_TEMP; i <= (MAX_HALF_TEMP * 2); i++) {
            tempItems.add(String.valueOf((i) / 2f));
        }
        // The side wheels show a single blank entry.
        emptyTempItems.add("");
        tempWheel.setAdapter(new ListWheelAdapter(tempItems));
        spareLeftWheel.setAdapter(new ListWheelAdapter(emptyTempItems));
        spareRightWheel.setAdapter(new ListWheelAdapter(emptyTempItems));
        tempWheel.setTextSize(20f);
        spareLeftWheel.setTextSize(20f);
        spareRightWheel.setTextSize(20f);
        tempWheel.setCyclic(true);
        tempWheel.setCurrentItem(0);
        tempWheel.setOnItemSelectedListener(new DurationPickListener(this));
    }

    private void initTitleBar() {
        titleView.setTitle(R.string.tct_edit);
        titleView.setLeftBtn(R.drawable.img_title_back,
                new FinishClickListener(this));
        titleView.setRightBtn(getResources().getString(R.string.save), new SaveClickListener(this), getResources().getColor(R.color.thermostat_gray));
        // The save button starts disabled.
        titleView.setRightBtnEnable(false);
    }

    private void initTimeWheels() {
        hourWheel = (WheelView) findViewById(R.id.bespoke_wheel_HH);
        minuteWheel = (WheelView) findViewById(R.id.bespoke_wheel_mm);
        leftWheel = (WheelView) findViewById(R.id.bespoke_wheel_left);
        rightWheel = (WheelView) findViewById(R.id.bespoke_wheel_right);
        for (int i = 0; i < 24; ++i) {
            hourItems.add(String.valueOf(i));
        }
        for (int i = 0; i < minuteValues.length; ++i) {
            minuteItems.add(String.valueOf(minuteValues[i]));
        }
        emptyItems.add("");
        hourWheel.setAdapter(new ListWheelAdapter(hourItems));
        minuteWheel.setAdapter(new ListWheelAdapter(minuteItems));
        leftWheel.setAdapter(new ListWheelAdapter(emptyItems));
        rightWheel.setAdapter(new ListWheelAdapter(emptyItems));
        hourWheel.setTextSize(20f);
        minuteWheel.setTextSize(20f);
        leftWheel.setTextSize(20f);
        rightWheel.setTextSize(20f);
        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);
        hourWheel.setCurrentItem(0);
        minuteWheel.setCurrentItem(0);
        hourWheel.setOnItemSelectedListener(new TimePickListener(this));
        minuteWheel.setOnItemSelectedListener(new TimePickListener(this));
    }

    /**
     * Formats the choice as "HH:mm_NNNC", e.g. hour 7, minute 30, temp 38 gives "07:30_038C". It
     * replaces the entry at childPosition in day index and then sorts, so the edited entry can
     * move. A list shorter than six is padded with copies of its last sorted entry. Both paths
     * return false.
     */
    final boolean applyToData(int index) {
        TemperDataInfo info = dataList.get(index);
        String modifyStr = String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute)
                + "_" + String.format("%03d", selectedTemp) + "C";
        info.getWeekData().set(childPosition, modifyStr);
        sortWeekData(info.getWeekData());
        int size = info.getWeekData().size();
        if (size >= 6) {
            return false;
        } else {
            String str = info.getWeekData().get(size - 1);
            for (int i = info.getWeekData().size(); i < 6; i++) {
                info.getWeekData().add(str);
            }
        }
        return false;
    }

    void showConfirmDialog(int position) {
        // Position 0..6 picks Monday..Sunday. The message is hint_a, then the day name, then
        // hint_b.
        String[] weekNames = new String[]{getResources().getString(R.string.mon1), getResources().getString(R.string.tues1),
                getResources().getString(R.string.wed1), getResources().getString(R.string.thurs1),
                getResources().getString(R.string.fri1), getResources().getString(R.string.sat1),
                getResources().getString(R.string.sun1)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.tct_add_hint_a) + weekNames[position] + getResources().getString(R.string.tct_add_hint_b))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogDismissListener(this));
        builder.create().show();
    }

    public void sendRequest(HashMap<String, Object> parameter, boolean hasParameter) {
        // The loading dialog is shown before the request is queued on the background executor.
        LoadingDialog.showLoading(context);
        TaskExecutor.execute(new SendRequestCallback(this, parameter, hasParameter));
    }

    String serializeWeekData(TemperDataInfo data) {
        // Mutates the day list before serializing. An empty list gets six default "08:00_038C"
        // entries (08:00 at 19.0). A shorter list is padded by repeating its last entry.
        List<String> list = data.getWeekData();
        int size = list.size();
        if (size == 0) {
            for (int i = 0; i < 6; i++) {
                list.add("08:00_038C");
            }
        } else if (size < 6) {
            for (int i = list.size(); i < 6; i++) {
                list.add(list.get(list.size() - 1));
            }
        }
        // List.toString gives "[a, b]"; stripping the brackets and every space leaves "a,b".
        String str = data.getWeekData().toString();
        String substring = str.substring(1, str.length() - 1);
        return substring.replaceAll(" ", "");
    }

    /**
     * 对周期时间进行排序
     */
    private static void sortWeekData(List<String> list) {
        // Sorts in place, in the order TimeStringComparator defines.
        Collections.sort(list, new TimeStringComparator());
    }

    final boolean canSave() {
        return true;
    }
}
