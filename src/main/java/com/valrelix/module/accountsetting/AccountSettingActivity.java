/*
 * Runs the account security screen: it fetches the user profile to show a masked phone number and
 * a switch for whether WeChat is bound, and it opens the password and phone change screens.
 * Binding goes through ShareSDK authorization. The onComplete, onError and onCancel callbacks wrap
 * their outcome in a Message with arg1 set to 1, 2 or 3 and post it through UIHandler to
 * handleMessage, which then sends the profile to the server. Unbinding asks for confirmation in a
 * popup before calling the server. The EventBus subscription taken in onCreate refreshes the phone
 * number after it changes, and onDestroy drops it.
 */
package com.valrelix.module.accountsetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.mob.tools.utils.UIHandler;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.MyInforBean;
import com.prirenix.app000004.bean.WechatIdBean;
import com.prirenix.app000004.event.UserEvent;
import com.prirenix.app000004.popup.UnbindWechatPopupWindow;
import com.prirenix.app000004.progressdialog.TipDialog;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener, ShareSDK action listener and handler callback, so it
 * passes this to each of them.
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    /**
     * Only used as the anchor view when the unbind popup is shown at the bottom of the screen.
     */
    private LinearLayout allLayout;
    private TextView phoneNumberText;
    private LinearLayout changePwdLayout;
    private LinearLayout changePhoneLayout;
    private LinearLayout wechatBindLayout;
    /**
     * The switch is both display and state: server responses set it, and onClick reads it to
     * choose between binding and unbinding.
     */
    private Switch wechatBindSwitch;
    /**
     * Built once in initView and reused for every unbind request.
     */
    private UnbindWechatPopupWindow unbindPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        initTitleBar();
        initView();
        // Registration comes after initView because the event handler writes to phoneNumberText.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so a teardown that never reached registration does not
        // unregister a stranger subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * initialization title bar.
     */
    public void initTitleBar() {
        HomeTitleBar titleBar = findViewById(R.id.forum_detail_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        // The back icon just closes this screen.
        builder.withLeftIcon1ClickListener(view -> {
            finish();
        });
        builder.withTitle("账号安全");
        titleBar.setCustomTitle(builder.build());
    }

    private void initView() {
        allLayout = findViewById(R.id.all_ll);
        phoneNumberText = (TextView) findViewById(R.id.account_Set_phonenum);
        changePwdLayout = findViewById(R.id.change_pwd_ll);
        changePhoneLayout = findViewById(R.id.change_phone_ll);
        wechatBindLayout = findViewById(R.id.ll_wx_bind);
        changePwdLayout.setOnClickListener(this);
        changePhoneLayout.setOnClickListener(this);
        wechatBindLayout.setOnClickListener(this);
        wechatBindSwitch = (Switch) findViewById(R.id.switch_default_wechat_bind);

        // The profile request is asynchronous; its response fills the phone text and switch later,
        // after the popup below already exists.
        loadUserInfo();

        // popupClickListener is a field initializer, so it is already set when onCreate runs this
        // line.
        unbindPopup = new UnbindWechatPopupWindow(this, popupClickListener, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 carries the code set by the ShareSDK callbacks: 1 for completion, 2 for error, 3
        // for cancel.
        switch(msg.arg1) {
            case 1: { // 成功
                // For code 1 the message object is the authorized Platform, and the profile is
                // read from its local db rather than from the callback's map.
                Platform platform = (Platform) msg.obj;
                PlatformDb db = platform.getDb();
                String openid = db.get("openid");
                String nickname = db.getUserName();
                String sex = db.getUserGender();
                String headimgurl = db.getUserIcon();
                String province = db.get("province");
                String city = db.get("city");
                String country = db.get("country");
                String privilege = db.get("privilege");
                String unionid = db.get("unionid");
                String sex_e = "";
                // Gender maps to the server's codes: empty or "m" becomes "1", anything else (for
                // example "f") becomes "2".
                if (TextUtils.isEmpty(sex) || sex.equals("m")) {
                    sex_e = "1";
                } else {
                    sex_e = "2";
                }
                String token = RuntimeData.getInstance().getToken();
                PostRequest request = OkGo.<String>post(ApiUrls.buildUrl("/weixin/bindingUserAndWeChat"));
                // Tags the request with this activity so it can be identified by that tag.
                request.tag(this);
                PostRequest postRequest = (PostRequest) request.params("TOKEN", token, new boolean[0]);
                postRequest.params("openid", openid, new boolean[0]);
                postRequest.params("nickname", nickname, new boolean[0]);
                postRequest.params("sex", sex_e, new boolean[0]);
                postRequest.params("province", province, new boolean[0]);
                postRequest.params("city", city, new boolean[0]);
                postRequest.params("country", country, new boolean[0]);
                postRequest.params("unionid", unionid, new boolean[0]);
                postRequest.params("headimgurl", headimgurl, new boolean[0]);
                postRequest.params("privilege", privilege, new boolean[0]);
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        WechatIdBean bean = new Gson().fromJson(body, new TypeToken<WechatIdBean>(){}.getType());

                        // Every branch dismisses the progress dialog. Only "00" marks the switch
                        // as bound; "100" and "300" show the server's message, and any other code
                        // shows a generic failure.
                        if (bean.getResultCode().equals("100")){
                            dismissDialog();
                            ToastHelper.showToast(bean.getResultMsg());
                        } else if (bean.getResultCode().equals("00")){
                            ToastHelper.showToast(bean.getResultMsg());
                            wechatBindSwitch.setChecked(true);
                            dismissDialog();
                        } else if (bean.getResultCode().equals("300")){
                            ToastHelper.showToast(bean.getResultMsg());
                            dismissDialog();
                        } else {
                            ToastHelper.showToast("绑定失败");
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport failure also dismisses the dialog so the screen is not left
                        // blocked.
                        dismissDialog();
                        ToastHelper.showToast("绑定失败");
                    }
                });
            }
            break;
            case 2: { // 失败
                dismissDialog();
                // The failure is classified by the exception's simple class name: the three WeChat
                // support exceptions prompt the user to install the client, anything else reports
                // a failed bind.
                String reason = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(reason)
                        || "WechatTimelineNotSupportedException".equals(reason)
                        || "WechatFavoriteNotSupportedException".equals(reason)) {
                    ToastHelper.showToast("请安装微信客户端");
                } else {
                    ToastHelper.showToast("绑定失败");
                }
            }
            break;
            case 3: { // 取消
                ToastHelper.showToast("已取消");
                dismissDialog();
            }
            break;
        }
        // Returning false reports the message as not consumed.
        return false;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Clears the cached authorization so the next bind attempt starts a fresh one.
        platform.removeAccount(true);
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.change_phone_ll:
                intent = new Intent(getApplicationContext(), ChangePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.change_pwd_ll:
                intent = new Intent(this, ChangePwdActivity.class);
                intent.putExtra("passValue", "修改密码");
                startActivity(intent);
                break;
            case R.id.ll_wx_bind:
                // An unchecked switch means not bound, so the tap starts binding; a checked one
                // opens the unbind confirmation instead.
                if (!wechatBindSwitch.isChecked()) {
                    // The dialog is created once on first use and reused by later taps.
                    if (progressDialog == null) {
                        progressDialog = new TipDialog(AccountSettingActivity.this);
                    }
                    progressDialog.setTip("绑定中，请稍后...", 1);
                    progressDialog.show();
                    Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                    // Drops any still-valid authorization so showUser goes through a new
                    // authorization for the account being bound.
                    if (weChat.isAuthValid()) {
                        weChat.removeAccount(true);
                    }
                    weChat.setPlatformActionListener(this);
                    // Starts authorization and user-info retrieval; the outcome arrives in
                    // onComplete, onError or onCancel on this listener.
                    weChat.showUser(null);
                } else {
                    if (!unbindPopup.isShowing()) {
                        unbindPopup.showAtLocation(allLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The hashMap is ignored; handleMessage reads the needed fields from the platform's db.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Failed authorization is cleared, the same as on cancel.
        platform.removeAccount(true);
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = i;
        // The throwable itself goes in obj so handleMessage can classify it by class name.
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
        System.out.println("zheshicuowu"+throwable+"..");
        // The event code 4 is passed as given.
        ShareSDK.logDemoEvent(4,platform);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(UserEvent userEvent) {
        // Only "newPhone" events matter. The stored number is shown if present; otherwise the
        // profile is fetched again.
        if (userEvent.getUserName().equals("newPhone")) {
            String phoneNumber = userManager.getString("phoneNumber", "");
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneNumberText.setText(maskPhone(phoneNumber));
            } else {
                loadUserInfo();
            }
        }
    }

    private void loadUserInfo() {
        Request request = OkGo.<String>get(ApiUrls.buildUrl("/appUser/myself"));
        request.tag(this);
        // Response codes: "200" sends the user to the verification-code login screen and closes
        // this one, "100" shows the server message, and "00" fills the screen.
        request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any exception while parsing or reading the response is swallowed,
                        // leaving the screen as it was.
                        try {
                            String body = response.body();
                            Gson gson = new Gson();
                            MyInforBean bean = gson.fromJson(body, new TypeToken<MyInforBean>() {
                            }.getType());
                            if (bean == null)
                                return;

                            if (bean.getResultCode().equals("200")) {
                                Intent intent = new Intent(AccountSettingActivity.this, LoginByVerificationCodeActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                            }
                            if (TextUtils.equals(bean.getResultCode(), "100")) {
                                ToastHelper.showToast(bean.getResultMsg());
                            }
                            if (bean.getResultCode().equals("00")) {
                                MyInforBean.DataBean.UserBean user = bean.getData().getUser();
                                if (user != null) {
                                    // The phone number is stored first and read back, so the event
                                    // handler above can later show it without a request.
                                    userManager.putString("phoneNumber", user.getPHONE());
                                    phoneNumberText.setText(maskPhone(userManager.getString("phoneNumber", "")));

                                    // Only "0" counts as unbound; every other value checks the
                                    // switch.
                                    if (user.getC_IS_WECHAT().equals("0")) {
                                        wechatBindSwitch.setChecked(false);
                                    } else {
                                        wechatBindSwitch.setChecked(true);
                                    }
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                });
    }

    // 隐藏手机号第 4 到第 7 位
    private String maskPhone(String phoneNumber) {
        // Replaces the characters at indexes 3 through 6 with asterisks, for example "12345678901"
        // becomes "123****8901". A five-character string becomes "123**", and an empty one stays
        // empty.
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < phoneNumber.length(); i++) {
            char ch = phoneNumber.charAt(i);
            if (i >= 3 && i <= 6) {
                buffer.append('*');
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Tapping outside the sheet or on cancel only closes the popup.
                case R.id.above_frame:
                    unbindPopup.dismiss();
                    break;
                case R.id.unbind_cancel_tv:
                    unbindPopup.dismiss();
                    break;
                case R.id.unbind_wechat_tv:
                    // The popup closes before the request so it is gone while the server call
                    // runs.
                    unbindPopup.dismiss();
                    unbindWechat();
                    break;
            }
        }
    };

    private void unbindWechat() {
        // Only the token is sent; the server identifies the bound account from it.
        Request request = OkGo.post(ApiUrls.buildUrl("/appUser/relieveWechat"));
        request.tag(this);
        PostRequest postRequest = (PostRequest) request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        postRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast("解除绑定失败");
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String json = response.body();
                    Gson gson = new Gson();
                    MyInforBean bean = gson.fromJson(json, new TypeToken<MyInforBean>() {
                    }.getType());
                    if (bean == null)
                        return;
                    // "100" shows the server message and leaves the switch untouched; "00"
                    // unchecks it. Any other code reports failure.
                    if (bean.getResultCode().equals("100")){
                        ToastHelper.showToast(bean.getResultMsg());
                        return;
                    }
                    if (bean.getResultCode().equals("00")){
                        wechatBindSwitch.setChecked(false);
                        ToastHelper.showToast(bean.getResultMsg());
                    } else {
                        ToastHelper.showToast("解除绑定失败");
                    }

                } catch (Exception e) {
                    // A parse failure or a missing result code ends here as a failed unbind.
                    ToastHelper.showToast("解除绑定失败");
                }
            }
        });
    }
}
