/*
 * Carries a three-level result: the outer object holds a result code, message and boolean state
 * next to a DataBean, DataBean wraps one PdBean, and PdBean holds two strings plus a nested
 * CNIURENMESSAGEBean of seven strings. No member computes or checks anything; each getter returns
 * its field and each setter stores the argument as given. A reader reaches the innermost values
 * through getData().getPd().getC_NIUREN_MESSAGE(), and every level left unset stays null, so each
 * step of that chain needs a null check.
 */
package com.prirenix.app000004.bean;

public class AuthencationDarenBean {

    /**
     * Stays null until setData runs, so calling getData().getPd() on a fresh instance throws a
     * NullPointerException.
     */
    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * A primitive boolean, so an instance that was never set reads false and cannot be told apart
     * from an explicit false.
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

    /**
     * Static nested, so an instance can be created and filled without an enclosing
     * AuthencationDarenBean.
     */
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
             * The upper-case underscore field names are kept as written, and the accessor names
             * repeat them exactly, e.g. getC_NIUREN_MESSAGE.
             */
            private CNIURENMESSAGEBean C_NIUREN_MESSAGE;
            private String C_NIUREN_STATE;
            /**
             * A separate field from C_REASON inside CNIURENMESSAGEBean; setting one never changes
             * the other.
             */
            private String C_REASON_NIUREN;

            public CNIURENMESSAGEBean getC_NIUREN_MESSAGE() {
                return C_NIUREN_MESSAGE;
            }

            public String getC_NIUREN_STATE() {
                return C_NIUREN_STATE;
            }

            public String getC_REASON_NIUREN() {
                return C_REASON_NIUREN;
            }

            public void setC_NIUREN_MESSAGE(CNIURENMESSAGEBean C_NIUREN_MESSAGE) {
                this.C_NIUREN_MESSAGE = C_NIUREN_MESSAGE;
            }

            public void setC_NIUREN_STATE(String C_NIUREN_STATE) {
                this.C_NIUREN_STATE = C_NIUREN_STATE;
            }

            public void setC_REASON_NIUREN(String C_REASON_NIUREN) {
                this.C_REASON_NIUREN = C_REASON_NIUREN;
            }

            /**
             * All seven fields are Strings with no initial value, so each reads null until its own
             * setter is called.
             */
            public static class CNIURENMESSAGEBean {

                /**
                 * A single String, not a list; any splitting into parts is left to the caller.
                 */
                private String C_APTITUDE_IMGS;
                private String C_BUSINESS_CARD;
                private String C_NIUREN_COMPANY;
                private String C_NIUREN_JOB;
                private String C_NIUREN_NAME;
                private String C_REASON;
                private String C_SELF_ASSESSMENT;

                public String getC_APTITUDE_IMGS() {
                    return C_APTITUDE_IMGS;
                }

                public String getC_BUSINESS_CARD() {
                    return C_BUSINESS_CARD;
                }

                public String getC_NIUREN_COMPANY() {
                    return C_NIUREN_COMPANY;
                }

                public String getC_NIUREN_JOB() {
                    return C_NIUREN_JOB;
                }

                public String getC_NIUREN_NAME() {
                    return C_NIUREN_NAME;
                }

                public String getC_REASON() {
                    return C_REASON;
                }

                public String getC_SELF_ASSESSMENT() {
                    return C_SELF_ASSESSMENT;
                }

                /**
                 * Like every setter here, it stores the reference as passed, with no trimming,
                 * validation or copying.
                 */
                public void setC_APTITUDE_IMGS(String C_APTITUDE_IMGS) {
                    this.C_APTITUDE_IMGS = C_APTITUDE_IMGS;
                }

                public void setC_BUSINESS_CARD(String C_BUSINESS_CARD) {
                    this.C_BUSINESS_CARD = C_BUSINESS_CARD;
                }

                public void setC_NIUREN_COMPANY(String C_NIUREN_COMPANY) {
                    this.C_NIUREN_COMPANY = C_NIUREN_COMPANY;
                }

                public void setC_NIUREN_JOB(String C_NIUREN_JOB) {
                    this.C_NIUREN_JOB = C_NIUREN_JOB;
                }

                public void setC_NIUREN_NAME(String C_NIUREN_NAME) {
                    this.C_NIUREN_NAME = C_NIUREN_NAME;
                }

                public void setC_REASON(String C_REASON) {
                    this.C_REASON = C_REASON;
                }

                public void setC_SELF_ASSESSMENT(String C_SELF_ASSESSMENT) {
                    this.C_SELF_ASSESSMENT = C_SELF_ASSESSMENT;
                }
            }
        }
    }
}
