/*
 * Built through builder(), whose setterPrefix makes the builder methods setTabIndex and
 * setShowRefreshIcon; unset fields default to 0 and false.
 */
package com.valrelix.event;

import lombok.Builder;
import lombok.Data;

/**
 * Describe：首页底部按钮刷新事件
 */
@Builder(builderMethodName = "builder", buildMethodName = "build", builderClassName = "TabBarIconRefreshEventBuilder" ,setterPrefix = "set")
@Data
public class TabBarIconRefreshEvent {

    private int tabIndex;

    private boolean showRefreshIcon;

}
