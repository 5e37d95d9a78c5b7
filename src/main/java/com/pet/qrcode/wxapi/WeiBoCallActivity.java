/*
 * Receives the Intent that Weibo returns after a share and shows the outcome as a toast. onCreate
 * and onNewIntent both pass the Intent to WeiboShareApi with this object as the handler, so this
 * onResponse runs instead of WeiboShareApi's own.
 */
package com.pet.qrcode.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pet.qrcode.utils.WeiboShareApi;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class WeiBoCallActivity extends Activity implements IWeiboHandler.Response{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This Activity is a new Context, so getInstance builds a fresh WeiboShareApi, which
		// registers the app again.
		WeiboShareApi.getInstance(this).setNewIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		WeiboShareApi.getInstance(this).setNewIntent(intent,this);
		finish();
	}
	@Override
	public void onResponse(BaseResponse baseResp) {
		// 0: 成功, 1: 取消, 2: 失败
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, "分享失敗"+"Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
		// Codes other than 0, 1 and 2 show nothing, but the Activity still closes.
		finish();
	}
}
