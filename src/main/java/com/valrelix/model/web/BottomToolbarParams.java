/*
 * Holds a bottom toolbar's settings as a fastjson bean whose JSON keys visibility, type and data
 * map onto the fields visible, type and params.
 */
package com.valrelix.model.web;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BottomToolbarParams implements BaseEntity {

    @JSONField(name = "visibility")
    private boolean visible;
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "data")
    private String params;
}
