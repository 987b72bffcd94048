/*
 * Maps a JSON object that holds a title string and a show flag.
 */
package com.valrelix.model.web;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

/**
 * {
 * "title": "",
 * "show": true
 * }
 */
@Data
public class ShowTitleParams {

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "show")
    private boolean show;

    public ShowTitleParams(String title, boolean show) {
        this.title = title;
        this.show = show;
    }

    /**
     * Leaves title null and show false until the setters fill them.
     */
    public ShowTitleParams() {
    }
}
