/*
 * Shows short or long toasts through the application context from AppContext, so callers need no
 * Activity. The int overloads take a string resource id.
 */
package com.pet.qrcode.utils;

import android.content.Context;
import android.widget.Toast;

import com.pet.qrcode.AppContext;

/*
it is Custom Toast
 */
public class ToastUtil extends Toast {

	public ToastUtil(Context context) {
		super(context);
	}

	public static void showToastS(String toast) {
		Toast.makeText(AppContext.getInstance(), toast, Toast.LENGTH_SHORT).show();
	}

	public static void showToastS(int toast) {
		Toast.makeText(AppContext.getInstance(), toast, Toast.LENGTH_SHORT).show();
	}

	public static void showToastL(String toast) {
		Toast.makeText(AppContext.getInstance(), toast, Toast.LENGTH_LONG).show();
	}

	public static void showToastL(int toast) {
		Toast.makeText(AppContext.getInstance(), toast, Toast.LENGTH_LONG).show();
	}
}
