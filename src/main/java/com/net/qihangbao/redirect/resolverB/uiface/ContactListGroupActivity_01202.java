/*
 * Lets the user pick friends from a server-loaded list, then either starts a new group chat or
 * adds the picks to an existing group. initUI must run before initData and initListener, because
 * both use the views it finds. initData reads the intent extras and posts loadNetContact, whose
 * OkHttp reply reaches the handler as msg_2; the handler parses the friends into mlist, sorts them
 * and binds the adapter. Item taps keep selectedList, selectedsize and the head-picture strip in
 * step. The search box rebuilds currlist from mlist, and tapping the selected bar joins the picked
 * ids and passes them to createGroup.
 */
package com.net.qihangbao.redirect.resolverB.uiface;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.SideBar;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.util.GlideImageUtils;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.interface4.ContactListGroupAdapter;
import com.net.qihangbao.redirect.resolverB.interface4.LoadingView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactListGroupActivity_01202 extends BaseActivity implements View.OnClickListener, LoadingView.LoadingViewListener {

    private static String TAG = ContactListGroupActivity_01202.class.getSimpleName();
    private SimpleDateFormat dateFormat;
    protected ListView lv_contact_list_list;
    protected ContactListGroupAdapter contactListGroupAdapter = null;
    protected RelativeLayout rl_contact_list_head_title;
    protected RelativeLayout rl_contact_list_search;
    protected ImageView iv_contact_list_search;
    protected ImageView iv_contact_list_clear;
    protected ImageView iv_contact_list_back;
    protected TextView tv_contact_list_title;
    /**
     * Default texts; initData replaces them when the intent carries "selected_tips" or
     * "exceeding_tips".
     */
    protected String selected_tips="邀请使用示例应用";
    protected String exceeding_tips="本次邀请人数已超过上限";
    protected LinearLayout ll_contact_list_select_head;
    protected TextView tv_show_defaut_ok;
    /**
     * "0" means a new group chat is being created; any other value, including null when the extra
     * is absent, is an existing group that gets members added.
     */
    protected String groupid="0";
    /**
     * Upper limit on picks per visit; initData overwrites it with the "maxselectsize" extra, which
     * also defaults to 10.
     */
    protected int maxselectsize=10;

    protected RelativeLayout rl_contact_list_selected;
    protected TextView tv_contact_list_selected_tips;
    protected TextView tv_contact_list_selected_num;
    /**
     * Count of ticked members, kept equal to selectedList's size by the item click handler; the
     * selected bar shows only while it is above zero.
     */
    protected int selectedsize=0;
    protected EditText et_contact_list_search;//搜索框
    protected SideBar side_bar;
    protected LoadingView loadingView;

    //存储所有联系人
    protected ArrayList<Member_01168> mlist;
    //存储当前联系人
    protected ArrayList<Member_01168> currlist;
    protected ArrayList<Member_01168> selectedList;//选择联系人
    protected ArrayList<ImageView> selectImageViews;//选择的头像
    /**
     * Together with my_type, chooses in createGroup whether adding to an existing group goes
     * through the "addGrouptemp" thread or straight to MessageUtil.
     */
    private String is_renzheng = "";
    private String my_type = "0";

    protected PopupWindow mPopWindow;
    protected static final int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE = 0x123;
    protected String[] permissions={Manifest.permission.READ_CONTACTS};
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
        lv_contact_list_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes currlist, the list the adapter currently shows, so a tap on a
                // filtered list still finds the right member.
                Member_01168 member=currlist.get(position);
                if(member.isCheck()){
                    member.setCheck(false);
                    selectedList.remove(member);
                    // When the count drops back to zero, the selected bar is swapped for the
                    // default label.
                    selectedsize--;

                    //设置checkbox为非选择状态
                    CheckBox checkBox = view.findViewById(R.id.iv_layout_contactlist_item_checkbox);
                    checkBox.setChecked(false);
                    if(selectedsize==0){
                        rl_contact_list_selected.setVisibility(View.GONE);
                        tv_show_defaut_ok.setVisibility(View.VISIBLE);
                    }
                    // Removes the picture from the strip but leaves it cached in selectImageViews,
                    // so re-ticking reuses it.
                    removeHeadPic(member.getUser_id());
                }else{
                    // The selected bar is shown before the limit check, so it appears even when
                    // the pick is then refused.
                    if(selectedsize==0){
                        rl_contact_list_selected.setVisibility(View.VISIBLE);
                        tv_show_defaut_ok.setVisibility(View.GONE);
                    }
                    // With maxselectsize 10 and ten members ticked, an eleventh tap shows
                    // exceeding_tips and returns before the member or counter change.
                    if(selectedsize>=maxselectsize){
                        showShort(exceeding_tips);
                        return ;
                    }
                    selectedsize++;
                    member.setCheck(true);
                    selectedList.add(member);

                    //设置checkbox为选择状态
                    CheckBox checkBox = view.findViewById(R.id.iv_layout_contactlist_item_checkbox);
                    checkBox.setChecked(true);
                    addHeadPic(member.getUser_id(),member.getUser_photo());
                }
                // The counter label is refreshed after both tick and untick.
                tv_contact_list_selected_num.setText("" + selectedsize);
            }
        });

        //搜索框文字变化监听
        et_contact_list_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String filterStr = s.toString();
                // Filtering always starts from the full mlist, not the previous result, so
                // deleting characters widens the list again; an empty string matches every member
                // because indexOf("") is 0.
                currlist = new ArrayList<>();

                if(mlist!=null&&mlist.size()>0){
                    for(int i=0;i<mlist.size();i++){
                        Member_01168 member = mlist.get(i);
                        String phone = member.getPhone();
                        String remarkname = member.getRemark_name();
                        String number = member.getHuxin_id();
                        String letters = member.getLetters();
                        // Case-sensitive substring match on phone, remark name, huxin id or
                        // letters; a single field match is enough.
                        if ((phone.indexOf(filterStr) > -1 ||
                                remarkname.indexOf(filterStr) > -1 ||
                                number.indexOf(filterStr) > -1 ||
                                letters.indexOf(filterStr) > -1)) {
                            //存储搜索的数据
                            currlist.add(member);
                        }
                    }
                    // Only reached when mlist has members; with no data loaded, the adapter is
                    // left unchanged.
                    contactListGroupAdapter.setObjects(currlist);
                    contactListGroupAdapter.notifyDataSetChanged();
                }
            }
        });
        side_bar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // Scans currlist, the list the adapter shows, and jumps to the first member whose
                // first letter equals the pressed letter, ignoring case.
                for (int i = 0; i < currlist.size(); i++) {
                    if (selectStr.equalsIgnoreCase(currlist.get(i).getFirstLetter())) {
                        lv_contact_list_list.setSelection(i); // 选择到首字母出现的位置
                        return;
                    }
                }
            }
        });
    }

    /**
     * First looks for a cached ImageView whose tag is this user id and re-adds it; only when none
     * exists does it inflate a new one, load the photo with Glide, tag it and cache it.
     */
    private void addHeadPic(String userid,String photo){
        for(int i=0;i<selectImageViews.size();i++){
            ImageView imageView = selectImageViews.get(i);
            Object contact_id = imageView.getTag();
            if(userid.equals(contact_id)){
                ll_contact_list_select_head.addView(imageView);
                return ;
            }
        }
        LayoutInflater inflater= getLayoutInflater();
        View view = inflater.inflate(R.layout.selectgroup_head_01202,ll_contact_list_select_head,false);
        SelectableRoundedImageView photoView = view.findViewById(R.id.contact_name);
        GlideImageUtils.setImageView(this,photo,photoView);
        photoView.setTag(userid);
        ll_contact_list_select_head.addView(photoView);
        selectImageViews.add(photoView);
    }

    /**
     * Matches on the same user-id tag that addHeadPic sets and removes only the first match.
     */
    private void removeHeadPic(String useid){
        for(int i=0;i<selectImageViews.size();i++){
            ImageView imageView = selectImageViews.get(i);
            Object contact_id = imageView.getTag();
            if(useid.equals(contact_id)){
                ll_contact_list_select_head.removeView(imageView);
                return ;
            }
        }
    }

    @Override
    protected void initData() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        loadingView.showLoading();
        // Created here so the click handler has a list before any load finishes.
        selectedList = new ArrayList<Member_01168>();

        Intent intent = getIntent();
        if(intent.hasExtra("selected_tips")){
            selected_tips = intent.getStringExtra("selected_tips");
        }
        if(intent.hasExtra("exceeding_tips")){
            exceeding_tips = intent.getStringExtra("exceeding_tips");
        }
        if(intent.hasExtra("is_renzheng")){
            is_renzheng = intent.getStringExtra("is_renzheng");
        }
        if(intent.hasExtra("my_type")){
            my_type = intent.getStringExtra("my_type");
        }
        this.groupid = intent.getStringExtra("groupid");
        // A missing "groupid" extra leaves groupid null, so the title becomes the add-members
        // text.
        if(groupid!=null&&"0".equals(groupid)){
            tv_contact_list_title.setText("创建群聊");
        }else{
            tv_contact_list_title.setText("添加成员");
        }
        // Friend id that the load step pre-ticks and createGroup always puts in the room.
        otherid = intent.getStringExtra("otherid");


        maxselectsize = intent.getIntExtra("maxselectsize",10);

        // Posting to the list view defers the request until the main thread runs its queued work,
        // after this method returns.
        lv_contact_list_list.post(new Runnable() {
            @Override
            public void run() {
                loadNetContact();
            }
        });
        // Ready before the posted load can finish and before any tap, which is when addHeadPic
        // first uses it.
        selectImageViews = new ArrayList<ImageView>();
    }


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_contact_list_group);
        rl_contact_list_head_title = findViewById(R.id.rl_contact_list_head_title);
        rl_contact_list_search=findViewById(R.id.rl_contact_list_search);
        iv_contact_list_search=findViewById(R.id.iv_contact_list_search);
        iv_contact_list_back = findViewById(R.id.iv_contact_list_back);
        tv_contact_list_title = findViewById(R.id.tv_contact_list_title);
        iv_contact_list_clear = findViewById(R.id.iv_contact_list_clear);
        ll_contact_list_select_head = findViewById(R.id.ll_contact_list_select_head);
        tv_show_defaut_ok = findViewById(R.id.tv_show_defaut_ok);
        lv_contact_list_list = findViewById(R.id.lv_contact_list_list);
        rl_contact_list_selected = findViewById(R.id.rl_contact_list_selected);
        tv_contact_list_selected_tips = findViewById(R.id.tv_contact_list_selected_tips);
        tv_contact_list_selected_num = findViewById(R.id.tv_contact_list_selected_num);
        et_contact_list_search = findViewById(R.id.et_contact_list_search);
        side_bar = findViewById(R.id.side_bar);
        loadingView =findViewById(R.id.loading);
    }


    /**
     * What codes for handler messages: loadNetContact sends msg_2; the other codes come back
     * through the same handler, which createGroup hands to UserThread_01168.
     */
    private static final int msg_1 = 241;
    private static final int msg_2 = 2027;
    private static final int msg_3 = 2028;
    private static final int msg_4 = 2029;
    private String otherid = "";

    /**
     * 加载网络联系人
     */
    private void loadNetContact(){

        OkHttpClient okHttpClient = new OkHttpClient();
        try {
            // Posts form fields id and method=getFriends, and sends the user id again as a header.
            FormBody formBody = new FormBody.Builder().add("id",Util.userid).add("method","getFriends").build();
            String url = Util.url+"/appManager?";
            Request request = new Request.Builder().addHeader("Connection","close").addHeader("userid",Util.userid).url(url).post(formBody).build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // OkHttp calls back on a worker thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ContactListGroupActivity_01202.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                            loadingView.showFailed();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on OkHttp's worker thread and passed as msg.obj, so parsing
                    // and list updates happen in handleMessage.
                    handler.sendMessage(handler.obtainMessage(msg_2,response.body().string()));
                }
            });
        } catch (Exception e) {
            // Errors while building or enqueuing the request are only printed; the loading view is
            // not switched to failed here.
            System.out.println(e);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Status "1" means the invite awaits admin approval and "0" means failure; any
                // other status shows no toast, and the screen closes in every case.
                case msg_1: {
                    String result = (String) msg.obj;
                    String status = com.alibaba.fastjson.JSONObject.parseObject(result).getString("status");
                    if("1".equals(status)){
                        showShort("已添加到群邀请中，需要管理员审核添加");
                    }else if("0".equals(status)){
                        showShort("添加失败");
                    }
                    finish();
                    break;
                }
                case msg_2:{
                    String json = (String) msg.obj;
                    // A fresh list per reply, so a retry replaces the previous data instead of
                    // appending to it.
                    mlist = new ArrayList<>();
                    try {
                        JSONObject object3 = new JSONObject(json);
                        String msg2 = object3.getString("msg");
                        String zt = object3.getString("status");
                        // Here status "0" means success, unlike msg_1 and msg_4, where "1" is
                        // success.
                        if (zt.equals("0")) {
                            String data = object3.getString("data");
                            JSONArray ja = new JSONArray(data);
                            mlist.clear();
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject object2 = ja.getJSONObject(i);
                                Member_01168 member=new Member_01168();
                                member.setUser_id(object2.getString("id"));
                                member.setUser_photo(object2.getString("photo"));
                                member.setNickname(object2.getString("nickname"));
                                member.setRemark_name(object2.getString("remarkName").isEmpty() ? object2.getString("nickname") : object2.getString("remarkName"));  // as the contacts tab names friends
                                member.setPhone(object2.getString("phone"));
                                member.setHuxin_id(object2.getString("huxinId"));
                                mlist.add(member);
                            }

                            if (currlist == null) {
                                currlist = new ArrayList<>();
                            }
                            // currlist now refers to the same list as mlist, so sorting and the
                            // pre-ticked flag apply to both.
                            currlist = mlist;
                            if(currlist!=null) {
                                Collections.sort(currlist);

                                // The otherid member is only flagged and ticked; it is not added
                                // to selectedList or counted in selectedsize, because createGroup
                                // adds otherid on its own.
                                if(otherid!=null&&!"".equals(otherid)){
                                    for(Member_01168 member:currlist){
                                        if(otherid.equals(member.getUser_id())){
                                            member.setState("1");
                                            member.setCheck(true);
                                        }
                                    }
                                }

                                // The first successful load creates the adapter; a retry after a
                                // failure reuses it and just swaps the data.
                                if(contactListGroupAdapter==null){
                                    contactListGroupAdapter=new ContactListGroupAdapter(ContactListGroupActivity_01202.this,R.layout.layout_contactlist_group_item_01202,currlist);
                                    lv_contact_list_list.setAdapter(contactListGroupAdapter);
                                }else{
                                    contactListGroupAdapter.setObjects(currlist);
                                    contactListGroupAdapter.notifyDataSetChanged();
                                }
                                loadingView.showContentView();
                            } else {
                                loadingView.showFailed();
                            }
                        } else {
                            // A non-"0" status shows the server's msg text, and the loading view
                            // is left as it was.
                            showShort(msg2);
                        }
                    } catch (Exception e) {
                        // Any JSON error shows the failed view, whose retry tap calls
                        // onFailedClickListener and reloads.
                        loadingView.showFailed();
                    }
                    break;
                }
                case msg_3: {
                    String savedata=(String) msg.obj;
                    // An empty reply means creation failed; otherwise the first element of the
                    // JSON array describes the new group, which is saved as a chat session and
                    // opened in the chat screen as a group.
                    if(!"".equals(savedata)) {
                        com.alibaba.fastjson.JSONArray array=com.alibaba.fastjson.JSONArray.parseArray(savedata);
                        com.alibaba.fastjson.JSONObject object=array.getJSONObject(0);
                        String groupid=object.getString("id");
                        String groupname=object.getString("name");
                        String photo=object.getString("pic");
                        String aaid=object.getString("number");
                        MessageUtil.saveSession("chat_text","1","",groupid,groupname,
                                photo, Util.userid);
                        Intent i3 = new Intent(ContactListGroupActivity_01202.this, ChatActivity_KF_01196.class);
                        i3.putExtra("id", groupid);
                        i3.putExtra("is_group", "1");
                        i3.putExtra("nickname", groupname);
                        i3.putExtra("photo",photo);
                        i3.putExtra("number",aaid);
                        startActivity(i3);
                        finish();
                    }else{
                        showShort("创建群聊失败");
                    }
                    break;
                }
                case msg_4:{
                    // Same status rule as msg_1: "1" is success and "0" is failure, and the screen
                    // closes either way.
                    String status=com.alibaba.fastjson.JSONObject.parseObject((String) msg.obj).getString("status");
                    if("1".equals(status)){
                        showShort("添加成功");
                    }else if("0".equals(status)){
                        showShort("添加失败");
                    }
                    finish();
                    break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_contact_list_back:
                // The back icon clears and hides the search box but then finishes anyway, unlike
                // the hardware back key.
                if(rl_contact_list_search.getVisibility()==View.VISIBLE){
                    rl_contact_list_search.setVisibility(View.GONE);
                    et_contact_list_search.setText("");
                }
                finish();
                break;
            case R.id.iv_contact_list_search:
                rl_contact_list_search.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_contact_list_clear:
                // Setting empty text fires afterTextChanged, which restores the full list.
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
        if(rl_contact_list_search.getVisibility()==View.VISIBLE){
            rl_contact_list_search.setVisibility(View.GONE);
            et_contact_list_search.setText("");
        }else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
    @Override
    public void onFailedClickListener() {
        // Retry from the failed view repeats the same request; the msg_2 handler then rebuilds
        // mlist.
        loadNetContact();
    }

    public void contactListResultHandler(){
        StringBuffer stringBuffer = new StringBuffer();
        for(int i=0;i<selectedList.size();i++){
            stringBuffer.append(selectedList.get(i).getUser_id());
            stringBuffer.append(",");
        }
        // Removes the trailing comma: ids 5 and 9 give "5,9," and then "5,9".
        stringBuffer.deleteCharAt(stringBuffer.length()-1);
        // When verifyClickTime returns false, the request is skipped and a toast asks the user not
        // to repeat it.
        if(verifyClickTime()) {
            createGroup(stringBuffer.toString());
        }else{
            android.widget.Toast.makeText(this,"请勿重复请求", android.widget.Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 创建群聊
     */
    private void createGroup(String members){
        // Used only when creating a room: with user 1, otherid 2 and members "5,9" it becomes
        // "1,2,5,9"; adding to an existing group sends just the picked members.
        String roomMembers;
        if(otherid!=null&&!"".equals(otherid)){
            roomMembers = Util.userid+","+otherid+","+members;
        }else{
            roomMembers = Util.userid+","+members;
        }
        //创建讨论组
        if("0".equals(groupid)){
            MessageUtil mu = new MessageUtil();
            mu.createRoom(roomMembers);
            finish();
        }else{
            // With my_type "0" and is_renzheng "1", the add request runs on a background thread
            // that is given the handler; the screen stays open until the handler closes it.
            if("0".equals(my_type)&&"1".equals(is_renzheng)) {
                String[] arr = {groupid, members, Util.userid};
                UserThread_01168 userThread = new UserThread_01168("addGrouptemp", arr, handler);
                new Thread(userThread.runnable).start();
            }else {
                // Any other combination adds the members directly through MessageUtil and closes
                // at once.
                MessageUtil mu = new MessageUtil();
                mu.managegroupmember(groupid, members, "1", Util.userid);
                finish();
            }
        }
    }
}
