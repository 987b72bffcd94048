/*
 * Result of an image upload, binding the snake_case keys image_url and file_id to camelCase
 * fields; Lombok supplies accessors and constructors.
 */
package com.valrelix.model.common;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UploadImageResponseModel implements BaseEntity {

    @JSONField(name = "image_url")
    private String imageUrl;
    @JSONField(name = "file_id")
    private String fileId;

}
