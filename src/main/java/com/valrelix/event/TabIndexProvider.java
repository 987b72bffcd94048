/*
 * getTabIndex never returns a value; every call throws a NullPointerException.
 */
package com.valrelix.event;

public class TabIndexProvider {
    public int getTabIndex() {
        throw null;
    }
}
