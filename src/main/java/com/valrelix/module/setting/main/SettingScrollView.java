/*
 * Builds the settings screen by inflating a scrollable menu, adding it to this view, and sending
 * each menu tap through one click listener. Taps open other screens, clear the cache, start an
 * update check, show an account-cancellation tip or log out. A WeChat binding switch gets its
 * first state from the user-profile request. Its change listener is attached only after that
 * response, so early taps do not start binding. Turning it on starts WeChat authorization, which
 * continues in handleWechatAuthResult as a chain of three requests: exchange the token, fetch the
 * profile, then bind on the server. Turning it off opens an unbind popup. Every programmatic
 * switch change goes through setSwitchChecked, and the inherited progressDialog, preferences and
 * dismissProgress are shared across these callbacks.
 */
package com.valrelix.module.setting.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.CheckUpdateBean;
import com.prirenix.app000004.bean.MyInforBean;
import com.prirenix.app000004.bean.WechatIdBean;
import com.prirenix.app000004.popup.UnbindWechatPopupWindow;
import com.prirenix.app000004.utils.CacheUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.common.AppStoreHelper;
import com.valrelix.user.RuntimeData;
import com.valrelix.module.accountsetting.AccountSettingActivity;
import com.valrelix.module.accountsetting.ChangePhoneActivity;
import com.valrelix.module.accountsetting.ResetPwdActivity;
import com.valrelix.module.mine.PersonalDataActivity;
import com.valrelix.module.mine.about.AboutUsActivity;
import com.valrelix.module.mine.activities.leavewords.LeaveWordsActivity;
import com.valrelix.module.setting.second.BlackListActivity;
import com.valrelix.module.setting.second.LabWebviewActivity;
import com.valrelix.module.setting.second.PrivacyPolicyActivity;
import com.valrelix.module.setting.second.ReliefStatementActivity;
import com.valrelix.module.setting.second.UiModeSettingActivity;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.ui.dialog.TipDialog;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.OkGoUpdateHttpClient;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.VersionUtils;
import com.valrelix.utils.toast.ToastHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the checked-change listener only for the WeChat switch; onCheckedChanged ignores
 * every other id.
 */
public class SettingScrollView extends BaseSettingScrollView implements CompoundButton.OnCheckedChangeListener {
    /**
     * Kept in a field so the dialog's own button listener can reach and dismiss the instance that
     * was shown.
     */
    private TipDialog cancelAccountDialog;
    private TextView cacheSizeView;
    /**
     * Created on the first uncheck of the switch and reused after that, so one popup instance
     * serves every unbind attempt.
     */
    private UnbindWechatPopupWindow unbindPopup;
    /**
     * Starts with no listener; getUserInfor or setSwitchChecked attaches this view as its
     * listener.
     */
    private Switch wechatSwitch;
    /**
     * Disabled when a version check starts and enabled again by the update callbacks, so a check
     * cannot be started twice while one is running.
     */
    private LinearLayout versionLayout;
    private LinearLayout uiModeLayout;
    private TextView uiModeTextView;

    /**
     * Each constructor passes through to the base class and then builds the menu with initView.
     */
    public SettingScrollView(Context context) {
        super(context);
        initView();
    }

