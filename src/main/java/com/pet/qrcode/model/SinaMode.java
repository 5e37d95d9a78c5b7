/*
 * Saves and loads a Weibo OAuth token in a private preferences file under three keys.
 * readAccessToken always builds a new token object and fills any missing key with empty text or
 * zero. The expiry check only asks that object whether its session is valid.
 */
package com.pet.qrcode.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 新浪微博授权令牌的保存与读取
 */
public class SinaMode {
    private static final String PREFERENCES_NAME = "sina_weibo";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    /**
     * 没有保存令牌或令牌已失效时返回 true
     */
    public static boolean isSinaAuthorizeExpired(Context context) {
        return !readAccessToken(context).isSessionValid();
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token makes the call do nothing, which leaves any saved token
        // unchanged.
        if (context == null || token == null) {
            return;
        }
        // commit writes to disk synchronously before it returns.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .commit();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
        return token;
    }
}
