/*
 * Shows a paged list of wallet trade records loaded from the "/articleCharge/listFengyunbeiDetail"
 * endpoint, on top of AbstractList. The shared listType field drives everything: it sets the
 * request's "type" filter, the list background, the header row and the row layout that
 * RecordAdapter inflates. 10 is the default and selects the combined layout, 11 the recharge
 * layout and 12 the consume layout. Server JSON is parsed into TradeRecordModel items. bindItem
 * hands each item to the matching holder's bindClick, which formats amounts by truncating
 * BigDecimal values and picks cash-only, mixed or 风云贝-only text by comparing fybAmount with
 * totalAmount.
 */
package com.valrelix.module.mine.wallet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000004.R;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.mine.orders.TradeRecordModel;
import com.valrelix.module.mine.order.AbstractList;
import com.valrelix.module.mine.order.OrderItemViewHolder;
import com.valrelix.module.mine.order.OrderListAdapter;
import com.valrelix.module.payment.PaymentNames;
import com.valrelix.utils.DateFormatUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.textview.DinTextView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordList extends AbstractList<TradeRecordModel> {

    /**
     * Looked up in onFinishInflate, so addSubTabView must not be called before inflation finishes
     * or it will act on null.
     */
    private LinearLayout subTabContainer;

    public RecordList(Context context) {
        this(context, null);
    }

    public RecordList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 is the default type. getRequestParams sends no "type" for it, and setListType keeps
        // the default background for it.
        this.listType = 10;
    }

    public void addSubTabView(int layoutId) {
        // Inflating with attachToRoot false and then calling addView lets the row take layout
        // params from the container without adding it twice.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, subTabContainer, false);
        subTabContainer.addView(view);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Any listType other than 11 or 12, including the default 10, falls through both branches
        // and sends an empty map.
        Map<String, String> params = new HashMap<>(3);
        // list type 12 shows consume records, 11 shows recharge records
        if (listType == 12) {
            params.put("type", String.valueOf(2));
        } else if (listType == 11) {
            params.put("type", String.valueOf(1));
        }
        return params;
    }

    @Override
    protected List<TradeRecordModel> parseItems(JSONObject data) {
        // The JSON array is serialized to a string and parsed again into TradeRecordModel objects.
        // A response without a "list" key yields null, not an empty list.
        if (data.containsKey("list")) {
            return JSON.parseArray(data.getJSONArray("list").toJSONString(), TradeRecordModel.class);
        }
        return null;
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.getApiUrl("/articleCharge/listFengyunbeiDetail");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups need the inflated children, so they run after super.onFinishInflate().
        TextView emptyContent = findViewById(R.id.empty_content);
        Resources resources = getResources();
        emptyContent.setText(resources.getString(R.string.record_list_empty_content));
        subTabContainer = findViewById(R.id.ll_sub_tab);
    }

    @Override
    public void setListType(int listType) {
        super.setListType(listType);
        // Only non-default types get the common background color. Type 10 keeps whatever
        // background the layout gives refreshLayout.
        if (listType != 10) {
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.app_common_bg));
        }
    }

    @Override
    protected OrderListAdapter<TradeRecordModel> createAdapter(int listType, List<TradeRecordModel> items) {
        // The listType argument is handed to the adapter as its viewType. Row creation, however,
        // reads the enclosing list's current listType.
        return new RecordAdapter(listType, items);
    }

    private class RecordAdapter extends OrderListAdapter<TradeRecordModel> {

        RecordAdapter(int viewType, List<TradeRecordModel> items) {
            super(viewType, items);
        }

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            // Reads RecordList.this.listType at creation time, so a later setListType changes the
            // layout only for holders created after it.
            switch (RecordList.this.listType) {
                case 11:
                    View rechargeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_item_recharge, parent, false);
                    return new RechargeRecordViewHolder(rechargeView);
                case 12:
                    View consumeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_item_consume, parent, false);
                    return new ConsumeRecordViewHolder(consumeView);
                default:
                    View allView = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_item_all, parent, false);
                    return new AllRecordViewHolder(allView);
            }
        }

        @Override
        protected RecyclerView.ViewHolder createSpecialViewHolder(ViewGroup parent) {
            // Only type 12 gets the consume header. Every other type, including the default 10,
            // gets the recharge header.
            if (RecordList.this.listType == 12) {
                View consumeHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_item_header_consume, parent, false);
                return new ConsumeHeaderViewHolder(consumeHeaderView);
            }
            View rechargeHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_item_header_recharge, parent, false);
            return new RechargeHeaderViewHolder(rechargeHeaderView);
        }

        @Override
        protected void bindItem(RecyclerView.ViewHolder holder, TradeRecordModel item) {
            // The three holder classes are unrelated, so at most one of these checks matches.
            // Header holders match none and are not bound here.
            if (holder instanceof AllRecordViewHolder) {
                ((AllRecordViewHolder) holder).bindClick(item, RecordList.this.listType);
            }
            if (holder instanceof RechargeRecordViewHolder) {
                ((RechargeRecordViewHolder) holder).bindClick(item, RecordList.this.listType);
            }
            if (holder instanceof ConsumeRecordViewHolder) {
                ((ConsumeRecordViewHolder) holder).bindClick(item, RecordList.this.listType);
            }
        }
    }

    private class RechargeHeaderViewHolder extends RecyclerView.ViewHolder {

        RechargeHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row for recharge records (type 11): time, date, amount with two decimals, and a payment
     * name.
     */
    private class RechargeRecordViewHolder extends OrderItemViewHolder<TradeRecordModel> {

        private DinTextView timeView;
        private DinTextView dateView;
        private DinTextView amountView;
        private TextView typeView;

        RechargeRecordViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_record_recharge_time);
            dateView = itemView.findViewById(R.id.tv_record_recharge_date);
            amountView = itemView.findViewById(R.id.tv_record_recharge_amount);
            typeView = itemView.findViewById(R.id.tv_record_recharge_type);
        }

        public void bindClick(TradeRecordModel item, int itemType) {
            super.bindClick(item, itemType);

            // finishTime is multiplied by 1000 before it is passed to bindTime. For example,
            // 1700000000 becomes 1700000000000L.
            RecordList.this.bindTime(timeView, dateView, item.getFinishTime() * 1000L);

            // ROUND_DOWN truncates rather than rounds, so 12.349 shows as "12.34" and 0.5 shows as
            // "0.50".
            BigDecimal amount = item.getTotalAmount().setScale(2, BigDecimal.ROUND_DOWN);
            amountView.setText(amount.toPlainString());

            int type = item.getType();
            int changeWay = item.getChangeWay();

            // The payment label depends on both the record type and changeWay.
            typeView.setText(PaymentNames.getPaymentName(type, changeWay));
        }
    }

    /**
     * Row for the combined list: type label, payment channel, signed amount, a breakdown of how it
     * was paid, remaining 风云贝 balance and a relative date.
     */
    private class AllRecordViewHolder extends OrderItemViewHolder<TradeRecordModel> {
        private RelativeLayout containerLayout;
        private TextView typeView;
        private TextView payChannelView;
        private TextView amountView;
        private TextView payDetailView;
        private TextView fybBalanceView;
        private TextView orderDateView;

        AllRecordViewHolder(View itemView) {
            super(itemView);

            // Gives the row container a rounded rectangle background built in code, filled with
            // app_common_bg and with a radius of dp_4.
            containerLayout = itemView.findViewById(com.lxj.xpopup.R.id.container);
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(itemView.getResources().getColor(R.color.app_common_bg));
            bgDrawable.setShape(GradientDrawable.RECTANGLE);
            bgDrawable.setCornerRadius(itemView.getResources().getDimensionPixelSize(R.dimen.dp_4));
            containerLayout.setBackground(bgDrawable);

            typeView = itemView.findViewById(R.id.tv_order_type);
            payChannelView = itemView.findViewById(R.id.tv_pay_channel);
            amountView = itemView.findViewById(R.id.tv_order_amount);
            payDetailView = itemView.findViewById(R.id.tv_pay_detail);
            fybBalanceView = itemView.findViewById(R.id.tv_fyb_balance);
            orderDateView = itemView.findViewById(R.id.tv_order_date);
        }

        public void bindClick(TradeRecordModel item, int itemType) {
            super.bindClick(item, itemType);

            typeView.setText(RecordList.this.getTypeText(item.getType()));

            int type = item.getType();
            int changeWay = item.getChangeWay();
            String payChannel = PaymentNames.getPaymentName(type, changeWay);
            payChannelView.setText(payChannel);

            // Type 1 shows cash with two decimals and "元" in the red theme color, and hides the
            // breakdown. Type 2 shows a negative whole number in gray and shows the breakdown. For
            // example, 15.9 becomes "-15".
            if (item.getType() == 1) {
                BigDecimal rcm = item.getTotalAmount().setScale(2, BigDecimal.ROUND_DOWN);
                amountView.setText(rcm.toPlainString() + "元");
                amountView.setTextColor(itemView.getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
                payDetailView.setVisibility(View.GONE);
            } else if (item.getType() == 2) {
                BigDecimal fyb = item.getTotalAmount().setScale(0, BigDecimal.ROUND_DOWN);
                amountView.setText("-" + fyb.toPlainString());
                amountView.setTextColor(itemView.getResources().getColor(R.color.text_color_gray_01));
                payDetailView.setVisibility(View.VISIBLE);
            }

            String payDetail;
            BigDecimal fybAmount = item.getFybAmount();
            // Splits on fybAmount. At zero or below the record is cash only. Below totalAmount it
            // is mixed. Otherwise it is 风云贝 only. Example: totalAmount 10, fybAmount 4, payAmount
            // 6 gives "(现金-6.00元,风云贝-4)". intValue() drops any fraction of the 风云贝 figure.
            if (fybAmount.compareTo(BigDecimal.ZERO) <= 0) {
                payDetail = "(" + "现金-" + item.getPayAmount().setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "元)";
            } else if (fybAmount.compareTo(item.getTotalAmount()) < 0) {
                payDetail = "(" + "现金-" + item.getPayAmount().setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "元," + "风云贝-" + item.getFybAmount().intValue() + ")";
            } else {
                payDetail = "(" + "风云贝-" + item.getFybAmount().intValue() + ")";
            }
            payDetailView.setText(payDetail);

            // intValue() truncates the balance, so 120.8 shows as "当前结余120风云贝".
            String fybBalance = String.format("当前结余%d风云贝", item.getFybAfterAmount().intValue());
            fybBalanceView.setText(fybBalance);

            // Same seconds-to-milliseconds conversion as bindTime, here passed to formatTimeAgo.
            orderDateView.setText(DateFormatUtils.formatTimeAgo(item.getFinishTime() * 1000L));
        }
    }

    private class ConsumeHeaderViewHolder extends RecyclerView.ViewHolder {

        ConsumeHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row for consume records (type 12): time and date, the amount paid in cash and/or 风云贝, and
     * the article the purchase was for.
     */
    private class ConsumeRecordViewHolder extends OrderItemViewHolder<TradeRecordModel> {
        private DinTextView timeView;
        private DinTextView dateView;
        private TextView rmbAmountView;
        private TextView fybAmountView;
        private TextView articleView;

        ConsumeRecordViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_record_consume_time);
            dateView = itemView.findViewById(R.id.tv_record_recharge_date);
            rmbAmountView = itemView.findViewById(R.id.tv_record_consume_rmb_amount);
            fybAmountView = itemView.findViewById(R.id.tv_record_consume_fyb_amount);
            articleView = itemView.findViewById(R.id.tv_record_consume_article);
        }

        public void bindClick(TradeRecordModel item, int itemType) {
            super.bindClick(item, itemType);

            RecordList.this.bindTime(timeView, dateView, item.getFinishTime() * 1000L);

            BigDecimal fybAmount = item.getFybAmount();
            // Each span object is created once per bind and reused. Together they render the
            // trailing unit text in normal weight, gray and at 55% size.
            StyleSpan normalSpan = new StyleSpan(Typeface.NORMAL);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(RecordList.this.getResources().getColor(com.valrelix.ui.R.color.text_color_gray_03));
            RelativeSizeSpan smallSpan = new RelativeSizeSpan(0.55f);

            // Same three-way split as the combined row: cash only, mixed, or 风云贝 only, decided by
            // fybAmount against totalAmount.
            if (fybAmount.compareTo(BigDecimal.ZERO) <= 0) {
                String rmb = item.getPayAmount().setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "元";
                SpannableStringBuilder ssb1 = new SpannableStringBuilder(rmb);
                // The span covers only the final character "元". For "6.00元", length 5, it spans 4
                // to 5.
                ssb1.setSpan(normalSpan, rmb.length() - 1, rmb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb1.setSpan(colorSpan, rmb.length() - 1, rmb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb1.setSpan(colorSpan, rmb.length() - 1, rmb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb1.setSpan(smallSpan, rmb.length() - 1, rmb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                rmbAmountView.setText(ssb1);
                rmbAmountView.setVisibility(View.VISIBLE);
                fybAmountView.setVisibility(View.GONE);
            } else if (fybAmount.compareTo(item.getTotalAmount()) < 0) {
                BigDecimal rmbAmount = item.getPayAmount().setScale(2, BigDecimal.ROUND_DOWN);
                BigDecimal fybAmountActual = item.getFybAmount().setScale(0, BigDecimal.ROUND_DOWN);

                // In the mixed case the cash text ends in "元+", so the styled range is the last
                // two characters. "6.00元+" spans 4 to 6.
                String rmb = rmbAmount.toPlainString() + "元+";
                SpannableStringBuilder ssb1 = new SpannableStringBuilder(rmb);
                ssb1.setSpan(normalSpan, rmb.length() - 2, rmb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb1.setSpan(colorSpan, rmb.length() - 2, rmb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb1.setSpan(smallSpan, rmb.length() - 2, rmb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                rmbAmountView.setText(ssb1);
                rmbAmountView.setVisibility(View.VISIBLE);

                // The last three characters "风云贝" are styled. "4风云贝" spans 1 to 4, and the number
                // stays at full size.
                String fyb = fybAmountActual.toPlainString() + "风云贝";
                SpannableStringBuilder ssb2 = new SpannableStringBuilder(fyb);
                ssb2.setSpan(normalSpan, fyb.length() - 3, fyb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb2.setSpan(colorSpan, fyb.length() - 3, fyb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb2.setSpan(smallSpan, fyb.length() - 3, fyb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                fybAmountView.setText(ssb2);
                fybAmountView.setVisibility(View.VISIBLE);
            } else {
                // 风云贝-only case, where fybAmount is at least totalAmount: the cash view is hidden
                // and only the whole-number 风云贝 amount is shown.
                rmbAmountView.setVisibility(View.GONE);
                fybAmountView.setVisibility(View.VISIBLE);

                String fyb = item.getFybAmount().setScale(0, BigDecimal.ROUND_DOWN).toPlainString() + "风云贝";
                SpannableStringBuilder ssb2 = new SpannableStringBuilder(fyb);
                ssb2.setSpan(normalSpan, fyb.length() - 3, fyb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb2.setSpan(colorSpan, fyb.length() - 3, fyb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb2.setSpan(smallSpan, fyb.length() - 3, fyb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                fybAmountView.setText(ssb2);
            }

            articleView.setText(item.getArticleTitle());
            // The listener is set again on each bind, so a recycled row opens the article of the
            // item it currently shows. It uses the item's id and type with the essay URL.
            articleView.setOnClickListener(view -> {
                Navigator.openLinkWithTypeString(item.getArticleId(), ApiUrls.getEssayUrl(), item.getArticleType());
            });
        }
    }
}
