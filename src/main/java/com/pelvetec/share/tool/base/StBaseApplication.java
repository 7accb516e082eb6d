/*
 * Application base that sets up the LitePal database and a shared image loader in onCreate, and
 * keeps itself in a static field for getInstance.
 */
package com.pelvetec.share.tool.base;

import android.app.Application;

import com.app.librock.util.L;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;

/**
 * Application 基类: 初始化图片加载器和本地数据库(LitePal), 由 initLog 控制日志输出
 */
public class StBaseApplication extends Application {

	public static ImageLoader imageLoader;
	private static StBaseApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		LitePal.initialize(this);
		imageLoader = ImageLoader.getInstance();
		// isInited avoids a second init of the loader singleton.
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}

	public static StBaseApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	/**
	 * isDebug 为 false 时不输出日志
	 */
	public void initLog(boolean isDebug) {
		L.isDebug = isDebug;
	}
}
