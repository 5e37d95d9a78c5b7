// Stand-in for the QQ SDK's QQShare (no registry serves it): as the QQ app would be, its share
// screen is opened with the share's fields, then the share answers onComplete({"ret":0}).
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.Map;

public class QQShare {
    public QQShare(Context context, QQToken token) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    /** Shares come from a background thread; they are answered on the main thread. */
    public static void share(Activity activity, Bundle params, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq").putExtras(params));
            if (listener != null) {
                listener.onComplete(new JSONObject(Map.of("ret", 0)));
            }
        });
    }
}
