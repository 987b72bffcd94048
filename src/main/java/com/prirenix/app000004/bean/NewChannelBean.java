/*
 * Holds a result envelope (a code, a message and a boolean state) around a DataBean with two
 * lists: ListBean entries, and search-key entries whose element type comes from ArticalListBean.
 * Each class is a plain mutable holder. Setters store the argument as given, and getters return
 * that same reference. Nothing is validated, copied or defaulted beyond Java's null, 0 and false.
 */
package com.prirenix.app000004.bean;

import java.util.List;

public class NewChannelBean {

    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * This is a primitive, so it reads false until set, and a missing state cannot be told apart
     * from a false one.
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

    public static class DataBean {
        /**
         * The list is returned as set, so callers share and may change it. It stays null until
         * setList runs.
         */
        private List<ListBean> list;
        /**
         * The element type is nested in ArticalListBean, so changes to that class change what this
         * list holds.
         */
        private List<ArticalListBean.DataBean.SearchKeyListBean> searchKeyList;

        public List<ListBean> getList() {
            return list;
        }

        public List<ArticalListBean.DataBean.SearchKeyListBean> getSearchKeyList() {
            return searchKeyList;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setSearchKeyList(List<ArticalListBean.DataBean.SearchKeyListBean> searchKeyList) {
            this.searchKeyList = searchKeyList;
        }

        public static class ListBean {

            private String C_NAME;
            /**
             * This is an int, so it reads 0 when never set. No code here orders the list by it.
             */
            private int C_SORT;
            private String C_STATE;
            private String HOMEPAGECHANNEL_ID;

            public String getC_NAME() {
                return C_NAME;
            }

            public int getC_SORT() {
                return C_SORT;
            }

            public String getC_STATE() {
                return C_STATE;
            }

            public String getHOMEPAGECHANNEL_ID() {
                return HOMEPAGECHANNEL_ID;
            }

            public void setC_NAME(String C_NAME) {
                this.C_NAME = C_NAME;
            }

            public void setC_SORT(int C_SORT) {
                this.C_SORT = C_SORT;
            }

            public void setC_STATE(String C_STATE) {
                this.C_STATE = C_STATE;
            }

            public void setHOMEPAGECHANNEL_ID(String HOMEPAGECHANNEL_ID) {
                this.HOMEPAGECHANNEL_ID = HOMEPAGECHANNEL_ID;
            }
        }
    }
}
