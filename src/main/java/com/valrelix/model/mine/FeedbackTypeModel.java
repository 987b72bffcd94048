/*
 * Holds the reply that lists feedback categories: result fields at the top and, under data, a list
 * of entries with an id and a name. Each entry also has an int type. That field is 0 when the
 * reply has no such key, so a freshly parsed list has no entry marked as selected.
 */
package com.valrelix.model.mine;

import java.util.List;

/**
 * 意见反馈分类（/appFeedBackMsg/listClassify）
 */
public class FeedbackTypeModel {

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
         * Null when the reply omits the list, so a caller must check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * type 为本地选中状态：1 选中
         */
        public static class ListBean {

            private String id;
            private String name;
            private int type;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
