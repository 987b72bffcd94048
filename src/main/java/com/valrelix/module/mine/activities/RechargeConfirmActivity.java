/*
 * Confirms and pays for a recharge package. parseIntent reads the option label, the RMB amount
 * string and the fyb count, and initView shows them with Alipay and the agreement preselected. The
 * recharge button submits only while the agreement is checked. submitRecharge creates a server
 * order and hands either "payInfo" (Alipay) or "returnMap" (WeChat) to PaymentManager, and
 * remembers the order id. PaymentManager reports back through onPayResult: 0 posts
 * ReservedEventTwo and closes the page, and -1 or -2 cancels the remembered order.
 */
package com.valrelix.module.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.event.ReservedEventTwo;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.ApiResult;
import com.valrelix.model.payment.WechatPayRequestModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.payment.PaymentManager;
import com.valrelix.module.web.StaticProtocolActivity;
import com.valrelix.uimode.ValrelixMaskImageView;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 充值确认页面
 */
public class RechargeConfirmActivity extends BaseActivity implements View.OnClickListener, PaymentManager.PayCallback {
    /**
     * Shown as-is when the intent carries no "recharge_option" extra.
     */
    private String rechargeOption = "--";
    /**
     * Must hold a decimal string such as "6.00" by the time submitRecharge runs, because it is
     * parsed with BigDecimal there.
     */
    private String rechargeRmbAmount = "";
    private int fybAmount = 0;

    private ValrelixMaskImageView alipayCheckBox;
    private ValrelixMaskImageView wechatCheckBox;
    private ValrelixMaskImageView agreementCheckBox;
    private TextView agreementHintView;
    private TextView rechargeButton;
    /**
     * 1 means Alipay and 2 means WeChat; the default 1 matches the Alipay box that initView
     * preselects.
     */
    private int payType = 1;    /* 支付宝  */
    /**
     * Starts true to match the agreement box that initView preselects.
     */
    private boolean agreementChecked = true;

    private PaymentManager paymentHelper;
    /**
     * Set from the recharge response and cleared once a cancel request finishes, whatever its
     * outcome.
     */
    private String orderId;

