/*
 * Holds a data-holder tree with no logic: an outer object carries a DataBean plus resultCode,
 * resultMsg and resultState. DataBean holds a token String, a weChat_id String and one UserBean.
 * UserBean is a flat set of fifteen String fields. Values move only through getter and setter
 * pairs, stored and returned by reference with no checks, and every reference field is null until
 * its setter runs.
 */
package com.prirenix.app000004.bean;

public class WechatIdBean {

    /**
     * Null until setData runs, so callers must check it before reading token, user or weChat_id.
     */
    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * A primitive boolean that reads false on an instance never filled.
     */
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

    /**
     * Static nested class, creatable without an outer instance; its three fields are independent,
     * and setting user does not touch token or weChat_id.
     */
    public static class DataBean {

        private String token;
        private UserBean user;
        private String weChat_id;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Accessor named after the field exactly as it stands, keeping the lower-case w and the
         * underscore.
         */
        public String getWeChat_id() {
            return weChat_id;
        }

        public void setWeChat_id(String weChat_id) {
            this.weChat_id = weChat_id;
        }

        /**
         * Every field is a String, including ones that might look like flags or numbers, so any
         * parsing or comparison is left to the caller.
         */
        public static class UserBean {

            /**
             * AUTH_LEVEL and C_AUTH_LEVEL are two separate fields with separate accessors; nothing
             * keeps them equal.
             */
            private String AUTH_LEVEL;
            private String C_AUTH_COMPANY;
            private String C_AUTH_CONTENT;
            private String C_AUTH_LEVEL;
            private String C_INTRODUCE;
            private String C_IS_WECHAT;
            private String C_PERSIONAL_PAGE_IMG;
            private String IMG;
            private String LAST_LOGIN;
            private String NAME;
            private String ROLE_ID;
            private String SEX;
            private String STATUS;
            private String USER_ID;
            /**
             * Declared last but given the first accessor pair; order has no effect, since each
             * pair touches only its own field.
             */
            private String PHONE;

            public String getPHONE() {
                return PHONE;
            }

            public void setPHONE(String PHONE) {
                this.PHONE = PHONE;
            }

            public String getAUTH_LEVEL() {
                return AUTH_LEVEL;
            }

            public void setAUTH_LEVEL(String AUTH_LEVEL) {
                this.AUTH_LEVEL = AUTH_LEVEL;
            }

            public String getC_AUTH_COMPANY() {
                return C_AUTH_COMPANY;
            }

            public void setC_AUTH_COMPANY(String C_AUTH_COMPANY) {
                this.C_AUTH_COMPANY = C_AUTH_COMPANY;
            }

            public String getC_AUTH_CONTENT() {
                return C_AUTH_CONTENT;
            }

            public void setC_AUTH_CONTENT(String C_AUTH_CONTENT) {
                this.C_AUTH_CONTENT = C_AUTH_CONTENT;
            }

            public String getC_AUTH_LEVEL() {
                return C_AUTH_LEVEL;
            }

            public void setC_AUTH_LEVEL(String C_AUTH_LEVEL) {
                this.C_AUTH_LEVEL = C_AUTH_LEVEL;
            }

            public String getC_INTRODUCE() {
                return C_INTRODUCE;
            }

            public void setC_INTRODUCE(String C_INTRODUCE) {
                this.C_INTRODUCE = C_INTRODUCE;
            }

            public String getC_IS_WECHAT() {
                return C_IS_WECHAT;
            }

            public void setC_IS_WECHAT(String C_IS_WECHAT) {
                this.C_IS_WECHAT = C_IS_WECHAT;
            }

            public String getC_PERSIONAL_PAGE_IMG() {
                return C_PERSIONAL_PAGE_IMG;
            }

            public void setC_PERSIONAL_PAGE_IMG(String C_PERSIONAL_PAGE_IMG) {
                this.C_PERSIONAL_PAGE_IMG = C_PERSIONAL_PAGE_IMG;
            }

            public String getIMG() {
                return IMG;
            }

            public void setIMG(String IMG) {
                this.IMG = IMG;
            }

            public String getLAST_LOGIN() {
                return LAST_LOGIN;
            }

            public void setLAST_LOGIN(String LAST_LOGIN) {
                this.LAST_LOGIN = LAST_LOGIN;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public String getROLE_ID() {
                return ROLE_ID;
            }

            public void setROLE_ID(String ROLE_ID) {
                this.ROLE_ID = ROLE_ID;
            }

            public String getSEX() {
                return SEX;
            }

            public void setSEX(String SEX) {
                this.SEX = SEX;
            }

            public String getSTATUS() {
                return STATUS;
            }

            public void setSTATUS(String STATUS) {
                this.STATUS = STATUS;
            }

            public String getUSER_ID() {
                return USER_ID;
            }

            public void setUSER_ID(String USER_ID) {
                this.USER_ID = USER_ID;
            }
        }
    }
}
