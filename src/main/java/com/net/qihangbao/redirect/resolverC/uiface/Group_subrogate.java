/*
 * Lists the members of one group and lets the current user hand group ownership to a tapped member
 * after a confirmation popup. onCreate calls initUI, initData and initListener in that order, so
 * the views exist before listeners are attached. initData posts loadNetContact, whose worker
 * thread reports back through handler, and handler fills list and currlist and binds the adapter.
 * The search box then reads list, while the side bar and item taps read currlist. Confirming in the
 * popup calls initGroup with the member id held in newGroupId.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.SideBar;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.interface4.LoadingView;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;
import com.net.qihangbao.redirect.resolverC.interface2.Group_subrogate_Adapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择群成员列表
 */
public class Group_subrogate extends BaseActivity implements View.OnClickListener, LoadingView.LoadingViewListener {
    private static String TAG = "Group_subrogate";
    private YhApplication application;
    private List<Session> sessionList = new ArrayList<Session>();
    // 时间格式化
    private SimpleDateFormat dateFormat;

    protected LinearLayout ll_contact_list_select_head;

    protected TextView tv_show_defaut_ok;

    protected RelativeLayout rl_contact_list_search;
    protected ImageView iv_contact_list_search;
    protected ImageView iv_contact_list_clear;
    protected ImageView iv_contact_list_back;
    protected TextView tv_contact_list_title;
    protected RelativeLayout rl_contact_list_head_title;
    protected ListView lv_contact_list_list;
    protected RelativeLayout rl_contact_list_selected;
    protected TextView tv_contact_list_selected_tips;
    protected TextView tv_contact_list_selected_num;
    protected EditText et_contact_list_search;
    protected SideBar side_bar;
    /**
     * Null until the first member list reaches handler; later results only swap its objects and
     * refresh it.
     */
    protected Group_subrogate_Adapter contactListGroupAdapter = null;
    protected LoadingView loadingView;
    protected DisplayImageOptions options;
    /**
     * Starts empty in initData and is read by contactListResultHandler to build the comma-joined
     * id string.
     */
    protected ArrayList<Member_01168> selectedList;
    /**
     * Full member list from the last load; currlist holds the rows the adapter currently shows.
     */
    protected ArrayList<Member_01168> list;

    protected ArrayList<ImageView> selectImageViews;

    /**
     * Replaced in initData by the "group_id" extra; the value "0" sends createGroup down the
     * createGroupChat path.
     */
    protected String group_id = "0";
    protected int maxselectsize = 10;

    protected int selectedsize = 0;
    protected String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
    protected static final int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE = 291;
    protected PopupWindow mPopWindow;
    protected ArrayList<Member_01168> currlist;

