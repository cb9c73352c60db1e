package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Replacement for the PLA library's ScaleImageView (not served): an ImageView measured at the size it is given. */
public class ScaleImageView extends ImageView {

	private int imageWidth, imageHeight;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int width) {
		imageWidth = width;
		requestLayout();
	}

	public void setImageHeight(int height) {
		imageHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the given size as it is, whereas PLA's ScaleImageView scales the height to keep the
		// image's aspect ratio.
		setMeasuredDimension(imageWidth > 0 ? imageWidth : getMeasuredWidth(),
				imageHeight > 0 ? imageHeight : getMeasuredHeight());
	}
}
