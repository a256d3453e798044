/*
 * The group details page, opened from the group chat screen with the extras group_id, group_name
 * and photo. It loads the group and its members with "showGroupMembers" (row 0 also carries the
 * group's name, notice, flags and my own type and name in the group) and links to the group's
 * screens: rename, QR code, announcement, my nickname in the group (result 206), group management
 * (result 207, owner and admins), mute settings, add and remove members, chat record search. The
 * bottom button quits the group, or dissolves it for the owner, through "signOutGroup".
 */
package com.net.qihangbao.redirect.resolverB.uiface;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.uiface.Add_groupMembersActivity;
import com.net.qihangbao.redirect.resolverA.uiface.GroupChatRecordSearch01218;
import com.net.qihangbao.redirect.resolverA.uiface.GroupForbiddenWordsSetActivity_01202;
import com.net.qihangbao.redirect.resolverA.uiface.Group_gonggao1_01168;
import com.net.qihangbao.redirect.resolverA.uiface.Group_manage_01168;
import com.net.qihangbao.redirect.resolverA.uiface.Group_message_01168;
import com.net.qihangbao.redirect.resolverA.uiface.Group_name_01168;
import com.net.qihangbao.redirect.resolverA.uiface.ShowQrCodeActivity_01168;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {
    /** Request codes equal to the result codes the two screens return. */
    private static final int REQUEST_MESSAGE = 206;
    private static final int REQUEST_MANAGE = 207;

    private LinearLayout back_new, group_add_member, group_del_member, group_name_row, group_qr_row,
            group_notice_row, group_nickname_row, group_manage_row, group_forbidden_row, group_search_row;
    private TextView text_title, text_group_name, text_group_notice, text_my_nickname, btn_quit;
    private GridView group_members_grid;

    private String group_id = "";
    private String group_name = "";
    private String group_photo = "";
    private String notice = "";
    /** My type in the group: "2" owner, "1" admin, "0" member. */
    private String user_type = "0";
    private String is_renzheng = "0";
    private String is_protect = "0";
    private ArrayList<Member_01168> members = new ArrayList<>();
    private MemberAdapter adapter;

    @SuppressLint("HandlerLeak")
    private Handler requestHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 213:
                    showGroup((ArrayList<Member_01168>) msg.obj);
                    break;
                case 225:
                    quitResult((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_group_detail);
        back_new = (LinearLayout) findViewById(R.id.back_new);
        text_title = (TextView) findViewById(R.id.text_title);
        group_members_grid = (GridView) findViewById(R.id.group_members_grid);
        group_add_member = (LinearLayout) findViewById(R.id.group_add_member);
        group_del_member = (LinearLayout) findViewById(R.id.group_del_member);
        group_name_row = (LinearLayout) findViewById(R.id.group_name_row);
        text_group_name = (TextView) findViewById(R.id.text_group_name);
        group_qr_row = (LinearLayout) findViewById(R.id.group_qr_row);
        group_notice_row = (LinearLayout) findViewById(R.id.group_notice_row);
        text_group_notice = (TextView) findViewById(R.id.text_group_notice);
        group_nickname_row = (LinearLayout) findViewById(R.id.group_nickname_row);
        text_my_nickname = (TextView) findViewById(R.id.text_my_nickname);
        group_manage_row = (LinearLayout) findViewById(R.id.group_manage_row);
        group_forbidden_row = (LinearLayout) findViewById(R.id.group_forbidden_row);
        group_search_row = (LinearLayout) findViewById(R.id.group_search_row);
        btn_quit = (TextView) findViewById(R.id.btn_quit);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        group_id = intent.getStringExtra("group_id");
        if (intent.getStringExtra("group_name") != null) group_name = intent.getStringExtra("group_name");
        if (intent.getStringExtra("photo") != null) group_photo = intent.getStringExtra("photo");
        text_group_name.setText(group_name);
        adapter = new MemberAdapter();
        group_members_grid.setAdapter(adapter);
        showRights();
    }

    @Override
    protected void initListener() {
        back_new.setOnClickListener(this);
        group_add_member.setOnClickListener(this);
        group_del_member.setOnClickListener(this);
        group_name_row.setOnClickListener(this);
        group_qr_row.setOnClickListener(this);
        group_notice_row.setOnClickListener(this);
        group_nickname_row.setOnClickListener(this);
        group_manage_row.setOnClickListener(this);
        group_forbidden_row.setOnClickListener(this);
        group_search_row.setOnClickListener(this);
        btn_quit.setOnClickListener(this);
    }

    /** Reloads on every return, so renames, notices and member changes made elsewhere show. */
    @Override
    protected void onResume() {
        super.onResume();
        String[] params = {Util.userid, group_id};
        new Thread(new UserThread_01168("showGroupMembers", params, requestHandler).runnable).start();
    }

    private void showGroup(ArrayList<Member_01168> list) {
        if (list == null || list.isEmpty()) {
            Toast.makeText(this, "信息获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Member_01168 group = list.get(0);
        group_name = group.getGroup_name();
        if (group.getUser_photo() != null && !"".equals(group.getUser_photo())) group_photo = group.getUser_photo();
        notice = group.getNotice();
        user_type = group.getUser_type();
        is_renzheng = group.getRenzheng();
        is_protect = group.getProtect();
        members = list;
        text_title.setText("聊天信息(" + list.size() + ")");
        text_group_name.setText(group_name);
        text_group_notice.setText(notice);
        text_my_nickname.setText(group.getName());
        adapter.notifyDataSetChanged();
        showRights();
    }

    /** Owner and admins see the management rows; only the owner dissolves the group. */
    private void showRights() {
        int manager = "1".equals(user_type) || "2".equals(user_type) ? View.VISIBLE : View.GONE;
        group_del_member.setVisibility(manager);
        group_manage_row.setVisibility(manager);
        group_forbidden_row.setVisibility(manager);
        btn_quit.setText("2".equals(user_type) ? "解散群聊" : "删除并退出");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;
            case R.id.group_add_member:
                // Owner and admins add directly; a member picks friends on the screen that queues
                // a join request when the group needs approval.
                if ("1".equals(user_type) || "2".equals(user_type)) {
                    intent.setClass(this, Add_groupMembersActivity.class);
                    intent.putExtra("group_id", group_id);
                } else {
                    intent.setClass(this, ContactListGroupActivity_01202.class);
                    intent.putExtra("groupid", group_id);
                    intent.putExtra("my_type", user_type);
                    intent.putExtra("is_renzheng", is_renzheng);
                }
                startActivity(intent);
                break;
            case R.id.group_del_member:
                intent.setClass(this, GroupAtPersonActivity_01202.class);
                intent.putExtra("group_id", group_id);
                intent.putExtra("group_type", "member_del");
                startActivity(intent);
                break;
            case R.id.group_name_row:
                intent.setClass(this, Group_name_01168.class);
                intent.putExtra("group_id", group_id);
                startActivity(intent);
                break;
            case R.id.group_qr_row:
                intent.setClass(this, ShowQrCodeActivity_01168.class);
                intent.putExtra("target_id", group_id);
                intent.putExtra("is_group", "1");
                intent.putExtra("target_photo", group_photo);
                intent.putExtra("target_nickname", group_name);
                startActivity(intent);
                break;
            case R.id.group_notice_row:
                intent.setClass(this, Group_gonggao1_01168.class);
                intent.putExtra("group_id", group_id);
                intent.putExtra("user_type", user_type);
                intent.putExtra("notice", notice);
                startActivity(intent);
                break;
            case R.id.group_nickname_row:
                intent.setClass(this, Group_message_01168.class);
                intent.putExtra("group_id", group_id);
                startActivityForResult(intent, REQUEST_MESSAGE);
                break;
            case R.id.group_manage_row:
                intent.setClass(this, Group_manage_01168.class);
                intent.putExtra("manage_id", user_type);
                intent.putExtra("group_id", group_id);
                intent.putExtra("group_name", group_name);
                intent.putExtra("group_num", members.size() + "");
                intent.putExtra("group_photo", group_photo);
                intent.putExtra("is_renzheng", is_renzheng);
                intent.putExtra("is_protect", is_protect);
                intent.putExtra("group_number", members.size() + "");
                startActivityForResult(intent, REQUEST_MANAGE);
                break;
            case R.id.group_forbidden_row:
                intent.setClass(this, GroupForbiddenWordsSetActivity_01202.class);
                intent.putExtra("group_id", group_id);
                intent.putExtra("group_name", group_name);
                intent.putExtra("group_photo", group_photo);
                startActivity(intent);
                break;
            case R.id.group_search_row:
                GroupChatRecordSearch01218.openAcitvity(this, group_id);
                break;
            case R.id.btn_quit:
                showPopWindowChoice("2".equals(user_type) ? "确定解散该群？" : "确定退出该群？", "确定", "取消");
                break;
        }
    }

    @Override
    protected void showPopWindowChoiceSure() {
        String[] params = {Util.userid, group_id};
        new Thread(new UserThread_01168("signOutGroup", params, requestHandler).runnable).start();
    }

    private void quitResult(String json) {
        String status = "";
        try {
            if (json != null && !"".equals(json)) status = new JSONObject(json).getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("1".equals(status)) {
            MessageUtil.deleteSession("1", group_id, Util.userid);
            getSharedPreferences("chatSet", MODE_PRIVATE).edit()
                    .remove("group_member_" + Util.userid + "_" + group_id).commit();
            sendBroadcast(new Intent("com.android.qq.addfriend"));
            YhApplication.getmInstance().closeBeyonds("com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196");
            finish();
        } else {
            Toast.makeText(this, "网络问题,请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == REQUEST_MESSAGE && resultCode == 206) {
            text_my_nickname.setText(data.getStringExtra("chat_name"));
        } else if (requestCode == REQUEST_MANAGE && resultCode == 207) {
            is_renzheng = data.getStringExtra("is_renzheng");
            is_protect = data.getStringExtra("is_protect");
        }
    }

    /** Avatar and name of each member, as in the group's own member lists. */
    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.group_detail_member_item, parent, false);
            }
            Member_01168 member = members.get(position);
            String name = member.getGroup_nickname();
            if (name == null || "".equals(name) || "null".equals(name)) name = member.getNickname();
            ((TextView) view.findViewById(R.id.member_name)).setText(name);
            String photo = member.getPhoto();
            if (photo != null && !photo.contains("http://") && !photo.contains("https://")) photo = Util.HeadImgUrl + photo;
            ImageLoader.getInstance().displayImage(photo, (ImageView) view.findViewById(R.id.member_photo), displayImageOptions);
            return view;
        }
    }
}
