/*
 * Sends form posts on OkHttp's background threads and reports each outcome to a BaseHandler as one
 * message. The message is CONNECT_SUCCESS with the body text, CONNECT_FAIL for a status outside
 * 2xx, or NETWORK_ERROR when the connection or the body read fails. One lazily created client
 * carries all the timeouts.
 */
package com.pet.qrcode.net;

import com.pet.qrcode.AppConstant;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 异步 http 请求，结果以消息交给 BaseHandler
 */
public class HttpRequest {
	private static HttpRequest instance;
	private final OkHttpClient client = new OkHttpClient();

	public static synchronized HttpRequest getInstance() {
		if (instance == null) {
			instance = new HttpRequest();
		}
		return instance;
	}

	private HttpRequest() {
		// The AppConstant timeouts are read as milliseconds.
		client.setConnectTimeout(AppConstant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
		client.setReadTimeout(AppConstant.SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);
		client.setWriteTimeout(AppConstant.SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);
	}

	public void post(String url, RequestBody body, final BaseHandler handler) {
		Request request = new Request.Builder().url(url).post(body).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				handler.sendEmptyMessage(AppConstant.NETWORK_ERROR);
			}

			@Override
			public void onResponse(Response response) {
				try {
					if (!response.isSuccessful()) {
						// The unread body is closed so the connection is released.
						response.body().close();
						handler.sendEmptyMessage(AppConstant.CONNECT_FAIL);
						return;
					}
					// The body text travels in the message's obj field, and the handler receives
					// it on its own looper rather than on this thread.
					handler.obtainMessage(AppConstant.CONNECT_SUCCESS, response.body().string()).sendToTarget();
				} catch (IOException e) {
					handler.sendEmptyMessage(AppConstant.NETWORK_ERROR);
				}
			}
		});
	}
}
