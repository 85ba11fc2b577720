package com.selrelor.eziclean.model;

/**
 * An MQTT message handed on as an event: the thing name taken from the topic and the message
 * text.
 */
public class TopicData {
    public String thingName;
    public String result;

    public TopicData(String thingName, String result) {
        this.thingName = thingName;
        this.result = result;
    }
}