    /**
     * 取消充值订单
     */
    private void cancelRechargeOrder() {
        // Without an order id from a prior recharge response there is nothing to cancel.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        com.lzy.okgo.request.PostRequest request = OkGo.post(ApiUrls.getApiUrl("/articleCharge/userCancelRechargeOrder"));
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken());
        request.params("orderId", orderId);
        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // Cleared on failure as well, so the same order is not cancelled twice.
                orderId = null;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                orderId = null;
            }
        });
    }

    /**
     * 提交充值请求
     */
    private void submitRecharge() {
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.startActivity(LoginByVerificationCodeActivity.class);
            return;
        }
        // The tip stays up until dismissDialog runs in either request callback.
        showErrorTip("正在充值");
        // Blocks duplicate orders while the request is in flight; both callbacks re-enable the
        // button.
        rechargeButton.setClickable(false);
        // Converts yuan to whole fen: "6.5" becomes 650, and "0.999" becomes 99.9, which rounding
        // DOWN cuts to 99; toPlainString keeps exponent notation out of the parameter.
        BigDecimal totalPrice = new BigDecimal(rechargeRmbAmount);
        totalPrice = totalPrice.multiply(BigDecimal.valueOf(100));
        totalPrice = totalPrice.setScale(0, RoundingMode.DOWN);
        com.lzy.okgo.request.PostRequest request = OkGo.post(ApiUrls.getApiUrl("/articleCharge/recharge"));
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken());
        request.params("payType", payType);
        request.params("total_amount", totalPrice.toPlainString());
        request.params("fengyunbei", String.valueOf(fybAmount));
        request.params("name", RuntimeData.getInstance().getUser().getNickName());
        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                dismissDialog();
                rechargeButton.setClickable(true);
                ToastHelper.showToast("充值失败，请稍后重试！");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                dismissDialog();
                rechargeButton.setClickable(true);
                ApiResult apiResult = null;
                try {
                    apiResult = JSON.parseObject(response.body(), ApiResult.class);
                    if (apiResult != null && apiResult.isResultState()) {
                        // payType is read when the response arrives. If the expected key is
                        // missing, no payment screen opens, but the order id is still stored
                        // below.
                        if (payType == 1 && apiResult.getData().containsKey("payInfo")) {
                            // Alipay is launched from the application's current activity, while
                            // WeChat uses this activity.
                            paymentHelper.payWithAlipay(MyApplication.getApplication().getCurrentActivity(), apiResult.getData().getString("payInfo"));
                        } else if (payType == 2 && apiResult.getData().containsKey("returnMap")) {
                            WechatPayRequestModel payRequestModel = JSON.toJavaObject(apiResult.getData().getJSONObject("returnMap"), WechatPayRequestModel.class);
                            paymentHelper.payWithWechat(RechargeConfirmActivity.this, payRequestModel);
                        }

                        // Stored so that a failed or cancelled payment can cancel this order
                        // through cancelRechargeOrder.
                        if (apiResult.getData().containsKey("orderId")) {
                            orderId = apiResult.getData().getString("orderId");
                        }
                    } else {
                        if (apiResult != null) {
                            ToastHelper.showToast(apiResult.getResultMsg());
                        } else {
                            ToastHelper.showToast("充值失败，请稍后重试！");
                        }
                    }
                } catch (Exception ex) {
                    if (apiResult != null) {
                        ToastHelper.showToast(apiResult.getResultMsg());
                    } else {
                        ToastHelper.showToast("充值失败，请稍后重试！");
                    }
                    AppLog.exception(ex.getMessage(), ex);
                }
            }
        });
    }

    /**
     * 界面初始化
     */
    private void initView() {
        AbstractTitleBar titleBar = (CommonTitleBar) findViewById(R.id.recharge_confirm_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withTitle(getString(R.string.recharge_confirm));
        builder.withIconResId(R.drawable.title_bar_icon_back);
        builder.withLeftIcon1ClickListener(view -> finish());
        titleBar.setCustomTitle(builder.build());

        TextView rechargeOptionTextView = (TextView) findViewById(R.id.tv_recharge_option);
        rechargeOptionTextView.setText(rechargeOption);
        TextView rechargeAmountTextView = (TextView) findViewById(R.id.tv_recharge_amount);
        // Shows the raw amount string with a yuan suffix, e.g. "6" is shown as "6元".
        rechargeAmountTextView.setText(String.format("%s元", rechargeRmbAmount));

        RelativeLayout rl_pay_channel_alipay = (RelativeLayout) findViewById(R.id.rl_pay_channel_alipay);
        rl_pay_channel_alipay.setOnClickListener(this);
        RelativeLayout rl_pay_channel_weipay = (RelativeLayout) findViewById(R.id.rl_pay_channel_weipay);
        rl_pay_channel_weipay.setOnClickListener(this);

        alipayCheckBox = (ValrelixMaskImageView) findViewById(R.id.cb_alipay);
        alipayCheckBox.setSelected(true);
        wechatCheckBox = (ValrelixMaskImageView) findViewById(R.id.cb_wechat);
        wechatCheckBox.setSelected(false);

        // 同意协议
        agreementCheckBox = (ValrelixMaskImageView) findViewById(R.id.cb_agreement);
        agreementCheckBox.setSelected(true);
        agreementCheckBox.setOnClickListener(this);
        agreementHintView = (TextView) findViewById(R.id.tv_agreement_hint);
        agreementHintView.setText(R.string.pay_agreement_checked);
        TextView paymentAgreementView = (TextView) findViewById(R.id.tv_agreement);
        paymentAgreementView.setOnClickListener(this);

        String format = getString(R.string.recharge_amount_confirm);
        rechargeButton = (TextView) findViewById(R.id.tv_btn_recharge);
        rechargeButton.setOnClickListener(this);
        // The recharge_amount_confirm format string is filled with the same amount string.
        rechargeButton.setText(String.format(format, rechargeRmbAmount));
    }

    @Override
    public void onClick(View v) {
        // Both pay-channel rows update both boxes, so exactly one channel is shown selected,
        // matching payType.
        switch (v.getId()) {
            case R.id.rl_pay_channel_alipay:
                payType = 1;
                alipayCheckBox.setSelected(true);
                wechatCheckBox.setSelected(false);
                break;
            case R.id.rl_pay_channel_weipay:
                payType = 2;
                alipayCheckBox.setSelected(false);
                wechatCheckBox.setSelected(true);
                break;

            case R.id.cb_agreement:
                // Each tap flips the flag and keeps the box state and hint text in step with it.
                agreementChecked = !agreementChecked;
                agreementCheckBox.setSelected(agreementChecked);
                if (agreementChecked) {
                    agreementHintView.setText(R.string.pay_agreement_checked);
                } else {
                    agreementHintView.setText(R.string.pay_agreement_unchecked);
                }
                break;
            case R.id.tv_btn_recharge:
                // Submitting is gated on the agreement; otherwise the user is told to read and
                // check it first.
                if (agreementChecked) {
                    submitRecharge();
                } else {
                    ToastHelper.showToast("请先阅读《风云贝购买协议》并勾选");
                }
                break;
            case R.id.tv_agreement:
                // Opens the static protocol page, passing the title and content as string resource
                // ids.
                Bundle args = new Bundle();
                args.putInt("title_res_id", R.string.agreement_fyb_title);
                args.putInt("protocol_res_id", R.string.agreement_fyb_content);
                Navigator.startActivityWithBundle(args, StaticProtocolActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_confirm);
        initView();
        // Created after initView with this activity as its callback; onDestroy unregisters it.
        paymentHelper = new PaymentManager(this);
    }

    @Override
    protected void onDestroy() {
        if (paymentHelper != null) {
            paymentHelper.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Each extra is read only when present, so the field defaults remain for any that are
        // missing.
        if (intent != null && intent.getExtras() != null) {
            Bundle args = intent.getExtras();
            if (args.containsKey("recharge_option")) {
                rechargeOption = args.getString("recharge_option");
            }
            if (args.containsKey("recharge_rmb_amount")) {
                rechargeRmbAmount = args.getString("recharge_rmb_amount");
            }
            if (args.containsKey("recharge_fyb_amount")) {
                fybAmount = args.getInt("recharge_fyb_amount");
            }
        }
    }

    /**
     * 调用充值接口返回
     */
    @Override
    public void onPayResult(int requestCode, int errorCode, String message) {
        // Error codes other than 0, -1 and -2 are ignored, which leaves both the order and the
        // page as they are.
        switch (errorCode) {
            case 0:     /* 充值成功 */
                ToastHelper.showToast("充值成功");
                EventBus.getDefault().post(new ReservedEventTwo());
                finish();
                break;
            case -1:
            case -2:
                ToastHelper.showToast("充值失败");
                cancelRechargeOrder();
                break;
            default:
                break;
        }
    }
}
