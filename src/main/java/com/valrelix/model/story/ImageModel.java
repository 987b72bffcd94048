/*
 * Image URL and name read from the JSON keys PATH and C_NAME; it can be built empty or with both
 * values.
 */
package com.valrelix.model.story;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.Data;

/**
 * 图像的信息类
 */
@Data
public class ImageModel implements BaseEntity {

    @JSONField(name = "PATH")
    private String imageUrl;
    @JSONField(name = "C_NAME")
    private String name;

    public ImageModel(String imageUrl, String name) {
        this.imageUrl = imageUrl;
        this.name = name;
    }

    public ImageModel() {
    }
}