    public SettingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false and added with addView at the end, once every child has
        // been looked up and wired.
        ScrollView scrollView = (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.setting_list_layout, this, false);
        TextView accountSafe = scrollView.findViewById(R.id.tv_account_safe);
        TextView myData = scrollView.findViewById(R.id.tv_my_data);
        TextView changePwd = scrollView.findViewById(R.id.tv_change_pwd);
        TextView changePhone = scrollView.findViewById(R.id.tv_change_phone);
        TextView setPush = scrollView.findViewById(R.id.tv_push);
        TextView setFontSize = scrollView.findViewById(R.id.tv_setting_font_size);
        TextView blacklist = scrollView.findViewById(R.id.tv_blacklist);
        TextView laborary = scrollView.findViewById(R.id.tv_laboratory);
        TextView relief = scrollView.findViewById(R.id.tv_relief_statement);
        TextView privacy = scrollView.findViewById(R.id.tv_privacy_policy);
        TextView about = scrollView.findViewById(R.id.tv_about_us);
        TextView leaveWords = scrollView.findViewById(R.id.tv_leave_words);
        TextView goAppStore = scrollView.findViewById(R.id.tv_go_app_store);
        TextView versionNum = scrollView.findViewById(R.id.tv_set_version_num);
        versionLayout = scrollView.findViewById(R.id.ll_set_version);
        TextView logoutView = scrollView.findViewById(R.id.ll_log_out);
        TextView cancelAccount = scrollView.findViewById(R.id.tv_cancel_account);
        accountSafe.setOnClickListener(menuClickListener);
        myData.setOnClickListener(menuClickListener);
        changePwd.setOnClickListener(menuClickListener);
        changePhone.setOnClickListener(menuClickListener);

        setPush.setOnClickListener(menuClickListener);
        setFontSize.setOnClickListener(menuClickListener);
        blacklist.setOnClickListener(menuClickListener);
        laborary.setOnClickListener(menuClickListener);
        relief.setOnClickListener(menuClickListener);
        privacy.setOnClickListener(menuClickListener);
        about.setOnClickListener(menuClickListener);

        leaveWords.setOnClickListener(menuClickListener);
        goAppStore.setOnClickListener(menuClickListener);
        versionLayout.setOnClickListener(menuClickListener);
        logoutView.setOnClickListener(menuClickListener);
        cancelAccount.setOnClickListener(menuClickListener);
        // Shows the version name followed by the code in brackets; for example, a name of 1.2.0
        // and a code of 12 display as 1.2.0(12).
        versionNum.setText(getVersionNUm() + "(" + getVersionCode(getContext()) + ")");


        cacheSizeView = scrollView.findViewById(R.id.cache_num);
        // If reading the cache size throws, the stack trace is printed and the label keeps its
        // layout text.
        try {
            String cache = CacheUtils.getTotalCacheSize(getContext());
            cacheSizeView.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout clearCache = scrollView.findViewById(R.id.ll_clear_cache);
        clearCache.setOnClickListener(menuClickListener);

        uiModeLayout = scrollView.findViewById(R.id.ui_mode_setting);
        uiModeTextView = scrollView.findViewById(R.id.tv_current_ui_mode);
        uiModeLayout.setOnClickListener(menuClickListener);
        // Picks the label from the current night-mode flag; refreshUiModeText repeats this check
        // when the mode changes later.
        if (UiModeManager.isNightMode()) {
            uiModeTextView.setText(getResources().getString(R.string.dark_mode));
        } else {
            uiModeTextView.setText(getResources().getString(R.string.light_mode));
        }

        // Must be looked up before getUserInfor, because that request's callbacks set and wire
        // this switch.
        wechatSwitch = scrollView.findViewById(R.id.switch_default_wechat_bind);
        // Fires the profile request while the switch still has no listener, so the switch is not
        // wired until the response or error arrives.
        getUserInfor();
        addView(scrollView);

    }

    public void setOnDayNightClickListener(SettingTag settingTag) {

    }

    /**
     * Dispatches on the id of the tapped view; an id with no case does nothing.
     */
    private OnClickListener menuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_set_version:
                    //用户点击之后，就设置按钮不可点
                    versionLayout.setClickable(false);
                    checkUpdate();
                    break;

                case R.id.tv_about_us:
                    Navigator.startActivity(AboutUsActivity.class);
                    break;

                case R.id.tv_push:
                    // Opens the system details page for this app's package. The new-task flag lets
                    // the view's context start it even when that context is not an Activity.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                    getContext().startActivity(intent);
                    break;

                case R.id.ui_mode_setting:
                    Intent in = new Intent(v.getContext(), UiModeSettingActivity.class);
                    v.getContext().startActivity(in);
                    break;

