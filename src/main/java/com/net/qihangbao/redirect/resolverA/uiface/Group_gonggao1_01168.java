/*
 * Shows a group's current announcement, with its publisher's photo, name and time, and lets the
 * user move on to an editing screen. onCreate reads group_id, user_type and notice from the intent
 * and hides the edit button when user_type is "0". It then starts the "group_of_announcement"
 * request through UserThread_01168 with requestHandler. The handler fills the announcement section
 * from the first returned record, or keeps the empty placeholder. The edit button opens
 * Group_gonggao2_01168 for the same group and closes this screen. All setup happens in onCreate;
 * the BaseActivity hooks are left empty.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.AppManager;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import com.net.qihangbao.classroot.util.Util;

public class Group_gonggao1_01168 extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout back_new, wancheng;
	private TextView text_fabu, text_notice;
	private DisplayImageOptions options;
	private SelectableRoundedImageView img_photo;
	private TextView text_name, text_time;
	private LinearLayout lin3, lin1;
	private PopupWindow mPopWindow;// 弹出框,自定义提示框
	private Intent intent;
	private String nickname = "";
	private String group_id = "";
	/**
	 * Overwritten in onCreate by the "user_type" extra, which may be null if the caller did not
	 * set it.
	 */
	private String user_type = "0";
	private String notice = "";
	private ArrayList<Member_01168> list = null;

	/**
	 * Expects what == 225 with a list of Member_01168 in obj; only the first element is displayed.
	 */
	private Handler requestHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 225:
				list = (ArrayList<Member_01168>) msg.obj;
				LogDetect.send("handler----获取数据: ", list);
				if (list != null && list.size() != 0) {
					lin3.setVisibility(View.VISIBLE);
					// Photos that already carry an http or https scheme load as is; others are
					// treated as relative to Util.HeadImgUrl, so "a.jpg" becomes Util.HeadImgUrl +
					// "a.jpg".
					if (list.get(0).getPhoto().contains("http://")
							|| list.get(0).getPhoto().contains("https://")) {
						ImageLoader.getInstance().displayImage(
								list.get(0).getPhoto() + "", img_photo, options);
					} else {
						ImageLoader.getInstance().displayImage(
								Util.HeadImgUrl
										+ list.get(0).getPhoto(), img_photo,
								options);
					}
					text_name.setText(list.get(0).getNickname());
					text_time.setText(list.get(0).getTime());
					text_notice.setText(list.get(0).getNotice());
				} else {
					lin1.setVisibility(View.VISIBLE);
					lin3.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_gonggao_01168);
		AppManager.getAppManager().addActivity(this);
		back_new = (LinearLayout) findViewById(R.id.back_new);
		wancheng = (LinearLayout) findViewById(R.id.wancheng);
		text_fabu = (TextView) findViewById(R.id.text_fabu);
		lin3 = (LinearLayout) findViewById(R.id.lin3);
		img_photo = (SelectableRoundedImageView) findViewById(R.id.img_photo);
		text_name = (TextView) findViewById(R.id.text_name);
		text_time = (TextView) findViewById(R.id.text_time);
		text_notice = (TextView) findViewById(R.id.text_notice);
		lin1 = (LinearLayout) findViewById(R.id.lin1);
		text_fabu = (TextView) findViewById(R.id.text_fabu);

		wancheng.setOnClickListener(this);
		text_fabu.setText("编辑");

		back_new.setOnClickListener(this);

		Intent intent = getIntent();
		group_id = intent.getStringExtra("group_id");
		user_type = intent.getStringExtra("user_type");
		notice = intent.getStringExtra("notice");
		LogDetect.send("01165-------群公告---跳转:", "group_id:" + group_id
				+ ",user_type:" + user_type + ",notice:" + notice
		);
		// Calling equals on the literal tolerates a missing extra: a null user_type takes the else
		// branch and keeps the edit button visible.
		if ("0".equals(user_type)) {
			wancheng.setVisibility(View.GONE);
		} else {
			text_fabu.setText("编辑");
		}

		// The placeholder stays up until requestHandler receives the result.
		lin1.setVisibility(View.VISIBLE);
		lin3.setVisibility(View.GONE);

		mThread();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wancheng:
			// Counts the characters of the displayed announcement; over 1800 shows a tip instead
			// of opening the editor.
			if (text_notice.getText().length() > 1800) {
				showPopWindowTips("群公告最多1800字", "确定");
			} else {

				// Only group_id is passed on to the editing screen.
				intent = new Intent();
				intent.setClass(Group_gonggao1_01168.this,
						Group_gonggao2_01168.class);
				intent.putExtra("group_id", group_id);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.back_new:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a centred modal popup whose single button dismisses it, and dims the activity window
	 * to alpha 0.4 while it is open. The dismiss listener sets alpha back to 1 and clears the dim
	 * flag, so every way of closing the popup undoes the dimming.
	 */
	public void showPopupspWindow1(View parent) {
		LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：",
				"进入showPopupspWindow1");
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.xianliao_tanchu1_01168, null);
		TextView text = (TextView) view.findViewById(R.id.queding);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});

		// The outside-touch behaviour depends on both the focusable flag and the background
		// drawable set below.
		mPopWindow = new PopupWindow(view,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);// 使PopupWindow外面可以点击,并让PopupWindow内的控件可以获得焦点
		mPopWindow.setFocusable(true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(null, "");
		mPopWindow.setBackgroundDrawable(bitmapDrawable); // 这行需要，不然点击其余区域不会消失
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// xpos is not used; the popup is centred with no offset.
		int xpos = windowManager.getDefaultDisplay().getWidth() / 2
				- mPopWindow.getWidth() / 2;
		mPopWindow.showAtLocation(
				parent,
				Gravity.CENTER,
				0,
				0);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(lp);
			}
		});
	}

	
	
	/**
	 * Sends the group id as the only argument of the "group_of_announcement" request on a new
	 * thread; requestHandler is handed over to receive the result.
	 */
	private void mThread() {
		String[] sdata = new String[1];
		sdata[0] = group_id;
		UserThread_01168 userThread = new UserThread_01168(
				"group_of_announcement", sdata, requestHandler);
		Thread thread = new Thread(userThread.runnable);
		thread.start();

	}
	
	/**
	 * Left empty because onCreate already inflates the layout and binds every view.
	 */
	@Override
	protected void initUI() {
		
	}

	@Override
	protected void initListener() {
	
	}
	@Override
	protected void initData() {
		
	}

}
