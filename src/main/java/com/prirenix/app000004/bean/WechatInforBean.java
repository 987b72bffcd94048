/*
 * Holds a result envelope as plain mutable data: a code, a message and a boolean state sit beside
 * a nested DataBean, which carries a phone, a token, a weChat_id and a UserBean of String fields.
 * Values are only stored by setters and handed back by getters. No method validates, converts or
 * copies anything, and no call depends on another having been made first. Fields left unset stay
 * null, and resultState stays false.
 */
package com.prirenix.app000004.bean;

/**
 * No constructor is declared, so Java supplies a public no-argument one. A new instance starts
 * with data, resultCode and resultMsg null and resultState false.
 */
public class WechatInforBean {

    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * As a primitive boolean this field cannot be null, so a state that was never set and an
     * explicit false look the same to isResultState.
     */
    private boolean resultState;
    private String weChat_id;

    /**
     * Returns the stored DataBean reference itself, which is null until setData runs, so a caller
     * walking down to getUser has to check each level before calling through it.
     */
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

    /**
     * Keeps the given reference without copying it, so later changes made to that DataBean through
     * another reference show up here as well.
     */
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
     * As a static nested class, DataBean can be created on its own as new
     * WechatInforBean.DataBean() with no outer instance, and it holds no link back to the envelope
     * that contains it.
     */
    public static class DataBean {

        private String phone;
        private String token;
        private UserBean user;
        /**
         * This weChat_id is a separate field from the envelope's field of the same name, so
         * setting one leaves the other unchanged.
         */
        private String weChat_id;

        public String getPhone() {
            return phone;
        }

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }

        public String getWeChat_id() {
            return weChat_id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setWeChat_id(String weChat_id) {
            this.weChat_id = weChat_id;
        }

        /**
         * Every field in UserBean is a String, so this class does no parsing of any kind. A caller
         * that needs another type converts the text itself and has to allow for null.
         */
        public static class UserBean {

            private String C_AUTH_COMPANY;
            private String C_AUTH_CONTENT;
            private String C_AUTH_LEVEL;
            private String C_INTRODUCE;
            private String C_IS_WECHAT;
            private String C_PERSIONAL_PAGE_IMG;
            private String EMAIL;
            private String IMG;
            private String LAST_LOGIN;
            private String NAME;
            private String PHONE;
            private String ROLE_ID;
            private String SEX;
            private String STATE;
            private String USER_ID;
            private String WECHAT;

            public String getC_AUTH_COMPANY() {
                return C_AUTH_COMPANY;
            }

            public String getC_AUTH_CONTENT() {
                return C_AUTH_CONTENT;
            }

            public String getC_AUTH_LEVEL() {
                return C_AUTH_LEVEL;
            }

            public String getC_INTRODUCE() {
                return C_INTRODUCE;
            }

            public String getC_IS_WECHAT() {
                return C_IS_WECHAT;
            }

            public String getC_PERSIONAL_PAGE_IMG() {
                return C_PERSIONAL_PAGE_IMG;
            }

            public String getEMAIL() {
                return EMAIL;
            }

            public String getIMG() {
                return IMG;
            }

            public String getLAST_LOGIN() {
                return LAST_LOGIN;
            }

            public String getNAME() {
                return NAME;
            }

            public String getPHONE() {
                return PHONE;
            }

            public String getROLE_ID() {
                return ROLE_ID;
            }

            public String getSEX() {
                return SEX;
            }

            public String getSTATE() {
                return STATE;
            }

            public String getUSER_ID() {
                return USER_ID;
            }

            public String getWECHAT() {
                return WECHAT;
            }

            public void setC_AUTH_COMPANY(String C_AUTH_COMPANY) {
                this.C_AUTH_COMPANY = C_AUTH_COMPANY;
            }

            public void setC_AUTH_CONTENT(String C_AUTH_CONTENT) {
                this.C_AUTH_CONTENT = C_AUTH_CONTENT;
            }

            public void setC_AUTH_LEVEL(String C_AUTH_LEVEL) {
                this.C_AUTH_LEVEL = C_AUTH_LEVEL;
            }

            public void setC_INTRODUCE(String C_INTRODUCE) {
                this.C_INTRODUCE = C_INTRODUCE;
            }

            public void setC_IS_WECHAT(String C_IS_WECHAT) {
                this.C_IS_WECHAT = C_IS_WECHAT;
            }

            public void setC_PERSIONAL_PAGE_IMG(String C_PERSIONAL_PAGE_IMG) {
                this.C_PERSIONAL_PAGE_IMG = C_PERSIONAL_PAGE_IMG;
            }

            public void setEMAIL(String EMAIL) {
                this.EMAIL = EMAIL;
            }

            public void setIMG(String IMG) {
                this.IMG = IMG;
            }

            public void setLAST_LOGIN(String LAST_LOGIN) {
                this.LAST_LOGIN = LAST_LOGIN;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public void setPHONE(String PHONE) {
                this.PHONE = PHONE;
            }

            public void setROLE_ID(String ROLE_ID) {
                this.ROLE_ID = ROLE_ID;
            }

            public void setSEX(String SEX) {
                this.SEX = SEX;
            }

            public void setSTATE(String STATE) {
                this.STATE = STATE;
            }

            public void setUSER_ID(String USER_ID) {
                this.USER_ID = USER_ID;
            }

            public void setWECHAT(String WECHAT) {
                this.WECHAT = WECHAT;
            }
        }
    }
}
