/*
 * Carries a UserModel in the field loginModel; when created empty, that field stays null until
 * setLoginModel is called.
 */
package com.valrelix.event;

import com.valrelix.model.login.UserModel;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describe：用户登录事件
 */
@Data
@NoArgsConstructor
public class LoginEvent {

    private UserModel loginModel;

    public LoginEvent(UserModel loginModel) {
        this.loginModel = loginModel;
    }
}
