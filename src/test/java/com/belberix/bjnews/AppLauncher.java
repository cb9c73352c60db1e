/*
 * Looks the launcher activity up through the package manager instead of naming it, and drives it
 * through setup under Robolectric. It then waits until the server's answers have filled the page
 * counter and the slideshow, and prints the counter, the first navigator page's entries and the
 * slideshow's image count.
 */
package com.belberix.bjnews;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the news server replacement and the manifest's launcher
 * activity under Robolectric, then prints what the home screen shows.
 */
public class AppLauncher extends AppTest {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		TextView counter = home.findViewById(R.id.main_text);
		ViewPager pages = home.findViewById(R.id.pager);
		ViewPager slideshow = home.findViewById(R.id.pager_image);
		// Both values come from asynchronous server answers, so the main looper is run until they
		// appear.
		waitFor(() -> counter.getText().length() > 0 && slideshow.getAdapter() != null);
		System.out.println("\nPage counter: " + counter.getText());
		// getItem(0) gives the first page's fragment, and the code expects its entries as
		// TextViews in the first child of that fragment's view.
		ViewGroup page = (ViewGroup) ((ViewGroup) ((FragmentPagerAdapter) pages.getAdapter())
				.getItem(0).getView()).getChildAt(0);
		for (int i = 0; i < page.getChildCount(); i++) {
			System.out.println("Page 1 entry: " + ((TextView) page.getChildAt(i)).getText());
		}
		// getCount is the number of slideshow pages.
		System.out.println("Slideshow images: " + slideshow.getAdapter().getCount());
	}
}
