/*
 * Holds a response with the usual resultCode, resultMsg and resultState status fields and a
 * DataBean whose only member, pd, is a PdBean of three state strings: C_NIUREN_STATE, C_STATE and
 * C_COMPANY_STATE. Reading a state needs two null checks, first getData() and then getPd(), since
 * both stay null until set.
 */
package com.prirenix.app000004.bean;

public class AuthencationBean {

    private DataBean data;
    private String resultCode;
    private String resultMsg;
    private boolean resultState;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public boolean isResultState() {
        return resultState;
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
         * The three states are independent strings. The bean does not derive one from another or
         * restrict their values, so compare them with equals.
         */
        public static class PdBean {

            private String C_NIUREN_STATE;
            private String C_STATE;
            private String C_COMPANY_STATE;

            public String getC_NIUREN_STATE() {
                return C_NIUREN_STATE;
            }

            public void setC_NIUREN_STATE(String C_NIUREN_STATE) {
                this.C_NIUREN_STATE = C_NIUREN_STATE;
            }

            public String getC_STATE() {
                return C_STATE;
            }

            public void setC_STATE(String C_STATE) {
                this.C_STATE = C_STATE;
            }

            public String getC_COMPANY_STATE() {
                return C_COMPANY_STATE;
            }

            public void setC_COMPANY_STATE(String C_COMPANY_STATE) {
                this.C_COMPANY_STATE = C_COMPANY_STATE;
            }
        }
    }
}
