// Stand-in for EaseUI (Easemob UI module): a chat user; written from the app's calls.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

}
