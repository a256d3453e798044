/*
 * New-friend requests screen: it fetches the pending requests for Util.userid through
 * UserThread_01168 and shows them in a ListView. Tapping a row opens that user's details, and a
 * long press offers a delete popup. All network replies arrive on requestHandler, keyed by message
 * code, and the same handler is also passed to the adapter. The list field is shared between the
 * handler and the click listeners; it is replaced on every 205 reply, and curr_pos picks the row
 * the accept flow acts on. The list is fetched again after an accept or a delete succeeds, and
 * whenever the activity restarts.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.New_Friend_Adapter_01168;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class New_Friend_01168 extends Activity implements View.OnClickListener {

    private LinearLayout back_new, ll_addfriend;
    private TextView hxIdView;
    private Intent intent;
    private String nickname = "";
    private ListView friendListView; //好友展现列表
    /**
     * Empty-state view, hidden once a non-empty list arrives.
     */
    private ConstraintLayout haveData; // 有数据
    private New_Friend_Adapter_01168 adapter;
    /**
     * Row index taken from arg1 of message 2110. The row at this index is kept in curr_member,
     * which the success branch later reads to open details and send the greeting.
     */
    private int curr_pos = 0; //存储当前点击的位置
    private Member_01168 curr_member;
    private PopupWindow mPopWindow;//长按出现的对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_friend_01168);
        back_new = (LinearLayout) findViewById(R.id.back_new);
        ll_addfriend = (LinearLayout) findViewById(R.id.ll_addfriend);
        hxIdView = (TextView) findViewById(R.id.hx_id);
        friendListView = (ListView) findViewById(R.id.lv);

        hxIdView.setOnClickListener(this);
        back_new.setOnClickListener(this);
        ll_addfriend.setOnClickListener(this);

        haveData = findViewById(R.id.have_data);
        // The fetch starts before the listeners exist. The listeners read list only when a row is
        // touched, and rows exist only after a 205 reply has set it.
        mThread();

        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the shared list, so the index lines up with the adapter built from that
                // same list.
                String user_id = list.get(i).getUser_id();
                toHisDtail(user_id);
            }
        });

        friendListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View viw,
                                           int index, long l) {
                LogDetect.send(LogDetect.DataType.specialType,"获取到的删除会话人的id：",list.get(index).getUser_id()+"");
                showPopupspWindow1(viw, list.get(index).getUser_id()+"");
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

    }

    //跳转到用户详情页
    private void toHisDtail(String user_id) {
        Intent intent = new Intent(this,His_Details_01165.class);
        intent.putExtra("friends_id",user_id);
        intent.putExtra("source_type","搜索");
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hx_id:
                intent = new Intent();
                intent.setClass(New_Friend_01168.this, Search_friend_01168.class);
                startActivity(intent);
                break;
            case R.id.back_new:
                finish();
                break;
            case R.id.ll_addfriend:
                intent = new Intent();
                intent.setClass(New_Friend_01168.this, Add_Friend_01168.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 发起获取新朋友列表的线程
     */
    private void mThread() {
        String[] strs = {Util.userid};
        // "newFriend" names the request; its reply is handled as the page-load case 205.
        UserThread_01168 newFriend = new UserThread_01168("newFriend", strs, requestHandler);
        new Thread(newFriend.runnable).start();
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread creating the
     * activity. That is the main thread, so every case below may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // List reply: the adapter is rebuilt from scratch each time, and the empty-state
                // view is shown when the list is empty and hidden otherwise.
                case 205:
                    //页面加载时获取的数据
                    list = (ArrayList<Member_01168>) msg.obj;
                    adapter = new New_Friend_Adapter_01168(New_Friend_01168.this, list, requestHandler);
                    friendListView.setAdapter(adapter);

                    if (!list.isEmpty()) {
                        haveData.setVisibility(View.GONE);
                    } else {
                        haveData.setVisibility(View.VISIBLE);
                    }
                    break;

                case 211:
                case 2110:
                    // Code 2110 carries a row index in arg1. It stores that index and starts an
                    // agreeAddFriend request with Util.userid and that row's user id. Both 2110
                    // and 211 then go on to parse msg.obj as a JSON string when it is not null.
                    if (msg.what == 2110) {
                        curr_pos = msg.arg1;
                        curr_member = list.get(curr_pos);
                        //同意添加该用户为好友
                        String[] agreeStrs = {Util.userid, list.get(curr_pos).getUser_id()};
                        UserThread_01168 agreeFriend = new UserThread_01168("agreeAddFriend", agreeStrs, requestHandler);
                        new Thread(agreeFriend.runnable).start();
                    }
                    String str = (String) msg.obj;
                    if (str != null) {
                        try {
                            JSONObject json = new JSONObject(str);
                            // getString throws if status is missing; the exception is caught and
                            // only printed.
                            String state = json.getString("status");
                            if ("1".equals(state)) {
                                Toast.makeText(New_Friend_01168.this, "添加成功！", Toast.LENGTH_SHORT).show();
                                // On success the list is fetched again, the accepted user's
                                // details open, and a becoming-friends message is sent. The
                                // message carries the row's id, nickname and photo plus this
                                // user's own id, nickname and head picture.
                                mThread();//网络请求新朋友列表
                                toHisDtail(curr_member.getUser_id());
                                //向对方发送成为好友的消息
                                MessageUtil.sendAccessFriend("你们已经成为好友，开始聊天吧",curr_member.getUser_id(),curr_member.getNickname(),curr_member.getPhoto(),"0",Util.userid,Util.nickname,Util.headpic);

                            } else if ("2".equals(state)) {
                                Toast.makeText(New_Friend_01168.this, "已经是好友", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(New_Friend_01168.this, "添加失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                // Delete reply. Unlike the accept reply, its flag is read from the "state" key,
                // and a null body counts as failure.
                case 206:

                    String str1 = (String) msg.obj;
                    if (str1 != null) {
                        try {
                            JSONObject json = new JSONObject(str1);
                            String state = json.getString("state");

                            if ("1".equals(state)) {
                                Toast.makeText(New_Friend_01168.this, "删除成功！", Toast.LENGTH_SHORT).show();
                                mThread();//网络请求新朋友列表
                            } else {
                                Toast.makeText(New_Friend_01168.this, "删除失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(New_Friend_01168.this, "删除失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Reads a success text rather than a numeric code. A null body shows the
                // delete-failure toast.
                case 207:
                    String str2 = (String) msg.obj;
                    if (str2 != null) {
                        try {
                            JSONObject json = new JSONObject(str2);
                            String success = json.getString("success");
                            if ("添加成功".equals(success)) {
                                Toast.makeText(New_Friend_01168.this, "添加成功！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(New_Friend_01168.this, "添加失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(New_Friend_01168.this, "删除失败！", Toast.LENGTH_SHORT).show();
                    }

                    break;

            }
        }
    };

    /**
     * Null until the first 205 reply. The handler and both list listeners read it.
     */
    ArrayList<Member_01168> list;

    /**
     * 重新回到页面时重新请求网络
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is fetched again whenever the activity comes back from being stopped, for
        // example after the details screen opened on a tap.
        mThread();
    }

    /**
     * 长按单个item时弹出删除对话框
     *
     * @param v      View视图对象
     * @param chatId 被点击的用户id号
     */
    public void showPopupspWindow1(View v, final String chatId) {
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View pop = layoutInflater.inflate(R.layout.xianliao_tanchu2_01168, null);
        RelativeLayout btn_cancel = pop.findViewById(R.id.queding);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed first so onDismiss restores the window's alpha before the
                // delete request starts.
                mPopWindow.dismiss();
                deleteAddFriend(chatId);
            }
        });

        // A focusable popup, so it takes touch and key input while shown.
        mPopWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 背景变暗
        mPopWindow.setFocusable(true);
        // Dims this activity's window to alpha 0.4 while the popup shows; onDismiss sets it back
        // to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);


        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));


        WindowManager manager = ((WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE));
        int xPos = manager.getDefaultDisplay().getWidth() / 2
                - mPopWindow.getWidth() / 2;
        mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Sends Util.userid and the long-pressed user's id as deleteAddFriend. The reply goes to
     * requestHandler, which fetches the list again on success.
     */
    private void deleteAddFriend(String friendId) {
        String strs[] = {Util.userid,friendId};
        UserThread_01168 deleteCharFriend = new UserThread_01168("deleteAddFriend",strs,requestHandler);
        new Thread(deleteCharFriend.runnable).start();
    }

}
