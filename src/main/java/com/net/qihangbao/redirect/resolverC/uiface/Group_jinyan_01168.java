/*
 * Lets a user set which members of a group are muted and sends only the changes. onCreate starts a
 * background member request for the current user and group_id; requestHandler receives the list on
 * what 213, keeps it as list and keeps clones of its entries in list2 as the starting state. The
 * adapter posts what 0 or 1 with a row position to change that member's iscanling in list. The
 * done button compares list with list2 by index, sends the changed members through
 * MessageUtil.bannedoneNoticeGroup, and closes the screen.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.AppManager;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.uiface.Group_gonggao1_01168;
import com.net.qihangbao.redirect.resolverC.interface4.Group_jinzhiling_Adapter_01168;

import java.util.ArrayList;

public class Group_jinyan_01168 extends Activity implements View.OnClickListener {
	private LinearLayout back_new;
	private TextView text_fabu,text1;
	private Intent intent;
	private LinearLayout wancheng;

	private PopupWindow mPopWindow;
	private String nickname = "";
	private Context context;
	private ListView listview;
	private int totlepage;
	private int current;
	private int pageno;

	private Group_jinzhiling_Adapter_01168 adapter;
	/**
	 * Members shown and edited through the adapter.
	 */
	ArrayList<Member_01168> list;
	/**
	 * Element i is a clone of list element i taken at load time, used as the baseline for
	 * detecting changes.
	 */
	ArrayList<Member_01168> list2;
	
	private String group_id;
	private int lastVisibleItem=0;
	
	private boolean canPull = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_jingzhiling_01168);

		back_new = (LinearLayout) findViewById(R.id.back_new);
		back_new.setOnClickListener(this);
		wancheng = (LinearLayout) findViewById(R.id.wancheng);
		wancheng.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
	
		text1 = (TextView) findViewById(R.id.text1);
		// group_id must be read before mThread, which sends it with the request.
		group_id = getIntent().getStringExtra("group_id");
		mThread();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_new:
			Group_jinyan_01168.this.finish();
			break;
		case R.id.wancheng:
			String userids = "";
			int index = 0;
			// The null checks mean pressing done before the member list has loaded sends nothing.
			for(int i = 0; list != null && list2 != null && i < list.size(); i++){
				Member_01168 member = list.get(i);
				// Entries are "userId:iscanling" joined by commas; for example, member 12 changed
				// to 1 and member 15 changed to 0 give "12:1,15:0". index only marks whether an
				// entry has been written yet.
				if(member.getIscanling() != list2.get(i).getIscanling()){
					if(index == 0){
						userids = member.getUser_id() + ":" + member.getIscanling();				
						index++;
					}else{
						userids = userids + "," + member.getUser_id() + ":" + member.getIscanling();
					}
				}
			}
			
			// The notice goes out only when at least one member changed; the toast and finish
			// happen either way.
			if(index != 0){
				MessageUtil.bannedoneNoticeGroup(userids,group_id);
			}
			Toast.makeText(Group_jinyan_01168.this, "设置完成", Toast.LENGTH_SHORT).show();
			Group_jinyan_01168.this.finish();
			break;
		}
	}
	private void mThread() {
		// Request parameters in order: current user id, then group id.
		String[] city = { Util.userid, group_id};
		UserThread_01168 thread = new UserThread_01168("showGroupMembers", city,
				requestHandler);
		// The request runs on a new thread and reports back through requestHandler.
		Runnable runnable = thread.runnable;
		new Thread(runnable).start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the main thread and may touch views.
	 */
	private Handler requestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 213: //是否禁言
					list = (ArrayList<Member_01168>) msg.obj;
					if (list != null && list.size() > 0) {
						// Entries are cloned so that setIscanling on list items does not also
						// change the baseline used by the done button.
						list2 = new ArrayList<Member_01168>();
						for (Member_01168 group : list) {
							try {
								list2.add((Member_01168) group.clone());
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
						}  
						// The adapter gets requestHandler so it can post what 0 or 1 with a row
						// position.
						adapter = new Group_jinzhiling_Adapter_01168(Group_jinyan_01168.this, list,group_id,requestHandler);
						listview.setAdapter(adapter);
					} else {
						Toast.makeText(Group_jinyan_01168.this, "请求失败", Toast.LENGTH_SHORT).show();
					}
					break;
				// what 0 and 1 carry a row position in obj and set that member's iscanling to 0 or
				// 1; they assume the 213 result has already filled list and adapter.
				case 0:
					int position_ = (int) msg.obj;
					list.get(position_).setIscanling(0);
					adapter.notifyDataSetChanged();
					break;
				case 1:
					int position_1 = (int) msg.obj;
					list.get(position_1).setIscanling(1);
					adapter.notifyDataSetChanged();
					break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also closes any open Group_gonggao1_01168 through AppManager, then this
		// screen, and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			AppManager.getAppManager().finishActivity(Group_gonggao1_01168.class);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
