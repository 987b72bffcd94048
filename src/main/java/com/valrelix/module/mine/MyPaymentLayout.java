/*
 * Shows the user's fyb balance above wallet and order entries and keeps it current. The balance
 * comes from an OkGo GET that carries the session token. Every outcome ends in setBalanceText,
 * which shows a number, a dash placeholder or a login prompt. EventBus events for balance change,
 * login, logout and network state, plus visibility from MyFragment, decide when to refetch or show
 * a placeholder. The wallet and order entries open their pages when logged in and the login page
 * otherwise.
 */
package com.valrelix.module.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.ReservedEventTwo;
import com.valrelix.event.LoginEvent;
import com.valrelix.event.ReservedEventFour;
import com.valrelix.event.NetworkEvent;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.ApiResult;
import com.valrelix.model.mine.FybAccountModel;
import com.valrelix.module.mine.order.OrdersActivity;
import com.valrelix.module.mine.wallet.WalletActivity;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPaymentLayout extends LinearLayout {

    private TextView scoreBalanceText, fybBalanceText;

    public MyPaymentLayout(Context context) {
        super(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBalanceChangeEvent(ReservedEventTwo event) {
        this.loadBalance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        if (RuntimeData.getInstance().isLoggedIn()) {
            this.loadBalance();
        } else {
            this.setBalanceText("登录后获取");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginOutEvent(ReservedEventFour event) {
        this.setBalanceText("登录后获取");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNetworkEvent(NetworkEvent event) {
        if (event.isConnected()) {
            this.loadBalance();
        } else {
            this.setBalanceText("--");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Registers as soon as inflation finishes; onAttachedToWindow registers again only if a
        // detach has removed the registration.
        EventBus.getDefault().register(this);

        // Must run before the balance is set below, because it looks up the fybBalanceText that
        // setBalanceText writes into.
        this.bindClickListeners();

        if (RuntimeData.getInstance().isLoggedIn()) {
            this.loadBalance();
        } else {
            this.setBalanceText("登录后获取");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops events from reaching the layout; a later attach registers it again
        // through the check above.
        EventBus.getDefault().unregister(this);

        super.onDetachedFromWindow();
    }

    /**
     * This changes no visibility. It only refreshes the balance when the layout is shown while
     * logged in.
     */
    public void refreshBalanceIfVisible(boolean visible) {
        // MyFragment.onHiddenChanged calls this with !hidden, so only showing the tab while logged
        // in triggers a fetch.
        if (visible) {
            // 如果此时已登录 则刷新一次余额
            if (RuntimeData.getInstance().isLoggedIn()) {
                this.loadBalance();
            }
        }
    }

    public MyPaymentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void bindClickListeners() {
        ((LinearLayout) this.findViewById(R.id.ll_wallet)).
                setOnClickListener(view -> {
                    // Both entries check login state at click time, not when the listeners are
                    // bound.
                    if (RuntimeData.getInstance().isLoggedIn()) {
                        Navigator.startActivity(WalletActivity.class);
                    } else {
                        Navigator.openLoginPage();
                    }
                });

        ((LinearLayout) this.findViewById(R.id.ll_order)).setOnClickListener(view -> {
            if (RuntimeData.getInstance().isLoggedIn()) {
                Navigator.startActivity(OrdersActivity.class);
            } else {
                Navigator.openLoginPage();
            }
        });

        this.fybBalanceText = (TextView) this.findViewById(R.id.tv_balance_fyb);
        this.scoreBalanceText = (TextView) this.findViewById(R.id.tv_balance_score);
    }

    public MyPaymentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 从网络 拉取余额信息
     */
    private void loadBalance() {
        // The request is tagged with this layout so OkGo can cancel it by tag, and the token
        // travels as the TOKEN parameter.
        OkGo.<String>get(ApiUrls.getApiUrl("/articleCharge/queryBalanceIntegral")).
                tag(this).
                params("TOKEN", RuntimeData.getInstance().getToken()).
                execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        // A network or HTTP failure shows the dash placeholder.
                        setBalanceText("--");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();

                        try {
                            // Parsed with fastjson. A null result, a missing fengyunbei object, a
                            // null model or any exception, such as a null amount, ends in the
                            // dash.
                            ApiResult apiResult = JSON.parseObject(body, ApiResult.class);

                            if (apiResult == null) {
                                setBalanceText("--");

                                return;
                            }

                            if (apiResult.isResultState()) {
                                // 读取风云贝
                                if (apiResult.getData().containsKey("fengyunbei")) {
                                    FybAccountModel fybAccountModel = JSON.toJavaObject(
                                            apiResult.getData().getJSONObject("fengyunbei"),
                                            FybAccountModel.class);
                                    if (fybAccountModel != null) {
                                        // intValue drops the fraction, so an available amount of
                                        // 12.8 is shown as "12风云贝".
                                        setBalanceText(String.valueOf(fybAccountModel.getAvailableAmount().intValue()));
                                    } else {
                                        setBalanceText("--");
                                    }
                                } else {
                                    setBalanceText("--");
                                }
                            } else {
                                // A failed result whose code is the string "200" shows the login
                                // prompt; any other failure code shows the dash.
                                if (TextUtils.equals(apiResult.getResultCode(), "200")) {
                                    setBalanceText("登录后获取");
                                } else {
                                    setBalanceText("--");
                                }
                            }
                        } catch (Exception e) {
                            AppLog.exception(WalletActivity.class.getSimpleName(), e);

                            setBalanceText("--");
                        }
                    }
                });
    }

    private void setBalanceText(String value) {
        // The login prompt is shown as it is; any other value gets the unit appended, so "--"
        // becomes "--风云贝".
        if (TextUtils.equals(value, "登录后获取")) {
            this.fybBalanceText.setText(value);
        } else {
            this.fybBalanceText.setText(String.format("%s风云贝", value));
        }
    }
}
