/*
 * Checks the category list screen, reached as a user reaches it. Page 1 of the home screen is
 * opened through MainActivityTest, an entry is clicked, and the Intent it started builds
 * StaggeredActivity. Rows are NewsTitle items followed by one extra footer row, which loads the
 * next page when clicked. The second category holds video and image rows.
 */
package com.belberix.bjnews.home.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belberix.bjnews.AppTest;
import com.belberix.bjnews.R;
import com.belberix.bjnews.home.bean.NewsTitle;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StaggeredActivityTest extends AppTest {

	/** The category list as the home screen's entry opens it. */
	private StaggeredActivity open(int entry) throws Exception {
		MainActivityTest.page(MainActivityTest.start(null), 1).getChildAt(entry).performClick();
		StaggeredActivity staggered = Robolectric.buildActivity(StaggeredActivity.class, started()).setup().get();
		ListView list = staggered.findViewById(R.id.list);
		// More than one row means news arrived, not just the footer.
		waitFor(() -> list.getAdapter().getCount() > 1);
		return staggered;
	}

	private static String title(ListAdapter rows, int position) {
		return ((NewsTitle) rows.getItem(position)).getNewsTitle();
	}

	@Test
	public void pagesOfTheCategoryAndLoadMore() throws Exception {
		StaggeredActivity staggered = open(0);
		assertEquals("时政", ((TextView) staggered.findViewById(R.id.staggered_city_text)).getText().toString());
		ListView list = staggered.findViewById(R.id.list);
		ListAdapter rows = list.getAdapter();
		// The first load gives 20 news rows plus the footer at position 20, newest first, so the
		// title numbered 22 is at position 0.
		assertEquals(20 + 1, rows.getCount());
		assertEquals("时政要闻22", title(rows, 0));
		// Clicking the footer appends the two remaining news, giving 22 rows plus the footer.
		// Titles 3 and 1 then sit at positions 19 and 21.
		rows.getView(20, null, list).performClick();
		waitFor(() -> rows.getCount() == 22 + 1);
		assertEquals("时政要闻3", title(rows, 19));
		assertEquals("时政要闻1", title(rows, 21));
	}

	@Test
	public void videoAndImageRowsOpenTheirNews() throws Exception {
		ListView list = open(1).findViewById(R.id.list);
		// Row 0 of the second category is a video row whose WebView loads the player URL. Row 1 is
		// an image row whose picture must change from the empty_photo placeholder once loaded.
		View video = list.getAdapter().getView(0, null, list);
		assertEquals("http://player.youku.com/embed/XNDU2",
				shadowOf((WebView) video.findViewById(R.id.news_video)).getLastLoadedUrl());
		ImageView picture = list.getAdapter().getView(1, null, list).findViewById(R.id.news_pic);
		waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.empty_photo);
		// Tapping the video row opens its news, id 25.
		video.performClick();
		assertEquals("25", started().getStringExtra("newsId"));
	}
}
