package com.net.qihangbao.redirect.resolverB.uiface;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.SideBar;
import com.net.qihangbao.redirect.resolverA.uiface.His_Details_01165;
import com.net.qihangbao.redirect.resolverB.getset.ContactInfo;
import com.net.qihangbao.redirect.resolverB.getset.QuerySet;
import com.net.qihangbao.redirect.resolverB.interface4.ContactMatchListAdapter;
import com.net.qihangbao.redirect.resolverB.interface4.LoadingView;
import com.net.qihangbao.redirect.resolverB.util.ContactUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;

public class ContactListMatchActivity_01202 extends BaseActivity implements View.OnClickListener, LoadingView.LoadingViewListener {
    protected static final int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE = 0x123;
    protected RelativeLayout rl_contact_list_head_title;
    protected ImageView iv_contact_list_search;
    protected ImageView iv_contact_list_back;
    protected TextView tv_contact_list_title;
    protected ImageView iv_contact_list_clear;
    protected RelativeLayout rl_contact_list_search;

    protected ListView lv_contact_list_list;
    protected RelativeLayout rl_contact_list_selected;
    protected TextView tv_contact_list_selected_tips;
    protected TextView tv_contact_list_selected_num;
    protected EditText et_contact_list_search;

    protected ArrayList<Member_01168> list;
    protected ArrayList<Member_01168> currlist;
    protected ContactMatchListAdapter contactListAdapter = null;
    protected SideBar side_bar;
    protected ArrayList<ContactInfo> contactlist;

    protected String selected_tips = "邀请使用启航宝";
    protected String exceeding_tips = "本次邀请人数已超过上限";
    protected int maxselectsize = 10;           //最大选择人数
    protected int selectedsize = 0;       //已选择人数

