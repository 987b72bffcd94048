/*
 * Holds a single-record query result: the outer object carries resultCode, resultMsg and a boolean
 * resultState, and its DataBean wraps one PdBean with five String fields. No method checks or
 * converts any value; each getter returns what the matching setter last stored, or null.
 */
package com.prirenix.app000004.bean;

public class QueryPingbiInforBean {


    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * Unset, this reads false, the same as an explicit false.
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

        /**
         * Null until setPd runs, so getData().getPd() needs a null check before any field is read.
         */
        private PdBean pd;

        public PdBean getPd() {
            return pd;
        }

        public void setPd(PdBean pd) {
            this.pd = pd;
        }

        public static class PdBean {
            /**
             * All five fields are Strings, so comparing them needs equals, not ==, and a null
             * field must be checked first.
             */
            private String USERNOTSEE_ID;
            private String C_UID;
            private String C_NUID;
            /**
             * C_STATE and C_REVERSE_STATE are stored as text; this class gives them no set of
             * allowed values, so callers decide which strings they accept.
             */
            private String C_REVERSE_STATE;
            private String C_STATE;

            public String getUSERNOTSEE_ID() {
                return USERNOTSEE_ID;
            }

            public String getC_UID() {
                return C_UID;
            }

            public String getC_NUID() {
                return C_NUID;
            }

            public String getC_REVERSE_STATE() {
                return C_REVERSE_STATE;
            }

            public String getC_STATE() {
                return C_STATE;
            }

            public void setUSERNOTSEE_ID(String USERNOTSEE_ID) {
                this.USERNOTSEE_ID = USERNOTSEE_ID;
            }

            public void setC_UID(String C_UID) {
                this.C_UID = C_UID;
            }

            public void setC_NUID(String C_NUID) {
                this.C_NUID = C_NUID;
            }

            public void setC_REVERSE_STATE(String C_REVERSE_STATE) {
                this.C_REVERSE_STATE = C_REVERSE_STATE;
            }

            public void setC_STATE(String C_STATE) {
                this.C_STATE = C_STATE;
            }
        }
    }
}
