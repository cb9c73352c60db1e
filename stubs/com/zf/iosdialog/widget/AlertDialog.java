package com.zf.iosdialog.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Replacement for the iOS-style dialog library (not served): the same calls, shown as a plain
 * android.app.AlertDialog. A button runs its listener, if any, and closes the dialog.
 */
public class AlertDialog {

	private android.app.AlertDialog.Builder builder;

	public AlertDialog(Context context) {
		builder = new android.app.AlertDialog.Builder(context);
	}

	/**
	 * Returns this with nothing built, whereas in the iOS dialog library builder() inflates and
	 * sets up the dialog view that the setters then fill.
	 */
	public AlertDialog builder() {
		return this;
	}

	public AlertDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		builder.setMessage(msg);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		builder.setNegativeButton(text, onClick(listener));
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		builder.setPositiveButton(text, onClick(listener));
		return this;
	}

	public void show() {
		builder.show();
	}

	private static DialogInterface.OnClickListener onClick(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClick(((android.app.AlertDialog) dialog).getButton(which));
				}
			}
		};
	}
}
