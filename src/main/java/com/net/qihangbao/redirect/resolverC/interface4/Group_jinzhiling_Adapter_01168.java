/*
 * A ListView adapter that shows group members with nickname, avatar and a switch reflecting each
 * member's iscanling flag. getView reuses a HolderView stored in the row's tag. Toggling a switch
 * sends the Handler from the constructor a message: what 1 when on, 0 when off, with the row
 * position as obj. The handler's owner acts on that message.
 */
package com.net.qihangbao.redirect.resolverC.interface4;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLingqian_redpackage_info_01196;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.net.qihangbao.classroot.util.Util;

/*禁止令*/
public class Group_jinzhiling_Adapter_01168 extends BaseAdapter {
	private List<Member_01168> list;
	private Context context;
	/**
	 * Holds the holder of the row most recently built or reused. Only getView uses it.
	 */
	private HolderView holderView=null;

	private Intent intent;
	private String group_id;
	private DisplayImageOptions options;
	private ListView listview;
	private List<String> list1;
	private Handler mHandler;
	/**
	 * The row GetDataTask reads and reports.
	 */
	private int pos=0;
	private String s_photo;

	public Group_jinzhiling_Adapter_01168(a_ActivityLingqian_redpackage_info_01196 a_activitylingqian_redpackage_info_01196,
			ArrayList<Bean_01196> memberlist_jinzhiling) {
		

	}

	public Group_jinzhiling_Adapter_01168(Context context, List<Member_01168> list, String group_id,Handler mHandler) {
		this.context = context;
		this.list = list;
		this.group_id = group_id;
		this.mHandler=mHandler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_jinzhiling_item_01168, null);
			holderView.friendname = (TextView) convertView
					.findViewById(R.id.friendname);
			holderView.frienduri = (SelectableRoundedImageView) convertView
					.findViewById(R.id.frienduri);
			holderView.sw_stick = (Switch) convertView
					.findViewById(R.id.sw_stick);
			convertView.setTag(holderView);
		} else {
			// A recycled view whose tag is not a HolderView is discarded and a fresh row is
			// inflated.
			if (convertView.getTag() instanceof HolderView) {
				holderView = (HolderView) convertView.getTag();
			} else {
				holderView = new HolderView();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.group_jinzhiling_item_01168, null);
				holderView.friendname = (TextView) convertView
						.findViewById(R.id.friendname);
				holderView.frienduri = (SelectableRoundedImageView) convertView
						.findViewById(R.id.frienduri);
				holderView.sw_stick = (Switch) convertView
						.findViewById(R.id.sw_stick);
				convertView.setTag(holderView);
			}
		}
		holderView.friendname.setText(list.get(position).getNickname()
				.toString());
		if (list.get(position).getPhoto().contains("http://") || list.get(position).getPhoto().contains("https://")) {
			ImageLoader.getInstance().displayImage(
					list.get(position).getPhoto(), holderView.frienduri,
					options);

		} else {
			ImageLoader.getInstance().displayImage(
					Util.HeadImgUploadUrl
							+ list.get(position).getPhoto(),
					holderView.frienduri, options);
		}
		holderView.sw_stick.setOnCheckedChangeListener(null);
		// Only iscanling 1 checks the switch; every other value leaves it unchecked.
		if (list.get(position).getIscanling() == 1) {
			holderView.sw_stick.setChecked(true);
		}
		else {
			holderView.sw_stick.setChecked(false);
		}
		holderView.sw_stick
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// obtainMessage(what, obj) boxes the position as an Integer in obj.
							mHandler.sendMessage(mHandler
									.obtainMessage(1, position));							
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(
									0, position));
						}
					}
				});
		return convertView;
	}

	/**
	 * Splits on commas and trims what remains after each comma, so "a, b ,c" gives "a", "b " and
	 * "c". A string with no comma gives one trimmed element, and "" gives [""].
	 */
	private List<String> subStringList(String strTotal) {
		List<String> list = new ArrayList<String>();
		int i;
		while (true) {
			i = strTotal.indexOf(",");
			if (i == -1) {
				list.add(strTotal.toString().trim());
				break;
			}
			list.add(strTotal.substring(0, i));
			strTotal = strTotal.substring(i + 1).toString().trim();
		}
		return list;
	}

	class HolderView {
		private TextView friendname; // 好友名字
		private SelectableRoundedImageView frienduri; // 好友头像
		private LinearLayout frienditem;
		private Switch sw_stick;
	}
	/**
	 * Reports the opposite of the current flag for row pos: iscanling 1 gives "0", anything else
	 * gives "1". onPostExecute turns that into the same message the switch sends.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			new UsersManage_01168();
			if (list.get(pos).getIscanling()==1) {
				return "0";
			} else {
				return "1";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// doInBackground only ever returns "0" or "1", so these contains checks act as
			// equality tests.
			if (result.contains("1")) {
				mHandler.sendMessage(mHandler
						.obtainMessage(1,pos));
			} else if (result.contains("0")){
				mHandler.sendMessage(mHandler.obtainMessage(
						0, pos));
			}
			super.onPostExecute(result);
		}
	}

}
