/*
 * Payload for a shadow update that sets the desired lamp state: state wraps desired, which carries
 * a user command, a working status and red, green and blue color values. It is only a data tree
 * with getters and setters; whatever serializes it to JSON decides the key names.
 */
package com.selrelor.eziclean.model.awsInfo;

public class LampShadowUpdataInfo {

    private StateBean state;

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    public static class StateBean {
        private DesiredBean desired;

        public DesiredBean getDesired() {
            return desired;
        }

        public void setDesired(DesiredBean desired) {
            this.desired = desired;
        }

        public static class DesiredBean {
            private String user_command;
            private String working_status;
            /**
             * Color values are 0 when never set, because they are primitive ints.
             */
            private int color_red_value;
            private int color_blue_value;
            private int color_green_value;

            public int getColor_blue_value() {
                return color_blue_value;
            }

            public int getColor_green_value() {
                return color_green_value;
            }

            public int getColor_red_value() {
                return color_red_value;
            }

            /**
             * The lamp-named accessors read and write the working_status field, so the value is
             * stored under that field name.
             */
            public String getLamp_working_status() {
                return working_status;
            }

            public String getUser_command() {
                return user_command;
            }

            public void setColor_blue_value(int color_blue_value) {
                this.color_blue_value = color_blue_value;
            }

            public void setColor_green_value(int color_green_value) {
                this.color_green_value = color_green_value;
            }

            public void setColor_red_value(int color_red_value) {
                this.color_red_value = color_red_value;
            }

            public void setLamp_working_status(String lamp_working_status) {
                this.working_status = lamp_working_status;
            }

            public void setUser_command(String user_command) {
                this.user_command = user_command;
            }
        }
    }
}
