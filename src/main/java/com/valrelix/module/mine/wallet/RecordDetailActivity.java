/*
 * Shows the details of one wallet trade record, which arrives as JSON in the "order_data" intent
 * extra. parseIntent must fill tradeRecord before onCreate reaches its null check; if it is still
 * null, the activity closes. After the views are looked up, bindRecord branches on the record
 * type: type 1 is shown as a coin recharge and every other type as an article subscription. It
 * then fills the amounts, the payment channel, the trade number with a copy button, the times and
 * a fixed completed state.
 */
package com.valrelix.module.mine.wallet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.mine.orders.TradeRecordModel;
import com.valrelix.module.payment.PaymentNames;
import com.valrelix.ui.R;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.DateFormatUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;

import java.math.BigDecimal;

/**
 * 交易记录详情
 */
public class RecordDetailActivity extends BaseActivity {

    /**
     * Stays null when the extras are missing or the JSON fails to parse, and onCreate then
     * finishes the activity.
     */
    private TradeRecordModel tradeRecord;

    private RelativeLayout payDetailLayout;

    private LinearLayout consumeContainer;

    private TextView rmbPayAmountText;

    private TextView fybPayAmountText;

    private RelativeLayout rechargePayLayout;

    private TextView rmbAmountText;

    private TextView totalAmountLabel;

    private TextView totalAmountText;

    private TextView contentLabel;

    private TextView contentText;

    private RelativeLayout payChannelLayout;

    private TextView payChannelLabel;

    private TextView payChannelText;

    private TextView recordNoText;

    private TextView copyButton;

    private TextView createTimeText;

    private TextView paidTimeText;

    private TextView stateText;

