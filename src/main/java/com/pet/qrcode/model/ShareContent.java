/*
 * Holds what one share action needs: title and text, an image given as a resource id, an address
 * or a bitmap, the link to share, and the Weibo share type. Each value is stored as given, with no
 * checks.
 */
package com.pet.qrcode.model;

import android.graphics.Bitmap;

/**
 * 分享内容
 */
public class ShareContent {
    private String title;
    private String subTitle;
    private String content;
    /** 图片资源id */
    private int img;
    /**
     * Network address of the image, kept apart from the local resource held in img.
     */
    private String imageUrl;
    private String shareUrl;
    private Bitmap bitmap;
    /** 微博分享类型 0: 图片, 1: 网页, 2: 文本 */
    private int action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getAction() {
        return action;
    }

    /**
     * Any int is accepted here, and nothing limits it to the three codes listed above.
     */
    public void setAction(int action) {
        this.action = action;
    }
}
