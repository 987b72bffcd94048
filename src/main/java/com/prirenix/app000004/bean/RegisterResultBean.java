/*
 * Holds a register result: three String fields and a nested Data object, each set and read through
 * plain accessors.
 */
package com.prirenix.app000004.bean;

public class RegisterResultBean {

    private Data data;
    private String resultCode;
    private String resultMsg;
    private String resultState;

    public Data getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getResultState() {
        return resultState;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setResultState(String resultState) {
        this.resultState = resultState;
    }

    /**
     * Data declares no fields and is package-private, so it carries no values. Code outside this
     * package cannot name its type, even though getData is public.
     */
    static class Data {

    }
}
