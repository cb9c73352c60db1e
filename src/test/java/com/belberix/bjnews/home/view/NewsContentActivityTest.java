/*
 * Checks the news detail screen and the search screen. A newsId extra loads that news's title and
 * body at the font chosen in settings, and an unknown id toasts. A keyword search lists the
 * matches, and tapping a row opens that news by id. The font is chosen through SetActivity's
 * dialog before the detail screen is opened.
 */
package com.belberix.bjnews.home.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belberix.bjnews.AppTest;
import com.belberix.bjnews.R;
import com.belberix.bjnews.self.view.SetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewsContentActivityTest extends AppTest {

	private static NewsContentActivity open(String newsId) {
		return Robolectric.buildActivity(NewsContentActivity.class,
				new Intent().putExtra("newsId", newsId)).setup().get();
	}

	@Test
	public void showsTheNewsAtTheChosenTextSize() throws Exception {
		// Choosing font1 in the settings text-size dialog sets size 20, which the content view
		// must then use.
		Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.set_textsize).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.font1).performClick();
		NewsContentActivity news = open("23");
		TextView title = news.findViewById(R.id.news_content_title);
		TextView content = news.findViewById(R.id.news_content_text);
		waitFor(() -> content.getText().length() > 0);
		assertEquals("地铁新线开通", title.getText().toString());
		assertEquals("地铁新线今天开通。", content.getText().toString());
		assertEquals(20f, content.getTextSize(), 0);
	}

	@Test
	public void unknownNewsToasts() throws Exception {
		open("999");
		waitFor(() -> ShadowToast.showedToast("该新闻不存在"));
	}

	@Test
	public void searchListsMatchesAndOpensOne() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText keyword = search.findViewById(R.id.search_key);
		ListView list = search.findViewById(R.id.search_list);
		keyword.setText("地铁");
		search.findViewById(R.id.search_go).performClick();
		// The keyword matches two news, and list item 1 opens news 23. A keyword with no match
		// leaves the adapter empty.
		waitFor(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(1);
		assertEquals("23", started().getStringExtra("newsId"));
		keyword.setText("火星");
		search.findViewById(R.id.search_go).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
	}
}
