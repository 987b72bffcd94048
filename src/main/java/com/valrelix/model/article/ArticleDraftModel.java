/*
 * Holds one article draft as plain mutable state: owner and draft identifiers, title, content,
 * abstract, image references and the last edit time, plus two flags. Each field has its own getter
 * and setter that store or return the value as given, with no checks.
 */
package com.valrelix.model.article;

import com.valrelix.framework.base.BaseEntity;

public class ArticleDraftModel implements BaseEntity {

    /**
     * Primitive long, so the id is 0 until setId is called; the same default applies to
     * lastEditTime.
     */
    private long id;
    private String userId;
    private String articleTitle;
    private String articleContent;
    private long lastEditTime;
    /**
     * All image references sit in one String rather than a collection, so any splitting or joining
     * is left to the callers.
     */
    private String imageIds;
    private String titleImageId;
    private String articleAbstract;
    /**
     * Both flags start false and change only through their setters; nothing here ties saved to the
     * content fields.
     */
    private boolean selected = false;
    private boolean saved = false;

    public String getArticleAbstract() {
        return articleAbstract;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public long getId() {
        return id;
    }

    public String getImageIds() {
        return imageIds;
    }

    public long getLastEditTime() {
        return lastEditTime;
    }

    public String getTitleImageId() {
        return titleImageId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setArticleAbstract(String articleAbstract) {
        this.articleAbstract = articleAbstract;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageIds(String imageIds) {
        this.imageIds = imageIds;
    }

    public void setLastEditTime(long lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitleImageId(String titleImageId) {
        this.titleImageId = titleImageId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
