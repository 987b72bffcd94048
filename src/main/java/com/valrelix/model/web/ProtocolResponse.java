/*
 * Models a protocol reply: a numeric code, an optional reason and extra text, the event name and
 * fastjson parameters. The static get overloads build replies, and success() treats code 0 as the
 * only success value.
 */
package com.valrelix.model.web;

import com.alibaba.fastjson.JSONObject;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ProtocolResponse {

    private int code;
    private String reason;
    private String event;
    private String extra;
    private JSONObject params;

    /**
     * Leaves reason and extra null, and code 0 marks the reply as successful.
     */
    public static ProtocolResponse get(String event, JSONObject params) {
        ProtocolResponse response = new ProtocolResponse();
        response.setCode(0);
        response.setEvent(event);
        response.setParams(params);
        return response;
    }

    public static ProtocolResponse get(int code, String event, JSONObject params) {
        ProtocolResponse response = new ProtocolResponse();
        response.setCode(code);
        response.setEvent(event);
        response.setParams(params);
        return response;
    }

    /**
     * Wraps a single boolean flag, so get("x", "ok", true) yields params {"ok":true} with code 0.
     */
    public static ProtocolResponse get(String event, String key, boolean value) {
        ProtocolResponse response = new ProtocolResponse();
        response.setCode(0);

        JSONObject dataObject = new JSONObject();
        dataObject.put(key, value);

        response.setEvent(event);
        response.setParams(dataObject);
        return response;
    }

    public boolean success() {
        return code == 0;
    }
}
