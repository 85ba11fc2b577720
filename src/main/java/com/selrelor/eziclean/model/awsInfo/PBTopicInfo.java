/*
 * Mirrors a shadow document: state holds desired and reported, and reported holds the connected
 * flag and three socket status strings. It has only getters and setters, so any parsing rules come
 * from the code that fills it.
 */
package com.selrelor.eziclean.model.awsInfo;

public class PBTopicInfo {
    /**
     * state : {"desired":null,"reported":{"connected":"true","sock1_status":"0xff","sock2_status":"0xff","sock3_status":"0xff"}}
     */

    private StateBean state;

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    public static class StateBean {
        /**
         * desired : null
         * reported : {"connected":"true","sock1_status":"0xff","sock2_status":"0xff","sock3_status":"0xff"}
         */

        private Object desired;
        private ReportedBean reported;

        /**
         * desired is typed as Object, so it can hold null or any JSON shape without a matching
         * bean.
         */
        public Object getDesired() {
            return desired;
        }

        public void setDesired(Object desired) {
            this.desired = desired;
        }

        public ReportedBean getReported() {
            return reported;
        }

        public void setReported(ReportedBean reported) {
            this.reported = reported;
        }

        public static class ReportedBean {

            /**
             * connected : true
             * sock1_status : 0xff
             * sock2_status : 0xff
             * sock3_status : 0xff
             */

            private String connected;
            /**
             * Socket statuses stay as raw strings; nothing here converts them to numbers.
             */
            private String sock1_status;
            private String sock2_status;
            private String sock3_status;

            /**
             * connected is kept as a string, so callers compare text such as "true" instead of
             * reading a boolean.
             */
            public String getConnected() {
                return connected;
            }

            public void setConnected(String connected) {
                this.connected = connected;
            }

            public String getSock1_status() {
                return sock1_status;
            }

            public void setSock1_status(String sock1_status) {
                this.sock1_status = sock1_status;
            }

            public String getSock2_status() {
                return sock2_status;
            }

            public void setSock2_status(String sock2_status) {
                this.sock2_status = sock2_status;
            }

            public String getSock3_status() {
                return sock3_status;
            }

            public void setSock3_status(String sock3_status) {
                this.sock3_status = sock3_status;
            }
        }
    }
}
