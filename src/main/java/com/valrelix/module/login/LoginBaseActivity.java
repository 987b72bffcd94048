/*
 * Shared base for login screens: it signs a user in through WeChat, saves the session, registers
 * the device with the backend and logs into the Huanxin chat client. A WXHandleDataEvent carrying
 * a token-exchange URL starts the WeChat path: the token reply supplies an access token and
 * openid, fetchWechatUserInfo reads the profile, and loginByWechat posts it to the server. On
 * success saveLoginUser stores the token and user in RuntimeData and posts a LoginEvent, which
 * this activity itself receives in handleLoginEvent to register the device and then finish. The
 * wait dialog shown when that chain starts is hidden by its error handlers and by each branch of
 * the server reply.
 */
package com.valrelix.module.login;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.bean.HuanXinBean;
import com.prirenix.app000004.bean.WechatIdBean;
import com.prirenix.app000004.event.ReplyEvent;
import com.prirenix.app000004.easeui.prefs.SharedPrefsHelper;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.utils.CommonUtils;
import com.prirenix.app000004.wxapi.WXHandleDataEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.user.ThreadUtils;
import com.valrelix.event.LoginEvent;
import com.valrelix.event.ReservedEventFive;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.login.UserModel;
import com.valrelix.module.login.wechat.WechatBindPhoneActivity;
import com.valrelix.utils.UnreadCountPoller;
import com.valrelix.utils.toast.ToastHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginBaseActivity extends BaseActivity {

    /**
     * 获取环信帐号
     */
    public void fetchHuanxinAccount() {
        // Asks the backend for the chat account tied to the current session token; nothing happens
        // unless the reply holds both an owner id and an owner password.
        GetRequest<String> request = OkGo.get(ApiUrls.getApiUrl("/appPrivateMessage/getUser"));
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken());
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Any parse failure or missing field is swallowed here, so a bad reply simply
                // skips the chat login without telling the user.
                try {
                    String body = response.body();
                    Gson gson = new Gson();
                    Type type = new TypeToken<HuanXinBean>() {
                    }.getType();
                    HuanXinBean huanXinBean = gson.fromJson(body, type);
                    if (huanXinBean != null && huanXinBean.getData() != null) {
                        if (!TextUtils.isEmpty(huanXinBean.getData().getOwnerId()) &&
                                !TextUtils.isEmpty(huanXinBean.getData().getOwnerPass())) {
                            loginHuanxin(huanXinBean.getData().getOwnerId(), huanXinBean.getData().getOwnerPass());
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    protected void sendWechatAuthRequest() {
        // The scope snsapi_userinfo asks WeChat for a grant that can later read the user's
        // profile, not just the openid.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null, false);
        wxApi.registerApp("WECHAT_APP_ID");

        // Without the WeChat app the request cannot be sent, so the user only gets a toast and no
        // auth request is made.
        if (!wxApi.isWXAppInstalled()) {
            ToastHelper.showToast("未安装该应用");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }


    /**
     * Runs on the main thread after saveLoginUser posts a LoginEvent; finish() at the end closes
     * this login screen whether or not the device registration below is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // Device registration is skipped entirely when CommonUtils reports one of the two vendor
        // checks; the push client id read below defaults to an empty string if none was stored.
        if (!CommonUtils.isXiaomiOrHuawei()) {
            String cid = SettingsManager.getInstance(this).getString("push_getui_cid", "");
            if (RuntimeData.getInstance().isLoggedIn()) {
                final String deviceNo = CommonUtils.getDeviceId(this);
                String sysType = "android";
                final String deviceType = CommonUtils.getDeviceModel();
                final String appVersion = CommonUtils.getAppVersionName(this);
                final String manufacturer = Build.MANUFACTURER;
                final Map<String, String> params = new HashMap<>();
                params.put("TOKEN", RuntimeData.getInstance().getToken());
                params.put("C_DEVICE_NO", deviceNo);
                params.put("C_SYSTEM_TYPE", sysType);
                // Manufacturer and model are joined with a comma into one field, so a device
                // reporting manufacturer M and model X is sent as "M,X".
                params.put("C_DEVICE_TYPE", manufacturer + "," + deviceType);
                params.put("C_SYSTEM_VERSION", String.valueOf(Build.VERSION.SDK_INT));
                params.put("appVersion", appVersion);
                params.put("cid", cid);

                // The post is started from a worker supplied by ThreadUtils and its reply is
                // ignored, so a failed registration leaves no trace in the UI.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        PostRequest<String> request = OkGo.post(ApiUrls.getApiUrl("/appDevice/save"));
                        request.tag(this);
                        request.params(params, true);
                        request.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                            }
                        });
                    }
                });
            }
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWXHandleDataEvent(WXHandleDataEvent event) {
        // The event carries either the literal "cancel", which only hides the dialog, or a full
        // URL that is fetched as-is to exchange the auth code for a token.
        final String accessTokenUrl = event.getGet_access_token();
        if(TextUtils.equals(accessTokenUrl,"cancel")){
            hideWaitDialog();
        }else{
            showWaitDialog();
            GetRequest<String> request = OkGo.get(accessTokenUrl);
            request.tag(this);
            request.execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    hideWaitDialog();
                }

                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        String body = response.body();
                        JSONObject jsonObject = new JSONObject(body);
                        if (!jsonObject.equals("")) {
                            // The profile endpoint base can be overridden with the wechat.api.url
                            // system property; otherwise the public WeChat API host is used, and
                            // the access token and openid from the token reply are appended as
                            // query parameters.
                            String url = System.getProperty("wechat.api.url", "https://api.weixin.qq.com") + "/sns/userinfo"
                                    + "?access_token=" + jsonObject.getString("access_token")
                                    + "&openid=" + jsonObject.getString("openid");
                            // The wait dialog stays visible here on purpose, since
                            // fetchWechatUserInfo and then loginByWechat are still running and
                            // hide it when they finish.
                            fetchWechatUserInfo(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideWaitDialog();
                    }
                }
            });
        }
    }


    /**
     * Public wrappers so callers outside the subclass chain can show or hide the base class's wait
     * dialog.
     */
    public void showLoading() {
        showWaitDialog();
    }

    public void hideLoading() {
        hideWaitDialog();
    }

    /**
     * Sets the full-screen flag and applies the status bar settings again.
     */
    protected void initWindow(boolean fullScreen) {
        setFullScreen(fullScreen);
        initImmersionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlideAnimation(true);
        super.onCreate(savedInstanceState);
        // Registration is what lets the @Subscribe handlers above receive LoginEvent and
        // WXHandleDataEvent; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard means unregister is only attempted while this activity is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // 重新收到Intent且不是任务根页面时，把当前任务移到前台
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int flag = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
        if ((intent.getFlags() | flag) > 0) {
            int version = android.os.Build.VERSION.SDK_INT;
            // moveTaskToFront is used only from API 19 up; the task is brought forward without
            // being counted as a user action.
            if (version >= Build.VERSION_CODES.KITKAT && !isTaskRoot()) {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
            }
        }
    }


    /**
     * Reads the WeChat profile and hands every field on to loginByWechat; getString throws if any
     * of the nine keys is absent, which hides the dialog and abandons the login.
     */
    private void fetchWechatUserInfo(String url) {
        GetRequest<String> getRequest = OkGo.get(url);
        getRequest.tag(this);
        getRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideWaitDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    JSONObject jsonObject = new JSONObject(body);
                    if (!jsonObject.equals("")) {
                        String openid = jsonObject.getString("openid");
                        String nickname = jsonObject.getString("nickname");
                        String headimgurl = jsonObject.getString("headimgurl");
                        String sex = jsonObject.getString("sex");
                        String city = jsonObject.getString("city");
                        String province = jsonObject.getString("province");
                        String country = jsonObject.getString("country");
                        String privilege = jsonObject.getString("privilege");
                        String unionid = jsonObject.getString("unionid");
                        loginByWechat(openid, nickname, headimgurl, sex, city, province, country, privilege, unionid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        });
    }

    public void loginHuanxin(String userName, String userPass) {
        // Skipped when the chat client already reports a connection, so repeated calls do not
        // start a second login.
        if (!EMClient.getInstance().isConnected()) {
            EMClient.getInstance().login(userName, userPass, new EMCallBack() {
                @Override
                public void onSuccess() {
                    //保存环信登录状态
                    userManager.putBoolean("loginHuanxin", true);
                    //保存用户名和密码
                    SharedPrefsHelper.put(getApplicationContext(), "userName", userManager.getString("nickname", ""));
                    String passWord = userManager.getString("PASSWORD", "");
                    SharedPrefsHelper.put(getApplicationContext(), "passWord", passWord);

                    // Groups and conversations are loaded into the chat client's memory only after
                    // a successful login; failures and progress callbacks are ignored.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }

            });

        }
    }


    /**
     * 禁止EditText输入空格
     * 限制EditText长度
     */
    public static void limitEditTextInput(EditText editText, int inputSum) {
        // setFilters replaces any filters the EditText already had with exactly these two.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Returning an empty string rejects the insertion and null accepts it unchanged,
                // so only input that is exactly one space is dropped; pasted text such as "a b"
                // still gets through.
                if (source.equals(" ")) {
                    return "";
                } else {
                    return null;
                }
            }
        }, new InputFilter.LengthFilter(inputSum)});
    }


    public void saveLoginUser(UserModel userModel, String token) {
        // The token is always stored, while the user object is set only when non-null; user_info
        // is written from userModel in either case.
        RuntimeData.getInstance().setToken(token);
        if (userModel != null) {
            RuntimeData.getInstance().setUser(userModel);
        }
        userManager.putString("user_info", JSON.toJSONString(userModel));
        // Posting LoginEvent triggers handleLoginEvent in this activity, which registers the
        // device and finishes the screen.
        EventBus.getDefault().post(new LoginEvent(userModel));
        // loginRefresh works as a one-shot flag: the extra refresh event is posted once and the
        // flag is cleared at once.
        if (RuntimeData.getInstance().isLoginRefresh()) {
            EventBus.getDefault().post(new ReservedEventFive());
            RuntimeData.getInstance().setLoginRefresh(false);
        }
    }


    private void loginByWechat(String openId, String nickname, String headimgurl, String wechatSex, String city, String province, String country, String privilege, String unionid) {

        // Only "1" or an empty value map to "1"; any other WeChat value becomes "2", so "2" gives
        // "2", "0" gives "2" and "" gives "1".
        String sex = !TextUtils.isEmpty(wechatSex) && !wechatSex.equals("1")? "2" : "1";
        PostRequest<String> request = OkGo.post(ApiUrls.getApiUrl("/weixin/login"));
        request.tag(this);
        request.params("openid", openId);
        request.params("nickname", nickname);
        request.params("sex", sex);
        request.params("province", province);
        request.params("city", city);
        request.params("country", country);
        request.params("unionid", unionid);
        request.params("headimgurl", headimgurl);
        request.params("privilege", privilege);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    Gson gson = new Gson();
                    Type type = new TypeToken<WechatIdBean>() {
                    }.getType();

                    final WechatIdBean bean = gson.fromJson(body, type);

                    // Code "300" means the WeChat account has no linked phone yet, so the user is
                    // sent to the bind screen with the server's weChat_id.
                    if (bean.getResultCode().equals("300")) {
                        hideWaitDialog();
                        Intent intent = new Intent(getApplicationContext(), WechatBindPhoneActivity.class);
                        intent.putExtra("weChat_id", bean.getData().getWeChat_id());
                        startActivity(intent);
                    } else if (bean.getResultCode().equals("00")) {
                        final WechatIdBean.DataBean.UserBean user = bean.getData().getUser();
                        userManager.putString("TOKEN", bean.getData().getToken());

                        userManager.putString("nickname", user.getNAME());
                        userManager.putString("userID", user.getUSER_ID());
                        userManager.putString("phoneNumber", user.getPHONE());
                        userManager.putString("imageUrl", user.getIMG());
                        userManager.putString("sign", user.getC_INTRODUCE());
                        userManager.putString("userStatus", user.getSTATUS());
                        // The user bean is turned into JSON and parsed back to copy matching
                        // fields into UserModel.
                        UserModel userModel = JSON.parseObject(JSON.toJSONString(user), UserModel.class);

                        saveLoginUser(userModel, bean.getData().getToken());
                        UnreadCountPoller.getInstance(getApplicationContext()).startPolling();
                        EventBus.getDefault().post(new ReplyEvent("refresh_top"));

                        hideWaitDialog();
                        ToastHelper.showToast(bean.getResultMsg());
                    } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                        hideWaitDialog();
                        ToastHelper.showToast(bean.getResultMsg());
                    } else {
                        hideWaitDialog();
                        ToastHelper.showToast("登录失败");
                    }
                } catch (Exception e) {
                    hideWaitDialog();
                    ToastHelper.showToast("登录失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideWaitDialog();
                ToastHelper.showToast("登录失败");
            }
        });
    }


}
