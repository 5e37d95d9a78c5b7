/*
 * Drives Sina Weibo authorization and turns it into either a go-ahead to share or a login to the
 * app's backend. login records the caller's Handler and action, then reuses a stored unexpired
 * token or starts SSO authorization. Either way a valid token reaches authSuccess, which posts to
 * handerToken. For ACTION_SHARE that Handler tells the caller to share. Otherwise getSinaUserInfo
 * fetches the profile, UserInfoRespones calls loginThird with the Weibo uid, and handleLoginThird
 * stores the user, broadcasts ACTION_LOGIN and opens MainActivity.
 */
package com.pet.qrcode.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.pet.qrcode.AppConfig;
import com.pet.qrcode.AppConstant;
import com.pet.qrcode.activity.MainActivity;
import com.pet.qrcode.model.Resqonse;
import com.pet.qrcode.model.SinaMode;
import com.pet.qrcode.model.UserModel;
import com.pet.qrcode.net.BaseHandler;
import com.pet.qrcode.net.RequestFactory;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SinaApiUtil {
	private static final String TAG = "SinaApiUtil";
	private static SinaApiUtil instance;
	private Context mContext;
	/**
	 * The token and share codes overlap: 1 means success and 2 failure in both pairs, so the
	 * caller's Handler receives a share go-ahead as what 1.
	 */
	private static final int MSG_FETCH_TOKEN_SUCCESS = 1;
	private static final int MSG_FETCH_TOKEN_FAILED = 2;
	private static final int MSG_FETCH_SHARE_SUCCESS = 1;
	private static final int MSG_FETCH_SHARE_FAILED = 2;

	/**
	 * Passed to login as its action. ACTION_USERINFO is also the what value sent to the caller
	 * when the profile request starts.
	 */
	public static final int ACTION_LOGIN = 0;
	public static final int ACTION_SHARE = 1;
	public static final int ACTION_USERINFO = 3;

	private int actionSina = ACTION_LOGIN;
	private Handler hanlderSina;

	private AuthInfo mAuthInfo;
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	private String openid;

	public SinaApiUtil(Context context) {
		mContext = context;
	}

	/**
	 * A different Context builds a new instance, so the token, action and caller Handler held by
	 * the old one are dropped.
	 */
	public static synchronized SinaApiUtil getIntance(Context context) {
		if (instance == null || instance.mContext != context) {
			instance = new SinaApiUtil(context);
		}

		return instance;
	}

	public void login(int action, Handler handler) {

		hanlderSina = handler;
		actionSina = action;
		// 首先判断令牌时候过期，未过期，直接用原先的令牌
		if (SinaMode.isSinaAuthorizeExpired(mContext)) {
			mAuthInfo = new AuthInfo(mContext, AppConstant.APP_KEY, AppConstant.REDIRECT_URL,
					AppConstant.SCOPE);
			mSsoHandler = new SsoHandler((Activity) mContext, mAuthInfo);
			mSsoHandler.authorize(new AuthListener());
		} else {
			mAccessToken = SinaMode.readAccessToken(mContext);
			authSuccess();
		}
	}

	/**
	 * 获取微博个人信息
	 */
	private void getSinaUserInfo() {
		if (mAccessToken != null) {

			if (hanlderSina != null) {
				hanlderSina.obtainMessage(ACTION_USERINFO).sendToTarget();
			}

			SinaUsersAPI mUsersAPI = new SinaUsersAPI(mContext, AppConstant.APP_KEY, mAccessToken);
			// The uid must be numeric text, or parseLong throws NumberFormatException before the
			// request is made.
			long uid = Long.parseLong(mAccessToken.getUid());
			openid = mAccessToken.getUid();
			mUsersAPI.show(uid, new UserInfoRespones());
		}
	}

	// -------------------------授权事件------------------------------------
	/**
	 * 授权事件回调，SSO 登录时需要在 Activity 返回结果中调用
	 */
	public void ssoCallBack(int requestCode, int resultCode, Intent data) {
		// SSO 授权回调
		if (mSsoHandler != null) {
			// The SDK reports the outcome to AuthListener from here. The usertype 2 entry is
			// written whenever SSO was started, whether or not it succeeded.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			SharedPreferences sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
			sp.edit().putInt("usertype", 2).commit();
		}
	}

	/**
	 * 微博认证授权回调类，授权结束后保存令牌。
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// The parsed token is saved even when invalid, so the next login's expiry check works
			// on whatever was stored here.
			SinaMode.writeAccessToken(mContext, mAccessToken);
			if (mAccessToken.isSessionValid()) {
				authSuccess();
			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
				// handerToken has a case only for MSG_FETCH_TOKEN_SUCCESS, so this failure code
				// sends nothing on to the caller.
				handerToken.obtainMessage(MSG_FETCH_TOKEN_FAILED).sendToTarget();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(mContext, "取消授权", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			UIUtils.showToast(mContext,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG);
		}
	}

	private void authSuccess() {
		// With the SSO handler cleared, later ssoCallBack calls do nothing until login starts
		// another authorization.
		mSsoHandler = null;
		handerToken.obtainMessage(MSG_FETCH_TOKEN_SUCCESS).sendToTarget();
	}

	/**
	 * Created with no Looper argument, it binds to the thread that builds this object, which must
	 * have a Looper, as the main thread does.
	 */
	private Handler handerToken = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FETCH_TOKEN_SUCCESS:
				if (actionSina == ACTION_SHARE && hanlderSina != null) {
					hanlderSina.sendEmptyMessage(MSG_FETCH_SHARE_SUCCESS);
				} else {
					getSinaUserInfo();
				}
				break;
			}
		}
	};

	class UserInfoRespones implements RequestListener {

		@Override
		public void onComplete(String response) {
			try {
				LogUtils.d(response);
				JSONTokener jsonParser = new JSONTokener(response);
				try {
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String nickName = jsonObj.getString("name");
					String headUrl = jsonObj.getString("avatar_hd");
					// The backend login is keyed on the uid from the token; the name and avatar
					// parsed above are not sent.
					String openid = mAccessToken.getUid();

					RequestFactory.getInstance().loginThird(openid, handleLoginThird);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}

	BaseHandler handleLoginThird = new BaseHandler() {
		@Override
		protected void handleConnectSuccess(String result) {
			Gson gson = new Gson();
			Resqonse<UserModel> returnData = gson.fromJson(result,
					new TypeToken<Resqonse<UserModel>>() {
					}.getType());

			// On failure the server's message is shown and the user stays on the current screen.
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

}
