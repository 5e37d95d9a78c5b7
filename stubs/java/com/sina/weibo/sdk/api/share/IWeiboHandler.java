// Stand-in for the Weibo SDK's IWeiboHandler (no registry serves it). Request and Response
// extend it, so a class implementing either can name the other by its simple name.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Request extends IWeiboHandler {
        void onRequest(BaseRequest request);
    }

    interface Response extends IWeiboHandler {
        void onResponse(BaseResponse response);
    }
}
