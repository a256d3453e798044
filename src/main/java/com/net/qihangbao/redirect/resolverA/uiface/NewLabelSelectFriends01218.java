/*
 * Friend picker that NewLabel01218 opens for a result. initView reads the caller's NoClicks id
 * list, and UserThread_01168 fetches the friend list on a worker thread, delivering it to handler
 * as message 204. loadList then builds the adapter with those ids. Every item click toggles a
 * selection, rebuilds forRelusts from the adapter's selection array and sets it as the RESULT_OK
 * result. Whatever is selected when the screen closes is therefore returned under the "list"
 * extra.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.FriendListRecyclerAdapter01218;
import com.net.qihangbao.redirect.resolverA.interface4.SerializableList;

import java.util.ArrayList;

/**
 * Description: 创建新标签时选择好友的界面
 */
public class NewLabelSelectFriends01218 extends AppCompatActivity {

    private Context mContext;//上下文对象
    private RecyclerView recyclerView;//好友列表展示框
    /**
     * Replaced wholesale by the list in the 204 message. Its indices are the positions that the
     * adapter's selection refers to.
     */
    private ArrayList<User> mFriendList = new ArrayList<>(); // 用于总存储的全部的好友用户对象
    private FriendListRecyclerAdapter01218 friendListRecyclerAdapter;//好友列表适配器
    /**
     * Reused across clicks and cleared before each rebuild. The same object is put into every
     * result intent.
     */
    private SerializableList<User> forRelusts = new SerializableList<>(); // 用于往回传的数据
    private SerializableList<String> noClicks = new SerializableList<>(); //用于存储禁止选择的好友id


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_label_sel_friends_01218);
        mContext = this;

        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // May be null, because startUpActivityForResult accepts a null list and stores it as
        // given.
        noClicks = (SerializableList<String>) getIntent().getSerializableExtra("NoClicks");//将启动该页面传递的不允许点击的用户id存储起来
        findViewById(R.id.iv_contact_list_back).setOnClickListener(view -> finish()); //关闭页面
        recyclerView = findViewById(R.id.lv_contact_list_list);
    }


    /**
     * 发起获取好友列表的线程
     */
    private void initData() {
        String[] strs = {Util.userid};
        // "friendList" names the request, and the reply comes back to handler rather than to a
        // return value.
        UserThread_01168 newFriend = new UserThread_01168("friendList", strs, handler);
        new Thread(newFriend.runnable).start();
    }

    /**
     * 处理好友列表返回的数据
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so loadList touches views on the UI thread even
        // though the fetch runs on a worker thread.
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 204 is handled; any other code is ignored.
            if (msg.what == 204) {
                loadList(msg);
            }
        }
    };


    /**
     * 加载好友列表数据
     *
     * @param msg 消息对象
     */
    private void loadList(Message msg) {
        mFriendList = (ArrayList<User>) msg.obj;
        friendListRecyclerAdapter = new FriendListRecyclerAdapter01218(noClicks);
        friendListRecyclerAdapter.addDatas(mFriendList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(friendListRecyclerAdapter);
        // Each click first lets the adapter toggle the clicked position, then reads back its full
        // selection state.
        friendListRecyclerAdapter.addOnItemClickListener((view, position, object) -> {
            friendListRecyclerAdapter.selFriends(position);
            SparseBooleanArray selsba = friendListRecyclerAdapter.getSelsba();
            // 判断每个位置是否被选择，添加对应的好友
            if (selsba.size() >= 1) {//判断存储的容量
                forRelusts.clear();
                for (int i = 0; i < selsba.size(); i++) {
                    if (selsba.get(i)) {//判断是否被点击了
                        forRelusts.add(mFriendList.get(i));
                    }
                }
            }

            //再这个页面初始化一个Intent用来回传值
            Intent forIntent = new Intent();
            forIntent.putExtra("list", forRelusts);
            // The result is set on every click rather than on close, so the back button's finish
            // returns the latest selection. If nothing was ever clicked, the caller gets the
            // default canceled result.
            setResult(RESULT_OK, forIntent);
        });
    }

    /**
     * 进入该页面的方式
     *
     * @param upActivity 发起页面
     * @param requestCode 请求码
     * @param noClicks 禁止选择的好友的id
     */
    public static void startUpActivityForResult(Activity upActivity,int requestCode,@Nullable SerializableList<String> noClicks){
        Intent intent = new Intent(upActivity,NewLabelSelectFriends01218.class);
        // Stored under "NoClicks", the key that initView reads back.
        intent.putExtra("NoClicks",noClicks);
        upActivity.startActivityForResult(intent,requestCode);
    }
}
