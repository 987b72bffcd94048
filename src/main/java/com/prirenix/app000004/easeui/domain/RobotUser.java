/*
 * An EaseUser whose username is lowercased before it reaches the base class.
 */
package com.prirenix.app000004.easeui.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser{

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
