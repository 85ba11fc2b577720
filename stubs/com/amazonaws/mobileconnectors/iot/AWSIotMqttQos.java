// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.iot.AWSIotMqttQos. The in-process broker
// delivers every message once, whatever the level.
package com.amazonaws.mobileconnectors.iot;

public enum AWSIotMqttQos {
    QOS0,
    QOS1
}
