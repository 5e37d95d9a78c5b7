/*
 * Returns the channel string stored as UMENG_CHANNEL meta-data in the manifest. It returns an
 * empty string when there is no meta-data, no such key, or when the package lookup fails.
 */
package com.pet.qrcode.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号，读取 AndroidManifest 中的 meta-data
 */
public class ChannelUtil {
	private static final String KEY_CHANNEL = "UMENG_CHANNEL";

	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.getString(KEY_CHANNEL, "");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
