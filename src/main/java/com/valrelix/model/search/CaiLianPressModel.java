/*
 * Holds one news item whose fields map to uppercase JSON keys such as TITLE, CTIME and AUTHOR. It
 * also carries two boolean flags, firstItem and showNoMoreData, which have no JSON name mapping
 * and start false.
 */
package com.valrelix.model.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class CaiLianPressModel implements BaseEntity {


    /**
     * 判断是否是第一条数据
     */
    private boolean firstItem = false;

    /**介绍*/
    @JSONField(name="BRIEF")
    private String brief;
    /**推荐*/
    @JSONField(name="RECOMMEND")
    private int recommend;
    /**
     * Reads the SUBJECT_TITLES key into a single String field.
     */
    @JSONField(name="SUBJECT_TITLES")
    private String subTitle;
    /**发布时间*/
    @JSONField(name="CTIME")
    private long time;
    /**标题*/
    @JSONField(name="TITLE")
    private String title;
    @JSONField(name="ID")
    private int id;
    @JSONField(name="STOCKS")
    private String stocks;
    /**作者*/
    @JSONField(name="AUTHOR")
    private String author;
    /**类型*/
    @JSONField(name="TYPE")
    private int type;
    /**
     * Starts false like firstItem; unlike the feed fields, it has no JSON annotation.
     */
    private boolean showNoMoreData = false;

}
