/*
 * Shows one paid-article order, passed in as JSON through the launching intent, and lets the user
 * refresh its state from the server. parseIntent turns the JSON into the shared order field.
 * onCreate then inflates the layout, initView finds the views and hands the order to the menu bar,
 * and bindOrderData fills every field. The order must already be set when onCreate binds, because
 * both steps read it without a null check. refreshOrder replaces the order with the server copy
 * but redraws only the state text and the menu bar.
 */
package com.valrelix.module.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.ApiResult;
import com.valrelix.model.mine.orders.OrderModel;
import com.valrelix.module.payment.PaymentNames;
import com.valrelix.ui.R;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.DateFormatUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;

import java.math.BigDecimal;

public class OrderDetailActivity extends BaseActivity
{

    /**
     * The menu bar receives a back reference to this activity and the current order, and is
     * rebound whenever refreshOrder gets a new order.
     */
    private OrderMenuBar menuBar;
    /**
     * The current order, read by the click lambdas when a click happens rather than when they are
     * created, so after a refresh they act on the new object.
     */
    private OrderModel order;
    private TextView articleTitleView;
    private TextView amountView;
    private TextView orderNoView;
    private TextView copyButton;
    private TextView createTimeView;
    private TextView stateView;
    private RelativeLayout consumeDetailLayout;
    private RelativeLayout paidTimeLayout;
    private RelativeLayout payChannelLayout;
    private TextView payChannelLabelView;
    private TextView payChannelView;
    private TextView rmbPayAmountView;
    private TextView fybPayAmountView;
    private TextView paidTimeView;
    private LinearLayout consumeContainer;

