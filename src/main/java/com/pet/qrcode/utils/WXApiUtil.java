/*
 * Wraps the WeChat SDK for login and link sharing. The constructor creates an IWXAPI and registers
 * it under WX_APPID. loginWX sends an authorization request, and the reply arrives through
 * setWXEventHandler in the caller's IWXAPIEventHandler. The caller passes the returned code to
 * getAccessToken. handlerAccessToken then stores the token and openid and asks for the profile,
 * handlerUserInfo calls loginThird with that openid, and handleLoginThird saves the user and opens
 * MainActivity. The two share methods build the same webpage message and differ only in target
 * scene.
 */
package com.pet.qrcode.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.pet.qrcode.AppConfig;
import com.pet.qrcode.AppConstant;
import com.pet.qrcode.R;
import com.pet.qrcode.activity.MainActivity;
import com.pet.qrcode.model.Resqonse;
import com.pet.qrcode.model.ShareContent;
import com.pet.qrcode.model.UserModel;
import com.pet.qrcode.net.BaseHandler;
import com.pet.qrcode.net.RequestFactory;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXApiUtil {
	public static final String WX_APPID = "YOUR_WX_APP_ID";
	public static final String WX_SECRET = "YOUR_WX_APP_SECRET";
	private static final int THUMB_SIZE = 150;
	private static WXApiUtil instance;
	private IWXAPI wxApi;
	private Context mContext;
	private String nickName, headUrl, openId, token, mCode;

	/**
	 * A different Context builds and registers a new instance, which drops the token and openid
	 * kept by the old one.
	 */
	public static synchronized WXApiUtil getIntance(Context context) {
		if (instance == null || instance.mContext != context) {
			instance = new WXApiUtil(context);
		}

		return instance;
	}

	public WXApiUtil(Context context) {
		mContext = context;
		wxApi = WXAPIFactory
				.createWXAPI(context, WX_APPID, true);
		wxApi.registerApp(WX_APPID);
	}

	public void loginWX() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The state string travels with the request and comes back in the authorization response.
		req.state = "wechat_sdk_demo_test";
		LogUtils.e(wxApi.toString());
		wxApi.sendReq(req);
	}

	/**
	 * 微信分享 默认分享好友
	 * 
	 * @param shareContent
	 */
	public void shareToWX(ShareContent shareContent) {
		SendMessageToWX.Req mReq = new SendMessageToWX.Req();
		mReq.transaction = buildTransaction("webpage");
		mReq.message = setShareContent(shareContent);
		// WXSceneSession targets a chat; shareToWXS sends the same message to WXSceneTimeline
		// instead.
		mReq.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(mReq);
	}

	public void shareToWXS(ShareContent shareContent) {
		SendMessageToWX.Req mReq = new SendMessageToWX.Req();
		mReq.transaction = buildTransaction("webpage");
		mReq.message = setShareContent(shareContent);
		mReq.scene = SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(mReq);
	}

	/**
	 * Call from the Activity that WeChat opens with its result; handleIntent decodes the intent
	 * and calls the handler's onReq or onResp.
	 */
	public void setWXEventHandler(Intent intent, IWXAPIEventHandler handler) {
		wxApi.handleIntent(intent, handler);
	}

	@SuppressLint("NewApi")
	private WXMediaMessage setShareContent(ShareContent shareContent) {
		if (shareContent == null) {
			shareContent = setDefaultContent();
		}

		Bitmap bmp = shareContent.getBitmap();
		// A ready Bitmap wins; otherwise a non-zero drawable id is decoded. A zero id with no
		// Bitmap sends the message without a thumbnail.
		if (bmp == null && shareContent.getImg() != 0) {
			bmp = BitmapFactory.decodeResource(mContext.getResources(), shareContent.getImg());
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareContent.getShareUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareContent.getTitle();
		msg.description = shareContent.getContent();

		if (bmp != null) {
			msg.setThumbImage(bmp);
		}
		return msg;
	}

	/**
	 * 设置网页对象
	 * 
	 * @param shareContent
	 * @return
	 */
	private WXMediaMessage setWebObj(ShareContent shareContent) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareContent.getShareUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareContent.getTitle();
		msg.description = shareContent.getContent();

		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
		msg.setThumbImage(thumb);
		return msg;
	}

	/**
	 * 设置图片对象
	 * 
	 * @param shareContent
	 */
	private void setImgObj(ShareContent shareContent) {

	}

	private String buildTransaction(final String type) {
		// Type "webpage" at time 1234 ms yields "webpage1234"; a null type yields just "1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	public void getAccessToken(String code) {

		// The code from the authorization response is exchanged together with the app id and
		// secret.
		RequestFactory.getInstance().getWXToken(WX_APPID, WX_SECRET, code, handlerAccessToken);
	}

	public void getUserInfo(String accessToken, String openID) {
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken
				+ "&openid=" + openID;
	}

	BaseHandler handlerAccessToken = new BaseHandler() {
		@Override
		protected void handleConnectSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				token = jsonObject.getString("access_token");
				// Kept in fields because handlerUserInfo needs openId for the backend login once
				// the next request returns.
				openId = jsonObject.getString("openid");
				RequestFactory.getInstance().getWXUserInfo(token, openId, handlerUserInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	BaseHandler handlerUserInfo = new BaseHandler() {
		@Override
		protected void handleConnectSuccess(String result) {
			try {
				LogUtils.d(result);
				JSONObject jsonObject = new JSONObject(result);

				// The profile JSON is only parsed, so a malformed reply lands in the catch; the
				// login itself uses the stored openId.
				RequestFactory.getInstance().loginThird(openId, handleLoginThird);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	BaseHandler handleLoginThird = new BaseHandler() {
		@Override
		protected void handleConnectSuccess(String result) {
			Gson gson = new Gson();
			Resqonse<UserModel> returnData = gson.fromJson(result,
					new TypeToken<Resqonse<UserModel>>() {
					}.getType());

			// On success the context is finished after MainActivity is launched, which requires
			// mContext to be an Activity.
			if (returnData.isSuccess()) {
				UserModel user = new UserModel();
				user.setToken(returnData.getData().getToken());
				user.setUid(returnData.getData().getUid());
				AppConfig.getInstance().setUserModel(user);
				mContext.sendBroadcast(new Intent().setAction(AppConstant.ACTION_LOGIN));
				UILauncherUtil.getIntance().launcherActivity(mContext, MainActivity.class);
				((Activity) mContext).finish();
			} else {
				ToastUtil.showToastS(returnData.getMessage());
			}
		}
	};

	/**
	 * Unlike the QQ default, no image URL is set. setShareContent decodes the launcher icon id
	 * into the thumbnail instead.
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
