/*
 * Lists group chat messages that match a search keyword given at construction. Each row shows the
 * sender picture with a rounded transform, the nickname, the date and the message text. The first
 * match of the keyword is coloured red through an HTML font tag, which Html.fromHtml turns into
 * styled text.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;

public class GroupSearchRecyclerAdapter01218 extends BaseRecyclerAdapter<GroupMsg> {
    /**
     * Matching is case-sensitive, since it uses contains and indexOf.
     */
    private String keyWord;
    private Context mContext;

    public GroupSearchRecyclerAdapter01218(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int layoutId) {
        // The context saved here is the one that onBindView later passes to Glide and to the
        // transform.
        mContext = parent.getContext();
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.group_search_item_01218, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position, GroupMsg data) {
        if (holder instanceof MyHolder) {
            MyHolder holder1 = (MyHolder) holder;
            Glide.with(mContext).load(data.getGroupHeadpic()).asBitmap().transform(new GlideRoundTransform(mContext, 4)).into(holder1.groupSearchPic);
            holder1.groupSearchUsrname.setText(data.getGroupNickname());
            holder1.groupSearchDate.setText(data.getGroupDate());
            String chat_content = data.getGroupContent();
            // highlight the first occurrence of the keyword in red
            if (null != chat_content && chat_content.contains(keyWord)) {
                // For the content "abc key def" and the keyword "key", c is 4 and size is 3,
                // giving the pieces "abc ", "key" and " def".
                int c = chat_content.indexOf(keyWord);
                int size = keyWord.length();
                String first = TextUtils.htmlEncode(chat_content.substring(0, c));
                String test = "<font color=#FF0000>" + TextUtils.htmlEncode(chat_content.substring(c, c + size)) + "</font>";
                String last = TextUtils.htmlEncode(chat_content.substring(c + size));
                Spanned link = Html.fromHtml(first + test + last);
                holder1.groupSearchMsg.setText(link);
            } else {
                holder1.groupSearchMsg.setText(chat_content);
            }
        }
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private ImageView groupSearchPic;
        private TextView groupSearchUsrname, groupSearchMsg, groupSearchDate;

        public MyHolder(View itemView) {
            super(itemView);
            groupSearchPic = itemView.findViewById(R.id.group_search_pic);
            groupSearchUsrname = itemView.findViewById(R.id.group_search_usrname);
            groupSearchMsg = itemView.findViewById(R.id.group_search_msg);
            groupSearchDate = itemView.findViewById(R.id.group_search_date);
        }
    }
}
