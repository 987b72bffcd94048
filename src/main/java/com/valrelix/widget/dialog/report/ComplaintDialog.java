/*
 * Shows a bottom-aligned report dialog with a grid of reasons and a text field, then posts the
 * report to the server. Callers construct it, call setReasons to fill the grid and
 * setComplainTarget to name the target, then show it. Grid clicks toggle positions in
 * selectedReasons through itemClickListener. Sending requires at least one reason; it joins the
 * chosen reasons in list order and posts to the report endpoint when no mid is set, or to the save
 * endpoint otherwise. Both callbacks parse the reply identically and map result codes to toasts,
 * dismissal or opening the login screen.
 */
package com.valrelix.widget.dialog.report;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.LoginOutBean;
import com.valrelix.api.ApiUrls;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报功能弹窗
 */
public class ComplaintDialog extends Dialog implements View.OnClickListener {

    private ComplaintReasonAdapter adapter;

    /**
     * Starts empty so that joining reasons works before setReasons; setReasons replaces the
     * reference with the caller's list.
     */
    private List<String> reasons = new ArrayList<>();

    private Context context;
    private ImageView closeButton;
    private TextView sendButton;
    private EditText contentEdit;
    private GridView gridView;
    /**
     * Used as a set of selected grid positions; each key maps to itself.
     */
    private Map<Integer, Integer> selectedReasons = new HashMap<>();

    /**
     * Null or empty selects the report endpoint on send; any other value selects save.
     */
    private String complaintMid;

    private String complaintUid;

    public ComplaintDialog(Context context) {
        this(context,  R.style.loading_dialog_with_shadow);
    }

    /**
     * Toggles one position per click. Map.remove takes an Object, so the boxed int removes the key
     * rather than acting as an index.
     */
    private ComplaintReasonAdapter.ItemCheckListener itemClickListener = position -> {
        if (selectedReasons.containsKey(position))
            selectedReasons.remove(position);
        else
            selectedReasons.put(position, position);
    };

