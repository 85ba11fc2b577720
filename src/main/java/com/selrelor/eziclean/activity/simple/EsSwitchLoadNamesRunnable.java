/*
 * Runs off the UI thread to read the channel nick names stored as attributes on the robot's cloud
 * IoT thing. It then hands them to an EsSwitchChannelNameRunnable, posted back with runOnUiThread
 * so that only the UI thread touches the views. The activity's isChannel4Mode flag decides which
 * attribute fills the fourth slot.
 */
package com.selrelor.eziclean.activity.simple;

import com.amazonaws.services.iot.model.DescribeThingRequest;

import java.util.Map;

import app.cloud.iot.IotClientManager;

class EsSwitchLoadNamesRunnable implements Runnable {
    final EsSwitchActivity activity;
    EsSwitchLoadNamesRunnable(EsSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            DescribeThingRequest describeThingRequest = new DescribeThingRequest()
                    .withThingName(activity.robotInfo.getThing_Name());
            // describeThing is a blocking network call, so this runnable must not run on the UI
            // thread.
            Map<String, String> attributes = IotClientManager.getInstance().getIotClient()
                    .describeThing(describeThingRequest).getAttributes();
            describeThingRequest.getThingName();
            final String name3 = attributes.get("channel_3_nick_name");
            final String name2 = attributes.get("channel_2_nick_name");
            final String name1 = attributes.get("channel_1_nick_name");
            // the fourth slot is either channel 4 or the USB port
            final String name4
                    = activity.isChannel4Mode ?
                    attributes.get("channel_4_nick_name")
                    : attributes.get("channel_usb_nick_name");
            activity.runOnUiThread(new EsSwitchChannelNameRunnable(EsSwitchLoadNamesRunnable.this,
                    name1,
                    name2,
                    name3,
                    name4
                    ));
        } catch (Exception e) {
            // Errors are only printed, so the names on screen stay as they were and no message is
            // shown.
            e.printStackTrace();
        }
    }
}
