package com.valrelix.model.mine.orders;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 账单的基类
 */
@Data
public class BaseOrderModel implements BaseEntity {

    /**
     * 订单 id
     */
    @JSONField(name = "id")
    private int id;

    /**
     * 用户id
     */
    @JSONField(name = "user_id")
    private String userId;

    /**
     * 第三方交易号
     */
    @JSONField(name = "third_trade_no")
    private String thirdTradeNo;

    /**
     * 交易总金额
     */
    @JSONField(name = "total_amount")
    private BigDecimal totalAmount;

    /**
     * 商品费用账户余额支付金额
     */
    @JSONField(name = "balance_amount")
    private BigDecimal fybAmount;

    /**
     * 商品费用第三方支付金额
     */
    @JSONField(name = "third_amount")
    private BigDecimal payAmount;

    /**
     * 文章帖子id
     */
    @JSONField(name = "article_id")
    private String articleId;

    /**
     * 文章标题
     */
    @JSONField(name = "article_title")
    private String articleTitle;

    /**
     * 文章类型
     */
    @JSONField(name = "article_type")
    private String articleType;


    /**
     * 交易完成时间
     */
    @JSONField(name = "finish_time")
    private long finishTime;


    /**
     * 支付渠道
     */
    @JSONField(name = "third_type")
    private int channel;
}
