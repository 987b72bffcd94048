/*
 * Carries an error code and message for a failed URL load; built empty or fully populated.
 */
package com.valrelix.webevent;

import lombok.Data;

@Data
public class UrlLoadErrorEvent {
    private int errorCode;
    private String errorMessage;

    public UrlLoadErrorEvent(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public UrlLoadErrorEvent() {
    }
}
