/*
 * Clips a URL-loaded image to a circle centred in the view, with the shorter side as its diameter.
 */
package com.belberix.bjnews.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.SuzhouNews.image.SmartImageView;

/** A SmartImageView drawn inside a circle. */
public class RoundImageView extends SmartImageView {

	private Path circle = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw because the size may change, and reset keeps circles
		// from piling up; for 200x100 the centre is (100,50) with radius 50.
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Clipping before super.onDraw keeps the image inside the circle.
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
