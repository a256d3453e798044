/*
 * List adapter that renders each Bean_01196 as one inflated row showing state, amount, apply time
 * and out time. getView reuses recycled rows through a HolderView kept in the view's tag, and
 * inflates a fresh row when none is given or the given one carries some other tag. The bean list
 * is held by reference, not copied, so every bind reads whatever the caller's list holds at that
 * moment.
 */
package com.net.qihangbao.redirect.resolverC.interface2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class Red_Receivelist_Adapter_01196 extends BaseAdapter {
	/**
	 * Holds the row being bound. It is overwritten at the start of every getView call, so it is
	 * only meaningful within that call.
	 */
	private HolderView holderView = null;
	private Context context;
	private List<String> list1;
	private DisplayImageOptions options;
	private Intent intent;
	private ListView listview;
	private String s_photo;
	private ArrayList<Bean_01196> list;

	public Red_Receivelist_Adapter_01196(Context context,
                                         ArrayList<Bean_01196> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflating with a null parent means the inflater does not apply the root layout
		// parameters from the XML.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.redpackage_item_01196, null);
			holderView.state = (TextView) convertView.findViewById(R.id.state);
			holderView.money = (TextView) convertView.findViewById(R.id.money);
			holderView.apply_time = (TextView) convertView
					.findViewById(R.id.apply_time);
			holderView.out_time = (TextView) convertView
					.findViewById(R.id.out_time);
			holderView.lin_item = (LinearLayout) convertView
					.findViewById(R.id.lin_item);

			convertView.setTag(holderView);
		} else if (convertView.getTag() instanceof HolderView) {
			holderView = (HolderView) convertView.getTag();
		} else {
			// 缓存的视图不是本适配器的，重新创建
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.redpackage_item_01196, null);
			holderView.state = (TextView) convertView.findViewById(R.id.state);
			holderView.money = (TextView) convertView.findViewById(R.id.money);
			holderView.apply_time = (TextView) convertView
					.findViewById(R.id.apply_time);
			holderView.out_time = (TextView) convertView
					.findViewById(R.id.out_time);
			holderView.lin_item = (LinearLayout) convertView
					.findViewById(R.id.lin_item);

			convertView.setTag(holderView);
		}

		// Each getter result is dereferenced with toString, so a null field in the bean throws
		// NullPointerException here.
		holderView.state.setText(list.get(position).getState().toString());
		holderView.money.setText("￥" + list.get(position).getMoney().toString());
		holderView.apply_time.setText(list.get(position).getApply_time()
				.toString());
		holderView.out_time.setText(list.get(position).getOut_time().toString());
		// The out-time view is hidden for every row; when its value is "0" its text is also
		// cleared.
		holderView.out_time.setVisibility(View.GONE);
		if ("0".equals(list.get(position).getOut_time().toString())) {
			holderView.out_time.setText("");
		} else if ("1".equals(list.get(position).getOut_time().toString())) {

		} else if ("2".equals(list.get(position).getOut_time().toString())) {

		}
		return convertView;
	}

	// 截取逗号
	private List<String> subStringList(String fen) {
		// Splits on commas. It trims the remainder after each comma but not the piece before it:
		// "a, b ,c" gives "a", then "b " with its trailing space, then "c". Input with no comma
		// yields one trimmed element, and a trailing comma adds an empty string.
		int i = 0;
		List<String> list = new ArrayList<String>();

		while (true) {
			i = fen.indexOf(",");

			if (i == -1) {
				list.add(fen.toString().trim());
				break;
			}
			String subfen = fen.substring(0, i);
			list.add(subfen);

			String subfen_lase = fen.substring(i + 1);

			fen = subfen_lase.toString().trim();

		}
		return list;
	}

	class HolderView {
		private TextView state;
		private TextView money;
		private TextView apply_time;
		private TextView out_time;
		private TextView text_name;
		private TextView text_time;
		private TextView text_money;
		private LinearLayout lin_item;

	}
}
