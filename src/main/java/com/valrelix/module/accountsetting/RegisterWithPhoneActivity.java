/*
 * Registers an account by phone number and also offers WeChat sign-in. For registration, the
 * server first checks the number, SMSSDK then sends a code and a 60-second countdown starts. On
 * submit, the inputs are checked locally and the code goes to SMSSDK, whose callback reaches the
 * main-looper handler and only then posts the account to the server. WeChat sign-in is run by
 * ShareSDK: its callbacks are forwarded through UIHandler to handleMessage(Message). On success
 * there the profile is posted to the server, which either asks for a phone binding or returns a
 * session. That session is stored before chat credentials are fetched and used to log in to
 * Hyphenate. The fields phone, password and nickname are filled by submitRegistration and read
 * later by registerAccount.
 */
package com.valrelix.module.accountsetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.mob.tools.utils.UIHandler;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.HuanXinBean;
import com.prirenix.app000004.bean.RegisterResultBean;
import com.prirenix.app000004.bean.WechatIdBean;
import com.prirenix.app000004.easeui.prefs.SharedPrefsHelper;
import com.prirenix.app000004.event.ReplyEvent;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.event.LoginEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.login.UserModel;
import com.valrelix.model.login.VerifyPhoneModel;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.login.wechat.WechatBindPhoneActivity;
import com.valrelix.module.setting.second.PrivacyPolicyActivity;
import com.valrelix.module.setting.second.ReliefStatementActivity;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.UnreadCountPoller;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.textview.ClearEditText;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * The activity is its own click listener, ShareSDK result listener, UIHandler callback and
 * agreement checkbox listener, so every user action and SDK result ends in one of its methods.
 */
public class RegisterWithPhoneActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback, CompoundButton.OnCheckedChangeListener {
    private TextView privacyTv,serviceTv,timerTv,loginTv;
    private VerifyCodeTimer countDownTimer;
    private Button registButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText nameEdit;
    private ImageView avatarView;
    private CheckBox agreeCheckBox;
    private ClearEditText passwordEdit;
    /**
     * These are set only by submitRegistration after every check passes, and registerAccount reads
     * them later when SMSSDK confirms the code, so edits made to the fields in between do not
     * change what is sent.
     */
    private String phone,verifyCode,nickname,password;

