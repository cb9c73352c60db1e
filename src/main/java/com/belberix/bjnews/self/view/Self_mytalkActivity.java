/*
 * Shows the signed-in user's own comments as a pull-to-refresh list, fetched from the server one
 * page at a time, and opens the matching news item when a row is tapped. onCreate reads the stored
 * userID and, only when it is non-empty, asks for the first page through getMyTalk. The reply
 * handler fills the shared list field. The first non-empty reply builds the adapter and the pull
 * listeners in initListview, and later replies only notify that adapter. The refresh button and
 * pull-down share mpage and isup with pull-up: the first two reset to page 1 and replace the list,
 * while pull-up moves to the next page and appends.
 */
package com.belberix.bjnews.self.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.belberix.bjnews.R;
import com.belberix.bjnews.base.view.InpageActivity;
import com.belberix.bjnews.home.utils.JsonTools;
import com.belberix.bjnews.home.view.NewsContentActivity;
import com.belberix.bjnews.self.adapter.MyTalkAdapter;
import com.belberix.bjnews.self.bean.MyTalk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class Self_mytalkActivity extends InpageActivity implements OnClickListener,OnRefreshListener2<ListView>{
    PullToRefreshListView listView;
    ImageView mytalk_back,mytalk_refresh;
    SharedPreferences sp;
    ProgressBar pb_mytalk_loading;
    MyTalkAdapter adapter;
    String userID;
    /**
     * Number of rows asked for per page, sent as pageSize with every request.
     */
    public static int PAGESIZE = 10;
    /**
     * Backing list given to the adapter. The reply handler clears it or appends to it in place, so
     * the adapter shows the change once it is notified.
     */
    List<MyTalk> list=new ArrayList<MyTalk>();
    AsyncHttpClient client = new AsyncHttpClient();
    /**
     * True only for pull-up loads; it tells the reply handler to append instead of clearing the
     * list first.
     */
    boolean isup = false;
    /**
     * One-based page number sent to the server. Refresh and pull-down set it back to 1, and
     * pull-up increments it.
     */
    int mpage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_self_mytalk);
        listView = (PullToRefreshListView)this.findViewById(R.id.self_mytalk_listView);

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                Intent intent=new Intent(Self_mytalkActivity.this,NewsContentActivity.class);
                // The list view's positions count its header views, so those are subtracted to
                // index list; with one header, pos 1 maps to list item 0.
                intent.putExtra("newsId", list.get(pos - listView.getRefreshableView().getHeaderViewsCount()).getNewsId());
                startActivity(intent);
            }
        });

        mytalk_back = (ImageView) findViewById(R.id.mytalk_back);
        mytalk_back.setOnClickListener(this);
        pb_mytalk_loading = (ProgressBar)findViewById(R.id.pb_mytalk_loading);
        mytalk_refresh = (ImageView)findViewById(R.id.mytalk_refresh);
        mytalk_refresh.setOnClickListener(this);

        sp = this.getSharedPreferences("passwordFile", MODE_PRIVATE);
        userID = sp.getString("userID","");  //获取用户ID
        System.out.println("用户id"+userID);
        // With no stored ID no request is made, so the adapter stays null and the list stays empty
        // until the refresh button is pressed.
        if (!TextUtils.isEmpty(userID)) {
            getMyTalk(true);
        }
    }
    /**
     * 初始化ListView
     */
    private void initListview() {
        // The pull listeners are attached only here, so pulling does nothing until a first
        // non-empty reply has built the adapter; BOTH turns on pull-down refresh and pull-up
        // loading.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new MyTalkAdapter(Self_mytalkActivity.this,list);
        listView.setAdapter(adapter);
    }
    /**
     * 获取用户留言
     */
    public void getMyTalk(final boolean isFirst){
        // Posts one page for the current userID and mpage. isFirst is true only while no adapter
        // exists, so a non-empty reply creates the adapter instead of notifying a null one.
        RequestParams params=new RequestParams();
		/* 创建一个持久cookie实例 */
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
		/* 将cookie同步保存到客户端 */
        client.setCookieStore(cookieStore);
        params.put("acccode", "YOUR_ACCCODE"); //安卓应用授权码
        params.put("userid", userID); //用户ID
        params.put("page", mpage);
        params.put("pageSize", PAGESIZE);
        client.post("http://news.example/APP/api1_0/Comment/PersonCommentList", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (statusCode == HttpStatus.SC_OK) {
                            String responseMsg = new String(responseBody);
                            String backMessage=JsonTools.convert2Message("code", responseMsg);
                            // Either of these codes sends control to RestLogin and leaves the list
                            // untouched.
                            if ("445".equals(backMessage)||"444".equals(backMessage)) {
                                RestLogin();
                            } else {
                                if (!TextUtils.isEmpty(responseMsg)) {
                                    // isup is read when the reply arrives, not when the request
                                    // was sent.
                                    if (!isup) {//不是上拉加载，就清空
                                        list.clear();
                                    }
                                    //把获取到的分页的数据添加到list中
                                    list.addAll(JsonTools.convert2MyTalk("Rows",responseMsg));
                                    // An empty list after this reply means nothing is shown at
                                    // all; the adapter, if it exists, is still notified so that
                                    // old rows disappear.
                                    if (list.size() <= 0) {
                                        Toast toast = Toast.makeText(getApplicationContext(), "您没有任何收藏", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }else{
                                        if (isFirst) {
                                            initListview();
                                        }else{
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                          Throwable arg3) {
                        Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the pull header is always
                        // closed.
                        listView.onRefreshComplete();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytalk_back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.mytalk_refresh:
                isup = false;
                mpage = 1;
                // Passing adapter == null lets a refresh after an empty first load still build the
                // adapter.
                getMyTalk(adapter == null);
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Last-update label for the pull header, with the date and time both abbreviated.
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // 设置更新时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // 加载最新数据
        isup = false;
        // Back to page 1 with isup false, so the reply replaces the whole list.
        mpage = 1;
        getMyTalk(false);
    }
    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
        isup = true;
        // Raised before the request so that getMyTalk sends the new page. isup is already true, so
        // the reply is appended after the rows already shown.
        mpage++;
        getMyTalk(false);
    }
}
