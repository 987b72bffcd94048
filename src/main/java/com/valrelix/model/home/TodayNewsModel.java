/*
 * Holds one news item that fastjson binds to JSON under the keys in each @JSONField, with Lombok
 * accessors and constructors.
 */
package com.valrelix.model.home;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TodayNewsModel extends BaseModel {
    @JSONField(name = "ARTICLE_ID")
    private String articleId;
    @JSONField(name = "C_TITLE")
    private String title;
    /**
     * The release time stays a raw string, with no date parsing.
     */
    @JSONField(name = "T_RELEASE_TM")
    private String time;
    @JSONField(name = "C_TITLE_IMG")
    private String imageUrl;
    @JSONField(name = "C_URL")
    private String url;
    @JSONField(name = "C_TYPE")
    private int articleType;
    /**
     * readCount and commentCount are plain ints, so an absent key reads as 0.
     */
    @JSONField(name = "N_WATCH_NUM")
    private int readCount;
    @JSONField(name = "N_COMMENT_NUM")
    private int commentCount;
    @JSONField(name = "source")
    private String source;
}
