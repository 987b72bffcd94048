/*
 * Carries one keyword string; the sole constructor stores it unchanged, including null.
 */
package com.valrelix.event;

import lombok.Data;

/**
 * Describe：切换用户列表事件
 */
@Data
public class SwitchUserListEvent {
    private String keyword;
    public SwitchUserListEvent(String keyword) {
        this.keyword = keyword;
    }
}
