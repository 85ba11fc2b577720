package com.selrelor.eziclean.model;

/**
 * Result of one request: a status string ("1" is success, anything else a failure), an info text
 * (an error message or a raw reply) and the typed result object. A new bean has no status until
 * one of the setters gives it one.
 */
public class ResponseBean<T> {
    public static final String STATUS_OK = "1";
    public static final String STATUS_ERROR = "0";

    private String status;
    private String info;
    private T object;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusOK() {
        this.status = STATUS_OK;
    }

    public void setStatusError() {
        this.status = STATUS_ERROR;
    }

    /**
     * True only for status "1"; every other status counts as a failure.
     */
    public boolean isStatusOK() {
        return STATUS_OK.equals(status);
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "ResponseBean{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", object=" + object +
                '}';
    }
}
