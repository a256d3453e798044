/*
 * Adapter that fills a grid of NoticeEntity items, showing each notice's content and a shortened
 * timestamp. Rows are reused through a HolderView stored in the view tag. The list is read by
 * reference on every call, so its current contents decide the count and the rows.
 */
package com.net.qihangbao.redirect.resolverA.interface2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.NoticeEntity;

import java.util.ArrayList;

public class guanfang_adapter extends BaseAdapter {
    private Context context;
    private GridView gridview;
    private ArrayList<NoticeEntity> list;
    private HolderView holderView = null;

    public guanfang_adapter(Context context, GridView gridview,
                            ArrayList<NoticeEntity> list) {
        this.context = context;
        this.gridview = gridview;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.guanfang_liebiao, null);
            holderView.time = (TextView) convertView.findViewById(R.id.time);
            holderView.news = (TextView) convertView.findViewById(R.id.news);
            convertView.setTag(holderView);
        } else {
            // A recycled view tagged with something other than a HolderView is replaced by a newly
            // inflated row.
            if (convertView.getTag() instanceof HolderView) {
                holderView = (HolderView) convertView.getTag();
            } else {
                holderView = new HolderView();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.guanfang_liebiao, null);
                holderView.time = (TextView) convertView
                        .findViewById(R.id.time);
                holderView.news = (TextView) convertView.findViewById(R.id.news);
                convertView.setTag(holderView);
            }


        }


        holderView.news.setText(list.get(position).getContent());
        // The time must contain a space, with at least two dashes before it and a colon after it.
        // Otherwise indexing str[1], time1[2] or time2[1] throws ArrayIndexOutOfBoundsException,
        // and a null time throws NullPointerException.
        String[] str = list.get(position).getTime().split(" ");
        String[] time1 = str[0].split("-");
        String[] time2 = str[1].split(":");
        // Keeps month, day, hour and minute and drops the year and seconds, so a value shaped
        // YYYY-MM-DD hh:mm:ss is shown as MM-DD hh:mm.
        String strl = time1[1] + "-" + time1[2] + " " + time2[0] + ":"
                + time2[1];
        holderView.time.setText(strl);
        return convertView;
    }

    class HolderView {
        private TextView news;
        private TextView time;

    }
}
