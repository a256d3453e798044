/*
 * Binds a list of Member_01168 records to list rows, each showing a nickname, an amount, a time
 * and an avatar. getView reuses a recycled row through the HolderView kept in its tag. It fills
 * the three texts from the member at that position and hands the avatar to the shared ImageLoader,
 * building a full address when the photo value is not already one. The list is held by reference,
 * so changes to it show only after the adapter is notified on the UI thread.
 */
package com.net.qihangbao.redirect.resolverA.interface2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取红包成员列表
 */
public class Red_packet_fromlook_Adapter_01168 extends BaseAdapter {

	private Context context;
	private List<Member_01168> list;
	private List<String> list1;
	/**
	 * Holder for the row being bound. getView reassigns it on every call, so it is only meaningful
	 * inside the current call.
	 */
	private HolderView holderView = null;
	private Intent intent;
	private String s_photo;
	private ListView listview;
	private Handler handler;
	private DisplayImageOptions options;

	public Red_packet_fromlook_Adapter_01168(Context context, List<Member_01168> list,
			Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.a_activity_redpeakitem_01168, null);
			holderView.text_name = (TextView) convertView
					.findViewById(R.id.text_name);
			
			holderView.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			

			holderView.text_money = (TextView) convertView
					.findViewById(R.id.text_money);
			
			holderView.img_photo = (SelectableRoundedImageView) convertView
					.findViewById(R.id.img_photo);


			convertView.setTag(holderView);
		} else {
			// A recycled view whose tag is not a HolderView is discarded and a fresh row is
			// inflated, so the holder fields used below are always set.
			if (convertView.getTag() instanceof HolderView) {
				holderView = (HolderView) convertView.getTag();
			}else {
				holderView = new HolderView();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.a_activity_redpeakitem_01168, null);
				holderView.text_name = (TextView) convertView
						.findViewById(R.id.text_name);
				
				holderView.text_time = (TextView) convertView
						.findViewById(R.id.text_time);
				
				
				holderView.text_money = (TextView) convertView
						.findViewById(R.id.text_money);
				
				holderView.img_photo = (SelectableRoundedImageView) convertView
						.findViewById(R.id.img_photo);
				convertView.setTag(holderView);
				
				
			}
		}

		holderView.text_name.setText(list.get(position).getNickname());// 领取人名称

		holderView.text_money.setText(list.get(position).getMoney());// 钱数

		holderView.text_time.setText(list.get(position).getTime());// 时间


	

		// A null photo clears the image view, so a recycled row does not keep the previous
		// member's avatar.
		if (list.get(position).getPhoto() != null) {

			// The scheme is tested with contains, not as a prefix. Any other value is treated as a
			// path and appended to Util.HeadImgUrl, so a photo of "a/1.jpg" loads Util.HeadImgUrl
			// + "a/1.jpg".
			if (list.get(position).getPhoto().contains("http://") || list.get(position).getPhoto().contains("https://")) {
				ImageLoader.getInstance()
						.displayImage("" + list.get(position).getPhoto(),
								holderView.img_photo, options);
			} else {
				ImageLoader.getInstance().displayImage(
						Util.HeadImgUrl + list.get(position).getPhoto(),
						holderView.img_photo, options);
			}
		} else {
			// Cancelling first stops a load still pending for this recycled view from filling it
			// after it has been cleared.
			ImageLoader.getInstance().cancelDisplayTask(holderView.img_photo);
			holderView.img_photo.setImageDrawable(null);
		}

	

		return convertView;
	}

	// 按逗号分割字符串
	private List<String> subStringList(String str) {
		String strTemp = str;
		int lastIndex = 0;
		List<String> list = new ArrayList<String>();
		while (true) {
			lastIndex = strTemp.indexOf(",");
			if (lastIndex == -1) {
				list.add(strTemp.toString().trim());
				break;
			}
			list.add((strTemp.substring(0, lastIndex)));
			strTemp = (strTemp.substring(lastIndex + 1).toString()).trim();
		}
		return list;
	}

	/**
	 * Caches the four child views of one inflated row, so binding a recycled row avoids repeated
	 * findViewById lookups.
	 */
	class HolderView {
		private TextView text_name;
		private TextView text_money;
		private TextView text_time;
		private SelectableRoundedImageView img_photo;
		
	}

}
