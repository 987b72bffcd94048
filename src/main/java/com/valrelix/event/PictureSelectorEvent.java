/*
 * Holds a list of LocalMedia; with no constructor declared, the list starts null until
 * setMediaList is called.
 */
package com.valrelix.event;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import lombok.Data;

/**
 * Describe：图片选择回调事件
 */
@Data
public class PictureSelectorEvent {

    private List<LocalMedia> mediaList;
}
