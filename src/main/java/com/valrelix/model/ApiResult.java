/*
 * Holds the common API response envelope, mapped by fastjson from the resultState, resultCode,
 * resultMsg and data keys, with data parsed as a JSONObject; Lombok generates the accessors and
 * both constructors.
 */
package com.valrelix.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 接口返回结果
 */
@AllArgsConstructor
@Data
@NoArgsConstructor
public class ApiResult {

    @JSONField(name = "resultState")
    private boolean resultState;

    @JSONField(name = "resultCode")
    private String resultCode;

    @JSONField(name = "resultMsg")
    private String resultMsg;

    @JSONField(name = "data")
    private JSONObject data;
}
