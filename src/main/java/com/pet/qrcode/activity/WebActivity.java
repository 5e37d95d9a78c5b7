/*
 * Displays a web page in a WebView with a title above it, both taken from the starting intent's
 * extras "title" and "webUrl".
 */
package com.pet.qrcode.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pet.qrcode.R;

/**
 * 网页显示（扫描结果）
 */
public class WebActivity extends BaseFrgActivity {

	@ViewInject(R.id.tv_web_title)
	TextView tvTitle;

	@ViewInject(R.id.web_content)
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void featchData() {
		tvTitle.setText(getIntent().getStringExtra("title"));
		// The caller must supply the address under the extra key webUrl, because this reads it
		// without any check.
		webView.loadUrl(getIntent().getStringExtra("webUrl"));
	}
}
