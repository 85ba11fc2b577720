// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback: told of
// every connection state change of an AWSIotMqttManager (on the stand-in broker's thread).
package com.amazonaws.mobileconnectors.iot;

public interface AWSIotMqttClientStatusCallback {

    enum AWSIotMqttClientStatus {
        Connecting,
        Connected,
        ConnectionLost,
        Reconnecting
    }

    void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable);
}
