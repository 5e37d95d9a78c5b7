/*
 * Password recovery screen: the verify link asks ForgetPswPresenter to send a code to the entered
 * phone, and the save button validates the form before submitting phone, code and both passwords
 * with a handler. The handler shows the server's message and closes the screen when the response
 * reports success.
 */
package com.pet.qrcode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pet.qrcode.R;
import com.pet.qrcode.model.Resqonse;
import com.pet.qrcode.net.BaseHandler;
import com.pet.qrcode.presenter.ForgetPswPresenter;
import com.pet.qrcode.utils.RegexUtil;
import com.pet.qrcode.utils.ToastUtil;

/**
 * 找回密码
 */
public class ForgetPswActivity extends BaseFrgActivity {

	@ViewInject(R.id.edit_forget_phone)
	EditText editPhone;
	@ViewInject(R.id.edit_forget_verify)
	EditText editVerify;
	@ViewInject(R.id.edit_forget_newPsw)
	EditText editNew;
	@ViewInject(R.id.edit_forget_reNew)
	EditText editReNew;

	ForgetPswPresenter forgetPswPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because the base class injects the annotated
		// fields and click handlers from it.
		setContentView(R.layout.activity_forget_psw);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void featchData() {
		// Created in the last startup step; both click handlers rely on it being set.
		forgetPswPresenter = new ForgetPswPresenter();
	}

	@OnClick(R.id.tv_forget_verify)
	private void clikcVerify(View v) {
		String phone = editPhone.getText().toString();
		forgetPswPresenter.sendVerify(phone);
	}

	@OnClick(R.id.btn_repsw_comple)
	private void clickSave(View v) {
		String mobile = editPhone.getText().toString();
		String password = editNew.getText().toString();
		String repassword = editReNew.getText().toString();
		String code = editVerify.getText().toString();
		// Checks run in this order and stop at the first failure with a toast, e.g. a valid phone
		// with passwords "abc" and "abd" shows the mismatch message and sends nothing.
		if (TextUtils.isEmpty(mobile) || !RegexUtil.isMobileNO(mobile)) {
			ToastUtil.showToastS(R.string.register_no_match_phone);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToastS(R.string.register_no_password);
			return;
		}
		if (!password.equals(repassword)) {
			ToastUtil.showToastS(R.string.common_input_renew_psw);
			return;
		}
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToastS(R.string.register_no_match_yanzheng);
			return;
		}
		forgetPswPresenter.forgetSubimt(mobile, code, password, repassword,
				handler);
	}

	@OnClick(R.id.iv_title_back)
	private void clickBack(View v) {
		finish();
	}

	/**
	 * 回调
	 */
	BaseHandler handler = new BaseHandler() {
		@Override
		protected void handleConnectSuccess(String result) {
			try {
				// A body that is not valid JSON is only logged, leaving the screen open with no
				// toast.
				Resqonse resqonse = new Gson().fromJson(result, Resqonse.class);
				ToastUtil.showToastS("" + resqonse.getMessage());
				if (resqonse.isSuccess()) {
					finish();
				}
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
			}
		}
	};

}
