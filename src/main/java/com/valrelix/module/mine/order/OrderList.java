/*
 * Lists the user's paid-article orders in a recycler, filtered by listType, and lets each row
 * cancel, delete or pay a pending order. The parent class is given the request URL, the state
 * filter, a parser for the list array and an adapter factory; a private adapter and view holders
 * render the rows and own the row actions. Cancel and delete post to the server and, on success,
 * change the adapter in place. The same changes can also arrive as EventBus events, which are
 * handled on the main thread. Rows capture their adapter position at bind time, so the adapter
 * rebinds the shifted rows after every removal.
 */
package com.valrelix.module.mine.order;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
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
import com.valrelix.utils.DateFormatUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.CancelOrderDialog;
import com.valrelix.widget.dialog.DeleteOrderDialog;
import com.valrelix.widget.textview.DinTextView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderList extends AbstractList<OrderModel>
{

    /**
     * Border drawables are built once in the constructor and shared by the buttons of every row:
     * gray for cancel and delete, red for pay.
     */
    private GradientDrawable grayBorderDrawable, redBorderDrawable;
    /**
     * Holds the most recent payment dialog; each pay tap replaces it.
     */
    private PaymentDialog payDialog;

    @Override
    protected Map<String, String> getRequestParams()
    {
        // listType 1 asks only for state 0 orders and 2 only for state 2. Any other type,
        // including the 0 set in the constructor, sends no state and so asks for orders of every
        // state.
        Map<String, String> params = new HashMap<>(3);
        if (listType == 1)
        {
            params.put("state", "0");
        }
        else if (listType == 2)
        {
            params.put("state", "2");
        }
        return params;
    }

    @Override
    protected String getRequestUrl()
    {
        return ApiUrls.getApiUrl("/articleCharge/listOrder");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderCancelEvent(OrderCancelEvent event)
    {
        // A cancel event marks the row as state 1, the same update a successful cancel from this
        // list makes.
        if (adapter instanceof OrderAdapter)
        {
            ((OrderAdapter) adapter).updateState(event.getPosition(), 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderDeleteEvent(OrderDeleteEvent event)
    {
        // A delete event removes the row at the event's position through the same path a
        // successful in-list delete uses.
        if (adapter instanceof OrderAdapter)
        {
            ((OrderAdapter) adapter).removeItem(event.getPosition());
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // EventBus throws if the same subscriber is registered twice, so this guard keeps a
        // repeated inflate from failing.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    public OrderList(Context context)
    {
        this(context, null);
    }

    public OrderList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Set after super, so the list starts as type 0 whatever the parent constructor left.
        listType = 0;
        // The corner radius and stroke width come from dimension resources, so both borders scale
        // with screen density.
        int radius = context.getResources().getDimensionPixelSize(R.dimen.dp_14);
        int lineWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_half);

        grayBorderDrawable = new GradientDrawable();
        grayBorderDrawable.setCornerRadius(radius);
        grayBorderDrawable.setStroke(lineWidth, context.getResources().getColor(R.color.gray_04));

        redBorderDrawable = new GradientDrawable();
        redBorderDrawable.setCornerRadius(radius);
        redBorderDrawable.setStroke(lineWidth,context.getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
    }

    @Override
    protected List<OrderModel> parseItems(JSONObject jsonObject)
    {
        // Turns the list array back into a JSON string and parses it as OrderModel items; a
        // response without list yields null rather than an empty list.
        if (jsonObject.containsKey("list"))
        {
            String listString = jsonObject.getJSONArray("list").toJSONString();
            return JSON.parseArray(listString, OrderModel.class);
        }
        return null;
    }

    @Override
    protected OrderListAdapter<OrderModel> createAdapter(int listType, List<OrderModel> items)
    {
        return new OrderAdapter(listType, items);
    }

    private class OrderAdapter extends OrderListAdapter<OrderModel>
    {

        OrderAdapter(int listType, List<OrderModel> items)
        {
            super(listType, items);
        }

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.prirenix.app000004.R.layout.order_list_item, parent, false);
            return new OrderViewHolder(view);
        }

        /**
         * Only real order rows are bound. The special holder from createSpecialViewHolder reuses
         * the same layout but receives no data.
         */
        @Override
        protected void bindItem(RecyclerView.ViewHolder holder, OrderModel item)
        {
            if (holder instanceof OrderViewHolder)
            {
                ((OrderViewHolder) holder).bindClick(item, OrderList.this.listType);
            }
        }

        @Override
        protected RecyclerView.ViewHolder createSpecialViewHolder(ViewGroup parent)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.prirenix.app000004.R.layout.order_list_item, parent, false);
            return new EmptyViewHolder(view);
        }

        /**
         * Applies a new state to the row at position. In the pending list (listType 1), a row that
         * was state 0 and now differs is removed, because it no longer matches the filter; in
         * other lists the state is written into the model and the row is redrawn. A null list or
         * null item leaves the adapter unchanged.
         */
        public void updateState(int position, int state)
        {
            if (items == null || items.get(position) == null)
            {
                return;
            }
            OrderModel current = items.get(position);
            if (OrderList.this.listType == 1)
            {
                if (current.getState() == 0
                        && state != current.getState())
                {
                    removeItem(position);
                }
            }
            else
            {
                current.setState(state);
                notifyItemChanged(position);
            }
        }

        /**
         * Removing a row shifts the later rows up, and notifyItemRangeChanged rebinds them so
         * their click handlers capture their new positions. With 5 items, removing position 2
         * leaves 4 and rebinds positions 2 and 3.
         */
        public void removeItem(int position)
        {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        EmptyViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    private class OrderViewHolder extends OrderItemViewHolder<OrderModel>
    {

        private ImageView coverView;
        private TextView stateView;
        private TextView titleView;
        private DinTextView amountView;
        private TextView dateView;
        private LinearLayout buttonContainer;
        private TextView cancelButton;
        private TextView deleteButton;
        private TextView payButton;
        private TextView payDetailView;
        private RelativeLayout container;

        /**
         * Looks up every child view once per holder and gives the container its own rounded 4dp
         * background.
         */
        private OrderViewHolder(View view)
        {
            super(view);
            container = view.findViewById(com.lxj.xpopup.R.id.container);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(view.getResources().getColor(com.prirenix.app000004.R.color.app_common_bg));
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setCornerRadius(view.getResources().getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_4));
            container.setBackground(bg);

            coverView = view.findViewById(com.prirenix.app000004.R.id.tv_order_image);
            stateView = view.findViewById(com.prirenix.app000004.R.id.tv_order_state);
            titleView = view.findViewById(com.prirenix.app000004.R.id.tv_article_title);
            amountView = view.findViewById(com.prirenix.app000004.R.id.tv_order_amount);
            payDetailView = view.findViewById(com.prirenix.app000004.R.id.tv_pay_detail);
            dateView = view.findViewById(com.prirenix.app000004.R.id.tv_order_date);
            buttonContainer = view.findViewById(com.prirenix.app000004.R.id.ll_btn_container);
            deleteButton = view.findViewById(com.prirenix.app000004.R.id.tv_btn_delete);
            cancelButton = view.findViewById(com.prirenix.app000004.R.id.tv_btn_cancel);
            payButton = view.findViewById(com.prirenix.app000004.R.id.tv_btn_pay);
        }

        /**
         * Rebinds a recycled row from scratch: image, state, title, amount and buttons, then a
         * block chosen by state.
         */
        public void bindClick(OrderModel item, int orderType)
        {
            super.bindClick(item, orderType);

            // A row without an image URL gets the default image, which also replaces any image
            // left from an earlier item.
            if (!TextUtils.isEmpty(item.getArticleImageUrl()))
            {
                Glide.with(itemView.getContext()).load(item.getArticleImageUrl())
                        .into(coverView);
            }
            else
            {
                coverView.setImageResource(com.prirenix.app000004.R.drawable.default_image);
            }
            stateView.setText(OrderList.this.getStatusText(item.getState()));
            titleView.setText(item.getArticleTitle());

            BigDecimal amount = item.getTotalAmount().setScale(2, BigDecimal.ROUND_DOWN);
            amountView.setText(amount.toPlainString() + "元");
            // The position is read now and captured by the button handlers, so it stays valid only
            // until the rows shift and are rebound.
            bindButtons(item, getAdapterPosition());

            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            int itemState = item.getState();
            // Java still matches case 1 even though it is written after default; default covers
            // every state other than 0 and 1, such as completed orders.
            switch (itemState)
            {
                case 0:
                    buttonContainer.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.VISIBLE);
                    payDetailView.setVisibility(View.GONE);
                    dateView.setText(DateFormatUtils.formatTimeAgo(item.getCreateTime() * 1000L));
                    // Pending rows show cancel and pay, date from the creation time, and use the
                    // taller 136dp height to fit the button row.
                    lp.height = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_136);
                    break;
                default:
                    buttonContainer.setVisibility(View.GONE);
                    payDetailView.setVisibility(View.VISIBLE);
                    lp.height = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_116);
                    // The fyb part is derived as total minus cash, not read from the model. With a
                    // total of 10.00 and cash of 3.50, fyb is 6.50 and the text reads
                    // (现金-3.50元，风云贝-6), because intValue drops the fraction. Cash of 10.00 gives
                    // only the cash text; cash of 0 gives only (风云贝-10).
                    BigDecimal rmb = item.getPayAmount().setScale(2, BigDecimal.ROUND_DOWN);
                    BigDecimal fyb = item.getTotalAmount().subtract(item.getPayAmount()).setScale(2, BigDecimal.ROUND_DOWN);
                    if (rmb.compareTo(BigDecimal.ZERO) > 0 && fyb.compareTo(BigDecimal.ZERO) > 0)
                    {
                        payDetailView.setText(String.format("(现金-%s元，风云贝-%s)", rmb.toPlainString(), fyb.intValue()));
                    }
                    else if (rmb.compareTo(BigDecimal.ZERO) > 0)
                    {
                        payDetailView.setText(String.format("(现金-%s元)", rmb.toPlainString()));
                    }
                    else
                    {
                        payDetailView.setText(String.format("(风云贝-%s)", fyb.intValue()));
                    }
                    dateView.setText(DateFormatUtils.formatTimeAgo(item.getFinishTime() * 1000L));
                    break;
                case 1:
                    buttonContainer.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    payDetailView.setVisibility(View.GONE);
                    // Expired rows offer only delete and date from the finish time.
                    dateView.setText(DateFormatUtils.formatTimeAgo(item.getFinishTime() * 1000L));
                    lp.height = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_136);
                    break;
            }
        }

        /**
         * Listeners are replaced on every bind because holders are recycled; each handler closes
         * over this item and this position.
         */
        private void bindButtons(OrderModel item, int position)
        {
            cancelButton.setOnClickListener((v) ->
            {
                CancelOrderDialog cancelDialog = new CancelOrderDialog(v.getContext(), (btn) ->
                {
                    // Only the dialog's confirm button triggers the request; a click on any other
                    // button does nothing here.
                    if (btn.getId() == com.prirenix.app000004.R.id.tv_btn_confirm)
                    {
                        cancelOrder(item.getOrderId(), position);
                    }
                });
                cancelDialog.show();
            });
            cancelButton.setBackground(grayBorderDrawable);

            deleteButton.setOnClickListener((v) ->
            {
                DeleteOrderDialog deleteDialog = new DeleteOrderDialog(v.getContext(), (btn) ->
                {
                    if (btn.getId() == com.prirenix.app000004.R.id.tv_btn_confirm)
                    {
                        removeOrder(item.getOrderId(), position);
                    }
                });
                deleteDialog.show();
            });
            deleteButton.setBackground(grayBorderDrawable);

            payButton.setOnClickListener((v) ->
            {
                payOrder(item, position);
            });
            payButton.setBackground(redBorderDrawable);
        }

        /**
         * Posts removal of a cancelled order. A body that fails to parse leaves apiResult null and
         * gets the same failure toast as a server refusal. On success the row is dropped locally
         * without reloading the list.
         */
        private void removeOrder(String orderId, int position)
        {
            com.lzy.okgo.request.PostRequest request = OkGo.post(ApiUrls.getApiUrl("/articleCharge/removeCanceledOrder"));
            // Tagged with this holder, so its requests can be cancelled by that tag.
            request.tag(this);
            request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                    .params("orderId", orderId, new boolean[0]).execute(new com.lzy.okgo.callback.StringCallback()
            {
                @Override
                public void onError(com.lzy.okgo.model.Response<String> response)
                {
                    super.onError(response);
                    ToastHelper.showToast("删除订单失败，请稍后重试！");
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response)
                {
                    ApiResult apiResult = null;
                    String result = response.body();
                    try
                    {
                        apiResult = JSON.parseObject(result, ApiResult.class);
                    } catch (Exception e)
                    {
                        AppLog.exception(e.getMessage(), e);
                    }
                    if (apiResult != null && apiResult.isResultState())
                    {
                        ToastHelper.showToast("订单已成功删除");
                        if (adapter instanceof OrderAdapter)
                        {
                            ((OrderAdapter) adapter).removeItem(position);
                        }
                    }
                    else
                    {
                        ToastHelper.showToast("删除订单失败，请稍后重试！");
                    }
                }

            });
        }

        /**
         * Builds a payment model from the order with a score price of 0 and invoker 1. The payment
         * dialog then opens on the application's current activity rather than on this view's
         * context.
         */
        private void payOrder(OrderModel order, int position)
        {
            ArticlePaymentModel paymentModel = new ArticlePaymentModel();
            paymentModel.setArticleId(order.getArticleId());
            paymentModel.setOrderAmount(order.getTotalAmount());
            paymentModel.setImageUrl(order.getArticleImageUrl());
            paymentModel.setScorePrice(0);
            paymentModel.setTitle(order.getArticleTitle());
            paymentModel.setOrderId(order.getOrderId());
            paymentModel.setInvoker(1);
            payDialog = new PaymentDialog(MyApplication.getApplication().getCurrentActivity(), paymentModel);
            payDialog.showPaymentDialog();
        }

        /**
         * Posts a user cancel for the order. On success updateState moves the row to state 1,
         * which in the pending list removes it; a parse failure takes the failure toast as in
         * removeOrder.
         */
        private void cancelOrder(String orderId, int position)
        {
            com.lzy.okgo.request.PostRequest request = OkGo.post(ApiUrls.getApiUrl("/articleCharge/userCancelOrder"));
            request.tag(this);
            request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                    .params("orderId", orderId, new boolean[0]).execute(new com.lzy.okgo.callback.StringCallback()
            {
                @Override
                public void onError(com.lzy.okgo.model.Response<String> response)
                {
                    super.onError(response);
                    ToastHelper.showToast("取消订单失败，请稍后重试！");
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response)
                {
                    ApiResult apiResult = null;
                    String result = response.body();
                    try
                    {
                        apiResult = JSON.parseObject(result, ApiResult.class);
                    } catch (Exception e)
                    {
                        AppLog.exception(e.getMessage(), e);
                    }
                    if (apiResult != null && apiResult.isResultState())
                    {
                        ToastHelper.showToast("订单已成功取消！");
                        if (adapter instanceof OrderAdapter)
                        {
                            ((OrderAdapter) adapter).updateState(position, 1);
                        }
                    }
                    else
                    {
                        ToastHelper.showToast("取消订单失败，请稍后重试！");
                    }
                }

            });
        }

    }
}
