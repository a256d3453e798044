/*
 * Lets the user pick one friend as the recipient of a card and hands that choice back to the
 * calling activity. On create and on every pull-to-refresh, findFriends posts a form request with
 * OkHttp; the reply body is passed to the main-thread handler as message 204, which parses it into
 * User objects and calls loadList. loadList sorts the users, copies them into the list the adapter
 * shows, and on an item click returns that user's id, nickname and photo through setResult with
 * RESULT_OK before finishing.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface4.FriendListAdapter;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *   发送名片→选择一个要发送的人
 *
 */

public class SendMingPianMemberSelected01218 extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Spinner is switched on before each request and off again by the handler or by the failure
     * callback.
     */
    SwipeRefreshLayout refreshLayout ;


    /**
     * Built with no Looper, so it binds to the looper of the thread that creates the activity,
     * which is the main thread; this is why parsing and list updates here may touch views.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 204 is the code onResponse puts on the message; any other message is ignored.
            if (msg.what == 204) {
                refreshLayout.setRefreshing(false);
                String friendJson = (String) msg.obj;
                LogUtils.e("friendJson  " + friendJson);

                try {
                    JSONObject json = new JSONObject(friendJson);
                    // getString throws JSONException when "msg" or "status" is absent, which sends
                    // the flow to the catch block and its toast.
                    String fMsg = json.getString("msg");
                    String status = json.getString("status");

                    // Only status "0" rebuilds the list; any other status keeps the previous
                    // mFriendList, and loadList below shows that older list again.
                    if (status.equals("0")) {
                        String data = json.getString("data");

                        JSONArray array = new JSONArray(data);
                        // A new list per reply makes a refresh replace the friends rather than
                        // append to them; an empty array yields an empty list view.
                        mFriendList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            LogUtils.e("fri item" + object.toString());
                            // One item lacking id, photo or nickname throws and aborts the whole
                            // parse, so the return in the catch skips loadList and the old rows
                            // stay on screen.
                            String id = object.getString("id");
                            String f_headpic = object.getString("photo");
                            String f_nickname = object.getString("nickname");
                            User user = new User(id, f_nickname, f_headpic);
                            user.setUserName(f_nickname);
                            LogUtils.e("fru " + user.toString());
                            mFriendList.add(user);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("friendJson parse error " + e);
                    Toast.makeText(SendMingPianMemberSelected01218.this, "加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadList(mFriendList);
            }
        }
    };

    /**
     * mFriendList holds the latest parsed reply; mFilteredFriendList is the list the adapter and
     * the click handler index into.
     */
    private ArrayList<User> mFriendList, mFilteredFriendList;
    private ListView mListView;
    private FriendListAdapter mFriendListAdapter;
    /**
     * Extra keys the caller uses to read the chosen friend from the result intent.
     */
    public static final String FRIEND_ID = "f";
    public static final String FRIEND_NICKNAME = "n";
    public static final String FRIEND_HEADPIC = "h";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);


        // Both lists exist before the first request, so loadList can always clear
        // mFilteredFriendList.
        mFriendList = new ArrayList<>();
        mFilteredFriendList = new ArrayList<>();

        initView();
        initData();
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        mListView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        initData();
    }

    private void initData() {
        findFriends();
    }


    /**
     * Sends userId and method as form fields, with the user id also in a "userid" header; OkHttp
     * runs the callbacks on a background thread, so all UI work goes through handler.
     */
    private void findFriends() {
        refreshLayout.setRefreshing(true);
        String youquid = Util.userid;
        OkHttpClient client = new OkHttpClient();
        // 请求表单
        RequestBody formBody = new FormBody.Builder()
                .add("userId", youquid)
                .add("method", "getFriendsIncludingMe")
                .build();

        String url = Util.url + "/friendManager?";
        final Request request = new Request.Builder()
                .addHeader("Connection", "close")
                .addHeader("userid", Util.userid)
                .url(url)
                .post(formBody)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("findFriends failed " + e);
                // onFailure is off the main thread, so the spinner reset and toast are posted to
                // handler.
                handler.post(() -> {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(SendMingPianMemberSelected01218.this, "加载失败", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse fires for any HTTP status, so error bodies also reach the handler and
                // end in its parse or status check.
                String friendJson = response.body().string();
                Message msg = handler.obtainMessage();
                msg.what = 204;
                msg.obj = friendJson;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * filterList is mFriendList, so Collections.sort reorders it in place using User's natural
     * ordering before it is copied.
     */
    private void loadList(final ArrayList<User> filterList){

        mFilteredFriendList.clear();
        Collections.sort(filterList);
        mFilteredFriendList.addAll(filterList);
        mFriendListAdapter = new FriendListAdapter(SendMingPianMemberSelected01218.this, mFilteredFriendList);
        LogUtils.e("cjh " + mFilteredFriendList.size());
        mListView.setAdapter(mFriendListAdapter);

        // position indexes mFilteredFriendList, the same list the adapter was given, so the
        // clicked row and the returned user match.
        mListView.setOnItemClickListener((parent, view, position, id) -> {

            Intent intent = new Intent();
            intent.putExtra(FRIEND_ID, mFilteredFriendList.get(position).getId());
            intent.putExtra(FRIEND_NICKNAME, mFilteredFriendList.get(position).getUserName());
            intent.putExtra(FRIEND_HEADPIC, mFilteredFriendList.get(position).getPhoto());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

}
