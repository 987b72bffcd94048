/*
 * Shows the signed-in user's header (avatar, VIP badge, nickname, signature) above a row of three
 * counters (discussions, follows, fans), with one header view at child index 0 and one stats row
 * at index 1. The header is inflated once when the view is built. refreshHeader fills the header
 * from SettingsManager values and from the user last passed to showUserStats. showUserStats
 * rebuilds the stats row, so call it before refreshHeader for the badge to match that user. Each
 * click handler checks the RuntimeData token when the click happens and sends logged-out users to
 * the verification-code login screen.
 */
package com.valrelix.module.mine.toplayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.obribex.uimode.model.AttrUtils;
import com.obribex.uimode.model.ModeAttribute;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.MyInforBean;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.progressdialog.DensityUtils;
import com.valrelix.model.forum.MineTopModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.mine.PersonalDataActivity;
import com.valrelix.module.mine.homepage.HomepageActivity;
import com.valrelix.module.myfans.MyFansActivity;
import com.valrelix.module.myfans.MyFollowActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.transform.CircleTransform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyTopLayout extends LinearLayout{

    private ImageView avatarView;
    private ImageView vipBadgeView;
    private TextView nameView;
    private TextView signView;
    private RequestOptions avatarOptions;
    private SettingsManager preferences;

    /**
     * Set only by showUserStats and read by refreshHeader to pick the badge; while null, the badge
     * stays hidden.
     */
    private MyInforBean.DataBean.UserBean userInfo;

    /**
     * Loaded from the asset on the first stats build, then reused for every number column and
     * every later rebuild, so the asset is read once per view.
     */
    private Typeface numberTypeface;

    /**
     * These are converted from dp to pixels once, at construction. The left and right margins pad
     * the header, and the bottom margin spaces each number from its label.
     */
    private int statBottomMargin = DensityUtils.dpToPxInt(4.0F);
    private int contentLeftMargin = DensityUtils.dpToPxInt(15.0F);
    private int contentRightMargin = DensityUtils.dpToPxInt(25.0F);

    /**
     * An empty token opens the login screen. Otherwise the personal data page opens with the
     * runtime user id, so a login after the view was built takes effect without rebuilding it.
     */
    View.OnClickListener headClickListener = view -> {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getToken())) {
            getContext().startActivity(new Intent(getContext(), LoginByVerificationCodeActivity.class));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("userId", RuntimeData.getInstance().getUserId());
            Navigator.startActivityWithBundle(bundle, PersonalDataActivity.class);
        }

    };

    public MyTopLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    public MyTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    public MyTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }
    /**
     * The header is inflated with a null parent, so its XML root layout params are dropped and
     * replaced here. Its top margin of 50 is raw pixels, not converted from dp. Adding it at index
     * 0 leaves index 1 for the stats row.
     */
    private void initView() {
        preferences = SettingsManager.getInstance(getContext());
        View headLayout = LayoutInflater.from(getContext()).inflate(R.layout.my_fragment_top_head_layout, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(contentLeftMargin, 50, contentRightMargin, 0);
        headLayout.setLayoutParams(lp);
        avatarView = (ImageView) headLayout.findViewById(R.id.my_fragment_user_head_iv);
        vipBadgeView = (ImageView) headLayout.findViewById(R.id.user_pro_v_iv);
        nameView = (TextView) headLayout.findViewById(R.id.my_fragment_user_name);
        signView = (TextView) headLayout.findViewById(R.id.my_fragment_user_sign);
        headLayout.setOnClickListener(headClickListener);

        addView(headLayout, 0);
    }

    /**
     * A fresh RequestOptions is built on each call, so a placeholder set by an earlier call does
     * not carry over.
     */
    public void refreshHeader() {
        avatarOptions = new RequestOptions();
        avatarOptions.transform(new CircleTransform(getContext()));

        String avatarUrl = preferences.getString("imageUrl",
                "");
        // With no stored avatar URL, the default avatar drawable is loaded through the same circle
        // transform, so both cases render round.
        if(TextUtils.isEmpty(avatarUrl)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                    .load(R.drawable.icon_default_avatar);
            requestBuilder.apply(avatarOptions);
            requestBuilder.into(avatarView);
        }else {
            // The drawable shown now becomes the placeholder, so the old avatar stays visible
            // while the new URL loads instead of going blank.
            avatarOptions.placeholder(avatarView.getDrawable());
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                    .load(avatarUrl);
            requestBuilder.apply(avatarOptions);
            requestBuilder.into(avatarView);
        }

        // AUTH_LEVEL "1" to "4" select blue, red, purple and orange badges; for example "2" shows
        // the red icon. Any other value, including null, hides the badge, as does a null user.
        if (userInfo != null) {
            if (TextUtils.equals(userInfo.getAUTH_LEVEL(), "1")) {
                vipBadgeView.setVisibility(View.VISIBLE);
                vipBadgeView.setImageResource(R.drawable.icon_bluevip);
            } else if (TextUtils.equals(userInfo.getAUTH_LEVEL(), "2")) {
                vipBadgeView.setVisibility(View.VISIBLE);
                vipBadgeView.setImageResource(R.drawable.icon_redvip);
            } else if (TextUtils.equals(userInfo.getAUTH_LEVEL(), "3")) {
                vipBadgeView.setVisibility(View.VISIBLE);
                vipBadgeView.setImageResource(R.drawable.icon_purplevip);
            } else if (TextUtils.equals(userInfo.getAUTH_LEVEL(), "4")) {
                vipBadgeView.setVisibility(View.VISIBLE);
                vipBadgeView.setImageResource(R.drawable.icon_orangevip);
            } else {
                vipBadgeView.setVisibility(View.GONE);
            }
        } else {
            vipBadgeView.setVisibility(View.GONE);
        }

        // The default covers a missing key, and the check below also maps a stored empty nickname
        // to the same text.
        String nickname = preferences.getString("nickname",
                "未登录");
        String sign = preferences.getString("sign",
                "");
        if (TextUtils.isEmpty(nickname)) {
            nickname = "未登录";
        }
        nameView.setText(nickname);

        // While logged out, the sign line always shows the login prompt, whatever signature is
        // stored. While logged in, an empty signature hides the line rather than leaving a blank
        // gap.
        if(TextUtils.isEmpty(RuntimeData.getInstance().getToken())) {
            signView.setVisibility(View.VISIBLE);
            signView.setText("点击登录享有更多服务");
        }else{
            if (TextUtils.isEmpty(sign)) {
                signView.setVisibility(View.GONE);
            } else {
                signView.setVisibility(View.VISIBLE);
                signView.setText(sign);
            }
        }
    }

    /**
     * A null user still builds the row, with "--" in every counter. The user is kept for the next
     * refreshHeader call.
     */
    public void showUserStats(MyInforBean.DataBean.UserBean user) {
        // The old stats row sits at index 1, and it is removed before the new one is inserted
        // there, so repeated calls replace the row instead of stacking rows.
        if (getChildCount() > 0) {
            removeView(getChildAt(1));
        }
        this.userInfo = user;
        final List<MineTopModel> models = new ArrayList<>();
        models.add(new MineTopModel("讨论", (user == null ? "--" : String.valueOf(user.getN_DISCUSS_NUM())), HomepageActivity.class));
        models.add(new MineTopModel("关注", (user == null ? "--" : String.valueOf(user.getN_FOLLOWS_NUM())), MyFollowActivity.class));
        models.add(new MineTopModel("粉丝", (user == null ? "--" : String.valueOf(user.getN_FANS_NUM())), MyFansActivity.class));
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 60, 0, 60);
        container.setLayoutParams(lp);
        // Each column has width 0 and weight 1, so the three columns share the row width equally.
        for (int i = 0; i < models.size(); i++) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0,
                    LayoutParams.WRAP_CONTENT, 1);
            layout.setLayoutParams(columnParams);

            TextView tvNum = new TextView(getContext());
            LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1);
            numberParams.gravity = Gravity.CENTER_HORIZONTAL;
            numberParams.setMargins(0, 0, 0, statBottomMargin);
            tvNum.setLayoutParams(numberParams);
            tvNum.setTextSize(15);
            // recorded for the mode handlers, so a day/night switch sets the color again
            AttrUtils.applyAttributes(getContext(), tvNum, Collections.singletonMap("textColor",
                    new ModeAttribute(R.color.text_color_gray_01, getContext())));
            tvNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            //进一步设置DIN字体
            if (numberTypeface == null) {
                numberTypeface = Typeface.createFromAsset(getContext()
                        .getAssets(), "DIN-Medium.otf");
            }
            tvNum.setTypeface(numberTypeface);
            tvNum.setText(models.get(i).getTvNum().toString().trim());
            TextView tvName = new TextView(getContext());
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1);
            nameParams.gravity = Gravity.CENTER_HORIZONTAL;
            tvName.setLayoutParams(nameParams);
            tvName.setTextSize(12);
            tvName.setTextColor(getResources().getColor(com.valrelix.ui.R.color.text_color_gray_03));
            tvName.setText(models.get(i).getTvName().toString().trim());

            layout.addView(tvNum);
            layout.addView(tvName);
            container.addView(layout);

            // A final copy of the loop index is needed because the anonymous listener cannot
            // capture the changing loop variable.
            final int position = i;

            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineTopModel model = models.get(position);
                    Intent intent = new Intent(getContext(), model.getActivity());
                    // Login is checked at click time, so a logged-out tap opens the login screen
                    // and never the target page.
                    if(TextUtils.isEmpty(RuntimeData.getInstance().getToken())) {
                        getContext().startActivity(new Intent(getContext(), LoginByVerificationCodeActivity.class));
                        return;
                    }else{
                        // Only the homepage target receives the user id, avatar and nickname from
                        // preferences. The follow and fans pages are started with a bare intent.
                        if (model.getActivity().getName().equals(HomepageActivity.class.getName())) {
                            intent.putExtra("userId", preferences.getString("userID",
                                    ""));
                            intent.putExtra("avatar", preferences.getString("imageUrl",
                                    ""));
                            intent.putExtra("nickname", preferences.getString("nickname",
                                    ""));
                            getContext().startActivity(intent);
                        } else {
                            getContext().startActivity(intent);
                        }
                    }
                }
            });
        }
        // Index 1 places the new row directly under the header inflated in initView.
        addView(container, 1);
    }
}
