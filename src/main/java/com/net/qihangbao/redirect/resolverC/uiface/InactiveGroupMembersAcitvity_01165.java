/*
 * Loads a group's member list on a background thread, lets the user tick members, and sends the
 * ticked ids to the server for removal. onCreate reads intent extras, wires the views and starts a
 * UserThread_C01165 request in mode "group_of_active". The reply comes back to the handler as
 * message 218 and becomes the adapter's data in loadList. Tapping a row toggles a photo-plus-id
 * tag in isSelectContact and an id token in ids, and a SELETE_CONTACT message makes setContact add
 * an avatar to the horizontal strip. The header buttons flip the static Util.stu flag and refresh
 * the adapter, and submit sends ids through UserThread_01168, whose reply (message 223) closes the
 * screen.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.FilterListener;
import com.net.qihangbao.redirect.resolverA.pinyin.SideBar;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.interface2.Add_Administrator_Adapter;
import com.net.qihangbao.redirect.resolverB.interface2.WidthVariableScrollView;
import com.net.qihangbao.redirect.resolverC.interface2.GroupMemberAdapter;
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

/**
 * 不活跃群成员列表，可多选删除
 */
public class InactiveGroupMembersAcitvity_01165 extends Activity implements View.OnClickListener {
    /**
     * Replaced by the list carried in each 218 message, then sorted in place by loadList.
     */
    private List<User> data_list = new ArrayList<>();
    /**
     * The list the adapter is built on; row clicks read it by the clicked position, so it must
     * stay in the same order as the rows shown.
     */
    private List<User> sourceDataList = new ArrayList<User>();
    private ListView mListView;
    private GroupMemberAdapter groupMemberAdapter;
    private LayoutInflater layoutInflater;
    /**
     * Stays the string "null" unless setTitle() sets it to "PRIVATE" or "DISCUSSION".
     */
    private String conversationStartType = "null";
    private String conversationStartId;
    private List<String> startDisList;
    private boolean isCrateGroup;
    private boolean isConversationActivityStartDiscussion;
    private boolean isConversationActivityStartPrivate;
    private TextView mNoFriends;
    private List<User> mSelectedFriend;
    private LinearLayout mSelectedFriendsLinearLayout;
    private LinearLayout back_new;
    private TextView text_title, text_jieguo;
    private SideBar mSidBar;
    public TextView dialog;
    private EditText edit_sousuo;
    private ArrayList<String> discListMember;
    private ArrayList<User> addDisList;
    private ArrayList<User> deleDisList;
    public static final String DISCUSSION_UPDATE = "DISCUSSION_UPDATE";
    /**
     * Message code the row click posts so the handler adds the picked member's avatar on the main
     * thread.
     */
    private final int SELETE_CONTACT = 1024;
    private boolean isAddGroupMember, isDeleteGroupMember;//判断是否增加讨论组成员和移除讨论组成员
    private static final int ADD_GROUP_MEMBER = 21;//删除/添加群组成员
    private String groupId;
    private Add_Administrator_Adapter addAdminAdapter;
    private List<User> addGroupMemberList;
    private List<User> deleteGroupMemberList;
    private TextView mHeadRightText;//删除，完成
    private LinearLayout bianji_lin;
    private RelativeLayout bianji_rel;
    private TextView bianji_cancle, bianji_submit;
    private DisplayImageOptions options;


