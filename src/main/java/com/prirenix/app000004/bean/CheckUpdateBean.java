/*
 * Carries a two-level result: the outer object holds a result code, message and boolean state next
 * to a DataBean whose single PdBean has four String fields. Accessors only store and return
 * values, and any field never set reads null.
 */
package com.prirenix.app000004.bean;

public class CheckUpdateBean {

    private DataBean data;
    private String resultCode;
    private String resultMsg;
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

            private String C_CONTENT;
            private String C_URL;
            /**
             * A String rather than a date type, so any parsing or comparing by time is left to the
             * caller.
             */
            private String T_CRT_TM;
            /**
             * A String, so comparing two values with compareTo orders them lexicographically: "10"
             * sorts before "9", which differs from numeric order.
             */
            private String VERSION_ID;

            public String getC_CONTENT() {
                return C_CONTENT;
            }

            public String getC_URL() {
                return C_URL;
            }

            public String getT_CRT_TM() {
                return T_CRT_TM;
            }

            public String getVERSION_ID() {
                return VERSION_ID;
            }

            /**
             * Stores the argument unchanged; no setter here checks its value.
             */
            public void setC_CONTENT(String C_CONTENT) {
                this.C_CONTENT = C_CONTENT;
            }

            public void setC_URL(String C_URL) {
                this.C_URL = C_URL;
            }

            public void setT_CRT_TM(String T_CRT_TM) {
                this.T_CRT_TM = T_CRT_TM;
            }

            public void setVERSION_ID(String VERSION_ID) {
                this.VERSION_ID = VERSION_ID;
            }
        }
    }
}
