// Stand-in for GSYRichText textutillib (fork used by the app): model.RichCode (a code/placeholder shown as a clickable span); written from the app's calls.
package com.shuyu.textutillib.model;

public class RichCode {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
