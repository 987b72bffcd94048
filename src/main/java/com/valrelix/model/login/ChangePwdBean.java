package com.valrelix.model.login;

/**
 * 验证码修改密码（/szfyOfficialWebsite/web/editPasswordV2），成功后带 token 和用户登录
 */
public class ChangePwdBean {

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

        private String token;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * 登录用户；登录后经 fastjson 转为 model.login.UserModel，键名与 UserModel 的 @JSONField 对应
         */
        public static class UserBean {

            private String USER_ID;
            private String NAME;
            private String PHONE;
            private String IMG;
            private String SEX;
            private String STATUS;
            private String ROLE_ID;
            private String AUTH_LEVEL;
            private String C_AUTH_LEVEL;
            private String C_INTRODUCE;
            private String C_IS_WECHAT;
            private String C_PERSIONAL_PAGE_IMG;
            private String C_AUTH_COMPANY;
            private String C_AUTH_CONTENT;
            private String LAST_LOGIN;

            public String getUSER_ID() {
                return USER_ID;
            }

            public String getNAME() {
                return NAME;
            }

            public String getPHONE() {
                return PHONE;
            }

            public String getIMG() {
                return IMG;
            }

            public String getSEX() {
                return SEX;
            }

            public String getSTATUS() {
                return STATUS;
            }

            public String getROLE_ID() {
                return ROLE_ID;
            }

            public String getAUTH_LEVEL() {
                return AUTH_LEVEL;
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

            public String getC_AUTH_COMPANY() {
                return C_AUTH_COMPANY;
            }

            public String getC_AUTH_CONTENT() {
                return C_AUTH_CONTENT;
            }

            public String getLAST_LOGIN() {
                return LAST_LOGIN;
            }

            public void setUSER_ID(String USER_ID) {
                this.USER_ID = USER_ID;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public void setPHONE(String PHONE) {
                this.PHONE = PHONE;
            }

            public void setIMG(String IMG) {
                this.IMG = IMG;
            }

            public void setSEX(String SEX) {
                this.SEX = SEX;
            }

            public void setSTATUS(String STATUS) {
                this.STATUS = STATUS;
            }

            public void setROLE_ID(String ROLE_ID) {
                this.ROLE_ID = ROLE_ID;
            }

            public void setAUTH_LEVEL(String AUTH_LEVEL) {
                this.AUTH_LEVEL = AUTH_LEVEL;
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

            public void setC_AUTH_COMPANY(String C_AUTH_COMPANY) {
                this.C_AUTH_COMPANY = C_AUTH_COMPANY;
            }

            public void setC_AUTH_CONTENT(String C_AUTH_CONTENT) {
                this.C_AUTH_CONTENT = C_AUTH_CONTENT;
            }

            public void setLAST_LOGIN(String LAST_LOGIN) {
                this.LAST_LOGIN = LAST_LOGIN;
            }
        }
    }
}
