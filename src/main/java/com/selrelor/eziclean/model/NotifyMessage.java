package com.selrelor.eziclean.model;

/**
 * One device message of the message centre: who sent it (JID and nickname), which thing it is
 * about, its text and time (ms).
 */
public class NotifyMessage {
    private String id;
    private String from;
    private String nickName;
    private String thingName;
    private String content;
    private long time;

    public String getId() {
        return id;
    }

    public String getFrom() {
        return from;
    }

    public String getNickName() {
        return nickName;
    }

    public String getThingName() {
        return thingName;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "NotifyMessage{" +
            "id='" + id + '\'' +
            ", from='" + from + '\'' +
            ", nickName='" + nickName + '\'' +
            ", thingName='" + thingName + '\'' +
            ", content='" + content + '\'' +
            ", time=" + time +
            '}';
    }
}
