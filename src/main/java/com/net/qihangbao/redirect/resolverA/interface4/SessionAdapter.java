package com.net.qihangbao.redirect.resolverA.interface4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.util.GlideImageUtils;
import com.net.qihangbao.redirect.resolverC.interface2.NineGridImageViewAdapter;
import com.net.qihangbao.redirect.resolverC.interface3.NineGridImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表（对话页）的条目：头像（群聊为逗号分隔的多张头像）、名称、最后一条内容、时间、未读数。
 * 置顶的会话换底色；群里有人@我时内容前显示“[有人@我]”。
 */
public class SessionAdapter extends BaseAdapter {
    private Context context;
    private List<Session> list;
    private Activity activity;
    private ListView listView;

    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            GlideImageUtils.setImageView(context, url, imageView);
        }
    };

    public SessionAdapter(Context context, List<Session> list, Activity activity, ListView listView) {
        this.context = context;
        this.list = list;
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_news_item_01160, parent, false);
            holder = new ViewHolder();
            holder.userHead = (NineGridImageView) convertView.findViewById(R.id.user_head);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.tv_noread = (TextView) convertView.findViewById(R.id.tv_noread);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Session session = list.get(position);

        holder.userHead.setAdapter(mAdapter);
        holder.userHead.setImagesData(photoUrls(session.getHeadpic()));
        holder.userName.setText(session.getName());

        String content = session.getContent() == null ? "" : session.getContent();
        if ("1".equals(session.getIs_group()) && "1".equals(session.getIsAit())) {
            content = "[有人@我]" + content;
        }
        holder.content.setText(content);

        int unread = session.getUserUnread();
        if (unread > 0) {
            holder.tv_noread.setVisibility(View.VISIBLE);
            holder.tv_noread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.tv_noread.setVisibility(View.GONE);
        }

        holder.tv_time.setText(showTime(session.getTime()));
        convertView.setBackgroundColor("1".equals(session.getStick()) ? Color.parseColor("#F0F0F0") : Color.WHITE);
        return convertView;
    }

    /**
     * 头像串按逗号拆开；不带http的是服务器头像目录下的文件名。
     */
    static List<String> photoUrls(String headpic) {
        List<String> urls = new ArrayList<>();
        if (headpic == null || "".equals(headpic)) {
            urls.add(Util.HeadImgUrl_img);
            return urls;
        }
        for (String s : headpic.split(",")) {
            if ("".equals(s)) continue;
            urls.add(s.contains("http") ? s : Util.HeadImgUrl + s);
        }
        if (urls.isEmpty()) urls.add(Util.HeadImgUrl_img);
        return urls;
    }

    private static String showTime(String time) {
        if (time == null || time.length() < 16) return "";
        try {
            return Util.fomatTimeRi(time, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            return time;
        }
    }

    static class ViewHolder {
        NineGridImageView userHead;
        TextView userName;
        TextView content;
        TextView tv_noread;
        TextView tv_time;
    }
}
