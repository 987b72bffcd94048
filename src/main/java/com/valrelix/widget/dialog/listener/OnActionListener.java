package com.valrelix.widget.dialog.listener;

/**
 * Row tapped in BottomMenuDialog: its text and the extra value the row was added with.
 */
public interface OnActionListener {

    void onAction(String item, int extra);
}
