/*
 * Reports whether a package is installed by asking PackageManager for its ApplicationInfo.
 */
package com.pet.qrcode.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

	/**
	 * 判断应用是否已安装
	 * 
	 * @param context
	 * @param packageName
	 * @return 已安装返回 true
	 */
	public static boolean isInstalled(Context context, String packageName) {
		boolean installed = false;
		// A null or empty name returns false without querying PackageManager.
		if (packageName == null || "".equals(packageName)) {
			return installed;
		}
		try {
			// An unknown package throws NameNotFoundException, which becomes false. The flag also
			// matches packages removed with their data kept.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

}
