/*
 * Reuses Dialog_Font's inflation with the dialog_liuliang layout; callers reach its radio buttons
 * through getCalView.
 */
package com.belberix.bjnews.widget;

import android.content.Context;

import com.belberix.bjnews.R;

/** The traffic dialog: radio group rgRight with rbAll, rbLimit and rbNone. */
public class Dialog_liuliang extends Dialog_Font {

	public Dialog_liuliang(Context context, int theme) {
		super(context, theme, R.layout.dialog_liuliang);
	}
}
