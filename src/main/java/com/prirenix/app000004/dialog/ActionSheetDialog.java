/*
 * Shows a list of text actions as a bottom sheet whose rows are built in code; tapping a row runs
 * its listener and closes the sheet. Builder collects item texts and listeners, keying each
 * listener by the item's 1-based position, and the constructor copies both into the fragment.
 * onAttach stores the context and onCreate sets the text color. onCreateDialog then builds the
 * rows once, installs them in a BottomSheetDialog and keeps its behavior for onStart to expand.
 * Each row carries its position as a view tag, which onClick turns back into the listener key.
 */
package com.prirenix.app000004.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActionSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private static final String TAG = ActionSheetDialog.class.getName();

    /**
     * Item texts in display order; each row's tag is its index here plus one.
     */
    private ArrayList<String> items;
    /**
     * Listeners keyed by the 1-based item position as a string, matching String.valueOf of a row's
     * tag.
     */
    private Map<String, View.OnClickListener> itemClickListeners;
    protected Dialog dialog;
    /**
     * Built in onCreateDialog and kept when the dialog is re-created; onDestroy detaches it so a
     * new dialog can take it.
     */
    private LinearLayout contentLayout;
    /**
     * Set in onCreateDialog and used by onStart, so onCreateDialog must have run first.
     */
    protected BottomSheetBehavior behavior;
    private int textColor = Color.BLACK;

    public ActionSheetDialog() {
    }

    @SuppressLint("ValidFragment")
    public ActionSheetDialog(Builder builder) {

        this.items = builder.items;
        this.itemClickListeners = builder.listeners;
    }

    /**
     * Stored in onAttach; buildContent and addItemView need it, so rows can only be built after
     * attachment.
     */
    private Context context;

    /**
     * 构造内容视图
     */
    private void buildContent() {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // 10dp padding on the sides and bottom insets the rounded rows; the top is left at zero.
        contentLayout.setPadding(dpToPx(context, 10), 0, dpToPx(context, 10), dpToPx(context, 10));

        // With three or more items, the last row stands alone as a fully rounded block below a
        // 10dp gap, and the rows above form one card. In that card the first row has rounded top
        // corners, the second-to-last has rounded bottom corners and rows in between have none;
        // every card row except the second-to-last gets a 1px divider. For four items: row 1 is
        // top-rounded with a divider, row 2 square with a divider, row 3 bottom-rounded with the
        // margin, and row 4 fully rounded.
        if (items == null || items.size() == 0) {

        } else if (items.size() == 1) {
            // A single item becomes one fully rounded row with no divider and no gap.
            addItemView(items.get(0), 1, false, false).setBackgroundDrawable(createPressedBackground(true, true, true, true));
        } else if (items.size() == 2) {
            addItemView(items.get(0), 1, false, true).setBackgroundDrawable(createPressedBackground(true, true, true, true));
            addItemView(items.get(1), 2, false, false).setBackgroundDrawable(createPressedBackground(true, true, true, true));
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (i == 0) {
                    addItemView(items.get(0), i + 1, true, false).setBackgroundDrawable(createPressedBackground(true, true, false, false));
                } else if (i == items.size() - 2) {
                    addItemView(items.get(i), i + 1, false, true).setBackgroundDrawable(createPressedBackground(false, false, true, true));
                } else if (i == items.size() - 1) {
                    addItemView(items.get(i), i + 1, false, false).setBackgroundDrawable(createPressedBackground(true, true, true, true));
                } else {
                    addItemView(items.get(i), i + 1, true, false).setBackgroundDrawable(createPressedBackground(false, false, false, false));
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in addItemView; String.valueOf turns it into the key
        // Builder.addItem used, e.g. tag 2 becomes "2".
        Object tag = v.getTag();
        if (tag == null) return;
        String key = String.valueOf(tag);
        if (itemClickListeners.get(key) != null) {
            itemClickListeners.get(key).onClick(v);
            // The dialog closes only when the row has a listener, and only after that listener has
            // run.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before any rows exist, because addItemView reads textColor when onCreateDialog
        // builds them; rows therefore use this gray, not the BLACK default.
        textColor = Color.parseColor("#333333");
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new BottomSheetDialog(getContext(), getTheme());
        // The layout survives re-creation of the dialog, so rows are built only on the first call.
        if (contentLayout == null){
            buildContent();
        }
        dialog.setContentView(contentLayout);
        /** 获取Behavior */
        View parent = ((View) contentLayout.getParent());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
        behavior = BottomSheetBehavior.from(parent);
        // A 0,0 spec is unspecified for both sides, so the layout measures to its natural size.
        contentLayout.measure(0, 0);
        // With collapse skipped, dragging the sheet down hides it instead of stopping at the peek
        // height.
        behavior.setSkipCollapsed(true);
        ((View) contentLayout.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // The height is read after layout, when it is known, because before then getHeight returns
        // 0; the peek height then equals the full content height.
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
        super.onDestroy();
        ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Dims the screen behind the sheet at half strength.
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);

        // behavior was assigned in onCreateDialog, which runs before onStart; expanding here shows
        // the whole list at once.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }


    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero: 10dp at density 2.75 is 27.5px and becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * Adds a centred row 50dp high, tagged with its 1-based id and clicked through this fragment,
     * plus an optional 1px light-gray divider after it. isMargin adds a 10dp bottom margin. The
     * row is returned so the caller can set its background.
     */
    private View addItemView(String strItem, int id, boolean isLine, boolean isMargin) {
        TextView tv = new TextView(context);
        tv.setText(strItem);
        tv.setTextSize(18);
        tv.setTextColor(textColor);
        tv.setTag(id);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 50));
        if (isMargin) {
            layoutParams.bottomMargin = dpToPx(context, 10);
        }
        contentLayout.addView(tv, layoutParams);
        if (isLine) {
            View view = new View(context);
            view.setBackgroundColor(Color.LTGRAY);
            contentLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }
        return tv;
    }

    /**
     * 返回可点击效果变化的背景色
     *
     * @param tlr 左上圆角
     * @param trr 右上圆角
     * @param brr 右下圆角
     * @param blr 左下圆角
     * @return StateListDrawable
     */
    public StateListDrawable createPressedBackground(boolean tlr, boolean trr, boolean brr, boolean blr) {
        StateListDrawable bgDrawable = new StateListDrawable();

        // 设置圆角大小
        int radiusDp = 5;

        // Pressed rows are light gray and others white, both with the same corners.
        Drawable pressed = createRoundedBackground(radiusDp, 0xffcccccc, tlr, trr, brr, blr);
        Drawable normal = createRoundedBackground(radiusDp, 0xffffffff, tlr, trr, brr, blr);

        // StateListDrawable uses the first entry whose states match, and the empty state set
        // matches anything, so the pressed entry must be added first.
        bgDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bgDrawable.addState(new int[]{}, normal);
        return bgDrawable;
    }

    /**
     * 动态创建圆角背景色，可以选择四个边角是否带圆角
     *
     * @param radius    圆角大小
     * @param fillColor 填充色
     * @param tlr       左上圆角
     * @param trr       右上圆角
     * @param brr       右下圆角
     * @param blr       左下圆角
     * @return Drawable
     */
    public Drawable createRoundedBackground(int radius, int fillColor, boolean tlr, boolean trr, boolean brr, boolean blr) {
        // 设置圆角大小
        float radius_size = dpToPx(getContext(), radius);
        float[] outerRadius = null;
        int top_Left = tlr ? 1 : 0, top_Right = trr ? 1 : 0;
        int bottom_Right = brr ? 1 : 0, bottom_left = blr ? 1 : 0;
        // RoundRectShape reads the array as x,y radius pairs for top-left, top-right, bottom-right
        // and bottom-left, and multiplying by 1 or 0 switches a corner on or off. With 5dp at
        // density 2 and only tlr set, the array is 10,10,0,0,0,0,0,0.
        outerRadius = new float[]{radius_size * top_Left, radius_size * top_Left, radius_size * top_Right,
                radius_size * top_Right, radius_size * bottom_Right, radius_size * bottom_Right,
                radius_size * bottom_left, radius_size * bottom_left};

        // With no inset and no inner radii, the shape is a filled rounded rectangle.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(roundRectShape);
        // 设置填充色
        bgDrawable.getPaint().setColor(fillColor);
        return bgDrawable;
    }

    /**
     * 显示dialog
     *
     * @param manager
     */
    public void showDialog(FragmentManager manager) {
        // Skips show when the fragment is already added, so repeated calls do not add a second
        // copy under TAG.
        if (!this.isAdded()) {
            this.show(manager, TAG);
        }
    }


    /**
     * 构建Dialog
     */
    public static class Builder {
        private ArrayList<String> items = new ArrayList<String>();
        private Map<String, View.OnClickListener> listeners = new HashMap<>();

        public Builder() {

        }


        public ActionSheetDialog build() {
            // 检测参数完整性
            if (items != null && !items.isEmpty()) {

            }
            return new ActionSheetDialog(this);
        }

        public Builder addItem(String strItem, View.OnClickListener listener) {
            this.items.add(strItem);
            // The key is the list size after adding, so the first item gets "1" and the second
            // "2", matching the 1-based tag that addItemView gives each row. Item texts may
            // repeat, because the keys are positions.
            this.listeners.put(String.valueOf(items.size()), listener);
            return this;
        }


    }
}
