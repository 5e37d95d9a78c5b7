// Stand-in for the WeChat SDK's WXAPIFactory (no registry serves it). As the WeChat app
// would, sendReq answers at once (errCode 0; a made-up code for a login) by starting the app's
// <package>.wxapi.WXEntryActivity; handleIntent reads that answer back and hands it to onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wxapi.resp_type"; // "auth" or "message"
    private static final String EXTRA_ERR_CODE = "wxapi.err_code";
    private static final String EXTRA_CODE = "wxapi.code";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null) {
                return false;
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            boolean auth = req instanceof SendAuth.Req;
            intent.putExtra(EXTRA_TYPE, auth ? "auth" : "message");
            if (auth) {
                intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString());
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            if ("auth".equals(intent.getStringExtra(EXTRA_TYPE))) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                resp = auth;
            } else {
                resp = new BaseResp();
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            if (handler != null) {
                handler.onResp(resp);
            }
            return true;
        }
    }
}
