/*
 * Drives MainActivity under Robolectric and checks the home screen: the paged category navigator
 * and its counter, the focus-news slideshow, the update dialog and download, push registration,
 * the header buttons, the double back press, and opening news from notification extras. Every test
 * begins with start, which builds and sets up the activity. It then passes waitFor a condition
 * covering all the startup loads, so later assertions see loaded data. After each click, started()
 * supplies the Intent that is asserted on. start and page are reused by StaggeredActivityTest and
 * Self_mytalkActivityTest to reach the same screens.
 */
package com.belberix.bjnews.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belberix.bjnews.AppTest;
import com.belberix.bjnews.R;
import com.belberix.bjnews.home.utils.AutorUpdate;
import com.belberix.bjnews.self.view.SelfActivity;
import com.belberix.bjnews.self.view.SetActivity;
import com.belberix.moban.login.LoginActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	/**
	 * All three startup results must be in before returning. The counter text comes from the
	 * navigator, homePics from the slideshow news, and the alert dialog from the update check.
	 * newerVersionAsksToUpdateAndDownloads and versionCheckAnswers rely on that dialog already
	 * existing.
	 */
	public static MainActivity start(Intent intent) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TextView counter = main.findViewById(R.id.main_text);
		waitFor(() -> counter.getText().length() > 0 && main.homePics.size() > 0
				&& ShadowAlertDialog.getLatestAlertDialog() != null);
		return main;
	}

	/** The entries of page p, once the pager has made it. */
	static ViewGroup page(MainActivity main, int p) throws Exception {
		// Callers count pages from 1, while the ViewPager and fragmentList count from 0, so
		// page(main, 2) selects item 1.
		main.mViewPager.setCurrentItem(p - 1);
		// The fragment for a page has no view until the pager has made it, so the view is read
		// only after this condition holds.
		waitFor(() -> main.fragmentList.get(p - 1).getView() != null);
		// The entries are the children of the fragment view's first child, not of the fragment's
		// root view.
		return (ViewGroup) ((ViewGroup) main.fragmentList.get(p - 1).getView()).getChildAt(0);
	}

	@Test
	public void navigatorPagesOfSixWithCounter() throws Exception {
		MainActivity main = start(null);
		TextView counter = main.findViewById(R.id.main_text);
		// The counter shows current page over page count. It reads 1/2 before paging and 2/2 after
		// page(main, 2), which proves that selecting a page updates it.
		assertEquals("1/2", counter.getText().toString());
		// Page one holds six entries, and page two starts with the next categories, checked by
		// their label text.
		assertEquals(6, page(main, 1).getChildCount());
		ViewGroup page2 = page(main, 2);
		assertEquals("2/2", counter.getText().toString());
		assertEquals("生活", ((TextView) page2.getChildAt(0)).getText().toString());
		assertEquals("官网", ((TextView) page2.getChildAt(1)).getText().toString());
	}

	@Test
	public void entriesOpenCategoryOrLink() throws Exception {
		MainActivity main = start(null);
		// Entry 1 of page 1 is a category, so it starts StaggeredActivity with that category's id
		// and name as extras. Entry 1 of page 2 is a link, so it starts ACTION_VIEW on its URL
		// instead.
		page(main, 1).getChildAt(1).performClick();
		Intent category = started();
		assertEquals(StaggeredActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("2", category.getStringExtra("categoryId"));
		assertEquals("社会", category.getStringExtra("categoryName"));
		page(main, 2).getChildAt(1).performClick();
		Intent link = started();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://news.example/", link.getDataString());
	}

	@Test
	public void slideshowHoldsFocusNewsWithImagesAndAdvances() throws Exception {
		MainActivity main = start(null);
		// The slideshow adapter and the indicator row both count 3, one dot per focus image.
		assertEquals(3, main.imagepage.getAdapter().getCount());
		assertEquals(3, main.lineargroup.getChildCount());
		// Idling the main looper for three seconds lets the auto-advance move to item 1 and switch
		// dot 1 to the selected drawable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, main.imagepage.getCurrentItem());
		assertEquals(R.drawable.ic_viewpager_select,
				shadowOf(main.lineargroup.getChildAt(1).getBackground()).getCreatedFromResId());
		// Tapping the first slideshow picture opens its news by the newsId extra.
		main.homePics.get(0).performClick();
		assertEquals("23", started().getStringExtra("newsId"));
	}

	@Test
	public void newerVersionAsksToUpdateAndDownloads() throws Exception {
		MainActivity main = start(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A further check through AutorUpdate must not raise a second dialog: the latest dialog is
		// still the one start waited for.
		new AutorUpdate(main, 1).checkUpdate();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		// Confirming downloads the package and starts an install Intent on the saved file. The
		// test checks the MIME type and that the file is 2048 bytes long.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = started();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(2048, new File(install.getData().getPath()).length());
	}

	@Test
	public void registersForPush() throws Exception {
		start(null);
		// Only the first TPush log line is checked, for the registration attempt; whether
		// registration succeeds is not asserted.
		assertTrue(ShadowLog.getLogsForTag("TPush").get(0).msg.contains("register push"));
	}

	@Test
	public void avatarOpensLoginOrUserCentre() throws Exception {
		MainActivity main = start(null);
		// With no userID in passwordFile, the avatar opens LoginActivity. After userID 7 is stored
		// and onResume runs, it opens SelfActivity, so the login state is re-read in onResume.
		main.login.performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		main.getSharedPreferences("passwordFile", Context.MODE_PRIVATE).edit().putString("userID", "7").commit();
		main.onResume();
		main.login.performClick();
		assertEquals(SelfActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void buttonsOpenSearchAndSettings() throws Exception {
		MainActivity main = start(null);
		main.search.performClick();
		assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
		main.setting.performClick();
		assertEquals(SetActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		MainActivity main = start(null);
		// The first press only shows the press-again toast.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一下返回键退出程序", ShadowToast.getTextOfLatestToast());
		// The second press exits the process. This manager allows every permission but throws on
		// checkExit, which turns the exit into a catchable SecurityException. The finally block
		// removes it again for later tests.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reached only if the second press did not try to exit.
			throw new AssertionError("did not leave");
		} catch (SecurityException e) {
			// Before exiting, the activity started a home-category Intent.
			assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void notificationExtrasOpenTheNews() throws Exception {
		// The flag and mainid extras are the ones NotificateService puts in its notification (see
		// SetActivityTest). With them, startup opens that news straight away.
		start(new Intent().putExtra("flag", true).putExtra("mainid", "26"));
		assertEquals("26", started().getStringExtra("newsId"));
	}

	@Test
	public void versionCheckAnswers() throws Exception {
		MainActivity main = start(null);
		AlertDialog autoUpdate = ShadowAlertDialog.getLatestAlertDialog();
		// The first call raises a new dialog, distinct from the startup one. After server is given
		// current.json, the same call shows the up-to-date toast instead.
		main.getVersionSetting();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != autoUpdate);
		server("src/test/resources/current.json");
		main.getVersionSetting();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void toastsWhenTheServerIsDown() throws Exception {
		// server(null) is set before the activity is built, and startup must then show the
		// server-connection failure toast.
		server(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ShadowToast.showedToast("连接服务器失败"));
	}
}
