/*
 * Package-private callback with a single no-argument, no-result action in perform().
 */
package com.valrelix.module.floatwindow;

interface FloatWindowAction {

    void perform();
}
