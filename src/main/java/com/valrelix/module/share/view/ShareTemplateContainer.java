/*
 * Hosts one share template inside a scroll view and turns it into an image. bindModel clears the
 * content area, styles it by template type, and renders a QR code for the share URL. It then
 * inflates and binds the matching template view. captureBitmap later draws the laid-out content
 * into a bitmap and tiles a watermark over it for type 0. The flash-news and news templates load
 * no images, so this class posts their completion event itself; the story and normal forum views
 * post their own.
 */
package com.valrelix.module.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.event.ImageCompleteEvent;
import com.valrelix.model.share.ForumShareModel;
import com.valrelix.model.share.ShareModel;
import com.valrelix.utils.ImageSaveUtils;
import com.valrelix.utils.QrCodeUtil;
import com.valrelix.widget.scrollview.BaseScrollView;

import org.greenrobot.eventbus.EventBus;

public class ShareTemplateContainer extends BaseScrollView {
    /**
     * Kept from the last bindModel so that captureBitmap knows whether to tile the watermark.
     */
    private int templateType;
    private TextView sloganView;
    private RelativeLayout templateContainer;
    private ImageView qrCodeView;

    public ShareTemplateContainer(Context context) {
        super(context);
    }

    public ShareTemplateContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareTemplateContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sloganView = findViewById(R.id.tv_share_template_slogan);
        templateContainer = findViewById(R.id.rl_share_template_content);
        qrCodeView = findViewById(R.id.wmiv_qr_code);
    }

    public void bindModel(ShareModel model) {
        this.templateType = model.getShareTemplateType();
        // Clearing first means a second bind replaces the earlier template instead of adding
        // another one below it.
        templateContainer.removeAllViews();
        // 模板类型0需要靠边且不需要圆角
        if (this.templateType == 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) templateContainer.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        } else {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp_10));
            background.setColor(Color.parseColor("#FFFFFF"));
            templateContainer.setBackground(background);
        }
        loadQrCode(model.getUrl());
        // Type 0 has no case of its own, so it falls to the forum branch in default, as does any
        // unknown type.
        switch (model.getShareTemplateType()) {
            case 4:
                sloganView.setText(R.string.share_template_story_slogan);
                ShareTopStoryView topStroryView = (ShareTopStoryView)LayoutInflater.from(getContext())
                        .inflate(R.layout.view_top_story_share, templateContainer, false);
                topStroryView.bindModel(model.getStoryShareModel());
                templateContainer.addView(topStroryView);
                break;
            // 7x24快讯版
            case 3:
                sloganView.setText(R.string.share_template_news_7x24_slogan);
                ShareNews7x24View news7x24View = (ShareNews7x24View) LayoutInflater.from(getContext()).inflate(R.layout.view_7x24_share, templateContainer, false);
                news7x24View.bindNews(model.getNews7x24ShareModel());
                templateContainer.addView(news7x24View);
                postDelayed(() -> {
                    EventBus.getDefault().post(new ImageCompleteEvent(3));
                },200);

                break;
            case 2:
                // Article type "1" only changes the slogan; the same story view renders both
                // kinds.
                if(TextUtils.equals(model.getStoryShareModel().getArticleType(),"1")){
                    sloganView.setText(R.string.share_template_article_slogan);
                }else {
                    sloganView.setText(R.string.share_template_story_slogan);
                }
                ShareStoryView storyView = (ShareStoryView) LayoutInflater.from(getContext()).inflate(R.layout.view_story_share, templateContainer, false);
                storyView.bindStory(model.getStoryShareModel());
                templateContainer.addView(storyView);
                break;
            // 资讯版
            case 1:
                sloganView.setText(R.string.share_template_news_slogan);
                ShareNewsView newsView = (ShareNewsView) LayoutInflater.from(getContext()).inflate(R.layout.view_news_share, templateContainer, false);
                newsView.bindStory(model.getStoryShareModel());
                templateContainer.addView(newsView);
                // As with the flash-news template, completion is signalled after a fixed 200 ms
                // with the value 3.
                postDelayed(() -> {
                    EventBus.getDefault().post(new ImageCompleteEvent(3));
                },200);

                break;
            // 动态版
            default:
                sloganView.setText(R.string.share_template_forum_slogan);
                final ForumShareModel shareModel = model.getForumModel();
                // A forward takes precedence. Otherwise, an attached article or content type "0"
                // selects the article layout, and everything else gets the picture layout.
                if (shareModel.getForwardModel() != null) {
                    // 转发模式
                    ShareForumItemForwardView forwardContainer = (ShareForumItemForwardView)LayoutInflater.from(getContext()).inflate(R.layout.view_forum_item_share_forward, templateContainer, false);
                    templateContainer.addView(forwardContainer);
                    forwardContainer.bindModel(model.getForumModel());
                } else if(shareModel.getArticle() != null || TextUtils.equals(shareModel.getContentType(),"0")){
                    // 文章模式
                    ShareForumItemArticleView articleContainer = (ShareForumItemArticleView) LayoutInflater.from(getContext()).inflate(R.layout.view_forum_item_share_article, templateContainer, false);
                    templateContainer.addView(articleContainer);
                    articleContainer.bindModel(model.getForumModel());
                }
                else {
                    // 普通图文模式
                    ShareForumItemNormalView normalContainer = (ShareForumItemNormalView) LayoutInflater.from(getContext()).inflate(R.layout.view_forum_item_share_normal, templateContainer, false);
                    templateContainer.addView(normalContainer);
                    normalContainer.bindModel(model.getForumModel());
                }
                break;
        }
    }

    public Bitmap captureBitmap() {
        LinearLayout container = (LinearLayout) findViewById(R.id.share_template_container_content);
        // 累计内容总高度
        int height = 0;
        // The height is the sum of each child's height plus its top and bottom margins, so
        // container padding is left out. The sizes come from layout, so the sum is zero before
        // layout has run.
        for(int i = 0 ; i < container.getChildCount() ; i++){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getChildAt(i).getLayoutParams();
            height += container.getChildAt(i).getHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
        }
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid or empty view returns
        // null instead.
        if (height <= 0 || getWidth() <= 0) {
            return null;
        }
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // The canvas has this view's width and the summed content height, so drawing outside that
        // area is clipped.
        draw(canvas);

        // Only template 0, the edge-to-edge layout, gets the tiled watermark over the captured
        // image.
        if (templateType == 0) {
            // 绘制平铺水印
            Bitmap mask = ImageSaveUtils.drawableToBitmap(getResources().getDrawable(R.drawable.water_mask));
            ImageSaveUtils.tileWatermark(mask, bitmap);
        }

        return bitmap;
    }

    private void loadQrCode(String url) {
        String content = url;
        // An empty share URL falls back to a fixed share page, so a QR code is attempted on every
        // bind.
        if (TextUtils.isEmpty(content)) {
            content = "https://share.example/webHandler/index.html";
        }
        // The QR code is generated as a square of the dp_56 size.
        int size = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_56);
        Bitmap bitmap = QrCodeUtil.createQrCode(content, size, size, Color.parseColor("#F6F6F6"));
        if (bitmap != null) {
            qrCodeView.setImageBitmap(bitmap);
        } else {
            // A failed QR code leaves the view INVISIBLE, so its space in the layout is kept.
            qrCodeView.setVisibility(INVISIBLE);
        }
    }
}
