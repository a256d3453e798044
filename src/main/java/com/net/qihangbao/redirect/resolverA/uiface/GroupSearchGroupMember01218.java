/*
 * Shows the members of one group so the user can pick one and see that member's chat records.
 * findGroupMember loads the members on a worker thread using the current user id and the group id,
 * and hands the list to handler as message 1. The handler then fills the ListView. Search text
 * filters the full list into currlist, and shownlist always points at whatever the adapter shows,
 * so row taps and side-bar jumps index the same list. Tapping a member opens
 * GroupMemberChatRecord01218 and closes this screen. initUI must run before initListener and
 * initData, because both use the views and groupId it sets.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface4.SideBar;
import com.net.qihangbao.redirect.resolverB.getset.ContactInfo;
import com.net.qihangbao.redirect.resolverB.interface4.LoadingView;
import com.net.qihangbao.redirect.resolverB.interface4.SelectGroupMemberListAdapter;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;

import java.util.ArrayList;

/**
 * target: 聊天记录搜索 - 群成员
 */
public class GroupSearchGroupMember01218 extends BaseActivity implements View.OnClickListener, LoadingView.LoadingViewListener {
	
	protected static final int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE = 291;
	
	protected RelativeLayout rl_contact_list_head_title;
	protected ImageView iv_contact_list_search;
	protected ImageView iv_contact_list_back;
	protected TextView tv_contact_list_title;
	protected ImageView iv_contact_list_clear;
	protected ListView lv_contact_list_list;

	protected RelativeLayout rl_contact_list_search;
	protected RelativeLayout rl_contact_list_selected;
	protected TextView tv_contact_list_selected_tips;
	protected TextView tv_contact_list_selected_num;
	protected EditText et_contact_list_search;
	protected SideBar side_bar;
	protected LoadingView loadingView;
	protected PopupWindow mPopWindow;// 弹出框,自定义提示框

	/**
	 * Created only when the first data message arrives; until then the text watcher only toggles
	 * the clear icon.
	 */
	protected SelectGroupMemberListAdapter contactListAdapter = null;
	/**
	 * list holds every member from the last load; currlist holds the result of the latest search.
	 */
	protected ArrayList<Member_01168> list, currlist;
	
	protected ArrayList<ContactInfo> contactlist;
	protected ArrayList<ContactInfo> selectedList;

	protected String selected_tips = "邀请使用启航宝";
	protected String exceeding_tips = "本次邀请人数已超过上限";

	/**
	 * initData replaces this with the "maxselectsize" extra, which itself defaults to 10.
	 */
	protected int maxselectsize = 10;
	protected int selectedsize = 0;

	private String groupId;

	/**
	 * Must be reassigned every time the adapter gets new objects, or taps and side-bar jumps would
	 * index a different list from the one on screen.
	 */
	private ArrayList<Member_01168> shownlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Passes the group id under "GroupId", the key initUI reads back.
	 */
	public static void openActivity(Context context,String groupId) {
		Intent intent = new Intent(context, GroupSearchGroupMember01218.class);
		intent.putExtra("GroupId",groupId);
		context.startActivity(intent);
	}

	@Override
	protected void initUI() {
		setContentView(R.layout.group_search_group_member_01218);
		rl_contact_list_head_title = (RelativeLayout) findViewById(R.id.rl_contact_list_head_title);
		rl_contact_list_search = (RelativeLayout) findViewById(R.id.rl_contact_list_search);
		iv_contact_list_search = (ImageView) findViewById(R.id.iv_contact_list_search);
		iv_contact_list_back = (ImageView) findViewById(R.id.iv_contact_list_back);
		tv_contact_list_title = (TextView) findViewById(R.id.tv_contact_list_title);
		iv_contact_list_clear = (ImageView) findViewById(R.id.iv_contact_list_clear);
		lv_contact_list_list = (ListView) findViewById(R.id.lv_contact_list_list);
		rl_contact_list_selected = (RelativeLayout) findViewById(R.id.rl_contact_list_selected);
		tv_contact_list_selected_tips = (TextView) findViewById(R.id.tv_contact_list_selected_tips);
		tv_contact_list_selected_num = (TextView) findViewById(R.id.tv_contact_list_selected_num);
		et_contact_list_search = (EditText) findViewById(R.id.et_contact_list_search);
		side_bar = (SideBar) findViewById(R.id.side_bar);
		loadingView = (LoadingView) findViewById(R.id.loading);
		groupId = getIntent().getStringExtra("GroupId");
	}
	
