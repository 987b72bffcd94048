/*
 * Drives the payment panel for a paid article: it shows the price, the user's fyb balance and the
 * Alipay and WeChat rows, and lets the user pay from the balance, from one channel, or from both,
 * or resume an order that is still unpaid. onFinishInflate binds the views and placeholder state;
 * the host then calls bindArticle, which fetches the balance and, when an order id exists, that
 * order's details over OkGo. Each reply and each row tap updates payType, payChannel and
 * fybSelected, then refreshPriceDisplay recomputes the shared fybDeduction and cashAmount and
 * redraws the summary. The confirm button sends continuePay for an existing order or submitPay for
 * a new one. Alipay and WeChat payments are handed to PaymentManager, whose result comes back
 * through onPayResult and is passed on to the article's invoker by notifyPayResult.
 */
package com.valrelix.module.payment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.ReservedEventTwo;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.ApiResult;
import com.valrelix.model.mine.FybAccountModel;
import com.valrelix.model.mine.orders.OrderModel;
import com.valrelix.model.payment.WechatPayRequestModel;
import com.valrelix.model.story.ArticlePaymentModel;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.module.mine.wallet.WalletActivity;
import com.valrelix.module.web.StaticProtocolActivity;
import com.valrelix.uimode.PureIconImageView;
import com.valrelix.uimode.ValrelixMaskImageView;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.textview.DinTextView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for the channel rows, the detail indicator and the agreement box,
 * and as the PaymentManager callback, so third-party results come back to onPayResult.
 */
public class PaymentWithoutScoreLayout extends FrameLayout implements View.OnClickListener, PaymentManager.PayCallback {
    /**
     * True when the bound article carries an order id; it switches pricing to buildPayDescription,
     * keeps the fyb row without a listener and sends confirm to continuePay.
     */
    private boolean hasOrder = false;

    private DinTextView orderAmountText;//需要支付的文章金额文本框(大号字体)
    private LinearLayout paymentInfoIndicatorLayout;//支付明细指示器条目
    private PureIconImageView paymentInfoIndicatorIcon;//支付明细指示器图标
    private LinearLayout payChannelLayout;//多种支付方式条目
    private RelativeLayout fybChannelLayout;
    private ValrelixMaskImageView fybCheckBox;//风云贝复选框
    private TextView fybBalanceText;//风云贝余额文本
    private RelativeLayout alipayChannelLayout;
    private ValrelixMaskImageView alipayCheckBox;//支付宝复选框
    private RelativeLayout wechatChannelLayout;
    private ValrelixMaskImageView wechatCheckBox;//微信复选框
    private TextView toBePaidText;//将要支付的金额总结文本，在按钮面板中显示
    private TextView agreementText;//支付协议文本
    private TextView confirmPayButton;//购买按钮
    private LinearLayout fakeContainer;//伪容器
    private LinearLayout payDetailLayout;//支付明细容器
    private TextView totalAmountText;//总金额文本
    private TextView fybReduceAmountText;//风云贝使用情况文本
    private TextView payAmountText;//还需要支付的金额文本
    private TextView agreementHintText;//阅读支付向导文本
    private ValrelixMaskImageView agreementCheckBox;//阅读支付向导复选框
    private RelativeLayout tipDialog;//处理提示框

    private PaymentDialog paymentDialog;//支付对话框

    private PaymentManager payProcessor;//支付代理
    private OrderModel order;//订单模型
    private ArticlePaymentModel articlePayment;//文章内容模型
    private String articleId;//文章id

    private String orderAmountFormat;//文章总金额字符串格式化模板
    private String fybBalanceFormat;//风云币余额字符串格式化模板
    private String toBePaidFormat;//将要支付的金额字符串格式化模板
    /**
     * Set from the orderId in a successful third-party submitPay reply and cleared only after
     * removeToPayOrder succeeds, so a pending removal can be retried.
     */
    private String payOrderId;//待支付订单号

    /**
     * Kept cut to two decimals by bindArticle, e.g. 3.456 is held as 3.45.
     */
    private BigDecimal orderAmount = BigDecimal.ZERO;//文章总金额
    /**
     * Whole units only, because queryBalance drops the fraction, so 12.78 is kept as 12.
     */
    private BigDecimal fybBalance = BigDecimal.ZERO;//风云币余额
    /**
     * Both this and cashAmount are recomputed on every refreshPriceDisplay; submitPay sends them
     * as the balance share and, in cents, as the third-party share.
     */
    private BigDecimal fybDeduction = BigDecimal.ZERO;//风云贝抵扣
    private BigDecimal cashAmount = BigDecimal.ZERO;//现金

    private int payChannel = 0;//0代表不使用第三方支付 1代表使用支付宝 2代表使用微信支付
    private int payType = 2;//2代表非第三方支付(可能包含风云币，默认) 3代表第三方支付
    private boolean fybSelected = false;//默认不选择风云贝
    private boolean agreementChecked = true;//购买协议是否被选中
    private boolean detailExpanded = false;//明细条目是否展开

