package com.net.qihangbao.redirect.resolverA.uiface;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.http.HttpCallback;
import com.net.qihangbao.classroot.http.HttpUtil;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.interface4.FriendListAdapter;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.pinyin.SideBar;
import com.net.qihangbao.redirect.resolverA.util.GlideImageUtils;
import com.net.qihangbao.redirect.resolverB.uiface.Activity_Label_01165;
import com.net.qihangbao.redirect.resolverB.uiface.ContactListMatchActivity_01202;
import com.net.qihangbao.redirect.resolverC.uiface.Activity_Group_Chat_01165;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.litepal.LitePal;

public class Fragment_AddressList_01168 extends Fragment implements OnClickListener, OnRefreshListener {
	private ListView mListView;
	private ArrayList<User> mFriendList = new ArrayList<>();//源Friend数据
	private ArrayList<User> mFilteredFriendList = new ArrayList<>();//过滤后的Friend数据
	private View mHeadView;
	private View mBaseView;
	private Context mContext;
	public PopupWindow popupWindowChoice;

	private ImageView mSelectableRoundedImageView;
	private TextView mNameTextView;
	private EditText mSearchEditText;
	private TextView mNoFriends;
	private SideBar mSidBar;
	private TextView mDialogTextView;
	private FriendListAdapter mFriendListAdapter;
	private TextView mUnreadTextView;
	PopupWindow mPopWindow;
	protected static final int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE = 291;
	private LinearLayout selfLayout;
	private LinearLayout newFriendsLayout;
	private LinearLayout tongzhi;
	private LinearLayout yaoqing;
	private RelativeLayout rl_add;
	private RelativeLayout rl_search;
	private RelativeLayout publicServiceLayout;
	private LinearLayout is_kefu;
	private LinearLayout biaoqian;
	private TextView tv_hint;
	private User currUser;
	private LinearLayout kf_ll;
	private ImageView kf_img;
	private TextView kf_tv;
	private Intent intent;
	SwipeRefreshLayout refreshLayout;
	private String parent_id;
	private String parent_name;
	private String parent_head;
	private TextView tv_teamMame;
	private TextView tv_my_team;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.address_list_head_01168, null);
		rl_search = (RelativeLayout) mHeadView.findViewById(R.id.rl_search);
		kf_ll = (LinearLayout) mHeadView.findViewById(R.id.kf_ll);
		kf_img = (ImageView) mHeadView.findViewById(R.id.kf_img);
		kf_tv = (TextView) mHeadView.findViewById(R.id.kf_tv);
		tv_teamMame=(TextView)mHeadView.findViewById(R.id.tv_teamMame);
		mUnreadTextView = (TextView) mHeadView.findViewById(R.id.tv_unread);

		newFriendsLayout = (LinearLayout) mHeadView.findViewById(R.id.re_newfriends);
		tongzhi = (LinearLayout) mHeadView.findViewById(R.id.tongzhi);
		publicServiceLayout = (RelativeLayout) mHeadView.findViewById(R.id.publicservice);
		selfLayout = (LinearLayout) mHeadView.findViewById(R.id.contact_me_item);

		mSelectableRoundedImageView = (ImageView) mHeadView.findViewById(R.id.contact_me_img);
		mNameTextView = (TextView) mHeadView.findViewById(R.id.contact_me_name);
		yaoqing = (LinearLayout) mHeadView.findViewById(R.id.yaoqing);
		rl_add = (RelativeLayout) mHeadView.findViewById(R.id.rl_add);

		View view = inflater.inflate(R.layout.activity_address, container,false);
		mSearchEditText = (EditText) view.findViewById(R.id.search);
		mListView = view.findViewById(R.id.listview);

		mListView.addHeaderView(mHeadView);

		mNoFriends = (TextView) view.findViewById(R.id.show_no_friend);
		mSidBar = (SideBar) view.findViewById(R.id.sidrbar);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
		//刷新进度条显示的颜色变化，刷新旋转的小圈圈
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(this);
		mDialogTextView = (TextView) view.findViewById(R.id.group_dialog);
		is_kefu = (LinearLayout) view.findViewById(R.id.is_kefu);
		mSidBar.setTextView(mDialogTextView);
		mSidBar.setVisibility(View.GONE);
		tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		biaoqian = mHeadView.findViewById(R.id.biaoqian);

		tv_my_team = view.findViewById(R.id.tv_my_team);
		initView(view);


		//申请读取联系人权限
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(permissions, REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE);
		}

		setMsgCnt();

		msgOperReciver = new MsgOperReciver();
		IntentFilter msgfilter = new IntentFilter(
				"dongtainotify");
		IntentFilter msgfilter2 = new IntentFilter(
				"com.android.qq.addfriend");
		getActivity().registerReceiver(msgOperReciver, msgfilter);
		getActivity().registerReceiver(msgOperReciver, msgfilter2);

		return view;
	}

	public void setMsgCnt() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int messageCnt = LitePal.where(" isReaded=0 and  fromUser=-2  and toUser=?", Util.userid).count(Msg.class);
				if (messageCnt <= 0) {
					mUnreadTextView.setVisibility(View.GONE);
				} else {
					mUnreadTextView.setVisibility(View.VISIBLE);
					mUnreadTextView.setText("" + messageCnt);
				}
			}
		});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(msgOperReciver);
	}

	protected String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};

	private void initView(View view) {
		mNoFriends.setVisibility(View.VISIBLE);
		rl_search.setOnClickListener(this);
		kf_ll.setOnClickListener(this);
		selfLayout.setOnClickListener(this);
		newFriendsLayout.setOnClickListener(this);
		tongzhi.setOnClickListener(this);
		publicServiceLayout.setOnClickListener(this);
		yaoqing.setOnClickListener(this);
		rl_add.setOnClickListener(this);
		biaoqian.setOnClickListener(this);
		tv_my_team.setOnClickListener(this);
		tv_my_team.setVisibility(Util.isManager ? View.VISIBLE : View.GONE);
		checkManager();
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mFriendList.size() > 0 && position > 0) {
					if (position == 0) {
						Intent intent = new Intent(getActivity(), ChatActivity_KF_01196.class);
						intent.putExtra("id", "" + mFriendList.get(position).getId());
						intent.putExtra("nickname", mFriendList.get(position).getUserName());
						intent.putExtra("photo", "" + mFriendList.get(position).getPhoto());
						intent.putExtra("is_group", "0");
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), ChatActivity_KF_01196.class);
						intent.putExtra("id", "" + mFriendList.get(position - 1).getId());
						intent.putExtra("nickname", mFriendList.get(position - 1).getUserName());
						intent.putExtra("photo", "" + mFriendList.get(position - 1).getPhoto());
						intent.putExtra("is_group", "0");
						startActivity(intent);
					}

				}
			}
		});

		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					return false;
				}
				currUser = mFriendList.get(position - 1);
				//长按事件，提示是否删除好友
				if (!Util.isManager) {
					showPopWindowChoiceSure();
				}
				return true;
			}
		});

	}

	private void checkManager() {
		HttpUtil.checkCurrIsManager(Util.userid, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String[] result) {
				JSONObject res = JSONObject.parseObject(result[0]);
				int isManager = res.getIntValue("isManager");
				if (isManager == 0) {
					Util.isManager = false;
				} else {
					Util.isManager = true;
				}
				tv_my_team.setVisibility(Util.isManager ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void showPopWindowChoice(String content, String leftButtonContent,
									String rightButtonContent) {
		// 一个自定义的布局，作为显示的内容
		View contentView;
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_choice_01202,
				null);
		TextView tv = (TextView) contentView.findViewById(R.id.tv_pop_msg_text);
		if (content != null) {
			tv.setText(content);
		}
		TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_pop_msg_cancel);
		if (rightButtonContent != null) {
			tvCancel.setText(rightButtonContent);
		}
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowChoice.dismiss();

			}
		});

		TextView tvSure = (TextView) contentView.findViewById(R.id.tv_pop_msg_sure);
		if (leftButtonContent != null) {
			tvSure.setText(leftButtonContent);
		}
		tvSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowChoice.dismiss();
				deleteFriend();

			}
		});

		popupWindowChoice = new PopupWindow(contentView);

		popupWindowChoice.setWidth(WindowManager.LayoutParams.FILL_PARENT);// 设置PopupWindow的宽度
		popupWindowChoice.setHeight(WindowManager.LayoutParams.FILL_PARENT);// 设置PopupWindow的高度
		popupWindowChoice.setFocusable(true);// 设置PopupWindow可获得焦点
		// 设置popupWindow背景透明
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = 0.4f;
		getActivity().getWindow().setAttributes(lp);

		popupWindowChoice.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow是否能响应外部点击事件
		popupWindowChoice.setOutsideTouchable(true);
		// 显示PopupWindow
		popupWindowChoice.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 252, 0);

		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 当PopupWindow显示出来后，触摸PopupWindow后，PopupWindow消失
				if (popupWindowChoice.isShowing()) {
					popupWindowChoice.dismiss();
				}
				return false;
			}
		});

		popupWindowChoice.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getActivity().getWindow().setAttributes(lp);

			}
		});
	}

	private void deleteFriend() {
		new Thread(
				new UserThread_A01165("deleteFriend", new String[]{Util.userid, currUser.getId()}, handler).runnable)
				.start();
	}


	/*
	 * 长按好友后展示删除好友弹窗
	 * */
	private void showPopWindowChoiceSure() {
		View contentView = this.getLayoutInflater().inflate(R.layout.xianliao_tanchu2_01168, null);
		RelativeLayout sure_relativeLayout = (RelativeLayout) contentView.findViewById(R.id.queding);
		String user_id = currUser.getId();
		sure_relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//关闭弹窗，再次确认是否删除
				mPopWindow.dismiss();
				showPopWindowChoice("删除好友将同时删除与该好友的聊天记录，确认删除吗？", "确认", "取消");

			}
		});

		// 设置弹窗尺寸
		mPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setFocusable(true);
		// 设置popupWindow背景透明
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = 0.4f;
		getActivity().getWindow().setAttributes(lp);

		mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

		// 获取屏幕宽度
		WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int screenWidth = windowManager.getDefaultDisplay().getWidth();

		// 获取PopupWindow宽度
		int screenPopW = mPopWindow.getWidth();

		int x = screenWidth / 2 - screenPopW / 2;
		mPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		mPopWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getActivity().getWindow().setAttributes(lp);
			}
		});
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 203:
					//判断是否有客服
					String res_kf = (String) msg.obj;
					try {
						JSONObject jOject_kf = JSONObject.parseObject(res_kf);
						String msg1 = jOject_kf.getString("msg");
						String status = jOject_kf.getString("status");
						if (status.equals("0")) {
							is_kefu.setVisibility(View.VISIBLE);
							String admin_info = jOject_kf.getString("data");
							JSONObject jOject_adminInfo = JSONObject.parseObject(admin_info);
							parent_id = jOject_adminInfo.getString("id");
							parent_name = jOject_adminInfo.getString("nickname");
							parent_head = jOject_adminInfo.getString("photo");
							String teamName=jOject_adminInfo.getString("teamName");
							GlideImageUtils.setImageView(getActivity(), parent_head, kf_img);
							kf_tv.setText(parent_name);
							tv_teamMame.setText(teamName);
						} else {
							is_kefu.setVisibility(View.GONE);
						}
					} catch (Exception e) {

					}

					break;
				case 204:
					refreshLayout.setRefreshing(false);
					String res = (String) msg.obj;
					try {
						org.json.JSONObject jObject = new org.json.JSONObject(res);
						String msg1 = jObject.getString("msg");
						String status = jObject.getString("status");
						if (status.equals("0")) {
							String data = jObject.getString("data");
							JSONArray jArray = new JSONArray(data);
							mFriendList.clear();
							for (int i = 0; i < jArray.length(); i++) {
								org.json.JSONObject jsonObject = jArray.getJSONObject(i);
								String id = jsonObject.getString("id");
								String photo = jsonObject.getString("photo");
								String nickName = jsonObject.getString("nickname");
								String remark = jsonObject.optString("remarkName");
								String userName = "";
								if (remark != null && !TextUtils.isEmpty(remark)) {
									userName = remark;
								} else {
									userName = nickName;
								}
								User user = new User(id, userName, photo);
								user.setUserName(userName);
								mFriendList.add(user);
							}
						}
					} catch (Exception e) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					loadList(mFriendList);
					break;
				case 205:
					//删除好友后刷新列表界面
					String res1 = (String) msg.obj;
					JSONObject jObject1 = JSONObject.parseObject(res1);
					String msg1 = jObject1.getString("state");
					if ("1".equals(msg1)) {
						MessageUtil.deleteSession("0", currUser.getId(), Util.userid);
						Intent intent = new Intent("com.android.qq.addfriend");

						if (getActivity() != null) {
							getActivity().sendBroadcast(intent);
						}
						loadUserContact();
						getKf();
					}
					break;
			}
		}
	};


	String tag = "addressList";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yaoqing:
				Intent intent = new Intent();
				intent.setClass(getActivity(), InviteFriend_01168.class);
				startActivity(intent);
				break;
			case R.id.tv_my_team:
				Intent intent1 = new Intent(getActivity(), MyTeamActvitiy.class);
				startActivity(intent1);
				break;
			case R.id.contact_me_item:
				//跳转到 群聊页面
				intent = new Intent();
				intent.setClass(getActivity(), Activity_Group_Chat_01165.class);
				startActivity(intent);
				break;
			case R.id.rl_add:
				//添加好友
				Intent addfriend = new Intent();
				addfriend.setClass(getActivity(), Add_Friend_01168.class);
				startActivity(addfriend);
				break;
			case R.id.tongzhi:
				//系统通知
				Intent tongzhi = new Intent();
				tongzhi.setClass(getActivity(), Xitongtongzhi.class);
				startActivity(tongzhi);
				break;
			case R.id.rl_search:
				//跳转至朋友搜索页面
				this.intent = new Intent();
				this.intent.setClass(getActivity(), HomeSearchImpl01218.class);
				startActivity(this.intent);
				break;
			case R.id.re_newfriends:
				//新的朋友
				this.intent = new Intent();
				this.intent.setClass(getActivity(), New_Friend_01168.class);
				startActivity(this.intent);
				//设置所有申请信息为已读
				ContentValues contentValues = new ContentValues();
				contentValues.put("isReaded", "1");
				LitePal.updateAll(Msg.class, contentValues, " fromUser='-2' and toUser=?", Util.userid);

				Intent intent2 = new Intent("com.android.qq.addfriend");
				getActivity().sendBroadcast(intent2);
				break;
			case R.id.publicservice:
				//通讯录联系人匹配
				Intent biaoqian = new Intent();
				biaoqian.setClass(getActivity(), ContactListMatchActivity_01202.class);
				startActivity(biaoqian);
				break;
			case R.id.kf_ll:
				Intent kf_intent = new Intent(getActivity(), ChatActivity_KF_01196.class);
				kf_intent.putExtra("id", parent_id);
				kf_intent.putExtra("nickname", parent_name);
				kf_intent.putExtra("photo", parent_head);
				kf_intent.putExtra("is_group", "0");
				startActivity(kf_intent);
				break;
			case R.id.biaoqian:
				//设置标签
				Intent biaoqian_intent = new Intent();
				biaoqian_intent.setClass(getActivity(), Activity_Label_01165.class);
				startActivity(biaoqian_intent);
				break;
		}
	}

	@Override
	public void onRefresh() {
		loadUserContact();
	}


	//加载通讯录成员
	private void loadUserContact() {
		refreshLayout.setRefreshing(true);
		OkHttpClient client = new OkHttpClient();
		try {
			RequestBody body = new FormBody.Builder()
					.add("id", Util.userid)
					.add("method", "getFriends")
					.build();
			String url = Util.url + "/appManager?";
			Request request = new Request.Builder()
					.addHeader("Connection", "close")
					.addHeader("userid", Util.userid)
					.url(url)
					.post(body)
					.build();

			client.newCall(request).enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, final IOException e) {
					// 回调不在主线程，切回主线程弹出提示
					handler.post(new Runnable() {
						@Override
						public void run() {
							refreshLayout.setRefreshing(false);
							Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					handler.sendMessage(handler.obtainMessage(204, response.body().string()));
				}
			});

		} catch (Exception e) {
			System.out.println(e);
		}
	}

	//展示联系人列表并进行联系人排序
	private void loadList(ArrayList<User> data) {
		if (data != null && data.size() > 0) {
			mNoFriends.setVisibility(View.GONE);
		} else {
			mNoFriends.setVisibility(View.VISIBLE);
		}
		mFilteredFriendList.clear();
		Collections.sort(data);
		mFilteredFriendList.addAll(data);
		mFriendListAdapter = new FriendListAdapter(getActivity(), mFilteredFriendList);
		mListView.setAdapter(mFriendListAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadUserContact();
		getKf();
		MobclickAgent.onPageStart(tag);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}

	public void getKf() {
		OkHttpClient client = new OkHttpClient();
		RequestBody body = new FormBody.Builder()
				.add("id", Util.userid)
				.add("method", "queryAdmin")
				.build();
		String url = Util.url + "/adminManager?";
		Request request = new Request.Builder()
				.addHeader("Connection", "close")
				.addHeader("userid", Util.userid)
				.url(url)
				.post(body)
				.build();
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				handler.sendMessage(handler.obtainMessage(203, response.body().string()));
			}

			@Override
			public void onFailure(Call call, IOException e) {

			}
		});
	}

	//接收到广播后，更新提示条数
	private MsgOperReciver msgOperReciver;

	private class MsgOperReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			setMsgCnt();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {
					Toast.makeText(getActivity(), "获取联系人权限失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
}
