/*
 * Shows the Wi-Fi details that a robot reports: IP, MAC, network name and a signal-strength level.
 * init takes the robot from the intent, resubscribes to its device changes and sends it a
 * send_networkinfo notification. Replies arrive as events whose what is 8143, and they fill the
 * text views when their thing name matches.
 */
package com.selrelor.eziclean.activity.simple;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.RobotNetworkInfo;

import app.robot.util.RobotHelper;
import app.cloud.iot.RobotCloudService;

public class NetworkInfoActivity extends BaseActivity {

    private TextView wifiIpView;
    private TextView wifiMacView;
    private TextView wifiNameView;

    /**
     * Stays empty when the intent carries no robot, so no report matches it.
     */
    private String thingName = "";
    private TextView wifiStrengthView;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void findViews() {
        wifiIpView = (TextView) findViewById(R.id.wifi_ip);
        wifiMacView = (TextView) findViewById(R.id.wifi_mac);
        wifiNameView = (TextView) findViewById(R.id.wifi_name);
        wifiStrengthView = (TextView) findViewById(R.id.wifi_strength);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_network_info;
    }

    @Override
    protected void init() {
        Bundle b = getIntent().getExtras();
        // With no extras, init returns before the title and back button are set up.
        if (b == null)
            return;

        RobotInfo ri = b.getParcelable("intent_bean");
        if (ri != null) {
            thingName = ri.getThing_Name();

            RobotHelper.resubscribeDeviceChange(thingName);

            RobotCloudService.sendNotifyInfo(thingName, "send_networkinfo");

        }

        titleView.setTitle(R.string.robot_network_info);
        titleView.setBackButton(R.drawable.img_title_back_2, new NetworkInfoCloseListener(this));
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    public void onEventMainThread(EventBean eventBean) {
        if (8143 == eventBean.getWhat()) {
            RobotNetworkInfo ri = (RobotNetworkInfo) eventBean.getObj();
            // Reports with no info, or for another robot, are ignored. The name comparison ignores
            // case.
            if (ri == null || !ri.getThingName().equalsIgnoreCase(thingName)) {
                return;
            }

            setTextIfPresent(wifiIpView, ri.getLocal_ip());
            setTextIfPresent(wifiMacView, ri.getMac_addr());
            setTextIfPresent(wifiNameView, ri.getWifi_name());

            String temp = ri.getWifi_strength();
            try {
                Float wifiStrength = Float.valueOf(temp);

                // Strength values from 0 to -55 read as good. Values below -55 down to -80 read as
                // general. Everything else reads as poor, including positive values and values
                // below -100. For example, -60 fails the first test and passes the second, so it
                // reads as general.
                String strength = wifiStrength <= 0 && wifiStrength >= -55 ? getString(R.string.wifi_level_good) :
                        wifiStrength < -55 && wifiStrength >= -80 ? getString(R.string.wifi_level_general) :
                        wifiStrength < -80 && wifiStrength >= -100 ? getString(R.string.wifi_level_poor) : getString(R.string.wifi_level_poor);

                setTextIfPresent(wifiStrengthView, strength);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setTextIfPresent(TextView view, String str) {
        // A null or empty value keeps the view's current text, so fields absent from a report keep
        // their earlier values.
        if (!TextUtils.isEmpty(str)) {
            view.setText(str);
        }
    }
}
