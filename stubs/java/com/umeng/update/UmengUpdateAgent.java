// Stand-in for Umeng update's UmengUpdateAgent (no registry serves it): update() always
// answers the listener that is set, if any, with "no update" (status 1, null response).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void update(Context context) {
        UmengUpdateListener l = listener;
        if (l != null) {
            l.onUpdateReturned(1, null);
        }
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
