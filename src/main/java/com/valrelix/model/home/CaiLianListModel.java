/*
 * Groups a list of News7x24Model entries under a date: fastjson binds DATE, WEBDATE and the LIST
 * array, and Lombok supplies accessors plus empty and all-field constructors.
 */
package com.valrelix.model.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CaiLianListModel implements BaseEntity {

    /**
     * 日期
     */
    @JSONField(name = "DATE")
    private String date;
    /**
     * 发表日期
     */
    @JSONField(name = "WEBDATE")
    private String webDate;
    /**
     * 消息列表
     */
    @JSONField(name = "LIST")
    private List<News7x24Model> news7x24Models;
}
