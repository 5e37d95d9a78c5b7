/*
 * Shares a link card to QQ friends or to Qzone on behalf of one Activity. getInstance rebuilds the
 * instance whenever a different Activity is passed, because the QQAuth, QQShare and Tencent
 * objects built in the constructor are bound to that Activity. Each share method fills a Bundle
 * from a ShareContent, or from setDefaultContent when given null. It then calls the SDK on a new
 * thread. When the caller supplies no listener, mIUiListener handles the result and only logs
 * errors.
 */
package com.pet.qrcode.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.pet.qrcode.AppConstant;
import com.pet.qrcode.R;
import com.pet.qrcode.model.ShareContent;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShareUtil {

	private static QQShareUtil instance = null;
	private Activity mContext;
	private QQShare mQQShare = null;
	/**
	 * QQ登录配置类
	 */
	private QQAuth mQQAuth;
	Tencent mTencent;

	public static QQShareUtil getInstance(Activity context) {
		if (instance == null || instance.mContext != context) {
			instance = new QQShareUtil(context);
		}
		return instance;
	}

	private QQShareUtil(Activity context) {
		mContext = context;
		mQQAuth = QQAuth.createInstance(AppConstant.QQ_APP_ID, context);

		mQQShare = new QQShare(context, mQQAuth.getQQToken());
		mTencent = Tencent.createInstance(AppConstant.QQ_APP_ID, mContext);
	}

	public void handlerQQShareResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 分享好友
	 */

	public void shareToQQ(ShareContent shareContent, IUiListener listener) {
		// A null argument falls back to the app-name title and the fixed text, image URL and link
		// of setDefaultContent.
		if (shareContent == null) {
			shareContent = setDefaultContent();
		}
		final Bundle bundle = new Bundle();
		bundle.putString("title", shareContent.getTitle());
		bundle.putString("targetUrl", shareContent.getShareUrl());
		bundle.putString("summary", shareContent.getContent());
		bundle.putString("imageUrl", shareContent.getImageUrl());
		bundle.putString("appName", "美莓");
		bundle.putInt("req_type", 1);
		new Thread() {
			public void run() {
				if (listener == null) {
					mQQShare.shareToQQ(mContext, bundle, mIUiListener);
				} else {
					mQQShare.shareToQQ(mContext, bundle, listener);
				}

			}

		}.start();
	}

	/**
	 * 分享到QZONE
	 */
	public void shareToQzone(ShareContent shareContent, IUiListener listener) {
		if (shareContent == null) {
			shareContent = setDefaultContent();
		}

		final Bundle params = new Bundle();
		ArrayList<String> imageUrls = new ArrayList<String>();
		// A null or empty image URL leaves the list empty rather than adding a blank entry, since
		// Qzone takes its images as an ArrayList.
		if (!TextUtils.isEmpty(shareContent.getImageUrl())) {
			imageUrls.add(shareContent.getImageUrl());
		}
		params.putInt("req_type", 1);
		params.putString("title", shareContent.getTitle());
		// 摘要
		params.putString("summary", shareContent.getContent());
		// 内容地址
		params.putString("targetUrl", shareContent.getShareUrl());
		// 分享的图片, 以ArrayList<String>的类型传入
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);

		new Thread() {
			public void run() {
				if (listener == null) {
					mTencent.shareToQzone(mContext, params, mIUiListener);
				} else {
					mTencent.shareToQzone(mContext, params, listener);
				}

			}

		}.start();
	}

	/**
	 * Fallback for callers that pass no listener. Success and cancel are ignored, and errors are
	 * only logged with their detail and message.
	 */
	private IUiListener mIUiListener = new IUiListener() {

		@Override
		public void onError(UiError e) {
			LogUtils.d("----->" + e.errorDetail + e.errorMessage);
		}

		@Override
		public void onComplete(Object o) {

		}

		@Override
		public void onCancel() {

		}
	};

	/**
	 * Unlike the WeChat default, this one sets an image URL, which is the field the QQ bundles
	 * read. The mipmap id is kept on the object but never put into a bundle.
	 */
	private ShareContent setDefaultContent() {
		ShareContent shareContent = new ShareContent();
		shareContent.setTitle(mContext.getResources().getString(R.string.app_name));
		shareContent.setSubTitle("欢迎使用美莓");
		shareContent.setContent("美莓，让你更美丽~");
		shareContent.setImg(R.mipmap.ic_launcher);
		shareContent.setImageUrl("http://pic.nipic.com/2007-11-09/2007119122519868_2.jpg");
		shareContent.setShareUrl("http://www.baidu.com");
		return shareContent;
	}
}
