// Stand-in for the Weibo SDK's BaseResponse (no registry serves it).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
