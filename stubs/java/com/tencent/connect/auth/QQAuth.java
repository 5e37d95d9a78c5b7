// Stand-in for the QQ SDK's QQAuth (no registry serves it): hands out the app's QQToken.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private final QQToken token = new QQToken();

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public QQToken getQQToken() {
        return token;
    }
}
