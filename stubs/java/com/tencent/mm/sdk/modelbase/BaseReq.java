// Stand-in for the WeChat SDK's BaseReq (no registry serves it).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
