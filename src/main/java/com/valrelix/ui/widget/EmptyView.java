/*
 * A placeholder shown when data is empty or fails to load. The constructor reads the icon and tip
 * text from XML attributes into fields. onFinishInflate finds the two child views by id and
 * applies those values. refreshTheme lowers the icon's opacity in night mode.
 */
package com.valrelix.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obribex.uimode.api.ThemeAware;
import com.valrelix.ui.R;
import com.valrelix.uimode.UiModeManager;

/**
 * 数据为空或加载失败时使用的View，可以配置icon图片和提示文本
 */
public class EmptyView extends LinearLayout implements ThemeAware {

    private ImageView iconView;
    private TextView tipView;
    private int emptyIcon;
    private String emptyTip;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * 读取属性值
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes, emptyIcon stays 0 and emptyTip stays null.
        if (attrs != null) {
            TypedArray array = null;
            try {
                array = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, 0, 0);
                // If no icon attribute is given, the generic empty-data drawable is used.
                emptyIcon = array.getResourceId(R.styleable.EmptyView_empty_icon, R.drawable.icon_empty_data);
                emptyTip = array.getString(R.styleable.EmptyView_empty_tip);
            } catch (Exception e) {
                e.getMessage();
            } finally {
                // The TypedArray is recycled in finally, so it is released even when reading an
                // attribute throws.
                if (array != null) {
                    array.recycle();
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must be declared inside this view in XML. They exist only once inflation
        // finishes, so this is the earliest point the stored values can be applied.
        iconView = findViewById(R.id.empty_icon);
        tipView = findViewById(R.id.empty_tip);

        iconView.setImageResource(emptyIcon);
        tipView.setText(emptyTip);
    }

    @Override
    public void refreshTheme() {
        // iconView is set in onFinishInflate, so this must not run before inflation completes.
        if (UiModeManager.isNightMode()) {
            iconView.setAlpha(0.8f);
        } else {
            iconView.setAlpha(1f);
        }
    }
}
