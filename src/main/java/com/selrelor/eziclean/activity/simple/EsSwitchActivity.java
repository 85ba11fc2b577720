/*
 * Controls a multi-channel wall switch: three fixed channel toggles, a fourth slot that is either
 * channel 4 or USB, and a master switch. The device record comes from the launching intent, and
 * its status object feeds the toggles. Each user toggle sends only that one channel's on/off state
 * through a background task and records the time. Incoming status events for this device copy the
 * desired channel states into the cache and compare them with the reported states to clear or keep
 * two pending flags. The toggles are then refreshed, or the refresh is deferred while a recent
 * user change is still within 3 s. Channel labels can be renamed through a dialog, with the name
 * saved in the background.
 */
package com.selrelor.eziclean.activity.simple;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.Contact;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;
import com.selrelor.eziclean.view.QwSwitchBtn;
import com.selrelor.eziclean.view.WallSwitchBtn;
import com.selrelor.eziclean.view.dialog.CommonDialog;
import app.robot.core.task.TaskExecutor;
import app.robot.util.RobotHelper;
import app.robot.util.LoadingDialog;
import app.robot.util.text.NickNameEncoder;

import java.util.HashMap;

public class EsSwitchActivity extends BaseActivity implements WallSwitchBtn.OnCheckedChangeListener, View.OnClickListener {
    /**
     * There is one toggle per channel. wallBtn4 and usbBtn share the fourth slot, and
     * isChannel4Mode decides which of them is shown and driven.
     */
    private WallSwitchBtn wallBtn1;
    private WallSwitchBtn wallBtn2;
    private WallSwitchBtn wallBtn3;
    private WallSwitchBtn wallBtn4;
    private WallSwitchBtn usbBtn;
    /**
     * The master switch's checked state is recomputed from the channel toggles by syncMasterCheck,
     * and its own changes go to wallSwitchListener.
     */
    private QwSwitchBtn wallSwitch;

    /**
     * Device record from the intent. Its status object is both the source for refreshSwitchStates
     * and the target of incoming event updates.
     */
    RobotInfo robotInfo;

    private View networkView;
    private View networkErrorView;

    TextView nickText1;
    TextView nickText2;
    TextView nickText3;
    TextView nickText4;
    /**
     * Picks channel 4 over USB for the fourth slot. This covers visibility, setAllChecked,
     * refreshSwitchStates and the nickname key.
     */
    boolean isChannel4Mode = true;

    CommonDialog dialog;

    Handler handler = new Handler();
    /**
     * Carries only the deferred refresh, which onDestroy clears.
     */
    private Handler delayHandler = new Handler();

    private Runnable refreshRunnable = new EsSwitchRefreshRunnable(this);

    /**
     * Time of the latest user toggle. Status refreshes arriving within 3 s of it are postponed so
     * the just-touched toggles are not overwritten at once.
     */
    private long lastChangeTime;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void findViews() {

        wallBtn1 = (WallSwitchBtn) findViewById(R.id.sw_wall_btn1);
        wallBtn2 = (WallSwitchBtn) findViewById(R.id.sw_wall_btn2);
        wallBtn3 = (WallSwitchBtn) findViewById(R.id.sw_wall_btn3);

        wallBtn4 = (WallSwitchBtn) findViewById(R.id.sw_wall_btn4);

        usbBtn = (WallSwitchBtn) findViewById(R.id.sw_wall_btn_usb);

        wallSwitch = (QwSwitchBtn) findViewById(R.id.sw_wall_sw);

        networkView = findViewById(R.id.device_network_view);
        nickText1 = (TextView) findViewById(R.id.switch_1);
        nickText2 = (TextView) findViewById(R.id.switch_2);
        nickText3 = (TextView) findViewById(R.id.switch_3);
        nickText4 = (TextView) findViewById(R.id.switch_4);

        networkErrorView = findViewById(R.id.network_error);
    }

