/*
 * Drives the mine tab. start shows an empty user, builds the bottom list and requests the profile.
 * A parsed profile response is cached into the view's settings store and the session, then pushed
 * to the view. It is followed by a request for IM credentials, which logs the IM client in if it
 * is not connected. Taps on the title bar's centre title are counted toward opening the developer
 * page, and the fragment resets the count when hidden or stopped.
 */
package com.valrelix.module.mine;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.HuanXinBean;
import com.prirenix.app000004.bean.MyInforBean;
import com.prirenix.app000004.easeui.prefs.SharedPrefsHelper;
import com.valrelix.api.ApiUrls;
import com.valrelix.module.develop.DevelopModeActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.Navigator;

public class MyPresenterImpl implements MyPresenter {

    private MyView view;
    /**
     * Taps on the centre title so far; reset to 0 by resetClickCount, including right after the
     * developer page opens.
     */
    private int clickCount = 0;

    MyPresenterImpl(MyView view) {
        this.view = view;
    }

    private void requestImAccount() {
        OkGo.<String>get(ApiUrls.getApiUrl("/appPrivateMessage/getUser"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken()).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();

                    Gson gson = new Gson();
                    HuanXinBean huanXinBean = gson.fromJson(body, new TypeToken<HuanXinBean>() {
                    }.getType());

                    // IM login is attempted only when the response carries data with a non-empty
                    // ownerId; parse errors are swallowed and nothing happens.
                    if (huanXinBean != null && huanXinBean.getData() != null && !TextUtils.isEmpty(huanXinBean.getData().getOwnerId())) {
                        loginIm(huanXinBean.getData().getOwnerId(), huanXinBean.getData().getOwnerPass());
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void loadUserInfo() {
        OkGo.<String>get(ApiUrls.getApiUrl("/appUser/myself"))
                .tag(this)
                .params("TOKEN", RuntimeData
                        .getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();

                            Gson gson = new Gson();
                            // A JSON error throws into the catch below, which skips both the view
                            // update and the IM request.
                            MyInforBean myInforBean = gson.fromJson(body, new TypeToken<MyInforBean>() {
                            }.getType());

                            if (myInforBean != null) {
                                MyInforBean.DataBean.UserBean temp = null;

                                // Only result code "00" fills temp; for any other code temp stays
                                // null and the view is given null.
                                if (TextUtils.equals(myInforBean.getResultCode(), "00")) {
                                    temp = myInforBean.getData().getUser();
                                    if (temp != null) {
                                        RuntimeData.getInstance().getUser().setFollowCount(temp.getN_FOLLOWS_NUM());

                                        // The token from the response replaces both the stored
                                        // TOKEN preference and the session token, so later
                                        // requests send it.
                                        view.getPreferenceStore().putString("TOKEN",
                                                myInforBean.getData().getToken());
                                        RuntimeData.getInstance().setToken(myInforBean.getData().getToken());

                                        // 获取昵称
                                        view.getPreferenceStore().putString("nickname", temp.getNAME());

                                        if (!TextUtils.isEmpty(temp.getIMG())) {
                                            view.getPreferenceStore().putString("imageUrl",
                                                    temp.getIMG());
                                        }

                                        // Unlike imageUrl, which keeps its old value when the new
                                        // one is empty, the signature is always overwritten, with
                                        // "" when empty.
                                        if (!TextUtils.isEmpty(temp.getC_INTRODUCE())) {
                                            view.getPreferenceStore().putString("sign",
                                                    temp.getC_INTRODUCE());
                                        } else {
                                            view.getPreferenceStore().putString("sign", "");
                                        }

                                        view.getPreferenceStore().putInt("credit_score", temp.getC_CREDIT_SCORE());
                                        view.getPreferenceStore().putString("userStatus", temp.getSTATUS());
                                    }
                                }

                                // Runs for any parsed response, so a non-"00" code pushes null to
                                // the view.
                                pushUserInfo(temp);
                            }

                            // The IM account request follows every parsed response, whether
                            // successful or not.
                            requestImAccount();
                        } catch (Exception ignored) {
                        }

                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_bar_center_title) {
            // The check comes before the increment: five taps raise the count from 0 to 5, and the
            // sixth tap opens DevelopModeActivity and resets the count.
            if (this.clickCount == 5) {
                Navigator.startActivity(DevelopModeActivity.class);

                this.resetClickCount();
            } else {
                this.clickCount++;
            }
        }
    }

    @Override
    public void start() {
        // Shows the empty state at once; loadUserInfo later replaces it with the fetched user.
        this.pushUserInfo(null);
        this.refreshBottomView();
        this.loadUserInfo();
    }

    /**
     * 重置我的标题点击次数
     */
    @Override
    public void resetClickCount() {
        this.clickCount = 0;
    }

    @Override
    public void recycle() {

    }

    public void pushUserInfo(MyInforBean.DataBean.UserBean userBean) {
        view.showUserInfo(userBean);
    }

    public void refreshBottomView() {
        view.refreshBottom();
    }

    private void loginIm(final String ownerId, final String ownerPass) {
        // Skips login when the IM client already reports a connection, so repeated profile loads
        // do not log in again.
        if (!EMClient.getInstance().isConnected()) {
            EMClient.getInstance().login(ownerId, ownerPass, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // On success, sets the IM flag, copies the stored nickname and PASSWORD
                    // through SharedPrefsHelper, then loads all groups and conversations.
                    view.getPreferenceStore().putBoolean("loginHuanxin", true);

                    SharedPrefsHelper.put(view.getHostContext(), "userName",
                            view.getPreferenceStore().getString("nickname", ""));
                    SharedPrefsHelper.put(view.getHostContext(), "passWord",
                            view.getPreferenceStore().getString("PASSWORD", ""));
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, final String message) {
                }
            });
        }
    }
}
