/*
 * Shows the user's balance and a grid of recharge options, and starts the recharge confirmation
 * for the chosen option. onCreate builds the views once. Each onResume reloads the balance, but
 * fetches the option list only while no non-empty list is held. Both fetches are GET requests that
 * carry the runtime token, and their callbacks write the balance text, the rechargeOptions list
 * and the grid adapter. The selected index is shared by three parts: the grid's click listener,
 * the adapter's highlighting, and the confirm button, which reads the option at that index
 * together with the agreement flag.
 */
package com.valrelix.module.mine.wallet;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.ReservedEventTwo;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.ApiResult;
import com.valrelix.model.mine.FybAccountModel;
import com.valrelix.model.mine.RechargeOptionModel;
import com.valrelix.module.mine.activities.RechargeConfirmActivity;
import com.valrelix.module.web.StaticProtocolActivity;
import com.valrelix.ui.R;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WalletActivity extends BaseActivity {

    private TextView confirmButton;
    private TextView balanceText;
    private String balance;
    private GridView optionGrid;
    private List<RechargeOptionModel> rechargeOptions;
    /**
     * Index into rechargeOptions of the highlighted option. It starts at 0, so the first option
     * counts as chosen before any tap. The confirm button checks it against the list size before
     * using it.
     */
    private int selectedIndex = 0;
    /**
     * Starts true and changes only through the checkbox listener set in initView.
     */
    private boolean agreementChecked = true;

    /**
     * 加载数据
     */
    private void loadData() {
        // 余额
        loadBalance();
        // While the list is still null or empty, for example after a failed first request, it is
        // requested again on each resume. Once loaded it is kept for the life of the activity.
        if (this.rechargeOptions == null || this.rechargeOptions.isEmpty()) {
            // 充值选项
            loadRechargeOptions();
        }
    }

    /**
     * 加载余额
     */
    private void loadBalance() {
        com.lzy.okgo.request.base.Request request = OkGo.get(ApiUrls.getApiUrl("/articleCharge/queryBalanceIntegral"));
        request.tag(this);
        com.lzy.okgo.callback.StringCallback callback = new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // A network failure shows a balance of 0.
                showBalance("0");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String responseBody = response.body();
                try {
                    ApiResult result = JSON.parseObject(responseBody, ApiResult.class);
                    // A response without this key, a null model, or any exception while parsing
                    // (including a null data object) all end in showBalance("0").
                    if (result.getData().containsKey("fengyunbei")) {
                        FybAccountModel fybAccountModel =
                            JSON.toJavaObject(result.getData().getJSONObject("fengyunbei"), FybAccountModel.class);
                        if (fybAccountModel != null) {
                            // intValue drops any fraction, so an available amount of 12.9 shows as
                            // 12风云贝.
                            showBalance(String.valueOf(fybAccountModel.getAvailableAmount().intValue()));
                        } else {
                            showBalance("0");
                        }
                    } else {
                        showBalance("0");
                    }
                } catch (Exception ex) {
                    AppLog.exception(WalletActivity.class.getSimpleName(), ex);
                    showBalance("0");
                }
            }
        };
        ((com.lzy.okgo.request.GetRequest)request.params("TOKEN", RuntimeData.getInstance().getToken())).execute(callback);
    }

    /**
     * 查询充值选项
     **/
    private void loadRechargeOptions() {
        // Requests only the first page, with up to 20 options. Later pages are not requested here.
        com.lzy.okgo.request.base.Request request = OkGo.get(ApiUrls.getApiUrl("/articleCharge/listGoodsFengyunbei"));
        request.tag(this);
        ((com.lzy.okgo.request.GetRequest)((com.lzy.okgo.request.GetRequest)((com.lzy.okgo.request.GetRequest)request.params("currentPage", 1)).params("TOKEN",
            RuntimeData.getInstance().getToken())).params("showCount", 20)).execute(new com.lzy.okgo.callback.StringCallback() {
                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                    // After a failure rechargeOptions stays as it was, so while it is null or
                    // empty the next onResume tries again.
                    ToastHelper.showToast("未请求到充值列表详情，请稍后重试！");
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    String responseBody = response.body();
                    try {
                        ApiResult apiResult = JSON.parseObject(responseBody, ApiResult.class);
                        // If the key is absent or parsing throws, rechargeOptions keeps its
                        // earlier value. On a first load that value is null, so the toast below is
                        // shown. An empty parsed list still reaches showRechargeOptions as an
                        // empty grid.
                        if (apiResult.getData().containsKey("list")) {
                            rechargeOptions = JSON.parseArray(apiResult.getData().getJSONArray("list").toJSONString(),
                                RechargeOptionModel.class);
                        }
                    } catch (Exception ex) {
                        AppLog.exception(WalletActivity.class.getSimpleName(), ex);
                    }
                    if (rechargeOptions != null) {
                        showRechargeOptions(rechargeOptions);
                    } else {
                        ToastHelper.showToast("未请求到充值列表详情，请稍后重试！");
                    }
                }
            });
    }

    /**
     * 显示用户余额
     **/
    private void showBalance(String vBalance) {
        // Posts a ReservedEventTwo on the default EventBus after every balance load attempt,
        // including the fallback of 0.
        this.balance = vBalance;
        this.balanceText.setText(String.format("%s风云贝", vBalance));

        EventBus.getDefault().post(new ReservedEventTwo());
    }

    private void initView() {
        Resources res = getResources();
        // Builds the rounded red background that the confirm button gets at the end of this
        // method, with the dp_22 dimension as its corner radius.
        final int radius = res.getDimensionPixelSize(R.dimen.dp_22);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(res.getColor(com.valrelix.imagelib.R.color.red_theme));
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(radius);

        // 设置标题栏
        CommonTitleBar titleBar = findViewById(com.prirenix.app000004.R.id.wallet_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL_AND_BUTTON);
        builder.withIconResId(com.prirenix.app000004.R.drawable.title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle(getString(com.prirenix.app000004.R.string.wallet));
        builder.withBtnStr(getString(com.prirenix.app000004.R.string.trade_record));
        // The title bar's right button opens the trade record screen.
        builder.withOnClickListener(v -> Navigator.startActivity(TradeRecordActivity.class));
        titleBar.setCustomTitle(builder.build());

        // 余额文本
        this.balanceText = findViewById(com.prirenix.app000004.R.id.tv_balance_fyb);
        // 充值选项
        this.optionGrid = findViewById(com.prirenix.app000004.R.id.gv_recharge_options);
        // 风云贝协议的选择
        CheckBox agreementCheck = findViewById(com.prirenix.app000004.R.id.cb_agreement);
        // Only records the state. The confirm button reads it later.
        agreementCheck.setOnCheckedChangeListener((check, checked) -> agreementChecked = checked);
        // 风云贝协议
        TextView agreement = findViewById(com.prirenix.app000004.R.id.tv_agreement);
        agreement.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("title_res_id", com.prirenix.app000004.R.string.agreement_fyb_title);
            bundle.putInt("protocol_res_id", com.prirenix.app000004.R.string.agreement_fyb_content);
            // Passes the agreement's title and content as string resource ids, not as text.
            Navigator.startActivityWithBundle(bundle, StaticProtocolActivity.class);
        });

        // 确认充值按钮
        confirmButton = findViewById(com.prirenix.app000004.R.id.btn_confirm_recharge);
        confirmButton.setOnClickListener(v -> {
            // Guards against a tap before the options have loaded, or with an index past the end
            // of the list. Both cases show the wait toast.
            if (rechargeOptions != null && selectedIndex < rechargeOptions.size()) {
                RechargeOptionModel option = rechargeOptions.get(selectedIndex);
                // With the box unchecked, only the agreement toast is shown. With it checked, a
                // null entry at the index does nothing.
                if (agreementChecked) {
                    if (option != null) {
                        Bundle bundle = new Bundle();
                        // Sends the option name, the RMB price as a plain decimal string without
                        // an exponent, and the coin amount truncated to an int.
                        bundle.putString("recharge_option",
                            option.getGoodName());
                        bundle.putString("recharge_rmb_amount",
                            option.getRmbValue().toPlainString());
                        bundle.putInt("recharge_fyb_amount",
                            option.getFybValue().intValue());
                        Navigator.startActivityWithBundle(bundle, RechargeConfirmActivity.class);
                    }
                } else {
                    ToastHelper.showToast("请先阅读《风云贝购买协议》并勾选");
                }
            } else {
                ToastHelper.showToast("不要着急，让网络再飞一会儿！");
            }
        });
        confirmButton.setBackground(backgroundDrawable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.prirenix.app000004.R.layout.activity_wallet);
        // initView must come after setContentView, because it finds views in that layout. Data
        // loading is left to onResume.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen refreshes the balance.
        loadData();
    }

    /**
     * Caches the three views of a grid cell on the cell's tag, so a recycled cell skips the
     * findViewById lookups.
     */
    private static class ViewHolder {
        TextView fybText;
        TextView rmbText;
        LinearLayout container;
    }

    /**
     * An inner class, so getView can read the activity's selectedIndex. The colors and both
     * backgrounds are built once here and shared by every cell, since each cell only sets one of
     * them.
     */
    private class OptionAdapter extends BaseAdapter {

        private List<RechargeOptionModel> options;
        private int selectedTextColor;
        private int unselectedTextColor;
        private int rmbTextColor;
        private GradientDrawable selectedBackground;
        private GradientDrawable unselectedBackground;

        OptionAdapter(List<RechargeOptionModel> options) {
            this.options = options;

            Resources res = getResources();
            this.selectedTextColor = res.getColor(com.valrelix.imagelib.R.color.red_theme);
            this.unselectedTextColor = res.getColor(com.prirenix.app000004.R.color.text_color_gray_01);
            this.rmbTextColor = res.getColor(R.color.text_color_gray_03);

            final int radius = res.getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_4);
            final int strokeWidth = res.getDimensionPixelSize(R.dimen.dp_half);

            this.selectedBackground = new GradientDrawable();
            this.selectedBackground.setColor(res.getColor(com.prirenix.app000004.R.color.recharge_option_item));
            this.selectedBackground.setStroke(strokeWidth, res.getColor(com.valrelix.imagelib.R.color.red_theme));
            this.selectedBackground.setShape(GradientDrawable.RECTANGLE);
            this.selectedBackground.setCornerRadius(radius);

            this.unselectedBackground = new GradientDrawable();
            this.unselectedBackground.setColor(res.getColor(com.prirenix.app000004.R.color.app_common_bg));
            this.unselectedBackground.setStroke(strokeWidth, res.getColor(R.color.gray_04));
            this.unselectedBackground.setShape(GradientDrawable.RECTANGLE);
            this.unselectedBackground.setCornerRadius(radius);
        }

        @Override
        public int getCount() {
            // Expects a non-null list. showRechargeOptions is only called after a null check.
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                    com.prirenix.app000004.R.layout.recharge_option_item, parent, false);
                holder = new ViewHolder();
                holder.fybText = convertView.findViewById(com.prirenix.app000004.R.id.tv_recharge_value_fyb);
                holder.rmbText = convertView.findViewById(com.prirenix.app000004.R.id.tv_recharge_value_rmb);
                // Looked up with an id from the xpopup library's R class. It receives the selected
                // or unselected background below.
                holder.container = convertView.findViewById(com.lxj.xpopup.R.id.container);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            RechargeOptionModel model = options.get(position);
            holder.fybText.setText(model.getGoodName());
            // Formats the value's string form, so 6 gives 6元 and 6.00 gives 6.00元.
            holder.rmbText.setText(String.format("%s元", model.getRmbValue()));

            // Every bind sets both text colors and the background, because a recycled cell may
            // still carry the styling of the option that was selected before. Unselected cells
            // show the price in a different gray from the name.
            if (selectedIndex == position) {
                holder.fybText.setTextColor(selectedTextColor);
                holder.rmbText.setTextColor(selectedTextColor);
                holder.container.setBackground(selectedBackground);
            } else {
                holder.fybText.setTextColor(unselectedTextColor);
                holder.rmbText.setTextColor(rmbTextColor);
                holder.container.setBackground(unselectedBackground);
            }

            return convertView;
        }
    }

    /**
     * A fresh adapter is built for each load. The click listener captures it so the cells can be
     * redrawn after the selection moves.
     */
    private void showRechargeOptions(List<RechargeOptionModel> options) {
        OptionAdapter adapter = new OptionAdapter(options);
        optionGrid.setAdapter(adapter);
        optionGrid.setOnItemClickListener((parent, view, position, id) -> {
            // A tap on the option that is already selected skips the redraw. Any other tap moves
            // the index, and the redraw then highlights only the new position.
            if (selectedIndex != position) {
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

}
