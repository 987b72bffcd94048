/*
 * Carries a two-level result: the outer object holds a result code, message and boolean state next
 * to a DataBean whose single PdBean has eight flat String fields with no further nesting. Every
 * getter returns its field and every setter stores the argument unchanged, so values are only as
 * valid as whatever filled them, and any field never set reads null.
 */
package com.prirenix.app000004.bean;

public class AuthencationPersonBean {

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

        /**
         * Unlike the other result classes' PdBean, this one has no nested message object; all
         * eight values sit directly on it.
         */
        public static class PdBean {

            private String C_COMPANY;
            private String C_IMG;
            private String C_JOB;
            private String C_NAME;
            private String C_REASON;
            /**
             * A String, not an enum or number, so checks against it must compare text.
             */
            private String C_STATE;
            private String C_POSITION;
            private String C_TYPE;


            public String getC_COMPANY() {
                return C_COMPANY;
            }

            public String getC_IMG() {
                return C_IMG;
            }

            public String getC_JOB() {
                return C_JOB;
            }

            public String getC_NAME() {
                return C_NAME;
            }

            public String getC_REASON() {
                return C_REASON;
            }

            public String getC_STATE() {
                return C_STATE;
            }

            public String getC_POSITION() {
                return C_POSITION;
            }

            public String getC_TYPE() {
                return C_TYPE;
            }

            /**
             * Stores the reference as passed; no setter here trims, validates or copies.
             */
            public void setC_COMPANY(String C_COMPANY) {
                this.C_COMPANY = C_COMPANY;
            }

            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }

            public void setC_JOB(String C_JOB) {
                this.C_JOB = C_JOB;
            }

            public void setC_NAME(String C_NAME) {
                this.C_NAME = C_NAME;
            }

            public void setC_REASON(String C_REASON) {
                this.C_REASON = C_REASON;
            }

            public void setC_STATE(String C_STATE) {
                this.C_STATE = C_STATE;
            }

            public void setC_POSITION(String C_POSITION) {
                this.C_POSITION = C_POSITION;
            }

            public void setC_TYPE(String C_TYPE) {
                this.C_TYPE = C_TYPE;
            }
        }
    }

}
