/*
 * Lists the collection records stored locally through LitePal and lets a test button add new ones
 * from server data. onCreate queries every CollectionSet_01165 row ordered by collection_time,
 * hands the list to Activity_MyCollection_Adapter_01165 and adds a count footer, or leaves the
 * group_number label showing when there are none. The submit button picks a random id, and init
 * sends a "personalInformation" request for it on a background thread. The reply reaches
 * requestHandler, which on code 200 combines the first returned member with the five EditText
 * fields and saves a new record. On code 201 it re-queries and rebuilds the list. Each request
 * sets x to its own id before its reply is handled, so the saved record names that reply's id.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverC.getset.CollectionSet_01165;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverC.interface2.Activity_MyCollection_Adapter_01165;

import java.util.ArrayList;
import java.util.Date;

import org.litepal.LitePal;

//com.net.qihangbao.redirect.resolverC.uiface.Activity_MyCollection_01165
public class Activity_MyCollection_01165 extends Activity implements View.OnClickListener {

	private Activity_MyCollection_Adapter_01165 adapter;
	private ListView listview_group;
	private ArrayList<CollectionSet_01165> list;
	private ImageView back_rgr;
	private TextView group_number;
	private TextView ceshi_submit;
	
	private TextView ceshi_clean;

	private TextView footer;

	private EditText type;
	private EditText photo_id;
	private EditText content;
	private EditText video_id;
	private EditText voice_id;

	String jiaoyitype = "";
	String yuefen = "";
	String mode = "";
	String s;

	public Activity_MyCollection_01165() {
	}

	public Activity_MyCollection_01165(ArrayList<Member_A01165> list, Activity_MyCollection_01165 collection_) {
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollection_01165);
		
		LogDetect.send(LogDetect.DataType.specialType,"----01165-----list:" ,"进入群聊页面");
		
		back_rgr = (ImageView) findViewById(R.id.back_rgr);
		back_rgr.setOnClickListener(this);

		group_number = (TextView) findViewById(R.id.group_number);
		listview_group = (ListView) findViewById(R.id.listview_group);

		
		LogDetect.send(LogDetect.DataType.specialType,"----01165-----list:" ,"进入群聊页面---测试");
		
		type= (EditText) findViewById(R.id.type);
		photo_id= (EditText) findViewById(R.id.photo_id);
		content= (EditText) findViewById(R.id.content);
		video_id= (EditText) findViewById(R.id.video_id);
		voice_id= (EditText) findViewById(R.id.voice_id);
		ceshi_submit = (TextView) findViewById(R.id.ceshi_submit);
		ceshi_submit.setOnClickListener(this);
		
		ceshi_clean = (TextView) findViewById(R.id.ceshi_clean);
		ceshi_clean.setOnClickListener(this);


		// Rows come back sorted ascending by collection_time, so the oldest saved collection is
		// first; the adapter receives this same list object.
		list = (ArrayList<CollectionSet_01165>) LitePal.order("collection_time").find(CollectionSet_01165.class);
		LogDetect.send(LogDetect.DataType.specialType, "----01165-----list:", list.size());
		// When rows exist, the group_number label is hidden and a centred 100-pixel footer shows
		// the count, e.g. 3 rows gives "3 个收藏". When there are none, the label stays visible and
		// only its text changes.
		if (list.size() != 0 && list != null) {

			LogDetect.send(LogDetect.DataType.specialType, "----01182页面初始化控件-----", "handlermessage");

			adapter = new Activity_MyCollection_Adapter_01165(list, Activity_MyCollection_01165.this);
			listview_group.setAdapter(adapter);

			group_number.setVisibility(View.GONE);

			TextView textView = new TextView(Activity_MyCollection_01165.this);
			textView.setText(list.size() + " 个收藏");
			textView.setHeight(100);
			textView.setTextSize(14);

			textView.setGravity(Gravity.CENTER);
			listview_group.addFooterView(textView);
			footer = textView;
		} else {
			group_number.setText("暂无群聊");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_rgr:
			finish();
			break;
		case R.id.return_linear:
			finish();
			break;
		case R.id.ceshi_submit:
			// Math.random() is in [0,1), so the cast truncates to an id from 0 to 19; e.g. 0.73 ×
			// 20 = 14.6 becomes 14 and is sent as "14".
			x =(int)(Math.random()*20);
			init(""+x);
			break;
		case R.id.ceshi_clean:
			break;
		default:
			break;
		}
	}
	
	/**
	 * The id goes into a one-element argument array for the "personalInformation" request. Its
	 * runnable runs on a new thread so the request stays off the UI thread, and results come back
	 * only as messages to requestHandler.
	 */
	private void init(String s){
		String str[] = {s};
		final int id = x;
		UserThread_01168 sendThread = new UserThread_01168("personalInformation", str, new Handler() {
			public void handleMessage(Message msg) {
				x = id;
				requestHandler.handleMessage(msg);
			}
		});
		new Thread(sendThread.runnable).start();
		
	}
	/**
	 * Holds the id of the latest click and is read when a reply arrives. Each reply first restores
	 * the id that its own request was sent with.
	 */
	int x = 0;
	/**
	 * Created with no Looper argument while the activity is built on the main thread, so
	 * handleMessage runs on the UI thread and may touch the views and EditTexts directly.
	 */
	public Handler requestHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				ArrayList<Member_01168> memberList = (ArrayList<Member_01168>) msg.obj;
				// Only the first member of the reply is used; a null or empty reply shows no toast
				// and saves nothing.
				if (memberList!=null&&memberList.size()!=0) {
					Toast.makeText(Activity_MyCollection_01165.this, "收藏者信息："+x+",photo:"+memberList.get(0).getPhoto(), Toast.LENGTH_SHORT).show();
					String co_type = type.getText().toString();
					String co_photo_id = photo_id.getText().toString();
					String co_content = content.getText().toString();
					String co_video_id = video_id.getText().toString();
					String co_voice_id = voice_id.getText().toString();
					
					CollectionSet_01165 set = new CollectionSet_01165();
					// Integer.parseInt throws NumberFormatException if Util.userid is not a
					// decimal integer, and in that case no record is saved.
					set.setUser_id(Integer.parseInt(Util.userid));
					set.setCollection_type(co_type);
					set.setPhoto_id(co_photo_id);
					set.setContent(co_content);
					set.setVideo_id(co_video_id);
					set.setVoice_id(co_voice_id);
					// This timestamp decides where the record falls in the next collection_time
					// query. The list on screen changes only on message 201 or a new onCreate.
					set.setCollection_time(new Date());
					set.setBe_from_user(x+"");
					set.setBe_from_user_name(memberList.get(0).getNickname().toString());
					set.setBe_from_user_photo(memberList.get(0).getPhoto());
					set.save();
				}
				break;
			case 201:
				// Repeats the onCreate query and rebuilds the adapter and footer, though this
				// footer's text counts group chats instead of collections.
				list = (ArrayList<CollectionSet_01165>) LitePal.order("collection_time").find(CollectionSet_01165.class);
				LogDetect.send(LogDetect.DataType.specialType, "----01165-----list:", list.size());
				if (list.size() != 0 && list != null) {

					LogDetect.send(LogDetect.DataType.specialType, "----01182页面初始化控件-----", "handlermessage");

					adapter = new Activity_MyCollection_Adapter_01165(list, Activity_MyCollection_01165.this);
					listview_group.setAdapter(adapter);

					group_number.setVisibility(View.GONE);

					TextView textView = new TextView(Activity_MyCollection_01165.this);
					textView.setText(list.size() + " 个群聊");
					textView.setHeight(100);
					textView.setTextSize(14);

					textView.setGravity(Gravity.CENTER);
					if (footer != null) {
						listview_group.removeFooterView(footer);
					}
					listview_group.addFooterView(textView);
					footer = textView;
				} else {
					group_number.setText("暂无群聊");
				}
				break;
			}
		}
	};

}
