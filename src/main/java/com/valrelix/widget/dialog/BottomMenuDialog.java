/*
 * Shows a list of text rows as a bottom sheet and reports the tapped row's text to a listener. A
 * Builder collects the row strings, one listener and one int, and the Builder-taking constructor
 * copies them in. onCreateDialog builds a vertical LinearLayout of rows once and reuses it when
 * the dialog is created again. onDestroy detaches that layout so it can be attached again. onStart
 * expands the sheet, and a row tap calls the listener with the row text and the stored int before
 * dismissing.
 */
package com.valrelix.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prirenix.app000004.R;
import com.valrelix.widget.dialog.listener.OnActionListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BottomMenuDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private static final String TAG = BottomMenuDialog.class.getName();
    protected Dialog dialog;
    protected BottomSheetBehavior behavior;
    private LinearLayout contentLayout;
    /**
     * Row labels in display order; null when the fragment is created through the no-argument
     * constructor, which leaves the sheet empty.
     */
    private ArrayList<String> items;
    private OnActionListener listener;
    /**
     * Passed back unchanged as the second argument of every onAction call.
     */
    private int extra;

    private Context context;

    /**
     * Builds contentLayout from items. A divider goes after the second-to-last row, so it sets off
     * the last row: with five items it follows row four, with two items it follows row one (the
     * size check in the first branch), and a single item gets none. Only row 0 gets the first-row
     * background, and rows are tagged from 1.
     */
    private void populateItems() {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The layout is still created when there are no items, so onCreateDialog always has a view
        // to set.
        if (items == null || items.size() == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                if (items.size() == 2) {
                    createItemView(items.get(0), i + 1, true, true);
                } else {
                    createItemView(items.get(0), i + 1, false, true);
                }

            } else {
                if (i == items.size() - 2) {
                    createItemView(items.get(i), i + 1, true, false);
                } else {
                    createItemView(items.get(i), i + 1, false, false);
                }
            }
        }

    }

    @Override
    public void dismiss() {
        // Without a fragment manager the fragment isn't attached, so there is nothing to remove;
        // the state-loss variant doesn't throw when called after the host saved its state.
        if (getFragmentManager() == null) return;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Kept for populateItems and createItemView, which run from onCreateDialog after
        // attachment.
        context = ctx;
    }

    @Override
    public void onClick(View view) {
        // Row TextViews carry this click listener, and the check guards the cast before reading
        // the text.
        if (view instanceof TextView) {
            listener.onAction(((TextView) view).getText().toString(), extra);
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new BottomSheetDialog(getContext(), getTheme());
        // contentLayout survives when the dialog is created again, so rows are built only the
        // first time.
        if (contentLayout == null) {
            populateItems();
        }
        dialog.setContentView(contentLayout);
        View parent = (View) contentLayout.getParent();
        // The cast relies on BottomSheetDialog placing the content in a sheet container inside a
        // CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parent.setLayoutParams(params);
        behavior = BottomSheetBehavior.from(parent);
        // Zero specs mean UNSPECIFIED in both directions, so the rows measure at their natural
        // size.
        contentLayout.measure(0, 0);
        // With collapsing skipped, dragging the sheet down hides it instead of stopping at the
        // peek height.
        behavior.setSkipCollapsed(true);
        ((View) contentLayout.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // Use the measured height of the items as peek height once laid out
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                behavior.setPeekHeight(contentLayout.getHeight());
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        // contentLayout is reused by the next onCreateDialog, and a View can have only one parent,
        // so it is detached from the old sheet here before setContentView can attach it again.
        super.onDestroy();
        ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Dims what lies behind the sheet to half.
        windowParams.dimAmount = 0.5f;
        window.setAttributes(windowParams);
        // behavior was set in onCreateDialog, which runs before onStart, so the sheet opens fully
        // expanded.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Sets the private DialogFragment flags mDismissed and mShownByMe by reflection, then
            // adds the fragment with commitAllowingStateLoss, which does not throw once the
            // manager's state is saved. If either field can't be found or written, it falls back
            // to the normal show.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (Exception e) {
            super.show(manager, tag);
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * The system recreates fragments with the no-argument constructor, so a recreated instance has
     * no items or listener, and extra is 0.
     */
    @SuppressLint("ValidFragment")
    public BottomMenuDialog(Builder builder) {
        items = builder.items;
        listener = builder.listener;
        extra = builder.extra;
    }

    /**
     * Converts dp to pixels with the display density and truncates: 50 dp at density 2.75 is
     * 137.5, returned as 137.
     */
    public static int dpToPx(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        return (int) px;
    }

    /**
     * Adds one centered row to contentLayout that is 50 dp high with 17 sp text, plus an 8 dp
     * divider below it when needLine is set. A row whose text is exactly "取消" gets the second gray
     * text color and all others the first. The isFirst row gets the drawable background and the
     * rest the common background color.
     */
    private View createItemView(String text, int id, boolean needLine, boolean isFirst) {
        TextView itemTxtView = new TextView(context);
        itemTxtView.setText(text);
        itemTxtView.setTextSize(17);

        if (TextUtils.equals(text, "取消")) {
            itemTxtView.setTextColor(context.getResources().getColor(R.color.text_color_gray_02));
        } else {
            itemTxtView.setTextColor(context.getResources().getColor(R.color.text_color_gray_01));
        }

        // The tag holds the row's 1-based position; onClick passes the text, not the tag.
        itemTxtView.setTag(id);
        itemTxtView.setGravity(Gravity.CENTER);
        itemTxtView.setOnClickListener(this);
        if (isFirst) {
            itemTxtView.setBackgroundResource(R.drawable.pop_bottom_white_bg);
        } else {
            itemTxtView.setBackgroundResource(R.color.app_common_bg);
        }
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(context, 50f));
        contentLayout.addView(itemTxtView, itemParams);
        if (needLine) {
            View v = new View(context);
            v.setBackgroundColor(getResources().getColor(com.valrelix.ui.R.color.card_color_01));
            contentLayout.addView(v, LinearLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(context, 8f));
        }
        return itemTxtView;
    }

    public BottomMenuDialog() {
        super();
    }

    public void showSafely(FragmentManager fragmentManager) {
        // Skips show when the fragment is already added, so repeated calls don't add it twice.
        if (!isAdded()) show(fragmentManager, TAG);
    }

    public static class Builder {
        private ArrayList<String> items;
        private OnActionListener listener;
        private int extra;

        public Builder() {
            items = new ArrayList<>();
        }

        public BottomMenuDialog build() {
            if (items != null) {
                items.isEmpty();
            }
            return new BottomMenuDialog(this);
        }

        /**
         * Appends one row. Listener and extra are single values for the whole dialog, so each call
         * replaces them and the last call wins.
         */
        public Builder addItem(String item, int extra, OnActionListener listener) {
            items.add(item);
            this.listener = listener;
            this.extra = extra;
            return this;
        }

        /**
         * 添加帖子举报,关注功能
         *
         * @param collect  收藏
         * @param isFollow 关注
         */
        public Builder addPostOptions(String collect, String isFollow, int extra, OnActionListener listener) {
            // Builds the post menu in fixed order: an optional row from collect, "举报", an optional
            // row from isFollow, "屏蔽", "取消". collect "1" adds "取消收藏", any other non-empty value
            // adds "收藏", and empty or null adds nothing; isFollow works the same way. For example,
            // collect "0" and isFollow null give four rows: "收藏", "举报", "屏蔽", "取消".
            if (!TextUtils.isEmpty(collect)) {
                if (TextUtils.equals(collect, "1")) {
                    items.add("取消收藏");
                } else {
                    items.add("收藏");
                }
            }
            items.add("举报");
            if (!TextUtils.isEmpty(isFollow)) {
                if (TextUtils.equals(isFollow, "1")) {
                    items.add("取消关注");
                } else {
                    items.add("关注");
                }
            }
            items.add("屏蔽");
            items.add("取消");
            this.listener = listener;
            this.extra = extra;
            return this;
        }

        /**
         * 添加拉入黑名单功能
         */
        public Builder addBlacklistOptions(OnActionListener listener) {
            // Leaves extra unchanged, so it keeps any earlier value or 0.
            items.add("拉黑");
            items.add("举报");
            items.add("取消");
            this.listener = listener;
            return this;
        }
    }
}
