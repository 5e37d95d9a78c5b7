/*
 * Lazily created singleton for starting activities, plainly, with extras or for a result, and for
 * placing fragments in a container. All three launch methods build their intent through one
 * helper, which copies the bundle only when one is given.
 */
package com.pet.qrcode.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * 界面跳转与 Fragment 切换
 */
public class UILauncherUtil {

	private static UILauncherUtil instance;

	public static synchronized UILauncherUtil getIntance() {
		if (instance == null) {
			instance = new UILauncherUtil();
		}
		return instance;
	}

	public void launcherActivity(Context context, Class<?> cls) {
		launcherActivityWithExtra(context, cls, null);
	}

	public void launcherActivityWithExtra(Context context, Class<?> cls, Bundle bundle) {
		context.startActivity(intent(context, cls, bundle));
	}

	public void launcherActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
	}

	private static Intent intent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	public void addFragment(Fragment fragment, int containerId, FragmentActivity activity) {
		activity.getSupportFragmentManager().beginTransaction()
				.add(containerId, fragment).commit();
	}

	/**
	 * 隐藏当前 Fragment，显示下一个（未添加过则添加）
	 */
	public void switchContent(Fragment from, Fragment to, int containerId, FragmentActivity activity) {
		// Switching to the fragment that is already shown does nothing.
		if (from == to) {
			return;
		}
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction().hide(from);
		// A fragment added earlier is only shown again, which keeps its state, while a new one is
		// added to the container.
		if (to.isAdded()) {
			transaction.show(to);
		} else {
			transaction.add(containerId, to);
		}
		// The hide and the show or add go in one transaction, so they apply together. commit runs
		// later on the main thread and throws if the activity has already saved its state.
		transaction.commit();
	}
}
