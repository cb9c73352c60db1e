/*
 * Compares a version code from the server with the installed versionCode. When the server's code
 * is higher, it shows a confirm dialog whose positive button starts UpdateManager's download of
 * the fixed package URL.
 */
package com.belberix.bjnews.home.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.zf.iosdialog.widget.AlertDialog;

/** Offers the update when the server's version is newer than the installed one. */
public class AutorUpdate {

	private static final String APK_URL = "http://news.example/files/update.apk";

	private Context context;
	private int version;

	public AutorUpdate(Context context, int version) {
		this.context = context;
		this.version = version;
	}

	public void checkUpdate() throws PackageManager.NameNotFoundException {
		// Equal codes count as up to date: 5 against an installed 5 returns without a dialog,
		// while 6 shows it.
		if (version <= context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionCode) {
			return;
		}
		new AlertDialog(context).builder().setTitle("更新提示").setMsg("有新的版本，是否立即更新")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new UpdateManager(context, APK_URL).showDownloadDialog();
					}
				}).show();
	}
}
