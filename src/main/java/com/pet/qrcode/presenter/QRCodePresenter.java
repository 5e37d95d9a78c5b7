/*
 * Reads, creates and updates the logged-in user's pet record and uploads its picture through
 * RequestFactory, using the token from AppConfig. Each request has its own handler field.
 * handlerGetInfo passes the parsed PetModel to the view. The save and edit handlers toast the
 * server message and call the view's savePet or editPet only on success. The view is set at
 * construction and receives every callback that arrives.
 */
package com.pet.qrcode.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pet.qrcode.AppConfig;
import com.pet.qrcode.IView.IQRCodeView;
import com.pet.qrcode.model.PetModel;
import com.pet.qrcode.model.Resqonse;
import com.pet.qrcode.net.BaseHandler;
import com.pet.qrcode.net.RequestFactory;
import com.pet.qrcode.utils.ToastUtil;

import java.io.IOException;

public class QRCodePresenter {
    IQRCodeView iqrCodeView;
    public QRCodePresenter(IQRCodeView iqrCodeView){
        this.iqrCodeView = iqrCodeView;
    }
    public void getQRCodeInfo() {
        // This form needs a cached user; without one no request is made.
        if (AppConfig.getInstance().getUserInfo()!=null){
            String token = AppConfig.getInstance().getUserInfo().getToken();
            RequestFactory.getInstance().getPetInfo(token,handlerGetInfo);
        }
    }
    BaseHandler handlerGetInfo=new BaseHandler() {
        @Override
        protected void handleConnectSuccess(String result) {
            // The TypeToken keeps the generic type, so Gson builds data as a PetModel rather than
            // a map.
            Resqonse<PetModel> resqonse = new Gson().fromJson(result,
                    new TypeToken<Resqonse<PetModel>>(){}.getType());
            if (resqonse.isSuccess()){
                iqrCodeView.setPetInfo(resqonse.getData());
            }
        }
    };
    BaseHandler handlerSave=new BaseHandler() {
        @Override
        protected void handleConnectSuccess(String result) {
            try{
                // Only the message and success flag are read, so the raw Resqonse type is enough
                // here.
                Resqonse resqonse = new Gson().fromJson(result,Resqonse.class);
                ToastUtil.showToastS(resqonse.getMessage());
                if (resqonse.isSuccess()){
                    iqrCodeView.savePet();
                }
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
    };
    BaseHandler handlerEdit=new BaseHandler() {
        @Override
        protected void handleConnectSuccess(String result) {
            try{
                Resqonse resqonse = new Gson().fromJson(result,Resqonse.class);
                ToastUtil.showToastS(resqonse.getMessage());
                if (resqonse.isSuccess()){
                    iqrCodeView.editPet();
                }
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
    };
    BaseHandler handerUpload = new BaseHandler() {
        @Override
        protected void handleConnectSuccess(String result) {
            Resqonse resqonse = new Gson().fromJson(result,Resqonse.class);
            ToastUtil.showToastS(""+resqonse.getMessage());
            if (resqonse.isSuccess()){

            }
        }
    };

    /**
     * Sends pid in the token field of the same getPet request; the result reaches the view through
     * the same handler as the token-based lookup.
     */
    public void getQRCodeInfo(String pid) {
        RequestFactory.getInstance().getPetInfo(pid,handlerGetInfo);
    }

    /**
     * save posts to addPet and edit posts to updatePet with the same arguments; only the endpoint
     * and the view callback differ.
     */
    public void save( String petNick, String petSex, String petType, String petUserName,  String petUserMobile,  String petUserAddress) {
        String token = AppConfig.getInstance().getUserInfo().getToken();
        RequestFactory.getInstance().addPetInfo(token,petNick,petSex,petType,petUserName,petUserMobile,petUserAddress, handlerSave);
    }
    public void edit( String petNick, String petSex, String petType, String petUserName,  String petUserMobile,  String petUserAddress) {
        String token = AppConfig.getInstance().getUserInfo().getToken();
        RequestFactory.getInstance().updatePetInfo(token,petNick,petSex,petType,petUserName,petUserMobile,petUserAddress, handlerEdit);
    }

    public void savePetHead(String fileName) {
        String token = AppConfig.getInstance().getUserInfo().getToken();
        try {
            // image3 marks the upload as the pet's picture; its handler only toasts the reply.
            RequestFactory.getInstance().upload2(fileName,token,"image3",handerUpload);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
