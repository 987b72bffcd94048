/*
 * Holds payment request parameters that fastjson reads and writes under the lowercase keys appid,
 * partnerid, prepayid, package, noncestr and timestamp, while sign keeps its field name; Lombok
 * supplies accessors and both constructors.
 */
package com.valrelix.model.payment;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WechatPayRequestModel implements BaseEntity {

    @JSONField(name = "appid")
    private String appId;

    @JSONField(name = "partnerid")
    private String partnerId;

    @JSONField(name = "prepayid")
    private String prepayId;

    /**
     * Named packageValue because package is a reserved word in Java; the annotation keeps the JSON
     * key as package.
     */
    @JSONField(name = "package")
    private String packageValue;

    @JSONField(name = "noncestr")
    private String nonceStr;

    @JSONField(name = "timestamp")
    private String timestamp;

    private String sign;

}
