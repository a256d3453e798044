/*
 * Adapter that shows each Bean_wentitype_01196 as a row with its name and an image loaded through
 * the Universal Image Loader singleton. Photo values containing "http" are loaded as given; any
 * other value is appended to Util.HeadImgUrl.
 */
package com.net.qihangbao.redirect.resolverC.interface3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverC.getset.Bean_wentitype_01196;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Adapter_help_type_01196C extends BaseAdapter {
	private Context context;
	private ArrayList<Bean_wentitype_01196> arrayList;

	/**
	 * Takes a raw ArrayList; elements that are not Bean_wentitype_01196 fail with
	 * ClassCastException only when getView reads them.
	 */
	public Adapter_help_type_01196C(Context con,
                                    ArrayList arrayList) {
		this.context = con;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_help_type_01196, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			convertView.setTag(holder);
		} else {
			// Assumes any recycled view came from this adapter and carries a ViewHolder tag.
			holder = (ViewHolder) convertView.getTag();
		}
		// Logs each bound name through LogDetect under the special type before it is shown.
		LogDetect.send(LogDetect.DataType.specialType, "arrayList.get(position).getName()_01196： ", arrayList.get(position).getName());
		holder.name.setText(arrayList.get(position).getName());
		// contains matches "http" anywhere in the value, not just as a prefix; "a.png" becomes
		// Util.HeadImgUrl + "a.png". A null photo throws here.
		if (arrayList.get(position).getPhoto().contains("http")) {
			ImageLoader.getInstance().displayImage(
					arrayList.get(position).getPhoto(), holder.photo);
		} else {
			ImageLoader.getInstance().displayImage(
					Util.HeadImgUrl + arrayList.get(position).getPhoto(),
					holder.photo);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView photo;
		TextView name;
		LinearLayout wenti_ype;
	}

}
