/*
 * Adapts a list of MyTalk beans to a ListView using the platform's two-line row, with the comment
 * in text1 and its news title in text2.
 */
package com.belberix.bjnews.self.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belberix.bjnews.self.bean.MyTalk;

import java.util.List;

/** Rows of "my comments": the comment, and under it the title of its news. */
public class MyTalkAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference, so changes to it show after notifyDataSetChanged.
     */
    private List<MyTalk> list;

    public MyTalkAdapter(Context context, List<MyTalk> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: only a null convertView is inflated, and a reused row has both texts
        // overwritten so no stale comment shows.
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the list's layout params
            // without adding it to the list.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        MyTalk talk = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(talk.getContent());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(talk.getNewsTitle());
        return convertView;
    }
}
