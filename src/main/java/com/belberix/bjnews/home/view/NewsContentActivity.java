/*
 * Shows the news item named by the newsId extra. It sets the content's text size from
 * Remember.font, posts the id and access code to the item endpoint, and fills the title and
 * content from the first row of the answer.
 */
package com.belberix.bjnews.home.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.bjnews.R;
import com.belberix.bjnews.home.bean.NewsTitle;
import com.belberix.bjnews.home.utils.JsonTools;
import com.belberix.bjnews.home.utils.Remember;

import java.util.List;

import org.apache.http.Header;

/** One news: its title, and its content at the chosen text size. */
public class NewsContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_content);
		final TextView title = (TextView) findViewById(R.id.news_content_title);
		final TextView content = (TextView) findViewById(R.id.news_content_text);
		// The size is read once, before the text arrives, so a change to Remember.font shows the
		// next time the screen opens.
		content.setTextSize(Remember.font);

		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		// Callers such as SearchActivity put the id under newsId.
		params.put("newsId", getIntent().getStringExtra("newsId"));
		new AsyncHttpClient().post("http://api.example/APP/api1_0/News/item", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						List<NewsTitle> news = JsonTools.convert2ListNewsTitle("Rows", new String(responseBody));
						// An empty list covers both an item the server does not return and an
						// answer that is not the expected JSON; either way a toast appears and the
						// views stay empty.
						if (news.isEmpty()) {
							Toast.makeText(getApplicationContext(), "该新闻不存在", Toast.LENGTH_SHORT).show();
						} else {
							title.setText(news.get(0).getNewsTitle());
							content.setText(news.get(0).getContent());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// Network and HTTP errors end here, leaving the screen blank apart from
						// the toast.
						Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
