/*
 * Holds the fields of a pushed message payload as five strings with getters and setters. Unlike
 * the reply beans, it has no result envelope or nested data.
 */
package com.prirenix.app000004.bean;

/**
 * 推送透传内容（个推 / 小米推送）；C_PUSH_TYPE "0" 为作者文章更新
 */
public class GetuiPushBean {

    /**
     * Compared as text. Any value other than the one the class comment names, or null, is left for
     * the reader of this bean to handle.
     */
    private String C_PUSH_TYPE;
    private String C_TITLE;
    private String C_CONTENT;
    /**
     * NEW_ARTICLE_URL and ARTICLE_ID are independent strings; nothing here requires either one or
     * keeps them consistent.
     */
    private String NEW_ARTICLE_URL;
    private String ARTICLE_ID;

    public String getC_PUSH_TYPE() {
        return C_PUSH_TYPE;
    }

    public String getC_TITLE() {
        return C_TITLE;
    }

    public String getC_CONTENT() {
        return C_CONTENT;
    }

    public String getNEW_ARTICLE_URL() {
        return NEW_ARTICLE_URL;
    }

    public String getARTICLE_ID() {
        return ARTICLE_ID;
    }

    public void setC_PUSH_TYPE(String C_PUSH_TYPE) {
        this.C_PUSH_TYPE = C_PUSH_TYPE;
    }

    public void setC_TITLE(String C_TITLE) {
        this.C_TITLE = C_TITLE;
    }

    public void setC_CONTENT(String C_CONTENT) {
        this.C_CONTENT = C_CONTENT;
    }

    public void setNEW_ARTICLE_URL(String NEW_ARTICLE_URL) {
        this.NEW_ARTICLE_URL = NEW_ARTICLE_URL;
    }

    public void setARTICLE_ID(String ARTICLE_ID) {
        this.ARTICLE_ID = ARTICLE_ID;
    }
}