    /**
     * A parse failure is only logged, leaving tradeRecord null for onCreate to handle.
     */
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (getIntent() != null && getIntent().getExtras() != null) {
            getIntent().getIntExtra("order_type", 1);
            String data = getIntent().getStringExtra("order_data");
            try {
                tradeRecord = JSON.parseObject(data, TradeRecordModel.class);
            } catch (Exception e) {
                AppLog.exception(e.getMessage(), e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.prirenix.app000004.R.layout.activity_record_detail);
        // Every bind method and initView dereference tradeRecord, so the activity must return here
        // before any of them runs.
        if(tradeRecord == null){
            finish();
            return;
        }
        // initView has to come first because the bind methods write into the views it looks up.
        initView();
        bindRecord();
    }

    private void bindRecord() {
        if(tradeRecord.getType() == 1){
            bindRechargeContent();
        }else {
            bindArticleContent();
        }
        bindAmounts();
        bindPayChannel();
        recordNoText.setText(tradeRecord.getThirdTradeNo());
        copyButton.setOnClickListener(v -> {
            AppUtils.copyToClipboard(tradeRecord.getThirdTradeNo());
            ToastHelper.showToast("订单编号已复制！");
        });
        // The finish time is taken as seconds and multiplied by 1000L in long arithmetic to get
        // milliseconds; for example, 1,700,000,000 × 1000 is far beyond the int range.
        createTimeText.setText(DateFormatUtils.formatDefault(tradeRecord.getFinishTime() * 1000L));
        paidTimeText.setText(DateFormatUtils.formatDefault(tradeRecord.getFinishTime() * 1000L));
        stateText.setText("已完成");
    }

    /**
     * The article title is drawn in link colour, and a tap hands the article id, essay URL and
     * article type to Navigator. The total is cut, not rounded, to two decimals, so 12.345 shows
     * as "12.34元".
     */
    private void bindArticleContent() {
        contentLabel.setText("文章订阅");
        contentText.setText(tradeRecord.getArticleTitle());
        contentText.setTextColor(getResources().getColor(R.color.text_color_link));
        contentText.setOnClickListener(view -> Navigator.openLinkWithTypeString(tradeRecord.getArticleId(), ApiUrls.getEssayUrl(), tradeRecord.getArticleType()));
        totalAmountLabel.setText("订单金额");
        totalAmountText.setText(tradeRecord.getTotalAmount().setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "元");
        totalAmountText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * A recharge always shows the row, named from changeWay. A consumption shows the cash channel
     * only when payAmount is above zero, so a purchase paid entirely in coins hides the row.
     */
    private void bindPayChannel() {
        if(tradeRecord.getType() == 1){
            payChannelLayout.setVisibility(View.VISIBLE);
            payChannelLabel.setText("支付方式");
            payChannelText.setText(PaymentNames.getPaymentTypeName(tradeRecord.getChangeWay()));
        }else {
            if(tradeRecord.getPayAmount().compareTo(BigDecimal.ZERO) > 0) {
                payChannelLayout.setVisibility(View.VISIBLE);
                payChannelLabel.setText("现金支付方式");
                payChannelText.setText(PaymentNames.getChannelName(tradeRecord.getChannel()));
            }else {
                payChannelLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * For recharges, only the recharge cash line is shown. A consumption has three cases: cash at
     * or above the total shows cash alone at 48dp; cash between zero and the total shows both
     * lines at 68dp; otherwise coins alone show at 48dp. For example, a total of 10 with cash 4
     * and 600 coins shows "现金：4.00元" and "风云贝：600风云贝". intValue drops any fraction of the coin
     * amount.
     */
    private void bindAmounts() {
        if(tradeRecord.getType() == 1){
            rechargePayLayout.setVisibility(View.VISIBLE);
            payDetailLayout.setVisibility(View.GONE);
            rmbAmountText.setText(tradeRecord.getPayAmount().setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "元");
        }else {
            rechargePayLayout.setVisibility(View.GONE);
            payDetailLayout.setVisibility(View.VISIBLE);
            BigDecimal rmbAmount = tradeRecord.getPayAmount();
            // The height is written into the container's existing params object, not into a new
            // one.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)consumeContainer.getLayoutParams();
            if(rmbAmount.compareTo(tradeRecord.getTotalAmount()) >= 0 ){
                rmbPayAmountText.setVisibility(View.VISIBLE);
                fybPayAmountText.setVisibility(View.GONE);
                rmbPayAmountText.setText("现金：" + rmbAmount.setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "元");
                lp.height = getResources().getDimensionPixelSize(R.dimen.dp_48);
            }else if(rmbAmount.compareTo(BigDecimal.ZERO) > 0 ){
                rmbPayAmountText.setVisibility(View.VISIBLE);
                fybPayAmountText.setVisibility(View.VISIBLE);
                rmbPayAmountText.setText("现金：" + rmbAmount.setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "元");
                fybPayAmountText.setText("风云贝：" + tradeRecord.getFybAmount().intValue() + "风云贝");
                lp.height = getResources().getDimensionPixelSize(R.dimen.dp_68);
            }else{
                rmbPayAmountText.setVisibility(View.GONE);
                fybPayAmountText.setVisibility(View.VISIBLE);
                fybPayAmountText.setText("风云贝：" + tradeRecord.getFybAmount().intValue() + "风云贝");
                lp.height = getResources().getDimensionPixelSize(R.dimen.dp_48);
            }
        }
    }

    /**
     * For a recharge, totalAmount is shown as an integer coin count and payAmount as the cash
     * price. For example, a totalAmount of 100 and a payAmount of 9.99 show "100风云贝" and "9.99元".
     */
    private void bindRechargeContent() {
        contentLabel.setText("风云贝充值");
        contentText.setText(tradeRecord.getTotalAmount().intValue() + "风云贝");
        contentText.setTextColor(getResources().getColor(com.prirenix.app000004.R.color.text_color_gray_01));
        totalAmountLabel.setText("总价");
        totalAmountText.setText(tradeRecord.getPayAmount().setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "元");
        totalAmountText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Only type 2 gets the consume title; every other type gets the recharge title.
     */
    private void initView() {
        AbstractTitleBar titleBar = (CommonTitleBar) findViewById(com.prirenix.app000004.R.id.record_detail_title_bar);
        int titleResId = (tradeRecord.getType() == 2) ? com.prirenix.app000004.R.string.order_detail_consume
                : com.prirenix.app000004.R.string.order_detail_recharge;
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withIconResId(com.prirenix.app000004.R.drawable.title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle(getString(titleResId));
        titleBar.setCustomTitle(builder.build());
        payDetailLayout = findViewById(com.prirenix.app000004.R.id.rl_consume_detail);
        consumeContainer = findViewById(com.prirenix.app000004.R.id.ll_consume_container);
        rmbPayAmountText = findViewById(com.prirenix.app000004.R.id.tv_rmb_pay_amount);
        fybPayAmountText = findViewById(com.prirenix.app000004.R.id.tv_fyb_pay_amount);
        rechargePayLayout = findViewById(com.prirenix.app000004.R.id.rl_recharge_pay_detail);
        rmbAmountText = findViewById(com.prirenix.app000004.R.id.tv_rmb_amount);
        totalAmountLabel = findViewById(com.prirenix.app000004.R.id.tv_total_amount_label);
        totalAmountText = findViewById(com.prirenix.app000004.R.id.tv_total_amount);
        contentLabel = findViewById(com.prirenix.app000004.R.id.tv_record_content_label);
        contentText = findViewById(com.prirenix.app000004.R.id.tv_record_content);
        payChannelLayout = findViewById(com.prirenix.app000004.R.id.rl_pay_channel);
        payChannelLabel = findViewById(com.prirenix.app000004.R.id.tv_record_pay_channel_label);
        payChannelText = findViewById(com.prirenix.app000004.R.id.tv_record_pay_channel);
        recordNoText = findViewById(com.prirenix.app000004.R.id.tv_record_no);
        copyButton = findViewById(com.prirenix.app000004.R.id.tv_btn_copy);
        createTimeText = findViewById(com.prirenix.app000004.R.id.tv_record_create_time);
        paidTimeText = findViewById(com.prirenix.app000004.R.id.tv_record_paid_time);
        stateText = findViewById(com.prirenix.app000004.R.id.tv_record_state);
    }
}
