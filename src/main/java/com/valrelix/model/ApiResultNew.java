/*
 * Same envelope as ApiResult, but data is read as a plain String, so a payload that is not a JSON
 * object still maps; Lombok generates the accessors and constructors.
 */
package com.valrelix.model;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 接口返回结果, data 为字符串
 */
@AllArgsConstructor
@Data
@NoArgsConstructor
public class ApiResultNew {

    @JSONField(name = "resultState")
    private boolean resultState;

    @JSONField(name = "resultCode")
    private String resultCode;

    @JSONField(name = "resultMsg")
    private String resultMsg;

    @JSONField(name = "data")
    private String data;
}
