// Stand-in for the Weibo SDK's WeiboMultiMessage (no registry serves it).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public BaseMediaObject mediaObject;
    public TextObject textObject;
}
