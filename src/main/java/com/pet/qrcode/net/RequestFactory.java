/*
 * Builds the form or multipart body for each server call and passes it, with the caller's
 * BaseHandler, to HttpRequest.post, which reports back through the handler's message codes. Most
 * methods follow one pattern: append a path to AppConstant.Server_API (or to the QQ or WeChat base
 * URL), add named form fields, then post. Calls that need a login send the session token as a form
 * field. upload2 is the exception: it runs its own OkHttpClient call and turns the outcome into
 * CONNECT_SUCCESS, CONNECT_FAIL or NETWORK_ERROR messages itself.
 */
package com.pet.qrcode.net;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.util.LogUtils;
import com.pet.qrcode.AppConstant;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

public class RequestFactory {
	/**
	 * getInstance creates this on first use and then shares it; the class has only static constant
	 * fields, so every caller can reuse it.
	 */
	private static RequestFactory instance;
	/**
	 * This content type is given to every uploaded image part, whatever format the file actually
	 * has.
	 */
	private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
	public static RequestFactory getInstance() {
		if (instance == null)
			instance = new RequestFactory();
		return instance;
	}

	void demo(String phone) {
	}
	/**
	 * The parameter order is phone, password, then verification code, while the form field names
	 * are mobile, password and verify.
	 */
	public void register(String phone,String psw,String verify, BaseHandler handler) {
        String url = AppConstant.Server_API + "public/register";
		RequestBody requestBody = new FormEncodingBuilder()
			.add("mobile", phone)
			.add("password", psw)
            .add("verify", verify)
			.build();
		HttpRequest.getInstance().post(url, requestBody, handler);
	}
    public void login(String name,String pwd, BaseHandler handler) {
        String url = AppConstant.Server_API + "public/login";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("mobile", name)
                .add("password", pwd)
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
    public void sendVerifyCode(String mobliePhoneNumber, BaseHandler handler) {
        String url = AppConstant.Server_API + "public/sendSms";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("mobile", mobliePhoneNumber)
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
    /**
     * The password comes before the code in the parameters, but the form lists verify before
     * new_password; ForgetPswPresenter passes newPsw second and verifyCode third to match.
     */
    public void resetPassword(String phone,String password,String code, BaseHandler handler) {
        String url = AppConstant.Server_API + "public/resetPassword";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("mobile", phone)
                .add("verify", code)
                .add("new_password", password)
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
    public void changePassword(String token,String oldPassword,String newPassword, BaseHandler handler) {
        String url = AppConstant.Server_API + "User/changePassword";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .add("old_password", oldPassword)
                .add("new_password", newPassword)
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
    public void getUserInfo(String token, BaseHandler handler) {
        String url = AppConstant.Server_API + "User/getUserProfile";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
    /**
     * Every field is sent even when it is empty; PersonalPresenter.save passes "" for province,
     * city and district.
     */
    public void setUserInfo(String token,String nickname,String sex,String province,String city,String district,String address, BaseHandler handler) {
        String url = AppConstant.Server_API + "User/setUserProfile";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .add("nickname", nickname)
                .add("sex", sex)
                .add("province", province)
                .add("city", city)
                .add("district", district)
                .add("address", address)
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
    /**
     * The form keys match PetModel's SerializedName keys, so data returned by getPetInfo parses
     * into the same fields that are posted here.
     */
    public void addPetInfo(String token,String nickname,String sex,String breed,String contacts_name,String contacts_phone,String contacts_address, BaseHandler handler) {
        String url = AppConstant.Server_API + "User/addPet";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .add("nickname", nickname)
                .add("sex", sex)
                .add("breed", breed)
                .add("contacts_name", contacts_name)
                .add("contacts_phone", contacts_phone)
                .add("contacts_address", contacts_address)
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
    /**
     * Same fields as addPetInfo but posted to updatePet; no pet id is included, so only the token
     * ties the update to a record.
     */
    public void updatePetInfo(String token,String nickname,String sex,String breed,String contacts_name,String contacts_phone,String contacts_address, BaseHandler handler) {
        String url = AppConstant.Server_API + "User/updatePet";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .add("nickname", nickname)
                .add("sex", sex)
                .add("breed", breed)
                .add("contacts_name", contacts_name)
                .add("contacts_phone", contacts_phone)
                .add("contacts_address", contacts_address)
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
    /**
     * QRCodePresenter also calls this with a pid in place of the token.
     */
    public void getPetInfo(String token, BaseHandler handler) {
        String url = AppConstant.Server_API + "User/getPet";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
    /**
     * 上传头像
     * @param token
     * @param type 分类：image1(头像),image3(宠物头像)
     * @param path
     * @param handler
     */
    public void uploadPicture(String token,String type,String path, BaseHandler handler) {
        // RequestBody.create with a File reads the file only when OkHttp writes the body. The
        // catch covers errors while building the request, and in that case the handler gets no
        // message.
        try {
            File file = new File(path);
            RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
            RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("type", type)
                .addFormDataPart("files",file.getName(), fileBody)
                .build();
            String url = AppConstant.Server_API + "User/uploadsImages";

            HttpRequest.getInstance().post(url, requestBody, handler);
        } catch (Exception e){
            e.printStackTrace();
        }

    }
/**
 * Unlike uploadPicture, this skips HttpRequest and makes its own asynchronous call, so the handler
 * only ever gets the three messages sent below, never CONNECTING or CONNECT_FINISH.
 */
public void upload2(String filePath,String token,String type,final BaseHandler handler) throws IOException {
    final File file = new File(filePath);
    // File existence is only logged; the request is sent either way.
    if (file.exists()){
        LogUtils.d(filePath);
    }else{
        LogUtils.d("no--->"+filePath);
    }

    // The uploaded part's filename is the current time in milliseconds plus .png, e.g. 12345.png,
    // so the server never sees the local file name.
    long current=System.currentTimeMillis();
    RequestBody requestBody = new MultipartBuilder()
            .type(MultipartBuilder.FORM)
            .addFormDataPart("token", token)
            .addFormDataPart("type", type)
            .addFormDataPart("files",current+".png",  RequestBody.create(MEDIA_TYPE_PNG, file))
            .build();
    Request request = new Request.Builder()
            .header("Authorization", "Client-ID " + IMGUR_CLIENT_ID)
            .url(AppConstant.Server_API + "User/uploadsImages")
            .post(requestBody)
            .build();
    // A new client with default settings is built for each upload, not the setup HttpRequest uses.
    final OkHttpClient client = new OkHttpClient();
    // enqueue runs these callbacks on an OkHttp worker thread; sending to the handler moves the
    // result onto the handler's own thread.
    client.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Request request, IOException e) {
            // Any transport failure is reported as NETWORK_ERROR, which by default shows the
            // no-network toast.
            handler.sendEmptyMessage(AppConstant.NETWORK_ERROR);
        }

        @Override
        public void onResponse(Response response) throws IOException {
            try {
                // For a non-2xx status, the body is closed to release the connection, and
                // CONNECT_FAIL is sent without the response text.
                if (!response.isSuccessful()) {
                    response.body().close();
                    handler.sendEmptyMessage(AppConstant.CONNECT_FAIL);
                    return;
                }
                // string() reads and closes the body, so it can be called only once.
                String resutl=response.body().string();
                Log.d("onResponse",resutl);
                // The body goes into msg.obj because BaseHandler casts obj to String for
                // CONNECT_SUCCESS.
                Message message = new Message();
                message.obj = resutl;
                message.what = AppConstant.CONNECT_SUCCESS;
                handler.sendMessage(message);
            }catch (Exception e){
                // An exception while reading the body is only printed, so the handler then gets no
                // message.
                e.printStackTrace();
            }
        }
    });
}
    private static final String IMGUR_CLIENT_ID = "YOUR_CLIENT_ID";
    /**
     * clientId is posted as oauth_consumer_key, together with the access token and openid.
     */
    public void getQQUserInfo(String access_token,String clientId,String openid, BaseHandler handler) {
        String url = AppConstant.SERVICE_URL_USER_QQ + "user/get_simple_userinfo";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("access_token", access_token)
                .add("oauth_consumer_key", clientId)
                .add("openid", openid)
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
    /**
     * Exchanges a WeChat authorization code for a token; grant_type is fixed to
     * authorization_code.
     */
    public void getWXToken(String appid,String secret,String code, BaseHandler handler) {
        String url = AppConstant.SERVICE_URL_WX + "sns/oauth2/access_token";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("appid", appid)
                .add("secret", secret)
                .add("code", code)
                .add("grant_type", "authorization_code")
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
    public void getWXUserInfo(String access_token,String openid, BaseHandler handler) {
        String url = AppConstant.SERVICE_URL_WX + "sns/userinfo";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("access_token", access_token)
                .add("openid", openid)
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
    public void loginThird(String account, BaseHandler handler) {
        String url = AppConstant.Server_API + "public/authlogin";
        RequestBody requestBody = new FormEncodingBuilder()
                .add("account", account)
                .build();
        HttpRequest.getInstance().post(url, requestBody, handler);
    }
}
