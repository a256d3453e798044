/*
 * Lets the user pick group members from a list that is fetched on a background UserThread_01168
 * and handed back to `handler` as message 218, then sorted and shown through
 * SelectContactAtAdapter. The list can be searched through edit_sousuo or jumped by SideBar
 * letter. The `group_type` extra decides what happens. In "member_ait" a single tap returns that
 * member's id and "@name" to the caller. Otherwise taps build a multi-selection in `multi_group`,
 * mirrored by photo URLs in `isSelectContact` and an avatar strip, and mHeadRightText sends it as
 * deleteGroupMember or addManagement. The reply (message 223) closes the screen.
 */
package com.net.qihangbao.redirect.resolverB.uiface;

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

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.FilterListener;
import com.net.qihangbao.redirect.resolverA.pinyin.SideBar;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.interface2.SelectContactAtAdapter;
import com.net.qihangbao.redirect.resolverB.interface2.WidthVariableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAtPersonActivity_01202 extends Activity implements View.OnClickListener {
	/**
	 * Extra keys of the result intent returned in "member_ait" mode.
	 */
	public static final String KEY_UID = "uid";
	public static final String KEY_NAME = "name";
	public static final String KEY_SELECTED = "selected";

	private ListView mListView;
	private SelectContactAtAdapter selectContactAdapter;
	private List<User> data_list = new ArrayList<User>();
	private List<User> sourceDataList = new ArrayList<User>();
	private LinearLayout back_new;
	private EditText edit_sousuo;
	private SideBar mSidBar;
	public TextView dialog;
	private TextView text_jieguo, text_title, mNoFriends;

	/**
	 * These flags, lists and groupId are read from the intent but only group_id, group_type and
	 * setup_num decide behaviour below.
	 */
	private boolean isCrateGroup;
	private boolean isConversationActivityStartDiscussion;
	private boolean isConversationActivityStartPrivate;
	private boolean isAddGroupMember;
	private boolean isDeleteGroupMember;
	private ArrayList<User> addDisList,deleDisList;
	private ArrayList<String> discListMember;
	private String groupId;

	private WidthVariableScrollView widthVariableScrollView;
	private LayoutInflater layoutInflater;
	private LinearLayout mSelectedFriendsLinearLayout;
	private List<User> mSelectedFriend;
	private DisplayImageOptions options;
	private String conversationStartType = "null";
	private String conversationStartId;
	/**
	 * Message what used to route a newly selected member to setContact on the main thread.
	 */
	final private int SELETE_CONTACT = 1024;
	/**
	 * Photo URLs of the selected members, in step with the "gm" tokens in multi_group; the same
	 * list object is given to the adapter.
	 */
	private List<String> isSelectContact=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupatperson_01202);

		widthVariableScrollView = (WidthVariableScrollView) findViewById(R.id.horizontalScrollView);
		layoutInflater = LayoutInflater.from(this);
		mSelectedFriend = new ArrayList<>();
		mSelectedFriendsLinearLayout = (LinearLayout) findViewById(R.id.ll_selected_friends);

		Intent intent = getIntent();
		isCrateGroup = intent.getBooleanExtra("createGroup", false);
		isConversationActivityStartDiscussion = intent.getBooleanExtra("CONVERSATION_DISCUSSION", false);
		isConversationActivityStartPrivate = intent.getBooleanExtra("CONVERSATION_PRIVATE", false);
		groupId = intent.getStringExtra("GroupId");
		isAddGroupMember = intent.getBooleanExtra("isAddGroupMember", false);
		isDeleteGroupMember = intent.getBooleanExtra("isDeleteGroupMember", false);
		addDisList = (ArrayList<User>) intent.getSerializableExtra("AddDiscuMember");
		deleDisList = (ArrayList<User>) intent.getSerializableExtra("DeleteDiscuMember");

		// These three extras must be read before initView, which picks the title and `mode` from
		// group_type, and before initData, which sends `mode` and group_id.
		group_id = intent.getStringExtra("group_id");
		group_type = intent.getStringExtra("group_type");
		setup_num = intent.getStringExtra("setup_num");

		// The member list arrives through `handler` on this thread's looper, so loadList cannot
		// run before onCreate returns and mListView is set.
		initView();
		initData();
		setListeners();
		mListView = (ListView) findViewById(R.id.dis_friendlistview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is looked up through the list view's adapter, so it matches the
				// tapped row even when the search filter has narrowed the visible rows.
				User user = (User) parent.getItemAtPosition(position);
				// Removing members and appointing admins pick several people, sent by mHeadRightText.
				if (!"member_ait".equals(group_type)) {
					// A selection is stored as "gm<id>," tokens, e.g. picking ids 12 then 7 gives
					// "gm12,gm7,"; tapping a selected row removes its token, avatar and photo
					// entry again.
					String token = "gm" + user.getId() + ",";
					if (multi_group.contains(token)) {
						multi_group = multi_group.replace(token, "");
						isSelectContact.remove(user.getPhoto());
						// The avatar was tagged with the same User object in setContact, so
						// findViewWithTag finds it.
						mSelectedFriendsLinearLayout.removeView(mSelectedFriendsLinearLayout.findViewWithTag(user));
					} else if (!"member_del".equals(group_type) && setup_num != null
							&& multi_group.split("gm").length > Integer.parseInt(setup_num)) {
						android.widget.Toast.makeText(GroupAtPersonActivity_01202.this, "最多可设置5名管理员", android.widget.Toast.LENGTH_SHORT).show();
					} else {
						multi_group += token;
						isSelectContact.add(user.getPhoto());
						// The avatar is added through the handler rather than directly, in
						// setContact.
						handler.sendMessage(handler.obtainMessage(SELETE_CONTACT, user));
					}
					return;
				}

				Intent intent = new Intent();
				// Both values carry a trailing space, and the name is prefixed with "@", ready to
				// be inserted into the caller's text.
				intent.putExtra(KEY_UID, user.getId() + " ");
				intent.putExtra(KEY_NAME, "@" + user.getUserName() + " ");
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

		});

	}

	private void loadList(Message message) {
		// A null payload becomes an empty list, which shows the "no friends" view.
		data_list = (ArrayList<User>) message.obj;
		if (data_list == null) data_list = new ArrayList<User>();

		if (data_list != null && data_list.size() > 0) {
			mNoFriends.setVisibility(View.GONE);
		} else {
			mNoFriends.setVisibility(View.VISIBLE);
		}
		LogDetect.send(LogDetect.DataType.specialType, "接收的值_____mFriendList： ", data_list);

		sourceDataList.clear();
		// Sorting needs User to be Comparable; sourceDataList is rebuilt so the adapter always
		// holds the sorted copy.
		Collections.sort(data_list);
		sourceDataList.addAll(data_list);
		LogDetect.send(LogDetect.DataType.specialType, "接收的值_____mFilteredFriendList： ", sourceDataList);
		
		selectContactAdapter = new SelectContactAtAdapter(this, R.layout.selectfriends_at_item_01202,
				sourceDataList, new FilterListener() {
					@Override
					public void getFilterData(List<User> mFilteredFriendList) {
						Log.e("TAG", "接口回调成功");
						Log.e("TAG", mFilteredFriendList.toString());
					}
				});
		// Passing the shared list lets the adapter see members picked before a reload.
		selectContactAdapter.setIsSelectContact(isSelectContact);
		mListView.setAdapter(selectContactAdapter);
	}

	private void setListeners() {

		edit_sousuo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The letter bar is hidden while a search term is entered. Filtering is skipped
				// until loadList has created the adapter.
				if (edit_sousuo.getText().length() == 0) {
					mSidBar.setVisibility(View.VISIBLE);
				} else {
					mSidBar.setVisibility(View.GONE);
				}
				if (selectContactAdapter != null)
					selectContactAdapter.getFilter().filter(s);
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
		// 绑定监听器
		back_new.setOnClickListener(this);

		mSidBar = (SideBar) findViewById(R.id.dis_sidrbar);
		dialog = (TextView) findViewById(R.id.dis_dialog);
		mSidBar.setTextView(dialog);
		mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				LogDetect.send(LogDetect.DataType.specialType, "接收的值_____ ", s.charAt(0));
				// -1 means no member starts with that letter, or the list has not loaded yet, and
				// the scroll is skipped.
				int position = selectContactAdapter == null ? -1 : selectContactAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});
		// `mode` becomes the request name sent by initData, so this branch must run before
		// initData; any type other than "member_del" or "member_ait" is treated as appointing
		// admins.
		if ("member_del".equals(group_type)) {
			text_title.setText("删减成员");
			mHeadRightText.setText("删除");
			tijiao="删除";
			mode = "deleteShowMembers";
		} else if("member_ait".equals(group_type)) {
			text_title.setText("选择成员");
			mHeadRightText.setText("确定");
			tijiao="确定";
			mode = "adminList";
		}else {
			text_title.setText("添加管理员");
			mHeadRightText.setText("确定");
			tijiao="确定";
			mode = "adminList";
		}
	}

	String a_group ="";
	String multi_group ="";
	/**
	 * Overwritten in onCreate by getStringExtra, which can give null; the constant-first equals
	 * checks keep null from throwing.
	 */
	String group_id ="";
	String group_type = "";
	private String setup_num;
	private String tijiao = "";
	private String mode = "";
	private TextView mHeadRightText;
	private void initData() {
		// The reply is expected back in `handler` as message 218, handled by loadList.
		String[] param = new String[] {
				Util.userid,group_id
		};
		LogDetect.send(LogDetect.DataType.specialType, "接收的值_____ ","=======");
		UserThread_01168 userThread = new UserThread_01168(mode, param,handler);
		new Thread(userThread.runnable).start();

	}

	/**
	 * Converts dp to pixels with rounding, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
	 */
	private int dpTopx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SELETE_CONTACT:
				setContact(msg);
				break;
			// Reply to the delete or addManagement request. The screen closes whether status is
			// "1" or not and when the reply is null; only a reply that is not JSON or lacks
			// "status" leaves it open.
			case 223:
				String response = (String) msg.obj;
				
				if(response !=null){
					try {
						JSONObject res = new JSONObject(response);
					String status = res.getString("status");
					if("1".equals(status)){
						finish();
					} else{
						finish();
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					finish();
				}
				
				break;
			case 218:

				loadList(msg);
				break;
			case 224:
				// The payload is an Integer; 1 shows text_jieguo and any other value hides it.
				int flag = (int) msg.obj;
				if (flag == 1) {
					text_jieguo.setVisibility(View.VISIBLE);
				} else {
					text_jieguo.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_new:
			finish();
			break;
		case R.id.mHeadRightText:
			LogDetect.send(LogDetect.DataType.specialType, "测试：", multi_group);
			LogDetect.send(LogDetect.DataType.specialType, "测试：", multi_group);
			LogDetect.send(LogDetect.DataType.specialType, "测试：", group_type);
			LogDetect.send(LogDetect.DataType.specialType, "测试：", group_type);

			// Nothing is sent when no member is selected, which is always the case in "member_ait"
			// mode.
			if (!"".equals(multi_group)) {
				// Strips the markers and the last comma, e.g. "gm12,gm7," becomes "12,7,", then
				// "12,7".
				String members = multi_group.replace("gm", "");
				members = members.substring(0, members.length() - 1);
				
				if ("member_del".equals(group_type)) {
					
					if(members.contains(",")){
						// For deletion the ids are joined with '卍' instead of commas, e.g. "12卍7".
						members = members.replace(',', '卍');
					}
					
					
					String[] param = new String[] {
							group_id,members,Util.nickname
					};
					LogDetect.send(LogDetect.DataType.specialType, "接收的值_____ ","=======");
					UserThread_01168 userThread = new UserThread_01168("deleteGroupMember", param,handler);
					new Thread(userThread.runnable).start();
				} else {
					String[] param = new String[] {
							group_id,members
					};
					LogDetect.send(LogDetect.DataType.specialType, "接收的值_____ ","=======");
					UserThread_01168 userThread = new UserThread_01168("addManagement", param,handler);
					new Thread(userThread.runnable).start();
				}
			}
			break;
		default:
			break;
		}
	}

	private void setContact(Message msg) {
		final User contact = (User) msg.obj;
		// The inflated image view is tagged with the contact so row taps can find and remove it
		// later. Tapping it drops the selection from multi_group and isSelectContact and refreshes
		// the list.
		View templayout = layoutInflater.inflate(R.layout.selectfriends_item2_01168,
				mSelectedFriendsLinearLayout, false);
		final SelectableRoundedImageView imgView = (SelectableRoundedImageView) templayout.findViewById(R.id.contact_name);
		ImageLoader.getInstance().displayImage(contact.getPhoto(), imgView, options);
		imgView.setTag(contact);
		mSelectedFriendsLinearLayout.addView(imgView);

		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectedFriendsLinearLayout.removeView(imgView);
				multi_group = multi_group.replace("gm" + contact.getId() + ",", "");
				isSelectContact.remove(contact.getPhoto());
				selectContactAdapter.setIsSelectContact(isSelectContact);
				selectContactAdapter.notifyDataSetChanged();
			}
		});
		// 此代码写在新联系人添加到View（LinearLayout）内时
		new Handler().postDelayed(new Runnable() {
			public void run() {
				widthVariableScrollView.arrowScroll(View.FOCUS_RIGHT);
			}
		}, 50);
	}
}
