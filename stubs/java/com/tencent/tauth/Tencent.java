// Stand-in for the QQ SDK's Tencent class (no registry serves it): login approves at once
// with a made-up token and openid; one instance per app id keeps the session; a Qzone share
// opens QQ's share screen as QQShare does.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    private static final Map<String, Tencent> INSTANCES = new HashMap<>();
    private boolean sessionValid;

    public static synchronized Tencent createInstance(String appId, Context context) {
        return INSTANCES.computeIfAbsent(appId, id -> new Tencent());
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Map<String, Object> values = new HashMap<>();
        values.put("access_token", UUID.randomUUID().toString());
        values.put("openid", UUID.randomUUID().toString());
        sessionValid = true;
        if (listener != null) {
            listener.onComplete(new JSONObject(values));
        }
    }

    public void logout(Context context) {
        sessionValid = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        QQShare.share(activity, params, listener);
    }
}
