/*
 * Builds a dialog with two switches for the user identified by nuid. In build, it requests that
 * user's current settings from /appUserNotSee/queryInfo with the session token. The reply sets
 * both switches and stores the first switch's state in lastState. Confirm turns the switches into
 * "1"/"0" strings and passes them to the PingbiSaveListener, along with whether the first switch
 * differs from lastState. Callers chain setNuid and setSaveListener before build, because build
 * sends the request with the current nuid and confirm uses the listener; show comes last.
 */
package com.valrelix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.prirenix.app000004.bean.QueryPingbiInforBean;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.ui.R;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PingbiSettingDialog {

    /***
     * 对用户的设置
     */
    private LinearLayout container;
    private Dialog dialog;
    private TextView confirmButton;
    private TextView cancelButton;
    private Switch lookSwitch,reverseSwitch;
    private Context context;

    private PingbiSaveListener saveListener;

    private String nuid;
    /**
     * Only stores the context; the dialog itself is created in build.
     */
    public PingbiSettingDialog(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
    }

    /**
     * Width is the cached screen width minus dp_40, and the view sits at the bottom of its
     * FrameLayout parent. The params object is changed in place.
     */
    private void adjustWidth(View view){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = ScreenUtils.getCachedScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.dp_40);
        params.gravity = Gravity.BOTTOM;
    }

    public PingbiSettingDialog build() {
        /***
         * 屏蔽用户的设置
         */
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(com.prirenix.app000004.R.layout.dialog_pingbi_user_layout,
                null);
        container = (LinearLayout) layout.findViewById(com.prirenix.app000004.R.id.pingbi_user_layout);

        cancelButton = (TextView) layout.findViewById(com.prirenix.app000004.R.id.not_pingbi_tv);
        confirmButton = (TextView) layout.findViewById(com.prirenix.app000004.R.id.sure_pingbi_tv);
        //初始化请求
        requestInfo();
        confirmButton.setOnClickListener(v -> {

            String lookState,reverseState;
            // Example: first switch on and second switch off gives lookState "1" and reverseState
            // "0".
            if(lookSwitch.isChecked()){
                lookState = "1";
            }else{
                lookState = "0";
            }

            if(reverseSwitch.isChecked()){
                reverseState = "1";
            }else{
                reverseState = "0";
            }

            // changed is true only when the first switch differs from the state last loaded from
            // the server; the second switch never affects it. With lastState "0" and the first
            // switch on, onSave gets changed = true.
            if(TextUtils.equals(lastState,lookState)){
                saveListener.onSave(lookState,reverseState, false);
            }else{
                saveListener.onSave(lookState,reverseState, true);
            }
            dialog.dismiss();
        });
        // Cancel closes the dialog without calling the save listener.
        cancelButton.setOnClickListener(v -> dialog.dismiss());

        lookSwitch = (Switch)layout.findViewById(com.prirenix.app000004.R.id.switch_if_look_him);

        reverseSwitch = (Switch)layout.findViewById(com.prirenix.app000004.R.id.switch_if_him_look_me);

        // The AlertDialogStyle dialog holds the whole inflated layout, and container inside it
        // gets the width adjustment.
        dialog = new Dialog(context, com.prirenix.app000004.R.style.AlertDialogStyle);
        dialog.setContentView(layout);

        adjustWidth(container);

        return this;
    }

    public void show(){
        dialog.show();
    }

    /**
     * State of the first switch as last reported by the server. It is "0" until a reply says
     * otherwise, and confirm compares against it.
     */
    String lastState = "0";
    private void requestInfo() {
        // Sends TOKEN from RuntimeData and C_NUID from nuid.
        OkGo.<String>get(ApiUrls.buildUrl("/appUserNotSee/queryInfo"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("C_NUID", nuid)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // A failed request leaves both switches and lastState at their defaults.
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            String result = response.body();

                            Gson parser = new Gson();
                            QueryPingbiInforBean queryPingbiInforBean = parser.fromJson(result, new TypeToken<QueryPingbiInforBean>() {
                            }.getType());
                            if (queryPingbiInforBean != null) {
                                // Result code "200" opens LoginByVerificationCodeActivity from
                                // this context. "00" is the code whose data.pd fills the switches.
                                // Any other code shows resultMsg as a toast.
                                if (queryPingbiInforBean.getResultCode().equals("200")) {
                                    Intent intent = new Intent(context, LoginByVerificationCodeActivity.class);
                                    context.startActivity(intent);
                                } else if (queryPingbiInforBean.getResultCode().equals("00")) {
                                    QueryPingbiInforBean.DataBean.PdBean dataBean = queryPingbiInforBean.getData().getPd();
                                    if (dataBean != null) {
                                      lastState = dataBean.getC_STATE();
                                      // Only the exact string "1" turns a switch on; anything
                                      // else, null included, turns it off.
                                      if(TextUtils.equals(lastState,"1")){
                                          lookSwitch.setChecked(true);
                                      }else{
                                          lookSwitch.setChecked(false);
                                      }

                                      if (TextUtils.equals(dataBean.getC_REVERSE_STATE(),"1")){
                                          reverseSwitch.setChecked(true);
                                      }else{
                                          reverseSwitch.setChecked(false);
                                      }
                                    }
                                } else {
                                    ToastHelper.showToast(queryPingbiInforBean.getResultMsg());
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * requestInfo reads this value, so it must be set before build.
     */
    public PingbiSettingDialog setNuid(String nuid){
        this.nuid = nuid;
        return this;
    }

    public PingbiSettingDialog setSaveListener(PingbiSaveListener listener){
        this.saveListener = listener;
        return this;
    }

    public interface PingbiSaveListener {
        /**
         * state and reverseState are each "1" or "0". changed tells whether state differs from the
         * value loaded from the server.
         */
        void onSave(String state,String reverseState, boolean changed);
    }
}
