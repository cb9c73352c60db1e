/*
 * Home screen activity: it registers for XG push, wires the header buttons, and fills two pagers
 * from three server requests. The navigator list request sends -2 to navigatorHandler, which
 * fetches one extra link entry; whatever that call returns, a -1 message then splits the
 * navigators into pages of six, one DummySectionFragment per page. Those fragments read the
 * category map, page count and link entry back through the GetNavigatorlist callbacks. The home
 * news request fills the auto-scrolling focus-image pager and its indicator dots. The settings
 * request loads the background image and sends message 291 to mHandler for the version check.
 * mHandler also ends the two-press back-to-exit window.
 */
package com.belberix.bjnews.home.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SuzhouNews.image.SmartImageView;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.belberix.bjnews.R;
import com.belberix.bjnews.base.view.RoundImageView;
import com.belberix.bjnews.home.bean.AppSetting;
import com.belberix.bjnews.home.bean.Navigator;
import com.belberix.bjnews.home.bean.NewsTitle;
import com.belberix.bjnews.home.fragment.DummySectionFragment;
import com.belberix.bjnews.home.utils.AutorUpdate;
import com.belberix.bjnews.home.utils.JsonTools;
import com.belberix.bjnews.home.utils.UpdateManager;
import com.belberix.bjnews.self.view.SelfActivity;
import com.belberix.bjnews.self.view.SetActivity;
import com.belberix.moban.login.LoginActivity;
import com.zf.iosdialog.widget.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragments pull their data through GetNavigatorlist. Until the navigator requests complete, those
 * calls return an empty map, a page count of 0 and a null link navigator.
 */
