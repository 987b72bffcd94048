/*
 * Callback set for a float window: show, hide and dismiss, focus, drag progress and end, and moves
 * reported as x and y coordinates.
 */
package com.valrelix.module.floatwindow;

public interface FloatWindowListener {

    void onDragEnd();

    void onDrag();

    void onFocus();

    void onMove(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();
}
