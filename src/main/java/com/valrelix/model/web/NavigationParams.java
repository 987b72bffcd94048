/*
 * Holds navigation-bar settings in the same shape as BottomToolbarParams: the JSON keys
 * visibility, type and data map onto visible, type and params.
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
public class NavigationParams implements BaseEntity {

    @JSONField(name = "visibility")
    private boolean visible;
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "data")
    private String params;
}
