package com.valrelix.imagelib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureCustomCameraActivity;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.DoubleUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * PictureSelector属性配置类
 */
public class PictureSelectorBuilder {
    /**
     * Holds every option set through this builder; each setter writes one field and returns this,
     * so calls can be chained before startPicker or forResult reads it.
     */
    private PictureSelectionConfig config;
    private ActivityFragmentHolder host;

    /**
     * Starts from PictureSelectionConfig.getCleanInstance() and sets only chooseMode; camera is
     * left as that instance returns it.
     */
    public PictureSelectorBuilder(ActivityFragmentHolder host, int chooseMode) {
        this.host = host;
        config = PictureSelectionConfig.getCleanInstance();
        config.chooseMode = chooseMode;
    }

    /**
     * Camera variant. camera and chooseMode are fixed here, so setOriginalControl sees them
     * whatever order the setters are called in.
     */
    public PictureSelectorBuilder(ActivityFragmentHolder host, int chooseMode,
                           boolean camera) {
        this.host = host;
        config = PictureSelectionConfig.getCleanInstance();
        config.camera = camera;
        config.chooseMode = chooseMode;
    }

    /**
     * Other third-party plug-ins preview and crop pictures, video plug-ins.
     * 其他第三方图片裁剪|视频播放，可自行扩展
     *
     * @param engine ImageEngine implements
     */
    public PictureSelectorBuilder setImageEngine(ImageEngine engine) {
        // imageEngine is a static field, so the engine applies to every selector started
        // afterwards, not only this builder. Passing the same engine again skips the write.
        if (PictureSelectionConfig.imageEngine != engine) {
            PictureSelectionConfig.imageEngine = engine;
        }
        return this;
    }

    /**
     * Picture or video loading format
     * 图片或视频加载格式
     *
     * @param suffixType mineType
     */
    public PictureSelectorBuilder setSuffixType(String suffixType) {
        config.suffixType = suffixType;
        return this;
    }

    /**
     * Selection mode Multiple or Single
     * 单选或多选
     *
     * @param selectionMode SelectionMode.MULTIPLE or SelectionMode.SINGLE
     */
    public PictureSelectorBuilder setSelectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    /**
     * Display number of columns
     * 每行显示个数
     *
     * @param imageSpanCount number
     */
    public PictureSelectorBuilder setImageSpanCount(int imageSpanCount) {
        config.imageSpanCount = imageSpanCount;
        return this;
    }

    /**
     * Whether to enable cropping
     * 是否裁剪
     *
     * @param enableCrop true or false
     */
    public PictureSelectorBuilder setEnableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    /**
     * Whether the audio can be previewed
     * 是否可预览音频
     *
     * @param enablePreviewAudio true or false
     */
    public PictureSelectorBuilder setEnablePreviewAudio(boolean enablePreviewAudio) {
        config.enablePreviewAudio = enablePreviewAudio;
        return this;
    }

    /**
     * Whether the crop frame can be dragged freely
     * 裁剪框是否可拖拽
     *
     * @param freeStyleCropEnabled true or false
     */
    public PictureSelectorBuilder setFreeStyleCropEnabled(boolean freeStyleCropEnabled) {
        config.freeStyleCropEnabled = freeStyleCropEnabled;
        return this;
    }

