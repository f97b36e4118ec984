package com.jalmevik.socialnetgate;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application class: sets up Universal Image Loader once for the whole app.
 */
public class UILApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
	}

	/**
	 * Initialises the ImageLoader with the default configuration. A second call is ignored by
	 * the loader (it logs a warning).
	 */
	public static void initImageLoader(Context context) {
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context));
	}
}
