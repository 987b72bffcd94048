/*
 * Adds order number, state, cover image and creation time to the inherited order fields.
 */
package com.valrelix.model.mine.orders;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

/**
 * position has no JSON key mapping, so it holds the item's index in the current list.
 */
@Data
public class OrderModel extends BaseOrderModel {

    /**
     * 订单号
     */
    @JSONField(name = "order_id")
    private String orderId;

    /**
     * 订单创建后状态
     */
    @JSONField(name = "state")
    private int state;


    /**
     * 文章标题图片
     */
    @JSONField(name = "article_title_img")
    private String articleImageUrl;

    /**
     * 订单创建时间
     */
    @JSONField(name = "create_time")
    private long createTime;


    /**
     * 所在当前列表的位置
     */
    private int position;

}
