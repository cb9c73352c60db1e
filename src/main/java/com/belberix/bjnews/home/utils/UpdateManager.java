/*
 * Downloads the new package on a background thread into the app's external files dir while a
 * horizontal progress dialog tracks the bytes received. Progress, completion and failure are all
 * posted through a Handler, so the dialog is only touched on the Handler's thread.
 * showDownloadDialog creates the dialog before the thread starts, so progressDialog exists when
 * the first post runs. On success an ACTION_VIEW intent with the package MIME type hands the file
 * to the installer; on IOException a toast reports the failure.
 */
package com.belberix.bjnews.home.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the new package with a progress dialog, then hands it to the installer. */
public class UpdateManager {

	private Context context;
	private String url;
	private ProgressDialog progressDialog;
	/**
	 * The Handler is created with the object, so it binds to the constructing thread's looper,
	 * which must be the main one for the dialog calls.
	 */
	private Handler handler = new Handler();

	public UpdateManager(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void showDownloadDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The user cannot dismiss the dialog; only the posted success or failure runnables close
		// it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		// The file name is fixed, so each download overwrites the previous one.
		final File apk = new File(context.getExternalFilesDir(null), "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The header's total length becomes the dialog's max on every progress post.
			final int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[4096];
			int count = 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				count += n;
				// Each chunk gets its own final copy because the runnable runs later, after count
				// has moved on; reads of 4096, 4096 and 1808 bytes post 4096, 8192 and 10000.
				final int progress = count;
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.setMax(length);
						progressDialog.setProgress(progress);
					}
				});
			}
			out.close();
			in.close();
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk),
							"application/vnd.android.package-archive");
					// NEW_TASK lets startActivity work when the context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
