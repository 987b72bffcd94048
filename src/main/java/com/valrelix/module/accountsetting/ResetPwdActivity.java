/*
 * Lets the user reset their login password with an SMS code sent to the phone number on their
 * profile. On create it wires up the views, fetches the phone from the profile endpoint using the
 * runtime token and shows it split by spaces, then builds the title bar. Tapping the timer text
 * asks the SMS SDK for a code. The SDK callback is passed as a Message to messageHandler, which
 * starts the 60-second countdown or shows an error. Tapping submit strips the spaces from the
 * shown phone, checks the password's length and level, and posts phone, code and new password;
 * success opens the settings screen.
 */
package com.valrelix.module.accountsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.smssdk.SMSSDK;

import com.lzy.okgo.OkGo;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.MyInforBean;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.login.LoginByVerificationCode;
import com.valrelix.module.login.LoginBaseActivity;
import com.valrelix.module.setting.main.SettingActivity;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.SmsErrorHandler;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.textview.ClearEditText;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.google.gson.Gson;

/**
 * <P>重置登录密码
 */
public class ResetPwdActivity extends LoginBaseActivity implements View.OnClickListener {
	private TextView phoneView;
	private ClearEditText codeInput;
	private ClearEditText pwdInput;
	private Button submitButton;
	private TextView timerView;
	private CodeCountDownTimer codeTimer;
	private ImageView passwordToggleView;
	/**
	 * Shared by both input fields, so editing either one re-checks both. Submit is enabled, with
	 * the solid background, only when the code and the password each contain a non-whitespace
	 * character; whitespace-only text counts as empty because getTrimmedLength ignores it.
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
			if (TextUtils.getTrimmedLength(codeInput.getText().toString()) > 0) {
				if (TextUtils.getTrimmedLength(pwdInput.getText().toString()) > 0) {
					submitButton.setEnabled(true);
					submitButton.setBackgroundResource(R.drawable.red_semicirclr_bg);
				} else {
					submitButton.setEnabled(false);
					submitButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
				}
			} else {
				submitButton.setEnabled(false);
				submitButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
			}
		}
	};

	/**
	 * Runs only after messageHandler calls start on a successful code request. Each tick keeps the
	 * timer text unclickable and shows whole seconds left, e.g. 59400 ms / 1000 = 59 gives
	 * "59s后重新获取". onFinish makes it clickable again so another code can be requested.
	 */
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			timerView.setText("重新获取");
			timerView.setClickable(true);
			timerView.setTextColor(getResources().getColor(R.color.gray_more_light));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			timerView.setClickable(false);
			timerView.setText(millisUntilFinished / 1000 + "s后重新获取");
			timerView.setTextColor(getResources().getColor(R.color.gray_more_light));
		}
	}

	private void initView() {
		phoneView = (TextView) findViewById(R.id.reset_login_pwd_phone);
		codeInput = (ClearEditText) findViewById(R.id.reset_login_pwd_verification_code);
		codeInput.addTextChangedListener(inputWatcher);
		pwdInput = (ClearEditText) findViewById(R.id.reset_login_pwd_pwd);
		pwdInput.addTextChangedListener(inputWatcher);
		submitButton = (Button) findViewById(R.id.reset_login_pwd_sure);
		submitButton.setOnClickListener(this);
		// Built before timerView is looked up, which works because the callbacks that use
		// timerView only run after start.
		codeTimer = new CodeCountDownTimer(60000, 1000);
		timerView = (TextView) findViewById(R.id.tv_timer);
		timerView.setOnClickListener(this);
		passwordToggleView = (ImageView) findViewById(R.id.password_visible);
		passwordToggleView.setOnClickListener(this);
		limitEditTextInput(codeInput, 4);
		limitEditTextInput(pwdInput, 16);
	}

	/**
	 * 向短信验证服务发送请求
	 *
	 * @param phone
	 */
	private void requestVerificationCode(String phone) {
		// Clearing every registered handler first means repeated taps never stack several handlers
		// that would each forward the same SDK event.
		SMSSDK.unregisterAllEventHandler();
		SMSSDK.registerEventHandler(new cn.smssdk.EventHandler() {

			@Override
			public void afterEvent(int action, int resultCode, Object data) {
				// The SDK's result is packed into a Message (arg1 action, arg2 result code, obj
				// data) so that all UI work happens in messageHandler. That Handler is created
				// while the activity is constructed, so it runs on the main thread's looper.
				if (ResetPwdActivity.this.messageHandler != null) {
					Message message = messageHandler.obtainMessage();
					message.arg1 = action;
					message.arg2 = resultCode;
					message.obj = data;
					if (message != null) {
						messageHandler.sendMessage(message);
					}
				}
			}

		});

		SMSSDK.getVerificationCode("86", phone);// 国家代码 手机号
	}

	public void initTitleBar() {
		HomeTitleBar mHomeTitleBar = findViewById(R.id.reset_login_pwd_title_bar);
		TitleBar.Builder mHomeTitleBarBuilder = TitleBar.newBuilder();
		mHomeTitleBarBuilder.withContext(this);
		mHomeTitleBarBuilder.withType(TitleBarType.NORMAL);
		mHomeTitleBarBuilder.withIconResId(R.drawable.p_title_bar_icon_back);
		mHomeTitleBarBuilder.withLeftIcon1ClickListener(v -> ResetPwdActivity.this.finish());
		mHomeTitleBarBuilder.withTitle("重置密码");
		mHomeTitleBar.setCustomTitle(mHomeTitleBarBuilder.build());
	}

	/**
	 * Hides the soft keyboard using phoneView's window token before closing, so initView must
	 * already have set phoneView.
	 */
	@Override
	public void finish() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneView.getWindowToken(), 0);
		super.finish();
	}

	/**
	 * The request is tagged with this activity. A null bean, a result code other than "00", a null
	 * user or any parse exception leaves phoneView with its layout text.
	 */
	public void loadUserPhone() {
		com.lzy.okgo.request.GetRequest request = OkGo.get(ApiUrls.getApiUrl("/appUser/myself"));
		request.tag(this);
		request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
		request.execute(new com.lzy.okgo.callback.StringCallback() {
			@Override
			public void onSuccess(com.lzy.okgo.model.Response<String> response) {
				try {
					String responseData = response.body();
					MyInforBean myInforBean = new Gson().fromJson(responseData, new com.google.gson.reflect.TypeToken<MyInforBean>() {
					}.getType());
					if (myInforBean != null && TextUtils.equals(myInforBean.getResultCode(), "00")) {
						MyInforBean.DataBean.UserBean userBean = myInforBean.getData().getUser();
						if (userBean != null) {
							String phone = userBean.getPHONE();
							// Groups the number for display, e.g. "13812345678" becomes "138
							// 12345678" (12 chars, over 11) and then "138 1234 5678"; a short
							// value such as "1234" only gets the first space ("123 4"). A null
							// phone makes this constructor throw, and the catch below absorbs it.
							StringBuilder sb = new StringBuilder(phone);
							if (sb.length() > 3) {
								sb.insert(3, " ");
							}
							if (sb.length() > 11) {
								sb.insert(8, " ");
							}
							phoneView.setText(sb.toString());
						}

					}
				} catch (Exception e) {
				}

			}

			@Override
			public void onError(com.lzy.okgo.model.Response<String> response) {
				super.onError(response);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Removing the spaces undoes the display grouping from loadUserPhone, e.g. "138 1234 5678"
		// becomes "13812345678"; both the code request and the reset use this value.
		String phone = phoneView.getText().toString().replace(" ", "");
		switch (v.getId()) {
		case R.id.tv_timer:
			AppUtils.hideKeyboard(v);
			if (CommonUtils.isPhoneNumber(phone)) {
				requestVerificationCode(phone);
			} else {
				ToastHelper.showToast(getString(R.string.phone_error));
			}
			break;
		case R.id.reset_login_pwd_sure:
			AppUtils.hideKeyboard(v);
			if (CommonUtils.isPhoneNumber(phone)) {
				String verificationCode = codeInput.getText().toString();
				String pwd = pwdInput.getText().toString();
				// Fewer than 8 non-whitespace characters is rejected before the level check.
				if (TextUtils.getTrimmedLength(pwd) < 8) {
					ToastHelper.showToast(getString(R.string.please_input_correct_pwd));
				} else {
					// Level "0" sends the reset, while "1" and "2" show different errors; any
					// other returned value does nothing.
					if (CommonUtils.getPasswordLevel(pwd).equals("0")) {
						resetPassword(phone, verificationCode, pwd);
					} else if (CommonUtils.getPasswordLevel(pwd).equals("1")) {
						ToastHelper.showToast(getString(R.string.pwd_pattern_error));
					} else if (CommonUtils.getPasswordLevel(pwd).equals("2")) {
						ToastHelper.showToast(getString(R.string.has_special_zifu));
					}
				}

			} else {
				ToastHelper.showToast(getString(R.string.phone_error));
			}
			break;
		case R.id.password_visible:
			// The current visibility is read from the icon itself, by comparing its constant state
			// with the "hide" drawable. Changing the transformation method moves the cursor, so
			// the index saved before the change is restored after it.
			if (passwordToggleView.getDrawable().getConstantState().equals(ContextCompat.getDrawable(v.getContext(), R.drawable.login_icon_password_hide).getConstantState())) {
				passwordToggleView.setImageResource(R.drawable.login_icon_password_open);
				int index = pwdInput.getSelectionStart(); //获取光标所在位置
				pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				pwdInput.setSelection(index);
			} else {
				passwordToggleView.setImageResource(R.drawable.login_icon_password_hide);
				int index = pwdInput.getSelectionStart(); //获取光标所在位置
				pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				pwdInput.setSelection(index);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_login_pwd);
		// initView must run before loadUserPhone so phoneView exists when the profile response
		// arrives.
		initView();
		loadUserPhone();
		initTitleBar();
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer, dropping SMS handlers and clearing queued messages means no late
		// tick or SDK event reaches this activity's views after destruction.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
		SMSSDK.unregisterAllEventHandler();
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			// A completed code request starts the countdown, while any other completed event shows
			// an error toast. Every branch hides the wait dialog and unregisters the SDK handlers,
			// so each new request must register again through requestVerificationCode.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					codeTimer.start();// 已经发送
				} else {
					ToastHelper.showToast(getString(R.string.get_verification_code_error));

				}
				hideWaitDialog();
				SMSSDK.unregisterAllEventHandler();
			} else {
				hideWaitDialog();
				// 根据服务器返回的网络错误，给toast提示
				SMSSDK.unregisterAllEventHandler();
				SmsErrorHandler.showSmsError(data);

			}
		};
	};

	/**
	 * Shows the wait dialog, then posts phone, SMS code and new password. Every path through the
	 * callbacks hides the dialog again. Only result code "00" hides the keyboard and opens
	 * SettingActivity; either way the server's message is shown. A null bean, a parse exception or
	 * a network error shows "重置失败".
	 */
	private void resetPassword(String phone, String verficationCode, String pwd) {
		showWaitDialog();
		com.lzy.okgo.request.PostRequest request = OkGo.post(ApiUrls.getApiUrl("/szfyOfficialWebsite/web/editPasswordV2"));
		request.tag(this);
		request.params("C_PHONE", phone, new boolean[0]);
		request.params("C_SMS_CODE", verficationCode, new boolean[0]);
		request.params("NEW_PASSWORD", pwd, new boolean[0]);
		request.execute(new com.lzy.okgo.callback.StringCallback() {
			@Override
			public void onSuccess(com.lzy.okgo.model.Response<String> response) {
				try {
					String responseData = response.body();
					LoginByVerificationCode changePwdBean = new Gson().fromJson(responseData, new com.google.gson.reflect.TypeToken<LoginByVerificationCode>() {
					}.getType());
					if (changePwdBean != null) {
						if (changePwdBean.getResultCode().equals("00")) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							if (imm != null) {
								imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
							}
							ToastHelper.showToast(changePwdBean.getResultMsg());
							hideWaitDialog();
							ResetPwdActivity.this.startActivity((new Intent(ResetPwdActivity.this, SettingActivity.class)));

						} else {
							hideWaitDialog();
							ToastHelper.showToast(changePwdBean.getResultMsg());

						}
					} else {
						hideWaitDialog();
						ToastHelper.showToast("重置失败");
					}

				} catch (Exception e) {
					hideWaitDialog();
					ToastHelper.showToast("重置失败");
				}

			}

			@Override
			public void onError(com.lzy.okgo.model.Response<String> response) {
				super.onError(response);
				ToastHelper.showToast("重置失败");
				hideWaitDialog();
			}
		});
	}

}
