/*
 * Binds a list of label records to rows that show each label's nickname, member count and member
 * summary, and lets the user open a label for editing or delete it. getView inflates or reuses a
 * row, fills it from the Member_01168 at that position, and attaches two click handlers. A row
 * click opens EditLabel01218, and the remove control opens a confirmation popup. Confirming runs a
 * "delAllLabel" UserThread_A01165 request on a new thread, passing the label id and the handler
 * given to the constructor. While the popup is shown the host window is dimmed, and it is restored
 * on dismiss, so the context must be an Activity.
 */
package com.net.qihangbao.redirect.resolverB.interface2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.uiface.EditLabel01218;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class Activity_Label_Adapter_01165 extends BaseAdapter {
	private Context context;
	private PopupWindow mPopWindow;
	private List<Member_01168> list;
	private Intent intent;
	private Handler handler;
	private String s_photo;
	private ListView listview;
	private List<String> list1;
	private String group_id = "";
	private DisplayImageOptions options;// 显示图片
	/**
	 * Shared across getView calls and reassigned on every call; the click listeners capture
	 * position and the row view, not this field, so they keep pointing at the right row.
	 */
	private HolderView holderView = null;

	/**
	 * The list is kept by reference, so later changes to it show up after notifyDataSetChanged;
	 * handler receives the result of the delete request started in showPopupspWindow1.
	 */
	public Activity_Label_Adapter_01165(Context context,
			List<Member_01168> list, Handler handler, String group_id) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.group_id = group_id;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A recycled row is reused only if its tag is a HolderView; any other view is discarded
		// and a fresh row is inflated, so every returned row carries a HolderView tag.
		if (view == null) {
			holderView = new HolderView();
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_label_item_01165, null);
			holderView.labelname_text = (TextView) view
					.findViewById(R.id.labelname_text);
			holderView.label_text_remove = (TextView) view
					.findViewById(R.id.label_text_remove);
			holderView.labelitem = (RelativeLayout) view
					.findViewById(R.id.labelitem);
			holderView.label_num_text = (TextView) view
					.findViewById(R.id.label_num_text);
			holderView.label_member_name = (TextView) view
					.findViewById(R.id.label_member_name);
			view.setTag(holderView);
		} else {
			if (view.getTag() instanceof HolderView) {
				holderView = (HolderView) view.getTag();
			} else {
				holderView = new HolderView();
				view = LayoutInflater.from(context).inflate(
						R.layout.activity_label_item_01165, null);
				holderView.labelname_text = (TextView) view
						.findViewById(R.id.labelname_text);
				holderView.label_text_remove = (TextView) view
						.findViewById(R.id.label_text_remove);
				holderView.labelitem = (RelativeLayout) view
						.findViewById(R.id.labelitem);
				holderView.label_num_text = (TextView) view
						.findViewById(R.id.label_num_text);
				holderView.label_member_name = (TextView) view
						.findViewById(R.id.label_member_name);
				view.setTag(holderView);
			}
		}
		Log.d("01165------标签列表---标签昵称:", list.get(position).getNickname());
		holderView.labelname_text.setText(list.get(position).getNickname()
				.toString());
		// getId_number is the member count as a string; when it is "0" a fixed placeholder
		// replaces the notice nickname, and the count text still reads "(0人)".
		if("0".equals(list.get(position).getId_number().toString())){
			holderView.label_member_name.setText("暂无成员");
		}else{
			holderView.label_member_name.setText(list.get(position)
					.getNotice_nickname().toString());
		}
		holderView.label_num_text.setText("("
				+ list.get(position).getId_number().toString() + "人)");
		Log.d("01165------标签列表---标签数量:", list.get(position).getId_number());
		// The remove control is hidden whenever the global Util.stu equals "0" and shown for any
		// other value, including null.
		if ("0".equals(Util.stu)) {
			holderView.label_text_remove.setVisibility(View.GONE);
		} else {
			holderView.label_text_remove.setVisibility(View.VISIBLE);
		}
		holderView.labelitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditLabel01218.startUpActivity(context, list.get(position)
						.getId(), list.get(position).getNickname());
			}
		});

		// Captured as a final local so the remove listener can anchor the popup on the row it was
		// bound to.
		final View rowView = view;
		holderView.label_text_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupspWindow1(rowView, list.get(position).getId()
						.toString(), list.get(position).getNickname()
						.toString());
			}
		});
		return view;
	}

	private List<String> subStringList(String str) {
		List<String> strlist = new ArrayList<String>();
		int index = 0;
		while (true) {
			index = str.indexOf(",");
			if (index == -1) {
				strlist.add(str.toString().trim());
				break;
			}
			strlist.add(str.substring(0, index));
			str = str.substring(index + 1).toString().trim();
		}
		return strlist;

	}

	/**
	 * Builds a new confirmation popup on each call and stores it in mPopWindow; the cancel and
	 * confirm listeners dismiss whatever mPopWindow holds when they are clicked, which is the most
	 * recently created popup.
	 */
	public void showPopupspWindow1(final View v, final String target_id,
			String nickname) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LogDetect.send(LogDetect.DataType.specialType, "取消管理员：", "弹出框布局开始");
		View view = mLayoutInflater.inflate(R.layout.xianliao_tanchu4_01168,
				null);
		TextView text_neirong = (TextView) view.findViewById(R.id.text_neirong);
		text_neirong.setText("确认删除“" + nickname + "”标签？");
		TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v1) {
				mPopWindow.dismiss();
			}
		});
		TextView queding = (TextView) view.findViewById(R.id.queding);
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v1) {
				// The popup is dismissed before the request starts, so the dim is cleared at once
				// and the result reaches the view only through the constructor's handler.
				mPopWindow.dismiss();
				String[] str = { target_id };
				UserThread_A01165 uThread = new UserThread_A01165(
						"delAllLabel", str, handler);
				new Thread(uThread.runnable).start();
			}
		});
		// The last argument makes the popup focusable, so touches outside it and the back key
		// reach it rather than the list.
		mPopWindow = new PopupWindow(view, android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setFocusable(true);
		// Dims the whole Activity window to 40% opacity while the popup is open; the cast fails
		// unless the adapter was built with an Activity context.
		final WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
		params.alpha = 0.4f;
		((Activity) context).getWindow().setAttributes(params);
		Drawable d = new BitmapDrawable(null, "");
		mPopWindow.setBackgroundDrawable(d);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int x = (wm.getDefaultDisplay().getWidth()) / 2;
		int doc_width = mPopWindow.getWidth() / 2;
		// Centered on the anchor's window with no offset.
		mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		// Restores full opacity and clears FLAG_DIM_BEHIND on every dismissal, whether it came
		// from cancel, confirm or an outside touch.
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams parma = ((Activity)context).getWindow()
						.getAttributes();
				parma.alpha = 1f;
				((Activity)context).getWindow()
						.clearFlags(
								WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				((Activity)context).getWindow().setAttributes(parma);
			}
		});
	}

	class HolderView {
		private TextView labelname_text, label_num_text, label_text_remove,label_member_name;
		private RelativeLayout labelitem;
	}
}
