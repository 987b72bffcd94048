/*
 * Shows an earlier account's profile, taken from a JSON string in the "oldUserInfor" intent extra.
 * initView binds the header layout and bottom list and reads the extra. loadOldUserInfo then
 * parses it as BindPhoneBean and hands the user object to the header. onCreate must call initView
 * before loadOldUserInfo, because the second method reads the fields the first one sets.
 */
package com.valrelix.module.login.wechat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirenix.app000004.R;
import com.valrelix.model.login.BindPhoneBean;
import com.valrelix.module.login.LoginBaseActivity;
import com.valrelix.module.mine.bottomrv.BottomRecyclerview;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import java.lang.reflect.Type;

/**
 * 查看旧用户信息
 */
public class LookOldInforActivity extends LoginBaseActivity {

    private LookOldInforTopLayout topLayout;
    private BottomRecyclerview bottomRecyclerview;

    /**
     * Raw JSON from the intent; it stays null when the intent carries no such extra.
     */
    private String oldUserInfo;

    private void initView() {
        topLayout = (LookOldInforTopLayout) findViewById(R.id.look_old_infor_top_layout);
        bottomRecyclerview = (BottomRecyclerview) findViewById(R.id.look_old_infor_bottom_layout);
        bottomRecyclerview.setupAdapter(false);
        Intent intent = getIntent();
        if (intent != null) {
            oldUserInfo = intent.getStringExtra("oldUserInfor");
        }
    }

    private void loadOldUserInfo() {
        // With no JSON nothing is bound, so the header keeps the content of its inflated layout.
        if (TextUtils.isEmpty(oldUserInfo)) {
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BindPhoneBean>() {}.getType();
            BindPhoneBean bindPhoneBean = gson.fromJson(oldUserInfo, type);
            // Only the user part of the parsed data is used; a null user leaves the header
            // unbound.
            BindPhoneBean.DataBean.UserBean dataBeanUser = bindPhoneBean.getData().getUser();
            if (dataBeanUser != null) {
                topLayout.bindUser(dataBeanUser);
            }
        } catch (Exception e) {

        }
    }

    public void initTitleBar() {
        HomeTitleBar homeTitleBar = findViewById(R.id.look_old_infor_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this).withType(TitleBarType.NORMAL)
                .withIconResId(R.drawable.p_title_bar_icon_back)
                .withLeftIcon1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).withTitle("");
        homeTitleBar.setCustomTitle(builder.build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_old_infor);
        initView();
        initTitleBar();
        loadOldUserInfo();

    }
}
