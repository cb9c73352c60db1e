/*
 * Gives inner pages one shared way to drop the stored login and send the user to LoginActivity.
 */
package com.belberix.bjnews.base.view;

import android.app.Activity;
import android.content.Intent;

import com.belberix.moban.login.LoginActivity;

/** An inner page that needs the logged-in user. */
public class InpageActivity extends Activity {

	/** The session is gone: forget the stored user and log in again. */
	public void RestLogin() {
		// These are the same file and keys that LoginActivity writes on success, and commit writes
		// them before the login screen starts.
		getSharedPreferences("passwordFile", MODE_PRIVATE).edit()
				.remove("userID").remove("userImg").commit();
		startActivity(new Intent(this, LoginActivity.class));
	}
}
