/*
 * Checks that both fields are filled, then posts the name, password and access code to the login
 * endpoint. On a code of "1" it stores UserID and UserImg from the answer in the passwordFile
 * preferences and finishes. InpageActivity removes the same two keys when the session ends.
 */
package com.belberix.moban.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.belberix.bjnews.R;
import com.belberix.bjnews.home.utils.JsonTools;

import org.apache.http.Header;

/** Logs in: keeps the session cookie, stores userID and userImg, and closes. */
public class LoginActivity extends Activity {

	private EditText name, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		name = (EditText) findViewById(R.id.login_name);
		password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		// Empty fields are caught here, so no request goes out.
		if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(password.getText())) {
			Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// The persistent store keeps the session cookie in preferences, so it survives this client
		// and app restarts.
		client.setCookieStore(new PersistentCookieStore(this));
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("username", name.getText().toString());
		params.put("password", password.getText().toString());
		client.post("http://news.example/APP/api1_0/User/login", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseMsg = new String(responseBody);
				// A non-JSON answer gives null and a missing code gives an empty string; neither
				// equals "1", so both count as a wrong login.
				if ("1".equals(JsonTools.convert2Message("code", responseMsg))) {
					// commit writes synchronously, so the keys are stored before finish returns to
					// the caller.
					getSharedPreferences("passwordFile", MODE_PRIVATE).edit()
							.putString("userID", JsonTools.convert2Message("UserID", responseMsg))
							.putString("userImg", JsonTools.convert2Message("UserImg", responseMsg))
							.commit();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// On network errors the form stays open for another try.
				Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
