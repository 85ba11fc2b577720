package com.selrelor.eziclean.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.model.lambda.ResultVoicePackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.robot.core.task.TaskExecutor;
import app.robot.util.LoadingDialog;

/**
 * Voice packages of the robot under "intent_bean". The list comes from the cloud and the package
 * the robot uses is ticked. Tapping another package asks the robot to install it; the tick moves
 * when the robot reports the new voicepack_id in its shadow (event 8109).
 */
public class VoiceActivity extends BaseActivity {
    RobotInfo robotInfo;
    final List<ResultVoicePackage.VoicePackageBean> packages = new ArrayList<>();
    private ListView listView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.a_voice;
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(R.id.voice_list);
        emptyView = (TextView) findViewById(R.id.voice_empty);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        robotInfo = bundle == null ? null : (RobotInfo) bundle.getParcelable("intent_bean");
        if (robotInfo == null) {
            finishNoAnim();
            return;
        }
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.robotDetail_voice_package);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        LoadingDialog.show(context, R.string.process_loading, true);
        TaskExecutor.execute(new VoicePackageRequest(this));
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(new VoiceItemClickListener(this));
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    final void showPackages(List<ResultVoicePackage.VoicePackageBean> list) {
        packages.clear();
        if (list != null) {
            packages.addAll(list);
        }
        adapter.clear();
        for (ResultVoicePackage.VoicePackageBean bean : packages) {
            adapter.add(bean.getVoicepack_Name());
        }
        emptyView.setVisibility(packages.isEmpty() ? View.VISIBLE : View.GONE);
        showCurrent();
    }

    /**
     * Ticks the package whose id the robot reports; none is ticked for an unknown id.
     */
    final void showCurrent() {
        listView.clearChoices();
        for (int i = 0; i < packages.size(); i++) {
            if (TextUtils.equals(packages.get(i).getVoicepack_Id(), robotInfo.getVoicepack_id())) {
                listView.setItemChecked(i, true);
            }
        }
    }

    /**
     * Asks the robot to install the package, on its app-to-device notify topic. The tick stays on
     * the package in use until the robot reports the change.
     */
    final void selectPackage(ResultVoicePackage.VoicePackageBean bean) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("notify_info", "voice_package");
        map.put("voicepack_id", bean.getVoicepack_Id());
        map.put("voicepack_url", bean.getVoicepack_Url());
        TaskExecutor.execute(new VoicePackageNotifyTask("vendor_iot/notify/app_2_device/" + robotInfo.getThing_Name(), map));
        showCurrent();
    }

    public void onEventMainThread(EventBean eventBean) {
        if (eventBean.getWhat() == 8109) {
            AwsRobotStatus status = (AwsRobotStatus) eventBean.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())
                    && status.getVoicepack_id() != null) {
                robotInfo.setVoicepack_id(status.getVoicepack_id());
                showCurrent();
            }
        }
    }
}
