/*
 * Fetches the single newest news item when started and posts a notification only if its id differs
 * from the one remembered, so repeated starts never notify the same news twice. The id is kept
 * under lastNewsId in the passwordFile preferences, and a tap opens MainActivity with flag and
 * mainid extras.
 */
package com.belberix.bjnews.home.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belberix.bjnews.R;
import com.belberix.bjnews.home.bean.NewsTitle;
import com.belberix.bjnews.home.utils.JsonTools;
import com.belberix.bjnews.home.view.MainActivity;

import java.util.List;

import org.apache.http.Header;

/** Started by the alarm of the notifications setting: notifies the newest news once. */
public class NotificateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; it only runs when started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// The query asks for page 1 with page size 1, so only the newest row comes back.
		new AsyncHttpClient().get("http://api.example/APP/api1_0/News/list?acccode=YOUR_ACCCODE&page=1&pageSize=1",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						List<NewsTitle> news = JsonTools.convert2ListNewsTitle("Rows", new String(responseBody));
						SharedPreferences sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
						// An empty result, or the same id as last time, posts nothing.
						if (!news.isEmpty() && !news.get(0).getNewsID().equals(sp.getString("lastNewsId", ""))) {
							showNotification(news.get(0));
							// The id is saved only after notifying, so a failed or empty answer
							// leaves the remembered id unchanged for the next start.
							sp.edit().putString("lastNewsId", news.get(0).getNewsID()).commit();
						}
						// stopSelf(startId) does nothing if a newer start has arrived since, so
						// overlapping starts are not cut short.
						stopSelf(startId);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						stopSelf(startId);
					}
				});
		// If the process is killed before the answer arrives, the system does not restart the
		// service.
		return START_NOT_STICKY;
	}

	private void showNotification(NewsTitle newsTitle) {
		Intent intent = new Intent(this, MainActivity.class).putExtra("flag", true)
				.putExtra("mainid", newsTitle.getNewsID()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The notification id and request code are both fixed at 0, so a new notification replaces
		// the old one, and FLAG_UPDATE_CURRENT puts the newest id into the pending intent's
		// extras.
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(newsTitle.getNewsTitle())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, notification);
	}
}