public class MainActivity extends FragmentActivity implements
		DummySectionFragment.GetNavigatorlist {

	/**
	 * Process-wide ImageLoader singleton. It is initialized in onCreate before getAppSetting can
	 * call displayImage on it.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	ImageView setting;
	ImageView search;
	List<ImageView> icimageview = new ArrayList<ImageView>();
	List<Navigator> navigators = new ArrayList<Navigator>();
	List<NewsTitle> newstitlelist = new ArrayList<NewsTitle>();
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Focus news items shown as slides. Index i here matches homePics and mImageViews, and the
	 * adapter's click handler depends on that alignment.
	 */
	List<NewsTitle> imageslink = new ArrayList<NewsTitle>();
	ViewPagerAdapter mAdapter;
	SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * Set only in navigatorHandler's -1 case; totalPage is what curPageNumMax reports to the
	 * fragments.
	 */
	private int totalCount, totalPage;
	/**
	 * One Message obtained once and sent from whichever push registration callback fires.
	 */
	Message m;
	private Context context;

	private AppSetting appSetting = null;
	private Dialog mDownloadDialog;
	/**
	 * Indicator dots, one per focus slide, rebuilt in setHomeImage.
	 */
	private ImageView[] mImageViews = null;
	/**
	 * One-based number of the visible navigator page, shown in pageNum as "current/total".
	 */
	private int curPageNum = 1;
	ViewPager imagepage;
	private Runnable run;
	Handler handler;
	List<SmartImageView> homePics = new ArrayList<SmartImageView>();

	SharedPreferences sp, upsp;
	String userID;
	RoundImageView login;
	private int flag;
	TextView pageNum;
	boolean isLogin;
	SmartImageView iv_main_background_image;
	private int newversion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		context = this;
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		XGPushConfig.enableDebug(this, true);
		// The target is HandlerExtension, which keeps the activity only through a WeakReference.
		m = new HandlerExtension(this).obtainMessage();
		XGPushManager.registerPush(getApplicationContext(),
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.i("Token", "到这了success");
						Log.w("TPush", "+++ register push sucess. token:"
								+ data);
						m.obj = "+++ register push sucess. token:" + data;
						m.sendToTarget();
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.i("Token", "到这了失败了");
						Log.w("TPush", "+++ register push fail. token:"
								+ data + ", errCode:" + errCode + ",msg:" + msg);
						m.obj = "+++ register push fail. token:" + data
								+ ", errCode:" + errCode + ",msg:" + msg;
						m.sendToTarget();
					}
				});

		// init must run first: every request callback below writes to views that init looks up,
		// such as pageNum, mViewPager, imagepage, lineargroup and the background image.
		init();
		getListAction();
		getAppSetting();
		getAdvertAction();

	}

	/**
	 * Looks up the views, reads the stored login state from the passwordFile preferences, attaches
	 * the click and page listeners, and starts the slideshow timer.
	 */
	private void init() {
		pageNum = (TextView) findViewById(R.id.main_text);
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		upsp = getSharedPreferences("upflag", Context.MODE_PRIVATE);
		flag = upsp.getInt("flag", 0);
		siv_main_background_image = (SmartImageView) findViewById(R.id.siv_main_background_image);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		imagepage = (ViewPager) findViewById(R.id.pager_image);
		lineargroup = (LinearLayout) findViewById(R.id.viewGroup);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// ViewPager positions start at 0. Selecting position 1 with totalPage 3 shows
				// "2/3".
				curPageNum = position + 1;
				pageNum.setText(curPageNum + "/" + totalPage);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		login = (RoundImageView) findViewById(R.id.main_user1);
		search = (ImageView) findViewById(R.id.main_searshing1);
		setting = (ImageView) findViewById(R.id.main_setting1);
		userID = sp.getString("userID", "");
		if (userID != null) {
			// Shows the stored avatar URL. onResume reloads it with a default avatar drawable.
			login.setImageUrl(sp.getString("userImg", ""));
			
		}

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty userID means not logged in, so the login screen opens; otherwise the
				// user's own page opens. onResume re-reads userID, so a login made elsewhere
				// changes the target.
				if (TextUtils.isEmpty(userID)) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, SelfActivity.class);
					startActivity(intent);
				}
			}
		});

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});

		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SetActivity.class);
				startActivity(intent);
			}
		});

		// Auto-scrolls the focus image pager every 3 seconds once it has pages
		handler = new Handler();
		// The first run comes from this handler after 3000 ms. Each run then reposts itself on
		// imagepage's queue, so the loop keeps ticking and stays idle until setHomeImage installs
		// an adapter.
		handler.postDelayed(run = new Runnable() {
			@Override
			public void run() {
				if (imagepage.getAdapter() != null
						&& imagepage.getAdapter().getCount() > 0) {
					int index = imagepage.getCurrentItem() + 1;
					// Wraps around: with 4 slides and current item 3, index becomes 4 % 4 = 0,
					// back to the first slide.
					index = index % imagepage.getAdapter().getCount();
					imagepage.setCurrentItem(index, true);
				}
				imagepage.postDelayed(this, 3000);
			}
		}, 3000);
	}
	/**
	 * Requests the home news list and parses its "Rows" array into NewsTitle objects. setHomeImage
	 * runs only when at least one item comes back. A success callback with a status other than 200
	 * does nothing.
	 */
	private void getAdvertAction() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		client.post("http://api.example/APP/api1_0/News/home_list", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == HttpStatus.SC_OK) {
					String responseMsg = new String(responseBody);
					LogUtils.e("daohang:" + responseMsg);
					if (!TextUtils.isEmpty(responseMsg)) {
						// Replaces the list rather than merging into it, so only this response
						// feeds the slideshow filter.
						newstitlelist = JsonTools.convert2ListNewsTitle(
								"Rows", responseMsg);
						Log.i("main", "newstitlelist:" + newstitlelist.size());
						if (newstitlelist.size() > 0) {

							setHomeImage();
						}

					} else {
						Toast.makeText(getApplication(), "加载失败", Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Builds one indicator dot and one full-width SmartImageView per focus item, then hands the
	 * views to ViewPagerAdapter. With no focus items the adapter has 0 pages and the auto-scroll
	 * stays idle.
	 */
	private void setHomeImage() {
		// Only focus news with at least one image go into the slideshow
		for (int i = 0; i < newstitlelist.size(); i++) {
			if (newstitlelist.get(i).getIsfocus() == 1
					&& newstitlelist.get(i).getImageNum() > 0) {
				imageslink.add(newstitlelist.get(i));
			}

		}


		// Sized after filtering, so the dots always match the number of slides.
		mImageViews = new ImageView[imageslink.size()];
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		for (int i = 0; i < mImageViews.length; i++) {

			ImageView icimage = new ImageView(this);
			// Dot size is 20 by 20 pixels, with 5 pixels of padding on each side.
			icimage.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			icimage.setPadding(5, 5, 5, 5);
			mImageViews[i] = icimage;
			if (i == 0) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_select);
			} else {
				mImageViews[i]
						.setBackgroundResource(R.drawable.ic_viewpager_noselect);
			}
			lineargroup.addView(mImageViews[i]);

			SmartImageView siv = new SmartImageView(this);
			// Width comes from the display metrics in pixels, so each slide spans the full screen
			// width.
			siv.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,
					ViewGroup.LayoutParams.MATCH_PARENT));
			siv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The URL is the item's base path followed by the name of its first image. This relies
			// on getImageNum() > 0 from the filter meaning the image list has an entry.
			siv.setImageUrl(imageslink.get(i).getBasePath()
					+ imageslink.get(i).getImagelist().get(0).getImageName());
			homePics.add(siv);
			
		}
		// The listener only recolours dots, so it works only once mImageViews is filled above.
		imagepage.setOnPageChangeListener(new GuidePageChangeListener());
		mAdapter = new ViewPagerAdapter();
		imagepage.setAdapter(mAdapter);
	}

	/**
	 * First step of the navigator chain: on a 200 response with a body, it parses "Rows" into
	 * navigators and sends -2 so getlink runs next.
	 */
	private void getListAction() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		client.post("http://api.example/APP/api1_0/Navigator/list", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						if (statusCode == HttpStatus.SC_OK) {
							String responseMsg = new String(responseBody);
							System.out.println("响应内容" + responseMsg);
							if (!TextUtils.isEmpty(responseMsg)) {
								navigators = JsonTools
										.convert2ListNavigatorList("Rows",
												responseMsg);
								System.out.println("集合大小" + navigators.size());
								// The -2 message runs getlink after navigators is assigned, so the
								// link entry is appended after the category entries.
								navigatorHandler
										.sendEmptyMessage(-2);
								Log.e("navigators.size()", ""
										+ navigators.size());

							} else {
								Toast.makeText(getApplicationContext(), "加载失败",
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "连接服务器失败",
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * Fetches the app settings. On a 200 response with a body it passes them to mHandler as
	 * message 291 and loads the background image.
	 */
	public void getAppSetting() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		client.post("http://api.example/APP/api1_0/Setting/Item", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (statusCode == HttpStatus.SC_OK) {
					String responseMsg = new String(responseBody);
					System.out.println("响应内容" + responseMsg);
					if (!TextUtils.isEmpty(responseMsg)) {
						appSetting = JsonTools.convert2AppSetting(responseMsg);
						// The handler reads the appSetting field rather than msg.obj, so the field
						// must be assigned before this message is sent, as it is above.
						Message ms = new Message();
						ms.what = 291;
						ms.obj = appSetting;
						mHandler.sendMessage(ms);
						// The background is loaded by ImageLoader, which onCreate has initialized.
						imageLoader
								.displayImage(appSetting.getBackgroundImage(),
										siv_main_background_image);

					} else {
						Toast.makeText(getApplicationContext(), "加载失败",
								Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "连接服务器失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Code 291 runs the update check with the server's version number. Code 0 closes the
	 * back-press exit window opened by exit().
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 291:
				try {
					if (appSetting != null) {
						// A non-numeric version string makes Integer.valueOf throw; the catch
						// below prints it, and no update check runs. "12" gives 12.
						int version = Integer.valueOf(appSetting.getVersion());

						AutorUpdate autoUpdate = new AutorUpdate(
								MainActivity.this, version);
						autoUpdate.checkUpdate();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 0:
				// Arrives 2000 ms after the first back press, so a later press counts as a first
				// press again.
				isExit = false;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads this package's versionCode from PackageManager and returns 0 if the package cannot be
	 * found.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	boolean isExit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			upsp.edit().putInt("flag", 0).commit();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Presses at 0 s and 1.5 s leave the app: the second press opens the home screen and ends the
	 * process with System.exit(0). Presses at 0 s and 2.5 s only show the toast twice, because
	 * message 0 reset isExit in between.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一下返回键退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0,
					2000);
		} else {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			System.exit(0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		upsp.edit().putInt("flag", 1).commit();
		flagFrom = false;
		flagThis = false;
	}

	/**
	 * flagThis starts true so the first onResume after creation can act on the launch intent.
	 * onStop clears it, and only onNewIntent sets it again.
	 */
	private Boolean flagFrom = false, flagThis = true;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		flagThis = true;
	}

	private String id = "";

	@Override
	protected void onResume() {
		super.onResume();
		login.setImageUrl(sp.getString("userImg", ""), R.drawable.default_avatar_v1);
		userID = sp.getString("userID", "");
		// Null when the intent has no "mainid" extra; that value is passed as newsId unchanged.
		id = getIntent().getStringExtra("mainid");

		flagFrom = getIntent().getBooleanExtra("flag", false);
		Log.e("csonResume",
				"getIntent().getBooleanExtra"
						+ getIntent().getBooleanExtra("flag", false));
		Log.e("cs", "main" + flagFrom);
		if (flagFrom && flagThis) {
			flagFrom = false;
			Log.e("cs", "main" + id);
			Intent intent = new Intent(MainActivity.this,
					NewsContentActivity.class);
			intent.putExtra("newsId", id);
			startActivity(intent);

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
		flagFrom = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		flagFrom = false;
	}

	@Override
	public HashMap<String, String> getNavigator() {



		HashMap<String, String> catemap = new HashMap<String, String>();

		if (navigators != null) {
			for (Navigator na : navigators) {
				if ("Category".equals(na.getNtype())) {

					catemap.put(na.getContent(), na.getName());

				}
			}

			return catemap;
		} else {

			return catemap;
		}

	}

	@Override
	public int curPageNumMax() {
		return totalPage;
	}

	/**
	 * Messages queued for this handler do not hold the activity strongly; the handler reads it
	 * through the weak reference.
	 */
	private static class HandlerExtension extends Handler {
		WeakReference<MainActivity> mActivity;

		HandlerExtension(MainActivity activity) {
			mActivity = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			MainActivity theActivity = mActivity.get();
			if (theActivity == null) {
				theActivity = new MainActivity();
			}
		}
	}

	@Override
	public Navigator getLinkNavigator() {
		return linknavigator;
	}


	/**
	 * Posts the version key. Response code 0 and code 1 each show a toast, code 2 offers the
	 * update from "adr", and any other code does nothing. A JSON parse failure is only printed.
	 */
	public void getVersionSetting() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("versionkey", "YOUR_VERSION_KEY");
		client.post("http://dev.api.example/appio/checkversion", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						String responseMsg = new String(responseBody);
						System.out.println("系统设置响应内容" + responseMsg);
						try {
							JSONObject jsonObject = new JSONObject(responseMsg);
							// optInt returns 0 when "code" is missing or not numeric, so such a
							// response takes the code 0 branch.
							int backcode = jsonObject.optInt("code");
							if (backcode == 0) {
								Toast.makeText(getApplicationContext(),
										"参数异常", Toast.LENGTH_SHORT).show();
							} else if (backcode == 1) {
								Toast.makeText(getApplicationContext(),
										"已是最新版本", Toast.LENGTH_SHORT).show();

							} else if (backcode == 2) {

								// getString throws JSONException if "adr" is missing; the catch
								// below prints it, and no dialog appears.
								showDialog(jsonObject.getString("adr"));

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onStart() {

						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(MainActivity.this, "连接服务器失败", Toast.LENGTH_SHORT)
						.show();
					}

					@Override
					public void onFinish() {

						super.onFinish();

					}
				});

	}

	/**
	 * The cancel button only closes the dialog. The confirm button starts UpdateManager's download
	 * dialog for the given address.
	 */
	private void showDialog(final String adress) {
		new AlertDialog(context).builder().setTitle("更新提示").setMsg("有新的版本，是否立即更新")
				.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						UpdateManager updateManager = new UpdateManager(
								context, adress);
						updateManager.showDownloadDialog();


					}
				}).show();
	}

	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Highlights the selected dot and clears the rest: with 4 dots and position 2, dot 2 is
		 * set to select and dots 0, 1 and 3 to noselect.
		 */
		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < mImageViews.length; i++) {

				mImageViews[position]
						.setBackgroundResource(R.drawable.ic_viewpager_select);

				if (position != i) {
					mImageViews[i]
							.setBackgroundResource(R.drawable.ic_viewpager_noselect);
				}
			}
		}
	}

	/**
	 * Serves the views built in setHomeImage instead of creating new ones. Identity comparison in
	 * isViewFromObject works because instantiateItem returns the view itself.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return homePics.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Prebuilt views are reused, so destroyItem must remove a view from the container
			// before it can be added again, since a view can have only one parent.
			SmartImageView siv = homePics.get(position);
			siv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							NewsContentActivity.class);

					// Uses the same index into imageslink, which matches homePics because both are
					// filled in one loop.
					intent.putExtra("newsId",
							imageslink.get(position).getNewsID());

					startActivity(intent);

				}
			});
			container.addView(siv);
			return siv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			View view = (View) object;
			container.removeView(view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Pages come straight from fragmentList, one DummySectionFragment per group of six navigators.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

	ViewPager mViewPager;
	Navigator linknavigator;
	/**
	 * Sends no parameters. On success it appends the parsed link entry when there is one. It
	 * always sends -1, including on failure, so the navigator pages are built even without the
	 * link.
	 */
	private void getlink() {

		AsyncHttpClient client = new AsyncHttpClient();

		client.post("http://api.example/APP/api1_0/gobalLink/getlink", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (statusCode == HttpStatus.SC_OK) {
					String responseMsg = new String(responseBody);
					linknavigator = JsonTools
							.convertlinkListNavigatorList(responseMsg);

					if (linknavigator != null) {
						navigators.add(linknavigator);
					}

				}

				navigatorHandler.sendEmptyMessage(-1);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				navigatorHandler.sendEmptyMessage(-1);

			}

		});

	}

	/**
	 * -2 runs getlink after the navigator list is parsed. -1 then builds the page count, the
	 * counter text and the fragment pages.
	 */
	Handler navigatorHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case -1:
				// Six navigator entries per page
				totalCount = navigators.size();
				// 13 entries: 13 % 6 = 1, so 13 / 6 + 1 = 3 pages. 12 entries give 2 pages. 0
				// entries give 0 pages and the counter "1/0".
				totalPage = totalCount % 6 == 0 ? totalCount / 6
						: ((totalCount / 6) + 1);
				pageNum.setVisibility(View.VISIBLE);
				pageNum.setText("1" + "/" + totalPage);
				for (int i = 0; i < totalPage; i++) {
					// Each fragment gets its one-based page number, 1 up to totalPage.
					DummySectionFragment dummySectionFragment = new DummySectionFragment(
							i + 1);
					fragmentList.add(dummySectionFragment);
				}

				mSectionsPagerAdapter = new SectionsPagerAdapter(
						getSupportFragmentManager());
				mViewPager.setAdapter(mSectionsPagerAdapter);
				break;

			case -2:
				getlink();

				break;

			}

		};
	};

	ImageView siv_main_background_image;

	LinearLayout lineargroup;

}
