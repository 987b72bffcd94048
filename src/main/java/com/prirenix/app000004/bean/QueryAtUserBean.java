/*
 * Holds a query result whose payload is a list of user entries, each with three Strings: C_IMG,
 * C_NICKNAME and USER_ID. The outer object adds resultCode, resultMsg and a boolean resultState,
 * and all values pass through plain setters and getters with no checks.
 */
package com.prirenix.app000004.bean;

import java.util.List;

public class QueryAtUserBean {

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
        /**
         * getList returns the stored list itself, not a copy, so adding or removing entries
         * through it changes this object. The field stays null until setList runs, which callers
         * must tell apart from an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * All three fields, USER_ID included, are Strings, so comparisons need equals and a
             * null check rather than ==.
             */
            private String C_IMG;
            private String C_NICKNAME;
            private String USER_ID;

            public String getC_IMG() {
                return C_IMG;
            }

            public String getC_NICKNAME() {
                return C_NICKNAME;
            }

            public String getUSER_ID() {
                return USER_ID;
            }

            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }

            public void setC_NICKNAME(String C_NICKNAME) {
                this.C_NICKNAME = C_NICKNAME;
            }

            public void setUSER_ID(String USER_ID) {
                this.USER_ID = USER_ID;
            }
        }
    }
}
