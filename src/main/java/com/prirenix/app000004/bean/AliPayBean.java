/*
 * Holds the reply to the order request for an Alipay tip. It has a result envelope made of a code,
 * a message and a success flag, plus a data object that carries the order string. There are only
 * getters and setters, with no checks.
 */
package com.prirenix.app000004.bean;

/**
 * 支付宝打赏下单（/appAlipay/createOrder）：data.payInfo 为支付宝 SDK 订单串
 */
public class AliPayBean {

    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * This is a primitive, so a reply that omits it leaves false, the same as an explicit failure.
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

        private String payInfo;

        public String getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }
    }
}
