// Stand-in for GSYRichText textutillib (fork used by the app): model.LinkModel (a web link found in text: url and its start/end offsets); written from the app's calls.
package com.shuyu.textutillib.model;

public class LinkModel {
    private String url;
    private int start;
    private int end;

    public LinkModel(String url, int start, int end) {
        this.url = url;
        this.start = start;
        this.end = end;
    }

    public String getUrl() {
        return url;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
