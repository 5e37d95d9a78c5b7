// Stand-in for the Weibo SDK's SsoHandler (no registry serves it): authorize approves at
// once with a numeric uid, a made-up access_token and expires_in.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(System.currentTimeMillis()));
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("expires_in", String.valueOf(30L * 24 * 60 * 60));
        listener.onComplete(values);
    }

    /** Nothing to do: authorize has already answered. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
