/*
 * A WebView with only the XML-inflation constructor, so layouts can use it; it adds no behaviour.
 */
package com.belberix.bjnews.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebview extends WebView {

	public MyWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