    /**
     * Countdown shown in timerTv while a code is outstanding; initView creates it as 60000 ms with
     * 1000 ms ticks, and verifyPhoneAndSendCode starts it only after the server accepts the
     * number.
     */
    class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and makes the resend link clickable again once the full minute
            // has passed.
            timerTv.setText("重新获取");
            timerTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the link unclickable on every tick so repeated taps cannot request another
            // code; with 42,300 ms left, integer division shows 42 seconds.
            timerTv.setClickable(false);
            timerTv.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bar is configured before super.onCreate: dark status-bar text in day mode, light
        // text in night mode, and content is not fitted to system windows.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(UiModeManager.isNightMode() ? false : true);
        mImmersionBar.fitsSystemWindows(false);
        mImmersionBar.init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_with_phone);
        // Must follow setContentView, because initView looks up every view by id from that layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the SMSSDK event handler registered in initView, so SMS results arriving after
        // this point are not delivered to this instance.
        SMSSDK.unregisterAllEventHandler();
        countDownTimer.cancel();
        // Pending messages are removed and the field is nulled; the SMSSDK EventHandler checks
        // handler for null before sending, so late events are dropped rather than handled on a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    // 使用Handler来分发Message对象到主线程中
    Handler handler = new Handler(Looper.getMainLooper()) {
        // Unpacks the fields the EventHandler in initView stored: event in arg1, result in arg2,
        // data in obj. Any result other than complete shows one generic error toast, whatever the
        // event.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            // 回调完成
            if (result == SMSSDK.RESULT_COMPLETE) {
                System.out.println("--------result" + event);
                // A confirmed code is the only path that reaches registerAccount, so the server
                // never receives an account whose phone code SMSSDK has not accepted.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                    registerAccount();
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    ToastHelper.showToast("验证码发送成功");
                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {//返回支持发送验证码的国家列表
                    ToastHelper.showToast("获取国家列表成功");
                } else {
                    if (event == 0) {
                        ToastHelper.showToast("验证码错误");
                    }
                }
            } else {
                ToastHelper.showToast("验证码异常，请稍后再试");
            }
        }
    };

    /**
     * progressDialog is not declared in this class, so it comes from BaseActivity. The
     * null-and-showing check lets the many success and error paths call this repeatedly without
     * harm.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void loginWithWechat() {
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        // Clearing a still-valid authorization makes showUser run a fresh WeChat authorization
        // instead of reusing cached credentials.
        if (weChat.isAuthValid()) {
            weChat.removeAccount(true);
        }
        // The listener must be set before showUser so that onComplete, onError or onCancel on this
        // activity receive the outcome.
        weChat.setPlatformActionListener(this);
        weChat.showUser(null);
    }

    /**
     * 校验输入后提交验证码
     */
    private void submitRegistration() {
        // Checks run in a fixed order and the first failure shows its toast: phone format, code of
        // at least 4 characters, password of 6 to 15 characters without spaces, non-empty nickname
        // without spaces, and agreement checked. For example "abc12" has 5 characters and is
        // rejected, while "abcdef" passes. Only the phone is trimmed, so a leading space in the
        // password or nickname fails the no-space rule.
        if ( CommonUtils.isPhoneNumber(phoneEdit.getText().toString().trim())){
            verifyCode = codeEdit.getText().toString();
            if ( verifyCode.length() >= 4){
                password = passwordEdit.getText().toString();
                if ( password.length() > 5 && password.length() < 16 && !password.contains(" ") ){
                    nickname = nameEdit.getText().toString();
                    if ( nickname.length() > 0 && !nickname.contains(" ")){
                        if ( agreeCheckBox.isChecked()){
                            phone = phoneEdit.getText().toString().trim();

                            // Country code is fixed to 86. The outcome arrives asynchronously
                            // through the SMSSDK EventHandler and the main-looper handler, which
                            // calls registerAccount on success.
                            SMSSDK.submitVerificationCode("86", phone, verifyCode.toString());

                        }else {
                            ToastHelper.showToast(getString(R.string.read_agreement));
                        }
                    }else {
                        ToastHelper.showToast(getString(R.string.pleaseInoutUserName));
                    }
                }else {
                    ToastHelper.showToast(getString(R.string.inputCorrectPwd));
                }
            }else {
                ToastHelper.showToast(getString(R.string.identifyCodeError));
            }

        }else {
            ToastHelper.showToast(getString(R.string.phone_error));
        }
    }

    /**
     * 注册帐号
     */
    private void registerAccount() {
        // The dialog is only shown if it is not already visible, so a second confirmation does not
        // stack dialogs.
        if (progressDialog != null && !progressDialog.isShowing() ) {
            progressDialog.setTip("注册中，请稍后...", 1);
            progressDialog.show();
        }
        // Posts the fields captured in submitRegistration to the account-save endpoint, tagged
        // with this activity.
        PostRequest<String> postRequest = OkGo.post(ApiUrls.getApiUrl("/appUser/save"));
        postRequest.tag(this);
        postRequest.params("C_PHONE", phone, new boolean[0])
                .params("C_PASSWORD", password.toString(), new boolean[0])
                .params("C_NICKNAME", nickname.toString(), new boolean[0])
        .execute(new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissProgressDialog();
                ToastHelper.showToast("注册失败");
            }

            @Override
            public void onSuccess(Response<String> response) {
                String responseText = response.body();
                RegisterResultBean registerResultBean = null;
                try {
                    // A parse failure is swallowed and leaves the bean null, which falls through
                    // to the generic failure toast below.
                    registerResultBean = new Gson().fromJson(responseText,new TypeToken<RegisterResultBean>(){}.getType());
                } catch (Exception e) {

                }
                dismissProgressDialog();
                if ( registerResultBean != null){
                    // Code "00" shows the server message and finishes, returning to the previous
                    // screen; "100" shows the server message but stays so the user can correct the
                    // input; any other code shows a generic failure.
                    if ( registerResultBean.getResultCode().equals("00")){
                        ToastHelper.showToast(registerResultBean.getResultMsg());
                        finish();
                    }else if ( registerResultBean.getResultCode().equals("100") ){
                        ToastHelper.showToast(registerResultBean.getResultMsg());
                    }else {
                        ToastHelper.showToast("注册失败");
                    }
                } else {
                    ToastHelper.showToast("注册失败");
                }
            }
        });
    }

    private void initView() {
        // The title bar is built first; the remaining lookups only need the content view that
        // onCreate has already set.
        setTitleBar("注册橙石账号");
        privacyTv = (TextView) findViewById(R.id.privacy_tv);
        serviceTv = (TextView) findViewById(R.id.service_tv);
        avatarView = (ImageView) findViewById(R.id.ll_mine_login_avatar);
        agreeCheckBox = (CheckBox) findViewById(R.id.if_read_cb);
        agreeCheckBox.setOnCheckedChangeListener(this);
        privacyTv.setOnClickListener(this);
        serviceTv.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_regist_phone);
        codeEdit = (EditText) findViewById(R.id.et_regist_code);
        passwordEdit = (ClearEditText) findViewById(R.id.et_regist_pwd);
        nameEdit = (EditText) findViewById(R.id.et_regist_name);
        timerTv = (TextView) findViewById(R.id.tv_timer);
        loginTv = (TextView) findViewById(R.id.has_account_to_login);
        loginTv.setOnClickListener(this);
        registButton = (Button) findViewById(R.id.btn_regist);
        timerTv.setOnClickListener(this);
        registButton.setOnClickListener(this);
        // 60 seconds in 1-second ticks; the timer is created here but not started until the server
        // accepts a number.
        countDownTimer = new VerifyCodeTimer(60000, 1000);
        // afterEvent packs event, result and data into arg1, arg2 and obj for the main-looper
        // handler; the null check stops sends once onDestroy has cleared the handler.
        SMSSDK.registerEventHandler(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
        // One shared watcher on all four inputs re-evaluates the button state after any edit.
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only checks that each field has non-whitespace text and the agreement is ticked.
            // Full format rules are left to submitRegistration, so an enabled button can still
            // lead to an error toast. The background drawable is swapped to match the enabled
            // state.
            if (TextUtils.getTrimmedLength(phoneEdit.getText().toString()) > 0
                    && TextUtils.getTrimmedLength(codeEdit.getText().toString()) > 0
                    && TextUtils.getTrimmedLength(nameEdit.getText().toString()) > 0
                    && TextUtils.getTrimmedLength(passwordEdit.getText().toString()) > 0
                    && agreeCheckBox.isChecked()) {
                // 注册按钮可点击
                registButton.setEnabled(true);
                registButton.setBackgroundResource(R.drawable.red_semicirclr_bg);
            } else {
                // 注册按钮不可点击
                registButton.setEnabled(false);
                registButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        int flag = msg.arg1;
        switch (flag) {
            case 1: {
                // A failure to show the dialog is caught and reported, but the login request below
                // still goes ahead.
                try {
                    if (progressDialog != null && !progressDialog.isShowing() ) {
                        progressDialog.setTip("登录中，请稍后...", 1);
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                    ToastHelper.showToast("登录异常，请稍后重试");
                }
                //成功
                Platform platform = (Platform) msg.obj;
                // Reads the WeChat profile that ShareSDK stored in the platform database.
                // Province, city, country and privilege are replaced with an empty string when
                // null; openid, unionid, name and icon are sent as read.
                String openId = platform.getDb().get("openid");
                String userName = platform.getDb().getUserName();
                String userGender = platform.getDb().getUserGender();
                String userIcon = platform.getDb().getUserIcon();
                String province = platform.getDb().get("province");
                String privilege = platform.getDb().get("privilege");
                province = province == null ? "" : platform.getDb().get("province");
                String city = platform.getDb().get("city");
                city = city == null ? "" : platform.getDb().get("city");
                String country = platform.getDb().get("country");
                country = country == null ? "" : platform.getDb().get("country");
                // Gender mapping: empty or "m" gives "1", and any other value gives "2", so "f"
                // becomes "2".
                String sex = "1";
                if (TextUtils.isEmpty(userGender)) {
                    sex = "1";
                } else if (userGender.equals("m")) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                privilege = privilege == null ? "" : platform.getDb().get("privilege");
                String unionid = platform.getDb().get("unionid");
                // The server returns a result code that decides whether the user must bind a
                // phone, is logged in, or gets an error message.
                PostRequest<String> postRequest = OkGo.post(ApiUrls.getApiUrl("/weixin/login"));
                postRequest.tag(this);
                postRequest.params("openid", openId, new boolean[0])
                        .params("nickname", userName, new boolean[0])
                        .params("sex", sex, new boolean[0])
                        .params("province", province, new boolean[0])
                        .params("city", city, new boolean[0])
                        .params("country", country, new boolean[0])
                        .params("unionid", unionid, new boolean[0])
                        .params("headimgurl", userIcon, new boolean[0])
                        .params("privilege", privilege, new boolean[0])
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                dismissProgressDialog();
                                ToastHelper.showToast("登录失败");
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String responseText = null;
                                try {
                                    responseText = response.body();
                                    WechatIdBean wechatIdBean = null;
                                    wechatIdBean = new Gson().fromJson(responseText,new TypeToken<WechatIdBean>(){}.getType());
                                    // "300" means the WeChat account has no phone yet, so the
                                    // bind-phone screen opens with the returned weChat_id. "00"
                                    // logs in. "100" shows the server message. Anything else,
                                    // including a null bean or missing data that throws, ends in
                                    // the failure toast from the catch block.
                                    if (wechatIdBean.getResultCode().equals("300")) {
                                        dismissProgressDialog();
                                        ToastHelper.showToast("微信授权成功，绑定手机号，即可完成登录");
                                        Intent intent = new Intent(RegisterWithPhoneActivity.this, WechatBindPhoneActivity.class);
                                        intent.putExtra("weChat_id", wechatIdBean.getData().getWeChat_id() );
                                        startActivity(intent);
                                    } else if (wechatIdBean.getResultCode().equals("00")){
                                        WechatIdBean.DataBean.UserBean userbean = wechatIdBean.getData().getUser();
                                        // Token and profile values are saved in userManager under
                                        // fixed keys that other screens read back, for example
                                        // "nickname" is later copied by loginHuanxin.
                                        userManager.putString("TOKEN", wechatIdBean.getData().getToken());
                                        userManager.putString("nickname",userbean.getNAME());
                                        userManager.putString("userID",userbean.getUSER_ID());
                                        userManager.putString("phoneNumber",userbean.getPHONE());
                                        userManager.putString("imageUrl",userbean.getIMG());
                                        userManager.putString("sign",userbean.getC_INTRODUCE());
                                        // The user bean is serialized with fastjson and parsed
                                        // back as UserModel, which converts one type to the other
                                        // by matching field names.
                                        saveLoginInfo ( JSON.parseObject (com.alibaba.fastjson.JSON.toJSONString (userbean), UserModel.class),wechatIdBean.getData().getToken() );
                                        // saveLoginInfo must run before fetchUserInfo, because
                                        // fetchUserInfo reads the token from RuntimeData that
                                        // saveLoginInfo has just set.
                                        UnreadCountPoller.getInstance(RegisterWithPhoneActivity.this ).startPolling();
                                        fetchUserInfo();
                                        // Other screens listening on EventBus for this reply event
                                        // refresh their top content after the new login.
                                        EventBus.getDefault().post(new ReplyEvent("refresh_top"));
                                        dismissProgressDialog();
                                        ToastHelper.showToast("登录成功");
                                        Intent intent = new Intent(RegisterWithPhoneActivity.this, HomeActivity.class);
                                        startActivity(intent);
                                    } else if ( TextUtils.equals(wechatIdBean.getResultCode(),"100")){
                                        dismissProgressDialog();
                                        ToastHelper.showToast(wechatIdBean.getResultMsg());
                                    } else {
                                        dismissProgressDialog();
                                        ToastHelper.showToast("登录失败");
                                    }
                                } catch (Exception e) {
                                    dismissProgressDialog();
                                    ToastHelper.showToast("登录失败");
                                }
                            }
                        });
            }
            break;
            case 2: {
                // The error outcome is classified by the exception's simple class name. These
                // three WeChat exception names are all reported as the client not being installed;
                // any other error shows a general failure.
                String reason = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(reason) || "WechatTimelineNotSupportedException".equals(reason) || "WechatFavoriteNotSupportedException".equals(reason)) {
                    ToastHelper.showToast("请安装微信客户端");
                } else {
                    ToastHelper.showToast("微信登录失败");
                }
                dismissProgressDialog();
            }
            break;
            case 3: {
                //取消
                ToastHelper.showToast("已取消");
                dismissProgressDialog();
            }
            break;
        }
        return false;
    }

    /**
     * Fetches chat credentials with the token in RuntimeData. A result code other than "200" that
     * carries a non-empty owner id and password logs in to Hyphenate. Code "200" opens the
     * verification-code login screen. Network errors, a null bean and parse exceptions are ignored
     * silently.
     */
    private void fetchUserInfo(){
        GetRequest<String> getRequest = OkGo.get(ApiUrls.getApiUrl("/appPrivateMessage/getUser"));
        getRequest.tag(this);
        getRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String responseText = response.body();
                            HuanXinBean bean = new Gson().fromJson(responseText,new TypeToken<HuanXinBean>(){}.getType());
                            if (bean != null) {
                                if (!bean.getResultCode().equals("200")) {
                                    if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getOwnerId()) && !TextUtils.isEmpty(bean.getData().getOwnerPass())) {
                                        loginHuanxin(bean.getData().getOwnerId(), bean.getData().getOwnerPass());
                                    }
                                } else {
                                    startActivity(new Intent(getApplicationContext(), LoginByVerificationCodeActivity.class));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancel becomes arg1 3, with the SDK action code in arg2, and is dispatched through
        // UIHandler to handleMessage on the UI thread.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The code link and the register button hide the keyboard first;
        // the login link simply finishes back to the previous screen.
        switch (v.getId()) {
            case R.id.privacy_tv:
                Intent privacyIntent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(privacyIntent);
                break;
            case R.id.service_tv:
                Intent reliefIntent = new Intent(this, ReliefStatementActivity.class);
                startActivity(reliefIntent);
                break;
            case R.id.tv_timer:
                AppUtils.hideKeyboard(v);
                validatePhoneAndSendCode();
                break;
            case R.id.has_account_to_login:
                finish();
                break;
            case R.id.btn_regist:
                AppUtils.hideKeyboard(v);
                submitRegistration();
                break;
            case R.id.ll_mine_login_avatar:
                loginWithWechat();
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        System.out.println(hashMap);
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Applies the same rule as the text watcher when the agreement changes; unticking always
        // disables the button whatever the fields contain.
        if ( isChecked ){
            if (TextUtils.getTrimmedLength(phoneEdit.getText().toString()) > 0
                    && TextUtils.getTrimmedLength(codeEdit.getText().toString()) > 0
                    && TextUtils.getTrimmedLength(nameEdit.getText().toString()) > 0
                    && TextUtils.getTrimmedLength(passwordEdit.getText().toString()) > 0) {
                // 注册按钮可点击
                registButton.setEnabled(true);
                registButton.setBackgroundResource(R.drawable.red_semicirclr_bg);
            } else {
                // 注册按钮不可点击
                registButton.setEnabled(false);
                registButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
            }
        }else {
            registButton.setEnabled(false);
            registButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The authorization is removed so the next attempt starts from scratch. The Throwable goes
        // into obj, where case 2 of handleMessage reads its class name.
        platform.removeAccount(true);
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
        System.out.println("zheshicuowu" + throwable + "..");
        ShareSDK.logDemoEvent(4, platform);
    }

    private void loginHuanxin(String username, String password) {
        // Logs in to the Hyphenate chat client with the fetched owner credentials. On success it
        // sets the loginHuanxin flag and copies the stored nickname and the "PASSWORD" entry from
        // userManager, not the password argument, into SharedPrefsHelper. It then loads groups and
        // conversations. Progress and errors are ignored.
        EMClient.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                userManager.putBoolean("loginHuanxin", true);
                //保存用户名和密码
                SharedPrefsHelper.put(getApplicationContext(), "userName", userManager.getString("nickname", ""));
                SharedPrefsHelper.put(getApplicationContext(), "passWord", userManager.getString("PASSWORD", ""));
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    private void verifyPhoneAndSendCode(String phoneNum) {
        // Asks the server about the number before any SMS is sent; only result "00" triggers
        // SMSSDK and starts the countdown.
        PostRequest<String> postRequest = OkGo.post(ApiUrls.getApiUrl("/appUser/verifyPhone"));
        postRequest.tag(this);
        postRequest.params("C_PHONE", phoneNum, new boolean[0])
                .execute(new StringCallback() {

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("网络异常");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String responseText = response.body();
                        VerifyPhoneModel verifyPhoneModel = null;
                        try {
                            verifyPhoneModel = new Gson().fromJson(responseText,new TypeToken<VerifyPhoneModel>(){}.getType());
                        } catch (Exception e) {

                        }
                        if (verifyPhoneModel != null) {
                            if (verifyPhoneModel.getResultCode().equals("00")) {
                                SMSSDK.getVerificationCode("86", phoneNum);
                                countDownTimer.start();
                            } else {
                                ToastHelper.showToast(verifyPhoneModel.getResultMsg());
                            }
                        } else {
                            ToastHelper.showToast("验证码获取失败");
                        }
                    }
                });
    }

    private void validatePhoneAndSendCode() {
        // The number is trimmed before the format check, so surrounding spaces do not cause a
        // rejection.
        String phoneNumber = phoneEdit.getText().toString().trim();
        if (CommonUtils.isPhoneNumber(phoneNumber)) {
            verifyPhoneAndSendCode(phoneNumber);
        } else {
            ToastHelper.showToast(getString(R.string.phone_error));
        }
    }

    public void setTitleBar(String title) {
        // The view is cast to HomeTitleBar, so the layout element with this id must be of that
        // type or the cast throws.
        AbstractTitleBar titleBar = (HomeTitleBar) findViewById(R.id.refister_with_phone_title_bar);
        TitleBar.Builder titleBuilder = TitleBar.newBuilder();
        titleBuilder.withContext(this);
        titleBuilder.withType(TitleBarType.NORMAL);
        titleBuilder.withIconResId(R.drawable.p_title_bar_icon_back);
        // The back icon finishes this activity, the same as the "has account" link.
        titleBuilder.withLeftIcon1ClickListener(view -> finish());
        titleBuilder.withTitle(title);
        titleBar.setCustomTitle(titleBuilder.build());
    }


    /**
     * Makes the login visible app-wide: the token and user go into the RuntimeData singleton, the
     * user is persisted as JSON under "user_info", and a LoginEvent is posted on EventBus for
     * subscribers.
     */
    public void saveLoginInfo(UserModel user, String token) {
        RuntimeData.getInstance ().setToken ( token );
        RuntimeData.getInstance ().setUser ( user );
        userManager.putString (
                "user_info",
                        com.alibaba.fastjson.JSON.toJSONString ( user ) );
        EventBus.getDefault().post(new LoginEvent(user));
    }
}
