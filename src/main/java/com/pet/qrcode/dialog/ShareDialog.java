/*
 * Bottom popup window that offers several share targets for one ShareContent. The constructor sets
 * a default content built from app resources, then inflates the layout and routes every target
 * view to onClick. A caller may replace the content with setShareContent before a target is
 * tapped. Each tap plays the shared click animation on its view and passes shareContent to the
 * matching helper or to an SMS intent; the cancel view only dismisses the window. showOrClose
 * toggles the window, and the QQ and Weibo targets cast the context to Activity.
 */
package com.pet.qrcode.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pet.qrcode.R;
import com.pet.qrcode.model.ShareContent;
import com.pet.qrcode.utils.QQShareUtil;
import com.pet.qrcode.utils.ToastUtil;
import com.pet.qrcode.utils.Utils;
import com.pet.qrcode.utils.WXApiUtil;
import com.pet.qrcode.utils.WeiboShareApi;

public class ShareDialog extends PopupWindow implements View.OnClickListener {
    TextView tvSharePyq, tvShareWx, tvShareSina, tvShareQQ, tvShareQzone,
            tvShareMsg, tvShareCancle;
    Context mContext;
    /**
     * Loaded once and reused by every target view, so taps share one animation instance.
     */
    Animation clickAnimation;
    /**
     * Starts as the default from setDefaultContent; setShareContent replaces it whole rather than
     * merging fields.
     */
    ShareContent shareContent;
    public ShareDialog(Context context) {
        super(context);
        this.mContext = context;
        // setDefaultContent reads resources through mContext, so mContext must be assigned before
        // this call.
        setShareContent(setDefaultContent());
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
        clickAnimation = AnimationUtils.loadAnimation(mContext, R.anim.share_click);


        // The window is full width and sized to its content. A non-null background together with
        // focusable and outside-touchable lets outside touches and the back key dismiss it.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setContentView(view);
        update();

        tvSharePyq = (TextView) view.findViewById(R.id.tv_share_pyq);
        tvShareWx = (TextView) view.findViewById(R.id.tv_share_wx);
        tvShareSina = (TextView) view.findViewById(R.id.tv_share_sina);

        tvShareQQ = (TextView) view.findViewById(R.id.tv_share_qq);
        tvShareQzone = (TextView) view.findViewById(R.id.tv_share_qzone);
        tvShareMsg = (TextView) view.findViewById(R.id.tv_share_msg);
        tvShareCancle = (TextView) view.findViewById(R.id.tv_share_cancle);

        tvSharePyq.setOnClickListener(this);
        tvShareWx.setOnClickListener(this);
        tvShareSina.setOnClickListener(this);

        tvShareQQ.setOnClickListener(this);
        tvShareQzone.setOnClickListener(this);
        tvShareMsg.setOnClickListener(this);
        tvShareCancle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Chooses the action by view id; the pyq and wx cases differ only in which WXApiUtil
        // method receives the content.
        switch (v.getId()) {
            case R.id.tv_share_pyq:
                tvSharePyq.startAnimation(clickAnimation);
                WXApiUtil.getIntance(mContext).shareToWXS(shareContent);
                break;
            case R.id.tv_share_wx:
                tvShareWx.startAnimation(clickAnimation);
                WXApiUtil.getIntance(mContext).shareToWX(shareContent);
                break;
            case R.id.tv_share_sina:
                // The null check guards only setAction; the share call still receives shareContent
                // as it is.
                if (shareContent != null)
                    shareContent.setAction(0);
                // Shares only when the named package is installed, otherwise shows a short toast;
                // the animation plays in both cases.
                if (Utils.isInstalled(mContext, "com.sina.weibo"))
                    WeiboShareApi.getInstance(mContext).shareToWeiBo((Activity) mContext, shareContent);
                else
                    ToastUtil.showToastS("请先安装新浪微博");
                tvShareSina.startAnimation(clickAnimation);
                break;
            case R.id.tv_share_qq:
                // The cast means a non-Activity context throws ClassCastException here and in the
                // Qzone and Weibo branches.
                QQShareUtil.getInstance((Activity)mContext).shareToQQ(shareContent,null);
                tvShareQQ.startAnimation(clickAnimation);
                break;
            case R.id.tv_share_qzone:
                QQShareUtil.getInstance((Activity)mContext).shareToQzone(shareContent, null);
                tvShareQzone.startAnimation(clickAnimation);
                break;
            case R.id.tv_share_msg:
                // The smsto: URI has no recipient, so the user picks one; the body is prefilled
                // from shareContent.getContent().
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sms.putExtra("sms_body", shareContent.getContent());
                mContext.startActivity(sms);
                tvShareMsg.startAnimation(clickAnimation);
                break;
            case R.id.tv_share_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置分享内容
     */
    public void setShareContent(ShareContent content) {
        // Takes effect on the next tap; the window does not need to be reopened.
        shareContent = content;
    }

    /**
     * 默认分享内容
     */
    private ShareContent setDefaultContent() {
        // Title comes from app_name, subtitle and text are fixed strings, and the image is the
        // launcher icon's resource id.
        ShareContent content = new ShareContent();
        content.setTitle(mContext.getResources().getString(R.string.app_name));
        content.setSubTitle("欢迎使用宠物情人");
        content.setContent("宠物情人，让你宠物更安全~");
        content.setImg(R.mipmap.ic_launcher);
        return content;
    }

    /**
     * Calling it while the window is showing dismisses it. Offsets of 0 place the window flush at
     * the bottom of the window that contains view.
     */
    public void showOrClose(View view) {
        if (isShowing()) {
            this.dismiss();
        } else {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }
}
