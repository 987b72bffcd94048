/*
 * Profile header view: each constructor sets vertical orientation and inflates the head layout as
 * child 0. bindUser then adds a row of three count columns as child 1, loads the avatar as a
 * circle with Glide, picks an auth badge, and fills the name and sign text. The typeface loaded
 * from the assets is created once per instance and reused by later bindUser calls.
 */
package com.valrelix.module.login.wechat;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.R;
import com.valrelix.model.forum.MineTopModel;
import com.valrelix.model.login.BindPhoneBean;
import com.valrelix.module.mine.homepage.HomepageActivity;
import com.valrelix.module.myfans.MyFansActivity;
import com.valrelix.module.myfans.MyFollowActivity;
import com.valrelix.widget.transform.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class LookOldInforTopLayout extends LinearLayout {

    /**
     * Rebuilt on every bindUser call, so placeholder settings from an earlier bind are not carried
     * over.
     */
    private RequestOptions requestOptions;

    private ImageView headImage;
    private ImageView vipIcon;
    private TextView nameText;
    private TextView signText;
    private BindPhoneBean.DataBean.UserBean user;

    /**
     * These margins are converted from dp to pixels when the view is constructed, while the 50 and
     * 60 values used below are raw pixels.
     */
    private int bottomMargin = com.prirenix.app000004.progressdialog.DensityUtils.dpToPxInt(4f);
    private int leftMargin = com.prirenix.app000004.progressdialog.DensityUtils.dpToPxInt(15f);
    private int rightMargin = com.prirenix.app000004.progressdialog.DensityUtils.dpToPxInt(25f);

    public LookOldInforTopLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        initChildViews();
    }

    private void initChildViews() {
        // Inflating with a null parent drops the root's layout attributes from the XML, so
        // explicit params are set next.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.my_fragment_top_head_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(leftMargin, 50, rightMargin, 0);
        view.setLayoutParams(layoutParams);
        headImage = (ImageView) view.findViewById(R.id.my_fragment_user_head_iv);
        vipIcon = (ImageView) view.findViewById(R.id.user_pro_v_iv);
        nameText = (TextView) view.findViewById(R.id.my_fragment_user_name);
        signText = (TextView) view.findViewById(R.id.my_fragment_user_sign);
        // Inserting at index 0 keeps the head block first even if children already exist.
        addView(view, 0);
    }

    public LookOldInforTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        initChildViews();
    }

    public LookOldInforTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initChildViews();
    }

    public void bindUser(BindPhoneBean.DataBean.UserBean bean) {
        // A later bind removes the counts row at index 1 before adding a new one, so rows do not
        // stack.
        if (getChildCount() > 0) {
            this.removeView(this.getChildAt(1));
        }

        this.user = bean;

        // Each model holds a label, the count or "--" when there is no user, and an activity
        // class. This method reads only the count and the label.
        List<MineTopModel> modelList = new ArrayList<>();
        modelList.add(new MineTopModel("讨论", user == null ? "--" : String.valueOf(user.getN_DISCUSS_NUM()), HomepageActivity.class));
        modelList.add(new MineTopModel("关注", user == null ? "--" : String.valueOf(user.getN_FOLLOWS_NUM()), MyFollowActivity.class));
        modelList.add(new MineTopModel("粉丝", user == null ? "--" : String.valueOf(user.getN_FANS_NUM()), MyFansActivity.class));

        LinearLayout numberLinearLayout = new LinearLayout(getContext());
        numberLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams numberLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberLayoutParams.setMargins(0, 60, 0, 60);
        numberLinearLayout.setLayoutParams(numberLayoutParams);
        for (int i = 0; i < modelList.size(); i++) {
            TextView tv;
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 makes the three columns share the row's width equally.
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            column.setLayoutParams(columnParams);

            tv = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.setMargins(0, 0, 0, bottomMargin);
            tv.setLayoutParams(params);
            tv.setTextSize(15.0f);
            tv.setTextColor(getResources().getColor(R.color.text_color_gray_01));
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The asset font is loaded on first use and kept in the field for later columns and
            // binds.
            if (typeface == null) {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "DIN-Medium.otf");
            }
            tv.setTypeface(typeface);
            tv.setText(modelList.get(i).getTvNum().toString().trim());
            column.addView(tv);

            TextView tvtext = new TextView(getContext());
            LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            paramsText.gravity = Gravity.CENTER_HORIZONTAL;
            tvtext.setLayoutParams(paramsText);
            tvtext.setTextSize(12.0f);
            tvtext.setTextColor(getResources().getColor(com.valrelix.ui.R.color.text_color_gray_03));
            tvtext.setText(modelList.get(i).getTvName().toString().trim());
            column.addView(tvtext);

            numberLinearLayout.addView(column);
        }
        // Index 1 places the counts row directly under the head block.
        this.addView(numberLinearLayout, 1);

        requestOptions = new RequestOptions();
        requestOptions.transform(new CircleTransform(getContext()));

        String avatar = bean.getIMG();
        // With no avatar URL, the default avatar resource is loaded. Otherwise the current head
        // drawable serves as the placeholder, so the previous image stays until the new one
        // arrives.
        if (TextUtils.isEmpty(avatar)) {
            RequestBuilder<Drawable> builder = Glide.with(getContext()).load(Integer.valueOf(R.drawable.icon_default_avatar));
            builder.apply(requestOptions);
            builder.into(headImage);
        } else {

            requestOptions.placeholder(headImage.getDrawable());
            RequestBuilder<Drawable> builder = Glide.with(getContext()).load(avatar);
            builder.apply(requestOptions);
            builder.into(headImage);
        }
        if (user != null) {
            // AUTH_LEVEL "1" through "4" each select one badge drawable; any other value,
            // including null, hides the badge.
            if (TextUtils.equals(user.getAUTH_LEVEL(), "1")) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.icon_bluevip);
            } else if (TextUtils.equals(user.getAUTH_LEVEL(), "2")) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.icon_redvip);
            } else if (TextUtils.equals(user.getAUTH_LEVEL(), "3")) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.icon_purplevip);
            } else if (TextUtils.equals(user.getAUTH_LEVEL(), "4")) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.icon_orangevip);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        String nameStr = bean.getNAME();
        String signStr = bean.getC_INTRODUCE();

        // An empty name is replaced by a fixed placeholder string.
        nameText.setText(TextUtils.isEmpty(nameStr) ? "未登录" : nameStr);
        // The sign line is hidden when empty and shown again when a later bind supplies text.
        if (TextUtils.isEmpty(signStr)) {
            signText.setVisibility(GONE);
        } else {
            signText.setVisibility(VISIBLE);
            signText.setText(signStr);
        }
    }

    private Typeface typeface;
}
