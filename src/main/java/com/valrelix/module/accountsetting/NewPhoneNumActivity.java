/*
 * Collects a new phone number, requests an SMS code for it, and on a confirmed send opens
 * VerificationCodeActivity with the number. The next-step view is enabled only for an 11-character
 * input. Its click registers a fresh SMSSDK handler and then requests the code. The handler posts
 * each event to messageHandler, which unregisters all handlers before acting, so each registration
 * serves a single response.
 */
package com.valrelix.module.accountsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;
import cn.smssdk.EventHandler;

import com.gyf.immersionbar.ImmersionBar;
import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.utils.SmsErrorHandler;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

public class NewPhoneNumActivity extends BaseActivity {

	private EditText phoneEdit;
	private TextView nextStepView;
	/**
	 * Captured on click so that the number passed to VerificationCodeActivity matches the one the
	 * code was sent to.
	 */
	private String phoneNumber;

	public void initTitleBar() {
		HomeTitleBar homeTitleBar = findViewById(R.id.new_phone_title_bar);
		TitleBar.Builder barBuilder = TitleBar.newBuilder();
		barBuilder.withContext(this);
		barBuilder.withType(TitleBarType.NORMAL);
		barBuilder.withIconResId(R.drawable.p_title_bar_icon_back);
		barBuilder.withLeftIcon1ClickListener((view) -> {
			finish();
		});
		barBuilder.withTitle("");
		homeTitleBar.setCustomTitle(barBuilder.build());

	}



	private TextWatcher phoneWatcher=new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Enables the next step only at exactly 11 characters after trimming. The click still
			// requires isPhoneNumber and does nothing silently otherwise.
			if (TextUtils.getTrimmedLength(phoneEdit.getText().toString())==11)
			{
				nextStepView.setEnabled(true);
			} else
			{
				nextStepView.setEnabled(false);
			}

		}
	};

	@Override
	public void finish() {
		// Hides the soft keyboard using phoneEdit's window token before the activity closes,
		// including when closing from the title bar back icon.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImmersionBar.with(this)
				.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
				.init();
		setContentView(R.layout.activity_new_phone_num);
		initTitleBar();
		phoneEdit=(EditText)findViewById(R.id.shoujihao_et);
		phoneEdit.addTextChangedListener(phoneWatcher);
		nextStepView=findViewById(R.id.next_step_tv);
		nextStepView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneNumber=phoneEdit.getText().toString();
				if (CommonUtils.isPhoneNumber(phoneNumber)) {
					// The handler is registered just before each request, and messageHandler
					// removes it again after the first event.
					SMSSDK.registerEventHandler(getEventHandler());
					SMSSDK.getVerificationCode("86", phoneNumber);
				}
			}
		});
	}

	private EventHandler getEventHandler() {
		// Packs the SDK event, result and data into a Message and hands it to messageHandler.
		final EventHandler sendBackEventHandler=new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg=new Message();
				msg.arg1=event;
				msg.arg2=result;
				msg.obj=data;
				if (messageHandler!=null){
					messageHandler.sendMessage(msg);
				}
			}
		};
		return sendBackEventHandler;
	}

	private Handler messageHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event=msg.arg1;
			int result=msg.arg2;
			Object data=msg.obj;
			// Clearing every registration here keeps repeated taps from leaving several handlers
			// that would each deliver the same event.
			SMSSDK.unregisterAllEventHandler();
			// result -1: SMS event completed; event 2: code sent, 3: code verified
			if (result== SMSSDK.RESULT_COMPLETE)
			{
				if (event== SMSSDK.EVENT_GET_VERIFICATION_CODE)
				{
					progressDialog.dismiss();
					Intent intent=new Intent(getApplicationContext(),VerificationCodeActivity.class);
					// The "passvalue" and "phoneNum" extras tell VerificationCodeActivity where
					// the user came from and which number received the code.
					intent.putExtra("passvalue","NewPhoneNumActivity");
					intent.putExtra("phoneNum",phoneNumber);
					startActivity(intent);
				} else if (event== SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
				{
				} else
				{
					progressDialog.dismiss();
					ToastHelper.showToast("验证码发送异常，请稍后再试");
				}


			} else
			{
				progressDialog.dismiss();
				// A failed result passes the raw SDK data to SmsErrorHandler to build the user
				// message.
				SmsErrorHandler.showSmsError(data);
			}

		}
	};
}
