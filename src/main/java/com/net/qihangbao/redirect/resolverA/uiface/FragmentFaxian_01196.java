/*
 * A fragment with a ListView of Member_01168 entries and a SideBar letter index, inflated from
 * activity_chat_directory. initLayout wires the row click, row long-click and side-bar selection,
 * all of which look up entries in list by row position. After that, initData starts a "friendList"
 * request through UserThread_01168 on a new thread, passing Util.userid and handler. Because every
 * callback indexes list by position, its order must match the order of the rows the ListView
 * displays.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.SideBar;
import com.net.qihangbao.classroot.util.Util;

import java.util.ArrayList;

public class FragmentFaxian_01196 extends Fragment implements View.OnClickListener{
	private View mBaseView;
	private Context mContext;
	private Intent intent;
	private TextView t1,t3;
	private ImageView image;
	private LinearLayout fanhui,fenlei;
	private String name,integral,head_photo;
	/**
	 * Shared by all three list callbacks. Each calls get with the row position, so any row the
	 * list shows must have an entry at the same index.
	 */
	private ArrayList<Member_01168> list = new ArrayList<Member_01168>();
	private LinearLayout active_center,hot_zhuanti;
	private GridView gridView;
	private SharedPreferences share=null;
	private LinearLayout ll_chat_directory_head_title;
	private TextView tv_chat_directory_title;
	private SideBar side_bar;
	private ListView lv_chat_directory_list;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.activity_chat_directory, null);
		initLayout();
		initData();
		return mBaseView;
	}
	
	private void initLayout(){
		// Found through getActivity() rather than mBaseView, so these resolve only if the hosting
		// activity's layout declares these ids; otherwise both fields stay null.
		ll_chat_directory_head_title = (LinearLayout)getActivity().findViewById(R.id.ll_chat_directory_head_title);
		tv_chat_directory_title = (TextView)getActivity().findViewById(R.id.tv_chat_directory_title);
		RelativeLayout linearLayout = (RelativeLayout) mBaseView.findViewById(R.id.rl_chat_directory_content);

		lv_chat_directory_list = (ListView) mBaseView.findViewById(R.id.lv_chat_directory_list);
		lv_chat_directory_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Member_01168 member=list.get(position);
				if(member.getViewType()==0){//头
					return;
				}
				if(member.getViewType()==2){//联系人
				}
			}
		});


		lv_chat_directory_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				//listView 的Item数据
				Member_01168 member=list.get(position);
				if(member.getViewType()==0){//头
					// The long press is consumed on every row, header or not, so a click does not
					// follow it.
					return true;
				}
				return true;
			}
		});
		side_bar = (SideBar) mBaseView.findViewById(R.id.side_bar);
		side_bar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
			@Override
			public void onSelectStr(int index, String selectStr) {
				// Takes the first row, counting from index 0, whose getFirstLetter matches the
				// chosen letter case-insensitively, and makes it the selection; for example "c"
				// matches a row with "C". When nothing matches, the loop ends without moving the
				// list.
				for (int i = 0; i < list.size(); i++) {
					if (selectStr.equalsIgnoreCase(list.get(i).getFirstLetter())) {
						Log.v("TTT", list.get(i).getNickname() + " | " + list.get(i).getFirstLetter());
						lv_chat_directory_list.setSelection(i);
						return;
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	private void initData(){
		String type = "friendList";
		String[] keyValue = {Util.userid};
		UserThread_01168 user = new UserThread_01168(type, keyValue,handler);
		// A fresh thread per call runs the runnable away from the UI thread; results can only come
		// back through handler.
		Thread t = new Thread(user.runnable);
		t.start();
	}
	/**
	 * No Looper is passed, so this handler belongs to the looper of the thread creating the
	 * fragment, usually the main thread.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {


			}
		}
	};
	
	
	
}
