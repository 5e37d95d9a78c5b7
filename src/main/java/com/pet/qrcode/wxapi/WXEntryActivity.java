/*
 * Receives the results that the WeChat client sends back to the app and logs them. For a
 * successful login authorization, it passes the returned code to WXApiUtil.getAccessToken.
 * onCreate hands the launching Intent to WXApiUtil with this Activity as the handler, which leads
 * to onReq or onResp.
 */
package com.pet.qrcode.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lidroid.xutils.util.LogUtils;
import com.pet.qrcode.utils.WXApiUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private WXApiUtil wxApiUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        wxApiUtil = new WXApiUtil(WXEntryActivity.this);
        LogUtils.e(getIntent().toString());
        wxApiUtil.setWXEventHandler(getIntent(), this);
    }
	@Override
	public void onReq(BaseReq baseReq) {
		LogUtils.e(baseReq.toString());
	}
	@Override
	public void onResp(BaseResp baseResp) {
		LogUtils.e(baseResp.toString());
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (baseResp instanceof SendAuth.Resp) {
				SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
				String code = authResp.code;
				wxApiUtil.getAccessToken(code);
			}
			break;
		}
		// finish runs for every response code, so the Activity closes after failed or cancelled
		// results too.
		finish();
	}
}
