/*
 * Hosts ArticlePaymentLayout in a dialog that sits at the bottom of the screen and cannot be
 * cancelled, for one article's payment. The constructor inflates the layout, wires close and
 * dismiss handling, and then binds the model, which also receives a reference back to this dialog.
 * Callers then call showPaymentDialog to display it.
 */
package com.valrelix.module.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.prirenix.app000004.R;
import com.valrelix.model.story.ArticlePaymentModel;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.utils.ScreenUtils;

import com.google.gson.Gson;

/**
 * 文章付费对话框
 */
public class PaymentDialog extends Dialog {
    private ArticlePaymentLayout paymentLayout;
    private ArticlePaymentModel paymentModel;

    public PaymentDialog(Context context, ArticlePaymentModel articlePaymentModel) {
        super(context, R.style.ArticlePaymentDialogStyle);
        initView();
        bindModel(articlePaymentModel);
    }

    private void initView() {
        setContentView(R.layout.article_payment_layout);
        paymentLayout = findViewById(R.id.story_payment_layout);
        // Closing reports a false purchaseArticle result to the page callback only when the
        // invoker is 0. It then calls showPayment before dismissing, and the dismiss listener
        // below calls hidePayment afterwards.
        paymentLayout.setOnCloseListener((View v) -> {
            if (paymentModel.getInvoker() == 0) {
                paymentModel.getH5Callback().onCallBack(new Gson()
                        .toJson(ProtocolResponse.get("purchaseArticle", "result", false)));
            }
            paymentLayout.showPayment();
            dismiss();
        });
        adjustWindowWidth();
        // Because cancelling is off, back presses and taps outside do not dismiss the dialog, so
        // the user closes it through the close button's listener.
        setCancelable(false);
        setOnDismissListener((DialogInterface dialog) -> {
            paymentLayout.hidePayment();
        });
    }

    private void adjustWindowWidth() {
        // The cast needs the layout's parent to be a FrameLayout. The screen width and bottom
        // gravity are written into the existing params object.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) paymentLayout.getLayoutParams();
        params.width = ScreenUtils.getCachedScreenWidth();
        params.gravity = Gravity.BOTTOM;
    }

    private void bindModel(ArticlePaymentModel articlePaymentModel) {
        this.paymentModel = articlePaymentModel;
        paymentModel.setMArticlePaymentDialog(this);
        paymentLayout.setPaymentModel(articlePaymentModel);
    }

    public void showPaymentDialog() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.ArticlePaymentDialogStyle);
        }
        super.show();
    }
}
