package com.pet.qrcode.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pet.qrcode.R;
import com.pet.qrcode.activity.LoginOrRegActivity;
import com.pet.qrcode.utils.UILauncherUtil;

/**
 * Shared "not logged in" prompt kept in static fields, built again when another screen asks for it.
 */
public class LoginDilog {

    static AlertDialog.Builder builder;
    static AlertDialog alertDialog;
    static Context builderContext;

    public static void showNoLoginDilog(final Context mContext) {
        // The builder is made again for each new context, so the dialog and its confirm button
        // belong to the screen that shows it.
        if (builder == null || builderContext != mContext) {
            builderContext = mContext;
            builder = new AlertDialog.Builder(mContext, R.style.dialog);
            builder.setMessage("您还未登陆，是否登陆");
            // The positive slot holds "cancel" and the negative slot holds "confirm", so button
            // placement follows those slots.
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    UILauncherUtil.getIntance().launcherActivity(mContext, LoginOrRegActivity.class);
                }
            });
            alertDialog = builder.create();
        }
        // Avoids stacking a second show while the dialog is already visible.
        if (!alertDialog.isShowing())
            alertDialog.show();
    }
}
