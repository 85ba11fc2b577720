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

    public void setTimeZone_id(String timeZone_id) {
        TimeZone_id = timeZone_id;
    }

    public List<AppointmentInfoBean> getAppointment_info() {
        return appointment_info;
    }

    public void setAppointment_info(List<AppointmentInfoBean> appointment_info) {
        this.appointment_info = appointment_info;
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

        public void setAppointment_hour(String appointment_hour) {
            this.appointment_hour = appointment_hour;
        }

        public String getAppointment_minute() {
            return appointment_minute;
        }

        public void setAppointment_minute(String appointment_minute) {
            this.appointment_minute = appointment_minute;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getRepeat_flag() {
            return repeat_flag;
        }

        public void setRepeat_flag(String repeat_flag) {
            this.repeat_flag = repeat_flag;
        }
    }
}
