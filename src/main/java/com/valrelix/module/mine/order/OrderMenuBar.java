/*
 * Row of action buttons under an order, rebuilt from the order's state on every bindOrder call.
 * State 0 gets pay and cancel buttons, and state 1 gets a delete button. Any other state hides the
 * bar while keeping its space, and a null order removes it from layout. Cancel and delete first
 * ask for confirmation, then POST the order id with the session token. On success they post an
 * EventBus event with the order's stored position and refresh or close the host
 * OrderDetailActivity, which therefore must be set through setOrderDetailActivity beforehand. Pay
 * hands the order's fields to a PaymentDialog.
 */
package com.valrelix.module.mine.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.event.OrderCancelEvent;
import com.valrelix.event.OrderDeleteEvent;
import com.valrelix.model.ApiResult;
import com.valrelix.model.mine.orders.OrderModel;
import com.valrelix.model.story.ArticlePaymentModel;
import com.valrelix.module.payment.PaymentDialog;
import com.valrelix.ui.R;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.CancelOrderDialog;
import com.valrelix.widget.dialog.DeleteOrderDialog;

import org.greenrobot.eventbus.EventBus;

public class OrderMenuBar extends RelativeLayout
{
    /**
     * Pixel sizes for every button, resolved once in initResources.
     */
    private int buttonWidth;
    private int buttonHeight;

    private OrderModel order;
    /**
     * One instance of each drawable is shared by every button this bar creates, across all
     * rebinds.
     */
    private GradientDrawable grayBackground;
    private GradientDrawable redBackground;

    public OrderMenuBar(Context context)
    {
        this(context, null);
    }

    /**
     * Host screen used by payOrder and by the cancel and delete success callbacks. It stays null
     * until setOrderDetailActivity is called.
     */
    private OrderDetailActivity orderDetailActivity;

    public void setOrderDetailActivity(OrderDetailActivity orderDetailActivity)
    {
        this.orderDetailActivity = orderDetailActivity;
    }

