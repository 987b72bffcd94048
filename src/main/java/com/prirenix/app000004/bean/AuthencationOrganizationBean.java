/*
 * Carries a three-level result: the outer object pairs a result code, message and boolean state
 * with a DataBean, DataBean wraps one PdBean, and PdBean holds two strings plus a nested
 * CCOMPANYMESSAGEBean of eight strings. Every accessor only stores or returns its field, and
 * nothing validates or converts values. Callers walk getData().getPd().getC_COMPANY_MESSAGE() to
 * reach the innermost fields, and any level never set is null.
 */
package com.prirenix.app000004.bean;

public class AuthencationOrganizationBean {

    /**
     * Null until setData is called; code that chains into getPd must check it first.
     */
    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * Primitive boolean, defaulting to false when never set, so a missing value reads the same as
     * an explicit false.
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
     * Static nested so it can be built on its own, without an outer AuthencationOrganizationBean
     * instance.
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

            private CCOMPANYMESSAGEBean C_COMPANY_MESSAGE;
            /**
             * Kept as a String; no code here parses it or limits it to a set of values.
             */
            private String C_COMPANY_STATE;
            /**
             * Independent of the C_REASON field inside CCOMPANYMESSAGEBean; the two are stored
             * separately and never synchronized.
             */
            private String C_REASON_COMPANY;

            public CCOMPANYMESSAGEBean getC_COMPANY_MESSAGE() {
                return C_COMPANY_MESSAGE;
            }

            public String getC_COMPANY_STATE() {
                return C_COMPANY_STATE;
            }

            public String getC_REASON_COMPANY() {
                return C_REASON_COMPANY;
            }

            public void setC_COMPANY_MESSAGE(CCOMPANYMESSAGEBean C_COMPANY_MESSAGE) {
                this.C_COMPANY_MESSAGE = C_COMPANY_MESSAGE;
            }

            public void setC_COMPANY_STATE(String C_COMPANY_STATE) {
                this.C_COMPANY_STATE = C_COMPANY_STATE;
            }

            public void setC_REASON_COMPANY(String C_REASON_COMPANY) {
                this.C_REASON_COMPANY = C_REASON_COMPANY;
            }

            /**
             * Eight String fields, each null until its setter runs; there is no constructor that
             * fills them together.
             */
            public static class CCOMPANYMESSAGEBean {

                private String C_BUSINESS_LICENSE_IMG;
                private String C_COMPANY_ALLNAME;
                private String C_COMPANY_INTRO;
                private String C_OPERATOR_JOB;
                private String C_OPERATOR_MAIL;
                private String C_OPERATOR_NAME;
                /**
                 * Held as a String, so leading zeros or a leading plus sign survive unchanged, and
                 * no format check is made.
                 */
                private String C_OPERATOR_PHONE;
                private String C_REASON;

                public String getC_BUSINESS_LICENSE_IMG() {
                    return C_BUSINESS_LICENSE_IMG;
                }

                public String getC_COMPANY_ALLNAME() {
                    return C_COMPANY_ALLNAME;
                }

                public String getC_COMPANY_INTRO() {
                    return C_COMPANY_INTRO;
                }

                public String getC_OPERATOR_JOB() {
                    return C_OPERATOR_JOB;
                }

                public String getC_OPERATOR_MAIL() {
                    return C_OPERATOR_MAIL;
                }

                public String getC_OPERATOR_NAME() {
                    return C_OPERATOR_NAME;
                }

                public String getC_OPERATOR_PHONE() {
                    return C_OPERATOR_PHONE;
                }

                public String getC_REASON() {
                    return C_REASON;
                }

                /**
                 * Setters store the argument reference directly, with no trimming, validation or
                 * copying.
                 */
                public void setC_BUSINESS_LICENSE_IMG(String C_BUSINESS_LICENSE_IMG) {
                    this.C_BUSINESS_LICENSE_IMG = C_BUSINESS_LICENSE_IMG;
                }

                public void setC_COMPANY_ALLNAME(String C_COMPANY_ALLNAME) {
                    this.C_COMPANY_ALLNAME = C_COMPANY_ALLNAME;
                }

                public void setC_COMPANY_INTRO(String C_COMPANY_INTRO) {
                    this.C_COMPANY_INTRO = C_COMPANY_INTRO;
                }

                public void setC_OPERATOR_JOB(String C_OPERATOR_JOB) {
                    this.C_OPERATOR_JOB = C_OPERATOR_JOB;
                }

                public void setC_OPERATOR_MAIL(String C_OPERATOR_MAIL) {
                    this.C_OPERATOR_MAIL = C_OPERATOR_MAIL;
                }

                public void setC_OPERATOR_NAME(String C_OPERATOR_NAME) {
                    this.C_OPERATOR_NAME = C_OPERATOR_NAME;
                }

                public void setC_OPERATOR_PHONE(String C_OPERATOR_PHONE) {
                    this.C_OPERATOR_PHONE = C_OPERATOR_PHONE;
                }

                public void setC_REASON(String C_REASON) {
                    this.C_REASON = C_REASON;
                }
            }
        }
    }
}
