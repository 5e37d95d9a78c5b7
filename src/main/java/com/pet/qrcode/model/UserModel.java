/*
 * Plain account record holding phone number, password, server token and uid, address, display
 * name, sex and an image field. The tests save a logged-in user through it and expect the saved
 * mobile and password to be posted again for automatic login. They also expect a later login reply
 * to replace the token and uid.
 */
package com.pet.qrcode.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息，服务器返回与本地保存共用
 */
public class UserModel {
    private String mobile;
    private String password;
    private String token;
    private String uid;
    private String address;
    /**
     * Under Gson the JSON key is nickname, so renaming this field does not change what is read or
     * written.
     */
    @SerializedName("nickname")
    private String userName;
    private String sex;
    private String image1;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getImage1() {
        return image1;
    }
}