    protected LoadingView loadingView;
    protected PopupWindow mPopWindow;
    protected TextView tv_contact_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListener() {

        iv_contact_list_back.setOnClickListener(this);
        iv_contact_list_search.setOnClickListener(this);
        iv_contact_list_clear.setOnClickListener(this);
        rl_contact_list_selected.setOnClickListener(this);

        loadingView.setListener(this);

        lv_contact_list_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // the adapter shows currlist, which may be filtered by the search box
                Member_01168 contact   = currlist.get(position);
                Intent details_intent = new Intent(ContactListMatchActivity_01202.this, His_Details_01165.class);
                details_intent.putExtra("friends_id",contact.getUser_id() );
                startActivity(details_intent);

            }
        });

        et_contact_list_search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {}
            @Override
            public void afterTextChanged(Editable s)
            {
                String keyword = s.toString();
                if(keyword.length() > 0)
                    iv_contact_list_clear.setVisibility(View.VISIBLE);
                else
                    iv_contact_list_clear.setVisibility(View.GONE);

                // Each keystroke rebuilds currlist from the full list, so deleting characters
                // brings earlier matches back.
                currlist = new ArrayList<>();
                for(int i=0;i<list.size();i++)
                {
                    Member_01168 contact = list.get(i);
                    // The keyword is lowercased, so the letters field is expected to hold
                    // lowercase pinyin; the phone number is matched as a plain substring.
                    keyword = keyword.toLowerCase();
                    // Members with no letters or no phone are never shown while filtering, even
                    // when the keyword is empty.
                    if(contact.getLetters()  != null && contact.getPhone() != null)
                        if((contact.getLetters().indexOf(keyword) > -1 ||
                                contact.getPhone().indexOf(keyword) > -1))
                            currlist.add(contact);     //拼音检索
                }

                contactListAdapter.setObjects(currlist);
                contactListAdapter.notifyDataSetChanged();
            }
        });

        side_bar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // The side bar can be touched before the server result arrives, when list is still
                // null.
                if (list == null) {
                    return;
                }
                for (int i = 0; i < currlist.size(); i++) {
                    // The first member in the shown list whose initial matches the tapped letter is
                    // scrolled to, ignoring case; nothing happens if no member has that initial.
                    if (selectStr.equalsIgnoreCase(currlist.get(i).getFirstLetter())) {
                        lv_contact_list_list.setSelection(i);  //选择到首字母出现的位置
                        return;
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        loadingView.showLoading();
        // selectedList starts empty on every launch, so the result holds only the selections made
        // in this session.
        selectedList = new ArrayList<ContactInfo>();

        currlist = new ArrayList<>();

        Intent intent = getIntent();
        // Each tip text is replaced only when the caller supplies it; otherwise the default text
        // is kept.
        if(intent.hasExtra("selected_tips"))
            selected_tips = intent.getStringExtra("selected_tips");
        if(intent.hasExtra("exceeding_tips"))
            exceeding_tips = intent.getStringExtra("exceeding_tips");
        // If the caller passes no limit, up to 10 people may be selected.
        maxselectsize = intent.getIntExtra("maxselectsize",10);

        //权限获取
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The permission answer comes back through onRequestPermissionsResult with this same
            // request code, and contacts are loaded only from there.
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE);
        } else {
            loadContacts();
        }

    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_contact_list);

        rl_contact_list_head_title = findViewById(R.id.rl_contact_list_head_title);
        rl_contact_list_search = findViewById(R.id.rl_contact_list_search);

        iv_contact_list_search = findViewById(R.id.iv_contact_list_search);
        iv_contact_list_back   = findViewById(R.id.iv_contact_list_back);
        tv_contact_list_title  = findViewById(R.id.tv_contact_list_title);
        iv_contact_list_clear  = findViewById(R.id.iv_contact_list_clear);
        lv_contact_list_list   = findViewById(R.id.lv_contact_list_list);

        rl_contact_list_selected = findViewById(R.id.rl_contact_list_selected);
        tv_contact_list_selected_tips = findViewById(R.id.tv_contact_list_selected_tips);
        tv_contact_list_selected_num  = findViewById(R.id.tv_contact_list_selected_num);
        et_contact_list_search = findViewById(R.id.et_contact_list_search);
        side_bar = findViewById(R.id.side_bar);
        loadingView = (LoadingView) findViewById(R.id.loading);
        tv_contact_empty = findViewById(R.id.tv_contact_empty);   //没有找到符合的用户
        tv_contact_empty.setVisibility(View.GONE);

    }

    /**
     * 联系人数据读取
     */
    private void loadContacts() {
        // Reading the address book runs off the main thread; the server match starts a second
        // thread, and its result returns only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //读取联系人
                contactlist = ContactUtils.getContactList(ContactListMatchActivity_01202.this);
                //匹配联系人并显示
                String phones = ContactUtils.contactStr;
                matchContact(phones);
            }
        }).start();
    }

    /*
    * 匹配联系人
    * */
    private void matchContact(String param)
    {

        // The server receives the current user id and the joined phone string in this order.
        String[] params = {Util.userid,param};
        UserThread_01168 userRequest = new UserThread_01168("matchContact",params,handler);
        new Thread(userRequest.runnable).start();
    }

    @SuppressLint("HandlerLeak")

    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2024:
                    ArrayList<Member_01168> original = new ArrayList<>();
                    original = (ArrayList<Member_01168>) msg.obj;
                // list is cleared before the match loop, so a reload after a successful send
                // replaces the old results instead of appending to them.
                if (list == null) list = new ArrayList<Member_01168>();
                else list.clear();
                // A null or empty server result skips the database step and shows the "no matching
                // users" text instead of the list.
                if (original != null&&original.size()!=0){

                    List<QuerySet> chats = new ArrayList<>();
                    //先清空已匹配的通讯录联系人（type=1）
                    LitePal.deleteAll(QuerySet.class, "type=1");

                    for(Member_01168 member:original){

                        for(int i=0;i<contactlist.size();i++){

                        ContactInfo contactInfo = contactlist.get(i);
                        // getMobile() is wrapped as a list so contains() can be used; the match is
                        // an exact string comparison, so the server's phone must be formatted
                        // exactly like one of the contact's numbers.
                        List<String> myList = Arrays.asList(contactInfo.getMobile());
                        if(myList.contains(member.getPhone())){
                            member.setReal_name(contactInfo.getName());
                                QuerySet stock = new QuerySet();
                                stock.setUser_id(member.getUser_id());
                                stock.setTitle(member.getNickname());
                                stock.setNickname(member.getNickname());
                                stock.setReal_name(member.getReal_name());
                                stock.setDescribe("手机通讯录："+member.getReal_name());
                                stock.setFirstLetter(member.getFirstLetter());
                                stock.setLetters(member.getLetters());
                                stock.setPhone(member.getPhone());
                                stock.setUser_photo(member.getUser_photo());
                                stock.setHuxin_id(member.getHuxin_id());
                                stock.setType(1);
                                stock.setState(member.getGrade());
                                stock.setFangxiang(member.getRelation());
                                // saveOrUpdate() writes the row immediately on the main thread,
                                // once for every matched member.
                                stock.saveOrUpdate();
                                list.add(member);
                            // Stop at the first contact holding this phone, so each member is
                            // renamed, saved and added to list at most once per load, even if
                            // several contacts share the number.
                            break;
                        }
                    }
                        if(original.size()==0) break;
            }

                    // currlist and list are the same object here; the search watcher later assigns
                    // a new list to currlist, so list always keeps the full matched set.
                    currlist = list;
                        if (contactListAdapter == null) {
                            contactListAdapter = new ContactMatchListAdapter(ContactListMatchActivity_01202.this, R.layout.layout_contactlist_match_item_01202, currlist, handler);
                            lv_contact_list_list.setAdapter(contactListAdapter);
                        } else {
                            contactListAdapter.setObjects(currlist);
                            contactListAdapter.notifyDataSetChanged();
                        }
                        loadingView.showContentView();
                        if (currlist == null) {
                            loadingView.showFailed();
                        }
                    }else{
                        tv_contact_empty.setVisibility(View.VISIBLE);
                        loadingView.showContentView();
                    }
                    break;
                case 211:
                    String json211 = (String) msg.obj;
                    JSONObject jsonArr2111 = JSONObject.parseObject(json211);
                    String success = jsonArr2111.getString("success");
                        // The 211 reply reports its result in "success" and the 212 reply in
                        // "state"; in both cases a value of "1" reloads the whole contact match.
                        if("1".equals(success)){
                            showShort("发送成功！");
                            loadContacts();
                        }

                    break;
                case 212:
                    String json212 = (String) msg.obj;
                    JSONObject jsonArr2122 = JSONObject.parseObject(json212);
                    String states = jsonArr2122.getString("state");
                    if("1".equals(states)){
                        showShort("发送成功！");
                        loadContacts();
                    }
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contact_list_back:		//通讯录返回按钮
            {
                // Back first closes the search bar. Clearing the text fires afterTextChanged with
                // an empty keyword, which restores the full list.
                if(rl_contact_list_search.getVisibility() == View.VISIBLE)
                {
                    rl_contact_list_search.setVisibility(View.GONE);
                    et_contact_list_search.setText("");
                }
                else
                {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
                break;

            case R.id.iv_contact_list_search:	//搜索按钮
            {
                rl_contact_list_search.setVisibility(View.VISIBLE);

            }
                break;

            case R.id.iv_contact_list_clear:	//搜索清除按钮
            {
                et_contact_list_search.setText("");
                // v is the clear icon itself; it is hidden here because the text is now empty.
                v.setVisibility(View.GONE);
            }
                break;

            case R.id.rl_contact_list_selected:		//保存联系人按钮
                contactListResultHandler();
                break;
        }
    }

    //onKeyBackDown 重写
    @Override
    public void onKeyBackDown()
    {
        // The hardware back key follows the same two steps as the back icon.
        if(rl_contact_list_search.getVisibility() == View.VISIBLE)
        {
            rl_contact_list_search.setVisibility(View.GONE);
            et_contact_list_search.setText("");
        }
        else
        {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onFailedClickListener()
    {
        // Retrying from the failed view reruns both the contact read and the server match.
        loadContacts();
    }

    //添加联系人最终提交部分
    protected ArrayList<ContactInfo> selectedList;  //已选择联系人列表
    public void contactListResultHandler()
    {
        Intent intent = new Intent();
        // The caller receives the ContactInfo selection list under "selectContactList" together
        // with RESULT_OK.
        intent.putExtra("selectContactList", selectedList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected String[] permissions = {Manifest.permission.READ_CONTACTS};     //权限获取

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE:
                // An empty grantResults array means the request was interrupted, and it is treated
                // as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadContacts();
                } else {
                    showShort("获取联系人权限失败");
                }
                break;
            default:
                break;
        }
    }

}
