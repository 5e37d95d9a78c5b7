// Stand-in for the WeChat SDK's WXWebpageObject (no registry serves it).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
