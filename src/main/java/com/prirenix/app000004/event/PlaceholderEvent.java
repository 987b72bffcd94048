/*
 * Event type with a getText accessor and no stored state.
 */
package com.prirenix.app000004.event;

public class PlaceholderEvent {

    public String getText() {
        throw null;
    }
}
