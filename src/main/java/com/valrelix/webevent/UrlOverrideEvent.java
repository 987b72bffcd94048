/*
 * Carries one URL string; @Data supplies its accessors.
 */
package com.valrelix.webevent;

import lombok.Data;

@Data
public class UrlOverrideEvent {
    private String url;

    public UrlOverrideEvent(String url) {
        this.url = url;
    }

    public UrlOverrideEvent() {
    }
}