    public PaymentWithoutScoreLayout(Context context) {
        super(context);
    }

    public PaymentWithoutScoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentWithoutScoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after inflation, because it writes into views and reads the format strings that
     * bindViews loads. The balance query always starts; the fyb row gets its click listener only
     * when the order id is empty, so the balance share of a resumed order can't be changed.
     */
    public void bindArticle(ArticlePaymentModel articlePayment) {
        this.articlePayment = articlePayment;
        paymentDialog = articlePayment.getMArticlePaymentDialog();
        articleId = articlePayment.getArticleId();
        orderAmount = articlePayment.getOrderAmount().setScale(2, BigDecimal.ROUND_DOWN);//只保留两位小数
        orderAmountText.setText(String.format(orderAmountFormat, orderAmount.toPlainString()));

        hasOrder = !TextUtils.isEmpty(articlePayment.getOrderId());
        // queryBalance ends by showing the payment dialog on every path, so the dialog appears
        // only once the balance call has returned, whether it succeeded or failed.
        queryBalance();

        if (hasOrder) {
            // Runs alongside the balance query, and whichever reply comes last sets the final
            // display; until the order arrives, buildPayDescription treats it as having no fyb
            // share.
            loadOrderDetail(articlePayment.getOrderId());
        } else {
            fybChannelLayout.setOnClickListener(this);
        }
    }

    /**
     * continuePay and submitPay show and hide this overlay, so it has to be set before the confirm
     * button is pressed.
     */
    public void setTipDialog(RelativeLayout tipDialog) {
        this.tipDialog = tipDialog;
    }

