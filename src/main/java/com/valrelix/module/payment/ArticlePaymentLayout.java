/*
 * Shows an article's payment panel, with a title, a cover image and an embedded payment
 * sub-layout, filled from an ArticlePaymentModel. Child views are looked up in onFinishInflate, so
 * the other methods work only on an instance inflated from XML that contains those ids.
 * showPayment and hidePayment pass straight through to the sub-layout's removePendingOrder and
 * cancelPay.
 */
package com.valrelix.module.payment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.story.ArticlePaymentModel;

/**
 * 文章付费布局
 */
public class ArticlePaymentLayout extends FrameLayout {

    private ImageView imageView;
    private TextView titleView;
    private ImageView closeButton;
    private PaymentWithoutScoreLayout paymentLayout;

    public ArticlePaymentLayout(Context context) {
        super(context);
    }

    public ArticlePaymentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticlePaymentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The ids come from two different R classes, and an id that is not found leaves its field
     * null; only setOnCloseListener checks for that.
     */
    private void bindViews() {
        imageView = findViewById(R.id.iv_image);
        titleView = findViewById(R.id.tv_title);
        closeButton = findViewById(com.prirenix.app000004.R.id.iv_close);
        paymentLayout = findViewById(com.prirenix.app000004.R.id.payment_layout);
    }

    /**
     * 该函数用于为当前布局绑定文章支付数据
     *
     * @param articlePaymentModel 文章支付数据
     */
    public void setPaymentModel(ArticlePaymentModel articlePaymentModel) {
        // An empty or null title sets empty text instead of leaving the old text, so a reused
        // layout never shows a stale title.
        if (TextUtils.isEmpty(articlePaymentModel.getTitle())) {
            titleView.setText("");
        } else {
            titleView.setText(articlePaymentModel.getTitle());
        }
        // Without an image URL, the bundled default drawable is set and the image loader is not
        // called.
        if (TextUtils.isEmpty(articlePaymentModel.getImageUrl())) {
            imageView.setImageResource(com.prirenix.app000004.R.drawable.default_image);
        } else {
            ImageLoader2.getInstance().display(articlePaymentModel.getImageUrl(), imageView);
        }

        // The cover view is handed to the payment sub-layout before the article is bound to it.
        RelativeLayout cover = findViewById(com.prirenix.app000004.R.id.rl_cover);
        paymentLayout.setTipDialog(cover);
        paymentLayout.bindArticle(articlePaymentModel);
    }

    public void hidePayment() {
        paymentLayout.cancelPay();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public void setOnCloseListener(View.OnClickListener onClickListener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(onClickListener);
        }
    }

    public void showPayment() {
        paymentLayout.removePendingOrder();
    }
}
