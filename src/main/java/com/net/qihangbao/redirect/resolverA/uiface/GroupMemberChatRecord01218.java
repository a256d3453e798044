/*
 * Lists the stored chat messages one member sent in one group, newest first. openActivity packs
 * the member id and group id as extras. onCreate wires the views, runs a LitePal query on GroupMsg
 * filtered by both ids, and hands any results to a vertical RecyclerView through
 * GroupSearchRecyclerAdapter01218.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.interface4.BaseRecyclerAdapter;
import com.net.qihangbao.redirect.resolverA.interface4.GroupSearchRecyclerAdapter01218;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;

import java.util.List;

import org.litepal.LitePal;

/**
 * 描述:聊天记录搜索
 */
public class GroupMemberChatRecord01218 extends AppCompatActivity {

    private GroupSearchRecyclerAdapter01218 groupSearchRecyclerAdapter;
    private RecyclerView recyclerView;
    private String groupId, friendId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_chat_record_01218);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_contact_list_back).setOnClickListener(view -> finish());
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("GroupId");
        friendId = intent.getStringExtra("FriendId");
        // Rows match when groupId and groupfrom both equal the extras, sorted by groupdate
        // descending. String.valueOf turns a missing extra into the text "null", so the query then
        // runs with that literal.
        List<GroupMsg> groupMsgs = LitePal.order("groupdate desc").where("groupId = ? AND groupfrom = ?", String.valueOf(groupId), String.valueOf(friendId)).find(GroupMsg.class);
        // When nothing matches, no adapter is attached and the list stays blank.
        if (!groupMsgs.isEmpty()) searchProess(groupMsgs);
    }

    /***
     * 群聊天搜索结果
     */
    private void searchProess(List<GroupMsg> companys) {
        // A fresh adapter is built on each call and filled before it is attached to the
        // RecyclerView.
        groupSearchRecyclerAdapter = new GroupSearchRecyclerAdapter01218("");
        groupSearchRecyclerAdapter.addDatas(companys);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(groupSearchRecyclerAdapter);
        groupSearchRecyclerAdapter.addOnItemClickListener(new BaseRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
            }
        });
    }

    /**
     * Note the parameter order: friendId comes first, then groupId. They are stored under
     * "FriendId" and "GroupId", the keys initData reads.
     */
    public static void openActivity(Context context, String friendId, String groupId) {
        Intent intent = new Intent(context, GroupMemberChatRecord01218.class);
        intent.putExtra("FriendId", friendId);
        intent.putExtra("GroupId", groupId);
        context.startActivity(intent);
    }
}
