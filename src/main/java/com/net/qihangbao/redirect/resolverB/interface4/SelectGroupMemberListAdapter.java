/*
 * Shows a list of members, each row with a name, nickname, avatar, a letter header and one
 * relationship action. getView fills recycled rows through a ViewHolder and picks one of four
 * states from grade and relation. The accept and add buttons each start a request on a new thread,
 * passing along the Handler given to the constructor. getPositionForSection decides which row
 * carries a letter header, so rows sharing a first letter should sit next to each other.
 */
package com.net.qihangbao.redirect.resolverB.interface4;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SelectGroupMemberListAdapter extends ArrayAdapter<Member_01168> {
	private Context context;
	/**
	 * getCount, getItem, getView and getPositionForSection all read this list, and setObjects can
	 * swap it, so it may differ from the list the ArrayAdapter holds.
	 */
	private List<Member_01168> objects;
	private Handler mHandler;
	private DisplayImageOptions options;
	public SelectGroupMemberListAdapter(@NonNull Context context,
			int resource, @NonNull List<Member_01168> objects,Handler mHandler) {
		super(context, resource, objects);
		this.context = context;
		this.objects = objects;
		// One set of options is built once and reused for every avatar load: memory and disk
		// caching, decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Nullable
	@Override
	public Member_01168 getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list is reordered.
		return position;
	}

	@NonNull
	@Override
	public View getView(final int position, @Nullable View convertView,
			@NonNull ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up only once; recycled rows get them back
		// from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_search_group_member_item_01218, null);
			holder.ll_catalog = (LinearLayout) convertView.findViewById(R.id.ll_layout_contactlist_catalog);
			holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_layout_contactlist_catalog);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.iv_layout_contactlist_item_checkbox);
			holder.headPic = (ImageView) convertView.findViewById(R.id.iv_layout_contactlist_item_headpic);
			holder.realName = (TextView) convertView.findViewById(R.id.tv_layout_contactlist_item_real_name);
			holder.nickName = (TextView) convertView.findViewById(R.id.tv_layout_contactlist_item_nick_name);
			holder.added = (TextView) convertView.findViewById(R.id.tv_layout_contactlist_item_added);
			holder.apply = (TextView) convertView.findViewById(R.id.tv_layout_contactlist_item_apply);
			holder.add = (TextView) convertView.findViewById(R.id.tv_layout_contactlist_item_add);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Member_01168 member = objects.get(position);
		if(member != null) {
			holder.realName.setText("手机通讯录: "+ member.getReal_name());
			holder.nickName.setText(member.getNickname());
			ImageLoader.getInstance(). 
			displayImage(Util.HeadImgUrl+member.getUser_photo(),
					holder.headPic,options);
			String catalog = member.getFirstLetter();
			// Every branch below sets the visibility of added, apply and add, so a recycled row
			// never keeps another member's state.
			if("0".equals(member.getGrade())){
				if("1".equals(member.getRelation())){
					//待同意
					holder.added.setVisibility(View.GONE);
					holder.apply.setVisibility(View.VISIBLE);
					// The user id is stored on the view and read back on click, so the request
					// uses the member currently bound to this row.
					holder.apply.setTag(member.getUser_id());
					holder.apply.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String user_id = (String)view.getTag();
							// The first value is the id from Util.userid, and the second is the id
							// of the member in this row.
							String[] params = {Util.userid,user_id};
							UserThread_01168 agreeAddFriend = new UserThread_01168("agreeAddFriend",params,mHandler);
							new Thread(agreeAddFriend.runnable).start();
						}
					});
					holder.add.setVisibility(View.GONE);
				}else{
					//等待对方同意
					holder.added.setVisibility(View.VISIBLE);
					holder.added.setText("待同意");
					holder.apply.setVisibility(View.GONE);
					holder.add.setVisibility(View.GONE);
				}
			}else if("1".equals(member.getGrade())){
				//已添加
				holder.added.setVisibility(View.VISIBLE);
				holder.added.setText("已添加");
				holder.apply.setVisibility(View.GONE);
				holder.add.setVisibility(View.GONE);
			}else{
				//可以添加
				holder.added.setVisibility(View.GONE);
				holder.apply.setVisibility(View.GONE);
				holder.add.setVisibility(View.VISIBLE);
				holder.add.setTag(member.getUser_id());
				holder.add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String user_id = (String) v.getTag();
						// The three values are passed to the "addFriend" request as they stand.
						String[] params = {Util.userid,user_id,"3"};
						UserThread_01168 addFriend = new UserThread_01168("addFriend",params,mHandler);
						new Thread(addFriend.runnable).start();
					}
				});
			}
			// A header shows only on the first row with this letter. With letters A, A, B, row 1
			// gets section 0 and hides its header, while row 2 gets section 2 and shows "B".
			int section = getPositionForSection(catalog);
			if(position == section){
				holder.ll_catalog.setVisibility(View.VISIBLE);
				holder.tv_catalog.setText(member
						.getFirstLetter().toUpperCase());
			}else{
				holder.ll_catalog.setVisibility(View.GONE);
			}


		}
		return convertView;
	}

	/**
	 * Scans from the top and returns the first index whose first letter matches, ignoring case, or
	 * -1 when none does.
	 */
	public int getPositionForSection(String catalog){
		for(int i=0;i<getCount();i++){

			if(catalog.equalsIgnoreCase(objects.get(i).getFirstLetter())){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only this adapter's own reference is replaced, and no refresh of the list is triggered here.
	 */
	public void setObjects(List<Member_01168> objects){
		this.objects = objects;
	}

	/**
	 * Caches one row's child views so getView does not call findViewById again for recycled rows.
	 */
	private class ViewHolder{
		/** 分类首字母标题 */
		LinearLayout ll_catalog;
		TextView tv_catalog;
		
		CheckBox checkBox;
		ImageView headPic;
		TextView realName;
		TextView nickName;

		TextView added;
		TextView apply;
		TextView add;
		
	}

}
