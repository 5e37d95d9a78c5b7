/*
 * Keeps the signed-in user as one Gson JSON string under the key "userInfo" in the private
 * preferences file "SP", behind a lazily created singleton. setUserModel writes with a synchronous
 * commit and getUserInfo parses the same key back, so a user saved by the login screen is seen by
 * the next read.
 */
package com.pet.qrcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pet.qrcode.model.UserModel;

/**
 * 配置
 */
public class AppConfig {

	private static AppConfig instance;
	private Context mContext;
	private static SharedPreferences spApp;
	/**
	 * SharedPreferences editor
	 */
	private static SharedPreferences.Editor editorAppConfig;

	/**
	 * The first call builds the instance from AppContext.getInstance(), so the Application's
	 * onCreate must already have run.
	 */
	public static synchronized AppConfig getInstance() {
		if (null == instance) {
			instance = new AppConfig(AppContext.getInstance());
		}
		return instance;
	}

	private AppConfig(Context context) {
		mContext = context;
		spApp = mContext.getSharedPreferences("SP",
				Context.MODE_PRIVATE);
	}

	public void setUserModel(UserModel model) {
		String strUserInfo = new Gson().toJson(model);
		// One editor is created on the first save and kept in a static field for all later writes.
		if (editorAppConfig == null) {
			editorAppConfig = spApp.edit();
		}
		editorAppConfig.putString("userInfo", strUserInfo);
		editorAppConfig.commit();
	}

	public UserModel getUserInfo() {
		UserModel user = null;
		final String strUserInfo = spApp.getString("userInfo", "");
		// When nothing is stored the default is returned and parsing is skipped, and a parse
		// failure is only logged; in both cases the result is null.
		if (!TextUtils.isEmpty(strUserInfo)) {
			try {
				user = new Gson().fromJson(strUserInfo,
						new TypeToken<UserModel>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}
}
