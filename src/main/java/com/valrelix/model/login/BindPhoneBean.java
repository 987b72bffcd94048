/*
 * Plain holder for a response with a result code, message and success flag, plus nested data with
 * one user record. It has only getters and setters and no logic. Every field starts as null, false
 * or 0 until it is set.
 */
package com.valrelix.model.login;

/**
 * 微信已绑定其他手机号时（/weixin/appBindingPhoneAndWeChatV2 返回 300）原账号的信息
 */
public class BindPhoneBean {

    private DataBean data;
    /**
     * The code is held as a String, so the 300 in the class comment is compared as the text "300",
     * not as a number.
     */
    private String resultCode;
    private String resultMsg;
    /**
     * A separate flag from resultCode; nothing here derives one from the other.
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
     * Wrapper that holds only the user; getUser returns null until setUser is called.
     */
    public static class DataBean {

        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Profile of the account the phone is already bound to. The text fields and the three
         * counts each have a getter and a setter with the field's name kept as it stands.
         */
        public static class UserBean {

            private String NAME;
            private String IMG;
            private String AUTH_LEVEL;
            private String C_INTRODUCE;
            /**
             * The counts are int, so a count that was never set reads as 0 rather than null.
             */
            private int N_DISCUSS_NUM;
            private int N_FANS_NUM;
            private int N_FOLLOWS_NUM;

            public String getNAME() {
                return NAME;
            }

            public String getIMG() {
                return IMG;
            }

            public String getAUTH_LEVEL() {
                return AUTH_LEVEL;
            }

            public String getC_INTRODUCE() {
                return C_INTRODUCE;
            }

            public int getN_DISCUSS_NUM() {
                return N_DISCUSS_NUM;
            }

            public int getN_FANS_NUM() {
                return N_FANS_NUM;
            }

            public int getN_FOLLOWS_NUM() {
                return N_FOLLOWS_NUM;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public void setIMG(String IMG) {
                this.IMG = IMG;
            }

            public void setAUTH_LEVEL(String AUTH_LEVEL) {
                this.AUTH_LEVEL = AUTH_LEVEL;
            }

            public void setC_INTRODUCE(String C_INTRODUCE) {
                this.C_INTRODUCE = C_INTRODUCE;
            }

            public void setN_DISCUSS_NUM(int N_DISCUSS_NUM) {
                this.N_DISCUSS_NUM = N_DISCUSS_NUM;
            }

            public void setN_FANS_NUM(int N_FANS_NUM) {
                this.N_FANS_NUM = N_FANS_NUM;
            }

            public void setN_FOLLOWS_NUM(int N_FOLLOWS_NUM) {
                this.N_FOLLOWS_NUM = N_FOLLOWS_NUM;
            }
        }
    }
}