                case R.id.tv_setting_font_size:
                    Navigator.startActivity(FontSizeSettingActivity.class);
                    break;

                case R.id.tv_laboratory:
                    Intent labWebview = new Intent(v.getContext(), LabWebviewActivity.class);
                    v.getContext().startActivity(labWebview);
                    break;

                case R.id.tv_privacy_policy:
                    Intent policyIntent = new Intent(v.getContext(), PrivacyPolicyActivity.class);
                    v.getContext().startActivity(policyIntent);
                    break;

                case R.id.tv_blacklist:
                    Intent blackListIntent = new Intent(v.getContext(), BlackListActivity.class);
                    v.getContext().startActivity(blackListIntent);
                    break;

                case R.id.tv_leave_words:
                    Intent leaveWordsIntent = new Intent(v.getContext(), LeaveWordsActivity.class);
                    v.getContext().startActivity(leaveWordsIntent);
                    break;

                case R.id.tv_relief_statement:
                    Intent reliefIntent = new Intent(v.getContext(), ReliefStatementActivity.class);
                    v.getContext().startActivity(reliefIntent);
                    break;

                case R.id.tv_account_safe:
                    Intent accountIntent = new Intent(v.getContext(), AccountSettingActivity.class);
                    v.getContext().startActivity(accountIntent);
                    break;

                case R.id.tv_go_app_store:
                    // Passes the current activity held by the application rather than this view's
                    // context.
                    AppStoreHelper.openAppStore(MyApplication.getApplication().getCurrentActivity());
                    break;


                case R.id.tv_my_data:
                    Bundle bundle = new Bundle();
                    // Passes the current user's id under the key userId, so the profile screen
                    // shows the user's own data.
                    bundle.putString("userId", RuntimeData.getInstance().getUserId());
                    Navigator.startActivityWithBundle(bundle, PersonalDataActivity.class);
                    break;

                case R.id.tv_change_pwd:
                    Intent changePwdIntent = new Intent(v.getContext(), ResetPwdActivity.class);
                    v.getContext().startActivity(changePwdIntent);
                    break;

                case R.id.tv_change_phone:
                    Intent changePhoneIntent = new Intent(v.getContext(), ChangePhoneActivity.class);
                    v.getContext().startActivity(changePhoneIntent);
                    break;

