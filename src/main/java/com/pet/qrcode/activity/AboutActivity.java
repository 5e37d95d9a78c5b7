/*
 * Shows the app's name and the installed version on the about screen, with the version read from
 * the package manager when data is fetched and placed after a version label.
 */
package com.pet.qrcode.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pet.qrcode.R;

/**
 * 关于我们：应用名称与版本
 */
public class AboutActivity extends BaseFrgActivity {

	@ViewInject(R.id.tv_about_name)
	TextView tvName;

	@ViewInject(R.id.tv_about_version)
	TextView tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void featchData() {
		tvName.setText(R.string.app_name);
		try {
			tvVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version view keeps whatever text its layout gave
			// it.
			e.printStackTrace();
		}
	}
}
