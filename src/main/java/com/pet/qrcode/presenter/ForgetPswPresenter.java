/*
 * Sends the SMS verification request and toasts whatever message the server returns. The password
 * reset goes to the caller's own handler, so the screen decides what success means.
 */
package com.pet.qrcode.presenter;

import com.google.gson.Gson;
import com.pet.qrcode.model.Resqonse;
import com.pet.qrcode.net.BaseHandler;
import com.pet.qrcode.net.RequestFactory;
import com.pet.qrcode.utils.ToastUtil;

public class ForgetPswPresenter {
    public void sendVerify(String phone) {
        RequestFactory.getInstance().sendVerifyCode(phone, new BaseHandler() {
            @Override
            protected void handleConnectSuccess(String result) {
                try{
                    // A body Gson cannot parse is swallowed, so no toast appears.
                    Resqonse resqonse = new Gson().fromJson(result,Resqonse.class);
                    ToastUtil.showToastS(resqonse.getMessage());
                }catch (Exception e){

                }
            }
        });
    }

    public void forgetSubimt(String phone ,String verifyCode,String newPsw,String renewPsw,BaseHandler iForgetPsw ) {
        RequestFactory.getInstance().resetPassword(phone,
                newPsw,
                verifyCode,
                iForgetPsw);
    }
}
