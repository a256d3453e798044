/*
 * Shows the current user's pending friend requests, from which the user can open a requester's
 * profile, accept a request or delete it. Every server call runs on a new thread through
 * UserThread_01168, and the result comes back to requestHandler as a message code: 205 for the
 * list, 211 for an accept result, 206 for a delete result and 207 for an add result. Each 205
 * reply replaces list and the adapter. Every click, long-press and accept path looks up a row in
 * list by position, so they need a list that has already loaded. The list reloads on restart and
 * after each successful accept or delete.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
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

/*
 *邀请好友列表界面
 */
public class InviteFriends_01168 extends Activity implements View.OnClickListener {

    private ListView lv;
    private LinearLayout back_new, ll_addfriend;
    private String nickname = "";
    private Intent intent;
    private TextView hx_id;
    private New_Friend_Adapter_01168 adapter;
    /**
     * Replaced whole by each 205 reply, so it is null until the first load arrives. Item clicks,
     * long-presses and the 2110 accept path all index into it by position.
     */
    ArrayList<Member_01168> list;
    private PopupWindow mPopWindow;
    /**
     * Row picked by the last 2110 message. The 211 success branch reads it to open and notify that
     * user, so it must point into the list that was current when the accept started.
     */
    private int curr_pos = 0;

    /**
     * View shown when there is no data. Each loaded list hides it when not empty and shows it
     * when empty.
     */
    private ConstraintLayout haveData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.invitefriend_01168);

        back_new = (LinearLayout) this.findViewById(R.id.back_new);
        ll_addfriend = (LinearLayout) this.findViewById(R.id.ll_addfriend);
        hx_id = (TextView) this.findViewById(R.id.hx_id);
        lv = (ListView) this.findViewById(R.id.lv);
        hx_id.setOnClickListener(this);
        back_new.setOnClickListener(this);
        ll_addfriend.setOnClickListener(this);

        haveData = (ConstraintLayout) this.findViewById(R.id.have_data);

        // Starts the first load in the background. Its reply arrives later as message 205, so list
        // is still null while the listeners below are being set up.
        mThread();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list object that the current adapter was built from.
                String friends_id = list.get(position).getUser_id();
                toHisDtail(friends_id);
            }

        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogDetect.send(LogDetect.DataType.specialType, "获取到的删除会话人的id：", list.get(position).getUser_id() + "");
                // Passes the user id as a string. The popup's confirm button later uses it to send
                // the delete request for this row.
                showPopupspWindow1(view, list.get(position).getUser_id() + "");
                return true;
            }
        });

    }

    /**
     * Opens the profile screen for one user and tags the visit with a fixed source_type value. Row
     * clicks and a successful accept both use it.
     */
    private void toHisDtail(String friends_id) {
        Intent intent = new Intent(InviteFriends_01168.this, His_Details_01165.class);
        intent.putExtra("friends_id", friends_id);
        intent.putExtra("source_type", "搜索");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;
            case R.id.hx_id:
                intent = new Intent();
                intent.setClass(InviteFriends_01168.this, Search_friend_01168.class);
                startActivity(intent);
                break;
            case R.id.ll_addfriend:
                intent = new Intent();
                intent.setClass(InviteFriends_01168.this, Add_Friend_01168.class);
                startActivity(intent);
        }
    }

    /**
     * Each call starts a fresh thread. Whichever reply arrives replaces list and the adapter.
     */
    private void mThread() {
        // Util.userid is read at call time, so the request goes out for whoever is logged in at
        // that moment.
        String[] params = {Util.userid};
        UserThread_01168 userThread = new UserThread_01168("newFriend", params, requestHandler);
        new Thread(userThread.runnable).start();
    }

    ///------------------------------------------------- 接口回调 ---------------------------------------
    private Handler requestHandler = new Handler() {
        // The handler is created along with the activity on the main thread, so replies from the
        // background request threads are handled there and all UI work stays on the main thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 205:
                    // The new adapter also gets this handler, so it can post messages back here.
                    list = (ArrayList<Member_01168>) msg.obj;
                    adapter = new New_Friend_Adapter_01168(InviteFriends_01168.this, list, requestHandler);
                    lv.setAdapter(adapter);
                    if (!list.isEmpty()) { // 有数据的话，把提示用户的空数据视图隐藏掉。
                        haveData.setVisibility(View.GONE);
                    } else {
                        haveData.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2110:
                    // arg1 carries the chosen row index. It is stored so the accept result can
                    // find the same row later.
                    curr_pos = msg.arg1;
                    // Sends the current user's id and the chosen row's user id as an
                    // agreeAddFriend request.
                    String[] params = {Util.userid, list.get(curr_pos).getUser_id()};
                    UserThread_01168 userThread = new UserThread_01168("agreeAddFriend", params, requestHandler);
                    new Thread(userThread.runnable).start();
                    // 继续按 211 处理本条消息
                case 211:
                    String message = (String) msg.obj;
                    if (message != null) {
                        try {
                            JSONObject obj = new JSONObject(message);
                            String status = obj.getString("status");
                            // Status 1 means added: the list reloads, the new friend's profile
                            // opens and a chat message goes to that user. Status 2 means already
                            // friends, and any other value is shown as a failure.
                            if ("1".equals(status)) {
                                Toast.makeText(InviteFriends_01168.this, "添加成功！", Toast.LENGTH_SHORT).show();
                                // mThread only starts a thread, so the list.get calls below still
                                // read the list that curr_pos was taken from.
                                mThread();
                                toHisDtail(list.get(curr_pos).getUser_id());
                                MessageUtil.sendAccessFriend("你们已经成为好友，开始聊天吧", list.get(curr_pos).getUser_id(), list.get(curr_pos).getNickname(), list.get(curr_pos).getPhoto(), "0", Util.userid, Util.nickname, Util.headpic);
                            } else if ("2".equals(status)) {
                                Toast.makeText(InviteFriends_01168.this, "已经是好友", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(InviteFriends_01168.this, "添加失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 206:
                    String mess = (String) msg.obj;
                    if (mess != null) {
                        try {
                            JSONObject obj = new JSONObject(mess);
                            // Delete replies use the key state rather than status. A value of 1
                            // triggers a reload so the deleted row disappears.
                            String status = obj.getString("state");
                            if ("1".equals(status)) {
                                Toast.makeText(InviteFriends_01168.this, "删除成功！", Toast.LENGTH_SHORT).show();
                                mThread();
                            } else {
                                Toast.makeText(InviteFriends_01168.this, "删除失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A missing reply body counts as a failed delete.
                        Toast.makeText(InviteFriends_01168.this, "删除失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 207:
                    String msg1 = (String) msg.obj;
                    if (msg1 != null) {
                        try {
                            JSONObject obj = new JSONObject(msg1);
                            // This success value is compared as exact text against the server's
                            // success field.
                            String status1 = obj.getString("success");
                            if ("添加成功".equals(status1)) {
                                Toast.makeText(InviteFriends_01168.this, "添加成功！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(InviteFriends_01168.this, "添加失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(InviteFriends_01168.this, "删除失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a confirm popup, shows it centred and dims the activity window to 0.4 alpha while it
     * is open. Confirming dismisses the popup and sends the delete request for user_id.
     */
    public void showPopupspWindow1(View parent, String user_id) {
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        final String target_id = user_id;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.xianliao_tanchu2_01168, null);
        RelativeLayout rl_xiugai = (RelativeLayout) view.findViewById(R.id.queding);
        rl_xiugai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing triggers the dismiss listener below, which restores the window's
                // opacity.
                mPopWindow.dismiss();
                deleteAddFriend(target_id);
            }
        });
        // The true flag makes the popup focusable, so it takes key events such as Back.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,

                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        int xPos = ((WindowManager) getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() / 2;
        int mWidth = mPopWindow.getWidth() / 2;// 获得PopupWindow的width
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets alpha to 1 so the activity is no longer dimmed once the popup has closed.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    // 删除邀请好友
    private void deleteAddFriend(String target_id) {
        // Sends the current user's id and the requester's id. The reply comes back as message 206.
        String[] params = {Util.userid, target_id};
        UserThread_01168 userThread = new UserThread_01168("deleteAddFriend", params, requestHandler);
        new Thread(userThread.runnable).start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mThread();
    }

}
