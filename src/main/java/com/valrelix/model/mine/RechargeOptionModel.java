package com.valrelix.model.mine;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 风云贝充值选项（/articleCharge/listGoodsFengyunbei 的 data.list）
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RechargeOptionModel implements BaseEntity {

    /**
     * 商品名称
     */
    @JSONField(name = "goodName")
    private String goodName;

    /**
     * 价格（元）
     */
    @JSONField(name = "rmbValue")
    private BigDecimal rmbValue;

    /**
     * 可得风云贝数量
     */
    @JSONField(name = "fybValue")
    private BigDecimal fybValue;

}
