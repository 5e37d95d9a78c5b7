/*
 * Login screen that signs in by phone and password, either typed in or, when a stored user has a
 * mobile number, automatically one second after the screen opens. Both paths send the request
 * through RequestFactory with handlerLogin, which on success saves the user through AppConfig,
 * broadcasts the login action, opens MainActivity and finishes. Other buttons start QQLoginUtil,
 * WXApiUtil and SinaApiUtil sign-in, and activity results are forwarded to SinaApiUtil.
 */
package com.pet.qrcode.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pet.qrcode.AppConfig;
import com.pet.qrcode.AppConstant;
import com.pet.qrcode.R;
import com.pet.qrcode.model.Resqonse;
import com.pet.qrcode.model.UserModel;
import com.pet.qrcode.net.BaseHandler;
import com.pet.qrcode.net.RequestFactory;
import com.pet.qrcode.utils.QQLoginUtil;
import com.pet.qrcode.utils.SinaApiUtil;
import com.pet.qrcode.utils.ToastUtil;
import com.pet.qrcode.utils.UILauncherUtil;
import com.pet.qrcode.utils.WXApiUtil;

/**
 * 登陆
 */
public class LoginActivity extends BaseFrgActivity {

	@ViewInject(R.id.edit_login_name)
	EditText editName;

	@ViewInject(R.id.edit_login_password)
	EditText editPsw;

	ProgressDialog MyDialog;
	/**
	 * Hold the credentials of the request in flight; the success handler reads them back to build
	 * the saved user, so they must still hold the sent values when the reply arrives.
	 */
	String phone = "";
	String password = "";

	private BaseHandler handlerLogin = new BaseHandler() {

		@Override
		protected void handleConnectSuccess(String result) {
			// Dismissed first so every outcome below, including a parse failure, clears the
			// progress dialog.
			MyDialog.dismiss();
			Gson gson = new Gson();
			Resqonse<UserModel> returnData = null;
			try {
				returnData = gson.fromJson(result,
						new TypeToken<Resqonse<UserModel>>() {
						}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// Null covers both a body that failed to parse and one that parsed to nothing, and
			// shows a generic failure toast.
			if (returnData == null) {
				ToastUtil.showToastS("登陆失败");
			} else if (returnData.isSuccess()) {
				// The saved user is built fresh: mobile and password come from this activity, only
				// the token and uid from the response data.
				UserModel user = new UserModel();
				user.setMobile(phone);
				user.setPassword(password);
				user.setToken(returnData.getData().getToken());
				user.setUid(returnData.getData().getUid());
				AppConfig.getInstance().setUserModel(user);
				
				// LoginOrRegActivity finishes on this action, so the entry screen closes along
				// with this one.
				sendBroadcast(new Intent().setAction(AppConstant.ACTION_LOGIN));
				 UILauncherUtil.getIntance().launcherActivity(mContext,
						 MainActivity.class);
				finish();
			} else {
				ToastUtil.showToastS(returnData.getMessage());
			}
		};

		@Override
		protected void handleFinish() {
			MyDialog.dismiss();
		}

		@Override
		protected void handleNetworkError() {
			super.handleNetworkError();
			MyDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		UserModel userModel = AppConfig.getInstance().getUserInfo();
		TextView title = (TextView) findViewById(R.id.tv_title_title);
		title.setText("登陆");
		// Auto-login runs only for a stored user with a non-empty mobile, and reuses the stored
		// password as is.
		if (userModel != null && !TextUtils.isEmpty(userModel.getMobile())) {
			password = userModel.getPassword();
			phone = userModel.getMobile();
			MyDialog = ProgressDialog.show(this, null, "自动登陆中...", true);
			// The Handler is created on the main thread, so the request starts there after a 1000
			// ms delay while the progress dialog shows.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					RequestFactory.getInstance().login(phone, password,
							handlerLogin);
				}
			}, 1000);
		}
	}

	@Override
	protected void featchData() {

	}

	/**
	 * 登陆系统
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_login)
	private void login(View v) {
		// Inputs are trimmed, so " abc " is sent as "abc" and an all-space field counts as empty.
		phone = editName.getText().toString().trim();
		password = editPsw.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToastS(R.string.register_no_match_phone);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToastS(R.string.register_no_password);
			return;
		}
		MyDialog = ProgressDialog.show(this, null, "自动登陆中...", true);
		RequestFactory.getInstance().login(phone, password, handlerLogin);
	}

	/**
	 * 后退
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_title_back)
	private void clickBack(View v) {
		finish();
	}

	/**
	 * 忘记密码
	 * 
	 * @param v
	 */
	@OnClick(R.id.tv_forget_psw)
	private void clickForgetPsw(View v) {
		UILauncherUtil.getIntance().launcherActivity(this,
				ForgetPswActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still showing when the activity is destroyed, e.g. when it closes
		// before a reply arrives.
		if (MyDialog != null && MyDialog.isShowing()) {
			MyDialog.dismiss();
		}
	}

	@OnClick(R.id.iv_login_sina)
	private void loginSina(View v) {
		SinaApiUtil.getIntance(this).login(SinaApiUtil.ACTION_LOGIN, null);
	}

	@OnClick(R.id.iv_login_qq)
	private void loginQQ(View v) {
		QQLoginUtil.getInstance().initTencent(this);
		QQLoginUtil.getInstance().qqLogin(this);
	}

	@OnClick(R.id.iv_login_wx)
	private void loginWx(View v) {
		WXApiUtil.getIntance(this).loginWX();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to SinaApiUtil's single sign-on callback, whatever the request
		// code.
		SinaApiUtil.getIntance(this).ssoCallBack(requestCode, resultCode, data);
	}

}
