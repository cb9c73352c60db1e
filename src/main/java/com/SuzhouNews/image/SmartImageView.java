/*
 * Points a view at a URL through the Universal Image Loader singleton: both setImageUrl overloads
 * end in one displayImage call with memory caching on, and a given fallback resource is shown for
 * an empty URL or a failed load.
 */
package com.SuzhouNews.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** An ImageView that loads its picture from a URL, showing a fallback resource when it can't. */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		// A null fallback skips both fallback options and leaves the loader's own defaults.
		setImageUrl(url, null);
	}

	public void setImageUrl(String url, Integer fallbackResource) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true);
		if (fallbackResource != null) {
			options.showImageForEmptyUri(fallbackResource).showImageOnFail(fallbackResource);
		}
		ImageLoader.getInstance().displayImage(url, this, options.build());
	}
}
