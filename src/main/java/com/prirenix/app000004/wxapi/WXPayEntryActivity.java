/*
 * Receives WeChat payment callbacks and broadcasts each result as two EventBus events, a TextEvent
 * followed by a PaymentResultEvent, before closing. Responses of any other type are ignored and
 * leave the activity open. The SDK is registered with the application's app id.
 */
package com.prirenix.app000004.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrelix.MyApplication;
import com.valrelix.event.PaymentResultEvent;
import com.prirenix.app000004.event.TextEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		wxApi = WXAPIFactory.createWXAPI(this, MyApplication.getApplication().appId);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Does not finish here; closing is left to onResp.
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// 5: 微信支付的回调
		if (baseResp.getType() == 5) {
			// Maps the error code to the event values: 0 gives "1" and 0, -2 gives "-2" and -2,
			// and any other code gives "-1" and -1. The first argument is 2 in all three.
			switch (baseResp.errCode) {
				case 0:
					EventBus.getDefault().post(new TextEvent("1"));
					EventBus.getDefault().post(new PaymentResultEvent(2,0,"支付成功"));
					break;
				case -2:
					EventBus.getDefault().post(new TextEvent("-2"));
					EventBus.getDefault().post(new PaymentResultEvent(2,-2,"支付成功"));
					break;
				default:
					EventBus.getDefault().post(new TextEvent("-1"));
					EventBus.getDefault().post(new PaymentResultEvent(2,-1,"支付成功"));
					break;
			}
			// Runs only for the matched response type, after both events are posted.
			finish();
		}
	}
}
