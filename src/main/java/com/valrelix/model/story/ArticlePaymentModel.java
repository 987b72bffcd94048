/*
 * Holds one article to be bought: fastjson fills the five annotated fields from their JSON keys,
 * while the rest carry runtime payment objects such as the dialog, order number, JS bridge
 * callback and activity.
 */
package com.valrelix.model.story;

import com.alibaba.fastjson.annotation.JSONField;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.valrelix.framework.base.BaseEntity;
import com.valrelix.module.mine.order.OrderDetailActivity;
import com.valrelix.module.payment.PaymentDialog;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 需要购买的文章信息实体类
 */
@Data
@AllArgsConstructor
public class ArticlePaymentModel implements BaseEntity {

    @JSONField(name = "articleId")
    private String articleId;    //文章Id

    /**
     * JSON key creditPrice maps to this field; an absent key leaves it 0.
     */
    @JSONField(name = "creditPrice")
    private int scorePrice;      //积分价格

    /**
     * JSON key conchPrice maps to orderAmount, kept as BigDecimal.
     */
    @JSONField(name = "conchPrice")
    private BigDecimal orderAmount; //金额

    @JSONField(name = "imageURL")
    private String imageUrl;     //图片

    @JSONField(name = "title")
    private String title;        //标题

    private PaymentDialog mArticlePaymentDialog;
    private String orderId;      //订单编号
    private int invoker;         //调用方
    private CallBackFunction h5Callback;         //函数回调
    private OrderDetailActivity activity; // 当前的activity界面
    /**
     * Empty constructor for fastjson; the Lombok all-args constructor takes fields in declaration
     * order.
     */
    public ArticlePaymentModel(){
    }


}