    @Override
    public void dismiss() {
        // Hides the soft keyboard from the text field's window before closing, so it does not stay
        // up after the dialog is gone.
        InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null && mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_jubao_cancel:
                dismiss();
                break;
            case R.id.send_tv:
                // Sending with no reason selected shows a toast and leaves the dialog open.
                if (selectedReasons.size() == 0) {
                    ToastHelper.showToast("请选择举报类型");
                    break;
                }
                if (TextUtils.isEmpty(complaintMid))
                    reportComplaint(contentEdit.getText().toString());
                else
                    submitComplaint(contentEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Joins the selected reasons in list order and cuts the trailing comma: with reasons A, B, C
     * and positions 0 and 2 selected, the result is "A,C". Empty content is sent as an empty
     * string, and module=1 is added, which the save call does not send.
     */
    private void reportComplaint(final String content){
        StringBuilder complaintBuilder = new StringBuilder();
        int size = reasons.size();
        for (int i = 0; i < size; i++) {
            if (selectedReasons.containsKey(i)) {
                complaintBuilder.append(reasons.get(i) + ",");
            }
        }
        String complaintReasons = complaintBuilder.toString();
        if (complaintReasons.endsWith(","))
            complaintReasons = complaintReasons.substring(0, complaintReasons.length() - 1);

        String cContent = TextUtils.isEmpty(content) ? "" : content;

        PostRequest<String> request = com.lzy.okgo.OkGo.<String>post(ApiUrls.buildUrl("/appUserComplaint/report"));
        // Tags the request with this dialog so OkGo can cancel it by tag.
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken())
                .params("C_COMPLAINT_UID", complaintUid)
                .params("C_MID", complaintMid)
                .params("C_TYPE", complaintReasons)
                .params("C_CONTENT", cContent)
                .params("module", 1)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("举报异常，请稍后重试");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            String jString = response.body();
                            Gson gson = new Gson();
                            LoginOutBean complaintResult = gson.fromJson(jString, new TypeToken<LoginOutBean>() {}.getType());
                            if (complaintResult != null) {
                                // Code "200" opens the verification-code login screen. "00" shows
                                // the server message and is the only path that dismisses. "500"
                                // and parse exceptions show a generic retry toast. Any other code
                                // shows the server message.
                                if (complaintResult.getResultCode().equals("200")) {
                                    context.startActivity(new Intent(context, LoginByVerificationCodeActivity.class));
                                } else if (complaintResult.getResultCode().equals("00")) {
                                    ToastHelper.showToast(complaintResult.getResultMsg());
                                    dismiss();
                                } else if (complaintResult.getResultCode().equals("500")) {
                                    ToastHelper.showToast("举报异常，请稍后重试");
                                } else {
                                    ToastHelper.showToast(complaintResult.getResultMsg());
                                }
                            } else
                                ToastHelper.showToast("举报异常，请稍后重试");
                        } catch (Exception e) {
                            ToastHelper.showToast("举报异常，请稍后重试");
                        }
                    }
                });
    }

    /**
     * The context is kept for the keyboard service, the adapter and starting activities; initView
     * runs here so that gridView exists before setReasons.
     */
    public ComplaintDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    /**
     * Each call builds a new adapter, and its own checked set starts empty.
     */
    public void setReasons(List<String> reasons){
        this.reasons = reasons;
        adapter = new ComplaintReasonAdapter(context, reasons, itemClickListener);
        gridView.setAdapter(adapter);
    }

    private void initView(){
        setContentView(R.layout.dialog_jubao_gridview);
        adjustLayout(findViewById(R.id.ll_ju_bao_container));
        closeButton = (ImageView) findViewById(R.id.dialog_jubao_cancel);
        closeButton.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.send_tv);
        sendButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.jubao_content_et);
        gridView = (GridView) findViewById(R.id.gridView);
        contentEdit.setVisibility(View.VISIBLE);
        contentEdit.setOnClickListener(this);
    }

    /**
     * Width is screen width minus dp_40, for example 1080 minus 120 gives 960 px, and bottom
     * gravity pins the container to the bottom of the window. The params are edited in place while
     * the constructor runs, before the first layout.
     */
    private void adjustLayout(View containerView){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
        lp.width = ScreenUtils.getCachedScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.dp_40);
        lp.gravity = Gravity.BOTTOM;
    }

    /**
     * Uses the same reason joining and reply handling as reportComplaint, but posts to the save
     * endpoint without the module field.
     */
    private void submitComplaint(final String content){
        StringBuilder complaintBuilder = new StringBuilder();
        int size = reasons.size();
        for (int i = 0; i < size; i++) {
            if (selectedReasons.containsKey(i)) {
                complaintBuilder.append(reasons.get(i) + ",");
            }
        }
        String complaintReasons = complaintBuilder.toString();
        if (complaintReasons.endsWith(","))
            complaintReasons = complaintReasons.substring(0, complaintReasons.length() - 1);

        String cContent = TextUtils.isEmpty(content) ? "" : content;

        PostRequest<String> request = com.lzy.okgo.OkGo.<String>post(ApiUrls.buildUrl("/appUserComplaint/save"));
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken())
                .params("C_COMPLAINT_UID", complaintUid)
                .params("C_MID", complaintMid)
                .params("C_TYPE", complaintReasons)
                .params("C_CONTENT", cContent)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("举报异常，请稍后重试");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            String jString = response.body();
                            Gson gson = new Gson();
                            LoginOutBean complaintResult = gson.fromJson(jString, new TypeToken<LoginOutBean>() {}.getType());
                            if (complaintResult != null) {
                                if (complaintResult.getResultCode().equals("200")) {
                                    context.startActivity(new Intent(context, LoginByVerificationCodeActivity.class));
                                } else if (complaintResult.getResultCode().equals("00")) {
                                    ToastHelper.showToast(complaintResult.getResultMsg());
                                    dismiss();
                                } else if (complaintResult.getResultCode().equals("500")) {
                                    ToastHelper.showToast("举报异常，请稍后重试");
                                } else {
                                    ToastHelper.showToast(complaintResult.getResultMsg());
                                }
                            } else
                                ToastHelper.showToast("举报异常，请稍后重试");
                        } catch (Exception e) {
                            ToastHelper.showToast("举报异常，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Call this before sending: mid chooses the endpoint, and both values go into the request.
     */
    public void setComplainTarget(String mid, String complaintUid) {
        this.complaintMid = mid;
        this.complaintUid = complaintUid;
    }
}
