/*
 * Holds a nested result of plain mutable objects: a top level with a code, a message and a boolean
 * state wraps a DataBean, which holds only a list of ListBean entries. Every method just stores or
 * returns a field, so unset values read as null, 0 or false, and lists are shared by reference
 * rather than copied.
 */
package com.prirenix.app000004.bean;

import java.util.List;

public class PraiseListBean {

    /**
     * Null until setData is called, so reaching the list needs a null check on this field first.
     */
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

    /**
     * A static nested class with one field, so it can be created without an outer PraiseListBean.
     */
    public static class DataBean {
        private List<ListBean> list;

        /**
         * Returns the stored list itself, or null if setList was never called; changes made
         * through the result change this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Six String fields and one int; FAN_STATE and FOLLOW_STATE are kept as text, so any state
         * value they hold is not interpreted here.
         */
        public static class ListBean {

            private String C_AUTH_LEVEL;
            private String C_IMG;
            private String C_NICKNAME;
            private String C_UID;
            private String FAN_STATE;
            private String FOLLOW_STATE;
            /**
             * An int that reads 0 when unset.
             */
            private int N_FANS_NUM;

            public String getC_AUTH_LEVEL() {
                return C_AUTH_LEVEL;
            }

            public String getC_IMG() {
                return C_IMG;
            }

            public String getC_NICKNAME() {
                return C_NICKNAME;
            }

            public String getC_UID() {
                return C_UID;
            }

            public String getFAN_STATE() {
                return FAN_STATE;
            }

            public String getFOLLOW_STATE() {
                return FOLLOW_STATE;
            }

            public int getN_FANS_NUM() {
                return N_FANS_NUM;
            }

            public void setC_AUTH_LEVEL(String C_AUTH_LEVEL) {
                this.C_AUTH_LEVEL = C_AUTH_LEVEL;
            }

            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }

            public void setC_NICKNAME(String C_NICKNAME) {
                this.C_NICKNAME = C_NICKNAME;
            }

            public void setC_UID(String C_UID) {
                this.C_UID = C_UID;
            }

            public void setFAN_STATE(String FAN_STATE) {
                this.FAN_STATE = FAN_STATE;
            }

            public void setFOLLOW_STATE(String FOLLOW_STATE) {
                this.FOLLOW_STATE = FOLLOW_STATE;
            }

            /**
             * Stores any int without a range check, including negative values.
             */
            public void setN_FANS_NUM(int N_FANS_NUM) {
                this.N_FANS_NUM = N_FANS_NUM;
            }
        }
    }
}
