/*
 * Holds one article entry that fastjson binds to JSON, each field under the key named in its
 * @JSONField. Lombok generates accessors, both constructors, equals, hashCode and toString.
 */
package com.valrelix.model.home;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HomeArticleModel extends BaseModel{
    @JSONField(name = "C_UID")
    private String userId;
    @JSONField(name = "C_UNAME")
    private String nickName;
    @JSONField(name = "C_TITLE")
    private String title;
    @JSONField(name = "C_PID")
    private String id;
    /**
     * C_IMAGES is read as a JSON array of strings; when the key is absent, imageUrls stays null.
     */
    @JSONField(name = "C_IMAGES")
    private String[] imageUrls;
    @JSONField(name = "C_URL")
    private String articleUrl;
    @JSONField(name = "C_LABEL")
    private String label;
    @JSONField(name = "SOURCE")
    private String source;
    @JSONField(name = "C_TYPE")
    private int articleType;
    @JSONField(name = "N_WATCH_NUM")
    private int readCount;
    @JSONField(name = "N_COMMENT_NUM")
    private int commentCount;
    @JSONField(name = "T_CRT_TM")
    private String createTime;
    @JSONField(name = "chargeState")
    private int chargeState;
    @JSONField(name = "image_label")
    private int imageLabel;
}