	@Override
	protected void initListener(){
		iv_contact_list_back.setOnClickListener(this);
		iv_contact_list_search.setOnClickListener(this);
		iv_contact_list_clear.setOnClickListener(this);
		rl_contact_list_selected.setOnClickListener(this);
		loadingView.setListener(this);
		lv_contact_list_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes the list the adapter currently shows, so the tapped row opens its own member.
				Member_01168 item = shownlist.get(position);
				GroupMemberChatRecord01218.openActivity(GroupSearchGroupMember01218.this,item.getUser_id(),groupId);
				finish();
			}
		});

		et_contact_list_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable text) {
				String str = text.toString();
				int len = str.length();
				if (len > 0) {
					iv_contact_list_clear.setVisibility(View.VISIBLE);
				}
				else {
					iv_contact_list_clear.setVisibility(View.GONE);
				}
				if (list == null || contactListAdapter == null) {
					return;
				}
				currlist = new ArrayList<Member_01168>();
				for (int i = 0; i < list.size(); i++) {
					Member_01168 item = list.get(i);
					// Only the query is lowercased; letters and phone are matched as stored, by
					// plain substring.
					str = str.toLowerCase();
					// Members with a null letters or phone value never appear in a search result,
					// even for an empty query.
					if (item.getLetters() == null || item.getPhone() == null) {
						continue;
					}
					// For example, "Li" becomes "li" and matches any letters containing "li", and
					// "138" matches any phone containing those digits. An empty query gives
					// indexOf 0, so every member with both fields set matches and the full list
					// comes back.
					if (item.getLetters().indexOf(str) > -1
							|| item.getPhone().indexOf(str) > -1) {
						currlist.add(item);
					}
					
				}
				contactListAdapter.setObjects(currlist);
				shownlist = currlist;
				contactListAdapter.notifyDataSetChanged();
				
			}});
		
		// 字母滑动监听
		side_bar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
			@Override
			public void onSelectStr(int index, String selectStr) {
				if(shownlist == null){
					return;
				}
				// Jumps to the first shown member whose first letter matches, so the list must be
				// sorted by first letter for this to land at the section start.
				for (int i = 0; i < shownlist.size(); i++) {
					if (selectStr.equalsIgnoreCase(shownlist.get(i)
							.getFirstLetter())) {
						lv_contact_list_list.setSelection(i); // 选择到首字母出现的位置
						return;
					}
				}
			}
		});
	}
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread and may
	 * update views; the worker thread in findGroupMember posts here with what == 1.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				ArrayList<Member_01168> obj = (ArrayList<Member_01168>) msg.obj;
				list = obj;
				// On the first load the adapter shows the full list; on later loads it shows
				// currlist, the current search result.
				if (contactListAdapter == null) {
					contactListAdapter = new SelectGroupMemberListAdapter(
							GroupSearchGroupMember01218.this, R.layout.group_search_group_member_item_01218, obj,
							handler);
					lv_contact_list_list.setAdapter(contactListAdapter);
					shownlist = obj;
				}
				else {
					contactListAdapter.setObjects(currlist);
					shownlist = currlist;
					contactListAdapter.notifyDataSetChanged();
				}
				loadingView.showContentView();
				if (currlist == null) {
					loadingView.showFailed();
				}
				
			}
		};
	};
	
	@Override
	protected void initData() {
		// Needs loadingView and groupId from initUI, since findGroupMember sends groupId with the
		// query.
		loadingView.showLoading();
		selectedList = new ArrayList<ContactInfo>();
		currlist = new ArrayList<Member_01168>();
		Intent intent = getIntent();
		if (intent.hasExtra("selected_tips")) {
			selected_tips = intent.getStringExtra("selected_tips");
		}
		if (intent.hasExtra("exceeding_tips")) {
			exceeding_tips = intent.getStringExtra("exceeding_tips");
		}
		maxselectsize = intent.getIntExtra("maxselectsize", 10);
		findGroupMember();
	}

	/**
	 * Keeps the member query off the UI thread; the list travels to handler in msg.obj.
	 */
	private void findGroupMember() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UsersManage_01168 instance = new UsersManage_01168();
				String[] strings = { Util.userid,groupId };
				ArrayList<Member_01168> showGroupMembers = instance.showGroupMembers(strings);
				Message msg = handler.obtainMessage(1, showGroupMembers);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_contact_list_back:
			// 关闭搜索
			if (rl_contact_list_search.getVisibility() == View.VISIBLE) {
				rl_contact_list_search.setVisibility(View.GONE);
				et_contact_list_search.setText("");
			}
			else {
				setResult(RESULT_CANCELED);
				finish();
			}
			break;
		case R.id.iv_contact_list_search:
			// 打开搜索
			rl_contact_list_search.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_contact_list_clear:
			// The empty text also runs the text watcher, which refills the list.
			et_contact_list_search.setText("");
			v.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onFailedClickListener() {

	}
}
