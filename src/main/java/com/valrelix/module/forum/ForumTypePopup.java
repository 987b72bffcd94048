/*
 * Full-screen popup listing the all and storm forum types under the title bar. The chosen item
 * gets a shared rounded, tinted, stroked background, and the other item gets the normal item
 * background. A tap reports 0 or 1 to TypeSelectListener, and the caller decides when to dismiss.
 * updateSelection re-reads theme colors when night mode has changed since they were last applied.
 */
package com.valrelix.module.forum;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.utils.AppUtils;

class ForumTypePopup extends PopupWindow {

    // state
    private boolean nightMode;

    private Context context;

    /**
     * Background of the list container, rounded at the bottom only; recolored on a night-mode
     * change.
     */
    private GradientDrawable listBackground;
    /**
     * One drawable shared by both items; only the selected item holds it at any time.
     */
    private GradientDrawable itemBackground;
    private TypeSelectListener listener;

    // popup views
    private LinearLayout contentLayout;
    private TextView all;
    private TextView storm;

    ForumTypePopup(Context context, int listType, TypeSelectListener listener) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_fortum_list_type, null);
        // A tap on the root outside the list closes the popup.
        contentView.setOnClickListener(view -> dismiss());
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);

        nightMode = UiModeManager.isNightMode();
        itemBackground = new GradientDrawable();
        itemBackground.setShape(GradientDrawable.RECTANGLE);
        // Pill-shaped highlight: a dp_18 corner radius, a tinted fill and a half-dp stroke in the
        // theme red.
        itemBackground.setCornerRadius(context.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_18));
        itemBackground.setColor(context.getResources().getColor(R.color.red_theme_a_8));
        itemBackground.setStroke(context.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_half), context.getResources().getColor(com.valrelix.imagelib.R.color.red_theme));

        this.listener = listener;
        setupViews(contentView, listType);
    }

    private void setupViews(View contentView, int listType) {
        contentLayout = contentView.findViewById(R.id.ll_content);
        LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        int topMargin = context.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_44);
        // Below API 23 the status bar height is added to the dp_44 offset so the list starts just
        // under the title bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) topMargin += AppUtils.getStatusBarHeight(context);
        margin.topMargin = topMargin;

        LinearLayout listLayout = contentView.findViewById(R.id.ll_forum_list_type_container);
        int radius = contentView.getResources().getDimensionPixelSize(R.dimen.dp_10);
        listBackground = new GradientDrawable();
        listBackground.setShape(GradientDrawable.RECTANGLE);
        // The radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the four zeros leave the top corners square.
        listBackground.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        listBackground.setColor(contentView.getResources().getColor(R.color.app_common_bg));
        listLayout.setBackground(listBackground);

        FrameLayout dismissArea = contentView.findViewById(R.id.fl_dismiss_area);
        // Taps in the empty area below the list also close the popup.
        dismissArea.setOnClickListener(view -> dismiss());

        all = contentView.findViewById(R.id.tv_forum_list_type_all);
        // Only reports 0; the popup stays open until the listener dismisses it.
        all.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSelect(0);
            }
        });

        storm = contentView.findViewById(R.id.tv_forum_list_type_storm);
        storm.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSelect(1);
            }
        });

        // Applies the starting highlight for the listType passed to the constructor.
        updateSelection(listType);
    }

    void updateSelection(int listType) {
        // The drawables are recolored only when the mode has flipped since the last application;
        // the new mode is recorded first, so the next call is a no-op.
        if (UiModeManager.isNightMode() != nightMode) {
            itemBackground.setColor(context.getResources().getColor(R.color.red_theme_a_8));
            itemBackground.setStroke(context.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_half), context.getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
            nightMode = UiModeManager.isNightMode();
            listBackground.setColor(context.getResources().getColor(R.color.app_common_bg));
        }
        // 0 highlights all, 1 highlights storm, and any other value leaves the previous highlight
        // unchanged.
        if (listType == 0) {
            all.setBackground(itemBackground);
            all.setTextColor(context.getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
            all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            storm.setBackground(context.getResources().getDrawable(R.drawable.app_common_item_bg));
            storm.setTextColor(context.getResources().getColor(R.color.text_color_gray_02));
            storm.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (listType == 1) {
            all.setBackground(context.getResources().getDrawable(R.drawable.app_common_item_bg));
            all.setTextColor(context.getResources().getColor(R.color.text_color_gray_02));
            all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            storm.setBackground(itemBackground);
            storm.setTextColor(context.getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
            storm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Receives 0 for all and 1 for storm.
     */
    interface TypeSelectListener {

        void onSelect(int type);
    }
}
