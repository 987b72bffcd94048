/*
 * Describes one picture by its id, full-size path, small path and extension, each read and written
 * by fastjson under an upper-case key.
 */
package com.valrelix.model.forum;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PictureModel implements BaseEntity {
    /**
     * Keys come from the annotations, so renaming a Java field alone keeps its JSON mapping.
     */
    @JSONField(name = "MOMENTSPICTURE_ID")
    private String id;
    @JSONField(name = "PATH")
    private String url;
    @JSONField(name = "PATH_SMALL")
    private String thumbnailUrl;
    @JSONField(name = "C_EXT")
    private String type;

    public PictureModel(String id, String url, String thumbnailUrl, String type) {
        this.id = id;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.type = type;
    }
}
