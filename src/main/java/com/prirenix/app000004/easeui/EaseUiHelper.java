/*
 * Holds one app-wide map from user name to RobotUser, reached through a lazily created singleton.
 * getRobotUsers returns the map itself, so every caller reads and changes the same instance.
 */
package com.prirenix.app000004.easeui;

import com.prirenix.app000004.easeui.domain.RobotUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 环信 UI 的全局数据：机器人用户（按用户名）
 */
public class EaseUiHelper {

    private static EaseUiHelper instance;

    private final Map<String, RobotUser> robotUsers = new HashMap<>();

    private EaseUiHelper() {
    }

    public static synchronized EaseUiHelper getInstance() {
        if (instance == null) {
            instance = new EaseUiHelper();
        }
        return instance;
    }

    public Map<String, RobotUser> getRobotUsers() {
        return robotUsers;
    }
}
