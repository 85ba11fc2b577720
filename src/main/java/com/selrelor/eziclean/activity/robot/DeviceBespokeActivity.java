/*
 * init reads robotInfo and calls queryAutos. BespokeQueryRequest fills autoList through showAutos,
 * and BespokeAdapter draws that list. The add button, a row's switch and a row's delete button
 * call addAuto, switchAuto and deleteAuto, and each of these runs one request task. Every add or
 * switch result, and every successful delete, calls queryAutos again, so autoList is rebuilt from
 * the cloud. autoList and robotInfo are package-visible because the adapter and the request
 * classes read them directly.
 */
package com.selrelor.eziclean.activity.robot;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TimePicker;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.lambda.CountdownAutoBean;
import com.selrelor.eziclean.model.lambda.ThingShadowBean;

import java.util.ArrayList;
import java.util.List;

import app.robot.core.constant.RobotCommand;
import app.robot.core.task.TaskExecutor;
import app.robot.util.RobotHelper;

/**
 * Appointments (automatic reservations) of the device under "intent_bean", kept in the cloud: the
 * list with each entry's time, days and on/off switch, an entry can be switched or deleted, and a
 * new one is added from the time picker and the day boxes. A cleaner's appointment starts an auto
 * clean, any other device's switches it on. No day ticked means once.
 */
public class DeviceBespokeActivity extends BaseActivity {
    /**
     * This is null until init runs; the request tasks read identity, thing name, family and room
     * from it.
     */
    RobotInfo robotInfo;
    /**
     * The adapter keeps reading this same list object. showAutos changes its contents in place and
     * never replaces it, so the adapter's view stays current.
     */
    final ArrayList<CountdownAutoBean> autoList = new ArrayList<>();
    private BespokeAdapter adapter;
    private View emptyView;
    private TimePicker timePicker;
    /**
     * In addAuto, the box at index i stands for day number i + 1.
     */
    private final CheckBox[] dayBoxes = new CheckBox[7];

    @Override
    protected int getContentViewId() {
        return R.layout.a_device_bespoke;
    }

    @Override
    protected void findViews() {
        emptyView = findViewById(R.id.bespoke_empty);
        timePicker = (TimePicker) findViewById(R.id.bespoke_time_picker);
        int[] ids = {R.id.bespoke_day_1, R.id.bespoke_day_2, R.id.bespoke_day_3, R.id.bespoke_day_4,
                R.id.bespoke_day_5, R.id.bespoke_day_6, R.id.bespoke_day_7};
        // ids and dayBoxes both hold seven entries, so each box gets its id in order.
        for (int i = 0; i < ids.length; i++) {
            dayBoxes[i] = (CheckBox) findViewById(ids[i]);
        }
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing bean close the screen before anything is built; every later
        // method assumes robotInfo is set.
        robotInfo = bundle == null ? null : (RobotInfo) bundle.getParcelable("intent_bean");
        if (robotInfo == null) {
            finishNoAnim();
            return;
        }
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.robotDetail_bespoke);
        timePicker.setIs24HourView(true);
        adapter = new BespokeAdapter(this);
        ((ListView) findViewById(R.id.bespoke_list)).setAdapter(adapter);
        // The adapter must be set before this call, because showAutos calls
        // adapter.notifyDataSetChanged.
        queryAutos();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.bespoke_btn_add).setOnClickListener(new BespokeAddClickListener(this));
    }

    final void queryAutos() {
        TaskExecutor.execute(new BespokeQueryRequest(this, context, getString(R.string.process_loading), true));
    }

    /**
     * An empty or null list leaves zero rows, and the empty view then shows.
     */
    final void showAutos(List<CountdownAutoBean> list) {
        autoList.clear();
        if (list != null) {
            autoList.addAll(list);
        }
        emptyView.setVisibility(autoList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds an entry from the picker and the day boxes (day numbers 1 = Sunday .. 7 = Saturday)
     * and adds it.
     */
    final void addAuto() {
        // For example, ticking the boxes at indexes 1 and 3 gives days [2, 4].
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < dayBoxes.length; i++) {
            if (dayBoxes[i].isChecked()) {
                days.add(i + 1);
            }
        }
        CountdownAutoBean bean = new CountdownAutoBean();
        bean.setAuto_Hour(timePicker.getCurrentHour());
        bean.setAuto_Minute(timePicker.getCurrentMinute());
        // The parts are joined without padding, so 7 and 5 give "7:5", while the list shows
        // "07:05".
        bean.setStart_Time(timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
        bean.setRepeat_Flag(RobotHelper.joinIntegerList(days));
        // With days [2, 4] this stores 0; with no day ticked it stores 1.
        bean.setRepeat_Times(days.isEmpty() ? 1 : 0);
        // A new entry starts switched on.
        bean.setAuto_OnOff(RobotCommand.ROBOT_IS_ON.value);
        // The command is built from the inside out: desired goes into state, state goes into
        // shadow, and shadow goes into the bean.
        ThingShadowBean.StateBean.DesiredBean desired = new ThingShadowBean.StateBean.DesiredBean();
        // The robot's JID decides which working status the appointment sets.
        desired.setWorking_status(RobotHelper.isStandardRobot(robotInfo.getContact().getJID())
                ? RobotCommand.ROBOT_CTRL_MODE_AUTO.value : RobotCommand.ROBOT_IS_ON.value);
        ThingShadowBean.StateBean state = new ThingShadowBean.StateBean();
        state.setDesired(desired);
        ThingShadowBean shadow = new ThingShadowBean();
        shadow.setState(state);
        bean.setThing_Shadow(shadow);
        TaskExecutor.execute(new BespokeUpdateRequest(this, bean, true));
    }

    final void switchAuto(CountdownAutoBean bean, boolean on) {
        // This changes the bean in autoList directly before the request runs;
        // BespokeUpdateRequest's reload then replaces it with the cloud's copy.
        bean.setAuto_OnOff(on ? RobotCommand.ROBOT_IS_ON.value : RobotCommand.ROBOT_IS_OFF.value);
        TaskExecutor.execute(new BespokeUpdateRequest(this, bean, false));
    }

    final void deleteAuto(CountdownAutoBean bean) {
        // The row stays visible until the reload that follows a successful delete.
        TaskExecutor.execute(new BespokeDeleteRequest(this, bean));
    }
}
