/*
 * Shows the settings screen for one robot or thermostat, passed in as a RobotInfo parcelable.
 * Which rows appear depends on whether the user is an admin, on the contact's online state, on
 * model checks and on the firmware version. findViews binds the widgets, init reads the intent and
 * lays out the rows, and setListener wires clicks and switches; setListener reads robotInfo, so it
 * relies on init having set it. Clicks either open another screen with the RobotInfo in a bundle,
 * or build a parameter map that TaskExecutor sends to the device. Event-bus events and
 * version-check results update the shared robotInfo in place and refresh the affected views.
 */
package com.selrelor.eziclean.activity.simple;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.activity.CloseActivity;
import com.selrelor.eziclean.activity.HtmlPageActivity;
import com.selrelor.eziclean.activity.VoiceActivity;
import com.selrelor.eziclean.activity.deploy.DeployAdminActivity;
import com.selrelor.eziclean.activity.deploy.DeployWifiActivity;
import com.selrelor.eziclean.activity.mine.ThreeActivity;
import com.selrelor.eziclean.activity.mine.XmlActivity;
import com.selrelor.eziclean.activity.record.RecordDetailActivity;
import com.selrelor.eziclean.activity.robot.DeviceBespokeActivity;
import com.selrelor.eziclean.activity.simple.gyro.TctSysSettingActivity;
import com.selrelor.eziclean.activity.simple.gyro.TemperaCtrlModelActivity;
import com.selrelor.eziclean.activity.socket.PowerStatisticActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotStatus;
import com.selrelor.eziclean.model.RobotUpgradeCheckBean;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.model.lambda.RequestCheckVersion;
import com.selrelor.eziclean.model.lambda.ResultCheckDeviceVersion;
import com.selrelor.eziclean.model.lambda.ResultCheckVersion;
import com.selrelor.eziclean.view.QwSwitchBtn;
import com.selrelor.eziclean.view.dialog.CommonDialog;
import com.selrelor.eziclean.view.dialog.ConfirmDialog;

import app.cloud.iot.IotClientManager;
import app.robot.util.ActivityNavigator;
import app.robot.util.AppDataManager;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.robot.core.constant.RobotCommand;
import app.robot.core.task.TaskExecutor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own rows, as the change listener for its QwSwitchBtn toggles,
 * and as the CheckVersionCallback given to the CheckVersionRequester built in init.
 */
