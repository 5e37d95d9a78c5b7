/*
 * Bottom popup that shows some text as a QR code, with cancel and confirm buttons. Callers build
 * it, call createQRImage with the text, attach click listeners and then call goShow with any view
 * of the target window. Until a listener is set, the buttons do nothing.
 */
package com.pet.qrcode.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pet.qrcode.R;

/**
 * 保存宠物信息前确认二维码的底部弹窗
 */
public class DialogQrCodeSure extends PopupWindow {
    /**
     * Width and height in pixels of both the encoded matrix and the bitmap made from it.
     */
    private static final int QR_SIZE = 300;
    private ImageView ivQrCode;
    private View btnCancel, btnSure;

    public DialogQrCodeSure(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode_sure, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with focusable and outside-touchable, a
        // tap outside the popup or the back key dismisses it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        ivQrCode = (ImageView) view.findViewById(R.id.iv_qrcode_sure);
        btnCancel = view.findViewById(R.id.btn_qrcode_sure_cancel);
        btnSure = view.findViewById(R.id.btn_qrcode_sure_ok);
    }

    /**
     * 生成内容的二维码并显示
     */
    public void createQRImage(String content) {
        try {
            // Asking for 300 by 300 makes the writer scale the modules and the quiet margin to
            // fill that size.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Pixels are laid out row by row, so module (x=5, y=2) lands at index 2*300+5
                    // = 605.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            ivQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On an encoding error the image view keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    public void setOnCancleClick(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    public void setOnSureClick(View.OnClickListener listener) {
        btnSure.setOnClickListener(listener);
    }

    public void goShow(View anchor) {
        // Pins the popup to the bottom edge of the anchor's window with no offset.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
