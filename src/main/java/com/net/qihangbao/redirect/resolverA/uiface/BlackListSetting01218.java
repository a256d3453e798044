/*
 * Shows the current user's blacklist. onCreate binds the views and starts a background thread that
 * fetches the list through UsersManage_01168 and posts the raw reply to MyHandler as message 1.
 * The handler parses the reply with NetworkJSONProcessing on the main thread and hands the rows to
 * proessBlackList, which either fills the RecyclerView or shows the empty notice. Tapping a row
 * opens His_Details_01165 for that user.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.NetworkJSONProcessing;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.interface4.BlackListAdapter01218;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 黑名单列表
 * */
public class BlackListSetting01218 extends AppCompatActivity {

    private TextView noBlackList;
    private RecyclerView recyclerView;
    /**
     * Built during field initialisation on the main thread, so its messages are handled there,
     * where views may be changed.
     */
    private MyHandler myHandler = new MyHandler(this);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_list_01218);

        initView();
        requestInternet();
    }


    private void initView() {
        findViewById(R.id.return_linear).setOnClickListener(v -> {
            finish();
        });
        noBlackList = findViewById(R.id.no_black_list);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * 网络请求获得数据
     * */
    private void requestInternet() {
        // The blocking request stays off the main thread, and its result crosses back only through
        // the handler.
        new Thread(() -> {
            UsersManage_01168 users = new UsersManage_01168();
            String blackList_01218 = users.blackList(new String[]{Util.userid});
            myHandler.sendMessage(myHandler.obtainMessage(1,blackList_01218));
        }).start();
    }

    /**
     * 处理数据展示
     * */
    private void proessBlackList(List<Map<String, String>> jsonToListNonMvp) {
        // Each map is one blocked user. An empty list leaves the RecyclerView without an adapter
        // and shows the notice instead.
        if (!jsonToListNonMvp.isEmpty()){
            noBlackList.setVisibility(View.GONE);

            BlackListAdapter01218 blackListAdapter01218 = new BlackListAdapter01218();
            blackListAdapter01218.addDatas(jsonToListNonMvp);
            blackListAdapter01218.addOnItemClickListener((v, pos, data) -> {
                Intent intent = new Intent(this, His_Details_01165.class);
                Map<String,String> map = (Map<String, String>) data;
                // Forwards the row's id, real_name and md5_huxin_id under the keys friends_id,
                // source_type and friend_md5.
                intent.putExtra("friends_id",map.get("id"));
                intent.putExtra("source_type", map.get("real_name"));
                intent.putExtra("friend_md5",map.get("md5_huxin_id"));
                startActivity(intent);
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            recyclerView.setAdapter(blackListAdapter01218);
        }else {
            noBlackList.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Starts this screen from any Context; it takes no extras.
     */
    public static void openActivity(Context context){
        context.startActivity(new Intent(context,BlackListSetting01218.class));
    }

    /**
     * Static, with only a weak reference to the activity, so a reply arriving after the screen is
     * gone neither keeps it in memory nor touches its views. Once get() returns null, the message
     * is ignored.
     */
    static class MyHandler extends Handler{

        private WeakReference<BlackListSetting01218> context;

        public MyHandler(BlackListSetting01218 blackListSetting) {
            context = new WeakReference<>(blackListSetting);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (context.get()!=null){
                switch (msg.what){
                    case 1:
                        String blackList_01218 = (String) msg.obj;
                        // The parser takes the raw reply string and turns it into a list of string
                        // maps, one per row.
                        NetworkJSONProcessing networkJSONProcessing = new NetworkJSONProcessing(blackList_01218);
                        List<Map<String, String>> jsonToListNonMvp = networkJSONProcessing.getJsonToListNonMvp();
                        context.get().proessBlackList(jsonToListNonMvp);
                        break;
                }
            }
        }
    }
}
