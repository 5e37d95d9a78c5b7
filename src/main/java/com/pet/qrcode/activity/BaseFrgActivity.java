/*
 * Base activity with a fixed startup order: store itself as mContext, inject annotated views and
 * click handlers, then call getIntentData, findViewById and featchData.
 */
package com.pet.qrcode.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;

public abstract class BaseFrgActivity extends FragmentActivity {

	protected String TAG = "BaseFrgActivity";

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Subclasses set their layout before super.onCreate so these views exist when injected.
		ViewUtils.inject(this);
		getIntentData();
		findViewById();
		featchData();
	}

	protected abstract void findViewById();

	/**
	 * 数据获取的方法
	 */
	protected abstract void featchData();

	/**
	 * 接受数据
	 */
	protected void getIntentData() {

	}
}
