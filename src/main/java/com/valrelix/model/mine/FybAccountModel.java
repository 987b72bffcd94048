package com.valrelix.model.mine;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 风云贝账户（/articleCharge/queryBalanceIntegral 的 data.fengyunbei）
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FybAccountModel implements BaseEntity {

    /**
     * 可用余额
     */
    @JSONField(name = "availableAmount")
    private BigDecimal availableAmount;

}
