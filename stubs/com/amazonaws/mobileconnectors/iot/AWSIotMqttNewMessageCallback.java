// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback: receives the
// messages of a subscribed topic (on the stand-in broker's thread).
package com.amazonaws.mobileconnectors.iot;

public interface AWSIotMqttNewMessageCallback {

    void onMessageArrived(String topic, byte[] data);
}
