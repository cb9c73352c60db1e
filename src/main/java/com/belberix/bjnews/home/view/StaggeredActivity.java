/*
 * Shows one news category as a list that grows as the user pulls up. onCreate reads the category
 * id and name from the launching intent, connects the XListView to StaggeredAdapter and requests
 * page 1. Each pull-up moves currentPage forward and starts a ContentTask, which downloads and
 * parses the page off the main thread and then appends the rows on the main thread. The adapter
 * draws rows whose content carries a [video=...] tag as an embedded web player, and all other rows
 * as an image with a title. Tapping a row opens NewsContentActivity with that item's id.
 */
package com.belberix.bjnews.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodowaterfall.Helper;
import com.example.android.bitmapfun.util.ImageCache;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.huewu.pla.lib.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belberix.bjnews.R;
import com.belberix.bjnews.base.view.MyWebview;
import com.belberix.bjnews.home.bean.NewsTitle;
import com.belberix.bjnews.home.utils.JsonTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.maxwin.view.XListView;

public class StaggeredActivity extends Activity implements XListView.IXListViewListener {

	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	/**
	 * 1-based page index. onLoadMore raises it before each load-more request.
	 */
	private int currentPage = 1;
	/**
	 * Placeholder task in PENDING state, so the RUNNING check in AddItemToContainer lets the first
	 * real request through.
	 */
	ContentTask task = new ContentTask(this, 2);
	String videoImage = "";
	ImageView BackView;
	TextView titletext;
	String newsTypeID, catename;
	ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_pull_to_refresh_sample);
		imageLoader = ImageLoader.getInstance();
		mAdapterView = (XListView) findViewById(R.id.list);
		BackView = (ImageView) findViewById(R.id.staggered_city_back);
		BackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// Called right after finish so the closing activity slides out with these
				// animations instead of the default transition.
				StaggeredActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		titletext = (TextView) findViewById(R.id.staggered_city_text);
		newsTypeID = getIntent().getStringExtra("categoryId");
		catename = getIntent().getStringExtra("categoryName");
		titletext.setText(catename);

		// Only pull-up loading is enabled, which is why onRefresh is left empty.
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setPullRefreshEnable(false);
		mAdapterView.setXListViewListener(this);
		mAdapter = new StaggeredAdapter(this, mAdapterView);

		// Fetcher sized for 360 px images, backed by a cache named "image". It shows empty_photo
		// until each image is decoded.
		mImageFetcher = new ImageFetcher(this, 360);
		mImageFetcher.setImageCache(new ImageCache(this, "image"));
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		mImageFetcher.setExitTasksEarly(false);

		mAdapterView.setAdapter(mAdapter);

		// The first page uses type 2, so it follows the append path just like later pages.
		AddItemToContainer(currentPage, 2);
	}

	private ImageFetcher mImageFetcher;

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Pre-increment, so the first pull-up requests page 2.
		AddItemToContainer(++currentPage, 2);
	}

	/**
	 * Builds the list URL for 20 items of the current category. It does nothing while a previous
	 * ContentTask is still running.
	 */
	private void AddItemToContainer(int pageindex, int type) {
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			String url = "http://api.example/APP/api1_0/News/list?acccode=YOUR_ACCESS_CODE&page="
					+ pageindex + "&pageSize=20" + "&categoryId=" + newsTypeID;

			// An AsyncTask can be executed only once, so every request needs a new instance.
			task = new ContentTask(this, type);
			task.execute(url);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Makes pending fetcher work end early while the activity is hidden, and drops the cached
		// images. onResume turns work back on.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.getImageCache().clearCaches();
	}

	/**
	 * Fetches one page of NewsTitle items. mType 1 puts results at the top and ends the refresh
	 * spinner. mType 2 puts them at the bottom and ends the load-more footer.
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<NewsTitle>> {
		private Context mContext;
		private int mType = 1;

		public ContentTask(Context context, int type) {
			super();
			mContext = context;
			mType = type;
		}

		@Override
		protected List<NewsTitle> doInBackground(String... params) {
			// Stays null only when parsing throws IOException. Having no connection gives an empty
			// list instead.
			List<NewsTitle> news = null;
			try {
				news = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return news;
		}

		@Override
		protected void onPostExecute(List<NewsTitle> result) {
			// The adapter is notified even when the result is null, so the spinner or footer
			// always stops after a request.
			if (mType == 1) {
				if (result != null) {
					mAdapter.addItemTop(result);
				}
				mAdapter.notifyDataSetChanged();
				mAdapterView.stopRefresh();
			} else {
				if (mType == 2) {
					mAdapterView.stopLoadMore();
					if (result != null) {
						mAdapter.addItemLast(result);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Blocking call, run from doInBackground. Without a connection it skips the request and
		 * returns an empty list. Otherwise it parses the array under the "Rows" key of the
		 * response.
		 */
		public List<NewsTitle> parseNewsJSON(String url)
				throws IOException {
			List<NewsTitle> newtitles = new ArrayList<NewsTitle>();
			if (Helper.checkConnection(mContext)) {
				String result = Helper.getStringFromUrl(url);
				Log.i("NEW", result);
				newtitles = JsonTools.convert2ListNewsTitle("Rows", result);
			}
			return newtitles;

		}
	}

	/**
	 * Backs the list with a LinkedList of items and uses two row layouts. Each layout keeps its
	 * holder under its own tag id (tag_first for video, tag_second for image), so a recycled view
	 * of the other kind is detected and replaced.
	 */
	public class StaggeredAdapter extends BaseAdapter {

		private LinkedList<NewsTitle> mInfos;
		private Context mContext;
		private XListView mListView;

		public StaggeredAdapter(Context context, XListView xListView) {
			mContext = context;
			mInfos = new LinkedList<NewsTitle>();
			mListView = xListView;
		}

		@SuppressLint("ViewTag")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WindowManager manager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);

			Display display = manager.getDefaultDisplay();

			final NewsTitle newsitems = mInfos.get(position);
			// Split on the video tag, keeping empty parts; more than one part means a tag is there.
			// "[video=x]text" gives ["", "text"] and "text[video=x]" gives ["text", ""].
			String[] parts = newsitems
					.getContent().split(
							"\\[video=[\\S]+\\]", -1);
			// Logs the title joined with the array's default toString, not its contents.
			Log.i("boolean", newsitems.getNewsTitle() + parts);

			LayoutInflater layoutInflator = LayoutInflater.from(parent
					.getContext());
			// content holding a [video=...] tag is shown as an embedded player
			if (parts.length > 1) {

				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();

					convertView = layoutInflator
							.inflate(R.layout.info_video_list, null);
					holder.wbview = (MyWebview) convertView
							.findViewById(R.id.news_video);
					holder.wbview.getSettings().setJavaScriptEnabled(true);
					holder.wbview.setDrawingCacheEnabled(true);

					RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.wbview
							.getLayoutParams();
					// Player is half the screen width wide and three quarters of it tall. On a 720
					// px wide screen that gives 360 x 540.
					linearParams.width = display.getWidth() / 2;
					linearParams.height = display.getWidth() * 3 / 4;
					holder.wbview.setLayoutParams(linearParams);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.news_video_title);
					convertView.setTag(R.id.tag_first, holder);
				} else {
					// A recycled image row has no tag_first holder, so a fresh video layout is
					// inflated in its place.
					if (convertView.getTag(R.id.tag_first) == null) {
						holder = new ViewHolder();

						convertView = layoutInflator.inflate(
								R.layout.info_video_list, null);
						holder.wbview = (MyWebview) convertView
								.findViewById(R.id.news_video);
						holder.wbview.getSettings().setJavaScriptEnabled(true);
						holder.wbview.setDrawingCacheEnabled(true);

						RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.wbview
								.getLayoutParams();
						linearParams.width = display.getWidth() / 2;
						linearParams.height = display.getWidth() * 3 / 4;
						holder.wbview.setLayoutParams(linearParams);

						holder.contentView = (TextView) convertView
								.findViewById(R.id.news_video_title);
						convertView.setTag(R.id.tag_first, holder);
					} else {
						holder = (ViewHolder) convertView
								.getTag(R.id.tag_first);
					}
				}

				String videostr = "";
				Pattern pattern = Pattern
						.compile("\\[video=[\\S]+\\]");

				// 现在创建 matcher 对象

				Matcher m = pattern.matcher(newsitems.getContent());
				if (m.find()) {
					videostr = m.group();

				}

				Log.i("boolean", videostr);

				// video id sits between "id_" and ".html" in the tag
				String videoId = videostr.substring(
						videostr.indexOf("id_") + 3,
						videostr.indexOf(".html"));

				// JavaScript was enabled on this WebView when the holder was made, so the embedded
				// player page can run.
				holder.wbview
						.loadUrl("http://player.youku.com/embed/"
								+ videoId);
				holder.contentView.setText(newsitems.getNewsTitle());

			} else {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = layoutInflator.inflate(R.layout.infos_list,
							null);
					holder.imageView = (ScaleImageView) convertView
							.findViewById(R.id.news_pic);

					// Half the screen width, the same value getBitmap uses to derive the image
					// height.
					holder.imageView.setImageWidth(display.getWidth() / 2);

					holder.contentView = (TextView) convertView
							.findViewById(R.id.news_title);
					convertView.setTag(R.id.tag_second, holder);
				} else {
					// A recycled video row has no tag_second holder, so a fresh image layout is
					// inflated in its place.
					if (convertView.getTag(R.id.tag_second) == null) {
						holder = new ViewHolder();
						convertView = layoutInflator.inflate(R.layout.infos_list,
								null);
						holder.imageView = (ScaleImageView) convertView
								.findViewById(R.id.news_pic);
						holder.imageView.setImageWidth(display.getWidth() / 2);
						holder.contentView = (TextView) convertView
								.findViewById(R.id.news_title);
						convertView.setTag(R.id.tag_second, holder);

					} else {
						holder = (ViewHolder) convertView
								.getTag(R.id.tag_second);
					}
				}
				holder.contentView.setText(newsitems.getNewsTitle());
				// Only the first image of the item is used, with its url made from basePath plus
				// the image name. getBitmap downloads it just to set the row height, while
				// mImageFetcher puts the picture on screen.
				getBitmap(newsitems.getBasePath()
						+ newsitems.getImagelist().get(0).getImageName(),
						holder.imageView);
				mImageFetcher
						.loadImage(
								newsitems.getBasePath()
										+ newsitems.getImagelist().get(0)
												.getImageName(),
								holder.imageView);
			}
			// Set on every bind so the click captures the item currently shown, not the one the
			// recycled view first held.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;

					intent = new Intent(getApplicationContext(),
							NewsContentActivity.class);
					intent.putExtra("newsId", newsitems.getNewsID());
					startActivity(intent);

				}
			});
			return convertView;
		}

		List<Bitmap> mapBitmaps;

		private List<Bitmap> loadBitmap(LinkedList<NewsTitle> mInfos) {
			return null;
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void addItemLast(List<NewsTitle> datas) {
			mInfos.addAll(datas);
		}

		/**
		 * Each item is added at the front in turn, which reverses the batch: adding [a, b, c]
		 * leaves c, b, a at the top.
		 */
		public void addItemTop(List<NewsTitle> datas) {
			for (NewsTitle info : datas) {
				mInfos.addFirst(info);
			}
		}

		/**
		 * Writes the url into the view's tag before the download starts, so onPostExecute can tell
		 * whether the view still shows this item. It only adjusts the view's height and always
		 * returns null.
		 */
		public Bitmap getBitmap(final String url, final ScaleImageView iv) {
			AsyncTask<String, Integer, Bitmap> at = new AsyncTask<String, Integer, Bitmap>() {

				@Override
				protected Bitmap doInBackground(String... params) {

					return returnBitMap(url);
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					// A view recycled for another item since has another url in its tag.
					if (result != null && url.equals(iv.getTag())) {
						// Height keeps the bitmap's aspect ratio at the row's image width, half the
						// screen. A 400x300 bitmap at width 360 gives 270.
						iv.setImageHeight(result.getHeight()
								* (getWindowManager().getDefaultDisplay().getWidth() / 2)
								/ result.getWidth());
					}
					super.onPostExecute(result);
				}

			};
			iv.setTag(url);
			at.execute();
			return null;
		}

		/**
		 * Opens a blocking HTTP connection and decodes the stream. It returns null when the
		 * request fails with IOException or the data cannot be decoded.
		 */
		public Bitmap returnBitMap(String url) {
			URL myFileUrl = null;
			Bitmap bitmap = null;
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bitmap;
		}

		/**
		 * Video rows fill wbview and contentView, while image rows fill imageView and contentView.
		 * timeView is never set in this adapter.
		 */
		class ViewHolder {
			TextView contentView;
			TextView timeView;
			ScaleImageView imageView;
			MyWebview wbview;
		}
	}
}
