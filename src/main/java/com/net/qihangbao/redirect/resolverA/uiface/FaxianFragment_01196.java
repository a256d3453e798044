/*
 * Shows a directory ListView of Member_01168 rows with a SideBar letter index beside it.
 * onCreateView inflates activity_chat_directory and calls initLayout, which finds the views and
 * attaches the item click, long-click and side-bar callbacks. It then calls initData, which starts
 * a background UserThread_01168 request of type "friendList" keyed by Util.userid and hands it
 * handler. All three callbacks read list by ListView position, so list has to stay in the same
 * order as the rows on screen.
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

public class FaxianFragment_01196 extends Fragment implements View.OnClickListener{
	private View mBaseView;
	private Context mContext;
	private Intent intent;
	private TextView t1,t3;
	private ImageView image;
	private LinearLayout fanhui,fenlei;
	private String name,integral,head_photo;
	/**
	 * Backs the directory. The click, long-click and side-bar callbacks index it by row position,
	 * so a position beyond its size throws IndexOutOfBoundsException.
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
		// These two views are looked up in the host activity's view tree, not in mBaseView. They
		// are null unless the activity's own layout contains these ids.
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
					// Returning true for every row, header rows included, consumes the long press,
					// so the item click listener does not also fire for that touch.
					return true;
				}
				return true;
			}
		});
		side_bar = (SideBar) mBaseView.findViewById(R.id.side_bar);
		side_bar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
			@Override
			public void onSelectStr(int index, String selectStr) {
				// Scans from the top and scrolls to the first row whose first letter equals
				// selectStr, ignoring case. For example, selecting "b" jumps to the first row
				// whose getFirstLetter is "B". If no row matches, the list does not move.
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
		// Each call starts a new plain thread for the request, keeping it off the UI thread;
		// handler is the only channel it is given.
		Thread t = new Thread(user.runnable);
		t.start();
	}
	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that constructs the
	 * fragment, normally the main thread, and handleMessage runs there.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {


			}
		}
	};
	
	
	
}
