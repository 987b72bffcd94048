/*
 * Forum article bean bound by fastjson to mostly upper-case, column-style keys; Lombok generates
 * accessors, equals, hashCode, toString and both constructors.
 */
package com.valrelix.model.forum;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ArticleModel implements BaseEntity {

    @JSONField(name = "ARTICLE_ID")
    private String id;
    @JSONField(name = "C_TITLE")
    private String title;
    @JSONField(name = "C_TITLE_IMG")
    private String titleImageUrl;
    /**
     * Both timestamps stay as raw strings; no date parsing happens here.
     */
    @JSONField(name = "T_CRT_TM")
    private String createTime;
    @JSONField(name = "T_RELEASE_TM")
    private String publishTime;
    /**
     * state is an int from C_IS_RELEASE; like the counts, it stays 0 when the key is missing.
     */
    @JSONField(name = "C_IS_RELEASE")
    private int state;
    @JSONField(name = "C_NICKNAME")
    private String nickname;
    @JSONField(name = "C_TYPE")
    private String type;
    @JSONField(name = "N_WATCH_NUM")
    private int watchCount;
    @JSONField(name = "N_COMMENT_NUM")
    private int commentCount;
    @JSONField(name = "article_url")
    private String url;
    /**
     * userId has no annotation, so it maps to the key userId.
     */
    private String userId;

    @JSONField(name = "C_INTRODUCE")
    private String brief;
    @JSONField(name = "C_MSG")
    private String msg;

}
