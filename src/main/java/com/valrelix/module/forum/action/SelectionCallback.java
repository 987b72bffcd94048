/*
 * Reports a selected string together with its position.
 */
package com.valrelix.module.forum.action;

public interface SelectionCallback {
    void onSelected(String str, int position);
}
