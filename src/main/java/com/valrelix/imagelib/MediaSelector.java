/*
 * Holds the settings for one picker launch and starts ActivityFragmentHolder's builder from them.
 * start does nothing unless the context is an Activity. It passes choose mode, minimum and maximum
 * count and selection mode from the current config, and always uses the Glide image engine.
 */
package com.valrelix.imagelib;

import android.app.Activity;
import android.content.Context;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.valrelix.utils.GlideImageEngine;

/**
 * 媒体选择：open() 开始一次新的选择（清空上次的配置与已选），start() 按配置打开图片选择页，
 * 结果经 onActivityResult 以请求码 188 返回。
 */
public class MediaSelector {

    private static final int REQUEST_CODE = 188;

    private final Context context;
    private PictureSelectionConfig config;

    public MediaSelector(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
    }

    public void open() {
        // Replaces the config given to the constructor, so after open the earlier settings no
        // longer reach start.
        config = PictureSelectionConfig.getCleanInstance();
    }

    public void start() {
        if (!(context instanceof Activity)) {
            return;
        }
        ActivityFragmentHolder.of((Activity) context)
                .createBuilder(config.chooseMode)
                .setMaxSelectNum(config.maxSelectNum)
                .setMinSelectNum(config.minSelectNum)
                .setSelectionMode(config.selectionMode)
                .setImageEngine(GlideImageEngine.getInstance())
                .startPicker(REQUEST_CODE);
    }
}
