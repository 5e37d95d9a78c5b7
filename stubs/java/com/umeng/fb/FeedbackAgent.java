// Stand-in for Umeng feedback's FeedbackAgent (no registry serves it): a plain dialog
// stands for the vendor's feedback screen.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setMessage("感谢您的反馈")
                .setPositiveButton("确定", null)
                .show();
    }
}
