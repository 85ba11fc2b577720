package com.selrelor.eziclean.model;

import android.os.Bundle;

/**
 * One EventBus message: the event code in what, and an optional payload. A Bundle payload is
 * also returned by getBundle.
 */
public class EventBean {
    private int what;
    private Object obj;

    public EventBean(int what) {
        this.what = what;
    }

    public EventBean(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }

    /**
     * The payload when it is a Bundle, else null.
     */
    public Bundle getBundle() {
        return obj instanceof Bundle ? (Bundle) obj : null;
    }

    @Override
    public String toString() {
        return "EventBean{" + "what=" + what + ", obj=" + obj + '}';
    }
}
