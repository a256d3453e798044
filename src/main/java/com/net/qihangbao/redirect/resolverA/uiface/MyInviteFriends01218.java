/*
 * Shows the people the current user has invited and lets the user copy their own id to the
 * clipboard. On create and on every pull-to-refresh, getInviteData posts a form request through
 * OkHttp. The raw response body is handed to the main-thread handler as message 239. The handler
 * parses the JSON, switches between the list and the empty-state layout, and passes the parsed
 * members to setAdapter. setAdapter keeps one adapter over the shared list1 and only notifies it
 * on later loads.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface2.MyInviteFriendsAdapter01168;
import com.net.qihangbao.redirect.resolverA.interface4.MyInviteFriendsRecyclerAdapter01218;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:邀请好友
 */
public class MyInviteFriends01218 extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    private int currentPage = 1; //当前页码
    private int totalPage = 1; // 全部页码数

    private ListView listView;
    private MyInviteFriendsAdapter01168 adapter1;
    private List<Map<String, String>> friends;
    private Context mContext;

    /**
     * Empty-state layout; the handler shows it when status is not "0" and hides it when the list
     * is shown.
     */
    private ConstraintLayout haveData;


    SwipeRefreshLayout refreshLayout;
    private MyInviteFriendsRecyclerAdapter01218 myInviteFriendsRecyclerAdapter;
    /**
     * The one list the adapter holds; setAdapter replaces its contents in place, so the adapter
     * sees new data without being rebuilt.
     */
    private List<Member_01168> list1 = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_invite_friends_01218);
        initView();
    }

    // 初始化View
    private void initView() {
        // Must be set before the copy button's Toast can use it.
        mContext = this;
        haveData = findViewById(R.id.have_data);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        listView = (ListView) findViewById(R.id.l1);

        refreshLayout = ((SwipeRefreshLayout) findViewById(R.id.refreshLayout));
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Registering this activity makes onRefresh run on each pull gesture.
        refreshLayout.setOnRefreshListener(this);

        //复制邀请码 点击事件
        findViewById(R.id.click_copy_code).setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies Util.huxin_id as plain text under the label "idx".
            ClipData myClip = ClipData.newPlainText("idx", Util.huxin_id);
            cm.setPrimaryClip(myClip);
            Toast.makeText(mContext , "已复制", Toast.LENGTH_SHORT).show();
        });

        // The first load starts here, so the list fills without a pull.
        getInviteData();
    }

    public void getInviteData(){

        OkHttpClient client= new OkHttpClient();
        // The form sends the current user id, and "method" selects the server operation
        // getInviteRecord.
        FormBody formBody= new FormBody.Builder()
                .add("id", Util.userid)
                .add("method", "getInviteRecord")
                .build();

        String url= Util.url+"/userManager?";

        Request request= new Request.Builder()
                .addHeader("Connection", "close")
                .addHeader("userid", Util.userid)
                .url(url)
                .post(formBody)
                .build();

        // enqueue runs the call on an OkHttp worker thread, so the parsed result must reach the
        // views through the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> refreshLayout.setRefreshing(false));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string on the worker thread and posted with what
                // 239; the body can only be read once.
                handler.sendMessage(handler.obtainMessage(239 , response.body().string()));
            }
        });


    }





    @Override
    public void onRefresh() {
        // The spinner is turned on explicitly and is cleared again when message 239 arrives.
        refreshLayout.setRefreshing(true);
        getInviteData();
    }

    /**
     * Static helper that opens this screen from any other activity.
     */
    public static void startUpAcitivity(Activity activity){
        Intent intent = new Intent(activity , MyInviteFriends01218.class);
        activity.startActivity(intent);
    }


    /**
     * Clears list1 before adding, so repeated loads replace rows instead of appending duplicates.
     * The first call creates the adapter and attaches it; later calls only notify it.
     */
    public void setAdapter(List<Member_01168> list) {
        list1.clear();
        list1.addAll(list);
        if (adapter1 == null) {
            adapter1 = new MyInviteFriendsAdapter01168(list1, MyInviteFriends01218.this);
            listView.setAdapter(adapter1);
        } else {
            if (list1 != null) {
                adapter1.notifyDataSetChanged();
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run on the
     * main thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 207:

                    break;

                // 服务器返回数据
                case 239:
                    // The spinner is stopped before parsing, so it also stops when parsing throws.
                    refreshLayout.setRefreshing(false);
                    String result = (String) msg.obj;

                    List<Member_01168> getServeRequestList = new ArrayList<>();

                    try {
                        JSONObject jsonObject2 = new JSONObject(result);
                        String status = jsonObject2.getString("status");
                        String msgText = jsonObject2.getString("msg");
                        // Status "0" shows the list; any other status shows the empty layout and
                        // keeps the old rows.
                        if(status.equals("0")) {
                            haveData.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            String data = jsonObject2.getString("data");
                            JSONArray list22 = new JSONArray(data);
                            // Each entry must carry all six keys. A missing key throws and the
                            // whole load is dropped, because the list is only handed over after
                            // the loop.
                            for (int i = 0; i < list22.length(); i++) {
                                Member_01168 friend = new Member_01168();
                                JSONObject j22sub = list22.getJSONObject(i);
                                String huxinId = j22sub.getString("huxinId");
                                String id = j22sub.getString("id");
                                String nickname = j22sub.getString("nickname");
                                String photo = j22sub.getString("photo");
                                String invitationCode = j22sub.getString("invitationCode");
                                String time = j22sub.getString("time");

                                friend.setHuxin_id(huxinId);
                                friend.setId(id);
                                friend.setNickname(nickname);
                                friend.setPhoto(photo);
                                friend.setInvitation_code(invitationCode);
                                friend.setTime(time);

                                getServeRequestList.add(friend);
                            }
                            // With an empty array the list view is made visible, but setAdapter is
                            // not called, so the previous rows stay.
                            if(getServeRequestList.size() > 0) {
                                setAdapter(getServeRequestList);
                            }
                        }else{
                            haveData.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }


                    break;
                default:
                    break;
            }
        }
    };

}
