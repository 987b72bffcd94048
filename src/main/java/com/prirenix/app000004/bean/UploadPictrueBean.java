/*
 * Carries the reply to a picture upload. resultState, resultCode and resultMsg describe the
 * outcome, and the nested DataBean holds the uploaded picture's address. Callers read
 * getData().getImage_url(). A reply without a data object leaves data at its default null, so
 * check it before reading the address.
 */
package com.prirenix.app000004.bean;

/**
 * 图片上传结果：data.image_url
 */
public class UploadPictrueBean {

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

        private String image_url;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
