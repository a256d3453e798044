/*
 * Lists the user's stored chat sessions from the local LitePal database and lets the user pick
 * some and delete their history. initData loads the sessions, and taps toggle one row's selection
 * in the adapter. Select-all toggles every row, and delete walks the adapter's selection flags,
 * removes the matching private or group messages plus the session row, then reloads. sessionList
 * must keep the adapter's row order, because selection positions index it directly.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface4.CacheSettingRecyclerAdapter01218;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;

import java.util.List;

import org.litepal.LitePal;

/**
 * 聊天记录
 */
public class CacheSetting01218 extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TextView sel_all;
    private TextView sel_del;
    private CacheSettingRecyclerAdapter01218 cacheSettingRecyclerAdapter;
    /**
     * Same order as the adapter's rows; the delete handler reads it by adapter position.
     */
    private List<Session> sessionList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cache_setting_01218);

        findViewById(R.id.return_linear).setOnClickListener(v -> {
            finish();
        });
        recyclerView = findViewById(R.id.recyclerView);
        sel_all = findViewById(R.id.sel_all);
        sel_del = findViewById(R.id.sel_del);

        // Listeners are attached before the first load. They check the adapter for null, but
        // initData assigns one on both branches.
        initListener();
        initData();
    }

    /**
     * 获取数据
     * */
    private void initData() {
        // Only sessions whose message_id equals the current user id are loaded, pinned ones first
        // (stick descending), and within that the newest first.
        sessionList = LitePal.order(" stick desc,time desc ").where("message_id=?", String.valueOf(Util.userid)).find(Session.class);
        if (sessionList!=null&&!sessionList.isEmpty()){
            cacheSettingRecyclerAdapter = new CacheSettingRecyclerAdapter01218();
            cacheSettingRecyclerAdapter.addDatas(sessionList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            recyclerView.setAdapter(cacheSettingRecyclerAdapter);

            // The callback passes the row's current selected state, and the row is set to its
            // opposite.
            cacheSettingRecyclerAdapter.setOnItemClickListener((position, view, aBoolean) -> {
                if (aBoolean){
                    cacheSettingRecyclerAdapter.setSelected(position ,false);
                }else {
                    cacheSettingRecyclerAdapter.setSelected(position ,true);
                }
            });
        }else {
            // With no sessions an adapter is still attached, replacing any earlier one, so after
            // the last session is deleted its old rows disappear. No tap listener is set on this
            // branch.
            cacheSettingRecyclerAdapter = new CacheSettingRecyclerAdapter01218();
            cacheSettingRecyclerAdapter.addDatas(sessionList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            recyclerView.setAdapter(cacheSettingRecyclerAdapter);
        }
    }

    /**
     * 注册监听事件
     * */
    private void initListener() {
        sel_all.setOnClickListener(v -> {
            if (cacheSettingRecyclerAdapter!=null){
                SparseBooleanArray sparse = cacheSettingRecyclerAdapter.getSparse();
                // indexOfValue gives the index of the first true flag, or -1 if there is none.
                // Index 0 clears every row; anything else selects every row. For example, flags
                // {0:true, 1:false} clear all, while {0:false, 1:true} or no flags select all.
                if (sparse.indexOfValue(true) == 0){
                    cacheSettingRecyclerAdapter.setSelected(null ,false);
                    cacheSettingRecyclerAdapter.notifyDataSetChanged();
                }else {
                    cacheSettingRecyclerAdapter.setSelected(null ,true);
                    cacheSettingRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });
        sel_del.setOnClickListener(v -> {
            if (cacheSettingRecyclerAdapter!=null){
                SparseBooleanArray sparse = cacheSettingRecyclerAdapter.getSparse();
                // Walks keys from high to low and reads each with get(i), which returns false for
                // a key never stored. The same i is both the flag key and the index into
                // sessionList.
                for (int i = sparse.size()-1; i > -1; i--) {
                    if (sparse.get(i)){
                        Session session = sessionList.get(i);
                        // Is_group "0" marks a one-to-one chat, whose messages match on sender and
                        // receiver. Any other value is a group chat, matched by the group id (the
                        // session's to) and the session's message_id.
                        if ("0".equals(session.getIs_group())){
                            LitePal.deleteAll(Msg.class,"fromUser=? and toUser=?",
                                    String.valueOf(session.getFrom()), String.valueOf(session.getTo()));
                        }else {
                            LitePal.deleteAll(GroupMsg.class,"groupId=? and groupUserId=?",
                                    String.valueOf(session.getTo()), String.valueOf(session.getMessage_id()));
                        }
                        // The session row goes after its messages, so the reload no longer lists
                        // it.
                        session.delete();
                    }
                }
                // Reloads from the database and attaches a new adapter, so the deleted sessions
                // vanish and the old adapter with its flags is dropped.
                initData();
            }
        });
    }

    public static void openActivity(Context context){
        context.startActivity(new Intent(context,CacheSetting01218.class));
    }
}
