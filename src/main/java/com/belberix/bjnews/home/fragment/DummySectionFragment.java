/*
 * Builds one page of the home navigator in code. The host activity must implement
 * GetNavigatorlist, which supplies the category map, the page count and an optional link.
 * Categories are sorted by id through a TreeMap, so every page sees the same order, and each page
 * shows its own slice of six. Every entry is a TextView whose click starts a prepared intent:
 * categories open StaggeredActivity with id and name extras, and the link opens its Content as a
 * URL.
 */
package com.belberix.bjnews.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belberix.bjnews.home.bean.Navigator;
import com.belberix.bjnews.home.view.StaggeredActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** One page of the home screen's navigator: six category entries, and the global link last on the last page. */
public class DummySectionFragment extends Fragment {

	/** What the hosting activity hands the pages. */
	public interface GetNavigatorlist {
		/** Category id to category name. */
		HashMap<String, String> getNavigator();

		/**
		 * The number of the last page; the link entry is added only on the page equal to it.
		 */
		int curPageNumMax();

		Navigator getLinkNavigator();
	}

	private int page;

	/**
	 * Pages count from 1, which the slice arithmetic below relies on.
	 */
	public DummySectionFragment(int page) {
		this.page = page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast throws ClassCastException if the host does not implement the interface.
		GetNavigatorlist navigatorlist = (GetNavigatorlist) getActivity();
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		// The TreeMap orders ids as strings, so "10" sorts before "2".
		List<Map.Entry<String, String>> categories = new ArrayList<Map.Entry<String, String>>(
				new TreeMap<String, String>(navigatorlist.getNavigator()).entrySet());
		// With 14 categories, page 2 covers indices 6 to 11, and page 3 covers only 12 and 13
		// because the min stops at the end of the list.
		for (int i = (page - 1) * 6; i < Math.min(page * 6, categories.size()); i++) {
			Map.Entry<String, String> category = categories.get(i);
			addEntry(layout, category.getValue(), new Intent(getActivity(), StaggeredActivity.class)
					.putExtra("categoryId", category.getKey())
					.putExtra("categoryName", category.getValue()));
		}
		Navigator link = navigatorlist.getLinkNavigator();
		// The link is added only when one exists and this is the last page, so it follows all the
		// categories.
		if (link != null && page == navigatorlist.curPageNumMax()) {
			addEntry(layout, link.getName(),
					new Intent(Intent.ACTION_VIEW, Uri.parse(link.getContent())));
		}
		return layout;
	}

	private void addEntry(LinearLayout layout, String name, final Intent intent) {
		TextView entry = new TextView(getActivity());
		entry.setText(name);
		entry.setTextSize(20);
		entry.setPadding(24, 16, 24, 16);
		entry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(intent);
			}
		});
		layout.addView(entry);
	}
}
