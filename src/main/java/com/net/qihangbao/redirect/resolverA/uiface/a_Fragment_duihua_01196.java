/*
 * Lists the current user's chat sessions and lets the user open, pin, clear or delete them. The
 * sessions are read from the local LitePal Session table, sorted with pinned rows first and newest
 * after. initData rebuilds the list and its adapter on resume, on pull-to-refresh, after each
 * popup action, and through init() and the handler's message 20 whenever a registered broadcast
 * arrives. Opening a private chat first asks the server whether the user is blocked, while a group
 * chat opens ChatActivity_KF_01196 directly. Background work (OkHttp callbacks, UserThread
 * runnables, init's thread) reaches the UI only through runOnUiThread or the handler. A top menu
 * offers group creation, adding friends, QR scanning behind a permission chain, and a help page.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.interface4.SessionAdapter;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.redirect.resolverB.uiface.Activity_ChatInvite_01165;
import com.net.qihangbao.redirect.resolverB.uiface.ContactListGroupActivity_01202;
import com.net.qihangbao.redirect.resolverB.uiface.WebActivity_01202;
import com.net.qihangbao.redirect.resolverD.uiface.CaptureActivity_01202;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Acts as the click listener for the tianjia and ll_search views and as the pull-down refresh
 * listener; onCreateView wires all three to this instance.
 */
public class a_Fragment_duihua_01196 extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{


    private TextView duihuatupiao;
    private Context context;
    private String id;
    /**
     * Its adapter is replaced on every initData call, and the item listeners use the clicked
     * position as an index into sessionList.
     */
    private ListView lv_fragment_xiaoxi_item_list;
    private List<GroupMsg> listGroupMsg;
    private List<Msg> listMsg;
    //扫描群聊二维码需要的属性，为添加的群id
    private String add_group_id = "";
    private ArrayList<Member_01168> list = new ArrayList<>();
    SharedPreferences share = null;

    private RelativeLayout tianjia;
    private LinearLayout ll_search;
    private SessionAdapter adapter = null;
    /**
     * Backs the current adapter. initData replaces the list and the adapter together, so
     * sessionList.get(position) always matches the row that was tapped.
     */
    private List<Session> sessionList = new ArrayList<>();


    SwipeRefreshLayout refreshLayout;

    /**
     * The fields logo, name and group_id hold scratch values written by handler cases 213 and 1961
     * from the first returned member. This group_id is separate from add_group_id, which only QR
     * scans set.
     */
    private String logo = "";
    private String name = "";
    private String group_id = "";


    /**
     * Passed to startActivityForResult in startQrCode. onActivityResult matches it with the
     * literal case 2031, so the two values must change together.
     */
    private int REQUEST_CODE = 2031;
    /**
     * Shared by several launchers; each one assigns a new Intent before adding extras, so no
     * extras carry over between launches.
     */
    private Intent intent;
    /**
     * Holds whichever popup was created last, since both showPopupspWindow1 overloads assign it.
     * Item and touch listeners dismiss through this field.
     */
    private PopupWindow popupWindow;
    /**
     * Display density captured in onCreateView and used to turn the 10 dp popup offset into
     * pixels.
     */
    private float mDensity;
    //消息广播接收器
    private MsgOperReciver msgOperReciver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as the Context for toasts, the adapter, receiver
        // registration and intents from here on.
        context = getActivity();
        /*
        * 界面加载部分
        * */
        message_view = inflater.inflate(R.layout.a_message_listpage_01196, null);
        share = getActivity().getSharedPreferences("Acitivity", Context.MODE_PRIVATE);
        refreshLayout = (SwipeRefreshLayout) message_view.findViewById(R.id.refreshLayout);
        // The refresh spinner cycles through these four colours while it is shown.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        lv_fragment_xiaoxi_item_list = (ListView) message_view.findViewById(R.id.lv_fragment_xiaoxi_item_list);

        /*
        * 获取用户信息
        * */
        id = PreferenceUtils.getUserId();