    /**
     * The theme style of picture selection, you need to set different values
     * 主题样式
     *
     * @param themeStyleId style resource id
     */
    public PictureSelectorBuilder setThemeStyleId(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    /**
     * Whether to start drag and drop the selected picture
     * 是否开启拖拽排序
     *
     * @param isDragFrame true or false
     */
    public PictureSelectorBuilder setDragFrame(boolean isDragFrame) {
        config.isDragFrame = isDragFrame;
        return this;
    }

    /**
     * Picture Select or Preview Whether to display GIF pictures
     * 单选或多选 或预览图片是否显示GIF
     *
     * @param isGif true or false
     */
    public PictureSelectorBuilder setGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    /**
     * Whether to enable original image control; always off for camera, video and audio
     * 是否开启原图
     *
     * @param originalControl true or false
     */
    public PictureSelectorBuilder setOriginalControl(boolean originalControl) {
        // Reads camera and chooseMode, which only the constructors set. Example: a builder from
        // createCameraBuilder stores false even when true is passed.
        config.isOriginalControl =
                config.camera
                        || config.chooseMode == PictureMimeType.ofVideo()
                        || config.chooseMode == PictureMimeType.ofAudio() ? false : originalControl;
        return this;
    }

    /**
     * Picture or video Zoom effect
     * 图片或视频 缩放效果
     *
     * @param zoomAnim true or false
     */
    public PictureSelectorBuilder setZoomAnim(boolean zoomAnim) {
        config.zoomAnim = zoomAnim;
        return this;
    }

    /**
     * Whether to play a click sound
     * 是否开启点击声音
     *
     * @param openClickSound true or false
     */
    public PictureSelectorBuilder setOpenClickSound(boolean openClickSound) {
        config.openClickSound = openClickSound;
        return this;
    }

    /**
     * Whether to enable preview eggs
     *
     * @param previewEggs true or false
     */
    public PictureSelectorBuilder setPreviewEggs(boolean previewEggs) {
        config.previewEggs = previewEggs;
        return this;
    }

    /**
     * Whether the picture can be previewed
     * 是否可预览图片
     *
     * @param enablePreview true or false
     */
    public PictureSelectorBuilder setEnablePreview(boolean enablePreview) {
        config.enablePreview = enablePreview;
        return this;
    }

    /**
     * Whether the video can be previewed
     * 是否可预览视频
     *
     * @param enPreviewVideo true or false
     */
    public PictureSelectorBuilder setPreviewVideo(boolean enPreviewVideo) {
        config.enPreviewVideo = enPreviewVideo;
        return this;
    }

    /**
     * Crop image whether the output rotation parameter is supported
     * 裁剪图片是否支持输出旋转参数
     *
     * @param rotateEnabled Whether to rotate the image
     */
    public PictureSelectorBuilder setRotateEnabled(boolean rotateEnabled) {
        config.rotateEnabled = rotateEnabled;
        return this;
    }

    /**
     * Crop image If you need to zoom in, set to true, need to zoom out, set to false
     * 裁剪图片时是否支持缩放
     *
     * @param scaleEnabled Whether image scaling is allowed
     */
    public PictureSelectorBuilder setScaleEnabled(boolean scaleEnabled) {
        config.scaleEnabled = scaleEnabled;
        return this;
    }

    /**
     * crop size
     * 假设宽高比例是1：1，如果想要截取截取4：3的比例，就设置 setAspectRatio(4, 3);
     *
     * @param aspect_ratio_x X aspect
     * @param aspect_ratio_y Y aspect
     */
    public PictureSelectorBuilder setAspectRatio(int aspect_ratio_x, int aspect_ratio_y) {
        config.aspect_ratio_x = aspect_ratio_x;
        config.aspect_ratio_y = aspect_ratio_y;
        return this;
    }

    /**
     * Whether the cropped image displays the frame layout
     * 是否显示裁剪框
     *
     * @param showCropFrame true or false
     */
    public PictureSelectorBuilder setShowCropFrame(boolean showCropFrame) {
        config.showCropFrame = showCropFrame;
        return this;
    }

    /**
     * Whether the cropped image displays gridding
     * 是否显示裁剪网格线
     *
     * @param showCropGrid true or false
     */
    public PictureSelectorBuilder setShowCropGrid(boolean showCropGrid) {
        config.showCropGrid = showCropGrid;
        return this;
    }

    /**
     * Synchronous or Asynchronous compression
     * 同步或异步 压缩
     *
     * @param synOrAsy true or false
     */
    public PictureSelectorBuilder setSynOrAsy(boolean synOrAsy) {
        config.synOrAsy = synOrAsy;
        return this;
    }

    /**
     * whether to compress the picture
     * 是否压缩
     *
     * @param isCompress true or false
     */
    public PictureSelectorBuilder setCompress(boolean isCompress) {
        config.isCompress = isCompress;
        return this;
    }

    /**
     * Set the maximum number of images selected
     * 最大选择数量
     *
     * @param maxSelectNum number
     */
    public PictureSelectorBuilder setMaxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * Minimum number of images selected
     * 最小选择数量
     *
     * @param minSelectNum number
     */
    public PictureSelectorBuilder setMinSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    /**
     * Set the minimum number of compressed images, and the standard of compression is that compression is not performed below this value
     * 最小压缩值 小于此值不压缩
     *
     * @param minimumCompressSize number size
     */
    public PictureSelectorBuilder setMinimumCompressSize(int minimumCompressSize) {
        config.minimumCompressSize = minimumCompressSize;
        return this;
    }

    /**
     * Whether to hide the bar below
     * 是否隐藏底部控件
     *
     * @param hideBottomControls true or false
     */
    public PictureSelectorBuilder setHideBottomControls(boolean hideBottomControls) {
        config.hideBottomControls = hideBottomControls;
        return this;
    }

    /**
     * Sets the isCamera option of the selector
     *
     * @param isCamera true or false
     */
    public PictureSelectorBuilder setCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    /**
     * Whether to show the circular dim layer
     * 圆形裁剪暗化背景色
     *
     * @param circleDimmedLayer true or false
     */
    public PictureSelectorBuilder setCircleDimmedLayer(boolean circleDimmedLayer) {
        config.circleDimmedLayer = circleDimmedLayer;
        return this;
    }

    /**
     * The output path of the picture after the camera
     * 拍照或录视频后图片输出路径
     *
     * @param outPutCameraPath path
     */
    public PictureSelectorBuilder setOutPutCameraPath(String outPutCameraPath) {
        config.outPutCameraPath = outPutCameraPath;
        return this;
    }

    /**
     * Size multiplier
     * 尺寸倍数
     */
    @Deprecated
    public PictureSelectorBuilder setSizeMultiplier(float sizeMultiplier) {
        config.sizeMultiplier = sizeMultiplier;
        return this;
    }

    /**
     * Sets the selected pictures; cleared in single mode with direct return
     *
     * @param selectionMedias 选中返回集合
     */
    public PictureSelectorBuilder setSelectionMedias(List<LocalMedia> selectionMedias) {
        // Reads selectionMode and isSingleDirectReturn at call time, so set those first. In single
        // mode with direct return, any preselected list is dropped and null is stored.
        if (config.selectionMode == PictureConfig.SINGLE && config.isSingleDirectReturn) {
            config.selectionMedias = null;
        } else {
            config.selectionMedias = selectionMedias;
        }
        return this;
    }

    /**
     * Start image selection
     * 启动图片选择器
     *
     * @param requestCode request code for the result
     */
    public void startPicker(int requestCode) {
        // A second call too soon after the first returns silently, so a double tap does not open
        // two pickers.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // The host keeps only a weak reference, so nothing is started once the activity is gone.
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        if (config == null) {
            return;
        }
        Intent intent;
        // Camera with a custom camera opens PictureCustomCameraActivity. Camera alone opens the
        // empty camera activity. Otherwise the WeChat style screen or this library's own selector
        // opens.
        if (config.camera && config.isUseCustomCamera) {
            intent = new Intent(activity, PictureCustomCameraActivity.class);
        } else {
            intent = new Intent(activity, config.camera ? PictureSelectorCameraEmptyActivity.class :
                    (config.isWeChatStyle ? PictureSelectorWeChatStyleActivity.class : ValrelixPictureSelectorActivity.class));
        }

        // With a fragment present, the result goes to that fragment's onActivityResult under
        // requestCode; otherwise it goes to the activity's.
        Fragment fragment = host.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        // The transition only takes effect when set right after the start call. The enter
        // animation comes from windowAnimationStyle when that is set and non-zero, otherwise the
        // default; the exit is always the fade-in.
        PictureWindowAnimationStyle windowAnimationStyle = config.windowAnimationStyle;
        activity.overridePendingTransition(windowAnimationStyle != null && windowAnimationStyle.activityEnterAnimation != 0
                        ? windowAnimationStyle.activityEnterAnimation : R.anim.picture_anim_enter,
                R.anim.picture_anim_fade_in);
    }

    /**
     * Start image selection with a result callback
     * 启动图片选择器，通过回调返回结果
     */
    public void forResult(OnResultCallbackListener listener) {
        // Same guards as startPicker. No request code is used here because the selection reaches
        // the listener stored below, not onActivityResult.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        if (config == null) {
            return;
        }
        WeakReference<OnResultCallbackListener> listenerWeakReference = new WeakReference<>(listener);
        // The listener is kept in a static field of PictureSelectionConfig, so a later forResult
        // call replaces it.
        PictureSelectionConfig.listener = listenerWeakReference.get();
        Intent intent;
        if (config.camera && config.isUseCustomCamera) {
            intent = new Intent(activity, PictureCustomCameraActivity.class);
        } else {
            intent = new Intent(
                    activity, config.camera ? PictureSelectorCameraEmptyActivity.class :
                    (config.isWeChatStyle ? PictureSelectorWeChatStyleActivity.class : ValrelixPictureSelectorActivity.class));
        }
        Fragment fragment = host.getFragment();
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
        PictureWindowAnimationStyle windowAnimationStyle = config.windowAnimationStyle;
        activity.overridePendingTransition(
                windowAnimationStyle != null && windowAnimationStyle.activityEnterAnimation != 0
                        ? windowAnimationStyle.activityEnterAnimation : R.anim.picture_anim_enter,
                R.anim.picture_anim_fade_in);
    }
}
