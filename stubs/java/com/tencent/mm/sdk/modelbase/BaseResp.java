// Stand-in for the WeChat SDK's BaseResp (no registry serves it).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
