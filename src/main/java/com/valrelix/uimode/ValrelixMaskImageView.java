/*
 * Dims an image in night mode by lowering the whole view's alpha to 0.8. The showMask attribute
 * can turn the dimming off. Each draw sets the alpha from UiModeManager, and refreshTheme redraws
 * the view after a mode change.
 */
package com.valrelix.uimode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obribex.uimode.api.ThemeAware;

public class ValrelixMaskImageView extends androidx.appcompat.widget.AppCompatImageView implements ThemeAware {

    /**
     * Defaults to true, so the view is dimmed unless the layout sets showMask to false.
     */
    private boolean showMask = true;

    public ValrelixMaskImageView(Context context) {
        this(context, null);
    }

    public ValrelixMaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValrelixMaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // This is read only when the view is inflated from XML. Views built from code keep the
            // default.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValrelixMaskImageView, 0, 0);
            showMask = a.getBoolean(R.styleable.ValrelixMaskImageView_showMask, showMask);
            // The TypedArray must be recycled once it has been read.
            a.recycle();
        }
    }

    // 夜间模式下降低透明度
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Setting 1 again outside night mode undoes an earlier 0.8 after a switch back to day. The
        // alpha applies to the view as a whole, not only to the drawable.
        if (!showMask || !UiModeManager.isNightMode()) {
            setAlpha(1f);
        } else {
            setAlpha(0.8f);
        }
    }

    @Override
    public void refreshTheme() {
        // With no drawable, no redraw is requested, so the alpha keeps its last value until the
        // view is drawn again.
        if (getDrawable() != null) {
            invalidate();
        }
    }
}
