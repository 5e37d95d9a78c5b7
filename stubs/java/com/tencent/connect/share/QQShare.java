// Stand-in for the QQ SDK's QQShare (no registry serves it): a share answers
// onComplete({"ret":0}) on the main thread.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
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
        // Shares come from a background thread; answer on the main thread.
        if (listener != null) {
            JSONObject ok = new JSONObject(Map.of("ret", 0));
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ok));
        }
    }
}
