// Stand-in for ToastUtils (hjq toast): the toast style contract; written from the app's calls.
package com.hjq.toast;

public interface IToastStyle {
    int getGravity();

    int getXOffset();

    int getYOffset();

    int getBackgroundColor();

    int getTextColor();

    float getTextSize();

    int getCornerRadius();

    int getPaddingStart();

    int getPaddingTop();

    int getPaddingEnd();

    int getPaddingBottom();
}
