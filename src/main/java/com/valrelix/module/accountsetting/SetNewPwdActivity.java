/*
 * Lets the user set a new password by typing it twice. The complete button is enabled only while
 * both fields have non-whitespace text. Tapping it checks that each field is 6 to 15 characters
 * long and that the two match, then posts both values with the phone number stored under the
 * "phoneNumber" preference. Result code "00" shows the server message and opens the settings
 * screen, "100" shows the server message, and anything else shows a generic failure. The
 * preferences and progress dialog come from BaseActivity.
 */
package com.valrelix.module.accountsetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.setting.main.SettingActivity;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.textview.ClearEditText;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.google.gson.Gson;

/**
 * <P>设置新密码
 */
public class SetNewPwdActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText newPwdInput;
	private ClearEditText confirmPwdInput;
	private TextView completeView;
	/**
	 * Unlike the reset screen, this only toggles the enabled state and leaves the background
	 * unchanged.
	 */
	private TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.getTrimmedLength(newPwdInput.getText().toString()) > 0) {
				if (TextUtils.getTrimmedLength(confirmPwdInput.getText().toString()) > 0) {
					completeView.setEnabled(true);
				} else {
					completeView.setEnabled(false);
				}
			} else {
				completeView.setEnabled(false);
			}
		}
	};

	private void initView() {
		newPwdInput = (ClearEditText) findViewById(R.id.new_pwd_et);
		confirmPwdInput = (ClearEditText) findViewById(R.id.new_pwd_again_et);
		newPwdInput.addTextChangedListener(inputWatcher);
		confirmPwdInput.addTextChangedListener(inputWatcher);
		completeView = (TextView) findViewById(R.id.complete_tv);
		completeView.setOnClickListener(this);
	}

	public void initTitleBar() {
		HomeTitleBar mHomeTitleBar = findViewById(R.id.set_new_pwd_title_bar);
		TitleBar.Builder mHomeTitleBarBuilder = TitleBar.newBuilder();
		mHomeTitleBarBuilder.withContext(this);
		mHomeTitleBarBuilder.withType(TitleBarType.NORMAL);
		mHomeTitleBarBuilder.withIconResId(R.drawable.p_title_bar_icon_back);
		mHomeTitleBarBuilder.withLeftIcon1ClickListener(v -> SetNewPwdActivity.this.finish());
		mHomeTitleBarBuilder.withTitle("");
		mHomeTitleBar.setCustomTitle(mHomeTitleBarBuilder.build());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.complete_tv) {
			AppUtils.hideKeyboard(v);
			// Uses the raw length, so spaces count: 5 characters or 16 characters are rejected,
			// and 6 to 15 are accepted. The confirmation field gets the same bounds before the
			// equality test.
			if (newPwdInput.getText().length() > 15) {
				ToastHelper.showToast(getString(R.string.inputCorrectPwd));
			} else if (newPwdInput.getText().length() < 6) {
				ToastHelper.showToast(getString(R.string.inputCorrectPwd));
			} else {
				if (confirmPwdInput.getText().length() > 15) {
					ToastHelper.showToast(getString(R.string.inputCorrectPwd));
				} else if (confirmPwdInput.getText().length() < 6) {
					ToastHelper.showToast(getString(R.string.inputCorrectPwd));
				} else {
					if (confirmPwdInput.getText().toString().equals(newPwdInput.getText().toString())) {
						// An absent "phoneNumber" preference sends an empty phone. Both fields are
						// sent even though they are equal by this point.
						submitNewPassword(preferences.getString("phoneNumber", ""), newPwdInput.getText().toString(), confirmPwdInput.getText().toString());
					} else {
						ToastHelper.showToast("密码不一致");
					}
				}
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置状态栏黑色字体
		ImmersionBar immersionBar = ImmersionBar.with(this);
		// Resizes the layout above the soft keyboard and keeps the keyboard visible when the
		// screen opens.
		immersionBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		immersionBar.init();
		setContentView(R.layout.activity_set_new_pwd);
		initTitleBar();
		initView();
	}

	/**
	 * 提交新密码
	 */
	private void submitNewPassword(String phone, String newPassword, String confirmPassword) {
		// When isDoubleClick reports true, the method returns before the dialog or request, so
		// that tap sends nothing.
		if (CommonUtils.isDoubleClick()) {
			return;
		}
		// The dialog is shown only if it exists and is not already showing; a null dialog still
		// lets the request go out.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setTip("提交中", 1);
			progressDialog.show();
		}
		com.lzy.okgo.request.PostRequest request = OkGo.post(ApiUrls.getApiUrl(("/appUser/app/editPassword")));
		request.tag(this);
		request.params("C_PHONE", phone, new boolean[0]);
		request.params("NEW_PASSWORD", newPassword, new boolean[0]);
		request.params("R_NEW_PASSWORD", confirmPassword, new boolean[0]);
		request.execute(new com.lzy.okgo.callback.StringCallback() {
			@Override
			public void onSuccess(com.lzy.okgo.model.Response<String> response) {

				// A parse failure is absorbed and leaves loginOutBean null, which falls into the
				// generic failure toast. The dialog is dismissed before the result is inspected,
				// so every outcome closes it.
				String responseData = response.body();
				LoginOutBean loginOutBean = null;
				try {
					loginOutBean = new Gson().fromJson(responseData, new com.google.gson.reflect.TypeToken<LoginOutBean>() {
					}.getType());
				} catch (Exception e) {
				}

				dismissDialog();
				if (loginOutBean != null) {
					if (loginOutBean.getResultCode().equals("00")) {
						ToastHelper.showToast(loginOutBean.getResultMsg());
						SetNewPwdActivity.this.startActivity((new Intent(SetNewPwdActivity.this, SettingActivity.class)));
					}
					else if (loginOutBean.getResultCode().equals("100")) {
						ToastHelper.showToast(loginOutBean.getResultMsg());
					} else {
						ToastHelper.showToast("密码修改失败，请稍后重试");
					}
				} else {
					ToastHelper.showToast("密码修改失败，请稍后重试");
				}
			}

			@Override
			public void onError(com.lzy.okgo.model.Response<String> response) {
				super.onError(response);
				dismissDialog();
				ToastHelper.showToast("密码修改失败，请稍后重试");
			}
		});
	}

}