    private final static int DELETE_GROUP_MEMBER = 23;//删除群组成员
    /**
     * widgets variable scroll view
     */
    private WidthVariableScrollView widthVariableScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inactive_group_members_acitvity_01165);

        widthVariableScrollView = (WidthVariableScrollView) findViewById(R.id.horizontalScrollView);

        layoutInflater = LayoutInflater.from(this);
        mSelectedFriend = new ArrayList<User>();

        mSelectedFriendsLinearLayout = (LinearLayout) findViewById(R.id.ll_selected_friends);
        // Mode flags from the launching intent; each defaults to false when the extra is absent.
        isCrateGroup = this.getIntent().getBooleanExtra("createGroup", false);
        isConversationActivityStartDiscussion = this.getIntent().getBooleanExtra("CONVERSATION_DISCUSSION", false);
        isConversationActivityStartPrivate = this.getIntent().getBooleanExtra("CONVERSATION_PRIVATE", false);
        groupId = this.getIntent().getStringExtra("GroupId");
        //增删群成员
        isAddGroupMember = this.getIntent().getBooleanExtra("isAddGroupMember", false);
        isDeleteGroupMember = this.getIntent().getBooleanExtra("isDeleteGroupMember", false);
        // Both casts are unchecked and leave the field null when the extra is missing; setTitle
        // and initData111 use null to mean no list.
        addDisList = (ArrayList<User>) getIntent().getSerializableExtra("AddDiscuMember");
        deleDisList = (ArrayList<User>) getIntent().getSerializableExtra("DeleteDiscuMember");
        //群组参数
        Intent intent = getIntent();
        // These keys differ from "GroupId" above; group_id and group_type go into the list
        // request, and group_id also goes into the delete request, so they must be read before
        // initData().
        group_id = intent.getStringExtra("group_id");
        group_type = intent.getStringExtra("group_type");
        // initView must come before setListeners, which uses edit_sousuo. The handler runs on the
        // main thread, so the 218 reply cannot reach loadList before onCreate returns, by which
        // time mListView below has been assigned.
        initView();
        initData();
        initexecute();
        setListeners();
        mListView = (ListView) findViewById(R.id.dis_friendlistview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes sourceDataList directly, so the tag, the id token and the
                // avatar all come from that same User.
                User contact = sourceDataList.get(position);
                LogDetect.send("01165----mListView回调,接收数据position：", position);
                // A selection key made by joining photo and id, e.g. photo "a.png" and id "7" give
                // "a.png7"; setContact's avatar click removes the same key.
                String tag = contact.getPhoto() + contact.getId();
                LogDetect.send("01165----mListView回调,接收数据---tag：", tag);
                // Per-member token for multi_group, e.g. id 7 gives "7gm,".
                a_group = contact.getId() + "gm,";
                LogDetect.send("01165----mListView回调,接收数据---a_group：", a_group);
                LogDetect.send(LogDetect.DataType.specialType, "测试：", tag);
                LogDetect.send(LogDetect.DataType.specialType, "测试：", tag);
                // A new pick appends "卍#7#" to ids (the initial "0" becomes "0卍#7#"), posts the
                // User so the handler adds an avatar, and appends "7gm," to multi_group.
                if (!isSelectContact.contains(tag)) {
                    ids += "卍#" + contact.getId() + "#";
                    LogDetect.send("01165----用户id回调,添加用户id---id：", ids);
                    Message message = Message.obtain();
                    message.obj = sourceDataList.get(position);
                    message.what = SELETE_CONTACT;
                    handler.sendMessage(message);
                    multi_group += a_group;
                    isSelectContact.add(tag);
                    LogDetect.send("01165----mListView回调,接收数据--总-isSelectContact：", isSelectContact);
                    groupMemberAdapter.setIsSelectContact(isSelectContact);
                    groupMemberAdapter.notifyDataSetChanged();
                } else {
                    LogDetect.send("01165----用户id回调,删除用户id---id：", ids);
                    // Removes every copy of this member's token, so ids returns to "0" once all
                    // picks are undone.
                    ids = ids.replaceAll("卍#" + contact.getId() + "#", "");
                    LogDetect.send("01165----用户id回调,删除用户id---id：", ids);
                    // Finds the avatar by its tag, which setContact set to the same User object,
                    // and takes it out of the strip.
                    SelectableRoundedImageView selectableRoundedImageView_01168 = (SelectableRoundedImageView) mSelectedFriendsLinearLayout.findViewWithTag(sourceDataList.get(position));
                    mSelectedFriendsLinearLayout.removeView(selectableRoundedImageView_01168);
                    isSelectContact.remove(tag);
                    multi_group = multi_group.replace(a_group, "");
                    groupMemberAdapter.setIsSelectContact(isSelectContact);
                    groupMemberAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //统计 "gm," 出现的次数
    private int pattern(String str) {
        // Counts non-overlapping matches, e.g. "7gm,9gm," gives 2, one per member token in
        // multi_group.
        Matcher m = Pattern.compile("gm,").matcher(str);
        int i = 0;
        while (m.find()) {
            i++;
        }
        return i;
    }


    /**
     * Checks the sources in a fixed order: private-chat flag, discussion flag, add list, delete
     * list. The first match sets the window title through Activity.setTitle, and when none match
     * the title is left as it is.
     */
    private void setTitle() {
        if (isConversationActivityStartPrivate == true) {//判断是否开启新的对话界面启动添加讨论组成员界面
            conversationStartType = "PRIVATE";
            conversationStartId = this.getIntent().getStringExtra("DEMO_FRIEND_TARGETID");
            setTitle("选择讨论组成员");
        } else if (isConversationActivityStartDiscussion == true) {
            conversationStartType = "DISCUSSION";
            conversationStartId = this.getIntent().getStringExtra("DEMO_FRIEND_TARGETID");
            discListMember = this.getIntent().getStringArrayListExtra("DISCUSSIONMEMBER");
            setTitle("选择讨论组成员");//设置标题
        } else if (addDisList != null) {
            setTitle("增加讨论组成员");//设置标题
        } else if (deleDisList != null) {
            setTitle("移除讨论组成员");//设置标题
        }
    }

    /**
     * 接口请求成功,公用
     *
     * @param message
     */
    private void loadList(Message message) {
        // The 218 message must carry an ArrayList<User>; an empty list shows the no-members label.
        data_list = (ArrayList<User>) message.obj;
        if (data_list != null && data_list.size() > 0) {
            mNoFriends.setVisibility(View.GONE);
        } else {
            mNoFriends.setVisibility(View.VISIBLE);
        }
        LogDetect.send(LogDetect.DataType.specialType, "接收的值_____mFriendList： ", data_list);
        sourceDataList.clear();
        // Sorting uses User's natural ordering, so the sidebar letters and list positions follow
        // that order.
        Collections.sort(data_list);
        sourceDataList.addAll(data_list);
        LogDetect.send(LogDetect.DataType.specialType, "接收的值_____mFilteredFriendList： ", sourceDataList);
        // A new adapter is built on each load; its FilterListener only logs the filtered list.
        groupMemberAdapter = new GroupMemberAdapter(InactiveGroupMembersAcitvity_01165.this, R.layout.group_member_adapter, sourceDataList, new FilterListener() {
            @Override
            public void getFilterData(List<User> list) {
                Log.e("TAG", "接口回调成功");
                Log.e("TAG", list.toString());
            }
        });
        // Handing over the current selection keeps rows ticked before a reload marked after it.
        groupMemberAdapter.setIsSelectContact(isSelectContact);
        mListView.setAdapter(groupMemberAdapter);
    }


    private void setListeners() {
        edit_sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The letter sidebar is only shown while the search box is empty, since jumping by
                // letter is for the full list.
                if (edit_sousuo.getText().length() == 0) {
                    mSidBar.setVisibility(View.VISIBLE);

                } else {
                    mSidBar.setVisibility(View.GONE);
                }
                // No adapter exists until the first 218 reply, so typing before then does not
                // filter anything.
                if (groupMemberAdapter != null) {
                    groupMemberAdapter.getFilter().filter(s);
                }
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
        bianji_lin = (LinearLayout) findViewById(R.id.bianji_lin);
        bianji_lin.setOnClickListener(this);
        bianji_rel = (RelativeLayout) findViewById(R.id.bianji_rel);
        bianji_cancle = (TextView) findViewById(R.id.bianji_cancle);
        bianji_cancle.setOnClickListener(this);
        bianji_submit = (TextView) findViewById(R.id.bianji_submit);
        bianji_submit.setOnClickListener(this);

        back_new.setOnClickListener(this);
        mSidBar = (SideBar) findViewById(R.id.dis_sidrbar);
        dialog = (TextView) findViewById(R.id.dis_dialog);
        mSidBar.setTextView(dialog);

        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                LogDetect.send(LogDetect.DataType.specialType, "接收的值_____ ", s.charAt(0));
                //该字母首次出现的位置
                int position = groupMemberAdapter == null ? -1 : groupMemberAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }


    /**
     * Package-visible state. multi_group collects "<id>gm," tokens and a_group holds the token of
     * the last tapped row.
     */
    String a_group = "", multi_group = "", group_id = "", group_type = "", tijiao = "";
    private String mode = "";

    private void initData() {
        // The request worker receives group_id then group_type, in that order.
        String[] values = {group_id, group_type};
        mode = "group_of_active";
        LogDetect.send(LogDetect.DataType.specialType, "接收的值_____ ", "=======");

        UserThread_C01165 runnable = new UserThread_C01165(mode, values, handler);
        // The request runs off the main thread; its result comes back only through the handler.
        new Thread(runnable.runnable).start();
    }

    /**
     * Builds data_list from the delete-candidate extra. An entry is skipped when its id contains
     * Util.userid as a substring, then the result is sorted into sourceDataList.
     */
    private void initData111() {
        if (deleDisList != null && deleDisList.size() > 0) {
            for (int i = 0; i < deleDisList.size(); i++) {
                if (!deleDisList.get(i).getId().contains(Util.userid))//过滤掉当前用户
                    data_list.add(new User(deleDisList.get(i).getId(), deleDisList.get(i).getUserName(), deleDisList.get(i).getPhoto()));//讨论组成员数据初始化
            }
            fillSourceDataList();
        } else if (isDeleteGroupMember != true && isAddGroupMember == true) { //添加群成员
        }
    }

    /**
     * 初始化数据，用于列表的加载
     */
    private void fillSourceDataList() {
        // With members, sourceDataList is replaced by a new sorted list rather than refilled; with
        // none, only the empty label is shown.
        if (data_list != null && data_list.size() > 0) {
            sourceDataList = filledData(data_list);
        } else {
            mNoFriends.setVisibility(View.VISIBLE);
        }
    }


    //dp转为px
    private int dpTopx(Context context, float dpValue) {
        // Rounds half up: 10 dp at density 2.75 is 27.5 + 0.5, which truncates to 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /*
    * 为ListView填充数据
    * */
    private List<User> filledData(List<User> date) {
        // Sorts the caller's list in place as well, then returns a separate copy in that order.
        List<User> mSortList = new ArrayList<User>();
        mSortList.clear();
        Collections.sort(date);
        mSortList.addAll(date);
        LogDetect.send(LogDetect.DataType.specialType, "接收的值_____mFilteredFriendList： ", mSortList);
        return mSortList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new://返回
                finish();
                break;

            case R.id.mHeadRightText://删除，完成
                break;
            case R.id.bianji_lin:
                // Tapping the edit area enters multi-select ("1", shows the submit/cancel bar,
                // header reads "删除") or leaves it ("0", header reads "多选"). Util.stu is static, so
                // this value outlives this screen.
                if ("0".equals(Util.stu)) {
                    bianji_rel.setVisibility(View.VISIBLE);
                    mHeadRightText.setText("删除");
                    Util.stu = "1";
                } else {
                    Util.stu = "0";
                    mHeadRightText.setText("多选");
                }
                // The adapter is only created in loadList, so before the first list load there is
                // nothing to refresh.
                if (groupMemberAdapter != null) {
                    groupMemberAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.bianji_cancle:
                bianji_rel.setVisibility(View.GONE);
                Util.stu = "0";
                mHeadRightText.setText("多选");
                if (groupMemberAdapter != null) {
                    groupMemberAdapter.notifyDataSetChanged();
                }
                // The list selection, ids, multi_group and the avatar strip are all cleared here.
                isSelectContact.clear();
                // Setting ids back to exactly "0" is what makes a later submit show the
                // empty-selection toast.
                ids = "0";
                multi_group = "";
                mSelectedFriendsLinearLayout.removeAllViews();
                break;
            case R.id.bianji_submit:
                // ids starts as "0" and only returns to exactly "0" when every pick has been
                // toggled off in the list or the avatar strip, or dropped by cancel.
                if ("0".equals(ids)) {
                    Toast.makeText(this, "请选择删除对象！", Toast.LENGTH_SHORT).show();
                } else {
                    // Strips the '#' delimiters before sending, e.g. "0卍#7#卍#9#" becomes "0卍7卍9".
                    ids = ids.replace("#", "");
                    LogDetect.send("01165----用户id回调,替换用户id中特殊符号---id：", ids);
                    deleteGroupMembesr();
                }

                break;
            default:
                break;
        }
    }

    public void deleteGroupMembesr() {
        // The delete worker receives group id, id string and the current user's nickname, in that
        // order; its reply arrives as message 223.
        String[] values = {group_id, ids, Util.nickname};
        LogDetect.send(LogDetect.DataType.specialType, "接收的值_____ ", "=======");
        UserThread_01168 runnable = new UserThread_01168("deleteGroupMember", values, handler);
        new Thread(runnable.runnable).start();
    }

    /**
     * 添加联系人并刷新选中的联系人视图
     *
     * @param msg
     */
    private void setContact(Message msg) {
        // Runs on the main thread because it is reached only through the handler's SELETE_CONTACT
        // case.
        User contact = (User) msg.obj;
        // Inflated without attaching; only the image view found inside is added to the strip.
        View selectImage = layoutInflater.inflate(R.layout.selectfriends_item2_01168, mSelectedFriendsLinearLayout, false);
        final SelectableRoundedImageView imageView = (SelectableRoundedImageView) selectImage.findViewById(R.id.contact_name);
        ImageLoader.getInstance().displayImage(contact.getPhoto(), imageView, options);
        // Tagging with the User lets the row-click deselect path find this avatar with
        // findViewWithTag.
        imageView.setTag(contact);
        mSelectedFriendsLinearLayout.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an avatar undoes the pick: strip view, selection key and id token are
                // removed, and the list redraws its ticks.
                mSelectedFriendsLinearLayout.removeView(imageView);
                // List selections are stored as photo plus id; the id token is dropped from ids too.
                isSelectContact.remove(contact.getPhoto() + contact.getId());
                ids = ids.replace("卍#" + contact.getId() + "#", "");
                groupMemberAdapter.setIsSelectContact(isSelectContact);
                groupMemberAdapter.notifyDataSetChanged();
            }
        });
        // The scroll is posted 50 ms later on the main thread, so it runs after this method has
        // returned and the avatar is in the strip.
        final Handler aHandler = new Handler();
        aHandler.postDelayed(new Runnable() {
            public void run() {
                //滚动到最右侧
                widthVariableScrollView.arrowScroll(View.FOCUS_RIGHT);
            }
        }, 50L);
    }


    /**
     * Created on the main thread, so every case below may touch views. It handles 218 (member
     * list), SELETE_CONTACT (new avatar), 224 (no-result label) and 223 (delete reply).
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 218:
                    loadList(msg);
                    break;
                case SELETE_CONTACT://选中联系人信息更改
                    setContact(msg);
                    break;
                case 224://是否显示无结果提示
                    // The payload must be an Integer; 1 shows the no-result text and any other
                    // value hides it.
                    int temp = (int) msg.obj;
                    if (temp == 1) {
                        text_jieguo.setVisibility(View.VISIBLE);
                    } else {
                        text_jieguo.setVisibility(View.GONE);
                    }
                    break;
                case 223:
                    String comments_state = (String) msg.obj;
                    // A null reply is treated as a network failure. Any status other than "1" is
                    // treated as a failure, as is a reply that is not JSON. In every case the screen closes.
                    if (comments_state != null) {
                        // status stays null if the "status" key is missing; getString then throws
                        // JSONException and the catch branch reports failure.
                        String status = null;
                        try {
                            JSONObject jsonObject = new JSONObject(comments_state);
                            status = jsonObject.getString("status");
                            if ("1".equals(status)) {

                                Toast.makeText(InactiveGroupMembersAcitvity_01165.this, "修改成功！", Toast.LENGTH_SHORT).show();
                                InactiveGroupMembersAcitvity_01165.this.finish();
                            } else {
                                Toast.makeText(InactiveGroupMembersAcitvity_01165.this, "修改失败！", Toast.LENGTH_SHORT).show();
                                InactiveGroupMembersAcitvity_01165.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InactiveGroupMembersAcitvity_01165.this, "修改失败！", Toast.LENGTH_SHORT).show();
                            InactiveGroupMembersAcitvity_01165.this.finish();
                        }
                    } else {
                        Toast.makeText(InactiveGroupMembersAcitvity_01165.this, "网络问题,请稍后重试！", Toast.LENGTH_SHORT).show();
                        InactiveGroupMembersAcitvity_01165.this.finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Holds the photo-plus-id keys of ticked rows; the adapter gets this list through
     * setIsSelectContact after each change.
     */
    private List<String> isSelectContact = new ArrayList<String>();
    /**
     * Starts as "0" and grows by one "卍#<id>#" token per pick.
     */
    private String ids = "0";//选中的用户id，提交时传给服务器

    private void initexecute() {

    }
}