                case R.id.tv_cancel_account:
                    // The dialog width is the cached screen width minus the dp_40 dimension; for
                    // example, 1080 px minus 120 px gives 960 px, with height wrapping its
                    // content.
                    cancelAccountDialog = new TipDialog(MyApplication.getApplication().getCurrentActivity(), getResources().getString(R.string.cancel_account_contact), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog's button only closes it; it triggers no request.
                            if (cancelAccountDialog != null) {
                                cancelAccountDialog.dismiss();
                            }
                        }
                    }, ScreenUtils.getCachedScreenWidth() - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_40), WindowManager.LayoutParams.WRAP_CONTENT);
                    cancelAccountDialog.show();
                    break;

                case R.id.ll_log_out:
                    logout();
                    break;

                case R.id.ll_clear_cache:
                    // Clears the cache and then shows the size read back afterwards.
                    refreshCacheSize();
                    break;

            }
        }
    };

    /**
     * Handles taps inside the unbind popup. The popup appears only after the user unchecks the
     * switch, so every path except confirmation checks it again.
     */
    private OnClickListener unbindClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.above_frame:
                case R.id.unbind_cancel_tv:
                    // A cancel tap or a tap on the frame closes the popup and restores the checked
                    // state without triggering the listener.
                    unbindPopup.dismiss();
                    setSwitchChecked(true);
                    break;

                case R.id.unbind_wechat_tv:
                    unbindPopup.dismiss();
                    // Confirmation closes the popup first, then sends the unbind request.
                    unbindWechat();
                    break;

                // Any other tap in the popup also restores the checked state, but leaves the popup
                // open.
                default:
                    setSwitchChecked(true);
                    break;
            }
        }
    };

    /**
     * Loads the user's profile to store the phone number and set the switch from the bound flag.
     * Every outcome attaches the switch listener, which keeps taps made before the response from
     * reaching onCheckedChanged.
     */
    private void getUserInfor() {
        com.lzy.okgo.request.base.Request request = OkGo.get(ApiUrls.getApiUrl("/appUser/myself"));
        // Tags the request with this view, so requests from this screen can be cancelled together
        // by tag.
        request.tag(SettingScrollView.this);
        com.lzy.okgo.request.base.Request getRequest = request.params("TOKEN", RuntimeData.getInstance().getToken());
        getRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // On a network error the switch keeps its layout state, but it becomes live.
                wechatSwitch.setOnCheckedChangeListener(SettingScrollView.this);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String json = response.body();
                    MyInforBean myInforBean = new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<MyInforBean>() {
                    }.getType());
                    if (myInforBean != null) {
                        // Only result code 00 counts as success; any other code leaves the switch
                        // state unchanged and just attaches the listener.
                        if (!myInforBean.getResultCode().equals("00")) {
                            wechatSwitch.setOnCheckedChangeListener(SettingScrollView.this);
                            return;
                        }
                        MyInforBean.DataBean.UserBean userBean = myInforBean.getData().getUser();
                        if (userBean != null) {
                            // 保存手机号码
                            preferences.putString("phoneNumber", userBean.getPHONE());

                            // A flag of 0 means not bound and unchecks the switch; any other value
                            // checks it. A null flag throws, and the catch below still attaches
                            // the listener.
                            if (userBean.getC_IS_WECHAT().equals("0")) {
                                setSwitchChecked(false);
                            } else {
                                setSwitchChecked(true);
                            }
                        }
                    }
                    // Attaches the listener in the paths that skip setSwitchChecked, such as a
                    // null bean or a null user.
                    wechatSwitch.setOnCheckedChangeListener(SettingScrollView.this);
                } catch (Exception e) {
                    wechatSwitch.setOnCheckedChangeListener(SettingScrollView.this);
                }
            }
        });
    }

    /**
     * Sends the unbind request behind a progress tip. Code 00 leaves the switch unchecked; code
     * 100, any other code or an error puts it back to checked.
     */
    private void unbindWechat() {
        progressDialog.setTip("解绑中，请稍后...", 1);
        progressDialog.show();
        com.lzy.okgo.request.base.Request request = OkGo.post(ApiUrls.getApiUrl("/appUser/relieveWechat"));
        request.tag(SettingScrollView.this);
        com.lzy.okgo.request.base.Request postRequest = request.params("TOKEN", RuntimeData.getInstance().getToken());
        postRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                dismissProgress();
                ToastHelper.showToast("解除绑定失败");
                setSwitchChecked(true);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String json = response.body();
                    MyInforBean myInforBean = new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<MyInforBean>() {
                    }.getType());
                    if (myInforBean != null) {
                        // Code 100 shows the server message but treats the unbind as not done, so
                        // the switch returns to checked.
                        if (myInforBean.getResultCode().equals("100")) {
                            setSwitchChecked(true);
                            ToastHelper.showToast(myInforBean.getResultMsg());
                        } else if (myInforBean.getResultCode().equals("00")) {
                            setSwitchChecked(false);
                            ToastHelper.showToast(myInforBean.getResultMsg());
                        } else {
                            setSwitchChecked(true);
                            ToastHelper.showToast("解除绑定失败");
                        }
                    }
                    // When the body parses to null, only the progress is dismissed, and the switch
                    // stays unchecked as the user left it.
                    dismissProgress();
                } catch (Exception e) {
                    dismissProgress();
                    ToastHelper.showToast("解除绑定失败");
                    setSwitchChecked(true);
                }
            }
        });
    }

    /**
     * Detaches the listener around setChecked, so a programmatic change does not re-enter
     * onCheckedChanged and start authorization or the unbind popup. It always reattaches this
     * view, even if getUserInfor has not finished.
     */
    private void setSwitchChecked(boolean isSwitch) {
        wechatSwitch.setOnCheckedChangeListener(null);
        wechatSwitch.setChecked(isSwitch);
        wechatSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_default_wechat_bind:
                if (buttonView.isChecked()) {
                    // 进行微信账号绑定
                    IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null, false);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    if (api.isWXAppInstalled()) {
                        // Requests the snsapi_userinfo scope, which later allows the profile call
                        // in fetchWechatUserInfo. This view does not receive the reply itself;
                        // handleWechatAuthResult is the public entry that continues the flow.
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        api.sendReq(req);
                    } else {
                        ToastHelper.showToast("未安装该应用");
                        // Without the app installed, the switch goes back to unchecked and no
                        // request is sent.
                        setSwitchChecked(false);
                    }
                } else {
                    // 使用popup解除绑定
                    if (unbindPopup == null) {
                        // Built full-size, at match-parent in both directions, and given
                        // unbindClickListener for its taps.
                        unbindPopup = new UnbindWechatPopupWindow(getContext(), unbindClickListener, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                    }
                    // Keeps a second toggle from showing the same popup again while it is open.
                    if (!unbindPopup.isShowing()) {
                        unbindPopup.showAtLocation(buttonView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
        }
    }

    /**
     * Continues binding after authorization. The literal cancel aborts. Otherwise the argument is
     * fetched as the token-exchange URL, and its access_token and openid lead to
     * fetchWechatUserInfo, then bindWechatAccount. The progress tip stays up until the bind
     * response or the first failure.
     */
    public void handleWechatAuthResult(String accessTokenUrl) {
        // Cancel dismisses any progress, puts the switch back to unchecked and shows the failure
        // toast without a request.
        if (TextUtils.equals(accessTokenUrl, "cancel")) {
            dismissProgress();
            setSwitchChecked(false);
            ToastHelper.showToast("绑定失败");
            return;
        }

        progressDialog.setTip("绑定中，请稍后...", 1);
        progressDialog.show();
        // The URL is requested exactly as given, with no token or extra parameters added.
        com.lzy.okgo.request.base.Request request = OkGo.get(accessTokenUrl);
        request.tag(SettingScrollView.this);
        com.lzy.okgo.request.base.Request getRequest = request;
        getRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                dismissProgress();
                setSwitchChecked(false);
                ToastHelper.showToast("绑定失败");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String json = response.body();
                    JSONObject jsonObject = new JSONObject(json);
                    if (!jsonObject.equals("")) {
                        // getString throws when a key is missing, for example on an error body
                        // without access_token. The catch then reports failure and unchecks the
                        // switch.
                        String access_token = jsonObject.getString("access_token");
                        String openid = jsonObject.getString("openid");
                        // The profile host comes from the wechat.api.url system property and falls
                        // back to the public WeChat API; for example, token T and openid O give
                        // /sns/userinfo?access_token=T&openid=O on that host.
                        String url = System.getProperty("wechat.api.url", "https://api.weixin.qq.com") + "/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
                        fetchWechatUserInfo(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgress();
                    setSwitchChecked(false);
                    ToastHelper.showToast("绑定失败");
                }
            }
        });
    }

    /**
     * Fetches the WeChat profile for the token and openid in the URL and passes its fields to
     * bindWechatAccount. Any error or missing field ends binding with the switch unchecked.
     */
    private void fetchWechatUserInfo(final String url) {
        com.lzy.okgo.request.base.Request request = OkGo.get(url);
        request.tag(SettingScrollView.this);
        com.lzy.okgo.request.base.Request baseRequest = request;
        baseRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                dismissProgress();
                setSwitchChecked(false);
                ToastHelper.showToast("绑定失败");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String json = response.body();
                    JSONObject jsonObject = new JSONObject(json);
                    if (!jsonObject.equals("")) {
                        // All nine keys are required, since getString throws on a missing one.
                        // Non-string values are turned into text, so sex may arrive as 1 and
                        // privilege as its JSON array text.
                        String openidJson = jsonObject.getString("openid");
                        String nickName = jsonObject.getString("nickname");
                        String headImgUrl = jsonObject.getString("headimgurl");
                        String sex = jsonObject.getString("sex");
                        String city = jsonObject.getString("city");
                        String province = jsonObject.getString("province");
                        String country = jsonObject.getString("country");
                        String privilege = jsonObject.getString("privilege");
                        String unionid = jsonObject.getString("unionid");

                        bindWechatAccount(openidJson, nickName, headImgUrl, sex, city, province, country, privilege, unionid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgress();
                    setSwitchChecked(false);
                    ToastHelper.showToast("绑定失败");
                }
            }
        });
    }

    /**
     * Registers the WeChat identity with the server for the current token. Code 00 leaves the
     * switch checked; every other outcome unchecks it.
     */
    private void bindWechatAccount(String openid, String nickname, String headimgurl, String s_sex, String city, String province, String country, String privilege, String unionid) {
        String sex = null;
        // Converts the sex value to 1 or 2: an empty value or 1 gives 1, and anything else, such
        // as 0, gives 2.
        if (TextUtils.isEmpty(s_sex) || s_sex.equals("1")) {
            sex = "1";
        } else {
            sex = "2";
        }

        String token = RuntimeData.getInstance().getToken();
        com.lzy.okgo.request.base.Request request = OkGo.post(ApiUrls.getApiUrl("/weixin/bindingUserAndWeChat"));
        request.tag(SettingScrollView.this);
        // Sends the token together with every profile field as form parameters of the bind call.
        com.lzy.okgo.request.base.Request postRequest = request.params("TOKEN", token)
                .params("openid", openid)
                .params("nickname", nickname)
                .params("sex", sex)
                .params("province", province)
                .params("city", city)
                .params("country", country)

                .params("unionid", unionid)
                .params("headimgurl", headimgurl)
                .params("privilege", privilege);
        postRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                dismissProgress();
                setSwitchChecked(false);
                ToastHelper.showToast("绑定失败");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String json = response.body();
                WechatIdBean wechatIdBean = null;
                try {
                    // A body that fails to parse leaves the bean null, which falls to the generic
                    // failure branch below.
                    wechatIdBean = new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<WechatIdBean>() {
                    }.getType());
                } catch (Exception e) {
                }

                if (wechatIdBean != null) {
                    // Code 100 dismisses the progress and returns early with the server message;
                    // 00 checks the switch; 300 shows the server message and unchecks it.
                    if (wechatIdBean.getResultCode().equals("100")) {
                        dismissProgress();
                        setSwitchChecked(false);
                        ToastHelper.showToast(wechatIdBean.getResultMsg());
                        return;
                    } else if (wechatIdBean.getResultCode().equals("00")) {
                        ToastHelper.showToast(wechatIdBean.getResultMsg());
                        setSwitchChecked(true);
                    } else if (wechatIdBean.getResultCode().equals("300")) {
                        ToastHelper.showToast(wechatIdBean.getResultMsg());
                        setSwitchChecked(false);
                    } else {
                        ToastHelper.showToast("绑定失败");
                        setSwitchChecked(false);
                    }
                } else {
                    ToastHelper.showToast("绑定失败");
                    setSwitchChecked(false);
                }
                // Dismisses the progress for every branch that did not return early.
                dismissProgress();
            }
        });
    }

    /**
     * Clears all cache and shows the new size. If either call throws, the label is set to an empty
     * string.
     */
    private void refreshCacheSize() {
        String cache = "";
        try {
            CacheUtils.clearAllCache(getContext());
            cache = CacheUtils.getTotalCacheSize(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        cacheSizeView.setText(cache);
    }


    /**
     * Runs the update-check library against the version endpoint as a GET with C_TYPE android and
     * the user token. Any APK goes to the upgrade_apk folder in the app's external files. The
     * view's context must be an Activity, or the cast throws.
     */
    private void checkUpdate() {

        Context context = getContext();
        // 更新地址
        String url = ApiUrls.getApiUrl("/appVersion/App/checkVersion");
        String apkPath = context.getExternalFilesDir("upgrade_apk") + File.separator;
        String token = RuntimeData.getInstance().getToken();
        Map<String, String> params = new HashMap<>();
        params.put("C_TYPE", "android");
        params.put("TOKEN", token);
        com.vector.update_app.UpdateAppManager.Builder builder = new com.vector.update_app.UpdateAppManager.Builder();
        builder.setActivity((Activity) context);
        // 实现网络请求功能
        builder.setHttpManager(new OkGoUpdateHttpClient());
        builder.setUpdateUrl(url);
        builder.setPost(false);
        builder.setParams(params);
        builder.setTargetPath(apkPath);
        builder.setUpdateDialogFragmentListener(new com.vector.update_app.listener.IUpdateDialogFragmentListener() {
            @Override
            public void onUpdateNotifyDialogCancel(com.vector.update_app.UpdateAppBean update) {
                // Records the version the user declined under cancelVersionUpdate in the inherited
                // preferences.
                preferences.putString("cancelVersionUpdate", update.getNewVersion());
            }
        });
        builder.handleException(new com.vector.update_app.listener.ExceptionHandler() {
            @Override
            public void onException(Exception e) {

            }
        });
        builder.build().checkNewApp(new com.vector.update_app.UpdateCallback() {

            @Override
            protected void noNewApp(String error) {
                //用户点击之后，就设置按钮可点
                versionLayout.setClickable(true);
                ToastHelper.showToast("当前已是最新版本");
            }

            @Override
            protected com.vector.update_app.UpdateAppBean parseJson(String json) {
                com.vector.update_app.UpdateAppBean update = new com.vector.update_app.UpdateAppBean();
                try {
                    CheckUpdateBean checkUpdateBean = new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<CheckUpdateBean>() {
                    }.getType());
                    if (checkUpdateBean.getResultCode().equals("00")) {
                        String strVersionNum = AppUtils.getAppVersionName();
                        String strNetVersion = checkUpdateBean.getData().getPd().getVERSION_ID();
                        // 版本相同或服务端版本不更新时不提示更新
                        if (TextUtils.equals(strVersionNum, strNetVersion) || !VersionUtils.isNewerVersion(strNetVersion)) {
                            return null;
                        }
                        // By this point the two versions differ, so the flag is set to Yes.
                        update.setUpdate(checkUpdateBean.getData().getPd().getVERSION_ID().equals(strVersionNum) ? "No" : "Yes");//是否更新Yes,No
                        update.setNewVersion(checkUpdateBean.getData().getPd().getVERSION_ID());//新版本号
                        update.setApkFileUrl(checkUpdateBean.getData().getPd().getC_URL());//下载地址
                        update.setUpdateLog(checkUpdateBean.getData().getPd().getC_CONTENT());//更新内容
                        // Marks the update as optional, not forced.
                        update.setConstraint(false);
                    }
                } catch (Exception e) {
                    //用户点击之后，就设置按钮可点
                    versionLayout.setClickable(true);
                    return null;
                }
                //用户点击之后，就设置按钮可点
                versionLayout.setClickable(true);
                return update;

            }

        });
    }

    /**
     * Updates the mode label from the current night-mode flag. It returns early while the label
     * has not been looked up, which is before initView has run.
     */
    protected void refreshUiModeText() {
        if (uiModeTextView == null) {
            return;
        }

        if (UiModeManager.isNightMode()) {
            uiModeTextView.setText(getResources().getString(R.string.dark_mode));
        } else {
            uiModeTextView.setText(getResources().getString(R.string.light_mode));
        }
    }
}
