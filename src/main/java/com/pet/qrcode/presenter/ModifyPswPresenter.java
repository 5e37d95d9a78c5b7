/*
 * Changes the password using the cached session token. On a successful reply it writes the new
 * password into the cached UserModel and tells the view. modiftPsw must run before the handler
 * gets a reply, so that newPsw is set.
 */
package com.pet.qrcode.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pet.qrcode.AppConfig;
import com.pet.qrcode.IView.IModifyPswView;
import com.pet.qrcode.model.Resqonse;
import com.pet.qrcode.model.UserModel;
import com.pet.qrcode.net.BaseHandler;
import com.pet.qrcode.net.RequestFactory;
import com.pet.qrcode.utils.ToastUtil;

public class ModifyPswPresenter {
    IModifyPswView iModifyPswView;

    public ModifyPswPresenter(IModifyPswView iModifyPswView) {
        this.iModifyPswView = iModifyPswView;
    }

    public void modiftPsw(String oldPsw, String newPsw) {
        // Kept in a field because the callback has no other way to learn the submitted password; a
        // second call made before the first reply arrives overwrites it.
        this.newPsw = newPsw;
        String token = AppConfig.getInstance().getUserInfo().getToken();
        RequestFactory.getInstance().changePassword(token, oldPsw, newPsw, handler);
    }

    private String newPsw;
    BaseHandler handler = new BaseHandler() {
        @Override
        protected void handleConnectSuccess(String result) {
            try {
                Resqonse resqonse = new Gson().fromJson(result, Resqonse.class);
                ToastUtil.showToastS("" + resqonse.getMessage());
                if (resqonse.isSuccess()) {
                    UserModel userModel = AppConfig.getInstance().getUserInfo();
                    userModel.setPassword(newPsw);
                    AppConfig.getInstance().setUserModel(userModel);
                    iModifyPswView.saveNewPsw();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    };
}
