/*
 * Sends the typed keyword to the search endpoint on each press of search_go and lists the returned
 * titles. newsTitles and the adapter are kept in the same order, so a clicked row's position picks
 * the news whose id goes to NewsContentActivity under newsId.
 */
package com.belberix.bjnews.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.bjnews.R;
import com.belberix.bjnews.home.bean.NewsTitle;
import com.belberix.bjnews.home.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/** Lists the news whose title or content holds a keyword. */
public class SearchActivity extends Activity {

	/**
	 * Each answer replaces this list whole; row clicks index into it.
	 */
	private List<NewsTitle> newsTitles = new ArrayList<NewsTitle>();
	private ArrayAdapter<String> adapter;
	private EditText keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		keyword = (EditText) findViewById(R.id.search_key);
		ListView list = (ListView) findViewById(R.id.search_list);
		// The adapter holds only title strings; the full beans stay in newsTitles.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchActivity.this, NewsContentActivity.class);
				// position matches newsTitles because the adapter is refilled from that list in
				// the same order.
				intent.putExtra("newsId", newsTitles.get(position).getNewsID());
				startActivity(intent);
			}
		});
		findViewById(R.id.search_go).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	private void search() {
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		// The keyword is sent as typed, even when empty.
		params.put("keyword", keyword.getText().toString());
		new AsyncHttpClient().post("http://api.example/APP/api1_0/News/search", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// A malformed answer gives an empty list, which also clears the results
						// shown.
						newsTitles = JsonTools.convert2ListNewsTitle("Rows", new String(responseBody));
						// By default each clear and add notifies the ListView, so the list updates
						// without a separate call.
						adapter.clear();
						for (NewsTitle newsTitle : newsTitles) {
							adapter.add(newsTitle.getNewsTitle());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// On failure the earlier results and newsTitles stay as they were, so
						// clicks still work.
						Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
