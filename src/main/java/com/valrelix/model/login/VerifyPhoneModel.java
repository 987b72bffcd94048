/*
 * Holds the result code, message and state of a phone-number check; it has no data part, so the
 * result code alone carries the answer.
 */
package com.valrelix.model.login;

/**
 * 手机号校验（/appUser/verifyPhone）："00" 表示该手机号未注册
 */
public class VerifyPhoneModel {

    private String resultCode;
    private String resultMsg;
    private boolean resultState;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isResultState() {
        return resultState;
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
