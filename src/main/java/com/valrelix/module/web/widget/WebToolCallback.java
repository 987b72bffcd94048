/*
 * Reports panel dismissal and clicked items by position and label resource.
 */
package com.valrelix.module.web.widget;

public interface WebToolCallback {
    void onDismiss();

    void onToolItemClick(int index, int nameId);

    void onShareItemClick(int index, int nameId);
}
