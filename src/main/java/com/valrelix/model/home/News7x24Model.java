package com.valrelix.model.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * ID	(number, optional): 7X24文章id ,
 * RECOMMEND	(number, optional): 是否是推荐文章 ,
 * BRIEF	(string, optional): 文章简要描述 ,
 * AUTHOR	(string, optional): 来源 ,
 * TYPE	(number, optional): 文章类型 ,
 * TITLE	(string, optional): 标题 ,
 * CTIME	(string, optional): 发布时间 ,
 * SUBJECT_TITLES	(string, optional): 所属主题 ,
 * STOCKS	(string, optional): 股票相关
 */

@Data
@NoArgsConstructor
@AllArgsConstructor
public class News7x24Model implements BaseEntity {
    /**
     * Keys follow the uppercase names listed above; CTIME_ORIGINAL, not in that list, is mapped
     * alongside CTIME.
     */
    @JSONField(name = "BRIEF")
    private String brief;
    @JSONField(name = "RECOMMEND")
    private int recommend;
    @JSONField(name = "SUBJECT_TITLES")
    private String subjectTitles;
    @JSONField(name = "CTIME_ORIGINAL")
    private String originalTime;
    @JSONField(name = "CTIME")
    private String time;
    @JSONField(name = "TITLE")
    private String title;
    /**
     * ID is listed as optional but held as a primitive int, so a missing ID reads as 0.
     */
    @JSONField(name = "ID")
    private int id;
    @JSONField(name = "STOCKS")
    private String stocks;
    @JSONField(name = "AUTHOR")
    private String author;
    @JSONField(name = "TYPE")
    private int type;

}
