// Stand-in for the Weibo SDK's WeiboShareSDK (no registry serves it). As the Weibo app
// would, sendRequest answers at once (errCode 0) by starting the app's
// <package>.wxapi.WeiBoCallActivity; handleWeiboResponse reads it back and calls onResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    private static final String EXTRA_ERR_CODE = "weibo.err_code";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new Api();
    }

    private static class Api implements IWeiboShareAPI {
        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            if (request == null) {
                return false;
            }
            String pkg = activity.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WeiBoCallActivity"));
            intent.putExtra(EXTRA_ERR_CODE, 0);
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            if (handler != null) {
                handler.onResponse(response);
            }
            return true;
        }
    }
}
