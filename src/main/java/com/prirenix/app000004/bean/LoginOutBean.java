/*
 * Holds a result envelope: a code, a message, a boolean state and a data object whose type
 * declares no fields. Only the three result fields can therefore carry values.
 */
package com.prirenix.app000004.bean;

/**
 * 退出登录
 */

public class LoginOutBean {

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
     * Declares no members, so an instance carries nothing; data stays null until setData is
     * called.
     */
    public static class DataBean {
    }
}
