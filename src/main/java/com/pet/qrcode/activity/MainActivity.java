/*
 * Main screen whose bottom tabs swap fragments in one container through UILauncherUtil, keeping
 * the shown fragment in currFrg and the highlighted tab icon in currView. The QR code fragment is
 * created and added at startup, the others on first use. It also starts analytics, crash reporting
 * and update checks, finishes on the logout broadcast, and routes activity results: scan results
 * open a web page or a QR info screen, and photo results go to the QR code or personal fragment
 * depending on the current tab.
 */
package com.pet.qrcode.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pet.qrcode.AppConstant;
import com.pet.qrcode.R;
import com.pet.qrcode.dialog.PictureSelPopWin;
import com.pet.qrcode.frg.PersonalFragment;
import com.pet.qrcode.frg.QRCodeFragment;
import com.pet.qrcode.frg.WaitForFrg;
import com.pet.qrcode.utils.ChannelUtil;
import com.pet.qrcode.utils.ToastUtil;
import com.pet.qrcode.utils.UILauncherUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseFrgActivity {

	@ViewInject(R.id.iv_main_tab_3)
	ImageView ivShop;

	@ViewInject(R.id.iv_main_tab_2)
	ImageView ivServer;

	@ViewInject(R.id.ll_main_tab_qrcode)
	ImageView ivQrCode;

	@ViewInject(R.id.ll_main_tab_personal)
	ImageView icPersonal;

	private ImageView currView;

	QRCodeFragment qrCodeFragment;
	WaitForFrg waitForFrg;
	PersonalFragment personalFragment;
	Fragment currFrg;
	private BroadcastReceiver logoutReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);

		MobclickAgent.updateOnlineConfig(mContext);
		// 初始化错误报告
		MobclickAgent.setCatchUncaughtExceptions(true);
		// The reported channel is "pet_" followed by the value ChannelUtil reads from the context.
		AnalyticsConfig.setChannel("pet_" + ChannelUtil.getChannel(mContext));
		UmengUpdateAgent.update(this);
		// Update checks are allowed on any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppConstant.ACTION_LOGOUT);
		// The receiver is kept in a field so onDestroy can unregister the same object.
		registerReceiver(logoutReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(AppConstant.ACTION_LOGOUT)) {
					finish();
				}
			}
		}, intentFilter);
	}

	@Override
	protected void findViewById() {
		// Startup selects the QR code tab and adds its fragment directly, since there is no
		// current fragment to switch from yet.
		setSelectView(ivQrCode);
		qrCodeFragment = new QRCodeFragment();
		currFrg = qrCodeFragment;
		UILauncherUtil.getIntance().addFragment(currFrg,
				R.id.rel_main_container, this);
	}

	@Override
	protected void featchData() {

	}

	@OnClick(R.id.ll_main_tab_qrcode)
	private void clickTabCode(View v) {
		setSelectView(ivQrCode);
		// switchContent receives the outgoing fragment first, so currFrg is reassigned only after
		// the call.
		UILauncherUtil.getIntance().switchContent(currFrg, qrCodeFragment,
				R.id.rel_main_container, this);
		currFrg = qrCodeFragment;
	}

	@OnClick(R.id.ll_main_tab_waitfor)
	private void clickTabWaitFor(View v) {
		setSelectView(ivServer);
		if (waitForFrg == null) {
			waitForFrg = new WaitForFrg();
		}
		UILauncherUtil.getIntance().switchContent(currFrg, waitForFrg,
				R.id.rel_main_container, this);
		currFrg = waitForFrg;
	}

	/**
	 * Both waiting tabs share one WaitForFrg instance and differ only in the icon they highlight.
	 */
	@OnClick(R.id.ll_main_tab_waitfor2)
	private void clickTabWaitFor2(View v) {
		setSelectView(ivShop);
		if (waitForFrg == null) {
			waitForFrg = new WaitForFrg();
		}
		UILauncherUtil.getIntance().switchContent(currFrg, waitForFrg,
				R.id.rel_main_container, this);
		currFrg = waitForFrg;
	}

	@OnClick(R.id.ll_main_tab_personal)
	private void clickTabPersonal(View v) {
		setSelectView(icPersonal);
		if (personalFragment == null) {
			personalFragment = new PersonalFragment();
		}
		UILauncherUtil.getIntance().switchContent(currFrg, personalFragment,
				R.id.rel_main_container, this);
		currFrg = personalFragment;
	}

	/**
	 * Selects the new icon and clears the previous one; choosing the same icon again only
	 * reselects it.
	 */
	private void setSelectView(ImageView view) {
		view.setSelected(true);
		if (view != currView) {
			if (currView != null) {
				currView.setSelected(false);
			}
			currView = view;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		Log.d("", "------" + requestCode);
		// A result without an intent returns here, so super.onActivityResult is skipped for it.
		if (data == null) {
			return;
		}
		// 二维码扫描结果
		if (requestCode == 1) {
			if (data != null) {
				String result = data.getStringExtra("result");
				// A result containing the QR host prefix opens in WebActivity, any other non-empty
				// text goes to QRCodeInfoActivity, and an empty result shows a scan failure toast.
				if (!TextUtils.isEmpty(result)
						&& result.contains(AppConstant.QRCORE_RUEL)) {
					Bundle bundle = new Bundle();
					bundle.putString("webUrl", result);
					bundle.putString("title", "扫描结果");
					UILauncherUtil.getIntance().launcherActivityWithExtra(this,
							WebActivity.class, bundle);
				} else if (!TextUtils.isEmpty(result)) {
					Bundle bundle = new Bundle();
					bundle.putString("qrcodeData", result);
					UILauncherUtil.getIntance().launcherActivityWithExtra(this,
							QRCodeInfoActivity.class, bundle);
				} else {
					ToastUtil.showToastS("扫描失败");
				}
				Log.d("", "" + result);
			}
		} // 照片处理
		else if (requestCode == PictureSelPopWin.REQ_CHANGEPHOTO) {
			// Photo results go to the QR code fragment when it is current and to personalFragment
			// for any other tab.
			if (currFrg == qrCodeFragment) {
				qrCodeFragment.hanlderPhotoResult(data);
			} else {
				personalFragment.hanlderPhotoResult(data);
			}
		} else if (requestCode == PictureSelPopWin.REQ_CAMERA) {
			if (currFrg == qrCodeFragment) {
				qrCodeFragment.handlerCameraResult(data);
			} else {
				personalFragment.handlerCameraResult(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
