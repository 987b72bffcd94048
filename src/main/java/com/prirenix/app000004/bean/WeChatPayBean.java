/*
 * Carries the reply to a reward order: resultState, resultCode and resultMsg report the outcome,
 * and the nested DataBean holds the seven values used to start a WeChat payment. Gson binds fields
 * by name, so each field name must stay equal to its JSON key; packageValue is the one field
 * mapped through @SerializedName instead.
 */
package com.prirenix.app000004.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信打赏下单（/weixin/weChatPay）：data 为调起微信支付的参数
 */
public class WeChatPayBean {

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

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a reserved word in Java, so the JSON key "package" is bound to packageValue
         * here. Renaming the field is harmless, but dropping the annotation leaves it null after
         * parsing.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        /**
         * Kept as a String, so the value is handed on exactly as the server wrote it, with no
         * numeric conversion.
         */
        private String timestamp;
        /**
         * Read as received; nothing in this class computes or checks the signature.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
