/*
 * Three nested beans mirror the JSON levels state, desired and working_status; the lowercase field
 * names are the keys, so renaming one breaks the mapping.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * A shadow document {"state":{"desired":{"working_status":...}}} that a countdown applies.
 */
public class ThingShadowBean {
    /**
     * Null until set, so a new bean serializes without a state block.
     */
    private StateBean state;

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    /**
     * The state block.
     */
    public static class StateBean {
        private DesiredBean desired;

        public DesiredBean getDesired() {
            return desired;
        }

        public void setDesired(DesiredBean desired) {
            this.desired = desired;
        }

        /**
         * The desired values.
         */
        public static class DesiredBean {
            /**
             * Kept as text; this bean does not restrict which values it takes.
             */
            private String working_status;

            public String getWorking_status() {
                return working_status;
            }

            public void setWorking_status(String working_status) {
                this.working_status = working_status;
            }
        }
    }
}