    @Override
    protected void parseIntent(Intent intent)
    {
        super.parseIntent(intent);
        // The order is parsed only when extras exist. Callers must supply an order_data extra
        // holding OrderModel JSON, because later binding calls its getters directly.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            getIntent().getIntExtra("order_type", 0);
            String orderJson = getIntent().getStringExtra("order_data");
            order = JSON.parseObject(orderJson, OrderModel.class);
        }
    }

    private void bindOrderData()
    {
        articleTitleView.setText(order.getArticleTitle());
        articleTitleView.setOnClickListener((v) ->
                Navigator.openLinkWithTypeString(order.getArticleId(), ApiUrls.getEssayUrl(), order.getArticleType()));

        // Truncates rather than rounds to two decimals, so 12.349 prints as 12.34元; toPlainString
        // keeps the text free of exponent notation.
        BigDecimal amount = order.getTotalAmount().setScale(2, BigDecimal.ROUND_DOWN);
        amountView.setText(amount.toPlainString() + "元");

        bindPayChannel();

        // There are three cases by cash amount, each of which also sizes the container. With a
        // total of 10: cash 10 shows only cash at 48dp, cash 4 shows cash and the fyb amount at
        // 68dp, and cash 0 shows only fyb at 48dp.
        BigDecimal payAmount = order.getPayAmount();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) consumeContainer.getLayoutParams();
        // paid entirely in cash
        if (payAmount.compareTo(order.getTotalAmount()) >= 0)
        {
            rmbPayAmountView.setVisibility(View.VISIBLE);
            fybPayAmountView.setVisibility(View.GONE);
            rmbPayAmountView.setText("现金：" + payAmount.setScale(2, BigDecimal.ROUND_DOWN)+"元");

            lp.height = getResources().getDimensionPixelSize(R.dimen.dp_48);
        }
        else if (payAmount.compareTo(BigDecimal.ZERO) > 0) // paid partly in cash, partly in fyb
        {
            rmbPayAmountView.setVisibility(View.VISIBLE);
            fybPayAmountView.setVisibility(View.VISIBLE);

            rmbPayAmountView.setText("现金：" + payAmount.setScale(2, BigDecimal.ROUND_DOWN)+"元");
            // intValue drops the fraction of the fyb amount, so 6.5 is shown as 6.
            fybPayAmountView.setText("风云贝：" + order.getFybAmount().intValue() + "风云贝");

            lp.height = getResources().getDimensionPixelSize(R.dimen.dp_68);
        }
        else
        {
            rmbPayAmountView.setVisibility(View.GONE);
            fybPayAmountView.setVisibility(View.VISIBLE);
            fybPayAmountView.setText("风云贝：" + order.getFybAmount().intValue() + "风云贝");
            lp.height = getResources().getDimensionPixelSize(R.dimen.dp_48);
        }

        orderNoView.setText(order.getOrderId());
        copyButton.setOnClickListener((v) ->
        {
            AppUtils.copyToClipboard(order.getOrderId());
            ToastHelper.showToast("订单编号已复制！");
        });
        // Timestamps are in seconds. Multiplying by 1000L gives milliseconds in long arithmetic,
        // so 60 becomes 60000.
        String createTime = DateFormatUtils.formatDefault(order.getCreateTime() * 1000L);
        createTimeView.setText(createTime);

        // State 2 is the value getStateText labels as completed, and only in that state are the
        // paid time and the consumption detail shown.
        if (order.getState() == 2)
        {
            paidTimeView.setText(DateFormatUtils.formatDefault(order.getFinishTime() * 1000L));
            paidTimeLayout.setVisibility(View.VISIBLE);
            consumeDetailLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            paidTimeLayout.setVisibility(View.GONE);
            consumeDetailLayout.setVisibility(View.GONE);
        }
        stateView.setText(getStateText(order.getState()));
    }

    /**
     * Shows the cash payment channel only for completed orders with a positive cash amount;
     * unfinished orders and orders with no cash part hide the whole row.
     */
    private void bindPayChannel()
    {
        BigDecimal payAmount = order.getPayAmount();
        if (order.getState() == 2 && payAmount.compareTo(BigDecimal.ZERO) > 0)
        {
            payChannelLayout.setVisibility(View.VISIBLE);
            payChannelLabelView.setText("现金支付方式");
            payChannelView.setText(PaymentNames.getChannelName(order.getChannel()));
        }
        else
        {
            payChannelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.prirenix.app000004.R.layout.activity_order_detail);
        // initView must run before bindOrderData, because binding writes to the view fields that
        // initView assigns.
        initView();
        bindOrderData();
    }

    private void initView()
    {
        CommonTitleBar titleBar = findViewById(com.prirenix.app000004.R.id.order_detail_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withIconResId(com.prirenix.app000004.R.drawable.title_bar_icon_back);
        builder.withLeftIcon1ClickListener((v) -> finish());
        builder.withTitle(getString(com.prirenix.app000004.R.string.order_detail_common));
        titleBar.setCustomTitle(builder.build());
        menuBar = findViewById(com.prirenix.app000004.R.id.order_menu_bar);
        // The menu bar gets its back reference to this activity before the order is bound to it.
        menuBar.setOrderDetailActivity(this);
        menuBar.bindOrder(order);

        articleTitleView = findViewById(com.prirenix.app000004.R.id.tv_article_title);
        amountView = findViewById(com.prirenix.app000004.R.id.tv_order_amount);
        consumeDetailLayout = findViewById(com.prirenix.app000004.R.id.rl_consume_detail);
        consumeContainer = findViewById(com.prirenix.app000004.R.id.ll_consume_container);
        rmbPayAmountView = findViewById(com.prirenix.app000004.R.id.tv_rmb_pay_amount);
        fybPayAmountView = findViewById(com.prirenix.app000004.R.id.tv_fyb_pay_amount);
        payChannelLayout = findViewById(com.prirenix.app000004.R.id.rl_pay_channel);
        payChannelLabelView = findViewById(com.prirenix.app000004.R.id.tv_order_pay_channel_label);
        payChannelView = findViewById(com.prirenix.app000004.R.id.tv_order_pay_channel);

        orderNoView = findViewById(com.prirenix.app000004.R.id.tv_order_no);
        copyButton = findViewById(com.prirenix.app000004.R.id.tv_btn_copy);
        createTimeView = findViewById(com.prirenix.app000004.R.id.tv_order_create_time);
        paidTimeLayout = findViewById(com.prirenix.app000004.R.id.rl_paid_time);
        paidTimeView = findViewById(com.prirenix.app000004.R.id.tv_order_paid_time);
        stateView = findViewById(com.prirenix.app000004.R.id.tv_order_state);
    }

    /**
     * Maps 1 to expired and 2 to completed; every other value, including 0, maps to pending
     * payment.
     */
    private String getStateText(int state)
    {
        String stateText;
        switch (state)
        {
            case 1:
                stateText = "已失效";
                break;
            case 2:
                stateText = "已完成";
                break;
            default:
                stateText = "待支付";
                break;
        }
        return stateText;
    }

    /**
     * Requests the latest copy of the current order by its id, sending the user token. The request
     * is tagged with this activity, so it can be cancelled by that tag.
     */
    public void refreshOrder()
    {
        com.lzy.okgo.request.GetRequest request = OkGo.get(ApiUrls.getApiUrl("/articleCharge/queryOrderDetail"));
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                .params("orderId", order.getOrderId(), new boolean[0]).execute(new com.lzy.okgo.callback.StringCallback()
        {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response)
            {
                super.onError(response);
                ToastHelper.showToast("订单刷新失败，请稍后重试！");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response)
            {
                ApiResult apiResult;
                String result = response.body();
                try
                {
                    // Any parse or conversion failure falls into the catch, which logs it and
                    // shows the retry toast without changing the screen.
                    apiResult = JSON.parseObject(result, ApiResult.class);
                    if (apiResult != null && apiResult.isResultState())
                    {
                        // Only the state text and the menu bar are redrawn; amounts, times and the
                        // pay channel keep the values from the first bind.
                        order = JSON.toJavaObject(apiResult.getData(), OrderModel.class);
                        stateView.setText(getStateText(order.getState()));
                        menuBar.bindOrder(order);
                    }
                    else
                    {
                        ToastHelper.showToast("订单刷新失败");
                    }
                } catch (Exception e)
                {
                    AppLog.exception(e.getMessage(), e);
                    ToastHelper.showToast("订单刷新失败，请稍后重试！");
                }
            }

        });
    }

}
