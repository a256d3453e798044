/*
 * Friend search screen that queries the server as the user types and can open a matched user's
 * details. Each text change starts a "searchFriends" request on a new thread through
 * UserThread_01168. Replies come back through a per-request Handler that drops them if the text
 * has changed since, and otherwise forwards them to requestHandler. requestHandler switches on
 * msg.what: it fills the list, shows add results, or opens His_Details_01165 for an exact search.
 * A confirmation popup can trigger a "deleteAddFriend" request. A returned contact row can be read
 * into a name and phone number.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.New_Friend_Adapter_01168;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Search_friend_01168 extends Activity implements View.OnClickListener{
	private TextView text_cancel,text_phone;
	private PopupWindow mPopWindow;
	private Intent intent;
	private EditText hx_id;
	private LinearLayout lin_del,lin_phone;
	/**
	 * Members from the latest search reply, and also the adapter's backing list.
	 */
	ArrayList<Member_01168> list;
	private ListView lv;
    private New_Friend_Adapter_01168 adapter;
    private String nickname="";
    private static final int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE =291;

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * can touch views.
	 */
	private Handler requestHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Cases 211 and 207 both read the JSON "success" field and compare it to the
				// literal success text. A null reply gets its own toast, and a JSONException is
				// only logged, with no toast.
				case 211:
					String resultAdd = (String) msg.obj;
					if (resultAdd != null) {
						try {
							JSONObject jsonObject = new JSONObject(resultAdd);
							String result = jsonObject.getString("success");
							if ("添加成功".equals(result)) {
								Toast.makeText(Search_friend_01168.this, "添加成功！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(Search_friend_01168.this, "添加失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(Search_friend_01168.this, "删除失败！", Toast.LENGTH_SHORT).show();
					}
					break;
				case 212:
					// Each reply replaces the adapter; requestHandler is passed in so the adapter
					// can post later messages back here.
					list = (ArrayList<Member_01168>) msg.obj;
					adapter = new New_Friend_Adapter_01168(Search_friend_01168.this, list,requestHandler);
					lv.setAdapter(adapter);
					break;
				case 2023:
					// Null and empty replies both mean no user was found; otherwise only the first
					// match is opened.
					ArrayList<Member_01168> found = (ArrayList<Member_01168>) msg.obj;
					if (found == null || found.isEmpty()) {
						Toast.makeText(Search_friend_01168.this, "该用户不存在", Toast.LENGTH_SHORT).show();
					} else {
						intent = new Intent(Search_friend_01168.this, His_Details_01165.class);
						// The details screen receives the matched user's id and the literal source
						// tag.
						intent.putExtra("friends_id", found.get(0).getUser_id());
						intent.putExtra("source_type", "搜索");
						startActivity(intent);
					}
					break;
				case 207:

					String result0 = (String) msg.obj;
					if (result0 != null) {
						try {
							JSONObject jsonObject = new JSONObject(result0);
							String result = jsonObject.getString("success");
							if ("添加成功".equals(result)) {
								Toast.makeText(Search_friend_01168.this, "添加成功！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(Search_friend_01168.this, "添加失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(Search_friend_01168.this, "删除失败！", Toast.LENGTH_SHORT).show();
					}
					break;
				default:break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.search_friend_01168);
		text_cancel=(TextView) findViewById(R.id.text_cancel);
		text_phone=(TextView) findViewById(R.id.text_phone);
		hx_id=(EditText) findViewById(R.id.hx_id);
		lin_del=(LinearLayout) findViewById(R.id.lin_del);
		lin_phone=(LinearLayout) findViewById(R.id.lin_phone);
		lv=(ListView) findViewById(R.id.lv);
		lin_phone.setOnClickListener(this);
		lin_del.setOnClickListener(this);
		text_cancel.setOnClickListener(this);
		hx_id.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Reads the widget rather than `s`; both hold the same text after the change.
				String key = hx_id.getText().toString();
				if (!"".equals(key)){
					// Each keystroke starts its own request thread, so replies can arrive out of
					// order; mThread discards stale ones.
					mThread(key);
					lin_phone.setVisibility(View.VISIBLE);
					text_phone.setText(key);
					lin_del.setVisibility(View.VISIBLE);
				} else {
					// Clearing the field empties the list and hides the phone and delete rows.
					lv.setAdapter(null);
					lin_phone.setVisibility(View.GONE);
					lin_del.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_cancel:
				finish();
				break;
			case R.id.lin_phone:
				// Runs the exact search on whatever the field holds now; the reply comes back as
				// message 2023 or another code handled in requestHandler.
				search_friend(hx_id.getText().toString());
				break;
		}
	}
	private void search_friend(String key){
		String[] strings = new String[]{key};
		String str = "searchAddFriend";
		UserThread_01168 userThread = new UserThread_01168(str,strings,requestHandler);
		Thread mythread=new Thread(userThread.runnable);
		mythread.start();
	}


	private void mThread(final String key){
		// The request sends the current user's id from Util along with the search text.
		String[] strings = new String[]{Util.userid,key};
		String str = "searchFriends";
		// Made on the UI thread from afterTextChanged. Each request gets its own handler so it can
		// remember its `key`.
		Handler keyHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Typing "ab" then "abc": a late reply for "ab" is compared with "abc" and
				// dropped, so it cannot overwrite the newer results.
				if (key.equals(hx_id.getText().toString())) {
					// A direct call on the same UI thread, so the reply is processed immediately
					// rather than queued again.
					requestHandler.handleMessage(msg);
				}
			}
		};
		UserThread_01168 userThread = new UserThread_01168(str,strings,keyHandler);
		Thread mythread=new Thread(userThread.runnable);
		mythread.start();
	}

	/**
	 * Centered confirmation popup that dims the activity and, when confirmed, sends a delete
	 * request for target_id.
	 */
	public void showPopupspWindow1(View parent, final String target_id) {
		LogDetect.send(LogDetect.DataType.specialType,"XiaoxiFragment中2--listAll：","进入showPopupspWindow1");
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.xianliao_tanchu2_01168, null);

		RelativeLayout text1 = (RelativeLayout) popView
				.findViewById(R.id.queding);
		text1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first also fires onDismiss, which restores the window's full opacity.
				mPopWindow.dismiss();
				deleteAddFriend(target_id);
			}
		});
		// The final `true` makes the popup focusable, so it takes key input such as back.
		mPopWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setFocusable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Dims the whole activity window to 40% opacity while the popup is up; onDismiss sets it
		// back to 1.
		params.alpha = 0.4f;
		getWindow().setAttributes(params);
		// On older Android versions a non-null background is what lets an outside touch or back
		// press dismiss the popup.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = defaultDisplay.getWidth();
		int x = (width / 2) - (mPopWindow.getWidth() / 2);
		mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1f;
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(params);
			}
		});
	}
	private void deleteAddFriend(String targetId) {
		// Sends the current user id and the target id; the reply goes to requestHandler.
		String[] strings = new String[]{Util.userid,targetId};
		String str ="deleteAddFriend";
		UserThread_01168 userThread = new UserThread_01168(str,strings,requestHandler);
		Thread mythread=new Thread(userThread.runnable);
		mythread.start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled; the returned URI is queried as a contact
		// row.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// managedQuery ties the cursor to the activity lifecycle, so this code does not
				// close it.
				Cursor cursor = managedQuery(data.getData(), null, null, null,null);
				cursor.moveToFirst();
				String[] phoneValue = getContactPhone(cursor);
			}
		}
	}

	private String[] getContactPhone(Cursor cursor) {
		// has_phone_number is 0 for a contact without numbers; the method then returns the array
		// with both entries null.
		int phoneCount = cursor.getInt(cursor.getColumnIndex("has_phone_number"));
		// Index 0 holds the display name and index 1 holds the phone number.
		String[] phoneValue = new String[2];
		if (phoneCount > 0) {
			String contactId = cursor.getString(cursor.getColumnIndex("_id"));
			// Fetches every phone-data row belonging to this contact id.
			Cursor numbers = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
			
			if (numbers.moveToFirst()) {
				// Each row overwrites the array, so with two numbers the second one is returned.
				while (!numbers.isAfterLast()) {
					String phoneNumber = numbers.getString(numbers.getColumnIndex("data1"));
					String name = numbers.getString(numbers.getColumnIndex("display_name"));
					phoneValue[1] = phoneNumber;
					phoneValue[0] = name;
					numbers.moveToNext();
				}
				if (!numbers.isClosed()) {
					numbers.close();
				}
			}
		}
		return phoneValue;
	}
}
