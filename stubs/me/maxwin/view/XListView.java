package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Replacement for the XListView widget (not served): a ListView with a "refresh" header and a
 * "load more" footer; tapping one shows that it is loading and calls its listener until stopped.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView header, footer;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = bar("刷新");
		footer = bar("加载更多");
	}

	private TextView bar(String text) {
		TextView bar = new TextView(getContext());
		bar.setText(text);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, 30, 0, 30);
		bar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((TextView) v).setText("加载中...");
				if (v == header) {
					listener.onRefresh();
				} else {
					listener.onLoadMore();
				}
			}
		});
		return bar;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		if (enable) {
			addHeaderView(header);
		} else {
			removeHeaderView(header);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable) {
			addFooterView(footer);
		} else {
			removeFooterView(footer);
		}
	}

	public void stopRefresh() {
		header.setText("刷新");
	}

	public void stopLoadMore() {
		footer.setText("加载更多");
	}
}
