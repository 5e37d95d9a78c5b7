/*
 * Application subclass that publishes itself through a static getter when created and configures
 * the shared image loader once per process. AppConfig builds its singleton from that getter, so it
 * is only usable after onCreate has run.
 */
package com.pet.qrcode;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class AppContext extends Application {

	private static AppContext instance;

	/**
	 * Returns null until onCreate has assigned the instance.
	 */
	public static synchronized AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		init(0);
	}

	/**
	 * The isInited check turns repeat calls into no-ops, so the first configuration stays in
	 * force.
	 */
	public void init(int radus) {
		if (!ImageLoader.getInstance().isInited()) {
			File cacheDir = StorageUtils.getOwnCacheDirectory(
					getApplicationContext(), "imageloader/Cache");

			// Images are cached in memory up to 3 * 1024 * 1024 = 3,145,728 bytes with one size
			// per image, and on disk with no size limit under the app's own cache directory, named
			// by URI hash code; three loader threads run one step below normal priority.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getInstance())
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(
							new UsingFreqLimitedMemoryCache(
									3 * 1024 * 1024)) // 3MB
					.discCache(new UnlimitedDiscCache(cacheDir))
					.discCacheFileNameGenerator(new HashCodeFileNameGenerator())// 将保存的时候的URI名称用HASHCODE加密
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 1)
					.defaultDisplayImageOptions(
							DisplayImageOptions.createSimple()).
					build();

			ImageLoader.getInstance().init(config);
		}
	}

}
