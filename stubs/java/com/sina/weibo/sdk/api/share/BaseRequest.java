// Stand-in for the Weibo SDK's BaseRequest (no registry serves it).
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
