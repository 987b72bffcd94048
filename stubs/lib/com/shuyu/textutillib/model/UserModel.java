// Stand-in for GSYRichText textutillib (fork used by the app): model.UserModel (upstream name of the mentioned-user model; same data as RichNameModel); written from the app's calls.
package com.shuyu.textutillib.model;

public class UserModel extends RichNameModel {
    public UserModel() {
    }

    public UserModel(String name, String userId) {
        super(name, userId);
    }
}
