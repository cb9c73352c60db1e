/*
 * Inflates a dialog layout once in the constructor and exposes the root, so callers find the rows
 * with findViewById. The protected constructor lets subclasses choose another layout.
 */
package com.belberix.bjnews.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belberix.bjnews.R;

/** The text size dialog: rows font1 to font4. */
public class Dialog_Font extends Dialog {

	private View calView;

	public Dialog_Font(Context context, int theme) {
		this(context, theme, R.layout.dialog_font);
	}

	protected Dialog_Font(Context context, int theme, int layout) {
		super(context, theme);
		// With a null parent, the dialog window supplies the layout params.
		calView = LayoutInflater.from(context).inflate(layout, null);
		setContentView(calView);
	}

	/** The view that holds the dialog's rows. */
	public View getCalView() {
		return calView;
	}
}
