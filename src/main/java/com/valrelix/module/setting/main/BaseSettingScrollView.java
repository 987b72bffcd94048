/*
 * Base FrameLayout for the settings screen's scroll views, giving subclasses shared logout and
 * version helpers. logout posts the saved token to the logout endpoint while a progress dialog is
 * shown. On a "00" result it unbinds the push alias, blanks the stored user fields, posts refresh
 * events, stops unread polling, clears runtime user data and signs out of chat. The dialog and the
 * preferences object are created per instance and shared by these steps. getVersionNUm and
 * getVersionCode read the installed package info.
 */
package com.valrelix.module.setting.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.event.CommentEvent;
import com.prirenix.app000004.event.ReplyEvent;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.progressdialog.TipDialog;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.ReservedEventThree;
import com.valrelix.event.TotalCountEvent;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.UnreadCountPoller;
import com.valrelix.utils.toast.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class BaseSettingScrollView extends FrameLayout {
    /**
     * 环信退出监听
     */
    protected EMCallBack emCallback = new EMCallBack() {

        @Override
        public void onSuccess() {
        }

        @Override
        public void onProgress(int progress, String status) {
        }

        @Override
        public void onError(int code, String message) {
        }
    };
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context given to whichever of the three constructors was used.
     */
    protected TipDialog progressDialog = new TipDialog(getContext());
    protected SettingsManager preferences = SettingsManager.getInstance(getContext());

    public BaseSettingScrollView(Context context) {
        super(context);
    }

    public BaseSettingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSettingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Can be called whether or not the dialog is showing; every ending branch of logout calls it,
     * including the parse-failure and error-response paths.
     */
    protected void dismissProgress() {
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    protected void logout() {
        if (null != progressDialog) {
            progressDialog.setTip("正在退出...", 1);
            progressDialog.show();
        }
        // The request is tagged with this view so OkGo can cancel it by tag, and the cast to
        // PostRequest is what exposes params() for the TOKEN form field.
        final com.lzy.okgo.request.base.Request request = OkGo.<String>post(ApiUrls.getApiUrl("/appUser/logout"));
        request.tag(this);
        final com.lzy.okgo.request.PostRequest postRequest = (com.lzy.okgo.request.PostRequest) request;
        postRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        postRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                dismissProgress();
                ToastHelper.showToast("登出失败");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String str = response.body();
                // A body that Gson cannot parse leaves bean null and falls through to the generic
                // failure toast at the end.
                LoginOutBean bean = null;
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    bean = gson.fromJson(str, new com.google.gson.reflect.TypeToken<LoginOutBean>() {
                    }.getType());
                } catch (Exception e) {
                    //string转换有问题
                }
                if (null != bean) {
                    if (bean.getResultCode().equals("00")) {
                        // The alias is unbound with the stored phone number, so this has to run
                        // before the preferences below blank phoneNumber; the unbind is skipped
                        // when CommonUtils.isXiaomiOrHuawei() is true.
                        if (!CommonUtils.isXiaomiOrHuawei()) {
                            PushManager mPushManager = PushManager.getInstance();
                            mPushManager.unBindAlias(
                                    getContext().getApplicationContext(),
                                    preferences.getString("phoneNumber", ""),
                                    true);
                        }
                        // Stored user fields are overwritten with empty strings rather than
                        // removed.
                        preferences.putString("TOKEN", "");
                        preferences.putString("userID", "");
                        preferences.putString("nickname", "");
                        preferences.putString("imageUrl", "");
                        preferences.putString("sign", "");
                        preferences.putString("phoneNumber", "");
                        dismissProgress();
                        // ReplyEvent "refresh_top" is what SettingPresenterImpl.handleMessage
                        // listens for to finish the settings screen; TotalCountEvent carries a
                        // count of 0.
                        EventBus.getDefault().post(new ReplyEvent("refresh_top"));
                        EventBus.getDefault().post(new CommentEvent("my_no"));
                        EventBus.getDefault().post(new TotalCountEvent(0));
                        EventBus.getDefault().post(new ReservedEventThree());
                        //停止消息轮询
                        UnreadCountPoller.getInstance(getContext()).stopPolling();
                        //清空运行时的user数据
                        RuntimeData.getInstance().logout(getContext());
                        //退出聊天
                        try {
                            // Any exception from the chat logout is swallowed, because local user
                            // state has already been cleared by this point.
                            EMClient.getInstance().logout(true, emCallback);
                        } catch (Exception ex) {
                        }
                    } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                        dismissProgress();
                        ToastHelper.showToast(bean.getResultMsg());
                    } else {
                        dismissProgress();
                        ToastHelper.showToast("登出失败");
                    }
                } else {
                    dismissProgress();
                    ToastHelper.showToast("登出失败");
                }

            }
        });
    }

    /**
     * Prefixes the installed versionName with "V", so "2.3.0" gives "V2.3.0"; if the package
     * lookup throws, "1" follows the "V" already appended, giving "V1".
     */
    protected String getVersionNUm() {
        StringBuilder newVersion = new StringBuilder();
        try {
            newVersion.append("V");
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            newVersion.append(info.versionName);
        } catch (Exception e) {
            newVersion.append("1");
        }
        return newVersion.toString();
    }

    /**
     * 获取应用versionCode
     */
    protected long getVersionCode(Context context) {
        long versionCode = 0;
        PackageManager packageManager;
        PackageInfo packageInfo;
        try {
            //获取软件版本号
            packageManager = context.getApplicationContext().getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // From Android P the long form is read, which combines versionCodeMajor with the
            // 32-bit versionCode; earlier releases only have the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Stays 0 when the lookup fails with NameNotFoundException.
        return versionCode;
    }
}
