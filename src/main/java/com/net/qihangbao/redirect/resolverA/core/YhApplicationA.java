/*
 * Application class that, when the process starts, initialises logging and creates a location
 * service, a vibrator handle and the global image-loader configuration for the rest of the app to
 * use.
 */
package com.net.qihangbao.redirect.resolverA.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.LocationService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;

/**
 * 全局Application
 */
public class YhApplicationA extends Application{
	/**
	 * This field and mVibrator are public and set once in onCreate, so other components reach
	 * these shared instances through the application object.
	 */
	public LocationService locationService;
	public Vibrator mVibrator;
		
	@Override
	public void onCreate() {
		super.onCreate();
		// LogDetect receives the application wrapped in a WeakReference, along with two fixed
		// identifier strings.
		LogDetect.init(new WeakReference<>(this),"01158", "vliao");//初始化log
		
		/***
		 * 初始化定位sdk，建议在Application中创建
		 */
		String info ="Product Model: "+ Build.MODEL + ","+ Build.VERSION.SDK + "," + Build.VERSION.RELEASE + "," + "1.0" + "  ";
		locationService = new LocationService(getApplicationContext());
		mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

		// This must run before any image-loading call, because ImageLoader.getInstance() is only
		// usable after init.
		initImageLoader(getApplicationContext());
	}
	/**
	 * 初始化图片加速下载设置
	 */
	public static void initImageLoader(Context context) {
		// Three worker threads run at NORM_PRIORITY - 2 (5 - 2 = 3). LIFO ordering loads the most
		// recently requested image first. The disk cache holds up to 100 files named by MD5. The
		// weak memory cache lets the garbage collector reclaim cached bitmaps.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()

				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(100)
				.tasksProcessingOrder(QueueProcessingType.LIFO)

				.memoryCache(new WeakMemoryCache())
				.build();
		// ImageLoader is a singleton, so this configuration applies to every later load in the
		// process.
		ImageLoader.getInstance().init(config);
	}
}
