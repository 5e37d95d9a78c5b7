/*
 * Fetches one Weibo user's profile by uid with a GET to users/show, passing the app key, the token
 * string and the uid as query parameters. On a 2xx status the raw JSON goes to onComplete.
 * Otherwise the body, or the network exception's message, is wrapped in a WeiboException.
 */
package com.pet.qrcode.utils;

import android.content.Context;

import com.pet.qrcode.AppConstant;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 微博用户接口（users/show）
 */
public class SinaUsersAPI {
	private final String appKey;
	private final Oauth2AccessToken accessToken;

	public SinaUsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.appKey = appKey;
		this.accessToken = accessToken;
	}

	/**
	 * 根据 uid 获取用户信息，返回的 JSON 交给 listener.onComplete
	 */
	public void show(long uid, final RequestListener listener) {
		HttpUrl url = HttpUrl.parse(AppConstant.SERVICE_URL_WEIBO + "2/users/show.json").newBuilder()
				.addQueryParameter("source", appKey)
				.addQueryParameter("access_token", accessToken.getToken())
				.addQueryParameter("uid", String.valueOf(uid))
				.build();
		// A new client is made for each call, without the timeouts HttpRequest sets. Callbacks run
		// on OkHttp's thread, so listeners must move to the main thread before touching views.
		new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				listener.onWeiboException(new WeiboException(e.getMessage()));
			}

			@Override
			public void onResponse(Response response) throws IOException {
				String body = response.body().string();
				if (response.isSuccessful()) {
					listener.onComplete(body);
				} else {
					listener.onWeiboException(new WeiboException(body));
				}
			}
		});
	}
}
