package com.example.android.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Replacement for the bitmapfun sample's ImageFetcher (not served): Universal Image Loader downloads
 * in the background, decodes at most imageSize pixels a side and keeps a memory cache.
 */
public class ImageFetcher {

	private ImageSize imageSize;
	private ImageCache imageCache;
	private DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true);

	public ImageFetcher(Context context, int imageSize) {
		this.imageSize = new ImageSize(imageSize, imageSize);
	}

	/**
	 * The cache is only stored here, and loadImage never uses it, unlike bitmapfun, whose fetcher
	 * reads and fills the ImageCache it is given.
	 */
	public void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public void setLoadingImage(int resId) {
		options.showImageOnLoading(resId);
	}

	/** True holds back new loads, as while the screen is hidden; false lets them run. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		if (exitTasksEarly) {
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}

	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options.build(),
				imageSize, null, null);
	}
}
