/*
 * Shows the signed-in user's review status for three kinds of certification (person, organization,
 * daren) and routes taps to detail screens. onCreate binds the views before it starts the status
 * request, because the response callback writes straight into those views. loadAuthStatus sends a
 * GET with the user's token and maps each state string from the response to a visible label or a
 * hidden row. A single onClick serves every tappable view: three containers open their own
 * activities, and six text links open ReliefStatementActivity or PrivacyPolicyActivity.
 */
package com.valrelix.module.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.AuthencationBean;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.setting.second.PrivacyPolicyActivity;
import com.valrelix.module.setting.second.ReliefStatementActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Implements View.OnClickListener so that the ten views registered in initView all share one
 * onClick switch.
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout personAuthLayout;//个人认证容器
    private RelativeLayout organizationAuthLayout;//机构认证容器
    private RelativeLayout darenAuthLayout;//达人认证容器

    /**
     * Each of these rows starts in whatever state the layout gives it, and loadAuthStatus shows or
     * hides it; the TextView below with the same prefix holds the row's label.
     */
    private LinearLayout personResultLayout;//个人认证状态
    private LinearLayout organizationResultLayout;//机构认证状态
    private LinearLayout darenResultLayout;//达人认证状态

    private TextView personResultText;//个人认证状态
    private TextView organizationResultText;//机构认证状态
    private TextView darenResultText;//达人认证状态

    /**
     * These seven links are registered in initView; in onClick each one passes its own
     * "authention" value, except the privacy link.
     */
    private TextView applyPersonalText;//申请个人认证
    private TextView applyNiurenText;//申请达人认证
    private TextView applyOrganizationText;//申请机构认证
    private TextView howTransferText;//如何转换认证类型
    private TextView notPassReasonText;//审核不通过怎么办
    private TextView howChangeDataText;//信息变更怎么办
    private TextView privacyNotesText;//隐私声明

    /**
     * Fetches the three certification states and updates the result rows; it runs once, from
     * onCreate, after initView has assigned every view field.
     */
    private void loadAuthStatus() {
        Request mRequest = OkGo.get(ApiUrls.getApiUrl("/appUserAuth/WebAndApp/queryStatus"));
        // Tagging the request with this activity lets OkGo find the request later by that tag.
        mRequest.tag(this);
        // The empty boolean array leaves out the optional replace flag of the varargs params
        // overload.
        mRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        mRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Any exception here is caught below and nothing changes on screen, for example a
                // body that is not JSON, a missing data or pd object, or a null result code
                // hitting equals().
                try {
                    String parseStr = response.body();
                    Gson gson = new Gson();
                    AuthencationBean bean = (AuthencationBean) gson.fromJson(parseStr, new TypeToken<AuthencationBean>() {}.getType());
                    if(bean != null){
                        // Code "200" sends the user to LoginByVerificationCodeActivity and
                        // finishes this screen, so pressing back does not return to it.
                        if(bean.getResultCode().equals("200")){//登录过期
                            startActivity(new Intent(AuthenticationActivity.this, LoginByVerificationCodeActivity.class));
                            AuthenticationActivity.this.finish();
                        }else if(bean.getResultCode().equals("00")){//请求成功
                            // Code "00" reads the pd object; the three blocks below use the same
                            // mapping on different fields and views.
                            AuthencationBean.DataBean.PdBean pdBean = bean.getData().getPd();
                            // Mapping: "0" shows 审核中, "1" shows 已认证, "2" shows 审核失败, and anything
                            // else, null included since TextUtils.equals accepts null, hides the
                            // row. For example, C_STATE "1" shows the person row labelled 已认证.
                            if(TextUtils.equals(pdBean.getC_STATE(), "0")){//审核中
                                personResultLayout.setVisibility(View.VISIBLE);
                                personResultText.setText("审核中");
                            }else if(TextUtils.equals(pdBean.getC_STATE(), "1")){//已认证
                                personResultLayout.setVisibility(View.VISIBLE);
                                personResultText.setText("已认证");
                            }else if(TextUtils.equals(pdBean.getC_STATE(), "2")){//审核失败
                                personResultLayout.setVisibility(View.VISIBLE);
                                personResultText.setText("审核失败");
                            }else{
                                personResultLayout.setVisibility(View.GONE);
                            }

                            // Same mapping, driven by C_COMPANY_STATE, for the organization row.
                            if(TextUtils.equals(pdBean.getC_COMPANY_STATE(), "0")){//审核中
                                organizationResultLayout.setVisibility(View.VISIBLE);
                                organizationResultText.setText("审核中");
                            }else if(TextUtils.equals(pdBean.getC_COMPANY_STATE(), "1")){//已认证
                                organizationResultLayout.setVisibility(View.VISIBLE);
                                organizationResultText.setText("已认证");
                            }else if(TextUtils.equals(pdBean.getC_COMPANY_STATE(), "2")){//审核失败
                                organizationResultLayout.setVisibility(View.VISIBLE);
                                organizationResultText.setText("审核失败");
                            }else{
                                organizationResultLayout.setVisibility(View.GONE);
                            }

                            // Same mapping, driven by C_NIUREN_STATE, for the daren row.
                            if(TextUtils.equals(pdBean.getC_NIUREN_STATE(), "0")){//审核中
                                darenResultLayout.setVisibility(View.VISIBLE);
                                darenResultText.setText("审核中");
                            }else if(TextUtils.equals(pdBean.getC_NIUREN_STATE(), "1")){//已认证
                                darenResultLayout.setVisibility(View.VISIBLE);
                                darenResultText.setText("已认证");
                            }else if(TextUtils.equals(pdBean.getC_NIUREN_STATE(), "2")){//审核失败
                                darenResultLayout.setVisibility(View.VISIBLE);
                                darenResultText.setText("审核失败");
                            }else{
                                darenResultLayout.setVisibility(View.GONE);
                            }
                        }else if(TextUtils.equals(bean.getResultCode(), "100")){//请求失败
                            ToastHelper.showToast(bean.getResultMsg());
                        }
                    }
                }catch (Exception e){
                }
            }
        });
    }
    /**
     * Builds a NORMAL title bar with a back icon whose click finishes this activity, then installs
     * it on the HomeTitleBar found in the content view, so it must be called after setContentView.
     */
    public void initTitleBar(String title) {
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.authentication_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle(title);
        titleBar.setCustomTitle(builder.build());
    }

    /**
     * Order matters: the layout must be set before initTitleBar and initView look up views, and
     * initView must assign the fields before loadAuthStatus's callback uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication2);
        initTitleBar("风云认证");
        initView();
        loadAuthStatus();//请求认证状态
    }

    /**
     * Casts each found view to the type the fields expect; a layout without one of these ids would
     * make the matching setOnClickListener call throw.
     */
    protected void initView() {
        personAuthLayout = (RelativeLayout) findViewById(R.id.person_authentication_rl);
        organizationAuthLayout = (RelativeLayout) findViewById(R.id.organization_authentication_rl);
        darenAuthLayout = (RelativeLayout) findViewById(R.id.daren_authentication_rl);
        personAuthLayout.setOnClickListener(this);
        organizationAuthLayout.setOnClickListener(this);
        darenAuthLayout.setOnClickListener(this);

        personResultLayout = (LinearLayout) findViewById(R.id.person_authentication_result_ll);
        organizationResultLayout = (LinearLayout) findViewById(R.id.organization_authentication_result_ll);
        darenResultLayout = (LinearLayout) findViewById(R.id.daren_authentication_result_ll);
        personResultText = (TextView) findViewById(R.id.person_authentication_result_tv);
        organizationResultText = (TextView) findViewById(R.id.organization_authentication_result_tv);
        darenResultText = (TextView) findViewById(R.id.daren_authentication_result_tv);

        applyPersonalText = (TextView) findViewById(R.id.apply_personal_authencation_tv);
        applyNiurenText = (TextView) findViewById(R.id.apply_niuren_authencation_tv);
        applyOrganizationText = (TextView) findViewById(R.id.apply_organization_authencation_tv);
        howTransferText = (TextView) findViewById(R.id.how_transfer_authention_type);
        notPassReasonText = (TextView) findViewById(R.id.not_pass_reason);
        howChangeDataText = (TextView) findViewById(R.id.how_change_data);
        privacyNotesText = (TextView) findViewById(R.id.authention_data_privacy_notes);
        applyPersonalText.setOnClickListener(this);
        applyNiurenText.setOnClickListener(this);
        applyOrganizationText.setOnClickListener(this);
        howTransferText.setOnClickListener(this);
        notPassReasonText.setOnClickListener(this);
        howChangeDataText.setOnClickListener(this);
        privacyNotesText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap that CommonUtils.isDoubleClick reports as a double click is dropped before any
        // screen opens.
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // The three containers each open a dedicated activity with no extras.
            case R.id.person_authentication_rl:
                startActivity(new Intent(this, AuthenticationPersonActivity.class));
                break;
            case R.id.organization_authentication_rl:
                startActivity(new Intent(this, AuthenticationOrganizatiionActivity.class));
                break;
            case R.id.daren_authentication_rl:
                startActivity(new Intent(this, AuthenticationDarenActivity.class));
                break;
            // The text links share ReliefStatementActivity and differ only in the "authention"
            // extra: personal "1", niuren "2", organization "3", transfer "4", not passed "5",
            // data change "6".
            case R.id.apply_personal_authencation_tv://申请个人认证
                startActivity(new Intent(this, ReliefStatementActivity.class).putExtra("authention", "1"));
                break;
            case R.id.apply_niuren_authencation_tv://申请达人认证
                startActivity(new Intent(this, ReliefStatementActivity.class).putExtra("authention", "2"));
                break;
            case R.id.apply_organization_authencation_tv://申请机构认证
                startActivity(new Intent(this, ReliefStatementActivity.class).putExtra("authention", "3"));
                break;
            case R.id.how_transfer_authention_type://如何转换认证类型
                startActivity(new Intent(this, ReliefStatementActivity.class).putExtra("authention", "4"));
                break;
            case R.id.not_pass_reason://审核不通过怎么办
                startActivity(new Intent(this, ReliefStatementActivity.class).putExtra("authention", "5"));
                break;
            case R.id.how_change_data://信息变更怎么办
                startActivity(new Intent(this, ReliefStatementActivity.class).putExtra("authention", "6"));
                break;
            // Only the privacy link goes to PrivacyPolicyActivity; with no default case, any other
            // view id does nothing.
            case R.id.authention_data_privacy_notes://隐私声明
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
        }
    }
}
