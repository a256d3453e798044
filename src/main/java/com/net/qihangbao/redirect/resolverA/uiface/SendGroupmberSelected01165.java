/*
 * Shows a group's member list for picking members to delete, and sends the chosen ids to a delete
 * request. Loading starts in initData on a background thread, and the list comes back to the
 * handler as message 218, where loadList sorts it and binds a new adapter. Tapping a row or a
 * strip avatar toggles a member in three shared pieces of state: the isSelectContact keys, the
 * multi_group id string and the avatar strip. The count of selected members is shown on the header
 * button. That button posts the ids to a second thread, and the handler shows the status for
 * message 223 and closes the screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.interface4.FilterListener;
import com.net.qihangbao.redirect.resolverA.pinyin.SideBar;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.interface2.Add_Administrator_Adapter;
import com.net.qihangbao.redirect.resolverB.interface2.SelectContactAdapter;
import com.net.qihangbao.redirect.resolverB.interface2.WidthVariableScrollView;
import com.net.qihangbao.redirect.resolverC.interface3.UserThread_C01165;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGroupmberSelected01165 extends Activity implements View.OnClickListener {
    public static final String DISCUSSION_UPDATE = "DISCUSSION_UPDATE";
    private static final int ADD_GROUP_MEMBER = 21;
    private static final int DELETE_GROUP_MEMBER = 23;
    private DisplayImageOptions options;
    private ListView mListView;
    private SelectContactAdapter selectContactAdapter;
    private Add_Administrator_Adapter addAdminAdapter;
    private LinearLayout mSelectedFriendsLinearLayout;
    private WidthVariableScrollView widthVariableScrollView;
    private List<User> mSelectedFriend;
    private LayoutInflater layoutInflater;
    private boolean isCrateGroup;
    private boolean isAddGroupMember;
    private boolean isDeleteGroupMember;
    private boolean isConversationActivityStartDiscussion;
    private boolean isConversationActivityStartPrivate;
    private boolean isStartPrivateChat;
    private String conversationStartId;
    private ArrayList<String> discListMember;
    private ArrayList<User> addDisList;
    private ArrayList<User> deleDisList;
    private String groupId;
    private TextView mNoFriends;
    private List<String> startDisList;
    private List<User> createGroupList;
    private List<User> addGroupMemberList;
    private List<User> deleteGroupMemberList;
    private EditText edit_sousuo;
    private TextView text_title;
    private TextView text_jieguo;
    /**
     * 带字母的ListView
     */
    private List<User> data_list = new ArrayList<>();
    /**
     * The list bound to the adapter. Row clicks index into it directly by position, so it must
     * stay in the same order as the adapter's source.
     */
    private List<User> sourceDataList = new ArrayList<>();

    private SideBar mSidBar;
    public TextView dialog;

    private TextView mHeadRightText;
    private LinearLayout back_new;
    private String conversationStartType = "null";
    /**
     * Local message code for adding an avatar to the strip. It is kept apart from the codes 218,
     * 223 and 224 that the handler also receives.
     */
    private final int SELETE_CONTACT = 1024;

    /**
     * 用来记录该用户是否被选择
     */
    private List<String> isSelectContact = new ArrayList<>();

    String a_group = "";
    /**
     * Selected ids, each stored as id followed by "gm,". For example, picking ids 42 and then 7
     * gives "42gm,7gm,". pattern() counts the entries and onClick turns the string into the
     * request value.
     */
    String multi_group = "";
    String a_group_name = "";
    String group_id = "";
    String group_type = "";
    /**
     * Base label of the header button. The selected count is appended in brackets after it.
     */
    private String tijiao = "";
    /**
     * Request mode passed to the loading thread. initView sets it, so initView must run before
     * initData.
     */
    private String mode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_disc);
        widthVariableScrollView = (WidthVariableScrollView) findViewById(R.id.horizontalScrollView);
        layoutInflater = LayoutInflater.from(this);
        mSelectedFriend = new ArrayList<>();
        mSelectedFriendsLinearLayout = (LinearLayout) findViewById(R.id.ll_selected_friends);
        isCrateGroup = getIntent().getBooleanExtra("createGroup", false);
        isConversationActivityStartDiscussion = getIntent().getBooleanExtra("CONVERSATION_DISCUSSION", false);
        isConversationActivityStartPrivate = getIntent().getBooleanExtra("CONVERSATION_PRIVATE", false);
        groupId = getIntent().getStringExtra("GroupId");
        isAddGroupMember = getIntent().getBooleanExtra("isAddGroupMember", false);
        isDeleteGroupMember = getIntent().getBooleanExtra("isDeleteGroupMember", false);
        addDisList = (ArrayList<User>) getIntent().getSerializableExtra("AddDiscuMember");
        deleDisList = (ArrayList<User>) getIntent().getSerializableExtra("DeleteDiscuMember");
        Intent intent = getIntent();
        group_id = intent.getStringExtra("group_id");

        group_type = intent.getStringExtra("group_type");

        LogDetect.send("01165----进入群活跃度列表页面--group_id： ", group_id + ",group_type:" + group_type);

        // The order matters: initView sets mode and the views that initData and setListeners use.
        // mListView is assigned after these calls, which works because loadList only runs later,
        // when message 218 is handled.
        initView();
        initData();
        setListeners();
        mListView = (ListView) findViewById(R.id.dis_friendlistview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The key for a member is photo plus id. The same key is stored in isSelectContact
                // and handed to the adapter, so the rows show checked state from it.
                User c = sourceDataList.get(position);
                String g = c.getPhoto() + c.getId();
                // Builds this member's token. For id 42 the token is "42gm,". The name is appended
                // to a_group_name with a "gm," prefix so it can be removed the same way later.
                a_group = c.getId() + "gm,";
                a_group_name = a_group_name + "gm," + c.getUserName();
                LogDetect.send(LogDetect.DataType.specialType, "测试：", g);
                LogDetect.send(LogDetect.DataType.specialType, "测试：", g);


                // A key that is not yet in the set means this tap selects the member. Otherwise
                // the tap deselects the member.
                if (!isSelectContact.contains(g)) {
                    // 添加个人进入横向列表
                    Message tempMessage = Message.obtain();
                    tempMessage.obj = sourceDataList.get(position);
                    tempMessage.what = SELETE_CONTACT;
                    handler.sendMessage(tempMessage);
                    // 选取的成员加入multi_group,提交时传入接口

                    multi_group = multi_group + a_group;
                    // If no tokens remain, the plain label is shown. Otherwise the count is shown,
                    // for example "删除(2)" for "42gm,7gm,".
                    if (pattern(multi_group) == 0) {
                        mHeadRightText.setText(tijiao);
                    } else {
                        mHeadRightText.setText(tijiao + "(" + pattern(multi_group) + ")");
                    }
                    isSelectContact.add(g);
                    selectContactAdapter.setIsSelectContact(isSelectContact);
                    selectContactAdapter.notifyDataSetChanged();

                } else {
                    // The avatar is found by its tag. setContact tags each avatar with the same
                    // User object taken from sourceDataList.
                    SelectableRoundedImageView tempImg = (SelectableRoundedImageView) mSelectedFriendsLinearLayout.findViewWithTag(sourceDataList.get(position));
                    mSelectedFriendsLinearLayout.removeView(tempImg);
                    isSelectContact.remove(g);

                    // A comma is added in front so every token, including the first, is matched
                    // with its leading separator. Removing 42 from "142gm,42gm," turns
                    // ",142gm,42gm," into ",142gm," and then "142gm,", so 142 is left alone.
                    multi_group = ("," + multi_group).replace("," + a_group, ",").substring(1);
                    a_group_name = a_group_name.replace("gm," + c.getUserName(), "");
                    if (pattern(multi_group) == 0) {
                        mHeadRightText.setText(tijiao);
                    } else {
                        mHeadRightText.setText(tijiao + "(" + pattern(multi_group) + ")");
                    }
                    selectContactAdapter.setIsSelectContact(isSelectContact);
                    selectContactAdapter.notifyDataSetChanged();

                }
            }
        });

    }

    /**
     * 正则表达式
     */
    private int pattern(String str) {
        // Counts the non-overlapping "gm," matches, which is the number of selected ids. An empty
        // string gives 0.
        int i = 0;
        Pattern p = Pattern.compile("gm,");
        Matcher m = p.matcher(str);
        while (m.find()) {
            i++;
        }
        return i;
    }

    /**
     * 设置展示Actionbar
     */
    private void setTitle() {

        // Checks the intent flags in order, and the first one that holds picks the start type and
        // the title. With none of them set, no title is set.
        if (isConversationActivityStartPrivate) {
            conversationStartType = "PRIVATE";
            conversationStartId = getIntent().getStringExtra("DEMO_FRIEND_TARGETID");


            setTitle("选择讨论组成员");
        } else if (isConversationActivityStartDiscussion) {
            conversationStartType = "DISCUSSION";
            conversationStartId = getIntent().getStringExtra("DEMO_FRIEND_TARGETID");
            discListMember = getIntent().getStringArrayListExtra("DISCUSSIONMEMBER");
            setTitle("选择讨论组成员");

        } else if (addDisList != null) {
            setTitle("增加讨论组成员");
        } else if (deleDisList != null) {
            setTitle("移除讨论组成员");
        }
    }

    private void loadList(Message tmpMessage) {
        // The message object must be a list of User, and it replaces data_list. A non-empty list
        // hides the no-members notice.
        data_list = (ArrayList<User>) tmpMessage.obj;
        if (data_list != null && data_list.size() > 0) {
            mNoFriends.setVisibility(View.GONE);
        } else {
            mNoFriends.setVisibility(View.VISIBLE);

        }
        LogDetect.send(LogDetect.DataType.specialType, "接收的值_____mFriendList： ", data_list);

        sourceDataList.clear();
        // Sorts the received list in place with User's natural order, then copies it into the
        // bound list. Letter sections and row positions come from this sorted order.
        Collections.sort(data_list);
        sourceDataList.addAll(data_list);
        LogDetect.send(LogDetect.DataType.specialType, "接收的值_____mFilteredFriendList： ", sourceDataList);

        // A new adapter is built on every load. The current isSelectContact is passed in, so
        // earlier selections stay checked after a reload.
        selectContactAdapter = new SelectContactAdapter(this, R.layout.selectfriends_item_01168, sourceDataList, new FilterListener() {
            @Override
            public void getFilterData(List<User> list) {
                Log.e("TAG", "接口回调成功");
                Log.e("TAG", list.toString());
            }
        });
        selectContactAdapter.setIsSelectContact(isSelectContact);
        mListView.setAdapter(selectContactAdapter);
    }

    private void setListeners() {

        edit_sousuo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                /**
                 *   当我们希望输入关键字的时候搜索结果,就需要有文本内容变化的监听器
                 * 当搜索框内容变化的时候,回调此方法
                 * 从列表中查询匹配关键字的数据,显示搜索结果,用SlideBar代替显示数据
                 */
                if (edit_sousuo.getText().length() == 0) {
                    // The letter sidebar is shown only while the search box is empty, because it
                    // jumps by letter section in the full list.
                    mSidBar.setVisibility(View.VISIBLE);

                } else {
                    mSidBar.setVisibility(View.GONE);

                }


                // Before message 218 arrives there is no adapter, so typing does not filter
                // anything yet.
                if (selectContactAdapter != null) {
                    /**
                     *   更新SlideBar中列表数据
                     */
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
        mHeadRightText = (TextView) findViewById(R.id.mHeadRightText);
        mHeadRightText.setOnClickListener(this);
        back_new.setOnClickListener(this);


        mSidBar = (SideBar) findViewById(R.id.dis_sidrbar);
        dialog = (TextView) findViewById(R.id.dis_dialog);
        mSidBar.setTextView(dialog);
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String str) {
                //该字母首次出现的位置
                char a = str.charAt(0);
                LogDetect.send(LogDetect.DataType.specialType, "接收的值_____ ", a);
                // Jumps to the first row of the touched letter. -1 means the adapter is not built
                // yet or no row starts with that letter, and the list does not move.
                int position = selectContactAdapter == null ? -1 : selectContactAdapter.getPositionForSection(str.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        // Both branches set the same title, the label "删除" and the mode "group_of_active". So the
        // screen looks and loads the same for any group_type.
        if ("member_del".equals(group_type)) {
            text_title.setText("不活跃群成员");
            mHeadRightText.setText("删除");
            tijiao = "删除";
            mode = "group_of_active";
        } else {
            text_title.setText("不活跃群成员");
            mHeadRightText.setText("删除");
            tijiao = "删除";
            mode = "group_of_active";
        }
    }

    private void initData() {
        //进入群详情显示群成员信息接口
        String[] mes3 = {group_id, group_type};
        LogDetect.send("01165----进入群活跃度列表页面--查询群成员信息： ", "-------------");
        UserThread_C01165 bbE = new UserThread_C01165(mode, mes3, handler);
        new Thread(bbE.runnable).start();
    }

    private void fillSourceDataList() {
        if (data_list != null && data_list.size() > 0) {
            // Replaces the bound list with a sorted copy of data_list. An empty or null data_list
            // leaves sourceDataList unchanged and only shows the notice.
            sourceDataList = filledData(data_list);
        } else {
            mNoFriends.setVisibility(View.VISIBLE);
        }
    }

    private int dpTopx(Context c, float dp) {
        float density = c.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the cast so the result rounds to the nearest pixel. For example, 10dp at
        // density 2.75 gives 27.5 + 0.5, which is 28px.
        int px = (int) (dp * density + 0.5f);
        return px;
    }

    /**
     * 为addressList填充数据
     */
    private List<User> filledData(List<User> date) {

        List<User> addressList = new ArrayList<User>();
        addressList.clear();
        // Sorts the caller's list in place, then copies it into a new list, so the returned list
        // and the input list are separate lists.
        Collections.sort(date);
        addressList.addAll(date);
        LogDetect.send("接收的值_____mFilteredFriendList： ", addressList);

        return addressList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:
                // Going back always returns code 1165 with empty member_ids and member_names,
                // whatever was selected.
                Intent intent = new Intent();
                intent.putExtra("member_ids", "");
                intent.putExtra("member_names", "");
                setResult(1165, intent);
                finish();
                break;

            case R.id.mHeadRightText:

                // With nothing selected the button does nothing. That check also keeps the
                // substring call below from running on an empty string.
                if (!"".equals(multi_group)) {
                    // Removes the "gm" markers. "42gm,7gm," becomes "42,7,", then the trailing
                    // comma is cut to give "42,7", and the remaining commas become 卍 to give
                    // "42卍7".
                    String multi_group2 = multi_group.replace("gm", "");
                    String a_group_name2 = a_group_name.replace("gm", "");
                    //去掉末尾逗号
                    String substr = multi_group2.substring(multi_group2.length() - 1, multi_group2.length());
                    if (",".equals(substr)) {
                        multi_group2 = multi_group2.substring(0, multi_group2.length() - 1);
                    }
                    //把,号替换成卍
                    if (multi_group2.contains(",")) {
                        multi_group2 = multi_group2.replace(',', '卍');
                    }
                    if ("member_del".equals(group_type)) {
                        // The request array is group id, joined member ids and the current user
                        // id. Both branches send the same request to
                        // delete_Inactive_group_members.
                        String[] mes = {group_id, multi_group2, Util.userid};
                        LogDetect.send("01165----进入群活跃度列表页面---删除指定成员： ", multi_group2);
                        UserThread_A01165 bb = new UserThread_A01165("delete_Inactive_group_members", mes, handler);
                        new Thread(bb.runnable).start();
                    } else {
                        String[] mes2 = {group_id, multi_group2, Util.userid};
                        LogDetect.send("01165----进入群活跃度列表页面---删除指定成员： ", multi_group2);
                        UserThread_A01165 bb2 = new UserThread_A01165("delete_Inactive_group_members", mes2, handler);
                        new Thread(bb2.runnable).start();

                    }


                }

                break;
        }

    }

    /**
     * Built with no Looper, so it is bound to the thread that constructs the Activity. All
     * selection state is therefore changed on that one thread.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SELETE_CONTACT:
                    setContact(msg);
                    break;
                // 218 carries the member list. 223 carries the delete reply as a JSON string. 224
                // carries an int that shows the result text when it equals 1.
                case 218:
                    loadList(msg);
                    break;
                case 223:
                    String result50 = (String) msg.obj;
                    LogDetect.send("01165----进入群活跃度列表页面---获得放回结果： ", result50);
                    if (result50 != null) {
                        JSONObject json;
                        String state = "";

                        try {
                            json = new JSONObject(result50);
                            // The status codes are: "1" means success, "2" means the user is
                            // neither owner nor admin, "3" means an owner or admin was targeted,
                            // and anything else means failure. Every branch closes the screen, and
                            // so do a null reply and a parse error.
                            state = json.getString("status");
                            LogDetect.send("01165----进入群活跃度列表页面---获得放回结果----state： ", state);

                            if ("1".equals(state)) {
                                Toast.makeText(SendGroupmberSelected01165.this, "修改成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if ("2".equals(state)) {
                                Toast.makeText(SendGroupmberSelected01165.this, "只有群主或管理员才可以删除！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if ("3".equals(state)) {
                                Toast.makeText(SendGroupmberSelected01165.this, "不可以删除群主或管理员！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(SendGroupmberSelected01165.this, "修改失败！", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SendGroupmberSelected01165.this, "修改失败！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else finish();
                    break;
                case 224:
                    // msg.obj must be an Integer here, or the cast throws. Any value other than 1
                    // hides text_jieguo.
                    int result7 = (int) msg.obj;
                    if (result7 == 1) {
                        text_jieguo.setVisibility(View.VISIBLE);
                    } else {
                        text_jieguo.setVisibility(View.GONE);
                    }

                    break;

            }
        }

    };

    private void setContact(Message msg) {

        final User contact = (User) msg.obj;
        // The item layout is inflated with the strip as parent but not attached to it, so the
        // strip gets its layout parameters. The image view is then added to the strip.
        View contactView = layoutInflater.inflate(R.layout.selectfriends_item2_01168, mSelectedFriendsLinearLayout, false);
        final SelectableRoundedImageView imgView = (SelectableRoundedImageView) contactView.findViewById(R.id.contact_name);
        ImageLoader.getInstance().displayImage(contact.getPhoto(), imgView, options);
        // The tag is the User object, which lets a row tap find and remove this same avatar.
        imgView.setTag(contact);
        mSelectedFriendsLinearLayout.addView(imgView);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSelectedFriendsLinearLayout.removeView(imgView);
                // Tapping an avatar removes it from the strip and removes its photo plus id key from
                // the selection set.
                isSelectContact.remove(contact.getPhoto() + contact.getId());
                // Uses the same leading-comma removal as a row tap, so the button count and the
                // ids sent stay in step with the strip.
                multi_group = ("," + multi_group).replace("," + contact.getId() + "gm,", ",").substring(1);
                a_group_name = a_group_name.replace("gm," + contact.getUserName(), "");
                if (pattern(multi_group) == 0) {
                    mHeadRightText.setText(tijiao);
                } else {
                    mHeadRightText.setText(tijiao + "(" + pattern(multi_group) + ")");
                }
                selectContactAdapter.setIsSelectContact(isSelectContact);
                selectContactAdapter.notifyDataSetChanged();

            }
        });

        // Scrolls after 50ms so the newly added avatar has been laid out and the scroll reaches it
        // at the right end.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                widthVariableScrollView.arrowScroll(View.FOCUS_RIGHT);

            }
        }, 50);

    }
}
