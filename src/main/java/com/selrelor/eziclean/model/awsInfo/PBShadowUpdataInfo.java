/*
 * Payload for a shadow update that sets desired socket states: state wraps desired, which holds
 * three socket status strings.
 */
package com.selrelor.eziclean.model.awsInfo;

public class PBShadowUpdataInfo {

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

            private String working_status;
            private String sock2_status;
            private String sock3_status;

            /**
             * Socket 1 accessors read and write the working_status field, while sockets 2 and 3
             * use fields of their own names.
             */
            public String getSock1_status() {
                return working_status;
            }

            public String getSock2_status() {
                return sock2_status;
            }

            public String getSock3_status() {
                return sock3_status;
            }

            public void setSock1_status(String sock1_status) {
                this.working_status = sock1_status;
            }

            public void setSock2_status(String sock2_status) {
                this.sock2_status = sock2_status;
            }

            public void setSock3_status(String sock3_status) {
                this.sock3_status = sock3_status;
            }
        }
    }
}
