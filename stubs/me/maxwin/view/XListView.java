package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Replacement for the XListView widget (not served): a ListView with a "load more" footer; tapping
 * it shows that it is loading and calls onLoadMore until stopped. Pull-to-refresh is not offered.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView footer;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setText("加载更多");
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 30, 0, 30);
		footer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				footer.setText("加载中...");
				listener.onLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** No pull-to-refresh here, so onRefresh is never called. */
	public void setPullRefreshEnable(boolean enable) {
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable) {
			addFooterView(footer);
		} else {
			removeFooterView(footer);
		}
	}

	/**
	 * Does nothing in this stub, whereas XListView's stopRefresh resets its pull-down header.
	 */
	public void stopRefresh() {
	}

	public void stopLoadMore() {
		footer.setText("加载更多");
	}
}