public class SRobotDetailActivity extends BaseActivity
        implements View.OnClickListener, QwSwitchBtn.CheckedChangeListener, CheckVersionCallback {

    /**
     * The device being shown, read from the "intent_bean" extra in init. Events and activity
     * results update it in place, and most child screens receive it in their bundle.
     */
    RobotInfo robotInfo;
    /**
     * Built lazily by createPushLogDialog on the first push_error_log click, then reused.
     */
    CommonDialog pushLogDialog;
    /**
     * The thermostat control mode read in initThermostat; it is passed to TemperaCtrlModelActivity
     * as "control_mode".
     */
    String controlMode;
    private String pendingString;
    /**
     * Contact JID of this robot, used to match incoming events and for most model checks. Some
     * checks use the thing name instead, so the two identifiers are not interchangeable here.
     */
    String jid;
    /**
     * Set in init by comparing the yugong software version against "1.2.3" and "1.3.0" with
     * RobotHelper.isVersionNewer. They gate the X850-only rows: volume, cleaning record, voice
     * package, continue-clean, over-ridge and clear-map.
     */
    private boolean isFirmware123Plus, isFirmware130Plus;
    private TextView idText, noteText, numText, checkText, areaUnitText, hintDoorText, addDoorText, thermostatModelText;
    private Button deleteButton;
    private ListView doorList;
    private RelativeLayout noteLayout, relationHandLayout, deviceHandLayout, msgLayout, adminLayout, wifiLayout,
            checkLayout, syncTimeLayout, bespokeLayout, powerStatisticsLayout, thirdLayout, voiceSwitchLayout,
            continueCleanLayout, overRidgeLayout, thermostatSetRl1, thermostatSetRl2;
    private View hintPointView, tmallButton, onlineServiceView, xiaoDuButton, xiaoAiButton, alexaButton, googleButton,
            network, functionSwitchView, functionSettingView, manualCtrlView, temperItemView, pushErrorLogView,
            voicePackageView, brandWebsiteView, overRidgeProblemView, continueCleanProblemView, clearMapView;
    private QwSwitchBtn msgSwitch, undisturbSwitch, voiceSwitch, continueCleanSwitch, overRidgeSwitch;
    private SeekBar volumeSeekBar;
    private ImageView numImage, deviceHandImage;
    private ConfirmDialog deleteDialog;
    /**
     * Only read in the upgrade-result branch of onEventMainThread, behind a null check.
     */
    private RobotUpgradeCheckBean upgradeCheckBean;
    private CheckVersionRequester checkVersionRequester;
    /**
     * Version text shown in numText. setCurrentVersion or a successful version check fills it, and
     * it is passed to SRobotVersionActivity as "intent_str".
     */
    private String currentVersion;
    /**
     * Last successful version-check result. It stays null until one arrives, so the version screen
     * may receive null.
     */
    private ResultCheckVersion versionResult;
    /**
     * True when the robot's proto info reports "s3" as its map data source, compared ignoring
     * case.
     */
    private boolean isS3MapSource = false;
    private ResultCheckDeviceVersion deviceVersionResult;
    /**
     * Shared map that each switch change clears and refills with one key. sendSettings copies it
     * before queuing, so a later clear cannot alter a request already handed to TaskExecutor.
     */
    HashMap<String, Object> pendingParams = new HashMap<>();

    @Override
    protected int getContentViewId() {
        return R.layout.a_robot_detail;
    }

    /**
     * Updates the switch and volume rows from robotInfo's cached status, but only while the
     * contact is online and not pending. X600 is detected by thing name, while X850 and X500 are
     * detected by jid. More than one branch can reveal voiceSwitchLayout, and every reveal goes
     * through showSwitchRow, which also shows the section header.
     */
    private void refreshControls() {
        boolean shouldShowControls = RobotHelper.isContactOnline(robotInfo.getContact())
                && !RobotHelper.isContactPending(robotInfo.getContact());
        // When the robot is offline or pending, nothing changes, including the undisturb toggle.
        // Rows keep whatever visibility they already had.
        if (!shouldShowControls)
            return;

        if (RobotHelper.isX600Model(robotInfo.getThing_Name())) {
            showSwitchRow(voiceSwitchLayout);
            RobotStatus status = robotInfo.getmRobotStatus();
            if (status != null) {
                // The toggle is on unless the status says "off" ignoring case. A null
                // voice_switch, or a language value such as "Chinese", therefore shows as on.
                voiceSwitch.setChecked(!"off".equalsIgnoreCase(status.getVoice_switch()));
                continueCleanSwitch.setChecked(status.isContinue_clean());
                overRidgeSwitch.setChecked(status.isOver_ridge());
            }
        }

        // && binds tighter than ||, so this reads as (firmware 1.3.0+ and X850) or X600.
        showContinueClean(
                isFirmware130Plus && RobotHelper.isX850Model(jid) || RobotHelper.isX600Model(robotInfo.getThing_Name()));

        // X850 on firmware 1.2.3 or later uses the volume seek bar instead of an on/off toggle.
        // The voice row is revealed, but its switch is hidden.
        if (isFirmware123Plus && RobotHelper.isX850Model(jid)) {
            showSwitchRow(volumeSeekBar);
            showSwitchRow(voiceSwitchLayout);
            voiceSwitch.setVisibility(View.GONE);
            RobotStatus status = robotInfo.getmRobotStatus();
            if (status != null) {
                // The cached volume is applied as the seek bar progress as-is, so it must lie
                // within the bar's range to display correctly.
                int volume = status.getVolume();
                volumeSeekBar.setProgress(volume);
            }
        }

        // Same condition as the continue-clean row, written with the operands swapped.
        showOverRidge(RobotHelper.isX600Model(robotInfo.getThing_Name())
                || isFirmware130Plus && RobotHelper.isX850Model(jid));
        if (RobotHelper.isX500Model(jid)) {
            showSwitchRow(voiceSwitchLayout);
            RobotStatus status = robotInfo.getmRobotStatus();
            if (status != null) {
                voiceSwitch.setChecked(!"off".equalsIgnoreCase(status.getVoice_switch()));
            }
        }
        // The do-not-disturb toggle is on only when undisturb_mode is "on" ignoring case; null or
        // any other value shows it off.
        undisturbSwitch.setChecked("on".equalsIgnoreCase(robotInfo.getUndisturb_mode()));
    }

    /**
     * Runs SRobotSyncTimeRequest on TaskExecutor with the process_hand text as its progress
     * message. refreshDeviceInfo hides the row that triggers it.
     */
    private void syncTime() {
        TaskExecutor.execute(new SRobotSyncTimeRequest(this, context, getString(R.string.process_hand), true));
    }

    /**
     * Binds every widget field, so it must run before init and setListener touch them.
     */
    @Override
    protected void findViews() {
        temperItemView = findViewById(R.id.temper_item_1);
        thermostatSetRl1 = (RelativeLayout) findViewById(R.id.thermostat_set_rl1);
        thermostatModelText = (TextView) findViewById(R.id.thermostat_set_model);
        thermostatSetRl2 = (RelativeLayout) findViewById(R.id.thermostat_set_rl2);
        noteText = (TextView) findViewById(R.id.robotDetail_txt_note);
        noteLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_note);
        relationHandLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_relation_hand);
        deviceHandLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_device_hand);
        deviceHandImage = (ImageView) findViewById(R.id.robotDetail_img_device_hand);
        doorList = (ListView) findViewById(R.id.robotDetail_list_door);
        msgSwitch = (QwSwitchBtn) findViewById(R.id.robotDetail_btn_msg);
        adminLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_admin);
        wifiLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_wifi);
        syncTimeLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_syncTime);
        msgLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_msg);
        bespokeLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_bespoke);
        checkText = (TextView) findViewById(R.id.robotDetail_txt_check);
        numImage = (ImageView) findViewById(R.id.robotDetail_img_num);
        checkLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_check);
        deleteButton = (Button) findViewById(R.id.robotDetail_txt_del);
        numText = (TextView) findViewById(R.id.robotDetail_txt_num);
        idText = (TextView) findViewById(R.id.robotDetail_txt_id);
        // The add-door and hint-door texts live in a footer view inflated separately and appended
        // to doorList. They are looked up on that footer, not on the activity layout.
        View deviceHandView = View.inflate(context, R.layout.item_device_hand_foot, null);
        addDoorText = (TextView) deviceHandView.findViewById(R.id.robotDetail_txt_addDoor);
        hintDoorText = (TextView) deviceHandView.findViewById(R.id.robotDetail_txt_hintDoor);
        doorList.addFooterView(deviceHandView);
        hintPointView = findViewById(R.id.robotDetail_hint_point);
        powerStatisticsLayout = (RelativeLayout) findViewById(R.id.power_statistics);
        onlineServiceView = findViewById(R.id.robotDetail_online_service);
        thirdLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_third);
        voiceSwitchLayout = (RelativeLayout) findViewById(R.id.robotDetail_voice_switch);
        voiceSwitch = (QwSwitchBtn) findViewById(R.id.robot_voice_switch);
        continueCleanLayout = (RelativeLayout) findViewById(R.id.rl_continue_clean);
        continueCleanSwitch = (QwSwitchBtn) findViewById(R.id.sb_continue_clean);
        overRidgeLayout = (RelativeLayout) findViewById(R.id.rl_over_ridge);
        overRidgeSwitch = (QwSwitchBtn) findViewById(R.id.sb_over_ridge);
        areaUnitText = (TextView) findViewById(R.id.robotDetail_txt_area_unit);
        functionSettingView = findViewById(R.id.robot_function_setting);
        manualCtrlView = findViewById(R.id.manual_ctrl_view);
        network = findViewById(R.id.robot_network_info);
        functionSwitchView = findViewById(R.id.tv_function_sw);
        alexaButton = findViewById(R.id.iv_btn_alexa);
        googleButton = findViewById(R.id.iv_btn_google);
        tmallButton = findViewById(R.id.iv_btn_tmall);
        xiaoDuButton = findViewById(R.id.iv_btn_x_du);
        xiaoAiButton = findViewById(R.id.iv_btn_x_ai);
        volumeSeekBar = (SeekBar) findViewById(R.id.seek_bar_progress);
        voicePackageView = findViewById(R.id.voice_package);
        undisturbSwitch = (QwSwitchBtn) findViewById(R.id.sb_un_disturb);
        // The undisturb toggle gets its listener here, while the other three switches get theirs
        // in setListener.
        undisturbSwitch.setOnCheckedChangeListener(this);
        brandWebsiteView = findViewById(R.id.brand_website);
        pushErrorLogView = findViewById(R.id.push_error_log);
        clearMapView = findViewById(R.id.rl_clear_map);
        overRidgeProblemView = findViewById(R.id.over_ridge_problem);
        continueCleanProblemView = findViewById(R.id.continue_clean_problem);
    }

    /**
     * Steps are ordered: robotInfo, jid and the firmware flags must be set before the visibility
     * helpers read them. refreshDeviceInfo runs before initThermostat, so a thermostat's bespoke
     * row ends up hidden even though setLayoutsVisible shows it for admins.
     */
    @Override
    protected void init() {
        // With no extras there is nothing to show, so the screen closes without animation.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
            return;
        }
        robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        // Without a bean, every later step is skipped and the views keep their layout defaults.
        if (robotInfo == null) {
            return;
        }
        jid = robotInfo.getContact().getJID();
        if (robotInfo.getProtoInfo() != null) {
            // Only read when proto info is present; otherwise the flag stays false.
            isS3MapSource = "s3".equalsIgnoreCase(robotInfo.getProtoInfo().getMapdata_src());
        }
        isFirmware123Plus = RobotHelper.isVersionNewer(robotInfo.getYugong_software_version(), "1.2.3");
        isFirmware130Plus = RobotHelper.isVersionNewer(robotInfo.getYugong_software_version(), "1.3.0");
        checkVersionRequester = new CheckVersionRequester(this);
        titleView.setTitle(R.string.title_setting);
        titleView.setBackBtn(R.string.back);
        hideAdminAndWifi();
        refreshDeviceInfo();
        // A null argument makes setCurrentVersion fall back to the version in robotInfo. The
        // asynchronous check started next may replace it in onCheckVersionSuccess.
        setCurrentVersion(null);
        requestVersionCheck();
        refreshControls();
        initThermostat();
        hidePowerStatistics();
        hideAssistantButtons();
        // Unit type 0 follows the app language: "en" gives square feet, anything else square
        // meters. Type 1 forces feet and type 2 forces meters. Any other value leaves the label's
        // layout text unchanged.
        if (RobotHelper.isStandardRobot(jid)) {
            int unitType = AppDataManager.getInstance().getAreaUnit();
            switch (unitType) {
                case 0: {
                    String language = getResources().getString(R.string.language);
                    areaUnitText.setText("en".equalsIgnoreCase(language) ? R.string.square_feet
                            : R.string.square_meters);
                    break;
                }
                case 1:
                    areaUnitText.setText(R.string.square_feet);
                    break;
                case 2:
                    areaUnitText.setText(R.string.square_meters);
                    break;
            }
            View areaUnitView = findViewById(R.id.robotDetail_ll_area_unit);
            areaUnitView.setVisibility(View.VISIBLE);
            areaUnitView.setOnClickListener(this);
        }
        // The cleaning-record and voice-package rows appear only on X850 firmware 1.2.3 or later.
        if (isFirmware123Plus && RobotHelper.isX850Model(jid)) {
            View cleaningRecordView = findViewById(R.id.rl_cleaning_record);
            cleaningRecordView.setVisibility(View.VISIBLE);
            cleaningRecordView.setOnClickListener(this);
            voicePackageView.setVisibility(View.VISIBLE);
        }
        // The clear-map row receives clicks only on X850 firmware 1.3.0 or later. Its visibility
        // is not changed here.
        if (isFirmware130Plus && RobotHelper.isX850Model(jid)) {
            clearMapView.setOnClickListener(this);
        }
    }

    /**
     * Each branch needs both the request code and the matching result code. Any other pair, such
     * as a cancelled screen, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned by TemperaCtrlModelActivity, which onClick starts with request code 8113.
        // "currentModel" is mapped to a label by setThermostatModelText.
        if (requestCode == 8113 && resultCode == 8114) {
            String currentModel = data.getStringExtra("currentModel");
            setThermostatModelText(currentModel, true);
        } else if (requestCode == 8115 && resultCode == 8116) {
            // TctSysSettingActivity returns an edited copy of the robot under "intent_bean2". Its
            // calibration values are copied into the existing status object, so the same robotInfo
            // instance other screens receive stays current.
            RobotInfo tempBean = data.getParcelableExtra("intent_bean2");
            RobotStatus status = tempBean.getmRobotStatus();
            if (status != null) {
                RobotStatus oldStatus = robotInfo.getmRobotStatus();
                oldStatus.setInter_sen_cal(status.getInter_sen_cal());
                oldStatus.setOuter_sen_cal(status.getOuter_sen_cal());
                oldStatus.setOuter_sen_top(status.getOuter_sen_top());
                oldStatus.setTem_cal(status.getTem_cal());
                HashMap<String, Object> params = new HashMap<>();
                // The two calibration offsets are scaled by ten before sending, while the top
                // value goes unscaled. For example, an inner offset of 1.5 is sent as 15.0.
                params.put("inter_sen_cal", status.getInter_sen_cal() * 10.0);
                params.put("outer_sen_cal", status.getOuter_sen_cal() * 10.0);
                params.put("outer_sen_top", status.getOuter_sen_top());
                // Sent without a progress dialog.
                sendSettingsAndRefresh(params, false);
            }
        } else if (requestCode == 8136 && resultCode == 8137) {
            // AreaUnitActivity reports the chosen unit as 1 (feet) or 2 (meters). A missing extra
            // defaults to 0, which leaves the label unchanged.
            int intentType = data.getIntExtra("intent_type", 0);
            switch (intentType) {
                case 1:
                    areaUnitText.setText(getResources().getString(R.string.square_feet));
                    break;
                case 2:
                    areaUnitText.setText(getResources().getString(R.string.square_meters));
                    break;
            }
        }
    }

    /**
     * Dispatches by view id. Most cases put robotInfo under "intent_bean" and navigate. The delete
     * ConfirmDialog is built with this as its listener, so its confirm button's id also arrives
     * here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.robotDetail_rl_note:
                Bundle a_note_bd = new Bundle();
                a_note_bd.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, SRobotNoteActivity.class, a_note_bd);
                break;
            case R.id.robotDetail_rl_relation_hand:
                Bundle a_relation_hand_bd = new Bundle();
                a_relation_hand_bd.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, SRelationHandActivity.class, a_relation_hand_bd);
                break;
            case R.id.thermostat_set_rl1:
                Bundle a_thermostat_bd = new Bundle();
                a_thermostat_bd.putString("control_mode", controlMode);
                a_thermostat_bd.putParcelable("intent_bean", robotInfo);
                // Uses the activity and request code 8113 so the chosen model comes back through
                // onActivityResult.
                ActivityNavigator.navigate(this, TemperaCtrlModelActivity.class, a_thermostat_bd,
                        8113);
                break;
            case R.id.thermostat_set_rl2:
                Bundle a_sysSetting = new Bundle();
                a_sysSetting.putParcelable("intent_bean", robotInfo);
                Intent intent = new Intent(this, TctSysSettingActivity.class);
                intent.putExtras(a_sysSetting);
                // Request code 8115 pairs with result 8116 in onActivityResult.
                startActivityForResult(intent, 8115);
                break;
            case R.id.robotDetail_rl_admin:
                Bundle a_admin_bd = new Bundle();
                a_admin_bd.putString("intent_str", jid);
                ActivityNavigator.navigate(context, DeployAdminActivity.class, a_admin_bd);
                // Navigation starts first, then this screen is recorded in CloseActivity's static
                // nextActivity field. The wifi case does the same.
                CloseActivity.nextActivity = SRobotDetailActivity.class;
                break;
            case R.id.robotDetail_rl_wifi:
                Bundle bundle_device_network = new Bundle();
                bundle_device_network.putString("intent_str", jid);
                ActivityNavigator.navigate(context, DeployWifiActivity.class, bundle_device_network);
                CloseActivity.nextActivity = SRobotDetailActivity.class;
                break;
            case R.id.robotDetail_rl_syncTime:
                syncTime();
                break;
            case R.id.robotDetail_rl_bespoke:
                Bundle bundle_bespoke = new Bundle();
                bundle_bespoke.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, DeviceBespokeActivity.class, bundle_bespoke);
                break;
            case R.id.robotDetail_rl_third:
                Bundle a_third_bd = new Bundle();
                a_third_bd.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, ThreeActivity.class, a_third_bd);
                break;
            // Confirm button of deleteDialog: the dialog is dismissed before the delete task is
            // queued.
            case R.id.commDel_txt_select2:
                deleteDialog.dismiss();
                deleteRobot();
                break;
            case R.id.power_statistics:
                Intent statisticsIntent = new Intent(SRobotDetailActivity.this, PowerStatisticActivity.class);
                statisticsIntent.putExtra("intent_bean", robotInfo);
                startActivity(statisticsIntent);
                break;
            case R.id.robotDetail_rl_check:
                // Non-admins are ignored here even if the row were clickable. refreshDeviceInfo
                // also makes the row unclickable for them.
                if (!RobotHelper.isRobotAdminUser(robotInfo)) {
                    break;
                }
                Bundle a_check_bd = new Bundle();
                a_check_bd.putParcelable("intent_bean", robotInfo);
                a_check_bd.putString("intent_str", currentVersion);
                // versionResult is null until a version check succeeds, so the version screen must
                // handle a missing result.
                a_check_bd.putParcelable("intent_robot_bean", versionResult);
                ActivityNavigator.navigate(context, SRobotVersionActivity.class, a_check_bd);
                break;
            case R.id.iv_btn_tmall:
                // Each assistant button passes its XmlPage ordinal as "intent_type", so
                // XmlActivity picks the page by enum position.
                openXmlPage(XmlActivity.XmlPage.TIAN_MAO.ordinal());
                break;
            case R.id.iv_btn_x_du:
                openXmlPage(XmlActivity.XmlPage.XIAO_DU.ordinal());
                break;
            case R.id.iv_btn_x_ai:
                openXmlPage(XmlActivity.XmlPage.XIAO_AI.ordinal());
                break;
            case R.id.iv_btn_alexa:
                openXmlPage(XmlActivity.XmlPage.ALEXA.ordinal());
                break;
            case R.id.iv_btn_google:
                openXmlPage(XmlActivity.XmlPage.GOOGLE_HOME.ordinal());
                break;
            case R.id.robot_network_info:
                Bundle bd = new Bundle();
                bd.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, DeviceInfoActivity.class, bd);
                break;
            case R.id.robot_function_setting:
                Bundle a_function_bd = new Bundle();
                a_function_bd.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, RobotFunctionActivity.class, a_function_bd);
                break;
            case R.id.manual_ctrl_view:
                Bundle a_ctrl_bd = new Bundle();
                a_ctrl_bd.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, ManualDirectionActivity.class, a_ctrl_bd);
                break;
            case R.id.voice_package:
                Bundle a_voice_bd = new Bundle();
                a_voice_bd.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, VoiceActivity.class, a_voice_bd);
                break;
            case R.id.robotDetail_ll_area_unit:
                // Request code 8136 pairs with result 8137 in onActivityResult.
                ActivityNavigator.navigate(this, AreaUnitActivity.class,
                        8136);
                break;
            case R.id.brand_website:
                Bundle bundle = new Bundle();
                bundle.putString("intent_str", "https://brand-home.example");
                ActivityNavigator.navigate(context, HtmlPageActivity.class, bundle);
                break;
            case R.id.over_ridge_problem:
                showProblemPopup(getResources().getString(R.string.text_over_ridge_problem), overRidgeProblemView);
                break;
            case R.id.continue_clean_problem:
                showProblemPopup(getResources().getString(R.string.text_ocontinue_clean_problem),
                        continueCleanProblemView);
                break;
            case R.id.robotDetail_txt_del:
                // Created once and reused for later delete clicks.
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(context,
                            getString(R.string.infoDetail_delRobot), true, this);
                }
                deleteDialog.show();
                break;
            case R.id.push_error_log:
                // createPushLogDialog assigns the field, and the second check guards the show
                // call.
                if (pushLogDialog == null) {
                    createPushLogDialog();
                }
                if (pushLogDialog != null) {
                    pushLogDialog.show();
                }
                break;
            case R.id.rl_map_setting:
                Bundle a_map_bd = new Bundle();
                a_map_bd.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, MapSettingActivity.class, a_map_bd);
                break;
            case R.id.rl_cleaning_record:
                Bundle cleaningHistoryObj = new Bundle();
                cleaningHistoryObj.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, RecordDetailActivity.class, cleaningHistoryObj);
                break;
            case R.id.rl_clear_map:
                showClearMapDialog();
                break;
        }
    }

    /**
     * Event-bus callback that dispatches on getWhat. Every branch checks that the event concerns
     * this robot, by jid, base topic or thing name, before touching robotInfo.
     */
    public void onEventMainThread(EventBean eventBean) {
        int what = eventBean.getWhat();
        // Carries a contact id in "intent_str" and a new nickname in "intent_str2". The display
        // name is refreshed only when the id equals this robot's jid.
        if (2101 == what) {
            String contactId = eventBean.getBundle().getString("intent_str");
            String mokuaiGai = eventBean.getBundle().getString("intent_str2");
            if (jid.equals(contactId)) {
                robotInfo.getContact().setmNickName(mokuaiGai);
                noteText.setText(RobotHelper.getRobotDisplayName(robotInfo));
            }
        } else if (2024 == what) {
            // Defaults to "" so a missing id just fails the topic comparison. The version is
            // re-checked only when the robot comes online.
            String bareJid = eventBean.getBundle().getString("intent_str", "");
            boolean isOnline = eventBean.getBundle().getBoolean("intent_bl");
            if (isOnline && RobotHelper.isSameBaseTopic(jid, bareJid)) {
                requestVersionCheck();
            }
        } else if (8121 == what) {
            // The payload is a JSON string. optString returns "" for a missing key, so a message
            // without Thing_Name never matches a named robot.
            String upgradeJson = (String) eventBean.getObj();
            try {
                Logger.debug("SRobotDetailActivity:升级结果：", upgradeJson);
                JSONObject object = new JSONObject(upgradeJson);
                if (object.optString("Thing_Name").equals(robotInfo.getThing_Name())) {
                    String result = object.optString("Upgrade_Result");
                    // Unsubscribes from upgrade messages for any result once the robot matches.
                    // Only a "success" result, ignoring case, triggers the follow-up steps.
                    IotClientManager.unsubscribeDeviceUpgrade();
                    if (result.equalsIgnoreCase("success")) {
                        requestVersionCheck();
                        // Hides the upgrade hint dot and resets the cached check bean, then the
                        // new version check updates the number.
                        hintPointView.setVisibility(View.GONE);
                        if (upgradeCheckBean != null) {
                            upgradeCheckBean.setRequest_result(0);
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the screen stays as it was.
                e.printStackTrace();
            }
        }
        // A separate if rather than else-if. The what values differ, so at most one branch runs
        // per event.
        if (8109 == what) {
            AwsRobotStatus thinkGearStatus2 = (AwsRobotStatus) eventBean.getObj();
            // Status pushes for other robots are ignored; the thing names are compared ignoring
            // case.
            if (robotInfo.getThing_Name().equalsIgnoreCase(thinkGearStatus2.getThing_Name())) {
                if (RobotHelper.isThermostatDevice(thinkGearStatus2.getThing_Name())) {
                    // thermostat values come from the cached device state
                    AwsRobotStatus robotStatus = AppDataManager.getInstance()
                            .getRobotStatus(robotInfo.getThing_Name());
                    RobotStatus thinkGearStatus = robotInfo.getmRobotStatus();
                    thinkGearStatus.setFreeze_protect(robotStatus.getFreeze_protect());
                    thinkGearStatus.setOuter_sen_top(robotStatus.getOuter_sen_top());
                    thinkGearStatus.setInter_sen_cal(robotStatus.getInter_sen_cal());
                    thinkGearStatus.setOuter_sen_cal(robotStatus.getOuter_sen_cal());
                    thinkGearStatus.setTem_cal(robotStatus.getTem_cal());
                    thinkGearStatus.setBgl(robotStatus.getBgl());
                    thinkGearStatus.setPoweron_state(robotStatus.getPoweron_state());
                    thinkGearStatus.setControl_mode(robotStatus.getControl_mode());
                }
                // These top-level fields are overwritten on every matching push, even when the
                // pushed value is null.
                robotInfo.setVoicepack_id(thinkGearStatus2.getVoicepack_id());
                robotInfo.setUndisturb_mode(thinkGearStatus2.getUndisturb_mode());
                robotInfo.setSave_map(thinkGearStatus2.getSave_map());
                RobotStatus thinkGearStatus = robotInfo.getmRobotStatus();
                if (thinkGearStatus != null) {
                    // Voice state and volume are copied only when the push carries a voice_switch
                    // value. A push without it keeps the previous voice and volume instead of
                    // clearing them.
                    if (!TextUtils.isEmpty(thinkGearStatus2.getVoice_switch())) {
                        thinkGearStatus.setVoice_switch(thinkGearStatus2.getVoice_switch());
                        thinkGearStatus.setVolume(thinkGearStatus2.getVolume());
                    }
                    thinkGearStatus.setContinue_clean(thinkGearStatus2.isContinue_clean());
                    thinkGearStatus.setOver_ridge(thinkGearStatus2.isOver_ridge());
                }
                // Re-applies the updated status to the switch rows, subject to the same online
                // check as at start-up.
                refreshControls();
            }
        }
    }

    /**
     * No action is needed when the service connects.
     */
    @Override
    public void ServiceConnected() {
    }

    /**
     * No action is needed when the service disconnects.
     */
    @Override
    public void ServiceDisconnected() {
    }

    /**
     * Registers this activity for clicks and switch changes. The check row's clickability follows
     * admin status, matching refreshDeviceInfo.
     */
    @Override
    protected void setListener() {
        pushErrorLogView.setOnClickListener(this);
        voicePackageView.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        relationHandLayout.setOnClickListener(this);
        deviceHandLayout.setOnClickListener(this);
        bespokeLayout.setOnClickListener(this);
        syncTimeLayout.setOnClickListener(this);
        adminLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        checkLayout.setClickable(RobotHelper.isRobotAdminUser(robotInfo));
        addDoorText.setOnClickListener(this);
        hintDoorText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        thermostatSetRl1.setOnClickListener(this);
        thermostatSetRl2.setOnClickListener(this);
        powerStatisticsLayout.setOnClickListener(this);
        onlineServiceView.setOnClickListener(this);
        thirdLayout.setOnClickListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        continueCleanSwitch.setOnCheckedChangeListener(this);
        overRidgeSwitch.setOnCheckedChangeListener(this);
        brandWebsiteView.setOnClickListener(this);
        overRidgeProblemView.setOnClickListener(this);
        continueCleanProblemView.setOnClickListener(this);
        alexaButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        tmallButton.setOnClickListener(this);
        xiaoDuButton.setOnClickListener(this);
        xiaoAiButton.setOnClickListener(this);
        functionSettingView.setOnClickListener(this);
        manualCtrlView.setOnClickListener(this);
        network.setOnClickListener(this);
        // The map-setting row has no field, so it is looked up directly.
        findViewById(R.id.rl_map_setting).setOnClickListener(this);
        // Volume changes go to SRobotVolumeListener, which receives the activity.
        volumeSeekBar.setOnSeekBarChangeListener(new SRobotVolumeListener(SRobotDetailActivity.this));
    }

    /**
     * Only reveals, never hides: a false argument leaves the row's current visibility alone. The
     * toggle is synced from cached status when that status exists.
     */
    private void showContinueClean(boolean isShow) {
        if (!isShow) {
            return;
        }
        showSwitchRow(continueCleanLayout);
        RobotStatus status = robotInfo.getmRobotStatus();
        if (status != null) {
            continueCleanSwitch.setChecked(status.isContinue_clean());
        }
    }

    /**
     * Same reveal-only behaviour as showContinueClean, for the over-ridge row.
     */
    private void showOverRidge(boolean isShow) {
        if (!isShow) {
            return;
        }
        showSwitchRow(overRidgeLayout);
        RobotStatus status = robotInfo.getmRobotStatus();
        if (status != null) {
            overRidgeSwitch.setChecked(status.isOver_ridge());
        }
    }

    /**
     * Builds a request from the robot's identity id and thing name. The answer arrives through
     * onCheckVersionSuccess or onCheckVersionFailure. It is called from init, when the robot comes
     * online, and after a successful upgrade.
     */
    private void requestVersionCheck() {
        {
            RequestCheckVersion requestCheckVersion = new RequestCheckVersion();
            requestCheckVersion.setIdentity_Id(robotInfo.getIdentity_Id());
            requestCheckVersion.setThing_Name(robotInfo.getThing_Name());
            checkVersionRequester.checkVersion(requestCheckVersion);
        }
    }

    /**
     * Both buttons share the same text colour. Cancel goes to DismissClickListener and confirm to
     * ConfirmClickListener, and both receive this activity.
     */
    private void createPushLogDialog() {
        pushLogDialog = new CommonDialog(this);
        pushLogDialog.setMessage(R.string.push_log_hint, Integer.valueOf(R.drawable.shape_bg_share));
        pushLogDialog.setNegativeButton(getString(R.string.cancel), Color.parseColor("#2A2A2A"),
                new DismissClickListener(this));
        pushLogDialog.setPositiveButton(getString(R.string.confirm), Color.parseColor("#2A2A2A"),
                new ConfirmClickListener(this));
    }

    /**
     * Queues SRobotDeleteRequest with a progress message. onClick reaches it only after the user
     * confirms in deleteDialog.
     */
    private void deleteRobot() {
        TaskExecutor.execute(new SRobotDeleteRequest(this, context, getString(R.string.process_hand), true));
    }

    /**
     * Called from init, where the admin and wifi rows are hidden for every robot.
     */
    private void hideAdminAndWifi() {
        adminLayout.setVisibility(View.GONE);
        wifiLayout.setVisibility(View.GONE);
    }

    private void hidePowerStatistics() {
        powerStatisticsLayout.setVisibility(View.GONE);
    }

    /**
     * Applies to thermostats only. The temperature settings item appears for admins, while bespoke
     * and wifi rows are hidden for all users. The control mode is read from the cached status and
     * shown without a toast.
     */
    private void initThermostat() {
        boolean isAdminUser = RobotHelper.isRobotAdminUser(robotInfo);
        if (RobotHelper.isThermostatDevice(robotInfo.getThing_Name())) {
            if (isAdminUser) {
                temperItemView.setVisibility(View.VISIBLE);
            }
            bespokeLayout.setVisibility(View.GONE);
            wifiLayout.setVisibility(View.GONE);
            controlMode = robotInfo.getmRobotStatus().getControl_mode();
            setThermostatModelText(controlMode, false);
        }
    }

    /**
     * Tmall uses INVISIBLE and keeps its space in the row, while the other two use GONE and
     * collapse.
     */
    private void hideAssistantButtons() {
        if (RobotHelper.isUnpoweredDevice(jid)) {
            tmallButton.setVisibility(View.INVISIBLE);
            xiaoDuButton.setVisibility(View.GONE);
            xiaoAiButton.setVisibility(View.GONE);
        }
    }

    /**
     * Queues a TimestampCallback bound to this activity.
     */
    final void runBackgroundTask() {
        TaskExecutor.execute(new TimestampCallback(this));
    }

    /**
     * Sets identity, name and version labels and admin-dependent rows. The robot is "functional"
     * when its contact is online and not pending; offline or pending robots keep admin rows
     * visible but disabled.
     */
    private void refreshDeviceInfo() {
        boolean isAdminUser = RobotHelper.isRobotAdminUser(robotInfo);
        boolean robotFunctional = RobotHelper.isContactOnline(robotInfo.getContact())
                && !RobotHelper.isContactPending(robotInfo.getContact());
        // Passes admin status as the first flag. For non-AWS robots, admins do not see the delete
        // button and non-admins do.
        setDeleteButtonVisible(isAdminUser, !RobotHelper.isContactOffline(robotInfo.getContact()));
        idText.setText(RobotHelper.getContactNameUpper(robotInfo));
        noteText.setText(RobotHelper.getRobotDisplayName(robotInfo));
        numImage.setVisibility(isAdminUser ? View.VISIBLE : View.INVISIBLE);
        // The sync-time row is hidden for every robot, so syncTime is never reached through it.
        syncTimeLayout.setVisibility(View.GONE);
        checkText.setText(isAdminUser ? R.string.title_check_version : R.string.robotDetail_version);
        checkLayout.setClickable(isAdminUser);
        if (isAdminUser) {
            bespokeLayout.setEnabled(robotFunctional);
            // The row's first child is disabled as well so its look follows the row's state.
            bespokeLayout.getChildAt(0).setEnabled(robotFunctional);
            checkLayout.setEnabled(robotFunctional);
            checkText.setEnabled(robotFunctional);
        }
        // Relation and bespoke rows follow the admin flag. The device-hand and message rows and
        // the title's right button are hidden.
        setLayoutsVisible(isAdminUser, false, false, true, false);
    }

    /**
     * Builds a new dialog on each call. Cancel and confirm listeners both get the dialog so they
     * can dismiss it.
     */
    public void showClearMapDialog() {

        CommonDialog dialog = new CommonDialog(context)
                .setMessage(context.getString(R.string.hint_clear_map));
        dialog.setNegativeButton(getResources().getString(R.string.cancel),
                new SRobotDialogDismissListener(this, dialog));
        dialog.setPositiveButton(getResources().getString(R.string.confirm),
                new ClearMapClickListener(this, dialog));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Queues ClearMapCallback with the caller's map as given; unlike sendSettings, it does not
     * copy it.
     */
    void sendRobotSettings(HashMap<String, Object> parameters) {
        TaskExecutor.execute(new ClearMapCallback(this, parameters));
    }

    /**
     * Revealing any switch row also reveals the shared section header, so the header appears
     * whenever at least one row does.
     */
    private void showSwitchRow(View view) {
        functionSwitchView.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * A null robotInfo just leaves "intent_bean" out of the bundle.
     */
    private void openXmlPage(int code) {
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("intent_type", code);
        if (robotInfo != null) {
            dataBundle.putParcelable("intent_bean", robotInfo);
        }
        ActivityNavigator.navigate(context, XmlActivity.class, dataBundle);
    }

    /**
     * Null or empty input falls back to the firmware string built from robotInfo. Either way the
     * label is updated.
     */
    public void setCurrentVersion(String latestVersion) {
        if (TextUtils.isEmpty(latestVersion)) {
            currentVersion = RobotHelper.getFirmwareVersionString(robotInfo);
        } else {
            currentVersion = latestVersion;
        }
        numText.setText(currentVersion);
    }

    /**
     * Maps "inter", "outer" and "double" to the three model labels. Any other value, or null,
     * leaves the current label as is.
     */
    private void setThermostatModelText(String model, boolean showToast) {
        if (model == null) {
            return;
        }
        switch (model) {
            case "inter":
                thermostatModelText.setText(R.string.thermostat_model_a);
                break;
            case "outer":
                thermostatModelText.setText(R.string.thermostat_model_b);
                break;
            case "double":
                thermostatModelText.setText(R.string.thermostat_model_c);
                break;
        }
    }

    /**
     * AWS robots always show delete. Other robots show it only when the first flag is false.
     */
    private void setDeleteButtonVisible(boolean robotHand, boolean hasRight) {
        if (robotInfo.getIsAwsRobot()) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(robotHand ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The relation flag drives both the relation row and the bespoke row.
     */
    private void setLayoutsVisible(boolean relation, boolean deviceHand, boolean real, boolean check, boolean hasRight) {
        relationHandLayout.setVisibility(relation ? View.VISIBLE : View.GONE);
        deviceHandLayout.setVisibility(deviceHand ? View.VISIBLE : View.GONE);
        msgLayout.setVisibility(real ? View.VISIBLE : View.GONE);
        bespokeLayout.setVisibility(relation ? View.VISIBLE : View.GONE);
        titleView.setRightBtnVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    /**
     * Each case clears the shared map, puts one key and sends it, so only the setting that just
     * changed is transmitted.
     */
    @Override
    public void onCheckedChanged(QwSwitchBtn switchBtn, boolean checked) {
        switch (switchBtn.getId()) {
            case R.id.robot_voice_switch:
                pendingParams.clear();
                if (checked) {
                    // X850 and X500, detected here by thing name, take a plain "on". Other models
                    // take a voice language chosen from the app's language resource: "zh-Hans"
                    // gives "Chinese", anything else "English". Turning it off always sends "off".
                    if (RobotHelper.isX850Model(robotInfo.getThing_Name()) ||
                            RobotHelper.isX500Model(robotInfo.getThing_Name())) {
                        pendingParams.put("voice_switch", "on");
                    } else {
                        if (context.getString(R.string.language).equalsIgnoreCase("zh-Hans"))
                            pendingParams.put("voice_switch", "Chinese");
                        else
                            pendingParams.put("voice_switch", "English");
                    }
                } else {
                    pendingParams.put("voice_switch", "off");
                }
                sendSettings(pendingParams);
                break;
            case R.id.sb_continue_clean:
                pendingParams.clear();
                pendingParams.put("continue_clean", checked);
                sendSettings(pendingParams);
                break;
            case R.id.sb_over_ridge:
                pendingParams.clear();
                pendingParams.put("over_ridge", checked);
                sendSettings(pendingParams);
                break;
            case R.id.sb_un_disturb:
                pendingParams.clear();
                // Sends "on" or "off" under RobotCommand's undisturb key, the same values
                // refreshControls reads back from undisturb_mode.
                pendingParams.put(RobotCommand.UNDISTURB_MODE.key, checked ? "on" : "off");
                sendSettings(pendingParams);
                break;
        }
    }

    /**
     * Copies the map so the queued SRobotHandRequest keeps its own parameters after pendingParams
     * is cleared by the next switch change.
     */
    void sendSettings(HashMap<String, Object> parameters) {
        TaskExecutor.execute(new SRobotHandRequest(SRobotDetailActivity.this, new HashMap<>(parameters)));
    }

    /**
     * Inflates a help popup with the given text and shows it below the anchor view.
     */
    void showProblemPopup(String content, View view) {
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.pop_window_problem, null);
        TextView contentTextView = (TextView) contentView.findViewById(R.id.text_content);
        contentTextView.setText(content);
        PopupWindow popupWindow =
                new PopupWindow(contentView, RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT, true);
        // Touching outside the popup dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
    }

    /**
     * Queues SRobotDetailControlModeRequest. The flag chooses whether a progress dialog is shown;
     * the thermostat calibration result sends false.
     */
    public void sendSettingsAndRefresh(HashMap<String, Object> parameters, boolean showDialog) {
        TaskExecutor.execute(new SRobotDetailControlModeRequest(this, parameters, showDialog));
    }

    /**
     * A non-empty Current_Version replaces the shown version. Only admins see the upgrade hint
     * dot, driven by Upgrade_Flag. Any exception, for example from a null result object, is
     * printed and the screen keeps its prior values.
     */
    @Override
    public void onCheckVersionSuccess(ResponseBean<ResultCheckVersion> responseBean) {
        try {
            versionResult = responseBean.getObject();
            if (!TextUtils.isEmpty(versionResult.getCurrent_Version())) {
                currentVersion = versionResult.getCurrent_Version();
                numText.setText(currentVersion);
            }
            if (RobotHelper.isRobotAdminUser(robotInfo)) {
                hintPointView.setVisibility(versionResult.isUpgrade_Flag() ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures change nothing, so the version from robotInfo stays on screen.
     */
    @Override
    public void onCheckVersionFailure(ResponseBean<ResultCheckVersion> responseBean) {
    }

    /**
     * Returns true; onEventMainThread relies on this screen using the event bus.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

}
