/*
 * Groups navigation-bar and bottom-toolbar settings into one fastjson bean, nesting
 * NavigationParams under the navigation key and BottomToolbarParams under bottomToolbar.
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
public class NativeControlParams implements BaseEntity {

    @JSONField(name = "navigation")
    private NavigationParams navigationParams;

    @JSONField(name = "bottomToolbar")
    private BottomToolbarParams bottomToolbarParams;
}
