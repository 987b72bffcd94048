/*
 * An EditText that shows a clear icon at its right edge while it holds text, and empties itself
 * when a touch is released over that edge. Each constructor runs init, which loads the icon and
 * adds a TextWatcher that refreshes the icon after every edit. onMeasure picks its own size, sets
 * a right padding of 10 and refreshes the icon. onTouchEvent uses the icon's intrinsic width and
 * that padding to decide whether a release clears the text.
 */
package com.valrelix.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.prirenix.app000004.R;
import com.shuyu.textutillib.utils.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText {
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // An exact spec is used as given. An AT_MOST spec is capped at 100 px, so a 300 limit
        // gives 100 and an 80 limit gives 80. UNSPECIFIED gives 100, and height follows the same
        // rules.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            //如果match_parent或者具体的值
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            //如果是wrap_content
            width = Math.min(100, widthSpecSize);
        } else {
            width = 100;
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            //如果match_parent或者具体的值
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            //如果是wrap_content
            height = Math.min(100, heightSpecSize);
        } else {
            height = 100;
        }

        // Padding and icon are reset on every measure pass, so any padding set elsewhere is
        // overwritten here.
        setPadding(0, 0, 10, 0);
        updateClearIcon();
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked. With width 400, right padding 10 and an icon 48 wide, a
        // release at x above 342 clears the text. With empty text the icon is hidden and clearing
        // changes nothing. The event still goes to super afterwards.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 判断该点的坐标在EditText的有效范围内
                if (event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())) {
                    setText("");
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void init(final Context context) {
        // Loaded once per view. updateClearIcon sets its bounds each time it is shown.
        clearIcon = context.getResources().getDrawable(R.drawable.p_search_view_icon_delete);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText("") from a tap, so the icon
                // disappears as soon as the field is empty.
                updateClearIcon();
            }
        });
    }


    private void updateClearIcon() {
        // Empty text removes the icon, so there is nothing to tap. Otherwise it is drawn square,
        // sized by ScreenUtils.dip2px for 16.
        if (length() < 1) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            int iconSize = ScreenUtils.dip2px(getContext(), 16.0F);
            clearIcon.setBounds(0, 0, iconSize, iconSize);
            setCompoundDrawables(null, null, clearIcon, null);
        }
    }
}
