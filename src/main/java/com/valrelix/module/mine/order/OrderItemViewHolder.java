/*
 * Wraps one order row so that tapping it opens a detail screen for the bound model. The model is
 * serialized to JSON and put in a Bundle along with the order type. For an OrderModel, the row's
 * current layout position is written onto the model first, so the detail screen receives it inside
 * the JSON. Order types 10, 11 and 12 open RecordDetailActivity, and every other type opens
 * OrderDetailActivity.
 */
package com.valrelix.module.mine.order;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valrelix.model.mine.orders.BaseOrderModel;
import com.valrelix.model.mine.orders.OrderModel;
import com.valrelix.module.mine.wallet.RecordDetailActivity;
import com.valrelix.utils.Navigator;

public class OrderItemViewHolder<M extends BaseOrderModel> extends RecyclerView.ViewHolder
{
    public OrderItemViewHolder(View itemView)
    {
        super(itemView);
    }

    /**
     * Each call replaces the row's previous click listener, so rebinding a recycled holder is what
     * points the click at the new model.
     */
    public void bindClick(M model, int orderType)
    {
        itemView.setOnClickListener(view ->
        {
            Bundle bundle = new Bundle();

            if(model instanceof OrderModel)
            {
                OrderModel order = (OrderModel)model;
                // The position is read when the row is tapped rather than when it is bound, so it
                // stays current after rows above it are inserted or removed.
                order.setPosition(getLayoutPosition());
            }

            bundle.putInt("order_type", orderType);
            // This runs after setPosition, so the serialized JSON already carries the position.
            bundle.putString("order_data", JSON.toJSONString(model));

            switch (orderType)
            {
                case 10:
                case 11:
                case 12:
                {
                    Navigator.startActivityWithBundle(bundle, RecordDetailActivity.class);
                    break;
                }

                default:
                {
                    Navigator.startActivityWithBundle(bundle, OrderDetailActivity.class);
                }
            }
        });
    }
}
