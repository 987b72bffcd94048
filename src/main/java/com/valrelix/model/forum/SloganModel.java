/*
 * Wraps a single slogan text, read and written under the JSON key content, with Lombok accessors
 * and constructors.
 */
package com.valrelix.model.forum;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SloganModel implements BaseEntity {
    @JSONField(name = "content")
    private String content;

    public SloganModel(String content) {
        this.content = content;
    }
}
