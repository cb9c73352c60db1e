/*
 * Checks login and the my-comments list. A successful login stores userID in passwordFile.
 * Self_mytalkActivity uses it to page through the user's comments, ten at a time, with pull-up and
 * pull-down refresh. Other tests check that a refused or empty login stores nothing, and that a
 * stored id without a login in this run is dropped with the user sent to LoginActivity. The last
 * test follows the home avatar through SelfActivity to the comments screen.
 */
package com.belberix.bjnews.self.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import com.belberix.bjnews.AppTest;
import com.belberix.bjnews.R;
import com.belberix.bjnews.home.view.MainActivityTest;
import com.belberix.bjnews.self.bean.MyTalk;
import com.belberix.moban.login.LoginActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class Self_mytalkActivityTest extends AppTest {

    /**
     * Fills the form and submits, then returns at once. Callers that need the result wait for
     * isFinishing or a toast.
     */
    private static LoginActivity login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    /**
     * Mode 0 is MODE_PRIVATE, and this is the same passwordFile that MainActivityTest writes
     * userID into.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", 0);
    }

    @Test
    public void loggedInUserPagesThroughOwnComments() throws Exception {
        LoginActivity login = login("reader", "secret");
        waitFor(login::isFinishing);
        assertEquals("7", prefs().getString("userID", ""));
        Self_mytalkActivity mytalk = Robolectric.buildActivity(Self_mytalkActivity.class).setup().get();
        // The first page holds 10 comments, and pulling up adds the last 2, for 12.
        waitFor(() -> mytalk.list.size() == 10);
        mytalk.onPullUpToRefresh(mytalk.listView);
        waitFor(() -> mytalk.list.size() == 12);
        Set<String> news = new HashSet<String>();
        for (MyTalk talk : mytalk.list) {
            news.add(talk.getNewsId());
        }
        // All 12 news ids differ, so the two pages do not overlap, and news 26 is not among this
        // user's comments.
        assertEquals(12, news.size());
        assertFalse(news.contains("26"));
        ListView rows = mytalk.listView.getRefreshableView();
        // performItemClick positions include header views, so list entry 2 is at the header count
        // plus 2.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 2, 0);
        assertEquals(mytalk.list.get(2).getNewsId(), started().getStringExtra("newsId"));
        // Pulling down reloads from the first page, back to 10 entries.
        mytalk.onPullDownToRefresh(mytalk.listView);
        waitFor(() -> mytalk.list.size() == 10);
        // With server given current.json and a fresh login, a pull-down finds no comments. The
        // empty toast shows and only the header and footer rows remain.
        server("src/test/resources/current.json");
        waitFor(login("reader", "secret")::isFinishing);
        mytalk.onPullDownToRefresh(mytalk.listView);
        waitFor(() -> ShadowToast.showedToast("您没有任何收藏"));
        assertEquals(rows.getHeaderViewsCount() + rows.getFooterViewsCount(), rows.getCount());
    }

    @Test
    public void refusedLoginStoresNothing() throws Exception {
        login("reader", "wrong");
        waitFor(() -> ShadowToast.showedToast("用户名或密码错误"));
        // An empty name is rejected before any request, so its toast is checked at once without
        // waiting.
        login("", "secret");
        assertTrue(ShadowToast.showedToast("用户名和密码不能为空"));
        assertFalse(prefs().contains("userID"));
    }

    @Test
    public void noSessionSendsTheUserToLogIn() throws Exception {
        // A userID stored without logging in is treated as no session. The activity starts
        // LoginActivity and removes the stored id.
        prefs().edit().putString("userID", "7").commit();
        Robolectric.buildActivity(Self_mytalkActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(prefs().contains("userID"));
    }

    @Test
    public void avatarLeadsToMyComments() throws Exception {
        prefs().edit().putString("userID", "7").commit();
        // With a userID stored, the home avatar opens SelfActivity, and a click on its root view
        // opens the comments screen.
        MainActivityTest.start(null).findViewById(R.id.main_user1).performClick();
        SelfActivity self = Robolectric.buildActivity(SelfActivity.class, started()).setup().get();
        SetActivityTest.content(self).performClick();
        assertEquals(Self_mytalkActivity.class.getName(), started().getComponent().getClassName());
    }
}