    @Override
    protected int getContentViewId() {

        // With no device record the screen finishes, but the method must still return a layout id.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return R.layout.activity_switch_wall;
        }
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        return R.layout.activity_switch_wall;
    }

    @Override
    protected void init() {
        initTitle();
        // Shows the channel 4 row and hides the USB row; otherwise the layout's own visibility
        // stands.
        if (isChannel4Mode) {
            wallBtn4.setVisibility(View.VISIBLE);
            usbBtn.setVisibility(View.GONE);

            findViewById(R.id.sw_wall_view4).setVisibility(View.VISIBLE);
            findViewById(R.id.sw_wall_view_usb).setVisibility(View.GONE);
        }
        TextView notWorkText = (TextView) findViewById(R.id.robot_not_work);
        notWorkText.setText(String.format(getResources().getString(R.string.net_work_error), RobotHelper.getRobotDisplayName(robotInfo)));


        // Toggles are first set from the cached status, before names are loaded and the version is
        // checked.
        refreshSwitchStates();
        queryStatus();
        checkVersion(robotInfo);
    }

    @Override
    public void onClick(View view) {
        // Each label opens the rename dialog with the preference key for its channel. The fourth
        // label's key depends on the mode.
        switch (view.getId()) {
            case R.id.switch_1:
                showNickDialog(nickText1, "channel_1_nick_name");
                break;
            case R.id.switch_2:
                showNickDialog(nickText2, "channel_2_nick_name");
                break;
            case R.id.switch_3:
                showNickDialog(nickText3, "channel_3_nick_name");
                break;
            case R.id.switch_4:
                if (isChannel4Mode) {
                    showNickDialog(nickText4, "channel_4_nick_name");
                } else {
                    showNickDialog(nickText4, "channel_usb_nick_name");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending deferred refresh so it cannot run after the screen is gone.
        delayHandler.removeCallbacksAndMessages(null);
    }

    public void onEventMainThread(EventBean msg) {
        // Only this event code carries device status. It is applied only when it names this device
        // and a cached status object exists.
        if (8109 == msg.getWhat()) {
            AwsRobotStatus status = (AwsRobotStatus) msg.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name()) && robotInfo.getmRobotStatus() != null) {
                // The desired channel states are copied into the cache before they are compared
                // with the reported states below.
                robotInfo.getmRobotStatus().setChannel_usb_working_status(status.getChannel_usb_working_status());
                robotInfo.getmRobotStatus().setChannel_4_working_status(status.getChannel_4_working_status());
                robotInfo.getmRobotStatus().setChannel_3_working_status(status.getChannel_3_working_status());
                robotInfo.getmRobotStatus().setChannel_2_working_status(status.getChannel_2_working_status());
                robotInfo.getmRobotStatus().setChannel_1_working_status(status.getChannel_1_working_status());

                // When every desired value equals its reported one, the device has caught up: both
                // flags clear and the timeout is cancelled. Concatenation turns a null into
                // "null", so two nulls also match.
                if ((status.getChannel_1_working_status() + "").equalsIgnoreCase(status.getReported_channel_1_working_status() + "")
                        && (status.getChannel_2_working_status() + "").equalsIgnoreCase(status.getReported_channel_2_working_status() + "")
                        && (status.getChannel_3_working_status() + "").equalsIgnoreCase(status.getReported_channel_3_working_status() + "")
                        && (status.getChannel_4_working_status() + "").equalsIgnoreCase(status.getReported_channel_4_working_status() + "")
                        && (status.getChannel_usb_working_status() + "").equalsIgnoreCase(status.getReported_channel_usb_working_status() + "")) {
                    updatePending = false;
                    networkCheckPending = false;
                    handler.removeCallbacks(timeoutRunnable);
                } else if (updatePending) {
                    networkCheckPending = true;
                } else {
                    networkCheckPending = false;
                }
                // For example, an event 1 s after a user toggle is not applied now. A refresh is
                // scheduled 3 s later, replacing any one already waiting.
                if ((System.currentTimeMillis() - lastChangeTime) > 1000 * 3) {
                    refreshSwitchStates();
                } else {
                    delayHandler.removeCallbacks(refreshRunnable);
                    delayHandler.postDelayed(refreshRunnable, 1000 * 3);
                }

            }
        }
    }

    @Override
    protected void setListener() {
        wallBtn1.setOnCheckedChangeListener(this);
        wallBtn2.setOnCheckedChangeListener(this);
        wallBtn3.setOnCheckedChangeListener(this);

        wallBtn4.setOnCheckedChangeListener(this);

        usbBtn.setOnCheckedChangeListener(this);

        // The master switch has its own listener, separate from the per-channel handler.
        wallSwitch.setOnCheckedChangeListener(wallSwitchListener);

        nickText1.setOnClickListener(this);
        nickText2.setOnClickListener(this);
        nickText3.setOnClickListener(this);
        nickText4.setOnClickListener(this);
    }

    /**
     * Sets the three fixed toggles and whichever of channel 4 or USB is active; the hidden one is
     * left as is.
     */
    final void setAllChecked(boolean isChecked) {
        wallBtn1.setChecked(isChecked);
        wallBtn2.setChecked(isChecked);
        wallBtn3.setChecked(isChecked);
        if (isChannel4Mode) {
            wallBtn4.setChecked(isChecked);
        } else {
            usbBtn.setChecked(isChecked);
        }
    }

    private QwSwitchBtn.CheckedChangeListener wallSwitchListener = new EsSwitchToggleListener(this);

    /**
     * Package-visible flags read by onEventMainThread and showNetworkErrorIfNeeded. Both clear
     * when the reported states match.
     */
    boolean updatePending = false;
    boolean networkCheckPending = false;
    /**
     * Posted on handler and removed there once reported states match.
     */
    Runnable timeoutRunnable = new EsSwitchHideRunnable(this);

    @Override
    public void onCheckedChanged(WallSwitchBtn switchBtn, boolean isChecked) {
        // Stamped before sending, so status arriving within the next 3 s defers its refresh.
        lastChangeTime = System.currentTimeMillis();
        // A fresh map per change holds only the channel that moved, with the value "on" or "off".
        HashMap<String, Object> param = new HashMap<>();
        switch (switchBtn.getId()) {
            case R.id.sw_wall_btn1:
                param.put("channel_1_working_status", isChecked ? "on" : "off");
                sendWorkingStatus(param);
                break;
            case R.id.sw_wall_btn2:
                param.put("channel_2_working_status", isChecked ? "on" : "off");
                sendWorkingStatus(param);

                break;
            case R.id.sw_wall_btn3:
                param.put("channel_3_working_status", isChecked ? "on" : "off");
                sendWorkingStatus(param);

                break;
            case R.id.sw_wall_btn4:

                param.put("channel_4_working_status", isChecked ? "on" : "off");
                sendWorkingStatus(param);

                break;
            case R.id.sw_wall_btn_usb:

                param.put("channel_usb_working_status", isChecked ? "on" : "off");
                sendWorkingStatus(param);

                break;
            default:
                break;
        }
        // The master switch follows the channels after every change, even for an unknown id.
        syncMasterCheck();
    }

    final void sendWorkingStatus(HashMap<String, Object> param) {//每一次一次改一路。
        TaskExecutor.execute(new EsSwitchSendTask(this, param));
    }

    final void saveNickName(final TextView targetView, final String nick, final String keyName) {
        // The loading dialog is shown first. The key, new name and target label then go to a
        // background rename request.
        LoadingDialog.showLoading(this);
        TaskExecutor.execute(new EsSwitchRenameRequest(this,keyName,nick, targetView));
    }

    private void queryStatus() {
        // Nicknames are loaded off the calling thread through TaskExecutor.
        TaskExecutor.execute(new EsSwitchLoadNamesRunnable(this));
    }

    @Override
    public void ServiceConnected() {

    }
    @Override
    public void ServiceDisconnected() {

    }
    private void initTitle() {
        // The title uses the contact nickname only when a contact exists.
        Contact contact = robotInfo.getContact();
        if (contact != null) {
            titleView.setTitle(contact.getmNickName());
        }
        titleView.setLeftButton(R.drawable.img_title_back_2, new EsSwitchCloseListener(this));

    }

    final void showNetworkErrorIfNeeded() {
        // Acts only when a check is pending and no update is still awaited. The banner slides in
        // unless the error view is already visible, and the check is consumed either way.
        if (!networkCheckPending || updatePending) {
            return;
        }
        if (networkErrorView == null || networkErrorView.getVisibility() != View.VISIBLE)
            RobotHelper.showViewSlide(networkView);
        networkCheckPending = false;
    }

    private void syncMasterCheck() {
        // The master is on if any toggle is checked, including the one hidden by the current mode.
        wallSwitch.setChecked(wallBtn1.isChecked() || wallBtn2.isChecked() || wallBtn3.isChecked() || wallBtn4.isChecked() || usbBtn.isChecked());
    }

    final void refreshSwitchStates() {
        // With no status object, the toggles keep their current states.
        if (robotInfo.getmRobotStatus() == null)
            return;
        // Concatenation turns a null state into "null", which is not "on", so the toggle reads as
        // off.
        String switch1State = robotInfo.getmRobotStatus().getChannel_1_working_status() + "";
        String switch2State = robotInfo.getmRobotStatus().getChannel_2_working_status() + "";
        String switch3State = robotInfo.getmRobotStatus().getChannel_3_working_status() + "";

        String switch4State = robotInfo.getmRobotStatus().getChannel_4_working_status() + "";
        String usbState = robotInfo.getmRobotStatus().getChannel_usb_working_status() + "";

        wallBtn1.setChecked(switch1State.equalsIgnoreCase("on"));
        wallBtn2.setChecked(switch2State.equalsIgnoreCase("on"));
        wallBtn3.setChecked(switch3State.equalsIgnoreCase("on"));
        // Only the active fourth toggle is set; the hidden one keeps its state.
        if (isChannel4Mode) {
            wallBtn4.setChecked(switch4State.equalsIgnoreCase("on"));

        } else {
            usbBtn.setChecked(usbState.equalsIgnoreCase("on"));
        }

        syncMasterCheck();
    }

    private void showNickDialog(final TextView nameView, final String channel) {
        // A new dialog is built on each open and kept in the field. Its edit box starts with the
        // label's current text.
        dialog = new CommonDialog(this);
        dialog.setTitle(R.string.contacts_txt_remark);
        dialog.setCancelButton(getString(R.string.cancel), new EsSwitchDismissClickListener(this));
        dialog.setConfirmButton(getString(R.string.confirm), new EsSwitchPickDialogClickListener(this,nameView,channel));
        if (dialog != null) {
            dialog.setEditContent(nameView.getText().toString(), R.drawable.shape_bg_search_edit);
            dialog.show();
        }
    }

    void setNickName(TextView view, String str) {
        // An empty or null name leaves the label unchanged.
        if (!TextUtils.isEmpty(str)) {
            view.setText(str);
        }
    }

    @NonNull
    final String decodeValue(String value) {
        // Empty or null input gives an empty string, so the @NonNull result holds.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // the stored value is unscrambled first, then Base64-decoded
        value = NickNameEncoder.decode(value);
        // The decoded bytes become a String using the platform default charset.
        String result = new String(Base64.decode(value.getBytes(), Base64.DEFAULT));
        return result;
    }
}
