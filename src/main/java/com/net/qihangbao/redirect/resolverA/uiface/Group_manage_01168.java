/*
 * Shows and edits one chat group's settings: the screen reads group details from the launching
 * Intent, fills its views, and sends each user change to the server or to local storage. The
 * certification and member-protection switches start raw worker threads whose replies come back
 * through requestHandler on the UI thread. The all-messages-muted switch is saved in the "chatSet"
 * preferences under a key built from user and group, and announced by broadcast. Group info is
 * fetched with RxJava on an io thread, and returnAuthenticatData fills the RecyclerView page by
 * page. The back row returns result code 207 carrying the current switch flags.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.interface4.AuthenticatRecyclerAdapter01218;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;
import com.net.qihangbao.redirect.resolverB.interface2.GroupManage;
import com.net.qihangbao.redirect.resolverB.interface2.GroupManagerPresenterAndModel01218;
import com.net.qihangbao.redirect.resolverC.uiface.ActivityInvite01168;
import com.net.qihangbao.redirect.resolverC.uiface.Group_opinion_01168;
import com.net.qihangbao.redirect.resolverC.uiface.Group_retreat_01168;
import com.net.qihangbao.redirect.resolverC.uiface.Group_subrogate;
import com.net.qihangbao.redirect.resolverC.uiface.InactiveGroupActivity_01165;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Group_manage_01168 extends Activity implements View.OnClickListener, GroupManage {
    /**
     * Opened in onCreate on the "chatSet" file with mode 0 (private); it holds only the per-user,
     * per-group mute flag read and written in this class.
     */
    private SharedPreferences sharedPreferences;
    private LinearLayout lin1,wancheng,group_attestation,group_invite,group_opinion,group_conceal1,group_conceal2,group_protect,back_new;
    private RelativeLayout group_administrator,group_active,group_retreat,
            group_chat,group_assistant,group_copy,group_make_over,group_no;
    private TextView text_1,text_people;
    private Switch sw_stick,sw_no,switch2;
    /**
     * Comes from the "is_renzheng" extra; a sw_stick click flips it between "0" and "1", it is
     * sent to the server, and the back row returns it to the caller.
     */
    private String is_renzheng;
    /**
     * All read from Intent extras in onCreate; group_chat_num must be numeric because it is parsed
     * there, and group_number is only passed on to the copy-group screen.
     */
    private String group_chat_name,group_chat_num,group_chat_photo,is_protect,group_number;
    private String nickname="";
    private PopupWindow mPopWindow;
    /**
     * Replaced by getIntent() in onCreate and then reused for every outgoing navigation, so the
     * launch extras are copied into fields before any click can overwrite it.
     */
    Intent intent = new Intent();
    /**
     * Holds the "manage_id" extra; the value "2" marks the group owner, which reveals owner-only
     * rows and allows opening the transfer screen.
     */
    String address_id="";
    String group_id="";

    private List<Map<String, String>> authenticatedMembers;
    AuthenticatRecyclerAdapter01218 authenticatRecyclerAdapter;
    private RecyclerView recyclerView;
    private int totalPage,currentPage;
    private Disposable groupInfoDisposable;
    GroupManagerPresenterAndModel01218<Group_manage_01168> groupManagerPresenterAndModel = new GroupManagerPresenterAndModel01218<>(this);

    @BindView(R.id.text_group_id)
    TextView textGroupId;
    @BindView(R.id.text_group_num)
    TextView textGroupNum;
    /**
     * Mirrors the sw_no switch: loaded from preferences in onCreate and written back on every
     * change.
     */
    private boolean bannedNotice = false;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so handleMessage runs on the UI thread even though the worker threads post to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler requestHandler=new Handler(){
        @SuppressLint("WrongConstant")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply with what 208: msg.obj is the reply JSON or null. State "1" shows a
                // changed-successfully toast, "2" stays silent, and any other state or a null
                // reply shows a network-problem toast.
                case 208: {
                    String jsonstr = (String) msg.obj;
                    if (jsonstr != null) {
                        sw_stick.setClickable(true);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonstr);
                            // getString throws JSONException when "state" is absent; the catch
                            // below only prints the trace, so malformed replies show no toast.
                            String state = jsonObject.getString("state");
                            if ("1".equals(state))
                                Toast.makeText(Group_manage_01168.this, "" + "修改成功！", Toast.LENGTH_SHORT).show();
                            else if ("2".equals(state)) {
                                // state 2: no message
                            } else {
                                Toast.makeText(Group_manage_01168.this, "" + "网络问题,请稍后重试！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Group_manage_01168.this, "" + "网络问题,请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                // Reply with what 209 gets exactly the same handling as 208, so both codes give
                // identical feedback.
                case 209:
                    String json = (String) msg.obj;
                    if (json != null) {
                        sw_stick.setClickable(true);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String state = jsonObject.getString("state");
                            if ("1".equals(state)) {
                                Toast.makeText(Group_manage_01168.this, "" + "修改成功！", Toast.LENGTH_SHORT).show();
                            } else if ("2".equals(state)) {
                                // state 2: no message
                            } else {
                                Toast.makeText(Group_manage_01168.this, "" + "网络问题,请稍后重试！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Group_manage_01168.this, "" + "网络问题,请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_manage_01168);
        // Must follow setContentView so the generated binding can find text_group_id and
        // text_group_num in the inflated layout.
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("chatSet", MODE_PRIVATE);
        intent = getIntent();

        back_new=(LinearLayout)findViewById(R.id.back_new);
        back_new.setOnClickListener(this);

        //2是群主
        address_id=intent.getStringExtra("manage_id");
        group_id=intent.getStringExtra("group_id");
        group_chat_name= intent.getStringExtra("group_name");
        group_chat_num= intent.getStringExtra("group_num");
        group_chat_photo= intent.getStringExtra("group_photo");
        is_renzheng= intent.getStringExtra("is_renzheng");
        is_protect= intent.getStringExtra("is_protect");
        group_number = intent.getStringExtra("group_number");

        group_administrator=(RelativeLayout)findViewById(R.id.group_administrator);
        group_opinion=(LinearLayout)findViewById(R.id.group_opinion);
        group_conceal1=(LinearLayout)findViewById(R.id.group_conceal1);
        group_conceal2=(LinearLayout)findViewById(R.id.group_conceal2);
        group_protect=(LinearLayout)findViewById(R.id.group_protect);
        group_attestation=(LinearLayout)findViewById(R.id.group_attestation);
        group_active=(RelativeLayout)findViewById(R.id.group_active);
        group_no=(RelativeLayout)findViewById(R.id.group_no);
        group_retreat=(RelativeLayout)findViewById(R.id.group_retreat);
        group_chat=(RelativeLayout)findViewById(R.id.group_chat);
        group_assistant=(RelativeLayout)findViewById(R.id.group_assistant);
        group_copy=(RelativeLayout)findViewById(R.id.group_copy);
        group_make_over=(RelativeLayout)findViewById(R.id.group_make_over);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        group_invite=(LinearLayout)findViewById(R.id.group_invite);
        text_1=(TextView)findViewById(R.id.text_1);
        text_people=(TextView)findViewById(R.id.text_people);
        sw_stick=(Switch)findViewById(R.id.sw_stick);
        switch2=(Switch)findViewById(R.id.switch2);
        sw_no=(Switch)findViewById(R.id.sw_no);
        switch2.setOnClickListener(this);
        sw_stick.setOnClickListener(this);
        group_invite.setOnClickListener(this);
        // parseInt throws on a null or non-numeric group_num, ending onCreate; for "12" the label
        // shows 11, one less than the passed count.
        int shengyu=Integer.parseInt(group_chat_num)-1;
        text_people.setText(shengyu+"");
        // Any value other than "0", including a missing extra, shows the switch checked; the same
        // rule applies to is_protect below.
        if("0".equals(is_renzheng)){
            sw_stick.setChecked(false);
        }else{
            sw_stick.setChecked(true);
        }
        if("0".equals(is_protect)){
            switch2.setChecked(false);
        }else {
            switch2.setChecked(true);
        }
        // Only for the owner are the two conceal rows and the administrator row made visible; for
        // others they keep whatever visibility the layout gives them.
        if("2".equals(address_id)){
            group_conceal1.setVisibility(View.VISIBLE);
            group_conceal2.setVisibility(View.VISIBLE);
            group_administrator.setVisibility(View.VISIBLE);
        }

        group_administrator.setOnClickListener(this);
        group_opinion.setOnClickListener(this);
        group_conceal1.setOnClickListener(this);
        group_conceal2.setOnClickListener(this);
        group_attestation.setOnClickListener(this);
        group_active.setOnClickListener(this);
        group_retreat.setOnClickListener(this);
        group_chat.setOnClickListener(this);
        group_assistant.setOnClickListener(this);
        group_copy.setOnClickListener(this);
        group_make_over.setOnClickListener(this);


        // 新消息（全部屏蔽）
        bannedNotice = sharedPreferences.getBoolean("group_banned_notice_" + Util.userid + "_" + group_id , false);
        LogUtils.e("bannedNotice  "  + bannedNotice);
        // Set before the listener is attached below, so restoring the saved state sends no
        // broadcast and writes nothing.
        sw_no.setChecked(bannedNotice);


        // Starts the "personalInformation" request; its reply also arrives through requestHandler.
        init();

        findGroupInfo();

        sw_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked builds a mute-on group message ("开"), unchecked a mute-off one ("关");
                // the field is updated and both broadcasts sent before the new flag is saved.
                if (isChecked) {
                    GroupMsg groupMsg = MessageUtil.bannedNoticeGroup("开", group_id, group_chat_name, group_chat_photo, "0",
                            Util.userid, Util.nickname, Util.headpic);
                    bannedNotice = true;
                    refreshMsg(groupMsg);
                } else {
                    GroupMsg groupMsg = MessageUtil.bannedNoticeGroup("关", group_id, group_chat_name, group_chat_photo, "0",
                            Util.userid, Util.nickname, Util.headpic);
                    bannedNotice = false;
                    refreshMsg(groupMsg);
                }
                // commit writes synchronously on the UI thread, so the flag is stored before the
                // listener returns.
                sharedPreferences.edit().
                        putBoolean("group_banned_notice_" + Util.userid + "_" + group_id , bannedNotice).
                        commit();

            }
        });
    }

    /** 点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Returns result code 207 with the possibly changed is_renzheng and is_protect, so the
            // calling screen can update without refetching.
            case R.id.back_new:
                intent = new Intent();
                intent.putExtra("is_renzheng", is_renzheng);
                intent.putExtra("is_protect", is_protect);
                setResult(207, intent);
                finish();

                break;

            // Each navigation case builds a fresh Intent, most carrying only group_id for the
            // target screen.
            case R.id.group_active:
                // 群管理--群活跃度
                intent = new Intent();
                intent.setClass(Group_manage_01168.this, InactiveGroupActivity_01165.class);
                intent.putExtra("group_id", group_id);
                LogDetect.send("01165-------跳转至群活跃度页面--群id:", group_id);
                startActivity(intent);
                break;

            //群管理员
            case R.id.group_administrator:
                intent = new Intent();
                intent.setClass(Group_manage_01168.this, Group_setup_administrator_01168.class);
                intent.putExtra("group_id", group_id);
                LogDetect.send(LogDetect.DataType.specialType, "01165-------跳转至群管理页面---群id:", group_id);
                startActivity(intent);
                break;

            case R.id.group_chat:
                intent = new Intent();
                intent.setClass(Group_manage_01168.this,Bianji_id_01168.class);
                intent.putExtra("distinguish","group");
                intent.putExtra("group_id",group_id);
                startActivity(intent);
                break;

            case R.id.group_copy:
                //群复制
                // 群管理--一键复制新群
                intent = new Intent();
                // Unlike the other screens, the copy screen also gets the name, photo and
                // group_number so the new group can start from them.
                intent.setClass(Group_manage_01168.this, Activity_Copy_NewGroup_01165.class);
                intent.putExtra("group_id", group_id);
                intent.putExtra("group_name", group_chat_name);
                intent.putExtra("group_num", group_number);
                intent.putExtra("group_photo", group_chat_photo);
                LogDetect.send("01165-------一键复制新群--传值---群id:", group_id+",群头像："+group_chat_photo+",群昵称："+group_chat_name+",群数量："+group_number);
                startActivity(intent);
                break;

            case R.id.group_invite:
                //邀请好友加群
                intent = new Intent();
                intent.setClass(Group_manage_01168.this,ActivityInvite01168.class);
                intent.putExtra("group_id",group_id);
                startActivity(intent);
                break;

            case R.id.group_make_over:
                // Non-owners get no reaction from this row; only address_id "2" opens the transfer
                // screen.
                if("2".equals(address_id)){
                    intent = new Intent();
                    intent.setClass(Group_manage_01168.this,Group_subrogate.class);
                    intent.putExtra("group_id",group_id);
                    startActivity(intent);
                }
                break;

            case R.id.group_opinion:
                //群意见反馈
                intent = new Intent();
                intent.setClass(Group_manage_01168.this,Group_opinion_01168.class);
                intent.putExtra("group_id",group_id);
                startActivity(intent);
                break;

            case R.id.group_retreat:
                //群退回
                intent = new Intent();
                intent.setClass(Group_manage_01168.this,Group_retreat_01168.class);
                intent.putExtra("group_id",group_id);
                startActivity(intent);
                break;

            case R.id.sw_stick:
                // Flips the flag and sets the checked state to match: "0" becomes "1" and checked,
                // any other value becomes "0" and unchecked; the new value is then sent to the
                // server.
                sw_stick.setChecked(false);
                if("0".equals(is_renzheng)){
                    sw_stick.setChecked(true);
                    is_renzheng="1";
                    //修改为认证群
                }else{
                    sw_stick.setChecked(false);
                    is_renzheng="0";
                    //修改为公开群
                }
                mod_renzheng(is_renzheng);
                break;

                case R.id.switch2:
                    // Same flip as above for member protection: "0" becomes "1" and checked,
                    // anything else becomes "0" and unchecked, then the request is sent.
                    switch2.setChecked(false);
                    if("0".equals(is_protect)){
                        switch2.setChecked(true);
                        is_protect="1";
                    }else{
                        switch2.setChecked(false);
                        is_protect="0";
                    }
                    groupMemberProtect(is_protect);
                    break;

        }
    }

    /**
     * The parameter shadows the field; the args are ordered {group_id, flag} for "groupRenZheng",
     * each call starts its own thread, and the reply reaches requestHandler.
     */
    public void mod_renzheng(String is_renzheng){
        String [] a={group_id,is_renzheng};
        final UserThread_A01165 userThread = new UserThread_A01165("groupRenZheng",a,requestHandler);
        Thread thread = new Thread(userThread.runnable);
        thread.start();
    }
    /*
     * 修改群成员保护
     * */
    public void groupMemberProtect(String is_protect){
        String [] a={group_id,is_protect};
        final UserThread_A01165 userThread = new UserThread_A01165("groupMemberProtect",a,requestHandler);
        Thread thread = new Thread(userThread.runnable);
        thread.start();
    }

    /**
     * 查询群信息
     */
    private void findGroupInfo () {
        // The request runs on an io thread and only the first object of the returned JSON array is
        // emitted; parse failures or an empty array throw inside create and reach the error
        // consumer.
        groupInfoDisposable = Observable.create((ObservableEmitter<com.alibaba.fastjson.JSONObject> emitter) -> {
            UsersManage_A01165 analysis = new UsersManage_A01165();
            String mode = "memberC01165?mode=A-user-search&mode2=group_chat_search";
            String[] args = {Util.userid, group_id};
            String json = analysis.requestInternet(mode, args);
            // An empty reply string is mapped to null here; either way it ends in the
            // info-fetch-failed toast on the main thread.
            emitter.onNext(!"".equals(json) ? JSONArray.parseArray(json).getJSONObject(0) : null);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(jsonObject -> {
            if (jsonObject!= null) {
                // Only the "group_ids" field of the reply is shown; textGroupNum is bound but not
                // filled here.
                textGroupId.setText(jsonObject.getString("group_ids"));
            } else {
                Toast.makeText(Group_manage_01168.this, "信息获取失败", Toast.LENGTH_LONG).show();
            }
        }, throwable -> Toast.makeText(Group_manage_01168.this, "信息获取失败", Toast.LENGTH_LONG).show());
    }

    @Override
    protected void onDestroy() {
        if (groupInfoDisposable != null) {
            groupInfoDisposable.dispose();
        }
        super.onDestroy();
    }

    public void showPopupspWindow1(View v){
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        // Inflates a one-button popup whose confirm button simply dismisses it.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.xianliao_tanchu1_01168,null);
        TextView queding = (TextView) contentView.findViewById(R.id.queding);

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Lowering the window alpha to 0.4 dims the whole activity while the popup is up; the
        // dismiss listener below restores it to 1.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha=0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null,""));

        //获取屏幕的宽高
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        int xPos = (wm.getDefaultDisplay().getWidth()/2);
        xPos -= (mPopWindow.getWidth()/2);

        mPopWindow.showAtLocation(v, Gravity.CENTER,0,0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whenever the popup closes, whether by the button or by
                // touching outside.
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    private void init() {
        String []a = {Util.userid};
        // Args are just the current user id; the same handler serves this reply as the switch
        // replies.
        final UserThread_01168 userThread = new UserThread_01168("personalInformation", a, requestHandler);
        Thread thread = new Thread(userThread.runnable);
        thread.start();
    }

    @Override
    public void returnAuthenticatData(List<Map<String, String>> maps, int currentPage, int totalPage, int arg) {
        runOnUiThread(() -> {
            // A null or empty page changes nothing, including isLoading.
            if (maps != null && !maps.isEmpty()) {
                if (1 == currentPage) {
                    authenticatedMembers = maps;
                    authenticatRecyclerAdapter = new AuthenticatRecyclerAdapter01218();
                    authenticatRecyclerAdapter.addDatas(authenticatedMembers);
                    recyclerView.setLayoutManager(new LinearLayoutManager( Group_manage_01168.this, LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(authenticatRecyclerAdapter);
                } else {
                    authenticatedMembers.addAll(maps);
                    authenticatRecyclerAdapter.notifyDataSetChanged();
                }

                // 列表已到顶部时加载下一页
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // canScrollVertically(-1) is false when the list is at its top edge, which
                        // is where this screen asks for more.
                        if (!recyclerView.canScrollVertically(-1)) {
                            if (currentPage < totalPage) {
                                // isLoading stops repeated scroll events from firing several
                                // requests for the same page; the request asks for list type 11
                                // and page currentPage + 1.
                                if (!isLoading) {
                                    isLoading = true;
                                    groupManagerPresenterAndModel.findGroupAuthenticationMemberList(11, currentPage + 1);
                                }
                            }
                        }
                    }
                });
                // Cleared only after a non-empty page has been applied, which allows the next
                // load.
                isLoading = false;
            }
        });
    }
    /**
     * Read and written only inside UI-thread code, the callback above and its scroll listeners, so
     * it needs no synchronization.
     */
    boolean isLoading = false;


    /*
     *  发送广播--刷新消息
     */
    private void refreshMsg(GroupMsg groupMsg) {
        Intent intent1 = new Intent("com.android.new_msg_group");
        intent1.setPackage(getApplication().getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSGGROUP", groupMsg);
        intent1.putExtras(bundle);
        getApplication().sendBroadcast(intent1);
        // 通知界面刷新
        Intent intent = new Intent("com.android.qq.addfriend");
        getApplication().sendBroadcast(intent);
    }
}
