/*
 * Carries a three-level result: the outer object holds a result code, message and boolean state
 * beside a DataBean, which wraps one PdBean of eight String fields. Every getter returns its field
 * and every setter stores the argument as given, and any level or field never set is null.
 */
package com.prirenix.app000004.bean;

public class ExcitingActivityDetailBean {

    /**
     * Null until setData runs, so getData().getPd() needs a null check on a fresh instance.
     */
    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * Primitive boolean, false when never set.
     */
    private boolean resultState;

    public DataBean getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isResultState() {
        return resultState;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setResultState(boolean resultState) {
        this.resultState = resultState;
    }

    public static class DataBean {

        private PdBean pd;

        public PdBean getPd() {
            return pd;
        }

        public void setPd(PdBean pd) {
            this.pd = pd;
        }

        public static class PdBean {

            /**
             * A String, not a number, so it is compared and stored as text.
             */
            private String ACTIVITY_ID;
            private String C_AWARDS;
            private String C_INTRODUCE;
            /**
             * A String rather than a boolean, so callers must compare it as text, and a null here
             * is distinct from any stored value.
             */
            private String C_IS_SHOW;
            private String C_NAME;
            private String C_TOPIC;
            /**
             * Both times are Strings; nothing here parses them or checks that T_END_TM falls after
             * T_CRT_TM.
             */
            private String T_CRT_TM;
            private String T_END_TM;

            public String getACTIVITY_ID() {
                return ACTIVITY_ID;
            }

            public String getC_AWARDS() {
                return C_AWARDS;
            }

            public String getC_INTRODUCE() {
                return C_INTRODUCE;
            }

            public String getC_IS_SHOW() {
                return C_IS_SHOW;
            }

            public String getC_NAME() {
                return C_NAME;
            }

            public String getC_TOPIC() {
                return C_TOPIC;
            }

            public String getT_CRT_TM() {
                return T_CRT_TM;
            }

            public String getT_END_TM() {
                return T_END_TM;
            }

            /**
             * Stores the reference unchanged; no setter here validates or copies.
             */
            public void setACTIVITY_ID(String ACTIVITY_ID) {
                this.ACTIVITY_ID = ACTIVITY_ID;
            }

            public void setC_AWARDS(String C_AWARDS) {
                this.C_AWARDS = C_AWARDS;
            }

            public void setC_INTRODUCE(String C_INTRODUCE) {
                this.C_INTRODUCE = C_INTRODUCE;
            }

            public void setC_IS_SHOW(String C_IS_SHOW) {
                this.C_IS_SHOW = C_IS_SHOW;
            }

            public void setC_NAME(String C_NAME) {
                this.C_NAME = C_NAME;
            }

            public void setC_TOPIC(String C_TOPIC) {
                this.C_TOPIC = C_TOPIC;
            }

            public void setT_CRT_TM(String T_CRT_TM) {
                this.T_CRT_TM = T_CRT_TM;
            }

            public void setT_END_TM(String T_END_TM) {
                this.T_END_TM = T_END_TM;
            }
        }
    }
}
