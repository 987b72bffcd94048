/*
 * Holds the response for the current user's profile: the same status triple of code, message and
 * state, plus a payload that carries a token, a message text and a user object of profile fields.
 * Every class here only stores and returns values with no checks; unset references read null and
 * unset int counts read 0.
 */
package com.prirenix.app000004.bean;

public class MyInforBean {
    /**
     * resultCode : 000
     * resultMsg : 成功
     * resultState : true
     */

    private DataBean data;
    /**
     * resultCode, resultMsg and resultState are kept independently; the sample pairs code 000 with
     * state true.
     */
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

    /**
     * A primitive boolean, so an unset state is indistinguishable from false.
     */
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
     * The payload. myMessage here and myMessage in UserBean are two separate fields; setting one
     * leaves the other unchanged.
     */
    public static class DataBean {
        /**
         * myMessage :
         */

        private String myMessage;
        /**
         * token sits beside user rather than inside it and is not in the sample, so it may be null
         * even when user is set.
         */
        private String token;
        private UserBean user;

        public String getMyMessage() {
            return myMessage;
        }

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }

        public void setMyMessage(String myMessage) {
            this.myMessage = myMessage;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Profile fields of one user. C_CREDIT_SCORE and the N_ counts are int and default to 0;
         * C_IS_AUTH, C_IS_WECHAT, SEX, STATUS and AUTH_LEVEL are strings (sample values 0, 0, 2, 0
         * and 0), so compare them as text. EMAIL, IMG, IP, PHONE and USER_ID are not in the sample
         * and may be null.
         */
        public static class UserBean {
            /**
             * AUTH_COMPANY :
             * AUTH_CONTENT :
             * AUTH_LEVEL : 0
             * CONSTELLATION :
             * C_BIRTHDAY :
             * C_CREDIT_SCORE : 0
             * C_INTRODUCE :
             * C_IS_AUTH : 0
             * C_IS_WECHAT : 0
             * C_PERSIONAL_PAGE_IMG :
             * C_POSITION :
             * LAST_LOGIN : 2017-11-14 13:32:33
             * NAME : c
             * N_DISCUSS_NUM : 0
             * N_FANS_NUM : 0
             * N_FAVORITE_NUM : 0
             * N_FOLLOWS_NUM : 1
             * SEX : 2
             * STATUS : 0
             * WECHAT :
             */

            private String AUTH_COMPANY;
            private String AUTH_CONTENT;
            private String AUTH_LEVEL;
            private String CONSTELLATION;
            private String C_BIRTHDAY;
            private int C_CREDIT_SCORE;
            private String C_INTRODUCE;
            private String C_IS_AUTH;
            private String C_IS_WECHAT;
            private String C_PERSIONAL_PAGE_IMG;
            private String C_POSITION;
            private String EMAIL;
            private String IMG;
            private String IP;
            /**
             * Last login time kept as text; nothing here parses it.
             */
            private String LAST_LOGIN;
            private String NAME;
            private int N_DISCUSS_NUM;
            private int N_FANS_NUM;
            private int N_FAVORITE_NUM;
            private int N_FOLLOWS_NUM;
            private String PHONE;
            private String SEX;
            private String STATUS;
            private String USER_ID;
            private String WECHAT;
            /**
             * Not in the sample list; independent of DataBean's myMessage.
             */
            private String myMessage;

            public String getMyMessage() {
                return myMessage;
            }

            public void setMyMessage(String myMessage) {
                this.myMessage = myMessage;
            }

            public String getAUTH_COMPANY() {
                return AUTH_COMPANY;
            }

            public String getAUTH_CONTENT() {
                return AUTH_CONTENT;
            }

            public String getAUTH_LEVEL() {
                return AUTH_LEVEL;
            }

            public String getCONSTELLATION() {
                return CONSTELLATION;
            }

            public String getC_BIRTHDAY() {
                return C_BIRTHDAY;
            }

            public int getC_CREDIT_SCORE() {
                return C_CREDIT_SCORE;
            }

            public String getC_INTRODUCE() {
                return C_INTRODUCE;
            }

            public String getC_IS_AUTH() {
                return C_IS_AUTH;
            }

            public String getC_IS_WECHAT() {
                return C_IS_WECHAT;
            }

            public String getC_PERSIONAL_PAGE_IMG() {
                return C_PERSIONAL_PAGE_IMG;
            }

            public String getC_POSITION() {
                return C_POSITION;
            }

            public String getEMAIL() {
                return EMAIL;
            }

            public String getIMG() {
                return IMG;
            }

            public String getIP() {
                return IP;
            }

            public String getLAST_LOGIN() {
                return LAST_LOGIN;
            }

            public String getNAME() {
                return NAME;
            }

            public int getN_DISCUSS_NUM() {
                return N_DISCUSS_NUM;
            }

            public int getN_FANS_NUM() {
                return N_FANS_NUM;
            }

            public int getN_FAVORITE_NUM() {
                return N_FAVORITE_NUM;
            }

            public int getN_FOLLOWS_NUM() {
                return N_FOLLOWS_NUM;
            }

            public String getPHONE() {
                return PHONE;
            }

            public String getSEX() {
                return SEX;
            }

            public String getSTATUS() {
                return STATUS;
            }

            public String getUSER_ID() {
                return USER_ID;
            }

            public String getWECHAT() {
                return WECHAT;
            }

            public void setAUTH_COMPANY(String AUTH_COMPANY) {
                this.AUTH_COMPANY = AUTH_COMPANY;
            }

            public void setAUTH_CONTENT(String AUTH_CONTENT) {
                this.AUTH_CONTENT = AUTH_CONTENT;
            }

            public void setAUTH_LEVEL(String AUTH_LEVEL) {
                this.AUTH_LEVEL = AUTH_LEVEL;
            }

            public void setCONSTELLATION(String CONSTELLATION) {
                this.CONSTELLATION = CONSTELLATION;
            }

            /**
             * From here to setN_FOLLOWS_NUM the setters assign without this. and rely on each
             * parameter starting with a lowercase letter; giving a parameter the field's exact
             * name would turn the line into a self-assignment and leave the field unset.
             */
            public void setC_BIRTHDAY(String c_BIRTHDAY) {
                C_BIRTHDAY = c_BIRTHDAY;
            }

            /**
             * Takes an int, so a text score has to be converted by the caller first.
             */
            public void setC_CREDIT_SCORE(int c_CREDIT_SCORE) {
                C_CREDIT_SCORE = c_CREDIT_SCORE;
            }

            public void setC_INTRODUCE(String c_INTRODUCE) {
                C_INTRODUCE = c_INTRODUCE;
            }

            public void setC_IS_AUTH(String c_IS_AUTH) {
                C_IS_AUTH = c_IS_AUTH;
            }

            public void setC_IS_WECHAT(String c_IS_WECHAT) {
                C_IS_WECHAT = c_IS_WECHAT;
            }

            public void setC_PERSIONAL_PAGE_IMG(String c_PERSIONAL_PAGE_IMG) {
                C_PERSIONAL_PAGE_IMG = c_PERSIONAL_PAGE_IMG;
            }

            public void setC_POSITION(String c_POSITION) {
                C_POSITION = c_POSITION;
            }

            public void setEMAIL(String EMAIL) {
                this.EMAIL = EMAIL;
            }

            public void setIMG(String IMG) {
                this.IMG = IMG;
            }

            public void setIP(String IP) {
                this.IP = IP;
            }

            public void setLAST_LOGIN(String LAST_LOGIN) {
                this.LAST_LOGIN = LAST_LOGIN;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public void setN_DISCUSS_NUM(int n_DISCUSS_NUM) {
                N_DISCUSS_NUM = n_DISCUSS_NUM;
            }

            public void setN_FANS_NUM(int n_FANS_NUM) {
                N_FANS_NUM = n_FANS_NUM;
            }

            public void setN_FAVORITE_NUM(int n_FAVORITE_NUM) {
                N_FAVORITE_NUM = n_FAVORITE_NUM;
            }

            /**
             * Stores the count as given; a negative value is not rejected.
             */
            public void setN_FOLLOWS_NUM(int n_FOLLOWS_NUM) {
                N_FOLLOWS_NUM = n_FOLLOWS_NUM;
            }

            public void setPHONE(String PHONE) {
                this.PHONE = PHONE;
            }

            public void setSEX(String SEX) {
                this.SEX = SEX;
            }

            public void setSTATUS(String STATUS) {
                this.STATUS = STATUS;
            }

            public void setUSER_ID(String USER_ID) {
                this.USER_ID = USER_ID;
            }

            /**
             * WECHAT and C_IS_WECHAT are set independently, and nothing keeps the flag in step
             * with whether an id is present.
             */
            public void setWECHAT(String WECHAT) {
                this.WECHAT = WECHAT;
            }
        }
    }
}
