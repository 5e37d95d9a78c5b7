// Stand-in for the QQ SDK's Tencent class (no registry serves it): login approves at once
// with a made-up token and openid; one instance per app id keeps the session.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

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
        // Shares come from a background thread; answer on the main thread.
        if (listener != null) {
            JSONObject ok = new JSONObject(Map.of("ret", 0));
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ok));
        }
    }
}
