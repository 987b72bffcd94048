/*
 * Two-method contract, recycle() and start(), with no default behaviour; each implementer decides
 * what the two calls do.
 */
package com.valrelix.framework.base;

public interface Recyclable {

    void recycle();

    void start();
}
