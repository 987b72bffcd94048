/*
 * Maps numeric payment codes to display labels, with a fallback label for unknown codes.
 */
package com.valrelix.module.payment;

public final class PaymentNames {
    /**
     * The type argument chooses the lookup: 1 reads channel through getPaymentTypeName and 2
     * through getChannelName. So (1, 5) gives 系统充值, while (2, 5) falls through to 未知渠道.
     */
    public static String getPaymentName(int type, int channel) {
        if (type == 1) {
            return getPaymentTypeName(channel);
        } else if (type == 2) {
            return getChannelName(channel);
        } else {
            return "未知类型";
        }
    }

    /**
     * Codes 1 to 4 get the same labels as in getChannelName; codes 5 and 6 exist only here.
     */
    public static String getPaymentTypeName(int type) {
        switch (type) {
            case 1: {
                return "支付宝";
            }
            case 2: {
                return "微信";
            }
            case 3: {
                return "App Store";
            }
            case 4: {
                return "文章订阅";
            }
            case 5: {
                return "系统充值";
            }
            case 6: {
                return "自动充值";
            }
            default: return "未知类型";
        }
    }

    public static String getChannelName(int channel) {
        if (channel == 1) {
            return "支付宝";
        } else if (channel == 2) {
            return "微信";
        } else if (channel == 3) {
            return "App Store";
        } else if (channel == 4) {
            return "文章订阅";
        } else {
            return "未知渠道";
        }
    }
}
