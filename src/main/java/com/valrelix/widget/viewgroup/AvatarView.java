/*
 * Draws a round avatar: a ring-bordered container that holds a network image, a colored circle
 * with the name's initial, or a default icon, plus an optional level badge in the bottom-right
 * corner. Each show or set method stores its inputs and calls updateView, which clears all
 * children and rebuilds them from avatarUrl, userName, authLevel, size and radio. When both are
 * set, the URL wins over the name. setSize and setRadio only store values, so they take effect on
 * the next rebuild.
 */
package com.valrelix.widget.viewgroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prirenix.app000004.R;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.uimode.ValrelixMaskImageView;
import com.valrelix.utils.CharacterUtils;
import com.valrelix.ui.widget.CornerImageView;

public class AvatarView extends RelativeLayout {
    private String avatarUrl, userName;


    /**
     * size is the diameter in pixels and is only set by setSize or onFinishInflate, so an avatar
     * built in code stays at 0 until setSize is called. radio divides the badge size and must not
     * be zero once a badge is drawn.
     */
    private int size, radio = 1;

    private int authLevel = 0;

    private void addDefaultAvatar() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.icon_default_avatar);
        view.setScaleType(ImageView.ScaleType.CENTER);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(size / 2);
        drawable.setColor(getResources().getColor(com.valrelix.ui.R.color.gray_light));
        view.setBackground(drawable);
        addView(view, new LayoutParams(size, size));
    }

    private void updateView() {
        removeAllViews();

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(2, Color.parseColor("#1A000000"));
        drawable.setCornerRadius(size / 2);

        setBackground(drawable);

        if (!TextUtils.isEmpty(avatarUrl)) {
            // The image is 2 px smaller than the container so it sits inside the 2 px stroke ring;
            // for size 60 it is 58 by 58 with corner radius 29.
            LayoutParams lp = new LayoutParams(size - 2, size - 2);
            CornerImageView imageView = new CornerImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setCornerRadius((size - 2) / 2);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(imageView, lp);

            ImageLoader2.getInstance().displayWithPlaceholder(avatarUrl, imageView, R.drawable.icon_default_avatar);
        } else if (!TextUtils.isEmpty(userName)) {
            // A null initial from CharacterUtils falls back to the default icon below.
            Character c = CharacterUtils.toInitial(userName.charAt(0));
            if (c != null) {
                TextView txt = new TextView(getContext());
                txt.setText(String.valueOf(c));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.font_60));
                txt.setGravity(Gravity.CENTER);
                txt.setTextColor(getResources().getColor(com.valrelix.ui.R.color.text_color_special_01));

                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.RECTANGLE);
                d.setCornerRadius(size / 2);
                // The initial's char code picks the color, e.g. 'A' is 65, and 65 % 6 = 5 gives
                // "#FF47FF".
                d.setColor(Color.parseColor(colors[c % colors.length]));

                txt.setBackground(d);

                addView(txt, new LayoutParams(size, size));
            } else {
                addDefaultAvatar();
            }
        } else {
            addDefaultAvatar();
        }

        addVipBadge();

        invalidate();
    }

    private void addVipBadge() {
        if (authLevel <= 0) {
            return;
        }

        int res = getVipIconRes(authLevel);
        if (res < 0) {
            return;
        }

        AppCompatImageView imageView = new ValrelixMaskImageView(getContext());
        // Integer division: if dp_14 resolves to 42 px and radio is 2, the badge is 21 px square.
        int tagSize = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_14) / radio;
        imageView.setImageResource(res);

        LayoutParams lp = new LayoutParams(tagSize, tagSize);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(imageView, lp);
    }


    /**
     * Clearing avatarUrl matters because updateView checks the URL first, so a stale URL would
     * hide the name. If url and userName are both empty, nothing changes and no rebuild happens.
     */
    public void setAvatarInfo(String url, String userName, int level) {
        if (!TextUtils.isEmpty(url)) {
            showAvatarUrl(url, level);
            return;
        }

        if (!TextUtils.isEmpty(userName)) {
            avatarUrl = null;
            showUserName(userName, level);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        size = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_60);

        // An inflated avatar shows the default icon before any setter runs.
        addDefaultAvatar();
    }

    /**
     * Levels 1 to 4 each map to one badge; any other level returns -1, which addVipBadge treats as
     * no badge.
     */
    private int getVipIconRes(int level) {
        switch (level) {
            case 1:
                return R.drawable.icon_bluevip;
            case 2:
                return R.drawable.icon_redvip;
            case 3:
                return R.drawable.icon_purplevip;
            case 4:
                return R.drawable.icon_orangevip;
        }

        return -1;
    }


    public AvatarView(Context context) {
        super(context);
    }

    public void setAuthLevel(int authLevel) {
        // Out-of-range levels become 0, which draws no badge.
        if (authLevel >= 0 && authLevel <= 4) {
            this.authLevel = authLevel;
        } else {
            this.authLevel = 0;
        }
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatarUrl(String url) {
        showAvatarUrl(url, 0);
    }

    public void showAvatarUrl(String url, int authLevel) {
        setAuthLevel(authLevel);
        avatarUrl = url;
        updateView();
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static final String colors[] = {
            "#FF4848", "#E5E640", "#40E640", "#47FFFF", "#4747FF", "#FF47FF"
    };


    public void setRadio(int radio) {
        this.radio = radio;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUserName(String name) {
        showUserName(name, 0);
    }

    /**
     * Does not clear avatarUrl, so a URL set earlier still takes precedence when updateView picks
     * what to draw.
     */
    public void showUserName(String name, int authLevel) {
        setAuthLevel(authLevel);
        userName = name;
        updateView();
    }
}
