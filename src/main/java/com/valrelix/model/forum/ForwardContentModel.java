/*
 * Carries a short summary of forwarded content, with an image, a description, and the id and type
 * of the forwarded item.
 */
package com.valrelix.model.forum;

import lombok.Data;

/**
 * 转发的内容
 */
@Data
public class ForwardContentModel {
    private String imageUrl;
    private String description;
    private String contentId;
    private String contentType;

    public ForwardContentModel() {
    }

    /**
     * Stores the arguments as given, without checks, so null values pass through unchanged.
     */
    public ForwardContentModel(String imageUrl, String description, String contentId, String contentType) {
        this.imageUrl = imageUrl;
        this.description = description;
        this.contentId = contentId;
        this.contentType = contentType;
    }
}
