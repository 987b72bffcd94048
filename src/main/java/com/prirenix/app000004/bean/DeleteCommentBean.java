/*
 * Holds a flat result of four fields in which data is a plain String rather than a nested object,
 * each set and read unchanged.
 */
package com.prirenix.app000004.bean;

public class DeleteCommentBean {

    /**
     * Null until setData runs.
     */
    private String data;
    private String resultCode;
    private String resultMsg;
    /**
     * Primitive boolean, false when never set.
     */
    private boolean resultState;

    public String getData() {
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

    public void setData(String data) {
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
}