    /*
     *  获取风云贝余额
     */
    private void queryBalance() {
        com.lzy.okgo.request.GetRequest<String> getRequest = com.lzy.okgo.OkGo.get(ApiUrls.getApiUrl("/articleCharge/queryBalanceIntegral"));
        getRequest.tag(this);
        getRequest.params("TOKEN", RuntimeData.getInstance().getToken());
        getRequest.execute(new com.lzy.okgo.callback.StringCallback() {

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // A network failure counts the balance as zero, so the fyb row can't offer a
                // partial deduction afterwards.
                fybBalance = BigDecimal.ZERO;
                resetPayState();
                ToastHelper.showToast("获取余额失败，请检查网络链接！");
                paymentDialog.show();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String content = response.body();
                try {
                    ApiResult result = JSON.parseObject(content, ApiResult.class);
                    // A reply without the fengyunbei key leaves the previous balance in place,
                    // which is zero unless set before.
                    if (result.getData().containsKey("fengyunbei")) {
                        FybAccountModel fybAccount = JSON.toJavaObject(result.getData().getJSONObject("fengyunbei"), FybAccountModel.class);
                        if (fybAccount != null) {
                            BigDecimal availableAmount = fybAccount.getAvailableAmount();
                            availableAmount = availableAmount.setScale(2, BigDecimal.ROUND_DOWN);//保留两位小数
                            // Two-step truncation: 12.789 becomes 12.78 and then 12, so the
                            // balance is shown and deducted in whole units.
                            fybBalance = availableAmount.setScale(0, BigDecimal.ROUND_DOWN);//舍去小数部分
                            fybBalanceText.setText(String.format(fybBalanceFormat, fybBalance.toPlainString()));
                        }
                    }
                } catch (Exception e) {
                    AppLog.exception(WalletActivity.class.getSimpleName(), e);
                    fybBalance = BigDecimal.ZERO;
                    ToastHelper.showToast("获取余额异常，请联系风云小助手！");
                }
                // Reached after success, after a missing key and after a parse error, so the
                // default channel is applied before the dialog shows on each of these paths.
                resetPayState();
                paymentDialog.show();
            }
        });
    }

    /**
     * 重置支付状态，默认情况下有订单则使用第三方支付，无订单则使用风云贝支付
     */
    private void resetPayState() {
        // A resumed order starts on Alipay with no balance share. A new purchase starts in
        // balance-only mode (payType 2, channel 0), which refreshChannelState shows either as paid
        // in full or as too little balance, with the recharge button.
        if (hasOrder) {
            fybSelected = false;
            payType = 3;
            payChannel = 1;
            // A new PaymentManager is built on each reset, with this view as its callback.
            payProcessor = new PaymentManager(this);
        } else {
            fybSelected = true;
            payType = 2;
            payChannel = 0;
            payProcessor = new PaymentManager(this);
        }
        refreshPriceDisplay();
    }

    /**
     * 事件处理方法，总入口
     *
     * @param v 点击实例
     */
    @Override
    public void onClick(View v) {
        // While the detail panel is open, any other click only folds it and is otherwise dropped,
        // so a channel tap then takes a second tap to take effect.
        if (v.getId() != R.id.ll_payment_info_indicator && detailExpanded) {
            toggleDetail();
            return;
        }

        switch (v.getId()) {
            case R.id.ll_payment_info_indicator: {
                // With an existing order the detail panel can't be opened.
                if (hasOrder) {
                    return;
                }
                toggleDetail();
                break;
            }
            case R.id.rl_pay_channel_fyb: {
                // In third-party mode a tap toggles the partial deduction, and the mix remains
                // only while the balance is above zero and below the amount. Example: with an
                // amount of 5.00, a balance of 3 keeps Alipay plus 3 fyb, while a balance of 8 or
                // 0 switches to balance-only mode.
                if (payType == 3) {//处于第三方支付
                    fybSelected = !fybSelected;
                    if (fybBalance.compareTo(BigDecimal.ZERO) > 0 && fybBalance.compareTo(orderAmount) < 0) {
                        //fybBalance.compareTo(BigDecimal.ZERO)>0 表示可用余额不为零，0.0元、0.00元等都视为零
                        //fybBalance.compareTo(orderAmount)<0 表示可用余额小于总支出金额，即风云币不足以覆盖该笔支出
                    } else {//可用余额大于等于总金额或可用余额等于0
                        payType = 2;
                        payChannel = 0;
                    }
                } else {//非第三方支付
                    // In balance-only mode the row can't be unselected, as no channel would be
                    // left to pay with.
                    fybSelected = true;
                }
                refreshPriceDisplay();
                break;
            }
            case R.id.rl_pay_channel_alipay: {
                // Tapping Alipay again while it is combined with fyb drops the third-party share
                // and goes back to balance-only mode.
                if (fybSelected && payChannel == 1) {//风云贝选中且使用支付宝
                    payType = 2;
                    payChannel = 0;//取消选择
                } else {
                    payType = 3;
                    payChannel = 1;//使用支付宝(一个事务) 无论风云币是否选择与否
                    // The balance stays selected only when it covers part but not all of the
                    // amount; otherwise Alipay pays the whole amount alone. Example: amount 5.00
                    // with balance 3 keeps 3 fyb plus 2.00 by Alipay.
                    if (fybBalance.compareTo(orderAmount) < 0 && fybBalance.compareTo(BigDecimal.ZERO) > 0) {
                        //fybBalance.compareTo(BigDecimal.ZERO)>0 表示可用余额不为零，0.0元、0.00元等都视为零
                        //fybBalance.compareTo(orderAmount)<0 表示可用余额小于总支出金额，即风云币不足以覆盖该笔支出
                    } else {//可用余额大于等于总金额或可用余额等于0
                        fybSelected = false;//风云贝自动取消
                    }
                }
                refreshPriceDisplay();
                break;
            }
            case R.id.rl_pay_channel_weipay: {
                // Same rules as the Alipay row, with channel 2 in place of 1.
                if (fybSelected && payChannel == 2) {//风云贝选中且使用微信
                    payType = 2;
                    payChannel = 0;//取消选择
                } else {
                    payType = 3;
                    payChannel = 2;//使用微信(一个事务) 无论风云币是否选择与否
                    if (fybBalance.compareTo(orderAmount) < 0 && fybBalance.compareTo(BigDecimal.ZERO) > 0) {
                        //fybBalance.compareTo(BigDecimal.ZERO)>0 表示可用余额不为零，0.0元、0.00元等都视为零
                        //fybBalance.compareTo(orderAmount)<0 表示可用余额小于总支出金额，即风云币不足以覆盖该笔支出
                    } else {//可用余额大于等于总金额或可用余额等于0
                        fybSelected = false;//风云贝自动取消
                    }
                }
                refreshPriceDisplay();
                break;
            }
            case R.id.cb_agreement: {//切换购买协议选中态
                // The confirm handler checks this flag, so unticking blocks both submitPay and
                // continuePay.
                agreementChecked = !agreementChecked;
                if (agreementChecked) {
                    agreementCheckBox.setImageResource(R.drawable.login_checkbox_selected);
                    agreementHintText.setText(getResources().getString(R.string.pay_agreement_checked));
                } else {
                    agreementCheckBox.setImageResource(R.drawable.login_checkbox_not_selected);
                    agreementHintText.setText(getResources().getString(R.string.pay_agreement_unchecked));
                }
                break;
            }
        }
    }

    private void continuePay() {
        // Pays an existing order: the server gets only the order id and the channel, because the
        // amounts were fixed when the order was made. The button stays unclickable until a reply
        // arrives, so it can't be pressed twice.
        confirmPayButton.setClickable(false);
        tipDialog.setVisibility(VISIBLE);
        com.lzy.okgo.request.PostRequest<String> postRequest = com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl("/articleCharge/continuePayOrder"));
        postRequest.tag(this);
        // With an order fybSelected stays false, so the Alipay and WeChat taps only switch this
        // between 1 and 2.
        postRequest.params("third_type", payChannel);
        postRequest.params("orderId", articlePayment.getOrderId());
        postRequest.params("TOKEN", RuntimeData.getInstance().getToken());
        postRequest.execute(new com.lzy.okgo.callback.StringCallback() {

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                tipDialog.setVisibility(GONE);
                confirmPayButton.setClickable(true);
                ToastHelper.showToast("付款失败");
                paymentDialog.dismiss();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                confirmPayButton.setClickable(true);
                tipDialog.setVisibility(GONE);
                String data = response.body();
                try {
                    ApiResult result = JSON.parseObject(data, ApiResult.class);
                    // A missing or failed result only shows a toast and keeps the dialog open.
                    if (result == null || !result.isResultState()) {
                        ToastHelper.showToast("付款失败");
                        return;
                    }
                    // With an order payType is 3, set by resetPayState and buildPayDescription, so
                    // replies take the third-party branch.
                    if (payType == 2) {//拿到的支付类型不为第三方支付，即 风云贝余额或照单全赞
                        ToastHelper.showToast("您已成功完成购买");
                        EventBus.getDefault().post(new ReservedEventTwo());
                        notifyPayResult(true);
                        paymentDialog.dismiss();
                    } else {//第三方支付 根据payChannel选择支付宝或微信
                        // If the key expected for the chosen channel is missing, nothing else
                        // happens: the overlay is already hidden and the dialog stays open.
                        if (payChannel == 1 && result.getData().containsKey("payInfo")) {//支付宝
                            // The final outcome arrives later through onPayResult.
                            payProcessor.payWithAlipay(MyApplication.getApplication().getCurrentActivity(), result.getData().getString("payInfo"));
                        } else if (payChannel == 2 && result.getData().containsKey("returnMap")) {//微信
                            WechatPayRequestModel wpr = JSON.toJavaObject(result.getData().getJSONObject("returnMap"), WechatPayRequestModel.class);
                            payProcessor.payWithWechat(getContext(), wpr);
                        }
                    }
                } catch (Exception e) {
                    AppLog.exception(e.getMessage(), e);
                    ToastHelper.showToast("付款失败");
                    paymentDialog.dismiss();
                }
            }
        });
    }

    /**
     * 更新并显示支付通道状态
     *
     * @return 返回"现金元+(风云贝抵扣额风云贝）"或者"现金元"的描述
     */
    private String buildPayDescription() {
        // Used only when an order exists. The fyb share is read from the loaded order rather than
        // from the balance, so the amounts match what the order recorded. Example: an amount of
        // 5.00 with an order fyb share of 3 gives cashAmount 2.00 and "2.00元+(3风云贝）"; if no order
        // is loaded yet or its share is zero, the whole 5.00 is cash.
        fybChannelLayout.setVisibility(GONE);//已有订单时隐藏风云贝支付条目
        confirmPayButton.setText(R.string.pay_confirm);//按钮文本为确认支付
        payType = 3;//只可能为第三方支付
        if (payChannel == 1) {//选择的是支付宝
            alipayCheckBox.setImageResource(R.drawable.p_radiobox_selected);
            wechatCheckBox.setImageResource(R.drawable.p_radiobox);
        } else if (payChannel == 2) {//选择的是微信
            alipayCheckBox.setImageResource(R.drawable.p_radiobox);
            wechatCheckBox.setImageResource(R.drawable.p_radiobox_selected);
        } else {//如果不是上两种情况
            alipayCheckBox.setImageResource(R.drawable.p_radiobox);
            wechatCheckBox.setImageResource(R.drawable.p_radiobox);
        }
        String payDescription;
        if (order != null && order.getFybAmount().compareTo(BigDecimal.ZERO) > 0) {//该订单使用了风云贝
            fybDeduction = order.getFybAmount();//风云贝抵扣为订单中风云贝抵扣额
            cashAmount = orderAmount.subtract(fybDeduction);//现金需要支付的为 总支出金额-风云贝抵扣额
            paymentInfoIndicatorIcon.setVisibility(VISIBLE);//显示支付明细指示器
            payDescription = String.format("%s元+(%s风云贝）", cashAmount.setScale(2, BigDecimal.ROUND_DOWN).toPlainString(), fybDeduction.intValue());
        } else {//该订单没有使用风云贝
            fybDeduction = BigDecimal.ZERO;//风云贝抵扣为零
            cashAmount = orderAmount;//现金需要支付的为 总支出金额-风云贝抵扣额(风云贝抵扣额为零)
            paymentInfoIndicatorIcon.setVisibility(GONE);//隐藏支付明细指示器
            payDescription = String.format("%s元", cashAmount.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
        }
        return payDescription;
    }

    /**
     * 更新支付通道选中态，并计算风云贝抵扣额与账户所需要支付的现金
     *
     * @return 返回"风云贝抵扣额风云贝"、"现金元+(风云贝抵扣额风云贝）"、"现金元"或"风云贝不足"的描述
     */
    private String refreshChannelState() {
        String payDescription;
        // Used only for new purchases; sets the radio images and fills fybDeduction and cashAmount
        // from fybSelected, payType and payChannel.
        if (fybSelected) {
            fybCheckBox.setImageResource(R.drawable.p_radiobox_selected);//显示选择风云贝
            if (payType == 3) {//先看本质 如果是第三方支付
                if (payChannel == 1) {//如果是选择支付宝的第三方支付
                    alipayCheckBox.setImageResource(R.drawable.p_radiobox_selected);//显示选择支付宝
                    wechatCheckBox.setImageResource(R.drawable.p_radiobox);
                } else if (payChannel == 2) {//如果是选择微信的第三方支付
                    alipayCheckBox.setImageResource(R.drawable.p_radiobox);
                    wechatCheckBox.setImageResource(R.drawable.p_radiobox_selected);//显示选择微信
                }
                // When the balance covers the whole amount the cash share is zero, so submitPay
                // then leaves out third_amount and third_type.
                if (fybBalance.compareTo(orderAmount) >= 0) {//可用余额大于等于总金额
                    fybDeduction = orderAmount;
                    cashAmount = BigDecimal.ZERO;
                    payDescription = String.format("%s风云贝", fybDeduction.intValue());
                } else {//第三方支付中 可用余额小于总金额 默认使用所有风云币再用第三方支付
                    // Amount 5.00 and balance 3 give a deduction of 3, cash 2.00 and
                    // "2.00元+(3风云贝）".
                    fybDeduction = fybBalance;//使用所有风云币
                    cashAmount = orderAmount.subtract(fybDeduction);//第三方支付
                    payDescription = String.format("%s元+(%s风云贝）", cashAmount.setScale(2, BigDecimal.ROUND_DOWN).toPlainString(), fybDeduction.intValue());
                }
                confirmPayButton.setText(R.string.pay_confirm);//按钮文本为确认支付
                paymentInfoIndicatorIcon.setVisibility(VISIBLE);//显示支付明细指示器
            } else {//如果是非第三方支付
                alipayCheckBox.setImageResource(R.drawable.p_radiobox);
                wechatCheckBox.setImageResource(R.drawable.p_radiobox);
                // Amount 5.00 and balance 8 give a deduction of 5, cash 0 and "5风云贝".
                if (fybBalance.compareTo(orderAmount) >= 0) {//可用余额大于等于总金额才能照单全赞
                    fybDeduction = orderAmount;
                    cashAmount = BigDecimal.ZERO;
                    payDescription = String.format("%s风云贝", fybDeduction.intValue());
                    confirmPayButton.setText(R.string.pay_confirm);
                    paymentInfoIndicatorIcon.setVisibility(VISIBLE);
                } else {//提示充值
                    // fybDeduction and cashAmount keep their previous values here. The button
                    // switches to the recharge text, which the confirm handler detects by
                    // comparing strings.
                    payDescription = "风云贝不足";
                    confirmPayButton.setText(R.string.goto_recharge);
                    paymentInfoIndicatorIcon.setVisibility(GONE);//隐藏支付明细指示器
                }
            }
        } else {//不选择风云贝(默认选择一种第三方支付)
            fybCheckBox.setImageResource(R.drawable.p_radiobox);//不显示风云贝选中态
            // Any channel other than 2, including 0, is drawn as Alipay.
            if (payChannel == 2) {//使用微信支付
                alipayCheckBox.setImageResource(R.drawable.p_radiobox);
                wechatCheckBox.setImageResource(R.drawable.p_radiobox_selected);
            } else {//使用支付宝支付
                alipayCheckBox.setImageResource(R.drawable.p_radiobox_selected);
                wechatCheckBox.setImageResource(R.drawable.p_radiobox);
            }
            fybDeduction = BigDecimal.ZERO;//风云贝抵扣为0.0风云贝
            cashAmount = orderAmount;//现金为总金额
            payDescription = String.format("%s元", cashAmount.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());//格式化描述
            confirmPayButton.setText(R.string.pay_confirm);//按钮文本为确认支付
            paymentInfoIndicatorIcon.setVisibility(GONE);//隐藏支付明细指示器
        }
        return payDescription;
    }

    /**
     * 根据有订单还是无订单刷新价格体系
     */
    private void refreshPriceDisplay() {
        // Both branches write fybDeduction and cashAmount before the summary and detail texts
        // below read them.
        String payDescription = hasOrder ? buildPayDescription() : refreshChannelState();

        /*描述更新*/
        String totalPriceStr = String.format(toBePaidFormat, payDescription);//拼接
        SpannableStringBuilder priceStringBuilder = new SpannableStringBuilder(totalPriceStr);
        // Bold and the theme colour run from character index 4 of the formatted template to its
        // end, so the first four characters stay plain.
        priceStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 4, totalPriceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        priceStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(com.valrelix.imagelib.R.color.red_theme)), 4, totalPriceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        toBePaidText.setText(priceStringBuilder);

        /*以下代码提供支付明细布局显示*/
        totalAmountText.setText(String.format("%s元", orderAmount.toPlainString()));
        fybReduceAmountText.setText(String.format("-%s风云贝", fybDeduction.intValue()));
        payAmountText.setText(String.format("%s元", cashAmount.toPlainString()));
    }

    private void bindListeners() {
        // Placeholder state shown before bindArticle: amount 0.00, balance 0, fyb drawn as
        // selected, Alipay and WeChat unselected and the summary as "--". The fyb row's listener
        // is set by bindArticle instead.
        orderAmountText.setText(String.format(orderAmountFormat, "0.00"));
        fybBalanceText.setText(String.format(fybBalanceFormat, "0"));
        fybCheckBox.setImageResource(R.drawable.p_radiobox_selected);
        alipayChannelLayout.setOnClickListener(this);
        alipayCheckBox.setImageResource(R.drawable.p_radiobox);
        wechatChannelLayout.setOnClickListener(this);
        wechatCheckBox.setImageResource(R.drawable.p_radiobox);
        agreementHintText.setText(getResources().getString(R.string.pay_agreement_checked));

        agreementCheckBox.setOnClickListener(this);
        paymentInfoIndicatorLayout.setOnClickListener(this);
        agreementCheckBox.setImageResource(R.drawable.login_checkbox_selected);
        agreementText.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("title_res_id", R.string.pay_agreement);
            bundle.putInt("protocol_res_id", R.string.pay_agreement_content);
            Navigator.startActivityWithBundle(bundle, StaticProtocolActivity.class);
        });
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        String totalPriceStr = String.format(toBePaidFormat, "--");//拼接
        SpannableString priceString = new SpannableString(totalPriceStr);
        // This span covers only bold and is replaced by the coloured span once refreshPriceDisplay
        // runs.
        priceString.setSpan(boldSpan, 4, totalPriceStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        toBePaidText.setText(priceString);

        /**
         * 确认支付按钮的点击处理事件
         * agreementChecked 使用判断状态 如果是true就代表用户已阅读《购买须知》并同意支付
         * hasOrder 如果存在订单就代表之前没完成支付 需要重新支付 继续进行支付流程 走在线支付
         * 如果支付按钮文字为确认支付 就走提交订单继而用风云贝余额、支付宝或微信支付
         * 如果按钮文字又不是"确认支付" 那么就肯定是"前往充值" 引导用户充值
         */
        confirmPayButton.setOnClickListener(v -> {
            if (agreementChecked)//条款已同意
            {
                if (hasOrder)//存在待付款订单
                {
                    continuePay();//走继续支付流程 走在线支付
                } else {//全新订单
                    // For a new purchase the button text decides the path: refreshChannelState
                    // sets the recharge text when the balance alone can't pay, and that text leads
                    // to the wallet screen instead of submitPay.
                    if (TextUtils.equals(confirmPayButton.getText(), confirmPayButton.getResources().getString(R.string.pay_confirm))) {//本质是确认支付
                        submitPay();//提交支付
                    } else {
                        Navigator.startActivity(WalletActivity.class);//跳转钱包页面
                        paymentDialog.dismiss();//隐藏支付对话框
                    }
                }
            } else
                ToastHelper.showToast("请先阅读《购买须知》并勾选");
        });
    }

    private void bindViews() {
        // Each child is looked up by id, so the inflated layout has to contain all of these ids.
        orderAmountText = findViewById(R.id.tv_order_amount);//绑定需要支付的文章金额文本框
        payChannelLayout = findViewById(R.id.ll_pay_channel);//绑定多种支付方式条目
        fybChannelLayout = findViewById(R.id.rl_pay_channel_fyb);
        fybCheckBox = findViewById(R.id.cb_fyb);//绑定风云贝复选框
        fybBalanceText = findViewById(R.id.tv_fyb_balance);//绑定风云贝余额文本
        alipayChannelLayout = findViewById(R.id.rl_pay_channel_alipay);
        alipayCheckBox = findViewById(R.id.cb_alipay);//绑定支付宝复选框
        wechatChannelLayout = findViewById(R.id.rl_pay_channel_weipay);
        wechatCheckBox = findViewById(R.id.cb_wechat);//绑定微信复选框
        agreementCheckBox = findViewById(R.id.cb_agreement);//绑定支付阅读向导部分
        agreementHintText = findViewById(R.id.tv_agreement_hint);//绑定支付阅读向导部分
        agreementText = findViewById(R.id.tv_agreement);//绑定支付协议文本

        paymentInfoIndicatorLayout = findViewById(R.id.ll_payment_info_indicator);
        paymentInfoIndicatorIcon = findViewById(R.id.iv_payment_info_indicator);//绑定支付明细指示器图标
        toBePaidText = findViewById(R.id.tv_to_be_paid);//绑定将要支付的金额总结文本，在按钮面板中显示
        confirmPayButton = findViewById(R.id.tv_btn_confirm_pay);//绑定确认支付按钮

        fakeContainer = findViewById(R.id.ll_fake_container);//绑定伪容器
        payDetailLayout = findViewById(R.id.ll_pay_detail);//绑定支付明细容器
        // The detail panel starts INVISIBLE, so it keeps its layout space until the first
        // toggleDetail sets it VISIBLE or GONE.
        payDetailLayout.setVisibility(View.INVISIBLE);

        totalAmountText = findViewById(R.id.tv_total_amount);//绑定总金额文本
        fybReduceAmountText = findViewById(R.id.tv_fyb_reduce_amount);//绑定风云贝使用情况文本
        payAmountText = findViewById(R.id.tv_pay_amount);//绑定还需要支付的金额文本

        // The format templates are read once here and reused by bindArticle, queryBalance,
        // refreshPriceDisplay and bindListeners.
        orderAmountFormat = getContext().getString(R.string.article_order_amount);
        fybBalanceFormat = getContext().getString(R.string.fyb_balance);
        toBePaidFormat = getContext().getString(R.string.to_be_paid);
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        Map<String, String> paramsMap = new HashMap<>(6);
        // The third-party fields are added only when cash is above zero, as cents with the
        // fraction dropped: cash 2.00 is sent as "200", and 1.999 as "199".
        if (cashAmount.compareTo(BigDecimal.ZERO) <= 0) {//金额小于等于零
            //不存在现金支付的情况
        } else {//金额大于零
            /*第三方支付金额(分)*/
            paramsMap.put("third_amount", cashAmount.multiply(BigDecimal.valueOf(100)).setScale(0, BigDecimal.ROUND_DOWN).toPlainString());
            paramsMap.put("third_type", String.valueOf(payChannel));//1代表支付宝  2代表微信
        }

        // The button is disabled and the overlay shown until a reply arrives, so the order can't
        // be submitted twice.
        confirmPayButton.setClickable(false);
        tipDialog.setVisibility(VISIBLE);
        com.lzy.okgo.request.PostRequest<String> postRequest = com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl("/articleCharge/pay"));
        postRequest.tag(this);
        postRequest.params(paramsMap);
        postRequest.params("pay_type", payType);
        // balance_amount is the fyb share with two decimals; fengyunbei and total_amount both
        // carry the full order amount.
        postRequest.params("balance_amount", fybDeduction.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
        postRequest.params("fengyunbei", orderAmount.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
        postRequest.params("total_amount", orderAmount.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
        postRequest.params("ARTICLE_ID", articleId);
        postRequest.params("TOKEN", RuntimeData.getInstance().getToken());
        postRequest.execute(new com.lzy.okgo.callback.StringCallback() {

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                tipDialog.setVisibility(GONE);
                confirmPayButton.setClickable(true);
                ToastHelper.showToast("付款失败");
                paymentDialog.dismiss();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                confirmPayButton.setClickable(true);
                tipDialog.setVisibility(GONE);
                String data = response.body();
                try {
                    ApiResult result = JSON.parseObject(data, ApiResult.class);
                    if (result != null && result.isResultState()) {
                        // Balance-only payments are finished by this one request, so success is
                        // reported right away without PaymentManager.
                        if (payType == 2) {//拿到的支付类型不为第三方支付，即 风云贝余额或照单全赞
                            ToastHelper.showToast("您已成功完成购买");
                            EventBus.getDefault().post(new ReservedEventTwo());
                            paymentDialog.dismiss();
                            notifyPayResult(true);
                        } else {
                            if (result.getData().containsKey("orderId")) {
                                // Kept so the unpaid order can be removed after result code 3 in
                                // onPayResult or through removePendingOrder.
                                payOrderId = result.getData().getString("orderId");
                            }
                            if (payChannel == 1 && result.getData().containsKey("payInfo")) {//支付宝
                                payProcessor.payWithAlipay(MyApplication.getApplication().getCurrentActivity(), result.getData().getString("payInfo"));
                            } else if (payChannel == 2 && result.getData().containsKey("returnMap")) {//微信
                                WechatPayRequestModel wpr = JSON.toJavaObject(result.getData().getJSONObject("returnMap"), WechatPayRequestModel.class);
                                payProcessor.payWithWechat(getContext(), wpr);
                            }
                        }
                        return;
                    } else {
                        // On a failed result the server message is shown; codes "220" and "230"
                        // are handled like a finished purchase and close the dialog, while any
                        // other code leaves it open.
                        if (result != null) {
                            ToastHelper.showToast(result.getResultMsg());
                            if (TextUtils.equals(result.getResultCode(), "220")) {
                                notifyPayResult(true);//回调已交易成功
                                paymentDialog.dismiss();
                            } else if (TextUtils.equals(result.getResultCode(), "230")) {
                                notifyPayResult(true);//回调已交易成功
                                paymentDialog.dismiss();
                            }
                        } else
                            ToastHelper.showToast("付款失败");
                        return;
                    }
                } catch (Exception e) {
                    AppLog.exception(e.getMessage(), e);
                }
                // Only an exception reaches this point, because both branches above return.
                ToastHelper.showToast("付款失败");
                paymentDialog.dismiss();
            }
        });
    }

    private void loadOrderDetail(String orderId) {
        // On a network error only the base callback runs, so order stays null and the display
        // keeps showing the whole amount as cash.
        com.lzy.okgo.request.GetRequest<String> getRequest = com.lzy.okgo.OkGo.get(ApiUrls.getApiUrl("/articleCharge/queryOrderDetail"));
        getRequest.tag(this);
        getRequest.params("TOKEN", RuntimeData.getInstance().getToken());
        getRequest.params("orderId", orderId);
        getRequest.execute(new com.lzy.okgo.callback.StringCallback() {

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String content = response.body();
                try {
                    ApiResult result = JSON.parseObject(content, ApiResult.class);
                    if (result != null && result.isResultState()) {
                        // The order's fyb amount read here is what buildPayDescription uses as the
                        // deduction.
                        order = JSON.toJavaObject(result.getData(), OrderModel.class);
                        refreshPriceDisplay();
                        return;
                    }
                } catch (Exception e) {
                    AppLog.exception(e.getMessage(), e);
                }
                ToastHelper.showToast("获取订单详情失败");
            }
        });
    }

    /**
     * 支付回调 根据状态码做UI显示
     *
     * @param requestCode
     * @param resultCode
     * @param msg
     */
    @Override
    public void onPayResult(int requestCode, int resultCode, String msg) {
        // PaymentManager reports here after the Alipay or WeChat handoff. 0 completes the purchase
        // like a balance payment; 3 removes the order created by submitPay, if any; -1 closes the
        // dialog and reports failure; -2 shows a toast, keeps the dialog open and reports failure;
        // any other code is ignored.
        switch (resultCode) {
            case 0: {
                ToastHelper.showToast("您已成功完成购买");
                EventBus.getDefault().post(new ReservedEventTwo());
                notifyPayResult(true);
                paymentDialog.dismiss();
                break;
            }
            case 3: {
                if (!TextUtils.isEmpty(payOrderId)) {
                    removeToPayOrder(payOrderId);
                }
                break;
            }
            case -1: {
                paymentDialog.dismiss();
                notifyPayResult(false);
                break;
            }
            case -2: {
                ToastHelper.showToast("付款失败");
                notifyPayResult(false);
                break;
            }
        }
    }

    /**
     * 取消支付 界面销毁通知
     */
    public void cancelPay() {
        // payProcessor stays null until resetPayState has run, that is until the balance query has
        // replied.
        if (payProcessor != null) {
            payProcessor.unregister();
        }
    }

    private void notifyPayResult(boolean result) {
        // Dispatches on the bound article's invoker value: 0 answers the web page callback with a
        // JSON purchaseArticle result, 1 opens the article link, and 2 opens it and finishes the
        // activity held by the article model. Each branch acts only on success, so a false result
        // sends nothing; any other invoker value is ignored.
        if (articlePayment != null) { /*文章详情回调*/
            switch (articlePayment.getInvoker()) {
                case 0: {//H5调用
                    if (result) {
                        articlePayment.getH5Callback().onCallBack(new com.google.gson.Gson().toJson(ProtocolResponse.get("purchaseArticle", "result", result)));
                    }
                    break;
                }
                case 1: {
                    if (result) {
                        // The article type comes from the loaded order, so for a new purchase null
                        // is passed.
                        Navigator.openLinkWithTypeString(articlePayment.getArticleId(), ApiUrls.getEssayUrl(), order != null ? order.getArticleType() : null);
                    }
                    break;
                }
                case 2: {
                    if (result) {
                        Navigator.openLinkWithTypeString(articlePayment.getArticleId(), ApiUrls.getEssayUrl(), order != null ? order.getArticleType() : null);
                        articlePayment.getActivity().finish();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 客户端删除待付款订单
     */
    private void removeToPayOrder(String orderId) {
        // Removes an unpaid order on the server; the reply body is only logged, not parsed.
        com.lzy.okgo.request.PostRequest<String> postRequest = com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl("/articleCharge/removeToPayOrder"));
        postRequest.tag(this);
        postRequest.params("TOKEN", RuntimeData.getInstance().getToken());
        postRequest.params("orderId", orderId);
        postRequest.execute(new com.lzy.okgo.callback.StringCallback() {

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                AppLog.error(PaymentWithoutScoreLayout.class.getSimpleName(), response.body());
                // Cleared only on success, so after a failed removal the id remains for
                // removePendingOrder to try again.
                payOrderId = null;
            }
        });
    }

    public void removePendingOrder() {
        // Lets the host remove an order created by submitPay whose third-party payment never
        // finished; does nothing when none is pending.
        if (!TextUtils.isEmpty(payOrderId)) {
            removeToPayOrder(payOrderId);
        }
    }

    private void toggleDetail() {
        // The panel, the arrow icon and the background of fakeContainer switch together, so the
        // three always show the same state.
        detailExpanded = !detailExpanded;
        if (detailExpanded) {
            payDetailLayout.setVisibility(VISIBLE);
            paymentInfoIndicatorIcon.setImageResource(R.drawable.p_arrow_icon_open);
            fakeContainer.setBackgroundResource(R.color.app_common_bg);
        } else {
            payDetailLayout.setVisibility(GONE);
            paymentInfoIndicatorIcon.setImageResource(R.drawable.p_arrow_icon_fold);
            fakeContainer.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // bindViews has to run first, because bindListeners sets texts, images and listeners on
        // the fields it fills.
        bindViews();
        bindListeners();
    }
}
