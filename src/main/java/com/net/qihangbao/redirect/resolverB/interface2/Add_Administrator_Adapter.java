/*
 * Backs an alphabetically grouped user list, showing each user's name and photo with a letter
 * header above the first user of each first-letter group. Photos load through the shared
 * ImageLoader, which caches them in memory and on disk as RGB_565 bitmaps. Sections are keyed by
 * the char value of a user's first letter: getSectionForPosition returns that char, and
 * getPositionForSection finds the first row with the same char. getFirstPositionByChar serves an
 * index bar by mapping a letter to its first row.
 */
package com.net.qihangbao.redirect.resolverB.interface2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Add_Administrator_Adapter extends BaseAdapter implements
		SectionIndexer {

	private Context context;
	private List<User> list;
	private DisplayImageOptions options;

	public Add_Administrator_Adapter(Context context, List<User> users) {
		this.context = context;
		list = users;
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Replaces the list reference rather than copying it and redraws the view; null is accepted,
	 * and getCount then reports 0.
	 */
	public void updateListView(List<User> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		if (this.list == null) {
			return 0;
		}
		return this.list.size();
	}

	public Object getItem(int position) {
		if (list == null) {
			return null;
		}
		if (position >= list.size()) {
			return null;
		}
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * "↑" and "☆" jump to the top, returning 0; otherwise the result is the first index whose
	 * first letter equals word exactly, or -1. Unlike getCount, this needs a non-null list.
	 */
	public int getFirstPositionByChar(String word) {
		if (word.equals("↑") || word.equals("☆")) {
			return 0;
		}
		for (int i = 0; i < list.size(); i++) {
			String postion = list.get(i).getFirstLetter();
			if (postion.equals(word)) {
				return i;
			}
		}
		return -1;

	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvUserId;
		SelectableRoundedImageView mImageView;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final View view;
		ViewHolder holder;
		User user = list.get(position);
		if (convertView == null) {
			// 获得ViewHolder对象
			holder = new ViewHolder();
			// 导入布局并赋值给convertview
			view = LayoutInflater.from(context).inflate(R.layout.friend_item,
					parent, false);
			holder.tvTitle = (TextView) view.findViewById(R.id.friendname);
			holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			holder.mImageView = (SelectableRoundedImageView) view
					.findViewById(R.id.frienduri);
			holder.tvUserId = (TextView) view.findViewById(R.id.friend_id);
			// 为view设置标签
			view.setTag(holder);
		} else {
			// 取出holder
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.tvTitle.setText(list.get(position).getUserName());
		ImageLoader.getInstance().displayImage(list.get(position).getPhoto(),
				holder.mImageView, options);

		// A header is shown only on the first row of its group; for first letters A, A, B, row 0
		// maps to section 'A', whose first position is 0, so it shows a header, row 1 does not,
		// and row 2 does.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			String catalog = user.getFirstLetter();
			// A non-empty first letter made only of ASCII letters, digits or common CJK ideographs
			// is shown upper-cased as one char; anything else becomes "#". An empty value is shown
			// as is.
			if (!TextUtils.isEmpty(catalog)) {
				if (!isLetterDigitOrChinese(catalog)) {
					catalog = "#";
				} else {
					catalog = String.valueOf(catalog.toUpperCase().charAt(0));
				}
			}

			// 设置分类栏的文字
			holder.tvLetter.setText(catalog);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}

		return view;
	}

	// 判断字符串是否是字母、汉字或数字
	private boolean isLetterDigitOrChinese(String str) {
		String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
		return str.matches(regex);
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied, so a fast-scroll overlay has no labels; the section
		// numbering is used only internally for headers.
		return new Object[0];
	}

	/**
	 * 根据转入的int型变量ser.charAt(0)返回出现该字母的位置
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Every row's first letter must be non-empty, or charAt(0) throws; the method returns -1
		// when no row starts with that char.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getFirstLetter();
			char firstChar = sortStr.charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getFirstLetter().charAt(0);
	}

}
