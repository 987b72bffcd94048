/*
 * Holds the fixed set of method names that page script may invoke on the native side, filled once
 * when the class loads and queried by exact name.
 */
package com.valrelix.webbridge;

import java.util.HashSet;
import java.util.Set;

/**
 * js调用java的方法白名单
 */
public class JsMethodWhitelist {

    /**
     * Never changed after the static block, so lookups need no locking once class initialization
     * has finished.
     */
    private static final Set<String> allowedMethods = new HashSet<>();

    static {
        allowedMethods.add("respondEvent");
        allowedMethods.add("setNavigation");
        allowedMethods.add("openSharePanel");
        allowedMethods.add("showToolBar");
        allowedMethods.add("appInfo");
        allowedMethods.add("reply");
        allowedMethods.add("shareToSocial");
        allowedMethods.add("login");
        allowedMethods.add("articleReward");
        allowedMethods.add("rewardList");
        allowedMethods.add("goBack");
        allowedMethods.add("showImage");
        allowedMethods.add("showTitle");
        allowedMethods.add("validSocial");
        allowedMethods.add("loginOut");
        allowedMethods.add("saveImage");
        allowedMethods.add("shareImage");
        allowedMethods.add("purchaseArticle");
        allowedMethods.add("upgradeApp");
        allowedMethods.add("userInfo");
        allowedMethods.add("nativeControl");
        allowedMethods.add("close");
        allowedMethods.add("communityComment");
        allowedMethods.add("communityForward");
        allowedMethods.add("communityMenuDialog");
        allowedMethods.add("syncShowInfo");
    }

    /**
     * An exact, case-sensitive match; a null or unlisted name returns false.
     */
    public static boolean isAllowedMethod(String methodName) {
        return allowedMethods.contains(methodName);
    }
}
