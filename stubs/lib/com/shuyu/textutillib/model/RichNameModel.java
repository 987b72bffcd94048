// Stand-in for GSYRichText textutillib (fork used by the app): model.RichNameModel (an @-mentioned user); written from the app's calls.
package com.shuyu.textutillib.model;

public class RichNameModel {
    private String name;
    private String userId;

    public RichNameModel() {
    }

    public RichNameModel(String name, String userId) {
        this.name = name;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
