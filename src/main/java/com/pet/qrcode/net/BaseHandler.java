/*
 * Routes network outcomes, posted as AppConstant message codes, to overridable hooks; a subclass
 * must supply only handleConnectSuccess. A no-argument Handler binds to the Looper of the thread
 * that creates it, so the hooks run on that thread even when an OkHttp callback thread sends the
 * message.
 */
package com.pet.qrcode.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pet.qrcode.AppConstant;
import com.pet.qrcode.R;
import com.pet.qrcode.utils.ToastUtil;

/**
 * 处理http请求事件
 */
public abstract class BaseHandler extends Handler {
    private Context context;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case AppConstant.CONNECTING:
                handleConnecting();
                break;
            case AppConstant.CONNECT_FAIL:
                handleConnectFail("");
                break;
            case AppConstant.CONNECT_CANCEL:
                handleConnectCancel();
                break;
            case AppConstant.NETWORK_ERROR:
                handleNetworkError();
                break;
            case AppConstant.CONNECT_FINISH:
                handleFinish();
                break;
            case AppConstant.CONNECT_SUCCESS:
                // Only the success case reads msg.obj, which the sender must set to the response
                // body as a String; handleFinish then runs after the success hook.
                String result = (String) msg.obj;
                handleConnectSuccess(result);
                handleFinish();
                break;
            default:
                handleDefault(msg);
        }
    }

    protected void handleDefault(Message msg) {
    }

    protected void handleNetworkError() {
        ToastUtil.showToastS(R.string.no_net);
    }

    protected void handleFinish() {
    }

    protected void handleConnecting() {
    }

    protected abstract void handleConnectSuccess(String result); // result 成功过时返回的结果

    /**
     * The default failure path also ends in handleFinish, so a subclass that overrides only
     * handleFinish sees it after both success and failure.
     */
    protected void handleConnectFail(String s) {
        handleFinish();
    }

    protected void handleConnectCancel() {
    }

    private void handleSessionFail() {
    }
}
