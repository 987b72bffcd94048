/*
 * Empty marker type that createHolder returns and attach receives.
 */
package com.valrelix.widget.indicator;

public abstract class IndicatorHolder {
    public IndicatorHolder() {
    }
}
