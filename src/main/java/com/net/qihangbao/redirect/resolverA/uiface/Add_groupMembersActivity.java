/*
 * Lets the user pick contacts to add to a group and then submits them. onCreate reads intent
 * extras and binds views, then initData starts a UserThread_01168 worker whose replies arrive on
 * the handler. Message 218 loads and sorts the candidate list into a new
 * Add_GroupMember_Adapter_01168. Each tap on a row or on a chip toggles one user in three pieces
 * of shared state kept in step: the isSelectContact keys the adapter reads, the multi_group token
 * string, and the avatar chips in the selected-friends row. The confirm button turns multi_group
 * into a separator-joined id list and starts an addGroupMember request.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface2.Add_GroupMember_Adapter_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.FilterListener;
import com.net.qihangbao.redirect.resolverA.pinyin.SideBar;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.interface2.Add_Administrator_Adapter;
import com.net.qihangbao.redirect.resolverB.interface2.WidthVariableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_groupMembersActivity extends Activity implements View.OnClickListener {
    private LinearLayout back_new;
    private TextView text_title;
    private TextView text_jieguo;
    private TextView mNoFriends;
    private TextView mHeadRightText;
    private EditText edit_sousuo;
    /**
     * Holds the last list delivered by the worker; sourceDataList below is the sorted copy that
     * both the adapter and the row click listener use.
     */
    private List<User> data_list = new ArrayList<User>();

    private boolean isAddGroupMember;
    private boolean isDeleteGroupMember;
    private static final int ADD_GROUP_MEMBER = 21;
    private static final int DELETE_GROUP_MEMBER = 23;
    private Add_Administrator_Adapter addAdminAdapter;


    private SideBar mSidBar;
    public TextView dialog;
    private Add_GroupMember_Adapter_01168 selectContactAdapter;
    private LayoutInflater layoutInflater;

    // conversation type and targetid
    private List<User> sourceDataList = new ArrayList<User>();
    private String conversationStartType = "null";
    private String conversationStartId;
    private DisplayImageOptions options;
    private LinearLayout mSelectedFriendsLinearLayout;
    private WidthVariableScrollView widthVariableScrollView;
    private ListView mListView;
    private boolean isConversationActivityStartDiscussion;
    private boolean isConversationActivityStartPrivate;
    private boolean isStartPrivateChat;
    private boolean isCrateGroup;
    private String groupId;
    private List<User> createGroupList;
    /**
     * What code for messages that ask the handler to build a chip for a newly selected user; 1024
     * stays apart from the reply codes 218, 2029 and 224 that the handler also switches on.
     */
    private final int SELETE_CONTACT = 1024;
    /**
     * Selection keys, each the user's photo string followed by the id; for example, photo "p.jpg"
     * and id "7" give "p.jpg7". This same list object is handed to the adapter so it can mark
     * selected rows.
     */
    private List<String> isSelectContact = new ArrayList<String>();
    /**
     * Token for the most recently tapped user: the id followed by "gm卍".
     */
    String a_group = "";
    /**
     * Concatenated tokens of all selected users in pick order, such as "7gm卍12gm卍" for ids 7 then
     * 12; empty means nothing is selected and confirm sends nothing.
     */
    String multi_group = "";
    String group_id = "";
    String group_type = "";
    private List<User> mSelectedFriend;
    private List<User> addGroupMemberList;
    private ArrayList<User> addDisList;
    private ArrayList<User> deleDisList;
    private List<User> deleteGroupMemberList;
    private List<String> startDisList;
    private ArrayList<String> discListMember;
    public static final String DISCUSSION_UPDATE = "DISCUSSION_UPDATE";
    /**
     * Label for the confirm button; the selection count is appended in parentheses each time the
     * selection changes.
     */
    private String tijiao="";
    private String mode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_disc);
        widthVariableScrollView = (WidthVariableScrollView) findViewById(R.id.horizontalScrollView);
        layoutInflater = LayoutInflater.from(this);
        mSelectedFriend = new ArrayList<User>();
        mSelectedFriendsLinearLayout = (LinearLayout) findViewById(R.id.ll_selected_friends);
        isCrateGroup = getIntent().getBooleanExtra("createGroup",false);
        isConversationActivityStartDiscussion = getIntent().getBooleanExtra("CONVERSATION_DISCUSSION", false);
        isConversationActivityStartPrivate = getIntent().getBooleanExtra("CONVERSATION_PRIVATE", false);
        groupId = getIntent().getStringExtra("GroupId");
        isAddGroupMember = getIntent().getBooleanExtra("isAddGroupMember", false);
        isDeleteGroupMember = getIntent().getBooleanExtra("isDeleteGroupMember", false);
        addDisList = (ArrayList<User>) getIntent().getSerializableExtra("AddDiscuMember");  //增加群成员
        deleDisList = (ArrayList<User>) getIntent().getSerializableExtra("DeleteDiscuMember");
        // group_id is sent as a parameter of both the list request in initData and the add request
        // in onClick.
        group_id = getIntent().getStringExtra("group_id");
        initView();
        initData();
        initexecute();
        setListeners();
        mListView = (ListView) findViewById(R.id.dis_friendlistview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped row's position and is used to index sourceDataList directly.
                User Users = sourceDataList.get(arg2);
                String isSelect = Users.getPhoto() + Users.getId();
                // Each pick adds the token "<id>gm卍"; removal matches it after a leading 卍, so an id
                // that is a suffix of another does not strip part of a longer token.
                a_group = Users.getId() + "gm卍";
                LogDetect.send(LogDetect.DataType.specialType, "测试：", isSelect);
                LogDetect.send(LogDetect.DataType.specialType, "测试：", isSelect);
                // Adding: the chip is built later by the handler through a SELETE_CONTACT message,
                // while the token, header count and adapter marks update right away.
                if (!isSelectContact.contains(isSelect)) {
                    Message msg = Message.obtain();
                    msg.obj = sourceDataList.get(arg2);
                    msg.what = SELETE_CONTACT;
                    handler.sendMessage(msg);
                    multi_group += a_group;
                    mHeadRightText.setText(tijiao + "(" + pattern(multi_group) + ")");
                    isSelectContact.add(isSelect);
                    selectContactAdapter.setIsSelectContact(isSelectContact);
                    selectContactAdapter.notifyDataSetChanged();
                }else{
                    // Removing: findViewWithTag matches by equals against the User that setContact
                    // stored as the chip's tag. The key and token are then dropped; for example,
                    // "7gm卍12gm卍" becomes "卍7gm卍12gm卍", the "卍7gm卍" run collapses to "卍", and
                    // substring(1) leaves "12gm卍".
                    SelectableRoundedImageView view = (SelectableRoundedImageView) mSelectedFriendsLinearLayout.findViewWithTag(sourceDataList.get(arg2));
                    mSelectedFriendsLinearLayout.removeView(view);
                    isSelectContact.remove(isSelect);
                    multi_group = ("卍" + multi_group).replace("卍" + a_group, "卍").substring(1);
                    mHeadRightText.setText(tijiao + "(" + pattern(multi_group) + ")");
                    selectContactAdapter.setIsSelectContact(isSelectContact);
                    selectContactAdapter.notifyDataSetChanged();
                }
            } });
    }

    //匹配字符
    private int pattern(String multi_group){
        // Counts selected users as the number of "gm卍" tokens, so "7gm卍12gm卍" gives 2 and an empty
        // string gives 0; the header then reads tijiao followed by "(2)".
        Pattern p = Pattern.compile("gm卍");
        Matcher m = p.matcher(multi_group);
        int i = 0;

        while(m.find()){
            i++;
        }
        return i;
    }

    private void init() {
        String []params = new String[]{group_id};
        UserThread_01168 workthread = new UserThread_01168("groupManagement", params,handler);
        Thread filterThread = new Thread(workthread.runnable);
        filterThread.start();
    }

    private void setTitle(){
        if (isConversationActivityStartPrivate) {
            conversationStartType = "PRIVATE";
            conversationStartId = getIntent().getStringExtra("DEMO_FRIEND_TARGETID");
            setTitle("选择讨论组成员");
        } else if (isConversationActivityStartDiscussion) {
            conversationStartType = "DISCUSSION";
            conversationStartId = getIntent().getStringExtra("DEMO_FRIEND_TARGETID");
            discListMember = getIntent().getStringArrayListExtra("DISCUSSIONMEMBER");
            setTitle("选择讨论组成员");
        } else if(addDisList != null){
            setTitle("增加讨论组成员");
        } else if(deleDisList != null){
            setTitle("移除讨论组成员");
        }
    }

    /**
     * Runs on the main thread for message 218, and msg.obj must be a List<User>. Sorting uses
     * User's natural order. sourceDataList is cleared and refilled rather than replaced, so the
     * row click listener indexes the same sorted order the adapter shows. A new adapter is built
     * on each load but reuses isSelectContact, so earlier picks stay marked.
     */
    private void loadList(Message msg) {
        data_list = (ArrayList<User>) msg.obj;
        if (data_list != null && data_list.size() > 0){
            mNoFriends.setVisibility(View.GONE);
        }else {
            mNoFriends.setVisibility(View.VISIBLE);
        }
        LogDetect.send(LogDetect.DataType.specialType,"接收的值_____mFriendList： ",data_list);
        sourceDataList.clear();
        Collections.sort(data_list);
        sourceDataList.addAll(data_list);
        LogDetect.send(LogDetect.DataType.specialType,"接收的值_____mFilteredFriendList： ",sourceDataList);
        selectContactAdapter = new Add_GroupMember_Adapter_01168(this,
                R.layout.selectfriends_item_01168, sourceDataList, new FilterListener() {
            @Override
            public void getFilterData(List<User> mFilterList) {
                Log.e("TAG", "接口回调成功");
                Log.e("TAG", mFilterList.toString());                 // mFilterList 是过滤后的list
            }
        });
        selectContactAdapter.setIsSelectContact(isSelectContact);
        mListView.setAdapter(selectContactAdapter);
    }


    /**
     * Each keystroke hides the letter sidebar while a query is present and passes the text to the
     * adapter's filter. Before the first 218 reply there is no adapter, so typing then only
     * toggles the sidebar.
     */
    private void setListeners() {
        edit_sousuo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_sousuo.getText().length() == 0) {
                    mSidBar.setVisibility(View.VISIBLE);
                } else {
                    mSidBar.setVisibility(View.GONE);
                }
                if (selectContactAdapter!=null){
                    selectContactAdapter.getFilter().filter(s);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        back_new = (LinearLayout) findViewById(R.id.back_new);
        edit_sousuo = (EditText) findViewById(R.id.edit_sousuo);
        text_title = (TextView) findViewById(R.id.text_title);
        mNoFriends = (TextView) findViewById(R.id.dis_show_no_friend);
        text_jieguo = (TextView) findViewById(R.id.text_jieguo);
        mHeadRightText = (TextView) findViewById(R.id.mHeadRightText);//确定
        mHeadRightText.setOnClickListener(this);

        back_new.setOnClickListener(this);
        mSidBar = (SideBar) findViewById(R.id.dis_sidrbar);
        dialog = (TextView) findViewById(R.id.dis_dialog);
        mSidBar.setTextView(dialog);
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                LogDetect.send(LogDetect.DataType.specialType,"接收的值_____ ", s.charAt(0));
                // A letter touched before the first list load creates the adapter is ignored.
                int position = selectContactAdapter == null ? -1 : selectContactAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        text_title.setText("添加成员");

        tijiao = "确定";
        // mode must be set here because initData, called right after initView, uses it as the
        // request name; the _user variant posts the User list as 218, which the handler reads.
        mode = "addShowMembers_user";
    }

    /**
     * Sends the current user id and group_id under the request name held in mode; the worker
     * thread reports back through handler.
     */
    private void initData() {
        String []params = new String[]{Util.userid,group_id};
        LogDetect.send(LogDetect.DataType.specialType,"接收的值_____ ", "=======");
        UserThread_01168 workthread = new UserThread_01168(mode, params,handler);
        Thread filterThread = new Thread(workthread.runnable);
        filterThread.start();
    }

    private void initData111() {
        if(deleDisList != null && deleDisList.size() > 0 ){
            for(int i =0; i < deleDisList.size(); i++){
                if(!deleDisList.get(i).getId().contains(Util.userid)){
                    data_list.add(new User(deleDisList.get(i).getId(), deleDisList.get(i).getUserName(), deleDisList.get(i).getPhoto()));
                }
            }
            fillSourceDataList();
        }else if(isDeleteGroupMember){
            return;
        }else if(isAddGroupMember){
        }
    }

    // data_list ---> sourceDataList
    private void fillSourceDataList() {
        if (data_list != null && data_list.size() > 0) {
            sourceDataList = filledData(data_list);
        } else {
            mNoFriends.setVisibility(View.VISIBLE);
        }
    }

    private int dpTopx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    private List<User> filledData(List<User> data) {
        List<User> mSectionList = new ArrayList<User>();
        mSectionList.clear();
        Collections.sort(data);
        mSectionList.addAll(data);
        LogDetect.send(LogDetect.DataType.specialType,"接收的值_____mFilteredFriendList： ",mSectionList);
        return mSectionList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:// 返回
                finish();
                break;
            case R.id.mHeadRightText://确定
                LogDetect.send(LogDetect.DataType.specialType,"测试：", multi_group);
                LogDetect.send(LogDetect.DataType.specialType,"测试：", multi_group);
                LogDetect.send(LogDetect.DataType.specialType,"测试：", group_type);
                LogDetect.send(LogDetect.DataType.specialType,"测试：", group_type);
                // Nothing is sent when no user is selected; the substring call below needs at
                // least one character.
                if (!"".equals(multi_group)) {
                    // Example: "7gm卍12gm卍" loses every "gm" to become "7卍12卍", and dropping the
                    // last character leaves "7卍12", which is sent with group_id and the current
                    // nickname.
                    String members = multi_group.replace("gm", "");
                    members = members.substring(0, members.length() - 1);
                    String names = Util.nickname;
                    String []params = new String[]{group_id, members,names};
                    LogDetect.send(LogDetect.DataType.specialType,"接收的值_____ ",  "=======");
                    UserThread_01168 workthread = new UserThread_01168("addGroupMember", params,handler);
                    Thread filterThread = new Thread(workthread.runnable);
                    filterThread.start();
                }
                break;
        }
    }

    /**
     * Builds the avatar chip for a user just selected in the list; the User itself becomes the
     * view tag, which lets the row click listener find and remove the chip.
     */
    private void setContact(Message msg) {
        final User contact = (User) msg.obj;
        View layout = layoutInflater.inflate(R.layout.selectfriends_item2_01168, mSelectedFriendsLinearLayout, false);
        final SelectableRoundedImageView imgView = (SelectableRoundedImageView) layout.findViewById(R.id.contact_name);
        ImageLoader.getInstance().displayImage(contact.getPhoto(), imgView, options);
        imgView.setTag(contact);
        mSelectedFriendsLinearLayout.addView(imgView);
        // Tapping a chip undoes the selection in the same way a second tap on its row does.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedFriendsLinearLayout.removeView(imgView);
                // The chip removes the photo plus id key the list added, and the id token.
                isSelectContact.remove(contact.getPhoto() + contact.getId());
                multi_group = ("卍" + multi_group).replace("卍" + contact.getId() + "gm卍", "卍").substring(1);
                mHeadRightText.setText(tijiao + "(" + pattern(multi_group) + ")");
                selectContactAdapter.setIsSelectContact(isSelectContact);
                selectContactAdapter.notifyDataSetChanged();
            }
        });
        // 66 equals View.FOCUS_RIGHT, so the scroll view moves right toward the chip just
        // appended; posting the scroll 50 ms later lets the addView above be handled first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                widthVariableScrollView.arrowScroll(66);
            }
        }, 50);
    }


    private void initexecute(){
    }


    /**
     * Created on the main thread along with the activity, so the no-argument Handler binds to the
     * main looper and worker replies touch views on that thread. 218 loads the list,
     * SELETE_CONTACT adds a chip, 2029 closes the screen and 224 toggles text_jieguo.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                case 218:
                    loadList(msg);
                    break;
                case SELETE_CONTACT:
                    setContact(msg);
                    break;
                case 2029:
                    String string = (String)msg.obj;
                    // The screen closes on a null reply and on any parsed status; only text that
                    // is not valid JSON, or that lacks "status", leaves it open.
                    if(string != null){
                        try {
                            JSONObject jsonObject  = new JSONObject(string);
                            String status = jsonObject.getString("status");
                            if("1".equals(status)){
                                finish();
                            }else{
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else{
                        finish();
                    }
                    break;
                case 224:
                    // msg.obj must be an Integer; 1 shows the text_jieguo notice and any other
                    // value hides it.
                    if((Integer) msg.obj == 1){
                        text_jieguo.setVisibility(View.VISIBLE);
                    } else {
                        text_jieguo.setVisibility(View.GONE);
                    }
                    break;
            }
        };
    };

}