    public OrderMenuBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Only a stroke is set on the two drawables, with no fill, so the buttons appear as gray or
     * theme-red outlines with rounded corners.
     */
    private void initResources(Context context)
    {
        buttonWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_76);
        buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_28);

        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp_14);
        int width = context.getResources().getDimensionPixelSize(R.dimen.dp_half);

        grayBackground = new GradientDrawable();
        grayBackground.setCornerRadius(cornerRadius);
        grayBackground.setStroke(width, context.getResources().getColor(R.color.gray_04));

        redBackground = new GradientDrawable();
        redBackground.setCornerRadius(cornerRadius);
        redBackground.setStroke(width, context.getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
    }

    /**
     * The other two constructors delegate here, so initResources runs exactly once per instance.
     */
    public OrderMenuBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initResources(context);
    }

    public void bindOrder(OrderModel data)
    {
        // Children are cleared first so that binding again, for example after a refresh, does not
        // stack a second set of buttons.
        removeAllViews();

        // The order is stored before the null check, and the click handlers read this field when
        // clicked, so they always act on the last bound order.
        this.order = data;

        if(null==data)
        {
            setVisibility(GONE);
        }
        else
        {
            int state = data.getState();

            setVisibility(VISIBLE);

            switch (state)
            {
                case 0:
                {
                    addPayAndCancelButtons();
                    break;
                }

                case 1:
                {
                    addDeleteButton();
                    break;
                }

                default:
                {
                    // INVISIBLE keeps the bar's space in the layout, unlike the GONE used for a
                    // null order.
                    setVisibility(INVISIBLE);
                    break;
                }
            }
        }
    }

    private void addPayAndCancelButtons()
    {
        TextView tv = new TextView(getContext());
        // The cancel button is positioned LEFT_OF this id, so the pay button must be a child of
        // this same layout.
        tv.setId(com.prirenix.app000004.R.id.order_menu_bar_btn_pay);
        tv.setText(getResources().getString(com.prirenix.app000004.R.string.pay_order));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_26));
        tv.setTextColor(getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
        tv.setGravity(Gravity.CENTER);
        tv.setBackground(redBackground);
        tv.setOnClickListener(v -> payOrder(order));

        LayoutParams lp = new LayoutParams(buttonWidth, buttonHeight);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);

        addView(tv, lp);

        TextView tv1 = new TextView(getContext());
        tv1.setText(getResources().getString(com.prirenix.app000004.R.string.cancel_order));
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_26));
        tv1.setTextColor(getResources().getColor(com.prirenix.app000004.R.color.text_color_gray_02));
        tv1.setGravity(Gravity.CENTER);
        tv1.setBackground(grayBackground);
        // Cancellation runs only when the dialog reports the confirm button's id; any other button
        // does nothing here.
        tv1.setOnClickListener(v -> new CancelOrderDialog(v.getContext(), btn ->
        {
            if(btn.getId() == com.prirenix.app000004.R.id.tv_btn_confirm)
            {
                cancelOrder(order.getOrderId());
            }

        }).show());

        LayoutParams lp1 = new LayoutParams(buttonWidth, buttonHeight);
        // The right margin is the gap between the cancel button and the pay button to its right.
        lp1.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_12), 0);
        lp1.addRule(CENTER_VERTICAL);
        lp1.addRule(LEFT_OF, com.prirenix.app000004.R.id.order_menu_bar_btn_pay);

        addView(tv1, lp1);
    }

    private PaymentDialog paymentProcessor;

    /**
     * The payment model copies the order's article, amount, image, title and id, fixes the score
     * price at 0 and the invoker at 2, and carries orderDetailActivity. The dialog itself is shown
     * on whichever activity the application reports as current, and the field keeps only the
     * latest dialog.
     */
    private void payOrder(OrderModel order)
    {
        ArticlePaymentModel paymentModel = new ArticlePaymentModel();
        paymentModel.setArticleId(order.getArticleId());
        paymentModel.setOrderAmount(order.getTotalAmount());
        paymentModel.setImageUrl(order.getArticleImageUrl());
        paymentModel.setScorePrice(0);
        paymentModel.setTitle(order.getArticleTitle());
        paymentModel.setOrderId(order.getOrderId());
        paymentModel.setInvoker(2);

        paymentModel.setActivity(orderDetailActivity);

        Activity currentActivity = MyApplication.getApplication().getCurrentActivity();

        paymentProcessor = new PaymentDialog(currentActivity, paymentModel);
        paymentProcessor.showPaymentDialog();
    }

    private void cancelOrder(String orderId)
    {
        PostRequest req = OkGo.post(ApiUrls
                .getApiUrl("/articleCharge/userCancelOrder")).tag(this);
        req.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        req.params("orderId", orderId, new boolean[0]);
        
        req.execute(new com.lzy.okgo.callback.StringCallback()
        {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response)
            {
                String value = response.body();

                ApiResult result = null;

                try
                {
                    // On a parse failure the exception is logged and result stays null, so the
                    // user sees the same failure toast as for a server-side rejection.
                    result = JSON.parseObject(value, ApiResult.class);
                }
                catch (Exception e)
                {
                    AppLog.exception(e.getMessage(), e);
                }

                if(null!=result && result.isResultState())
                {
                    ToastHelper.showToast("订单已成功取消！");
                    // The event carries the list position stored on the order, so list screens can
                    // locate the affected row without a lookup.
                    EventBus.getDefault().post(new OrderCancelEvent(order.getPosition()));
                    orderDetailActivity.refreshOrder();
                }
                else
                {
                    ToastHelper.showToast("取消订单失败，请稍后重试！");
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response)
            {
                // Network and HTTP errors end with the same message as a rejected response.
                super.onError(response);
                ToastHelper.showToast("取消订单失败，请稍后重试！");
            }
        });
    }

    private void addDeleteButton()
    {
        TextView tv = new TextView(getContext());
        tv.setText(getResources().getString(com.prirenix.app000004.R.string.delete_order));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen
                .font_26));
        tv.setTextColor(getResources().getColor(com.prirenix.app000004.R.color.text_color_gray_02));
        tv.setGravity(Gravity.CENTER);
        tv.setBackground(grayBackground);
        tv.setOnClickListener(v -> new DeleteOrderDialog(v.getContext(), btn ->
        {
            if(btn.getId() == com.prirenix.app000004.R.id.tv_btn_confirm)
            {
                // This reads the current field, not a captured copy, so it deletes whatever order
                // was bound last.
                deleteOrder(this.order.getOrderId());
            }

        }).show());

        LayoutParams lp = new LayoutParams(buttonWidth, buttonHeight);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);

        addView(tv, lp);
    }

    /**
     * The parameter is sent to the server under the key orderId.
     */
    private void deleteOrder(String orderNo)
    {
        PostRequest req = OkGo.post(ApiUrls
                .getApiUrl("/articleCharge/removeCanceledOrder")).tag(this);
        req.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        req.params("orderId", orderNo, new boolean[0]);

        req.execute(new com.lzy.okgo.callback.StringCallback()
        {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response)
            {
                String value = response.body();

                ApiResult result = null;

                try
                {
                    result = JSON.parseObject(value, ApiResult.class);
                }
                catch (Exception e)
                {
                    AppLog.exception(e.getMessage(), e);
                }

                if(null!=result && result.isResultState())
                {
                    ToastHelper.showToast("订单已成功删除");
                    OrderDeleteEvent event = new OrderDeleteEvent(order.getPosition());
                    EventBus.getDefault().post(event);

                    // Unlike cancel, which refreshes the host, a successful delete closes the host
                    // screen.
                    orderDetailActivity.finish();
                }
                else
                {
                    ToastHelper.showToast("删除订单失败，请稍后重试！");
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response)
            {
                super.onError(response);
                ToastHelper.showToast("删除订单失败，请稍后重试！");
            }
        });
    }
}
