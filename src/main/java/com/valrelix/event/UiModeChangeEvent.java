package com.valrelix.event;

import lombok.Data;

/**
 * Describe：界面模式切换事件
 */
@Data
public class UiModeChangeEvent {
}
