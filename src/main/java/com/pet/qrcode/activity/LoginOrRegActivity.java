/*
 * Entry screen showing four guide images in a ViewPager with matching indicator dots, plus buttons
 * that open registration or login. When a user is already stored it opens LoginActivity at once,
 * and it finishes itself when the login broadcast arrives, so a successful login also closes this
 * screen. The receiver is registered during findViewById and unregistered in onDestroy.
 */
package com.pet.qrcode.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pet.qrcode.AppConfig;
import com.pet.qrcode.AppConstant;
import com.pet.qrcode.R;
import com.pet.qrcode.adapter.ViewPagerAdapter;
import com.pet.qrcode.utils.UILauncherUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginOrRegActivity extends BaseFrgActivity {

	/** 引导页指示点 **/
	private List<ImageView> mStepView;
	/** 引导页内容部分图片 **/
	private int guideImages[] = { R.drawable.ic_guide_1, R.drawable.ic_guide_2,
			R.drawable.ic_guide_3, R.drawable.ic_guide_4 };
	/** 保存引导Image的View **/
	private List<View> mListView;
	/** 引导ViewPager组件 **/
	private ViewPager mGuidePager;

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(AppConstant.ACTION_LOGIN)) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_or_reg);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		mListView = new ArrayList<View>();
		mStepView = new ArrayList<ImageView>();
		LayoutParams ltp;
		// Each guide image is wrapped in its own full-size LinearLayout and stretched to fit,
		// giving one page per entry of guideImages.
		for (int i = 0; i < guideImages.length; i++) {
			LinearLayout layout = new LinearLayout(this);
			ltp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setImageResource(guideImages[i]);
			layout.addView(imageView, ltp);
			mListView.add(layout);
		}
		// The four dots are fixed layout views whose order must match the page order, since
		// onPageSelected indexes them by position.
		mStepView.add((ImageView) findViewById(R.id.iv_splash_dot_0));
		mStepView.add((ImageView) findViewById(R.id.iv_splash_dot_1));
		mStepView.add((ImageView) findViewById(R.id.iv_splash_dot_2));
		mStepView.add((ImageView) findViewById(R.id.iv_splash_dot_3));
		mGuidePager = (ViewPager) findViewById(R.id.vp_splash);
		ViewPagerAdapter guidePagerAdapter = new ViewPagerAdapter(mListView);
		mGuidePager.setAdapter(guidePagerAdapter);
		mGuidePager.setOnPageChangeListener(new GuidePagerChangeListener());
		// Registered here, before featchData runs, so the receiver is already live if the login
		// screen it may launch succeeds.
		initReceiver();
	}

	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppConstant.ACTION_LOGIN);
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void featchData() {
		// A stored user sends the flow straight to LoginActivity, which then starts its automatic
		// login.
		if (AppConfig.getInstance().getUserInfo() != null) {
			UILauncherUtil.getIntance().launcherActivity(mContext,
					LoginActivity.class);
		}
	}

	/**
	 * 引导页 ViewPager 监听事件
	 */
	class GuidePagerChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Greys only the selected page's dot and whitens the rest, e.g. selecting page 2 greys
			// dot 2 and whitens dots 0, 1 and 3; the bound of 4 matches the four dots and four
			// guide images.
			for (int i = 0; i < 4; i++) {
				if (i == position) {
					mStepView.get(i).setImageResource(R.drawable.ic_sc_dot_grey);
				} else {
					mStepView.get(i)
							.setImageResource(R.drawable.ic_sc_dot_white);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	/**
	 * 注册
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_login_reg)
	private void clickRegister(View v) {
		UILauncherUtil.getIntance().launcherActivity(mContext,
				RegisterActivity.class);
	}

	/**
	 * 登陆
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_login_login)
	private void clickLogin(View v) {
		UILauncherUtil.getIntance().launcherActivity(mContext,
				LoginActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws when the receiver is not registered, so the failure is caught
		// and only logged.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
