/*
 * Shows the current user's team as a sorted list and opens a chat with a tapped member. onCreate
 * hides the SideBar, then initData runs a UserThread_01168 "myTeamList" request on a new thread
 * with the user id. The result arrives at the main-thread handler as message 204, carrying an
 * ArrayList<User>. The handler sorts it, copies it into mFilteredFriendList and builds a new
 * FriendListAdapter. The click listener reads mFriendList, so it only works after the handler has
 * replaced it.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.FriendListAdapter;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.pinyin.SideBar;
import com.net.qihangbao.classroot.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class MyTeamActvitiy extends AppCompatActivity {
    private ListView mListView;
    private SideBar mSidBar;
    private TextView mDialogTextView;
    /**
     * Replaced wholesale by the handler; mFilteredFriendList is the copy given to the adapter.
     */
    private ArrayList<User> mFriendList = new ArrayList<>();
    private ArrayList<User> mFilteredFriendList = new ArrayList<>();
    private FriendListAdapter mFriendListAdapter;
    int page=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        mListView = (ListView) findViewById(R.id.listview);
        mSidBar = (SideBar) findViewById(R.id.sidrbar);


        mDialogTextView = (TextView) findViewById(R.id.group_dialog);
        // The SideBar is given its letter popup but stays hidden.
        mSidBar.setTextView(mDialogTextView);
        mSidBar.setVisibility(View.GONE);

        initData();
        initListener();
    }

    private void initListener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before any data arrives, or with an empty list, taps do nothing.
                if(mFriendList.size()>0){
                    LogDetect.send(LogDetect.DataType.specialType, "点击跳转对话页面：", position);
                    // The list has no header view, so each position is the index of its row.
                    if(position==0){
                        Intent intent = new Intent(MyTeamActvitiy.this, ChatActivity_KF_01196.class);
                        intent.putExtra("id", "" + mFriendList.get(position).getId());
                        intent.putExtra("nickname", mFriendList.get(position).getUserName());
                        intent.putExtra("photo", "" + mFriendList.get(position).getPhoto());
                        intent.putExtra("is_group", "0");
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(MyTeamActvitiy.this, ChatActivity_KF_01196.class);
                        intent.putExtra("id", "" + mFriendList.get(position).getId());
                        intent.putExtra("nickname", mFriendList.get(position).getUserName());
                        intent.putExtra("photo", "" + mFriendList.get(position).getPhoto());
                        intent.putExtra("is_group", "0");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initData(){
        // The user id is the only parameter passed to "myTeamList".
        String[] paramnames = {Util.userid};
        UserThread_01168 thread = new UserThread_01168("myTeamList", paramnames, handler);
        new Thread(thread.runnable).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 204) {
                // Unchecked cast of the thread's result. The sort below works in place, so click
                // indices follow the sorted order.
                mFriendList = (ArrayList<User>) msg.obj;

                // A null or empty result leaves the current adapter untouched.
                if(mFriendList !=null && mFriendList.size()!=0){
                    mFilteredFriendList.clear();
                    Collections.sort(mFriendList);
                    mFilteredFriendList.addAll(mFriendList);
                    // A new adapter is built on every load.
                    mFriendListAdapter = new FriendListAdapter(MyTeamActvitiy.this,mFilteredFriendList);
                    mListView.setAdapter(mFriendListAdapter);

                }
            }
        }
    };
}
