// Stand-in for the WeChat SDK's WXMediaMessage (no registry serves it).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;
    public Bitmap thumbImage;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }

    public interface IMediaObject {
    }
}
