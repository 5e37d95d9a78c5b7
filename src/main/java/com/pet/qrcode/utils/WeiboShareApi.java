/*
 * Builds share requests for the Weibo client, sends them, and reports the client's answer as
 * toasts. The constructor creates the SDK handle for the given Context and registers the app.
 * getInstance caches one object and replaces it when a different Context asks. shareToWeiBo fills
 * a multi-message from a ShareContent, or from built-in defaults when none is given, picks the
 * media object by the action code, and sends it. When Weibo returns to the app, setNewIntent hands
 * the returning Intent to the SDK, which reports to onResponse here or to a handler the caller
 * supplies.
 */
package com.pet.qrcode.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.pet.qrcode.R;
import com.pet.qrcode.model.ShareContent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShareApi implements IWeiboHandler.Response, IWeiboHandler.Request{

	private Context mContext;
	private IWeiboShareAPI mWeiboShareAPI = null;
	private static WeiboShareApi instance = null;
	public WeiboShareApi(Context context){
		mContext = context;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, "YOUR_WEIBO_APP_KEY");
		registerApp();
	}
	/**
	 * Lazy, unsynchronized singleton, made again when another Context asks for it.
	 */
	public static WeiboShareApi getInstance(Context context) {
		// The != compares references, so each new Context object, such as another Activity
		// instance, builds a fresh object and registers the app again.
		if(instance == null || instance.mContext != context){
			instance = new WeiboShareApi(context);
		}
		return instance;
	}
	/**
	 * Returns false both when the SDK reports failure and when it throws; the exception is only
	 * printed.
	 */
	public boolean registerApp(){
		boolean flag = false;
		try {
			flag = mWeiboShareAPI.registerApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	@Override
	public void onRequest(BaseRequest baseReq) {
		Toast.makeText(mContext, "分享成功!", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onResponse(BaseResponse baseResp) {
		// 0: 成功, 1: 取消, 2: 失败
		switch (baseResp.errCode) {
		// Codes other than 0, 1 and 2 match no case and show no toast.
		case 0:
			Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(mContext, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(mContext, "分享失敗"+"Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	public void setNewIntent(Intent intent) {
		// The SDK reads the share result from this Intent and reports it to this object's
		// onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);// 当前应用唤起微博分享后，返回当前应用
	}
	/**
	 * Lets the caller's own handler receive the result instead of this object's toasts.
	 */
	public void setNewIntent(Intent intent, Response response) {
		mWeiboShareAPI.handleWeiboResponse(intent, response);// 当前应用唤起微博分享后，返回当前应用
	}
	public void shareToWeiBo(Activity activity, ShareContent content){
		if (content == null) {
			content = setDefaultContent();
		}
		// 1. 初始化微博的分享消息
		// 0: 图片, 2: 文本, 1: 网页
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// The three checks are independent, so an action other than 0, 1 or 2 leaves mediaObject
		// unset and only the text part is sent.
		if (content.getAction() == 0) {
			weiboMessage.mediaObject = getImageObj(content);
        }
		if (content.getAction() == 2) {
			weiboMessage.mediaObject = getTxtObj(content);
        }
        if (content.getAction() == 1) {
        	weiboMessage.mediaObject = getWebpageObj(content);
        }
        // The text part is set for every action, so a text share (action 2) puts equal TextObjects
        // in both fields.
        weiboMessage.textObject = getTxtObj(content);
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 3.发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(activity, request);
	}
	
	private WebpageObject getWebpageObj(ShareContent content) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = content.getTitle();
        mediaObject.description = content.getContent();
        Bitmap bmp = null;
        // Without a supplied bitmap, the launcher icon is decoded from resources as the thumbnail.
        if (content.getBitmap() != null) {
			bmp = content.getBitmap();
		}else {
			bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
		}
        // 设置缩略图
        mediaObject.setThumbImage(bmp);
        mediaObject.actionUrl = content.getShareUrl();
        // Title, content and URL are joined with spaces, and a null field appears as the word
        // null: title "A", content null and URL "u" give "A null u".
        mediaObject.defaultText = content.getTitle() + " " +content.getContent() + " " +content.getShareUrl();
        return mediaObject;
    }
	private TextObject getTxtObj(ShareContent content) {
        TextObject textObject = new TextObject();
        textObject.title = content.getTitle();
        textObject.text = content.getTitle() + " " +content.getContent() + " " +content.getShareUrl();
        return textObject;
    }
	private ImageObject getImageObj(ShareContent content) {
        ImageObject imageObject = new ImageObject();
        imageObject.title = content.getTitle();
        imageObject.identify = Utility.generateGUID();
        imageObject.description = content.getTitle() + " " +content.getContent() + " " +content.getShareUrl();
        // When the content has no bitmap, the launcher icon decoded from resources is attached
        // instead.
        Bitmap bmp = content.getBitmap();
        if (bmp != null) {
        	imageObject.setImageObject(bmp);
		}else {
			bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
		}
        imageObject.setImageObject(bmp);
        return imageObject;
    }
	/**
	 * Used when shareToWeiBo receives null; its image is given as a resource id through setImg
	 * rather than as a Bitmap.
	 */
	private ShareContent setDefaultContent() {
		ShareContent shareContent = new ShareContent();
		shareContent.setTitle(mContext.getResources().getString(R.string.app_name));
		shareContent.setSubTitle("欢迎使用美莓");
		shareContent.setContent("美莓，让你更美丽~");
		shareContent.setImg(R.mipmap.ic_launcher);
		shareContent.setShareUrl("http://www.baidu.com");
		return shareContent;
	}
}
