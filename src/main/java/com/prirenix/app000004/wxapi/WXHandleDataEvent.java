/*
 * An EventBus payload carrying one string, either the token request URL or "cancel"; Lombok
 * generates its getter, equals, hashCode and toString.
 */
package com.prirenix.app000004.wxapi;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class WXHandleDataEvent {
    private String get_access_token;

    public WXHandleDataEvent(String url) {
        this.get_access_token = url;
    }
}
