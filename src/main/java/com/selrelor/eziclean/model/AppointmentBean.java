package com.selrelor.eziclean.model;

import java.util.List;

/**
 * A device's appointments with the time zone they were set in.
 */
public class AppointmentBean {
    private String TimeZone_id;
    private List<AppointmentInfoBean> appointment_info;

    public String getTimeZone_id() {
        return TimeZone_id;
    }

    /**
     * One appointment: time of day, start time and repeat flag.
     */
    public static class AppointmentInfoBean {
        private String appointment_hour;
        private String appointment_minute;
        private String start_time;
        private String repeat_flag;

        public String getAppointment_hour() {
            return appointment_hour;
        }

        public String getAppointment_minute() {
            return appointment_minute;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getRepeat_flag() {
            return repeat_flag;
        }
    }
}
