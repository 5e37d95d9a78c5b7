/*
 * Account registration screen with two server calls through RequestFactory. clickSendCode checks
 * the phone number with RegexUtil, requests a verification code and toasts whatever message the
 * server returns. clickRegister checks the phone, password, repeat and code in that order and
 * sends them with handlerRegister. handlerRegister parses the reply as Resqonse and either opens
 * the login screen and closes this one, or toasts the server's message.
 */
package com.pet.qrcode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pet.qrcode.R;
import com.pet.qrcode.model.Resqonse;
import com.pet.qrcode.net.BaseHandler;
import com.pet.qrcode.net.RequestFactory;
import com.pet.qrcode.utils.RegexUtil;
import com.pet.qrcode.utils.ToastUtil;
import com.pet.qrcode.utils.UILauncherUtil;

public class RegisterActivity extends BaseFrgActivity {


    @ViewInject(R.id.edit_register_phone)
    EditText editPhone;

    @ViewInject(R.id.edit_register_password)
    EditText editPsw;

    @ViewInject(R.id.edit_register_repassword)
    EditText editRePse;

    @ViewInject(R.id.edit_register_verify)
    EditText editCode;

    @ViewInject(R.id.edit_register_nickname)
    EditText editNickename;

    @ViewInject(R.id.btn_register_code)
    ImageView btnSendCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void featchData() {

    }

    @OnClick(R.id.btn_register_code)
    private void clickSendCode(View view) {
        String mobile = editPhone.getText().toString().trim();
        // Empty input is rejected before the regex, so RegexUtil only ever sees non-empty text.
        if (TextUtils.isEmpty(mobile) || !RegexUtil.isMobileNO(mobile)) {
            ToastUtil.showToastS(R.string.register_no_match_phone);
        } else {
            RequestFactory.getInstance().sendVerifyCode(mobile, new BaseHandler() {
                @Override
                protected void handleConnectSuccess(String result) {
                    // A reply that Gson cannot parse is dropped here, so the user sees no toast
                    // for it.
                    try {
                        Resqonse resqonse = new Gson().fromJson(result, Resqonse.class);
                        ToastUtil.showToastS(resqonse.getMessage());
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

    @OnClick(R.id.btn_register_register)
    private void clickRegister(View view) {
        String mobile = editPhone.getText().toString().trim();
        String password = editPsw.getText().toString().trim();
        String repassword = editRePse.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        editNickename.getText().toString().trim();

        // Only the first failing check shows a toast. An empty repeat with a non-empty password
        // fails the equals check and gets the same repeat-password message as the change-password
        // screen. The code is checked only for emptiness, which leaves its validity to the server.
        if (TextUtils.isEmpty(mobile) || !RegexUtil.isMobileNO(mobile)) {
            ToastUtil.showToastS(R.string.register_no_match_phone);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastS(R.string.register_no_password);
        } else if (!password.equals(repassword)) {
            ToastUtil.showToastS(R.string.common_input_renew_psw);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastS(R.string.register_no_match_yanzheng);
        } else {
            RequestFactory.getInstance().register(mobile, password, code, handlerRegister);
        }
    }

    @OnClick(R.id.btn_register_back)
    private void clickBack(View view) {
        finish();
    }

    /**
     * Kept as a field so one handler serves every register request. On success it launches login
     * and then finishes this screen, so Back from login does not return to the filled form.
     */
    private BaseHandler handlerRegister = new BaseHandler() {
        @Override
        protected void handleConnectSuccess(String result) {
            Resqonse resqonse = new Gson().fromJson(result, Resqonse.class);
            if (resqonse.isSuccess()) {
                UILauncherUtil.getIntance().launcherActivity(mContext, LoginActivity.class);
                finish();
            } else {
                ToastUtil.showToastS(resqonse.getMessage());
            }
        }
    };

}
