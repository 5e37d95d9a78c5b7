/*
 * Loads, edits and uploads the profile of the logged-in user held in AppConfig. getUserInfo first
 * shows the cached profile, then refreshes it from the server and merges some fields back into the
 * cache. save and saveUserHead post with the cached token. Their handlers toast the server
 * message, and save also tells the view when it succeeds.
 */
package com.pet.qrcode.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pet.qrcode.AppConfig;
import com.pet.qrcode.IView.IPersonalView;
import com.pet.qrcode.model.Resqonse;
import com.pet.qrcode.model.UserModel;
import com.pet.qrcode.net.BaseHandler;
import com.pet.qrcode.net.RequestFactory;
import com.pet.qrcode.utils.ToastUtil;

import java.io.IOException;

public class PersonalPresenter {
    IPersonalView iPersonalView;
    public PersonalPresenter(IPersonalView iPersonalView){
        this.iPersonalView = iPersonalView;
    }

    public void getUserInfo() {
        UserModel userModel = AppConfig.getInstance().getUserInfo();
        // Without a cached user there is no token, so nothing is shown and no request is made.
        if (userModel!=null) {
            iPersonalView.setPersonalInfo(userModel);
            String token = AppConfig.getInstance().getUserInfo().getToken();
            RequestFactory.getInstance().getUserInfo(token,handlerGetUserInfo);
        }
    }
    BaseHandler handlerSaveUserInfo=new BaseHandler() {
        @Override
        protected void handleConnectSuccess(String result) {
            Resqonse resqonse = new Gson().fromJson(result,Resqonse.class);
            ToastUtil.showToastS(""+resqonse.getMessage());
            if (resqonse.isSuccess()){
                iPersonalView.onSaveComple();
            }
        }
    };
    BaseHandler handlerGetUserInfo=new BaseHandler() {
        @Override
        protected void handleConnectSuccess(String result) {
            try{
                Resqonse<UserModel> resqonse = new Gson().fromJson(result,
                        new TypeToken<Resqonse<UserModel>>(){}.getType());
                if (resqonse.isSuccess()){
                    UserModel userModel = resqonse.getData();
                    // Only mobile, address, sex and user name are copied into the cached model;
                    // its token and other stored fields are kept, so the server reply cannot
                    // replace them.
                    UserModel mode = AppConfig.getInstance().getUserInfo();
                    mode.setMobile(userModel.getMobile());
                    mode.setAddress(userModel.getAddress());
                    mode.setSex(userModel.getSex());
                    mode.setUserName(userModel.getUserName());
                    AppConfig.getInstance().setUserModel(mode);

                    // The view gets the server's model, not the merged cached one.
                    iPersonalView.setPersonalInfo(userModel);
                }
            }catch (Exception e){

            }
        }
    };
    public void save(String pName,String address,String sex,String mobile) {
        String token = AppConfig.getInstance().getUserInfo().getToken();
        // Province, city and district are sent as empty strings.
        RequestFactory.getInstance().setUserInfo(token,pName,sex,"","","",address,handlerSaveUserInfo);
    }
    public void saveUserHead(String head){
        String token = AppConfig.getInstance().getUserInfo().getToken();
            try {
                // The type value image1 marks this as the user's own picture, as opposed to image3
                // for pet pictures, per the RequestFactory upload doc.
                RequestFactory.getInstance().upload2(head,token,"image1",handerUpload);
            } catch (IOException e) {
                e.printStackTrace();
            }

    }
    BaseHandler handerUpload = new BaseHandler() {
        @Override
        protected void handleConnectSuccess(String result) {
            Resqonse resqonse = new Gson().fromJson(result,Resqonse.class);
            ToastUtil.showToastS(""+resqonse.getMessage());
            if (resqonse.isSuccess()){

            }
        }
    };
}