        /**
         * 注册刷新消息列表的广播
         * */
        if (msgOperReciver != null) {
            // If onCreateView runs again on the same instance, the earlier receiver is
            // unregistered first. unregisterReceiver drops every filter it was registered with, so
            // only the new receiver stays active.
            context.unregisterReceiver(msgOperReciver);
        }
        msgOperReciver = new MsgOperReciver();
        IntentFilter intentFilter = new IntentFilter("com.android.qq.msgoper");
        IntentFilter f = new IntentFilter("com.android.qq.addfriend");
        // The same receiver object is registered once per action, so either broadcast reaches
        // MsgOperReciver.onReceive. Deleting a session in the long-press menu sends the second
        // action itself.
        context.registerReceiver(msgOperReciver, intentFilter);
        context.registerReceiver(msgOperReciver, f);




        tianjia = (RelativeLayout) message_view.findViewById(R.id.tianjia);
        ll_search = (LinearLayout) message_view.findViewById(R.id.ll_search);


        tianjia.setOnClickListener(this);
        ll_search.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Density is a scale factor; for example, 2.0 on a screen where 1 dp equals 2 px.
        mDensity = dm.density;


        /*最近联系人列表item点击事件*/
        lv_fragment_xiaoxi_item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the list view and indexes the list the current adapter was
                // built from.
                final Session session = sessionList.get(position);
                // Is_group "0" marks a private chat, keyed by session.getFrom(), which opens only
                // after the blacklist check below. Any other value is treated as a group keyed by
                // session.getTo().
                if ("0".equals(session.getIs_group())) {
                    OkHttpClient client = new OkHttpClient();
                    FormBody formBody = new FormBody.Builder().build();
                    // An empty form body is posted, and both user ids travel in the query string;
                    // the reply's status field decides what happens next.
                    Request request = new Request.Builder().url(Util.url + "/uiface/xl?p0=A-user-search&p1=isBlack&payid=" + Util.userid + "&targetid=" + session.getFrom()).post(formBody).build();
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // OkHttp calls back on its own worker thread, so the toast is posted
                            // to the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "数据加载问题,请稍后重试.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // The body can be read only once, so it is kept in a local before
                            // parsing.
                            final String responseData = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                // A reply without status throws JSONException, which is caught
                                // below and only printed, so the tap then has no visible effect.
                                final String isblack = jsonObject.getString("status");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Status "1" means the current user is on the target's
                                        // blacklist and gets a centred toast; any other status
                                        // opens the chat.
                                        if (isblack.equals("1")) {
                                            Toast toast = Toast.makeText(context, "您已被对方拉入黑名单", Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } else {
                                            Intent intent = new Intent(context, ChatActivity_KF_01196.class);
                                            session.setUserUnread(0);
                                            // saveOrUpdate updates the row that matches type,
                                            // partner, owner and message id with the zeroed unread
                                            // count, or inserts this session if no row matches.
                                            session.saveOrUpdate(" is_group='0' and to = ? and from = ? and message_id = ?", session.getTo(), session.getFrom(), Util.userid);
                                            intent.putExtra("id", session.getFrom());
                                            intent.putExtra("nickname", session.getName());
                                            intent.putExtra("photo", session.getHeadpic());
                                            intent.putExtra("is_group", "0");
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Group sessions skip the server check and open at once with getTo() as the
                    // chat id.
                    Intent intent = new Intent(context, ChatActivity_KF_01196.class);
                    //设置已读未读数量
                    session.setUserUnread(0);
                    // The isAit flag is reset together with the unread count before the row is
                    // saved.
                    session.setIsAit("0");
                    // Group rows are matched by group id and owner only; unlike private rows, from
                    // plays no part.
                    session.saveOrUpdate(" is_group='1' and to = ? and message_id = ?", session.getTo(), Util.userid);
                    intent.putExtra("id", session.getTo());
                    intent.putExtra("nickname", session.getName());
                    intent.putExtra("photo", session.getHeadpic());
                    intent.putExtra("is_group", "1");
                    startActivity(intent);
                }
            }
        });

        lv_fragment_xiaoxi_item_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Session session = sessionList.get(position);
                showPopupspWindow1(view, session);
                // Returning true consumes the long press, so the normal item click does not fire
                // as well.
                return true;
            }

        });

        // The view was inflated with a null parent, so the container's layout params are not
        // applied to its root.
        return message_view;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        //开启刷新
        refreshLayout.setRefreshing(true);
        //加载数据
        initData(id);
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the fragment
     * and runs every case there. Background threads send the codes below to reach that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20://说明收到消息
                    // Sent by init(), which broadcasts and request code 1 use to schedule a
                    // reload.
                    initData(id);
                    break;
                case 202:// 扫描群二维码后查询到的群信息
                    // Unchecked cast of msg.obj. A null obj or an empty list falls through to the
                    // error toast.
                    List<Member_A01165> list = (ArrayList<Member_A01165>) msg.obj;
                    LogDetect.send("01165——群聊信息获取：","list"+list);
                    if (list != null && list.size() != 0) {
                        // Only the first member is read. An is_balanned value of "1" opens the
                        // group chat directly with add_group_id; anything else opens
                        // Activity_ChatInvite_01165 with the group's name, number, photo and
                        // renzheng.
                        if ("1".equals(list.get(0).getIs_balanned())) {
                            /*
                             * 跳转到群聊天窗口
                             * */
                            Intent intent = new Intent(context, ChatActivity_KF_01196.class);
                            intent.putExtra("id", add_group_id);
                            intent.putExtra("nickname", list.get(0).getName());
                            intent.putExtra("photo", Util.headpic);
                            intent.putExtra("is_group", "1");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), Activity_ChatInvite_01165.class);
                            intent.putExtra("group_id", add_group_id);
                            intent.putExtra("group_name", list.get(0).getName());
                            intent.putExtra("group_num", list.get(0).getId_number());
                            intent.putExtra("group_photo", list.get(0).getPhoto());
                            intent.putExtra("renzheng", list.get(0).getRenzheng());
                            intent.putExtra("is_group", "0");
                            LogDetect.send("01165-------一键复制新群--传值---群id:", "" + group_id + "," + "群头像：" + list.get(0).getPhoto() + ",群昵称：" + list.get(0).getName() + ",群数量：" + list.get(0).getId_number());
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), "数据加载问题,请稍后重试.", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 213: // 通知修改adapter中的内容
                    ArrayList<Member_01168> lists = (ArrayList<Member_01168>) msg.obj;
                    // size() is called without a null check, so this case needs a non-null list in
                    // msg.obj.
                    if (lists.size() > 0) {
                        Member_01168 member = lists.get(0);
                        logo = member.getUser_photo();
                        name = member.getGroup_name();
                        group_id = member.getGroup_id();
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        values.put("headpic", logo);
                        // The table update matches on group id alone, without message_id, so every
                        // stored row for this group gets the new name and picture. The loop then
                        // patches the in-memory rows, because sessionList is not reloaded here.
                        LitePal.updateAll(Session.class, values, "is_group=1 and to= ?", group_id);
                        for (int i = 0; i < sessionList.size(); i++) {
                            if (group_id.equals(sessionList.get(i).getTo())) {
                                sessionList.get(i).setName(name);
                                sessionList.get(i).setHeadpic(logo);
                            }
                        }
                        // adapter stays null until the first initData call, so notifying is
                        // skipped before then.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1961: // 群聊时将数据保存更新
                    // Follows the same steps as case 213: the first member supplies the name and
                    // picture, which are written to the table and to the matching in-memory rows.
                    ArrayList<Member_01168> list1 = (ArrayList<Member_01168>) msg.obj;
                    if (list1.size() > 0) {
                        Member_01168 member1 = list1.get(0);
                        logo = member1.getUser_photo();
                        name = member1.getGroup_name();
                        group_id = member1.getGroup_id();
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        values.put("headpic", logo);
                        LitePal.updateAll(Session.class, values, "is_group=1 and to= ?", group_id);
                        for (int i = 0; i < sessionList.size(); i++) {
                            if (group_id.equals(sessionList.get(i).getTo())) {
                                sessionList.get(i).setName(name);
                                sessionList.get(i).setHeadpic(logo);
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so rows changed while another screen was in front show up on
        // return.
        initData(id);
        // Page statistics start here and end in onPause under the same tag.
        MobclickAgent.onPageStart(tag); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreateView; this happens before super.onDestroy while
        // getActivity() still returns the host.
        getActivity().unregisterReceiver(msgOperReciver);
        super.onDestroy();
    }


    /**
     * Used as the page name for both statistics calls.
     */
    String tag = "duihuaFragment";

    /**
     * 通知handler刷新消息列表
     */

    protected void init() {
        new Thread(new Runnable() {//新线程发送刷新消息
            @Override
            public void run() {
                // Sending message 20 through the handler makes initData run on the handler's
                // thread, even when init() is called from a broadcast or an activity result.
                Message message = handler.obtainMessage(20);
                handler.sendMessage(message);
            }
        }).start();


    }


    private View message_view;

    private void initData(String str) {//初始化数据

        // Sorts on "stick desc" so rows with stick "1" come before "0", with newer time first
        // within each group. For example, (0,5), (1,2), (0,9) becomes (1,2), (0,9), (0,5). Only
        // rows owned by Util.userid are loaded.
        sessionList = LitePal.order(" stick desc,time desc ").where("message_id = ?", Util.userid).find(Session.class);

        // An empty result still takes this branch and shows an empty list; the toast branch runs
        // only when the query returns null.
        if (sessionList != null) {
            adapter = new SessionAdapter(context, sessionList,getActivity(),lv_fragment_xiaoxi_item_list);
            for (int i = 0; i < sessionList.size(); i++) {//刷新时，循环判断是否是群聊，并且群名为""。则请求网络数据，刷新
                // Each group row whose name is an empty string starts one background lookup
                // through initGroupInfo. Rows that still have no name repeat the lookup on every
                // reload.
                if ("1".equals(sessionList.get(i).getIs_group()) && "".equals(sessionList.get(i).getName())) {
                    initGroupInfo(sessionList.get(i).getTo());
                }
            }
            lv_fragment_xiaoxi_item_list.setAdapter(adapter);
            // The spinner is stopped on both branches, so a pull-to-refresh always ends.
            refreshLayout.setRefreshing(false);
        } else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(context, "没有消息", Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Sums the measured height of every item view, the dividers between them and the vertical
     * padding, then fixes the ListView to that height. For example, 3 items of 50 px, a 2 px
     * divider and 4 px padding at top and bottom give 150 + 2×2 + 8 = 162.
     */
    public static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built with a null convertView, so every item view is created just for
            // measuring.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(1, 1);                                   // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();              // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+listView.getPaddingTop()+listView.getPaddingBottom();            // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tianjia:
                // Opens the add menu anchored at the tianjia view.
                showPopupspWindow1(tianjia);
                break;
            case R.id.ll_search://搜索界面
                intent = new Intent();
                intent.setClass(getActivity(), HomeSearchImpl01218.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 添加菜单弹框
     *
     * @param view
     */
    public void showPopupspWindow1(View view) {

        //自定义布局，应该在这里添加要显示的内容
        final View contentView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.xianliao_tanchu3_01168, null);

        // 创建群聊
        LinearLayout text_tian_qunliao = (LinearLayout) contentView.findViewById(R.id.lin1);
        //添加好友
        LinearLayout text_tianjia_haoyou = (LinearLayout) contentView.findViewById(R.id.lin2);
        // 扫一扫
        LinearLayout text_kanfu = (LinearLayout) contentView.findViewById(R.id.lin3);
        //帮助
        LinearLayout text_bangzhu = (LinearLayout) contentView.findViewById(R.id.lin4);

        text_tian_qunliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item closes the popup before starting its own screen.
                popupWindow.dismiss();
                Intent intent = new Intent(getActivity(), ContactListGroupActivity_01202.class);
                intent.putExtra("selected_tips", "确定");
                intent.putExtra("exceeding_tips", "本次邀请人数已超过上限");
                intent.putExtra("groupid", "0");
                // The contact picker receives groupid "0" and a selection limit of 20 contacts.
                intent.putExtra("maxselectsize", 20);
                intent.putExtra("selected_tips", "确定");
                intent.putExtra("is_renzheng", "");
                startActivity(intent);
            }
        });
        text_tianjia_haoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                intent = new Intent();
                intent.setClass(getActivity(), Add_Friend_01168.class);
                startActivity(intent);
            }
        });
        text_kanfu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Log.e("01202", "R.id.scan://扫一扫");
                // Starts the permission chain; the scanner opens only once camera and storage
                // access are granted.
                startQrCode();
            }
        });
        //帮助页面
        text_bangzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                intent = new Intent();
                intent.setClass(getActivity(), WebActivity_01202.class);
                intent.putExtra("title", "帮助");
                // The help page URL comes from Util.help_url and is shown in WebActivity_01202
                // under the given title.
                intent.putExtra("url", Util.help_url);
                LogDetect.send(LogDetect.DataType.basicType, "01202--网址--url:", Util.help_url);
                startActivity(intent);
            }
        });

        // The popup spans the full width, wraps its height and is focusable, so it takes key and
        // touch input while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//自定义弹窗的大小
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));//设置点击屏幕其他地方弹出框消失
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;//居中显示popwindow
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 252, 0);//设置popupwindow 位于顶部右侧

        popupWindow.showAsDropDown(view, 0, 0);

        // Whichever way the popup closes, the listener restores full window alpha and removes
        // dimming, so the activity looks normal again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
                getActivity().getWindow().setDimAmount(0f);
            }
        });
        // Converts 10 dp to pixels; at density 2.0 the popup sits 20 px right of tianjia.
        int offsetX = (int) (10 * mDensity);
        popupWindow.showAsDropDown(tianjia, offsetX, 0);

        //在contentView中点击任意位置实现popupWindow消失
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on parts of the content that have no handler of their own close the
                // popup; returning false leaves the event unconsumed.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * 长按消息条目弹框
     **/
    public void showPopupspWindow1(View view, final Session session) {
        // Builds the long-press menu for one session. Each of its three items closes the popup
        // first and then reloads through initData.
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        //自定义布局，应该在这里添加要显示的内容
        final View contentView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.xianliao_tanchu5_01168, null);

        //置顶，清空，删除
        final TextView text_zhiding = (TextView) contentView.findViewById(R.id.text_zhiding);
        final TextView text_qingkong = (TextView) contentView.findViewById(R.id.text_qingkong);
        final TextView text_shanchu = (TextView) contentView.findViewById(R.id.text_shanchu);
        // stick is read once when the popup opens; both the label and the toggle below use this
        // snapshot.
        final String stick = session.getStick();//获取置顶信息
        if ("1".equals(stick)) {
            text_zhiding.setText("取消置顶");
        } else {
            text_zhiding.setText("置顶聊天");
        }
        text_zhiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if ("1".equals(stick)) {
                    session.setStick("0");
                } else {
                    session.setStick("1");
                }
                // updateAll with an id condition writes the new stick value to that one row.
                // initData then re-sorts, so a pinned session moves to the top.
                session.updateAll("id = ?", String.valueOf(session.getId()));
                initData(id);
            }
        });
        text_qingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Groups are keyed by getTo and private chats by getFrom, the same ids onItemClick
                // passes as the chat id.
                if ("1".equals(session.getIs_group())) {
                    MessageUtil.cleanSession("1", session.getTo(), Util.userid);
                } else {
                    MessageUtil.cleanSession("0", session.getFrom(), Util.userid);
                }
                initData(id);
            }
        });
        text_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if ("1".equals(session.getIs_group())) {
                    MessageUtil.deleteSession("1", session.getTo(), Util.userid);
                } else {
                    MessageUtil.deleteSession("0", session.getFrom(), Util.userid);
                }
                // This broadcast also reaches the fragment's own receiver, which schedules another
                // reload after the direct initData call below.
                Intent intent = new Intent("com.android.qq.addfriend");
                context.sendBroadcast(intent);
                initData(id);
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//自定义弹窗的大小
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();


		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));//设置点击屏幕其他地方弹出框消失
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;//居中显示popwindow
        // The second popup is anchored beside the long-pressed row and then dropped below tianjia
        // with the same 10 dp offset.
        popupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 252, 0);//设置popupwindow 垂直居中靠右

        popupWindow.showAsDropDown(view, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
                getActivity().getWindow().setDimAmount(0f);
            }
        });
        int offsetX = (int) (10 * mDensity);
        popupWindow.showAsDropDown(tianjia, offsetX, 0);

        //在contentView中点击任意位置实现popupWindow消失
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * 处理二维码扫描结果等回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDetect.send("01165---启用回调---requestCode：",requestCode + "----");
        switch (requestCode) {
            // Request code 1 only schedules a list reload through init().
            case 1:
                LogDetect.send(LogDetect.DataType.specialType, "01165---启用回调---获取用户信息--", "修改用户信息");
                init();
                break;
            case 2031:
                // A null Intent ends handling here; resultCode is never checked.
                if (data == null)
                    return;
                // 处理扫描结果，取"?"之后的部分
                String scanResult = data.getStringExtra("qr_scan_result");
                // Keeps the text after the last "?". With no "?", lastIndexOf returns -1 and the
                // whole result is kept; for example, "a?x&42" becomes "x&42".
                String friend_md5 = scanResult.substring(scanResult.lastIndexOf("?") + 1);
                LogDetect.send("01165---启用回调---跳转他人页面---friend_md5：",friend_md5+"");
                // Any "&" marks a group code. Otherwise the text is passed as friend_md5 to
                // His_Details_01165.
                if (friend_md5.contains("&")) {
                    // 群二维码：取第二段作为群id
                    String[] s = friend_md5.split("&", -1);
                    // split with limit -1 keeps empty fields, so "x&42" gives ["x","42"] and "x&"
                    // gives an empty group id. add_group_id must be set before groupByQR, because
                    // handler case 202 reads it when the reply arrives.
                    add_group_id = s[1];
                    LogDetect.send("01165---群二维码扫描---获取群id---group_id：",add_group_id+"----");
                    groupByQR(add_group_id);
                } else {// 人二维码跳转
                    Intent intent = new Intent(context, His_Details_01165.class);
                    intent.putExtra("source_type", "二维码");
                    intent.putExtra("friend_md5", friend_md5);
                    startActivity(intent);
                }
                break;
        }
    }


    /*
    * 群二维码扫描
     * 参数：group_id
    * */
    private void groupByQR(String group_id) {
        LogDetect.send("01165---群二维码扫描---查询群信息---group_id：",group_id+"----");
        String[] ss = new String[]{Util.userid, group_id};
        // The lookup receives the user id and group id plus the handler, and its runnable runs on
        // a new thread so the UI thread is not blocked.
        UserThread_A01165 userThread = new UserThread_A01165("groupByQR", ss, handler);
        new Thread(userThread.runnable).start();
    }

    /**
     * Starts a showGroupMembers lookup for one group on a new thread, passing the same handler.
     */
    private void initGroupInfo(String group_id) {
        String[] ss = new String[]{Util.userid, group_id};
        UserThread_01168 userThread = new UserThread_01168("showGroupMembers", ss, handler);
        new Thread(userThread.runnable).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 11003 answers the camera request. On grant, startQrCode runs again and moves on to
            // the storage check.
            case 11003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    //用户不同意
                    Toast.makeText(getActivity(), "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                break;
            // 11004 answers the storage request. Granting it lets startQrCode reach the scanner.
            case 11004:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    //用户不同意
                    Toast.makeText(getActivity(), "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Checks camera access, then storage read access; if one is missing it is requested and the
     * method returns, and onRequestPermissionsResult calls it again on grant. With neither
     * granted: request 11003, grant, re-enter, request 11004, grant, re-enter, then
     * CaptureActivity_01202 opens.
     */
    private void startQrCode() {
        // 申请相机权限
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 11003);
            return;
        }
        // 申请文件读写权限
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 11004);
            return;
        }
        // 二维码扫码
        intent = new Intent();
        intent.setClass(getActivity(), CaptureActivity_01202.class);
        // The scan result comes back to onActivityResult under case 2031.
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * A broadcast for either action triggers init(), which defers the reload to the handler; the
     * intent's content is not read.
     */
    private class MsgOperReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            init();
        }
    }
}