    /**
     * While empty, createGroup sends only the current user id and the selected ids.
     */
    private String otherid = "";
    private String group_name = "";
    private String group_photo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
        initListener();
        application = (YhApplication) getApplication();
    }

    @Override
    protected void initListener() {
        Log.e(TAG, "initListener()");
        iv_contact_list_back.setOnClickListener(this);
        iv_contact_list_search.setOnClickListener(this);
        iv_contact_list_clear.setOnClickListener(this);
        rl_contact_list_selected.setOnClickListener(this);

        loadingView.setListener(this);

        // position indexes currlist because the adapter is always given currlist, both after a
        // load and after filtering.
        lv_contact_list_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Member_01168 member = currlist.get(position);
                if (member != null) {
                    // Stored in a field so the popup's confirm button, which has no access to
                    // member, can pass it to initGroup.
                    newGroupId = member.getUser_id();
                    showPopWindowChoice("确定选择“" + member.getNickname() + "”为新群主，你将自动放弃群主身份。", "确定", "取消");
                }
            }

        });

        et_contact_list_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds currlist from the full list on every edit, keeping members whose huxin
                // id contains the keyword, e.g. "12" keeps "a123" but not "a1b2"; an empty keyword
                // keeps every member with a non-null id, since indexOf("") is 0.
                if (list == null || contactListGroupAdapter == null) {
                    return;
                }
                String keyword = s.toString();
                currlist = new ArrayList<Member_01168>();
                for (int i = 0; i < list.size(); i++) {
                    Member_01168 re = list.get(i);
                    if (re.getHuxin_id() != null && re.getHuxin_id().indexOf(keyword) > -1) {
                        currlist.add(re);
                    }
                }
                contactListGroupAdapter.setObjects(currlist);
                contactListGroupAdapter.notifyDataSetChanged();
            }
        });

        side_bar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // Scans currlist in order and scrolls to the first member whose first letter equals
                // the tapped letter, ignoring case; with no match the scroll position stays as it
                // was.
                for (int i = 0; i < currlist.size(); i++) {

                    if (selectStr.equalsIgnoreCase(currlist.get(i).getFirstLetter())) {
                        lv_contact_list_list.setSelection(i);
                        break;
                    }
                }

            }
        });
    }

    /**
     * Keeps one avatar view per gid, found by its tag: an existing view is added to the strip
     * again, otherwise a new one is inflated, tagged with gid, added to the strip and remembered
     * in selectImageViews.
     */
    private void addHeadPic(String gid, String headurl) {
        boolean isfind = false;
        for (int i = 0; i < selectImageViews.size(); i++) {//已经有了
            ImageView iv = selectImageViews.get(i);
            Object value = iv.getTag();
            if (gid.equals(value)) {
                ll_contact_list_select_head.addView(iv);
                isfind = true;
                break;
            }
        }
        if (!isfind) {
            SelectableRoundedImageView clone = (SelectableRoundedImageView) getLayoutInflater().inflate(R.layout.selectgroup_head_01202, ll_contact_list_select_head, false).findViewById(R.id.contact_name);
            ImageLoader.getInstance().displayImage(headurl, clone, options);
            clone.setTag(gid);
            ll_contact_list_select_head.addView(clone);
            selectImageViews.add(clone);
            ImageLoader.getInstance().displayImage(headurl, clone, options);
        }
    }

    /**
     * Removes only the first strip view tagged with value and leaves it in selectImageViews, so
     * addHeadPic can reuse it.
     */
    private void removeHeadPic(String value) {
        for (int i = 0; i < selectImageViews.size(); i++) {
            ImageView iv = selectImageViews.get(i);
            Object temp = iv.getTag();
            if (value.equals(temp)) {
                ll_contact_list_select_head.removeView(iv);
                break;
            }
        }

    }

    @Override
    protected void initData() {
        Log.e(TAG, "initData()");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
        // pixel instead of 4.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        loadingView.showLoading();
        selectedList = new ArrayList<Member_01168>();

        Intent it = this.getIntent();
        group_id  = it.getStringExtra("group_id");
        maxselectsize = it.getIntExtra("maxselectsize", 10);

        // Posting through the list view's queue starts the load after onCreate returns, once
        // initListener has attached the listeners.
        lv_contact_list_list.post(new Runnable() {
            @Override
            public void run() {
                loadNetContact();
            }
        });

        selectImageViews = new ArrayList<ImageView>();



    }

    @Override
    protected void initUI() {
        Log.e(TAG, "initUI()");
        setContentView(R.layout.activity_contact_list_group);
        rl_contact_list_head_title = (RelativeLayout) findViewById(R.id.rl_contact_list_head_title);
        rl_contact_list_search = (RelativeLayout) findViewById(R.id.rl_contact_list_search);
        iv_contact_list_search = (ImageView) findViewById(R.id.iv_contact_list_search);
        iv_contact_list_back = (ImageView) findViewById(R.id.iv_contact_list_back);
        tv_contact_list_title = (TextView) findViewById(R.id.tv_contact_list_title);
        iv_contact_list_clear = (ImageView) findViewById(R.id.iv_contact_list_clear);
        ll_contact_list_select_head = (LinearLayout) findViewById(R.id.ll_contact_list_select_head);

        tv_show_defaut_ok = (TextView) findViewById(R.id.tv_show_defaut_ok);

        lv_contact_list_list = (ListView) findViewById(R.id.lv_contact_list_list);
        rl_contact_list_selected = (RelativeLayout) findViewById(R.id.rl_contact_list_selected);
        tv_contact_list_selected_tips = (TextView) findViewById(R.id.tv_contact_list_selected_tips);
        tv_contact_list_selected_num = (TextView) findViewById(R.id.tv_contact_list_selected_num);
        et_contact_list_search = (EditText) findViewById(R.id.et_contact_list_search);
        side_bar = (SideBar) findViewById(R.id.side_bar);
        loadingView = (LoadingView) findViewById(R.id.loading);

    }


    /**
     * Sends the showGroupMembers1 request with the current user id and group id on a new thread;
     * the result comes back through handler, so the same call also serves as the retry from the
     * failed view.
     */
    private void loadNetContact() {
        String[] from = {Util.userid, group_id};
        UserThread_01168 ut = new UserThread_01168("showGroupMembers1", from, handler);
        Thread th = new Thread(ut.runnable);
        th.start();
    }

    /**
     * 接收群成员列表及设置结果
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {// 创建消息处理器对象
        @Override
        public void handleMessage(Message msg) {// 处理消息
            switch (msg.what) {
                // Carries a JSON string; a state of "0" shows a failure toast, and any other state
                // closes the group detail and group management screens through the application and
                // then finishes this one.
                case 237:
                    String str = (String) msg.obj;
                    JSONObject jo = JSONObject.parseObject(str);
                    if ("0".equals(jo.getString("state"))) {
                        showShort("设置失败");
                    } else {
                        application.closeBeyonds("com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity");
                        application.closeBeyonds("com.net.qihangbao.redirect.resolverA.uiface.Group_manage_01168");
                        finish();
                    }
                    break;
                case 214:
                    // Carries the member list. The first member's group name and photo are read
                    // before sorting, and currlist then becomes the same object as list, so
                    // Collections.sort reorders both by Member_01168's natural order.
                    list = (ArrayList<Member_01168>) msg.obj;
                    if (currlist == null) {
                        currlist = new ArrayList<Member_01168>();
                    }

                    group_name = list.get(0).getGroup_name();
                    group_photo = list.get(0).getNotice_photo();

                    currlist = list;

                    Collections.sort(currlist);
                    if (contactListGroupAdapter == null) {
                        contactListGroupAdapter = new Group_subrogate_Adapter(Group_subrogate.this, R.layout.layout_contactlist_group_item_01202, currlist);
                        lv_contact_list_list.setAdapter(contactListGroupAdapter);
                    } else {
                        contactListGroupAdapter.setObjects(currlist);
                        contactListGroupAdapter.notifyDataSetChanged();
                    }

                    // Switches the loading view to the content once the adapter holds the new
                    // rows.
                    loadingView.showContentView();
                    if (currlist == null) {
                        loadingView.showFailed();
                    }

                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        // Back returns RESULT_CANCELED. The search icon reveals the search bar. Clear empties the
        // keyword, which reruns the watcher's filter, and hides itself. The selected row runs
        // contactListResultHandler.
        switch (v.getId()) {
            case R.id.iv_contact_list_back:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.iv_contact_list_search:
                rl_contact_list_search.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_contact_list_clear:
                et_contact_list_search.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.rl_contact_list_selected:
                contactListResultHandler();
                break;
        }
    }

    @Override
    public void onKeyBackDown() {
        if (rl_contact_list_search.getVisibility() == View.VISIBLE) {
            rl_contact_list_search.setVisibility(View.GONE);
            et_contact_list_search.setText("");
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

    }

    @Override
    public void onFailedClickListener() {
        loadNetContact();
    }

    /**
     * Joins the selected user ids with commas and drops the trailing comma, e.g. ids 5 and 9 give
     * "5,9," and then "5,9".
     */
    public void contactListResultHandler() {
        if (selectedList.isEmpty()) {
            return;
        }
        StringBuffer contact_idsb = new StringBuffer();
        for (int i = 0; i < selectedList.size(); i++) {
            contact_idsb.append(selectedList.get(i).getUser_id());
            contact_idsb.append(",");
        }
        contact_idsb.deleteCharAt(contact_idsb.length() - 1);

        createGroup(contact_idsb.toString());
    }

    /**
     * Prepends the current user id, and otherid when set, to member. For group "0" the combined
     * list goes to createGroupChat, e.g. user 1 with member "5,9" sends "1,5,9". Otherwise only
     * member goes to addGroupMember, with each comma swapped for another separator character,
     * together with the group id and the current nickname.
     */
    private void createGroup(String member) {
        String members;
        if (otherid == null || "".equals(otherid)) {
            members = Util.userid + "," + member;
        } else {
            members = Util.userid + "," + otherid + "," + member;
        }
        if ("0".equals(group_id)) {
            String[] from = {members};
            UserThread_01168 ut = new UserThread_01168("createGroupChat", from, handler);
            Thread th = new Thread(ut.runnable);
            th.start();
        } else {
            if (member.contains(",")) {
                member = member.replace(',', '\u534d');
            }
            String[] usrer = {group_id, member, Util.nickname};
            UserThread_01168 ut = new UserThread_01168("addGroupMember", usrer, handler);
            Thread th = new Thread(ut.runnable);
            th.start();
        }
    }

    /**
     * 提示弹窗
     *
     * @param msg
     */
    @SuppressWarnings("deprecation")
    @Override
    public void showPopWindowChoice(String msg, String sure, String cancel) {
        // Builds a full-screen popup from the choice layout; a null message or label keeps the
        // layout's own text. Cancel only dismisses the popup, while sure dismisses it and then
        // calls initGroup.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_pop_choice_01202, null);

        TextView tv_pop_msg_text = (TextView) v.findViewById(R.id.tv_pop_msg_text);
        if (msg != null) {
            tv_pop_msg_text.setText(msg);
        }
        TextView tv_pop_msg_cancel = (TextView) v.findViewById(R.id.tv_pop_msg_cancel);
        if (cancel != null) {
            tv_pop_msg_cancel.setText(cancel);
        }
        tv_pop_msg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindowChoice.dismiss();
            }
        });

        TextView tv_pop_msg_sure = (TextView) v.findViewById(R.id.tv_pop_msg_sure);
        if (sure != null) {
            tv_pop_msg_sure.setText(sure);
        }
        tv_pop_msg_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindowChoice.dismiss();
                initGroup();
            }
        });

        popupWindowChoice = new PopupWindow(v);
        popupWindowChoice.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowChoice.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowChoice.setFocusable(true);
        // The background drawable is set along with setOutsideTouchable so that touches outside
        // the content dismiss the popup.
        popupWindowChoice.setBackgroundDrawable(new BitmapDrawable());
        popupWindowChoice.setOutsideTouchable(true);
        popupWindowChoice.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 252, 0);
        // A touch on the popup's root that its buttons do not take dismisses it; returning false
        // lets the event carry on.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindowChoice.isShowing()) {
                    popupWindowChoice.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Empty until a list item is tapped; the item listener sets it and initGroup reads it.
     */
    private String newGroupId="";
    /**
     * Passes group_id and the chosen member id to MessageUtil.groupowner, then closes the group
     * detail, group management and chat screens through the application and finishes this one.
     */
    private void initGroup() {
        MessageUtil mMessageUtil1 = new MessageUtil();
        mMessageUtil1.groupowner(group_id, newGroupId);
        application.closeBeyonds("com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity");
        application.closeBeyonds("com.net.qihangbao.redirect.resolverA.uiface.Group_manage_01168");
        application.closeBeyonds("com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196");
        finish();
    }
}
