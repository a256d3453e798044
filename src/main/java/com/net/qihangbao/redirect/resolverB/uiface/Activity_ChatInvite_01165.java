/*
 * Screen that shows a group invitation (name, member count and an avatar grid) taken from intent
 * extras, and lets the current user join. The join path depends on the renzheng extra. With "1",
 * an "addGrouptemp" request (a join request for the owner to approve) runs on a background thread
 * and its JSON reply comes back to
 * requestHandler. Any other value opens a confirmation popup that calls
 * MessageUtil.managegroupmember. requestHandler turns the reply status into a toast or, on
 * success, into a jump to the group chat screen. The avatar grid is filled by splitting a
 * comma-separated URL string and loading each entry through Glide in mAdapter.
 */
package com.net.qihangbao.redirect.resolverB.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverC.interface2.NineGridImageViewAdapter;
import com.net.qihangbao.redirect.resolverC.interface3.NineGridImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChatInvite_01165 extends AppCompatActivity implements View.OnClickListener {
	private ImageView back_copy;// 返回键
	private Button group_submit;// 用户页面的提交按钮
	private PopupWindow mPopWindow;
	private Intent intent;
	private NineGridImageView group_photo;
	private TextView group_name;
	private TextView group_num;
	private TextView tv_text;
	private ArrayList<Member_A01165> list = new ArrayList<Member_A01165>();
	String group_photos = "";
	String nickname = "";
	String group_number = "";
	SharedPreferences share;
	/**
	 * Group id from the invite; it is sent in the join requests and passed as "id" to the chat
	 * screen.
	 */
	String group_id = "";
	/**
	 * Join mode from the invite: "1" means the owner must approve. Any other value, null included,
	 * takes the direct-join popup path.
	 */
	String renzheng = "";
	private DisplayImageOptions options;

	private String is_group = "";//判断是否已加入//传值1 在群聊里     //传值0 不在群聊

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		share = getSharedPreferences("activity", MODE_PRIVATE);
		setContentView(R.layout.activity_chatinvite_01165);
		// initView looks up views from the layout, so it must run after setContentView.
		initView();
	}

	/**
	 * 加载布局
	 */
	private void initView() {
		back_copy = (ImageView) findViewById(R.id.back_copy);
		back_copy.setOnClickListener(this);
		group_submit = (Button) findViewById(R.id.group_submit);
		group_submit.setOnClickListener(this);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setOnClickListener(this);

		group_photo = (NineGridImageView) findViewById(R.id.group_photo);
		group_name = (TextView) findViewById(R.id.group_name);
		group_num = (TextView) findViewById(R.id.group_num);

		intent = getIntent();
		// Every invite field comes from a string extra. A missing extra leaves the field null,
		// replacing the "" default set above.
		group_id = getIntent().getStringExtra("group_id");
		is_group = getIntent().getStringExtra("is_group");
		group_photos = getIntent().getStringExtra("group_photo");
		nickname = getIntent().getStringExtra("group_name");
		group_number = getIntent().getStringExtra("group_num");
		renzheng = getIntent().getStringExtra("renzheng");

		// Only the exact string "1" counts as already joined; null or any other value keeps the
		// join button visible.
		if ("1".equals(is_group)) {//是群聊了
			group_submit.setVisibility(View.GONE);
			tv_text.setText("已加入群聊");
		} else {
			group_submit.setVisibility(View.VISIBLE);
			tv_text.setText("确认加入该群聊");
		}

		LogDetect.send("01165-------一键复制新群--传值---群id:", group_id + ",群头像：" + group_photos + ",群昵称：" + nickname + ",群数量：" + group_number + ",群认证" + renzheng);

		// A missing name or count extra passes null here, which leaves the text view empty.
		group_name.setText(nickname);
		group_num.setText(group_number);

		// With no group_photo extra the grid gets neither adapter nor data and stays empty.
		if (group_photos != null) {
			// For example "a.jpg,b.jpg" yields two URLs, while an empty string yields a single
			// empty entry.
			String[] arr = group_photos.split(",");// 按逗号拆分图片链接
			final List<String> imageUrls = new ArrayList<>();
			for (int i = 0; i < arr.length; i++) {
				String path = arr[i];
				imageUrls.add(path);
			}
			// mAdapter is set first; it decides how each URL string is loaded into a grid cell.
			group_photo.setAdapter(mAdapter);
			group_photo.setImagesData(imageUrls);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys return false without calling super, so the activity's default handling
		// for them is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.onBackPressed();
			// Runs right after the finish triggered by onBackPressed, so this slide-out replaces
			// the default exit transition.
			overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.returntop:
				this.finish();
				break;
			case R.id.back_copy:
				this.finish();
				break;
			case R.id.group_submit:
				//如果不需要群主同意 直接进入群聊
				//如果需要群主同意 返回提示字眼 等待群主同意 //显示申请弹框 确定后只判断群聊是否开启认证
				if ("1".equals(renzheng)) {//0 不需群主同意 //1 需群主同意
					String phoneparamValues[] = {group_id, Util.userid, Util.userid};
					UserThread_01168 thread4 = new UserThread_01168("addGrouptemp", phoneparamValues, requestHandler);
					Thread t = new Thread(thread4.runnable);
					t.start();
				} else {
					//弹框--确定加入该群
					showPopupspWindow1(v);
				}
				break;
		}
	}

	// 提交！
	public void submit() {
		if ("1".equals(renzheng)) {//0 不需群主同意 //1 需群主同意 1--弹框向群主申请加入状态
			Toast.makeText(Activity_ChatInvite_01165.this, "该群已开启认证", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(Activity_ChatInvite_01165.this, "入群成功", Toast.LENGTH_SHORT).show();
			String phoneparamValues[] = {nickname};
			UserThread_A01165 thread3 = new UserThread_A01165("copyNewGroup", phoneparamValues, requestHandler);
			// 线程只被创建，未启动
			new Thread(thread3.runnable);
		}
	}

	/**
	 * Built with the no-argument Handler constructor during activity construction, so it is bound
	 * to the main looper. That lets handleMessage show toasts and start activities. msg.obj is
	 * read as the raw JSON reply string, which carries a "status" field.
	 */
	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 一键复制新群--申请加入群聊
				case 241:
					String json = (String) msg.obj;
					LogDetect.send("01165-------加入群聊--结果--json1:", json);
					if (json != null) {
						// A malformed reply, or one without "status", is only logged and shows no
						// toast.
						try {
							String state = new JSONObject(json).getString("status");
							LogDetect.send("01165-------加入群聊--结果--state:", state);
							if ("1".equals(state)) {
								Toast.makeText(Activity_ChatInvite_01165.this, "申请成功！", Toast.LENGTH_SHORT).show();
							} else if ("0".equals(state)) {
								Toast.makeText(Activity_ChatInvite_01165.this, "已申请加入！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(Activity_ChatInvite_01165.this, "申请失败！", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							LogDetect.send("01165-------加入群聊--抛异常-e:", e);
						}
					} else {
						Toast.makeText(Activity_ChatInvite_01165.this, "申请失败！", Toast.LENGTH_SHORT).show();
					}
					break;
				// 一键复制新群--群无认证直接加入
				case 207:
					String json1 = (String) msg.obj;
					LogDetect.send("01165-------加入群聊--结果--json1:", json1);
					if (json1 != null) {
						try {
							String state = new JSONObject(json1).getString("status");
							LogDetect.send("01165-------加入群聊--结果--state:", state);
							if ("1".equals(state)) {//1 成功 //3 已加入
								//跳转到群聊里
								Intent intent = new Intent(Activity_ChatInvite_01165.this, ChatActivity_KF_01196.class);//跳转到群聊面板
								intent.putExtra("id", group_id);//群id
								intent.putExtra("nickname", nickname);
								intent.putExtra("photo", group_photos);
								intent.putExtra("is_group", "1");
								startActivity(intent);
								finish();
							} else if ("3".equals(state)) {
								Toast.makeText(Activity_ChatInvite_01165.this, "已加入该群！", Toast.LENGTH_SHORT).show();

								//跳转到群聊里
								Intent intent = new Intent(Activity_ChatInvite_01165.this, ChatActivity_KF_01196.class);//跳转到群聊面板
								intent.putExtra("id", group_id);//群id
								intent.putExtra("nickname", nickname);
								intent.putExtra("photo", group_photos);
								intent.putExtra("is_group", "1");
								startActivity(intent);
								finish();

							} else {
								Toast.makeText(Activity_ChatInvite_01165.this, "网络问题,请稍后重试！", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							LogDetect.send("01165-------加入群聊--抛异常-e:", e);
						}
					} else {
						Toast.makeText(Activity_ChatInvite_01165.this, "网络问题,请稍后重试！", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};

	//弹框
	public void showPopupspWindow1(View parent) {
		LogDetect.send("01165---一键复制新群---弹框：", "进入showPopupspWindow1");
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.copy_new_group_01165,
				null);//关联布局文件
		TextView content = (TextView) layout.findViewById(R.id.content);

		content.setText("确定加入该群");
		TextView queding = (TextView) layout.findViewById(R.id.queding_copy);
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				LogDetect.send("01165---一键复制新群--", "发送请求--" + group_id);
				MessageUtil util = new MessageUtil();
				// The current user id is passed both as the member to add and as the last
				// argument.
				util.managegroupmember(group_id, Util.userid, "1", Util.userid);
				// Dismissing fires the listener below, which restores the window alpha.
				mPopWindow.dismiss();
			}
		});
		TextView quxiao = (TextView) layout.findViewById(R.id.quxiao_copy);
		quxiao.setOnClickListener(new View.OnClickListener() {// 关闭弹框
			@Override
			public void onClick(View view) {
				mPopWindow.dismiss();
			}
		});

		// The trailing true makes the popup focusable, so it takes key and touch focus from the
		// activity.
		mPopWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setFocusable(true);

		// Dimming works by dropping the whole window's alpha to 0.4. Only the dismiss listener
		// sets it back to 1, so the popup must always be closed through dismiss.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		// A background drawable is set so that an outside touch or a back press can close the
		// popup.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int xPos = display.getWidth() / 2 - mPopWindow.getWidth() / 2;
		// The popup is centered on screen with no offset.
		mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// Registered after showing, this listener still runs on every later dismiss.
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {// 弹框关闭的回调事件
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(lp);
			}
		});
	}

	//微信九宫格显示图片
	NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
		@Override
		public void onDisplayImage(Context context, ImageView imageView, String s) {
			Glide.with(context).load(s).placeholder(com.net.qihangbao.R.drawable.loading).error(com.net.qihangbao.R.drawable.a_no_photo_01165).into(imageView);
		}

		@Override
		public ImageView generateImageView(Context context) {
			return super.generateImageView(context);
		}
	};

}
