/*
 * Settings menu whose buttons are bound to the private @OnClick methods by ViewUtils.inject. They
 * open the about and change-password screens, start the Umeng feedback screen, run a Umeng update
 * check, or log out.
 */
package com.pet.qrcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pet.qrcode.AppConfig;
import com.pet.qrcode.AppConstant;
import com.pet.qrcode.R;
import com.pet.qrcode.utils.UILauncherUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingsActivity extends Activity {

    /**
     * Kept so the anonymous update listener can show the dialog and toasts on this activity.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = SettingsActivity.this;
        ViewUtils.inject(this);
    }

    @OnClick(R.id.btn_setting_kownmy)
    private void clickKown(View view) {
        UILauncherUtil.getIntance().launcherActivity(this, AboutActivity.class);
    }
    
    @OnClick(R.id.btn_address_back)
    private void clickBack(View view) {
        finish();
    }
    
    @OnClick(R.id.btn_setting_modifypsw)
    private void clickModifyPsw(View view){
        UILauncherUtil.getIntance().launcherActivity(this, ModifyPswActivity.class);
    }

    @OnClick(R.id.btn_setting_feekback)
    private void clickFeekback(View view) {
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.startFeedbackActivity();
    }

    /**
     * Registers the result listener first and then starts the check with this activity; results
     * come back through mContext.
     */
    @OnClick(R.id.btn_setting_update)
    private void clickUpdate(View view) {
        // 设置有更新监听器
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Status values other than the four cases below fall through the switch and show
                // nothing.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        // 调用自动更新
        UmengUpdateAgent.update(this);
    }

    @OnClick(R.id.btn_setting_logout)
    private void clickLogout(View view) {
        // Logout clears the stored user before broadcasting ACTION_LOGOUT, so any receiver that
        // reads AppConfig finds no user. It then opens login and finishes, so this screen is not
        // left behind it.
        AppConfig.getInstance().setUserModel(null);
        sendBroadcast(new Intent().setAction(AppConstant.ACTION_LOGOUT));
        UILauncherUtil.getIntance().launcherActivity(this, LoginActivity.class);
        finish();
    }
}
