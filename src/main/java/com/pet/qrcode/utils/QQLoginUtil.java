/*
 * Signs a user in through QQ and then into the app's own backend. qqLogin opens the Tencent login,
 * and its listener keeps the access token and openid and asks for the QQ profile. handler checks
 * that reply and calls loginThird with the openid. handleLoginThird then stores the app's token
 * and uid, broadcasts ACTION_LOGIN and opens MainActivity. initTencent must run before qqLogin,
 * and setActivityResult must receive the Activity's results so the SDK can reach the listener.
 */
package com.pet.qrcode.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pet.qrcode.AppConfig;
import com.pet.qrcode.AppConstant;
import com.pet.qrcode.activity.MainActivity;
import com.pet.qrcode.model.Resqonse;
import com.pet.qrcode.model.UserModel;
import com.pet.qrcode.net.BaseHandler;
import com.pet.qrcode.net.RequestFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QQLoginUtil {

	private static QQLoginUtil instance = null;
	public String token = ",";
	public Tencent tencent = null;
	private Context context;

	private String access_token = null;
	private String openid = null;

	public static QQLoginUtil getInstance() {
		if (instance == null) {
			instance = new QQLoginUtil();
		}
		return instance;
	}

	/**
	 * Also keeps the context that the reply handlers later toast on and cast to Activity, so pass
	 * the login Activity here.
	 */
	public void initTencent(Context context) {
		tencent = Tencent.createInstance(AppConstant.QQ_APP_ID, context);
		this.context = context;
	}

	public void qqLogin(final Activity activity) {
		// With a valid session this call logs out instead, so a second call while signed in ends
		// the QQ session rather than starting a login.
		if (!tencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					try {
						access_token = values.getString("access_token");
						openid = values.getString("openid");
						RequestFactory.getInstance()
								.getQQUserInfo(access_token, AppConstant.QQ_APP_ID, openid, handler);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			tencent.login(activity, "all", listener);
		} else {
			tencent.logout(activity);
		}
	}

	/**
	 * Receives the QQ profile reply. A "ret" other than "0" shows the reply's Message, and a JSON
	 * error ends the chain with no toast.
	 */
	BaseHandler handler = new BaseHandler() {
		protected void handleConnectSuccess(String result) {
			JSONTokener jsonParser = new JSONTokener(result);
			JSONObject jsonObj;
			try {
				jsonObj = (JSONObject) jsonParser.nextValue();

				if (!jsonObj.getString("ret").equals("0")) {
					Toast.makeText(context, jsonObj.getString("Message"), Toast.LENGTH_LONG)
							.show();
				} else {
					String nickName = jsonObj.getString("nickname");
					String headUrl = jsonObj.getString("figureurl_qq_2");
					// The backend login is keyed only on the openid saved by the login listener;
					// the nickname and head image read above go no further.
					RequestFactory.getInstance().loginThird(openid, handleLoginThird);
				}
			} catch (JSONException e) {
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

			// On success only token and uid are copied into a fresh UserModel. Finishing needs the
			// context from initTencent to be an Activity, or the cast throws ClassCastException.
			if (returnData.isSuccess()) {
				UserModel user = new UserModel();
				user.setToken(returnData.getData().getToken());
				user.setUid(returnData.getData().getUid());
				AppConfig.getInstance().setUserModel(user);
				context.sendBroadcast(new Intent().setAction(AppConstant.ACTION_LOGIN));
				UILauncherUtil.getIntance().launcherActivity(context, MainActivity.class);
				((Activity) context).finish();
			} else {
				ToastUtil.showToastS(returnData.getMessage());
			}
		}
	};

	private class BaseUiListener implements IUiListener {
		protected void doComplete(JSONObject values) {
			doComplete(values);
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object response) {
			// The SDK hands back an Object, which is cast to JSONObject for the doComplete that
			// the listener in qqLogin overrides.
			doComplete((JSONObject) response);
		}

		@Override
		public void onError(UiError e) {
		}
	}

	/** 此用来处理一些Activity返回结果 */
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		// Does nothing before initTencent.
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}

}
