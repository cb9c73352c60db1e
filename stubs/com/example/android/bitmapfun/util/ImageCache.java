package com.example.android.bitmapfun.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Replacement for the bitmapfun sample's ImageCache (not served): the caches are Universal Image Loader's. */
public class ImageCache {

	/**
	 * Both arguments are ignored in this stub, whereas the bitmapfun sample's constructor sets up
	 * its own memory and disk caches under uniqueName.
	 */
	public ImageCache(Context context, String uniqueName) {
	}

	public void clearCaches() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
