// Stand-in for PictureSelector 2.5.x: config.PictureSelectionConfig (picker options shared with the picker screens); written from the app's calls.
package com.luck.picture.lib.config;

import android.content.pm.ActivityInfo;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.util.List;

/**
 * Of the instance fields, only chooseMode, selectionMode, maxSelectNum, isCompress and
 * minimumCompressSize are read by these picker stubs; unlike the library, the others (crop, theme,
 * span count, preview, orientation and so on) are stored but change nothing.
 */
public final class PictureSelectionConfig {
    public static ImageEngine imageEngine;
    public static OnResultCallbackListener listener;

    public int chooseMode;
    public boolean camera;
    public String suffixType;
    public int selectionMode;
    public int imageSpanCount;
    public boolean enableCrop;
    public boolean enablePreviewAudio;
    public boolean freeStyleCropEnabled;
    public int themeStyleId;
    public boolean isDragFrame;
    public boolean isGif;
    public boolean isOriginalControl;
    public boolean zoomAnim;
    public boolean openClickSound;
    public boolean previewEggs;
    public boolean enablePreview;
    public boolean enPreviewVideo;
    public boolean rotateEnabled;
    public boolean scaleEnabled;
    public int aspect_ratio_x;
    public int aspect_ratio_y;
    public boolean showCropFrame;
    public boolean showCropGrid;
    public boolean synOrAsy;
    public boolean isCompress;
    public int maxSelectNum;
    public int minSelectNum;
    public int minimumCompressSize;
    public boolean hideBottomControls;
    public boolean isCamera;
    public boolean circleDimmedLayer;
    public String outPutCameraPath;
    public float sizeMultiplier;
    public boolean isSingleDirectReturn;
    public List<LocalMedia> selectionMedias;
    public boolean isUseCustomCamera;
    public boolean isWeChatStyle;
    public PictureWindowAnimationStyle windowAnimationStyle;
    public int requestedOrientation;

    private static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();

    private PictureSelectionConfig() {
        reset();
    }

    public static PictureSelectionConfig getInstance() {
        return INSTANCE;
    }

    public static PictureSelectionConfig getCleanInstance() {
        INSTANCE.reset();
        return INSTANCE;
    }

    private void reset() {
        chooseMode = PictureMimeType.ofImage();
        camera = false;
        suffixType = null;
        selectionMode = PictureConfig.MULTIPLE;
        imageSpanCount = 4;
        enableCrop = false;
        enablePreviewAudio = false;
        freeStyleCropEnabled = false;
        themeStyleId = 0;
        isDragFrame = true;
        isGif = false;
        isOriginalControl = false;
        zoomAnim = true;
        openClickSound = false;
        previewEggs = false;
        enablePreview = true;
        enPreviewVideo = true;
        rotateEnabled = true;
        scaleEnabled = true;
        aspect_ratio_x = 0;
        aspect_ratio_y = 0;
        showCropFrame = true;
        showCropGrid = true;
        synOrAsy = true;
        isCompress = false;
        maxSelectNum = 9;
        minSelectNum = 0;
        minimumCompressSize = 100;
        hideBottomControls = true;
        isCamera = true;
        circleDimmedLayer = false;
        outPutCameraPath = "";
        sizeMultiplier = 0.5f;
        isSingleDirectReturn = false;
        selectionMedias = null;
        isUseCustomCamera = false;
        isWeChatStyle = false;
        windowAnimationStyle = null;
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
