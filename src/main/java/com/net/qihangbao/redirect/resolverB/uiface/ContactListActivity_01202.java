/*
 * Lets the user pick up to maxselectsize phone contacts from the device address book and opens the
 * SMS app addressed to them, with Util.smsbody as the message text. onCreate fetches that text
 * from the server when it is still empty. initData checks READ_CONTACTS and then calls
 * loadContacts, which fills list and currlist and posts message 2026 so the handler binds or
 * refreshes the adapter. The search box rebuilds currlist from list, and row taps toggle entries
 * in selectedList and keep selectedsize in step with it. Tapping the bottom bar sends the chosen
 * numbers to an SMS intent.
 */
package com.net.qihangbao.redirect.resolverB.uiface;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface4.SideBar;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;
import com.net.qihangbao.redirect.resolverB.getset.ContactInfo;
import com.net.qihangbao.redirect.resolverB.interface4.ContactListAdapter;
import com.net.qihangbao.redirect.resolverB.interface4.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ContactListActivity_01202 extends BaseActivity implements View.OnClickListener  , LoadingView.LoadingViewListener{

	private static String TAG = "ContactListActivity_01202";
	//返回
	protected ImageView iv_contact_list_back;
	//标题
	protected TextView tv_contact_list_title;
	//标题布局
	protected RelativeLayout rl_contact_list_head_title;
	//搜索按钮
	protected ImageView iv_contact_list_search;
	//搜索布局
	protected RelativeLayout rl_contact_list_search;
	//清除搜索布局按钮
	protected ImageView iv_contact_list_clear;
	//聯係人列表
	protected ListView lv_contact_list_list;
	//底部已选人员布局
	protected RelativeLayout rl_contact_list_selected;
	//底部已选人员文本
	protected TextView tv_contact_list_selected_tips;
	//底部已选人员数量文本
	protected TextView tv_contact_list_selected_num;
	//搜索输入框
	protected EditText et_contact_list_search;
	//右边导航条
	protected SideBar side_bar;
	//聯係人適配器
	protected ContactListAdapter contactListAdapter = null;
	//聯係人列表
	protected ArrayList<ContactInfo> list ;
	//已选择聯係人列表
	protected ArrayList<ContactInfo> selectedList;
	//当前聯係人列表
	protected ArrayList<ContactInfo> currlist;
	//选中提示
	protected String selected_tips = "邀请使用启航宝";
	//超额提示
	protected String exceeding_tips = "本次邀请人数已超过上限";
	//最大邀请人数
	protected int maxselectsize = 10 ;
	//已选人员数量
	protected int selectedsize = 0 ;
	//弹出框
	protected PopupWindow mPopWindow;
	//加载视图
	protected LoadingView loadingView;
	//权限队列
	protected String[] permissions = new String[]{
			Manifest.permission.READ_CONTACTS,
	};
	//权限请求码
	protected final static int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE = 291;
	// 联系人查询列
    private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };
    // 联系人名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    // 电话号码
    private static final int PHONES_NUMBER_INDEX = 1;
    // 联系人ID
    private static final int PHONES_CONTACT_ID_INDEX = 3;
	/**
	 * Created on the main thread, so message 2026 is handled there. That message is the only one
	 * acted on.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if(what == 2026){
				// The first load creates the adapter over currlist. A later load, such as a retry
				// from the failed view, swaps in the new list and redraws it.
				if (contactListAdapter ==null){
					contactListAdapter = new ContactListAdapter(ContactListActivity_01202.this,R.layout.layout_contactlist_item_01202,currlist);
					lv_contact_list_list.setAdapter(contactListAdapter);
				}else{
					contactListAdapter.setObjects(currlist);
					contactListAdapter.notifyDataSetChanged();
				}
				loadingView.showContentView();
				if(currlist ==null){
					loadingView.showFailed();
				}
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (TextUtils.isEmpty(Util.smsbody)) {  // not fetched on the way here: the share text of the invitation SMS
			// Runs asynchronously on OkHttp's thread. If the request fails, or its JSON does not
			// parse, Util.smsbody stays empty and the SMS opens without body text.
			new OkHttpClient().newCall(new Request.Builder().addHeader("Connection", "close").addHeader("userid", Util.userid)
					.url(Util.url + "/appManager?").post(new FormBody.Builder().add("id", Util.userid).add("method", "getAppShare").build())
					.build()).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try {
						// The "share" field holds a JSON object encoded as a string, so it is
						// parsed a second time. The "sms" and "link" values are then joined with
						// no separator.
						JSONObject share = new JSONObject(new JSONObject(response.body().string()).getString("share"));
						Util.smsbody = share.getString("sms") + share.getString("link");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}


	@Override
	protected void initListener() {
		Log.e(TAG,"initListener()");
		iv_contact_list_back.setOnClickListener(this);
		iv_contact_list_search.setOnClickListener(this);
		iv_contact_list_clear.setOnClickListener(this);
		rl_contact_list_selected.setOnClickListener(this);
		loadingView.setListener(this);
		lv_contact_list_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes currlist, the filtered view the adapter shows, not the full
				// list.
				ContactInfo info = currlist.get(position);
				if(info.isCheck()){
					info.setCheck(false);
					// selectedsize must keep matching selectedList's size. The bottom bar is
					// hidden once the count reaches zero.
					selectedList.remove(info);
					selectedsize -- ;
					// The checkbox on the tapped row is updated directly so it changes without
					// redrawing the whole adapter.
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.iv_layout_contactlist_item_checkbox);
					checkBox.setChecked(false);
					if(selectedsize == 0 ){
						rl_contact_list_selected.setVisibility(View.GONE);
					}

				}else{
					// The bar is shown before the limit check. This is harmless at the limit,
					// because the bar is already visible whenever selectedsize is above zero.
					// Example: with 10 selected, an 11th tap only shows exceeding_tips and changes
					// nothing.
					if(selectedsize == 0 ){
						rl_contact_list_selected.setVisibility(View.VISIBLE);
					}
					if (selectedsize >= maxselectsize){
						showShort(exceeding_tips);
						return;
					}
					selectedsize ++ ;
					info.setCheck(true);
					selectedList.add(info);
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.iv_layout_contactlist_item_checkbox);
					checkBox.setChecked(true);
				}
				tv_contact_list_selected_num.setText(selectedsize+"");
			}
		});

		et_contact_list_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = s.toString();
				if(keyword.length()>0){
					iv_contact_list_clear.setVisibility(View.VISIBLE);
				}else{
					iv_contact_list_clear.setVisibility(View.GONE);
				}
				// Rebuilt from list on every edit, so deleting characters widens the result again.
				// A contact with a null pinyin or mobile never appears after a search, even for an
				// empty keyword.
				currlist = new ArrayList<ContactInfo>();
				if(list == null){
					list =new ArrayList<ContactInfo>();
				}
				for (int i = 0 ; i < list.size() ; i ++ ){
					ContactInfo temp = list.get(i);
					keyword = keyword.toLowerCase();
					if(temp.getPinyin() !=null && temp.getMobile() !=null){
						// The match is a substring test on the pinyin or on the first mobile
						// number. Example: typing "Zh" becomes "zh", which matches pinyin
						// "zhangsan". An empty keyword matches every entry, because indexOf("") is
						// 0.
						if(temp.getPinyin().indexOf(keyword)>-1 || temp.getMobile()[0].indexOf(keyword)>-1){
							currlist.add(temp);
						}
					}

				}
				// The adapter exists only once the contacts have been loaded.
				if (contactListAdapter != null) {
					contactListAdapter.setObjects(currlist);
					contactListAdapter.notifyDataSetChanged();
				}
			}
		});

			//设置SideBar的监听事件
		side_bar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
			@Override
		public void onSelectStr(int index, String selectStr)
		{
			// Jumps to the first row whose first letter equals the side-bar letter, ignoring case.
			// This relies on currlist keeping the sort order of getContactList.
			for (int i = 0; currlist != null && i < currlist.size(); i++)
			{
				if (selectStr.equalsIgnoreCase(currlist.get(i).getFirstLetter()))
				{
					lv_contact_list_list.setSelection(i);  //参数i就为你要定位的位置
					break;
				}
			}
		}
		});
	}

	@Override
	protected void initData() {
		loadingView.showLoading();
		selectedList=new ArrayList<>();
		// Contacts load only after READ_CONTACTS is granted, either here or in
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE);
		}else{
			loadContacts();
		}
	}

	/**
	 * Looks up all views. The listeners and loading view used by initListener and initData depend
	 * on these fields.
	 */
	@Override
	protected void initUI() {
		Log.e(TAG,"initUI()");
		setContentView(R.layout.activity_contact_list);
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
	}

	private void loadContacts() {
		// getContactList also reassigns currlist, so a fresh load resets any active search filter.
		list=getContactList();
		// Calling getContactList again for the log re-runs the query and replaces currlist with a
		// newly built list. From then on, currlist and list hold separately created ContactInfo
		// objects.
		LogUtils.e("xyz lianxiaren11  : "+getContactList().size());
		handler.sendEmptyMessage(2026);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_contact_list_back :
				// Back first closes an open search panel. Clearing the text there triggers the
				// watcher, which restores the unfiltered list. A second back finishes with
				// RESULT_CANCELED.
				if(rl_contact_list_search.getVisibility() == View.VISIBLE){
					rl_contact_list_search.setVisibility(View.GONE);
					et_contact_list_search.setText("");
				}else{
					setResult(RESULT_CANCELED);
					this.finish();
				}
				break;
			case R.id.iv_contact_list_search :
				rl_contact_list_search.setVisibility(View.VISIBLE);

				break;
			case R.id.iv_contact_list_clear :
				// Clearing the text triggers afterTextChanged, which also hides this button.
				et_contact_list_search.setText("");
				v.setVisibility(View.GONE);
				break;
			case R.id.rl_contact_list_selected :
				contactListResultHandler();
				break;
		}
	}

	@Override
	public void onKeyBackDown() {
		if(rl_contact_list_search.getVisibility() == View.VISIBLE){
			rl_contact_list_search.setVisibility(View.GONE);
			et_contact_list_search.setText("");
		}else{
			setResult(RESULT_CANCELED);
			this.finish();
		}

	}

	/**
	 * Retry from the failed view reloads directly, without checking the permission again.
	 */
	@Override
	public void onFailedClickListener() {
		loadContacts();
	}

	/**
	 * Needs a non-empty selectedList. With none selected, tel is empty and deleteCharAt(-1)
	 * throws. The bar that calls this is hidden at zero selections.
	 */
	public void contactListResultHandler() {
		StringBuffer tel = new StringBuffer();
		for (int i =0 ; i < selectedList.size() ; i++){
			// Only the first number of each selected contact is used.
			tel.append(selectedList.get(i).getMobile()[0]);
			tel.append(",");
		}
		// Removes the trailing comma. Example: selected numbers 111 and 222 give "111,222," and
		// then "smsto:111,222".
		tel.deleteCharAt(tel.length()-1);
		Uri uri=Uri.parse("smsto:"+tel.toString());
		Intent it=new Intent(Intent.ACTION_VIEW,uri);
		it.putExtra("sms_body", Util.smsbody);
		startActivity(it);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			case REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE :
				// Only the first result is checked, since permissions requests READ_CONTACTS
				// alone. On denial, a toast is shown and nothing is loaded.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					loadContacts();
				} else {
					showShort("获取联系人权限失败");
				}
				break;
		}
	}

	/**
	 * 得到手机通讯录联系人信息
	 **/
	public ArrayList<ContactInfo> getContactList() {
		// Overwrites currlist as well as returning it, so the caller's list and currlist start as
		// the same object.
		currlist = new ArrayList<ContactInfo>();
		currlist.clear();
		// 获取手机联系人，联系人中包含姓名，电话，联系人头像的ID，联系人的ID
		Cursor phones = getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION,
				null, null, null
		);

		// Each cursor row is one phone number, so a contact with two numbers yields two
		// ContactInfo entries. The photo ID column is queried but never read.
		if (phones != null) {
			while (phones.moveToNext()) {
				ContactInfo contact = new ContactInfo();

				// 联系人的电话
				String phonenum = phones.getString(PHONES_NUMBER_INDEX);
				// Rows with an empty or null number are skipped before any field is set.
				if (TextUtils.isEmpty(phonenum)){
					continue;
				}
				contact.setRecordId(phones.getInt(PHONES_CONTACT_ID_INDEX));
				// 联系人的名字
				String contactName = phones.getString(PHONES_DISPLAY_NAME_INDEX);
				if (contactName != null) {
					contact.setName(contactName);
				}

				if (phonenum != null) {
					contact.setPhone(phonenum);
				}

				currlist.add(contact);
			}
			// The cursor is closed once every row has been read. If query returns null, an empty,
			// sorted list is returned.
			phones.close();
		}

		// Sorted by ContactInfo's own ordering. The side-bar jump and the search results rely on
		// this order.
		Collections.sort(currlist);
		LogUtils.e("xyz 获取到的联系人 "+currlist.size());
		return currlist;
	}
}
